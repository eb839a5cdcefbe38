/*
 * Connects CourierInfoActivity's annotated fields to views in its layout and sends clicks on the
 * apply-register view to onViewClicked. unbind undoes both. The binding keeps the target and the
 * clicked view so that unbind can detach them, and it can be unbound only once.
 */
package com.quatenix.pjw.module.courier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;

public class CourierInfoActivity_ViewBinding implements Unbinder {
  private CourierInfoActivity target;

  private View view2131296574;

  @UiThread
  public CourierInfoActivity_ViewBinding(CourierInfoActivity target) {
    // With only an activity given, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourierInfoActivity_ViewBinding(final CourierInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the string names
    // the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
    target.tvSimpleDeliver = Utils.findRequiredViewAsType(source, R.id.tv_simple_deliver, "field 'tvSimpleDeliver'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_apply_register, "field 'tvApplyRegister' and method 'onViewClicked'");
    target.tvApplyRegister = Utils.castView(view, R.id.tv_apply_register, "field 'tvApplyRegister'", TextView.class);
    view2131296574 = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps reaches
    // onViewClicked, and from there applyRegister, once.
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
    CourierInfoActivity target = this.target;
    // A second unbind throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvName = null;
    target.tvWorkNum = null;
    target.tvCompanyName = null;
    target.tvSimpleDeliver = null;
    target.tvApplyRegister = null;

    view2131296574.setOnClickListener(null);
    view2131296574 = null;
  }
}
