/*
 * Binds the eight annotated view fields of UserExpressActivity to views in its layout and clears
 * them again in unbind. The one-argument constructor searches the whole window, so it must run
 * after setContentView; the two-argument form accepts any root view. No listeners are attached, so
 * unbinding only nulls fields, and it may happen only once.
 */
package com.quatenix.pjw.module.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;

public class UserExpressActivity_ViewBinding implements Unbinder {
    private UserExpressActivity target;

    @UiThread
    public UserExpressActivity_ViewBinding(UserExpressActivity target) {
        // The decor view is the top of the window's view tree, so every id in the content layout
        // can be reached from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserExpressActivity_ViewBinding(UserExpressActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'",
                ImageView.class);
        // The divider lines are plain View fields, so the untyped lookup is enough and no type
        // check is done.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.flCommon = Utils.findRequiredViewAsType(source, R.id.fl_common, "field 'flCommon'",
                TagFlowLayout.class);
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.flPerson = Utils.findRequiredViewAsType(source, R.id.fl_person, "field 'flPerson'",
                TagFlowLayout.class);
        target.llBox = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'llBox'",
                LinearLayout.class);
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_title,
                "field 'tvCommonTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserExpressActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.ivEmpty = null;
        target.line1 = null;
        target.flCommon = null;
        target.line2 = null;
        target.flPerson = null;
        target.llBox = null;
        target.tvCommonTitle = null;
    }
}
