/*
 * Screen where a courier enters a recipient phone and a courier code, then delivers into a box or
 * attempts redelivery. Deliver validates the input and hands it to the presenter's
 * judgeOpenPermission. showDeliverDialog offers payment choices that either start a payment or
 * open the lock directly. onResume opens the lock once the presenter reports a payment as started
 * and paid, using the fields' current values. The loading dialog shown on a choice is hidden in
 * onResume's other branch and on destroy.
 */
package com.quatenix.pjw.module.courier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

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

@RequiresPresenter(DeliverPresenter.class)
public class DeliverActivity extends BaseActivity<DeliverPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_courier_code)
    EditText etCourierCode;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver);
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_deliver);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * One handler serves all three buttons, chosen by view id.
     */
    @OnClick({R.id.tv_scan, R.id.tv_deliver, R.id.tv_redeliver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                getPresenter().judgePermission();
                break;
            case R.id.tv_deliver:
                // Any entry whose length is not exactly 11 fails, so an empty field or a
                // 10-character entry shows toast_phone and puts focus back on the phone field.
                // Checks run in order and stop at the first failure.
                if ("".equals(etPhone.getText().toString())
                        || etPhone.getText().toString().length() != 11) {
                    CUtil.showToast(DeliverActivity.this, R.string.toast_phone);
                    etPhone.requestFocus();
                    return;
                }
                if ("".equals(etCourierCode.getText().toString())) {
                    CUtil.showToast(DeliverActivity.this, R.string.empty_courier_code);
                    etCourierCode.requestFocus();
                    return;
                }
                // Without a device name there is no box to open.
                if ("".equals(getPresenter().getDeviceName())) {
                    CUtil.showToast(DeliverActivity.this, R.string.err_box);
                    return;
                }
                // Reached only after the phone, code and device name checks pass. The values go to
                // the presenter exactly as typed, without trimming.
                getPresenter().judgeOpenPermission(etCourierCode.getText().toString(),
                        etPhone.getText().toString());
                break;
            case R.id.tv_redeliver:
                // Redelivery is refused with err_redeliver unless the presenter reports isPay, and
                // this is checked before either input field.
                if (!getPresenter().isPay()) {
                    CUtil.showToast(DeliverActivity.this, R.string.err_redeliver);
                    return;
                }
                if ("".equals(etPhone.getText().toString())
                        || etPhone.getText().toString().length() != 11) {
                    CUtil.showToast(DeliverActivity.this, R.string.toast_phone);
                    etPhone.requestFocus();
                    return;
                }
                if ("".equals(etCourierCode.getText().toString())) {
                    CUtil.showToast(DeliverActivity.this, R.string.empty_courier_code);
                    etCourierCode.requestFocus();
                    return;
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only request 102 with data is used, and its
        // "codedContent" extra replaces the courier code text.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 102:
                if (data == null) return;
                etCourierCode.setText(data.getStringExtra("codedContent"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first. Unless a payment is both started and paid, it
        // only hides any loading dialog.
        if (getPresenter().isPayStarted() && getPresenter().isPay()) {
            // Input is checked again before the lock opens. A failed check returns early without
            // hiding the loading dialog.
            if ("".equals(etPhone.getText().toString())
                    || etPhone.getText().toString().length() != 11) {
                CUtil.showToast(DeliverActivity.this, R.string.toast_phone);
                etPhone.requestFocus();
                return;
            }
            if ("".equals(etCourierCode.getText().toString())) {
                CUtil.showToast(DeliverActivity.this, R.string.empty_courier_code);
                etCourierCode.requestFocus();
                return;
            }
            getPresenter().openLock(etCourierCode.getText().toString(), etPhone.getText().toString(),
                    getPresenter().isPay());
        } else
            showLoadingDialog(false);
    }

    /**
     * 投递
     */
    public void showDeliverDialog(String courierCode, String userTel) {
        DialogUtils.showListDialog(this, R.array.pay_type, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // The loading dialog is shown for every index before acting on the choice. Index 0
                // pays through payByAli with both inputs, 1 calls payByWechat with neither, and 2
                // opens the lock without payment by passing false.
                showLoadingDialog(true);
                switch (which) {
                    case 0:
                        getPresenter().payByAli(courierCode, userTel);
                        break;
                    case 1:
                        getPresenter().payByWechat();
                        break;
                    case 2:
                        getPresenter().openLock(courierCode, userTel, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 显示或隐藏加载框
     */
    public void showLoadingDialog(boolean isShow) {
        if (isShow) DialogUtils.showLoadingDialog(this).show();
        else DialogUtils.hideLoadingDialog();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading dialog so it does not outlive the screen.
        DialogUtils.hideLoadingDialog();
    }
}
