/*
 * Screen listing the lock boxes a user can open in one area, split into a personal group and a
 * shared group, each shown as a tag layout. The activity owns only the views and their visibility.
 * UserExpressPresenter, attached through RequiresPresenter, fills the tag layouts via the getters,
 * toggles the sections through the show methods and drives the loading dialog. After a successful
 * opening the presenter starts a result screen with request code 107; the result routed back here
 * tells the presenter to drop the used box.
 */
package com.quatenix.pjw.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.widgt.DialogUtils;

@RequiresPresenter(UserExpressPresenter.class)
public class UserExpressActivity extends BaseActivity<UserExpressPresenter> {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.fl_common)
    TagFlowLayout flCommon;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.fl_person)
    TagFlowLayout flPerson;
    @BindView(R.id.ll_box)
    LinearLayout llBox;
    @BindView(R.id.tv_common_title)
    TextView tvCommonTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_express);
        // Binding has to follow setContentView, because it looks up the annotated fields in the
        // layout just set.
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar,R.string.bar_user_express);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        AppManager.getAppManager().addActivity(this);
    }
    /**
     * The empty-state image and the box container are always shown exclusively of each other.
     */
    public void showBox(boolean has){
        if(has){
            ivEmpty.setVisibility(View.GONE);
            llBox.setVisibility(View.VISIBLE);
        }else{
            ivEmpty.setVisibility(View.VISIBLE);
            llBox.setVisibility(View.GONE);
        }
    }
    public void showCommon(boolean has,String roomName){
        if(has){
            // roomName fills the placeholder in hint_choose_simple. The presenter passes an entry
            // of the common_type array here.
            tvCommonTitle.setText(String.format(getResources().getString(R.string.hint_choose_simple),roomName));
            tvCommonTitle.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            flCommon.setVisibility(View.VISIBLE);
        }else{
            line1.setVisibility(View.GONE);
            flCommon.setVisibility(View.GONE);
            tvCommonTitle.setVisibility(View.GONE);
        }
    }
    public void showPerson(boolean has){
        if(has){
            line2.setVisibility(View.VISIBLE);
            flPerson.setVisibility(View.VISIBLE);
        }else{
            line2.setVisibility(View.GONE);
            flPerson.setVisibility(View.GONE);
        }
    }

    public TagFlowLayout getFlCommon(){
        return flCommon;
    }

    public TagFlowLayout getFlPerson(){
        return flPerson;
    }

    /**
     * Each show creates a dialog through DialogUtils, while hide takes no argument, so DialogUtils
     * must keep track of the current dialog itself.
     */
    public void showLoadingDialog(boolean isShow){
        if (isShow) {
            DialogUtils.showLoadingDialog(this).show();
        } else {
            DialogUtils.hideLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the dialog during teardown so that it does not outlive the window it was shown in.
        DialogUtils.hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return counts; a cancelled result screen leaves the lists untouched.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // 107 matches the request code used by the presenter's startSuccessActivity.
            case 107:
                getPresenter().removeClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog still open when the screen returns to the foreground, for
        // example after the result screens.
        showLoadingDialog(false);
    }

    @Override
    public void finishActivity() {
        finish();
        // 0 means no enter animation for the screen underneath, so only the exit animation plays.
        overridePendingTransition(0,R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; the added call applies the custom exit animation.
        super.onBackPressed();
        finishActivity();
    }
}
