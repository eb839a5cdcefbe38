/*
 * Sign-in screen that checks input before passing it to LoginPresenter. The get-code button asks
 * for an SMS only when the number is 11 characters long, and confirm also requires a non-blank
 * code. The presenter calls showLoadingDialog while verification and the token request run, and
 * calls finishActivity once login succeeds.
 */
package com.quatenix.pjw.module.login;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

/**
 * Sign-in with phone number and SMS code.
 */
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> {

    private EditText etPhone;
    private EditText etCode;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Utils.initState(this);
        setToolbar(findViewById(R.id.toolbar), R.string.bar_login);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.tv_get).setOnClickListener(v -> {
            // Only the phone length is checked here; the code field is ignored when an SMS is
            // requested.
            if (checkPhone()) getPresenter().sendCode(getPhone());
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (!checkPhone()) return;
            if (etCode.getText().toString().trim().length() == 0) {
                CUtil.showToast(this, R.string.empty_code);
                return;
            }
            // The code is read again and trimmed here, so surrounding spaces never reach the
            // server.
            getPresenter().login(getPhone(), etCode.getText().toString().trim());
        });
        AppManager.getAppManager().addActivity(this);
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    // 手机号须为 11 位
    private boolean checkPhone() {
        if (getPhone().length() != 11) {
            CUtil.showToast(this, R.string.toast_phone);
            return false;
        }
        return true;
    }

    /**
     * Creates the dialog on its first show and reuses it after that. Hiding before any show does
     * nothing, because the dialog is still null.
     */
    public void showLoadingDialog(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showSimpleLoadingDialog(this);
            }
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
