/*
 * Binds MyAreaActivity's toolbar and list fields to views by id and clears them on unbind. The
 * one-argument constructor searches the activity's decor view. A missing view or one of the wrong
 * type makes the lookup throw, and a second unbind throws as well.
 */
package com.quatenix.pjw.module.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

public class MyAreaActivity_ViewBinding implements Unbinder {
  private MyAreaActivity target;

  @UiThread
  public MyAreaActivity_ViewBinding(MyAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAreaActivity_ViewBinding(MyAreaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAreaActivity target = this.target;
    // The target is nulled on the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycle = null;
  }
}
