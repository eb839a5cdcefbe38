/*
 * Loads the current courier's record as soon as its activity is created and hands it to the view,
 * then handles requests to register. Both calls use the phone number saved under "telNum", falling
 * back to an empty string. Both stop early when checkNetWork fails. registerStatus is shared
 * between them: it holds the loaded courier type and is set to "2" after a successful application,
 * which blocks another one.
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

public class CourierInfoPresenter extends BasePresenter<CourierInfoActivity> {

    /**
     * Starts empty, so applying is allowed until a load or an application sets it to "2".
     */
    private String registerStatus = "";

    @Override
    protected void onCreateView(@NonNull CourierInfoActivity view) {
        super.onCreateView(view);
        getCourierInfo();
    }

    /**
     * 获取并显示快递员信息
     */
    public void getCourierInfo() {
        if (!checkNetWork()) return;
        CourierModel.selectCourier(CUtil.getSharedPreference().getString("telNum", ""), 1)
                .subscribe(new ObserverHandler<ResultBean<CourierBean>>() {
                    @Override
                    public void onNext(ResultBean<CourierBean> courierBeanResultBean) {
                        super.onNext(courierBeanResultBean);
                        // Any code other than 1 leaves both registerStatus and the screen
                        // untouched.
                        if (courierBeanResultBean.getCode() != 1) return;
                        registerStatus = courierBeanResultBean.getResult().getCourierType();
                        getView().initInfo(courierBeanResultBean.getResult());
                    }
                });
    }

    /**
     * 申请注册
     */
    public void applyRegister() {
        if (!checkNetWork()) return;
        if ("2".equals(registerStatus)) {
            CUtil.showToast(getView(), R.string.exist_apply);
            return;
        }
        CourierModel.applyRegister(CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // A false result only toasts fail_apply. registerStatus keeps its value,
                        // so the courier may try again.
                        if (!aBoolean) {
                            CUtil.showToast(getView(), R.string.fail_apply);
                        } else {
                            registerStatus = "2";
                            getView().showHintDialog(R.string.hint_apply);
                        }
                    }
                });
    }
}
