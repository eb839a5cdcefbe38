/*
 * ButterKnife binding for BindAreaActivity: finds the toolbar and the tag flow layout in the given
 * root and assigns them to the activity's fields. unbind clears them and throws if called a second
 * time. This screen has no click handlers to wire.
 */
package com.quatenix.pjw.module.bind;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;

public class BindAreaActivity_ViewBinding implements Unbinder {
  private BindAreaActivity target;

  @UiThread
  public BindAreaActivity_ViewBinding(BindAreaActivity target) {
    // Searches the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAreaActivity_ViewBinding(BindAreaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flBox = Utils.findRequiredViewAsType(source, R.id.fl_box, "field 'flBox'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.flBox = null;
  }
}
