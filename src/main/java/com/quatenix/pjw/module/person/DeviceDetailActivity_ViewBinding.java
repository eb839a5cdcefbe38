/*
 * Connects DeviceDetailActivity's annotated fields and its click handler to views in the layout,
 * and undoes that in unbind. The constructor looks up each view by id under the source view
 * through Utils. Both clickable views route to the same onViewClicked, which tells them apart by
 * id. The two clicked views are kept in fields so that unbind can detach their listeners later.
 */
package com.quatenix.pjw.module.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;
import com.quatenix.pjw.widgt.EasyRecyclerView.EasyRecyclerView;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  private View view2131296572;

  private View view2131296625;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Given only the activity, lookups start from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", EasyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_member, "method 'onViewClicked'");
    view2131296572 = view;
    // DebouncingOnClickListener calls doClick; the clicked view is passed on so onViewClicked can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "method 'onViewClicked'");
    view2131296625 = view;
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
    DeviceDetailActivity target = this.target;
    // Calling unbind a second time fails here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvRoomName = null;
    target.recycle = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
  }
}
