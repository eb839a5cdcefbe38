/*
 * Lets the user pick a floor, unit and room from lists held by RoomPresenter, then confirm. Each
 * row opens a list dialog, and the chosen zero-based index is stored back in the presenter.
 * Confirm requires all three indexes to differ from -1, and then, by the presenter's isPost flag,
 * calls either judgeRoomAndUser or startBindActivity. The presenter updates the labels, title and
 * button text through the public setters and shows or hides loading through showLoadingDialog.
 */
package com.quatenix.pjw.module.room;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

import java.util.List;

@RequiresPresenter(RoomPresenter.class)
public class RoomActivity extends BaseActivity<RoomPresenter> {
    /**
     * These fields are filled by ButterKnife.bind through RoomActivity_ViewBinding.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_floor_num)
    TextView tvFloorNum;
    @BindView(R.id.tv_unit_num)
    TextView tvUnitNum;
    @BindView(R.id.tv_room_num)
    TextView tvRoomNum;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        Utils.initState(this);
        setToolbar(toolbar, R.string.bar_room);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // The back arrow finishes without setting a result.
        toolbar.setNavigationOnClickListener(view -> finish());
        AppManager.getAppManager().addActivity(this);
    }

    @OnClick({R.id.rl_choose_floor, R.id.rl_choose_unit, R.id.rl_choose_room, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_floor:
                // The title string id passed here also tells the selection callback which
                // presenter position to store.
                showChooseList(getPresenter().getFloors(), R.string.choose_floor);
                break;
            case R.id.rl_choose_unit:
                showChooseList(getPresenter().getUnits(), R.string.choose_unit);
                break;
            case R.id.rl_choose_room:
                showChooseList(getPresenter().getRooms(), R.string.choose_room);
                break;
            case R.id.btn_confirm:
                // The checks run in the order floor, unit, room, and only the first missing choice
                // is reported. With nothing chosen, only err_floor shows.
                if (getPresenter().getFloorPosition() == -1) {
                    CUtil.showToast(this, R.string.err_floor);
                    return;
                }
                if (getPresenter().getUnitPosition() == -1) {
                    CUtil.showToast(this, R.string.err_unit);
                    return;
                }
                if (getPresenter().getRoomPosition() == -1) {
                    CUtil.showToast(this, R.string.err_room);
                    return;
                }
                if (getPresenter().isPost()) {
                    getPresenter().judgeRoomAndUser();
                } else {
                    getPresenter().startBindActivity();
                }
                break;
        }
    }

    /**
     * Lets the presenter change the confirm button's label.
     */
    public void setBtnText(@StringRes int id) {
        btnConfirm.setText(id);
    }

    public void setFloorText(String s) {
        // Joins the label and value with a full-width colon. For s = "3", the text reads
        // "<title_floor text>：3".
        tvFloorNum.setText(getResources().getString(R.string.title_floor) + "：" + s);
    }

    public void setUnitText(String s) {
        tvUnitNum.setText(getResources().getString(R.string.title_unit) + "：" + s);
    }

    public void setRoomText(String s) {
        tvRoomNum.setText(getResources().getString(R.string.title_room) + "：" + s);
    }

    public void setTitleText(String s) {
        tvTitle.setText(s);
    }

    /**
     * The callback's which is the zero-based index of the tapped item. An id other than the three
     * choose_* strings shows the list but stores nothing.
     */
    public void showChooseList(List<String> list, @StringRes int id) {
        DialogUtils.showListDialog(this, id, list, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // Switches on the captured title id to pick the setter, so each dialog writes only
                // its own position.
                switch (id) {
                    case R.string.choose_floor:
                        getPresenter().setFloorPosition(which);
                        break;
                    case R.string.choose_unit:
                        getPresenter().setUnitPosition(which);
                        break;
                    case R.string.choose_room:
                        getPresenter().setRoomPosition(which);
                        break;
                }
            }
        }).show();
    }

    /**
     * True creates and shows a loading dialog through DialogUtils. False hides it.
     */
    public void showLoadingDialog(boolean isShow) {
        if (isShow) {
            DialogUtils.showLoadingDialog(this).show();
        } else {
            DialogUtils.hideLoadingDialog();
        }
    }

    /**
     * Dismisses a loading dialog still showing when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.hideLoadingDialog();
    }
}
