/*
 * Binds SuccessActivity's four view fields by resource id and routes clicks on tv_redeliver and
 * tv_reopen to its onViewClicked. unbind undoes both steps, and calling it a second time is an
 * error.
 */
package com.quatenix.pjw.module.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the bindings as cleared.
   */
  private SuccessActivity target;

  /**
   * Views that received click listeners are kept so that unbind can detach those listeners.
   */
  private View tvRedeliverView;

  private View tvReopenView;

  @UiThread
  public SuccessActivity_ViewBinding(SuccessActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuccessActivity_ViewBinding(final SuccessActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivAnim'", ImageView.class);
    // tv_redeliver is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_redeliver, "field 'tvRedeliver' and method 'onViewClicked'");
    target.tvRedeliver = Utils.castView(view, R.id.tv_redeliver, "field 'tvRedeliver'", TextView.class);
    tvRedeliverView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // tv_reopen gets only a click listener and no field.
    view = Utils.findRequiredView(source, R.id.tv_reopen, "method 'onViewClicked'");
    tvReopenView = view;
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
    SuccessActivity target = this.target;
    // A second unbind throws an IllegalStateException, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivAnim = null;
    target.tvRedeliver = null;
    target.tvHint = null;

    // Detaching the listeners drops the anonymous listeners' reference to the activity held by the
    // views.
    tvRedeliverView.setOnClickListener(null);
    tvRedeliverView = null;
    tvReopenView.setOnClickListener(null);
    tvReopenView = null;
  }
}
