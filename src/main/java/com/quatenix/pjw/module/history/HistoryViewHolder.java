/*
 * Shows one OperatorBean as a row of the history list: the constructor inflates item_history and
 * finds its three text views once, and setData fills them with the lock name, the operation time
 * and the area name.
 */
package com.quatenix.pjw.module.history;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.OperatorBean;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;

public class HistoryViewHolder extends BaseViewHolder<OperatorBean> {

  private TextView tvLockName;
  private TextView tvTime;
  private Activity activity;
  private TextView tvAreaName;

  public HistoryViewHolder(ViewGroup parent, Activity activity) {
    super(parent, R.layout.item_history);
    this.activity = activity;
    tvLockName = $(R.id.tv_lock_name);
    tvTime = $(R.id.tv_time);
    tvAreaName = $(R.id.tv_area_name);
  }

  @Override
  public void setData(OperatorBean data) {
    super.setData(data);
    // Null fields are shown empty, so a recycled row keeps no values from an earlier item.
    if (data.getSockName() != null) {
      tvLockName.setText(data.getSockName());
    } else {
      tvLockName.setText("");
    }
    // The time is passed to Utils.transferLongToDate for display text; only a null value is
    // handled separately.
    if (data.getOperatorTime() != null) {
      tvTime.setText(Utils.transferLongToDate(data.getOperatorTime()));
    } else {
      tvTime.setText("");
    }
    if (data.getAreaName() != null) {
      tvAreaName.setText(data.getAreaName());
    } else {
      tvAreaName.setText("");
    }
  }
}
