/*
 * Runs the two-step sign-in for LoginActivity: it verifies the SMS code for a phone number, then
 * requests a token for that number. A loading dialog is shown when verification starts. It is
 * hidden when the code is rejected, when either request fails and when the token reply arrives. A
 * non-empty token is stored with the number in shared preferences, the number is registered as the
 * push alias and the app moves on to MainActivity.
 */
package com.quatenix.pjw.module.login;

import cn.jpush.android.api.JPushInterface;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.UserBean;
import com.quatenix.pjw.model.CommonModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    public void sendCode(String tel) {
        if (!checkNetWork()) return;
        CommonModel.sendSMS(tel).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                CUtil.showToast(getView(), success ? R.string.success_send_code : R.string.fail_send_code);
            }
        });
    }

    // 校验验证码后登录
    public void login(String tel, String code) {
        if (!checkNetWork()) return;
        getView().showLoadingDialog(true);
        CommonModel.verifyCode(tel, code).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                if (success) {
                    // The dialog stays up during this step; getToken hides it.
                    getToken(tel);
                } else {
                    getView().showLoadingDialog(false);
                    CUtil.showToast(getView(), R.string.err_code);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showLoadingDialog(false);
            }
        });
    }

    private void getToken(String tel) {
        CommonModel.login(tel).subscribe(new ObserverHandler<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                super.onNext(userBean);
                getView().showLoadingDialog(false);
                // A null or empty token counts as a failed login, and nothing is saved.
                if (userBean.getToken() == null || "".equals(userBean.getToken())) {
                    CUtil.showToast(getView(), R.string.fail_login);
                    return;
                }
                // "telNum" is read by the area, message, device and profile screens to identify
                // the user. It is written here before MainActivity starts.
                CUtil.getSharedPreference().edit().putString("telNum", tel)
                        .putString("token", userBean.getToken()).apply();
                JPushInterface.setAlias(getView(), 1, tel);
                startActivity(MainActivity.class);
                getView().finishActivity();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showLoadingDialog(false);
            }
        });
    }
}
