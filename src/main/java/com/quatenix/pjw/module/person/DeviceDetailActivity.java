/*
 * Shows the member list for one room or one lock, and the dialogs that the paired
 * DeviceDetailPresenter asks for. The activity only wires views and forwards clicks. The presenter
 * reads the launch extras, fills the header through setTitleContent, attaches its adapter via
 * getRecycle, and calls the show*Dialog methods as its requests finish. An empty room name from
 * the presenter selects the lock flow everywhere. Screens started with request code 104 report
 * back through onActivityResult, which makes the presenter reload the list.
 */
package com.quatenix.pjw.module.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.app.base.BaseActivity;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.util.widgt.DialogUtils;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

@RequiresPresenter(DeviceDetailPresenter.class)
public class DeviceDetailActivity extends BaseActivity<DeviceDetailPresenter> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.recycle)
    EasyRecyclerView recycle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail);
        // Binding must follow setContentView so the views exist; the @BindView fields used by
        // setToolbar and recycle below are null until this call.
        ButterKnife.bind(this);
        setToolbar(toolbar, R.string.bar_device_detail);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The toolbar back arrow and the back key both end in finishActivity, so both get the same
        // exit animation.
        toolbar.setNavigationOnClickListener(v -> finishActivity());
        recycle.setLayoutManager(new LinearLayoutManager(this));

        AppManager.getAppManager().addActivity(this);
    }

    @OnClick({R.id.tv_add_member, R.id.tv_unbind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_member:
                // An empty room name means the lock case, and only then is the user asked, via
                // showAddActionDialog, which kind of member to add; a room opens the add screen
                // directly with isCasual false.
                if ("".equals(getPresenter().getRoomName())) {
                    showAddActionDialog();
                } else {
                    getPresenter().startAddUserActivity(false);
                }
                break;
            case R.id.tv_unbind:
                // The presenter decides whether to unbind at once or to show a hint because
                // something is still bound.
                getPresenter().unbind();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the list as it is.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            //返回结果更新
            case 104:
                // 104 is the request code the presenter's startAddUserActivity uses, so coming
                // back from adding a member reloads the list.
                getPresenter().initData();
                break;
        }
    }

    //设置title内容
    public void setTitleContent(String title, String roomName) {
        // An empty roomName is the lock case and hides the second line.
        if ("".equals(roomName)) {
            // Lock case: the lock-name label is prefixed to the title, e.g. the label followed by
            // "A1".
            tvTitle.setText(getResources().getString(R.string.title_lock_name) + title);
            tvRoomName.setVisibility(View.GONE);
        } else {
            // Room case shows both lines, with the room label before roomName and the area label
            // before the title; the second line is set VISIBLE explicitly so it appears.
            tvRoomName.setVisibility(View.VISIBLE);
            tvRoomName.setText(getResources().getString(R.string.title_room_name) + roomName);
            tvTitle.setText(getResources().getString(R.string.title_area) + title);
        }
    }

    /**
     * Asks before removing the member picked in the list; accepting calls judgeType, which reads
     * the position stored by the presenter's onItemClick.
     */
    public void showConfirmDialog() {
        DialogUtils.showConfirmDialog(this, R.string.hint_title, R.string.dialog_delete_user, (dialog, which) -> getPresenter().judgeType());
    }

    public void showHintDialog(@StringRes int res) {
        DialogUtils.showHintDialog(this, R.string.hint_title, res);
    }

    /**
     * Shown after a whole room or lock has been unbound; confirming returns RESULT_OK to the
     * caller and closes this screen.
     */
    public void showSuccessDialog() {
        DialogUtils.showConfirmDialog(this, R.string.hint_title, R.string.success_delete, (dialog, which) -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * Action list for a type 4 member; only the first entry (index 0) does anything, removing that
     * member from the lock.
     */
    public void showListDialog() {
        DialogUtils.showListDialog(DeviceDetailActivity.this, R.array.action_casual, (dialog, view, which, text) -> {
            if (which == 0) {
                getPresenter().unBindUserLock();
            }
        });
    }

    /**
     * Index 0 opens the add screen with isCasual false, and any other index with true.
     */
    public void showAddActionDialog() {
        DialogUtils.showListDialog(DeviceDetailActivity.this, R.array.action_add_user, (dialog, view, which, text) -> {
            if (which == 0) {
                getPresenter().startAddUserActivity(false);
            } else {
                getPresenter().startAddUserActivity(true);
            }
        });
    }

    /**
     * true shows a loading dialog built by DialogUtils; false asks DialogUtils to hide it.
     */
    public void showLoadingDialog(boolean visible) {
        if (visible) {
            DialogUtils.showLoadingDialog(this).show();
        } else {
            DialogUtils.hideLoadingDialog();
        }
    }

    //on back
    @Override
    public void finishActivity() {
        finish();
        // No enter animation (0) and R.anim.activity_out as the exit animation for this screen.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading dialog still showing when the screen is destroyed.
        DialogUtils.hideLoadingDialog();
    }


    /**
     * Lets the presenter attach its MemberAdapter to the list.
     */
    public EasyRecyclerView getRecycle() {
        return recycle;
    }
}
