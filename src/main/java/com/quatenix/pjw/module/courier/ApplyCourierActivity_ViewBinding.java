/*
 * Looks up each view field of ApplyCourierActivity inside a given root view and routes taps on the
 * company label and the confirm button to onViewClicked. unbind reverses both. Every lookup is
 * required, so the layout must already be set when the constructor runs, and unbind may be called
 * only once.
 */
package com.quatenix.pjw.module.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;

public class ApplyCourierActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that as its already-cleared marker.
   */
  private ApplyCourierActivity target;

  /**
   * Kept so unbind can remove the click listener from the company label.
   */
  private View view2131296583;

  private View view2131296584;

  @UiThread
  public ApplyCourierActivity_ViewBinding(ApplyCourierActivity target) {
    // Uses the window's decor view as the root, so the whole window is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCourierActivity_ViewBinding(final ApplyCourierActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etWorkNum = Utils.findRequiredViewAsType(source, R.id.et_work_num, "field 'etWorkNum'", EditText.class);
    // The company label is both a field and a click source, so it is found once as a plain View
    // and then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName' and method 'onViewClicked'");
    target.tvCompanyName = Utils.castView(view, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    view2131296583 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.stRegister = Utils.findRequiredViewAsType(source, R.id.st_register, "field 'stRegister'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyCourierActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etName = null;
    target.etWorkNum = null;
    target.tvCompanyName = null;
    target.stRegister = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // listener objects.
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
  }
}
