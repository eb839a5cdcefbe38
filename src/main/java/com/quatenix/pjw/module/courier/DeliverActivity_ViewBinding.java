/*
 * Binds DeliverActivity's toolbar and two text inputs from its layout. It routes clicks on the
 * scan, deliver and redeliver views to the single onViewClicked handler, passing the clicked view
 * so the handler can switch on its id. Each clicked view is kept in its own field so unbind can
 * remove its listener. unbind clears every field and may run only once.
 */
package com.quatenix.pjw.module.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;

public class DeliverActivity_ViewBinding implements Unbinder {
  private DeliverActivity target;

  private View view2131296618;

  private View view2131296586;

  private View view2131296613;

  @UiThread
  public DeliverActivity_ViewBinding(DeliverActivity target) {
    // The window's decor view serves as the search root when no view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliverActivity_ViewBinding(final DeliverActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, naming the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCourierCode = Utils.findRequiredViewAsType(source, R.id.et_courier_code, "field 'etCourierCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_scan, "method 'onViewClicked'");
    view2131296618 = view;
    // Debouncing drops rapid repeat taps, so a quick double tap on deliver is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deliver, "method 'onViewClicked'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_redeliver, "method 'onViewClicked'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etPhone = null;
    target.etCourierCode = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
