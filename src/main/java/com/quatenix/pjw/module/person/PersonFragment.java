/*
 * Builds the profile tab from shared preferences and forwards taps to PersonPresenter. When the
 * view is created it shows the stored "telNum", sets the courier switch from "postman" and the red
 * dot from "haveNew". It then registers showRedDot with MainActivity's presenter so that later
 * new-message reports update the dot. Changes the user makes to the switch go to changePostman.
 * The public methods let the switch, the dot and the apply dialog be updated from outside.
 */
package com.quatenix.pjw.module.person;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.bijection.BeamFragment;
import com.quatenix.pjw.app.bijection.RequiresPresenter;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.widgt.DialogUtils;

/**
 * The "me" tab: signed-in number, courier-mode switch, devices, messages, areas and log out.
 */
@RequiresPresenter(PersonPresenter.class)
public class PersonFragment extends BeamFragment<PersonPresenter> {

    @BindView(R.id.riv_figure)
    RoundedImageView rivFigure;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.st_postman)
    Switch stPostman;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.iv_red_dot)
    ImageView ivRedDot;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Released in onDestroyView. ButterKnife then clears the bound fields, which is why the public
     * setters check for null.
     */
    Unbinder unbinder;

    /**
     * Kept in a field so setPostmanChecked can detach and reattach the same listener.
     */
    private final CompoundButton.OnCheckedChangeListener postmanListener =
            (buttonView, isChecked) -> getPresenter().changePostman(isChecked);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        unbinder = ButterKnife.bind(this, view);
        toolbar.setTitle(R.string.bar_person);
        tvUsername.setText(CUtil.getSharedPreference().getString("telNum", ""));
        setPostmanChecked(CUtil.getSharedPreference().getBoolean("postman", false));
        showRedDot(CUtil.getSharedPreference().getBoolean("haveNew", false));
        // MainActivity.newMessage() reports the "haveNew" flag here
        ((MainActivity) getActivity()).getPresenter().setMessageListener(this::showRedDot);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_info, R.id.ll_my_device, R.id.ll_message, R.id.ll_my_operation, R.id.ll_logout})
    public void onViewClicked(View view) {
        // The devices and messages rows just open their screen; every other row goes through its
        // own presenter method.
        switch (view.getId()) {
            case R.id.ll_info:
                getPresenter().startCourierInfo();
                break;
            case R.id.ll_my_device:
                getPresenter().startActivity(MyDeviceActivity.class);
                break;
            case R.id.ll_message:
                getPresenter().startActivity(MessageActivity.class);
                break;
            case R.id.ll_my_operation:
                getPresenter().startMyArea();
                break;
            case R.id.ll_logout:
                getPresenter().logout();
                break;
        }
    }

    public void showRedDot(boolean show) {
        // Returns quietly when the view is gone, because the listener registered with MainActivity
        // can fire after onDestroyView.
        if (ivRedDot == null) return;
        ivRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 代码改变开关时不触发监听
    public void setPostmanChecked(boolean checked) {
        if (stPostman == null) return;
        stPostman.setOnCheckedChangeListener(null);
        stPostman.setChecked(checked);
        stPostman.setOnCheckedChangeListener(postmanListener);
    }

    public void showApplyDialog() {
        // Skips the dialog when the fragment is detached. Confirming the dialog calls
        // startApplyCourier.
        if (getActivity() == null) return;
        DialogUtils.showConfirmDialog(getActivity(), R.string.hint_title, R.string.hint_not_courier,
                (dialog, which) -> getPresenter().startApplyCourier());
    }
}
