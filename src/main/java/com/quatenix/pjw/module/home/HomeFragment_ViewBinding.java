/*
 * Connects HomeFragment to its layout. The constructor stores the courier and version text views
 * in the fragment and makes rl_scan call onViewClicked(), with rapid repeat clicks dropped by
 * DebouncingOnClickListener. unbind clears both fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.quatenix.pjw.module.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The scan view has no field in the fragment and is kept here only so unbind can remove its
   * listener.
   */
  private View rlScanView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.tvCourier = Utils.findRequiredViewAsType(source, R.id.tv_courier, "field 'tvCourier'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_scan, "method 'onViewClicked'");
    rlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourier = null;
    target.tvVersion = null;

    rlScanView.setOnClickListener(null);
    rlScanView = null;
  }
}
