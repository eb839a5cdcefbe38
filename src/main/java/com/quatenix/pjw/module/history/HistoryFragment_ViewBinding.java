/*
 * Connects a HistoryFragment to its inflated layout. The constructor looks up seven views by id
 * and stores them in the fragment's fields. It also attaches click listeners to three of the text
 * views, and all three forward to the fragment's single onViewClicked(View). unbind reverses this
 * by clearing the fields and listeners.
 */
package com.quatenix.pjw.module.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * The clickable views are also kept here, so unbind can still reach them to remove their
   * listeners after the fragment's own fields are nulled.
   */
  private View tvNoGetView;
  private View tvGetView;
  private View tvRecycleView;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    target.tvHintRecycle = Utils.findRequiredViewAsType(source, R.id.tv_hint_recycle, "field 'tvHintRecycle'", TextView.class);
    target.llCourier = Utils.findRequiredViewAsType(source, R.id.ll_courier, "field 'llCourier'", LinearLayout.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", EasyRecyclerView.class);
    View view;
    // findRequiredView throws if source has no view with this id, so the layout must contain every
    // bound id; the message string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.tv_no_get, "field 'tvNoGet' and method 'onViewClicked'");
    target.tvNoGet = Utils.castView(view, R.id.tv_no_get, "field 'tvNoGet'", TextView.class);
    tvNoGetView = view;
    // The clicked view is passed on, so onViewClicked must tell tv_no_get, tv_get and tv_recycle
    // apart by the view it receives. DebouncingOnClickListener drops clicks that arrive in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get, "field 'tvGet' and method 'onViewClicked'");
    target.tvGet = Utils.castView(view, R.id.tv_get, "field 'tvGet'", TextView.class);
    tvGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_recycle, "field 'tvRecycle' and method 'onViewClicked'");
    target.tvRecycle = Utils.castView(view, R.id.tv_recycle, "field 'tvRecycle'", TextView.class);
    tvRecycleView = view;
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
    // Reading target into a local and nulling the field first means a second unbind call hits the
    // null check and throws IllegalStateException instead of clearing twice.
    HistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHintRecycle = null;
    target.llCourier = null;
    target.recycle = null;
    target.tvNoGet = null;
    target.tvGet = null;
    target.toolbar = null;
    target.tvRecycle = null;

    tvNoGetView.setOnClickListener(null);
    tvNoGetView = null;
    tvGetView.setOnClickListener(null);
    tvGetView = null;
    tvRecycleView.setOnClickListener(null);
    tvRecycleView = null;
  }
}
