/*
 * Binds RoomActivity's six view fields by resource id and routes clicks on the confirm button and
 * the three choose rows to onViewClicked through debouncing listeners. unbind clears the fields,
 * detaches every listener it set, and may run only once.
 */
package com.quatenix.pjw.module.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatenix.pjw.R;

public class RoomActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private RoomActivity target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners.
   */
  private View btnConfirmView;

  private View rlChooseFloorView;

  private View rlChooseUnitView;

  private View rlChooseRoomView;

  @UiThread
  public RoomActivity_ViewBinding(RoomActivity target) {
    // Searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomActivity_ViewBinding(final RoomActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvFloorNum = Utils.findRequiredViewAsType(source, R.id.tv_floor_num, "field 'tvFloorNum'", TextView.class);
    target.tvUnitNum = Utils.findRequiredViewAsType(source, R.id.tv_unit_num, "field 'tvUnitNum'", TextView.class);
    target.tvRoomNum = Utils.findRequiredViewAsType(source, R.id.tv_room_num, "field 'tvRoomNum'", TextView.class);
    // btn_confirm serves as both a field and a click target, so it is looked up once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    // Repeat clicks in quick succession are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The three choose rows are not fields. They are found only to attach listeners.
    view = Utils.findRequiredView(source, R.id.rl_choose_floor, "method 'onViewClicked'");
    rlChooseFloorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_unit, "method 'onViewClicked'");
    rlChooseUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choose_room, "method 'onViewClicked'");
    rlChooseRoomView = view;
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
    RoomActivity target = this.target;
    // A second call fails, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding its views after unbinding.
    target.toolbar = null;
    target.tvFloorNum = null;
    target.tvUnitNum = null;
    target.tvRoomNum = null;
    target.btnConfirm = null;
    target.tvTitle = null;

    // Removing the listeners drops each view's reference to the activity held through its
    // anonymous listener.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    rlChooseFloorView.setOnClickListener(null);
    rlChooseFloorView = null;
    rlChooseUnitView.setOnClickListener(null);
    rlChooseUnitView = null;
    rlChooseRoomView.setOnClickListener(null);
    rlChooseRoomView = null;
  }
}
