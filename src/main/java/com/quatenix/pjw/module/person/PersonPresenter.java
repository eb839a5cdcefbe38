/*
 * Backs the person tab with a courier-mode switch, entries to courier screens that require that
 * mode, applying, and logout. Turning the switch on asks the backend whether the stored phone
 * number belongs to a confirmed courier. On success the flag is stored in the shared preferences
 * and passed to the main screen's presenter; a refusal, a failed request or a missing network
 * flips the switch back on the fragment. The stored flag is what later opens the courier-info and
 * area screens. Logout wipes every preference, so the flag reads false afterwards.
 */
package com.quatenix.pjw.module.person;

import cn.jpush.android.api.JPushInterface;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.CourierBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.CourierModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.courier.ApplyCourierActivity;
import com.quatenix.pjw.module.courier.CourierInfoActivity;
import com.quatenix.pjw.module.courier.MyAreaActivity;
import com.quatenix.pjw.module.login.LoginActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

public class PersonPresenter extends BasePresenter<PersonFragment> {

    /**
     * Turning courier mode on needs a confirmed courier (status 1); otherwise the switch goes
     * back and applying is offered.
     */
    public void changePostman(boolean checked) {
        // Switching off needs no backend check and no network.
        if (!checked) {
            setPostman(false);
            return;
        }
        // Without network the switch is put back at once and no request is sent.
        if (!checkNetWork()) {
            getView().setPostmanChecked(false);
            return;
        }
        // Looks the courier up by the telNum saved at sign-in; an empty string is sent when none
        // is stored.
        CourierModel.selectCourier(CUtil.getSharedPreference().getString("telNum", ""), 1)
                .subscribe(new ObserverHandler<ResultBean<CourierBean>>() {
                    @Override
                    public void onNext(ResultBean<CourierBean> result) {
                        super.onNext(result);
                        if (result.getCode() == 1) {
                            setPostman(true);
                        } else {
                            getView().setPostmanChecked(false);
                            getView().showApplyDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request only resets the switch; no apply dialog is shown.
                        getView().setPostmanChecked(false);
                    }
                });
    }

    // 先写偏好，HistoryFragment 的监听会读取它
    private void setPostman(boolean postman) {
        // apply() updates the in-memory preferences at once, so reads made right after see the new
        // value. The cast on the next line requires the hosting activity to be a MainActivity.
        CUtil.getSharedPreference().edit().putBoolean("postman", postman).apply();
        ((MainActivity) getActivity()).getPresenter().setPostman(postman);
    }

    private boolean isPostman() {
        // Reads false when the key is missing, for example right after logout clears the store.
        return CUtil.getSharedPreference().getBoolean("postman", false);
    }

    public void startCourierInfo() {
        if (isPostman()) {
            startActivity(CourierInfoActivity.class);
        } else {
            CUtil.showToast(getActivity(), R.string.toast_only_courier);
        }
    }

    public void startMyArea() {
        if (isPostman()) {
            startActivity(MyAreaActivity.class);
        } else {
            CUtil.showToast(getActivity(), R.string.toast_only_courier);
        }
    }

    public void startApplyCourier() {
        startActivity(ApplyCourierActivity.class);
    }

    public void logout() {
        // Clears every key, including telNum and postman, not only the session.
        CUtil.getSharedPreference().edit().clear().apply();
        JPushInterface.deleteAlias(getActivity(), 1);
        // The login screen is requested before the registered activities are finished, while this
        // fragment's activity still exists to start it from.
        startActivity(LoginActivity.class);
        AppManager.getAppManager().finishAllActivity();
    }
}
