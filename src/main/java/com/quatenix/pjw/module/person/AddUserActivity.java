/*
 * Form that collects a phone number, plus an open count when the "casual" extra is true, and
 * passes both to AddUserPresenter.addUser. The presenter uses the intent extras to decide which
 * kind of member to create. The count field is hidden unless the user is casual, and its
 * visibility also decides whether the count is required.
 */
package com.quatenix.pjw.module.person;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

/**
 * Adds a member to a room (extra roomId) or to a lock (extra lockId; casual adds a temporary
 * user with an open count).
 */
@RequiresPresenter(AddUserPresenter.class)
public class AddUserActivity extends BaseActivity<AddUserPresenter> {

    private EditText etPhone;
    private EditText etNum;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        Utils.initState(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setToolbar(toolbar, R.string.bar_add_user);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        etPhone = findViewById(R.id.et_phone);
        etNum = findViewById(R.id.et_num);
        // Visibility is set from the extra only once, here. onConfirm relies on it to decide
        // whether the count is required.
        etNum.setVisibility(getIntent().getBooleanExtra("casual", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirm());
        AppManager.getAppManager().addActivity(this);
    }

    private void onConfirm() {
        String tel = etPhone.getText().toString().trim();
        String num = etNum.getText().toString().trim();
        // The phone must be exactly 11 characters after trimming, the same rule as on the sign-in
        // screen.
        if (tel.length() != 11) {
            CUtil.showToast(this, R.string.toast_phone);
            return;
        }
        if (etNum.getVisibility() == View.VISIBLE && num.length() == 0) {
            CUtil.showToast(this, R.string.hint_open_num);
            return;
        }
        // When the count field is hidden, num holds whatever the field contains. The presenter
        // uses it only for casual users.
        getPresenter().addUser(tel, num);
    }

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
