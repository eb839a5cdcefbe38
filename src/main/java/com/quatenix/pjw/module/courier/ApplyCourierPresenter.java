/*
 * Holds the company names and the chosen index for ApplyCourierActivity, and sends the application
 * for the phone number stored in shared preferences under "telNum". In the reply, code 1 may start
 * a register request if the activity's switch is on, and code 1033 shows a failure toast. Any
 * other code starts a status lookup: selectCourier runs with 0 and then with 2, and a matching
 * hint is shown. Every reply is handled in an ObserverHandler subscriber.
 */
package com.quatenix.pjw.module.courier;

import android.support.annotation.NonNull;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.CourierBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.CourierModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApplyCourierPresenter extends BasePresenter<ApplyCourierActivity> {


    /**
     * Filled from the company_name array resource when the view is created. Both the dialog and
     * applyCourier index into it.
     */
    private List<String> companyList;
    /**
     * -1 means no company has been chosen yet. applyCourier refuses to send until setPosition
     * supplies an index that falls inside the list.
     */
    private int position = -1;
    @Override
    protected void onCreateView(@NonNull ApplyCourierActivity activity) {
        super.onCreateView(activity);
        initCompanyData();
    }

    /**
     * The string array is read through the view's resources, so an activity must be attached when
     * this runs.
     */
    public void initCompanyData() {
        companyList = new ArrayList<>();
        Collections.addAll(companyList, getView().getResources().getStringArray(R.array.company_name));
    }

    public void applyCourier(String name, String workNum) {
        if (!checkNetWork())
            return;
        // With three companies, only 0 to 2 pass. The starting -1 shows the choose-company toast
        // and nothing is sent.
        if (position < 0 || position >= companyList.size()) {
            CUtil.showToast(getView(), R.string.dialog_company_choose);
            return;
        }
        // The phone number comes from shared preferences, not from the form. The company is sent
        // as its name, not as its index.
        CourierModel
                .applyCourier(CUtil.getSharedPreference().getString("telNum",""),name,companyList.get(position),workNum, 0)
                .subscribe(new ObserverHandler<ResultBean<CourierBean>>() {
                    @Override
                    public void onNext(ResultBean<CourierBean> result) {
                        super.onNext(result);
                        if (result.getCode() == 1033) {
                            CUtil.showToast(getView(), R.string.fail_apply);
                            return;
                        }
                        // With code 1 and the switch off, nothing further is shown.
                        if (result.getCode() == 1) {
                            if (getView().getChecked()) {
                                applyRegister();
                            }
                            return;
                        }
                        // Any code other than 1 and 1033 reaches this point.
                        getCourier();
                    }
                });


    }

    public void applyRegister() {
        CourierModel.applyRegister(CUtil.getSharedPreference().getString("telNum",""))
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean bean) {
                        super.onNext(bean);
                    }
                });
    }


    /**
     * Two lookups run in sequence. Code 1 on the first shows exist_apply. Otherwise a second
     * lookup runs with 2; code 1 there shows refuse_apply, and any other code shows the
     * err_request toast. telNum is final so the nested callback can use it.
     */
    public void getCourier() {
        final String telNum = CUtil.getSharedPreference().getString("telNum","");
        CourierModel
                .selectCourier(telNum, 0)
                .subscribe(new ObserverHandler<ResultBean<CourierBean>>() {
                    @Override
                    public void onNext(ResultBean<CourierBean> result) {
                        super.onNext(result);
                        if (result.getCode() == 1) {
                            getView().showHintDialog(R.string.exist_apply);
                        } else {
                            CourierModel
                                .selectCourier(telNum, 2)
                                .subscribe(new ObserverHandler<ResultBean<CourierBean>>() {
                                    @Override
                                    public void onNext(ResultBean<CourierBean> result) {
                                        super.onNext(result);
                                        if (result.getCode() == 1) {
                                            getView().showHintDialog(R.string.refuse_apply);
                                        } else {
                                            CUtil.showToast(getView(), R.string.err_request);
                                        }
                                    }
                                });
                        }
                    }
                });
    }


    /**
     * Returns the field itself, so the activity and the selection handler index the same list that
     * applyCourier checks.
     */
    public List<String> getCompanyList() {
        return companyList;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
