/*
 * Looks up the four section containers, their flow layouts, the toolbar and the fallback row of
 * AreaLockActivity inside a root view. It routes taps on the tv_simple_deliver view to
 * onViewClicked, and unbind reverses all of this. Every lookup is required, so the layout must
 * already be set before construction, and unbind may run only once.
 */
package com.quatenix.pjw.module.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;

public class AreaLockActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that as its already-cleared marker.
   */
  private AreaLockActivity target;

  /**
   * Kept so unbind can remove the listener from the fallback-row button.
   */
  private View view2131296621;

  @UiThread
  public AreaLockActivity_ViewBinding(AreaLockActivity target) {
    // Uses the window's decor view as the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AreaLockActivity_ViewBinding(final AreaLockActivity target, View source) {
    this.target = target;

    View view;
    target.llBox = Utils.findRequiredViewAsType(source, R.id.ll_box, "field 'llBox'", LinearLayout.class);
    target.llLittleBox = Utils.findRequiredViewAsType(source, R.id.ll_little_box, "field 'llLittleBox'", LinearLayout.class);
    target.llMiddleBox = Utils.findRequiredViewAsType(source, R.id.ll_middle_box, "field 'llMiddleBox'", LinearLayout.class);
    target.llBigBox = Utils.findRequiredViewAsType(source, R.id.ll_big_box, "field 'llBigBox'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flBox = Utils.findRequiredViewAsType(source, R.id.fl_box, "field 'flBox'", TagFlowLayout.class);
    target.flLittleBox = Utils.findRequiredViewAsType(source, R.id.fl_little_box, "field 'flLittleBox'", TagFlowLayout.class);
    target.flMiddleBox = Utils.findRequiredViewAsType(source, R.id.fl_middle_box, "field 'flMiddleBox'", TagFlowLayout.class);
    target.flBigBox = Utils.findRequiredViewAsType(source, R.id.fl_big_box, "field 'flBigBox'", TagFlowLayout.class);
    target.llSimpleDeliver = Utils.findRequiredViewAsType(source, R.id.ll_simple_deliver, "field 'llSimpleDeliver'", LinearLayout.class);
    // This view is only a click source and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.tv_simple_deliver, "method 'onViewClicked'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The activity's handler takes no arguments, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaLockActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBox = null;
    target.llLittleBox = null;
    target.llMiddleBox = null;
    target.llBigBox = null;
    target.toolbar = null;
    target.flBox = null;
    target.flLittleBox = null;
    target.flMiddleBox = null;
    target.flBigBox = null;
    target.llSimpleDeliver = null;

    // Removing the listener stops the view from reaching the activity through the anonymous
    // listener.
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
  }
}
