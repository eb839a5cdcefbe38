/*
 * Shows the screen that follows an open request, with a looping GIF, a hint naming the box and two
 * actions, reopen and redeliver. SuccessPresenter reads the intent extras when the view is created
 * and drives these views through showReDeliver, setHintText, showHintDialog and showLoadingDialog.
 * Reopen passes the "deviceName" extra to the presenter's judgeOpenPermission. Redeliver sets the
 * LockUtil update flag and closes the screen. Leaving through the toolbar arrow depends on the
 * presenter's person flag.
 */
package com.quatenix.pjw.module.result;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quatenix.pjw.GlideApp;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.LockUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

@RequiresPresenter(SuccessPresenter.class)
public class SuccessActivity extends BaseActivity<SuccessPresenter> {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through SuccessActivity_ViewBinding,
     * and are null before that call and after unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_anim)
    ImageView ivAnim;
    @BindView(R.id.tv_redeliver)
    TextView tvRedeliver;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        // Binding must come after setContentView, because the binding searches the window's decor
        // view; otherwise the toolbar used on the next lines could not be found.
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // With the person flag set, the screen returns RESULT_OK to its caller; otherwise
        // AppManager.finishOtherActivity is called with MainActivity.class before this screen
        // finishes.
        toolbar.setNavigationOnClickListener(v -> {
            if (getPresenter().isPerson()) {
                setResult(Activity.RESULT_OK);
                finishActivity();
            } else {
                AppManager.getAppManager().finishOtherActivity(MainActivity.class);
                finishActivity();
            }
        });

        // Registers this activity with the same app-wide AppManager that the navigation handler
        // calls.
        AppManager.getAppManager().addActivity(this);
        // Glide ties this request to the activity's lifecycle, and asGif plays R.drawable.open as
        // an animation in ivAnim.
        GlideApp.with(this).asGif().load(R.drawable.open).into(ivAnim);
    }

    @OnClick({R.id.tv_reopen, R.id.tv_redeliver})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reopen:
                // Without a "deviceName" extra, the err_box toast is shown and the presenter is
                // never called.
                if (getIntent().getStringExtra("deviceName") == null) {
                    CUtil.showToast(this, R.string.err_box);
                    return;
                }
                getPresenter().judgeOpenPermission(getIntent().getStringExtra("deviceName"));
                break;
            case R.id.tv_redeliver:
                // The presenter also sets this flag in onCreateView, so it is true whenever the
                // screen closes through redeliver.
                LockUtil.getInstance().setUpdate(true);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each branch finishes this activity, after the result is set.
        if (getPresenter().isPerson()) {
            setResult(Activity.RESULT_OK);
            finishActivity();
        } else {
            AppManager.getAppManager().finishOtherActivity(MainActivity.class);
        }
    }

    /**
     * The presenter calls this when a reopen comes within 15 seconds of the last recorded open.
     */
    public void showHintDialog() {
        DialogUtils.showHintDialog(this, R.string.hint_title, R.string.err_open_again);
    }

    /**
     * The flag comes from the "area" intent extra. GONE also removes the view's space from the
     * layout.
     */
    public void showReDeliver(boolean area) {
        if (area) {
            tvRedeliver.setVisibility(View.VISIBLE);
        } else {
            tvRedeliver.setVisibility(View.GONE);
        }
    }

    /**
     * Java's String.format prints a null argument as "null", so a missing "boxName" extra becomes
     * an empty string before it fills the hint_open_box format.
     */
    public void setHintText(String name) {
        if (name == null) {
            name = "";
        }
        String hint = String.format(getResources().getString(R.string.hint_open_box), name);
        tvHint.setText(hint);
    }

    /**
     * The presenter passes true before the Bluetooth open call and false when its result arrives.
     */
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            DialogUtils.showLoadingDialog(this).show();
        } else {
            DialogUtils.hideLoadingDialog();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Dismisses a loading dialog that is still showing when the activity is destroyed, for example
     * if an open request has not returned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.hideLoadingDialog();
    }
}
