/*
 * Shows the available locks grouped into four sections, each a TagFlowLayout inside a
 * LinearLayout, plus a fallback row that opens another screen. AreaLockPresenter re-reads the lock
 * list on every onResume, fills the sections through the getters here and sets their visibility.
 * Tapping a lock sends the presenter into a Bluetooth scan, and it shows and hides the loading
 * dialog here while the scan runs.
 */
package com.quatenix.pjw.module.courier;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.LockUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

@RequiresPresenter(AreaLockPresenter.class)
public class AreaLockActivity extends BaseActivity<AreaLockPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    @BindView(R.id.ll_little_box)
    LinearLayout llLittleBox;
    @BindView(R.id.ll_middle_box)
    LinearLayout llMiddleBox;
    @BindView(R.id.ll_big_box)
    LinearLayout llBigBox;
    @BindView(R.id.fl_box)
    TagFlowLayout flBox;
    @BindView(R.id.fl_little_box)
    TagFlowLayout flLittleBox;
    @BindView(R.id.fl_middle_box)
    TagFlowLayout flMiddleBox;
    @BindView(R.id.fl_big_box)
    TagFlowLayout flBigBox;
    @BindView(R.id.ll_simple_deliver)
    LinearLayout llSimpleDeliver;
    /**
     * Created on the first show and reused after that.
     */
    private Dialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_lock);
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_area_lock);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        AppManager.getAppManager().addActivity(this);
        // Clears the shared LockUtil update flag each time the screen is created.
        LockUtil.getInstance().setUpdate(false);
    }

    @OnClick(R.id.tv_simple_deliver)
    public void onViewClicked() {
        getPresenter().startRoomActivity();
    }

    /**
     * The sections are rebuilt on every resume, not only once in onCreate, so they refresh when
     * the user returns from the delivery or room screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().initBoxData();
    }

    /**
     * Hiding before any show does nothing, because no dialog exists yet.
     */
    public void showLoadingDialog(boolean show){
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = DialogUtils.showSimpleLoadingDialog(this);
            }
            loadingDialog.show();
        } else {
            if (loadingDialog == null)
                return;
            loadingDialog.dismiss();
        }
    }

    /**
     * These getters let the presenter fill and show or hide the sections without holding the views
     * itself.
     */
    public TagFlowLayout getFlBox() {
        return flBox;
    }

    public TagFlowLayout getFlLittleBox() {
        return flLittleBox;
    }

    public TagFlowLayout getFlMiddleBox() {
        return flMiddleBox;
    }

    public TagFlowLayout getFlBigBox() {
        return flBigBox;
    }

    public LinearLayout getLlBox() {
        return llBox;
    }

    public LinearLayout getLlLittleBox() {
        return llLittleBox;
    }

    public LinearLayout getLlMiddleBox() {
        return llMiddleBox;
    }

    public LinearLayout getLlBigBox() {
        return llBigBox;
    }

    public LinearLayout getLlSimpleDeliver() {
        return llSimpleDeliver;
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
