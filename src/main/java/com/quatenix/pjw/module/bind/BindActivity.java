/*
 * Screen where the user types a binding code to bind either a room or a lock, driven by
 * BindPresenter. The activity only renders: it checks that the field is not empty and hands the
 * code to the presenter. It also exposes setters the presenter calls for the title text, clearing
 * the input, hint and confirm dialogs, and a loading dialog. The presenter picks room or lock mode
 * from the launching intent and calls setContent to match.
 */
package com.quatenix.pjw.module.bind;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

@RequiresPresenter(BindPresenter.class)
public class BindActivity extends BaseActivity<BindPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_bind);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(view -> finishActivity());
        // Adds this screen to the app-wide AppManager, whose currentActivity is what
        // ObserverHandler starts the login screen from.
        AppManager.getAppManager().addActivity(this);
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // An empty field stops here with a toast, so the presenter never receives a blank code.
        if (etCode.getText() == null || etCode.getText().toString().length() == 0) {
            CUtil.showToast(this, R.string.err_bind_code);
            return;
        }
        getPresenter().judgeBindCode(etCode.getText().toString());
    }

    /**
     * True shows the room title and button text, false the lock ones. The presenter passes the
     * intent's room flag, which defaults to false.
     */
    public void setContent(boolean room) {
        if (room) {
            tvTitle.setText(R.string.title_bind_room);
            tvConfirm.setText(R.string.btn_bind_room);
        } else {
            tvTitle.setText(R.string.title_bind_lock);
            tvConfirm.setText(R.string.btn_bind_lock);
        }
    }

    public void setEmptyInput() {
        etCode.setText("");
    }

    public void showHintDialog(@StringRes int message) {
        DialogUtils.showHintDialog(this, R.string.hint_title, message);
    }

    public void showConfirmDialog(@StringRes int message, MaterialDialog.SingleButtonCallback callback) {
        DialogUtils.showConfirmDialog(this, R.string.hint_title, message, callback);
    }

    /**
     * The dialog is created on the first show and reused afterwards. Hiding before any show does
     * nothing, so presenter failure paths can call showLoadingDialog(false) without checking
     * whether it was ever shown.
     */
    public void showLoadingDialog(boolean show) {
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showSimpleLoadingDialog(this);
            }
            loadingDialog.show();
        } else {
            if (loadingDialog == null) {
                return;
            }
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }
}
