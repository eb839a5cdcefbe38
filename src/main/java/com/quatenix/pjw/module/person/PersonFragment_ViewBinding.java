/*
 * Connects a PersonFragment to its inflated layout. The constructor looks up six views by id,
 * stores them in the fragment's fields, and attaches click listeners to five row containers that
 * all forward to the fragment's single onViewClicked handler, which must tell the rows apart by
 * the clicked view. unbind reverses all of this and may run only once per binding. The constructor
 * must run after the layout exists, since every lookup is required.
 */
package com.quatenix.pjw.module.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.quatenix.pjw.R;

public class PersonFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can detect a second call; it is cleared as the first step of unbinding.
     */
    private PersonFragment target;

    /**
     * The row containers are held here rather than on the fragment so that unbind can detach their
     * listeners.
     */
    private View llInfo;
    private View llMyDevice;
    private View llMessage;
    private View llMyOperation;
    private View llLogout;

    @UiThread
    public PersonFragment_ViewBinding(final PersonFragment target, View source) {
        this.target = target;
        // Each required lookup throws IllegalStateException if the id is missing from source or
        // the view has the wrong type. The quoted description names the field, so a layout change
        // fails here instead of as a later null.
        target.rivFigure = Utils.findRequiredViewAsType(source, R.id.riv_figure,
                "field 'rivFigure'", RoundedImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username,
                "field 'tvUsername'", TextView.class);
        target.stPostman = Utils.findRequiredViewAsType(source, R.id.st_postman,
                "field 'stPostman'", Switch.class);
        target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'tvMy'",
                TextView.class);
        target.ivRedDot = Utils.findRequiredViewAsType(source, R.id.iv_red_dot,
                "field 'ivRedDot'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        llInfo = Utils.findRequiredView(source, R.id.ll_info, "method 'onViewClicked'");
        // DebouncingOnClickListener ignores further taps until the current one is handled, so a
        // double tap on a row acts once. The raw view is passed on so that onViewClicked can
        // switch on its id.
        llInfo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        llMyDevice = Utils.findRequiredView(source, R.id.ll_my_device, "method 'onViewClicked'");
        llMyDevice.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        llMessage = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClicked'");
        llMessage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        llMyOperation = Utils.findRequiredView(source, R.id.ll_my_operation, "method 'onViewClicked'");
        llMyOperation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        llLogout = Utils.findRequiredView(source, R.id.ll_logout, "method 'onViewClicked'");
        llLogout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonFragment target = this.target;
        // After the first call target is null, so any repeated unbind fails fast here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivFigure = null;
        target.tvUsername = null;
        target.stPostman = null;
        target.tvMy = null;
        target.ivRedDot = null;
        target.toolbar = null;

        // Listeners are removed before the references are dropped, so the row views stop holding
        // the anonymous listeners that capture the fragment.
        llInfo.setOnClickListener(null);
        llInfo = null;
        llMyDevice.setOnClickListener(null);
        llMyDevice = null;
        llMessage.setOnClickListener(null);
        llMessage = null;
        llMyOperation.setOnClickListener(null);
        llMyOperation = null;
        llLogout.setOnClickListener(null);
        llLogout = null;
    }
}
