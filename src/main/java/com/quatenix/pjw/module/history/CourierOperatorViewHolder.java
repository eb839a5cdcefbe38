/*
 * Binds one courier history row from an OperatorBean. The row's type picks the icon, the title and
 * which time label is shown. The receiver value decides whether it is shown as a phone number with
 * the parcel number visible, or as a room with the parcel number hidden. HistoryAdapter builds
 * this holder for every view type other than 0.
 */
package com.quatenix.pjw.module.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.OperatorBean;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;

public class CourierOperatorViewHolder extends BaseViewHolder<OperatorBean> {
    private Context context;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvOdd;
    /**
     * 用户
     */
    private TextView tvReceiver;
    private TextView tvTime;
    private TextView tvBox;

    public CourierOperatorViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_courier_operator);
        this.context = context;
        ivIcon = $(R.id.iv_icon);
        tvTitle = $(R.id.tv_title);
        tvOdd = $(R.id.tv_odd);
        tvReceiver = $(R.id.tv_receiver);
        tvTime = $(R.id.tv_time);
        tvBox = $(R.id.tv_box);
    }


    @Override
    public void setData(OperatorBean bean) {
        super.setData(bean);
        // Type 1 gets the not-taken look. Type 2 gets the recycle look when its operator type is
        // the string "3", and the get look otherwise. Type 3 gets the recycle look with the
        // recycle-time label. Any other type leaves the icon, title and time as they were.
        switch (bean.getType()) {
            case 1:
                ivIcon.setImageResource(R.drawable.no_get);
                tvTitle.setText(R.string.title_no_get);
                tvTime.setText(context.getString(R.string.operator_deliver_time, Utils.transferLongToDate(bean.getOperatorTime())));
                break;
            case 2:
                if ("3".equals(bean.getOperatorType())) {
                    ivIcon.setImageResource(R.drawable.recycler_express);
                    tvTitle.setText(R.string.title_recycle);
                } else {
                    ivIcon.setImageResource(R.drawable.get_express);
                    tvTitle.setText(R.string.title_get);
                }
                tvTime.setText(context.getString(R.string.operator_deliver_time, Utils.transferLongToDate(bean.getOperatorTime())));
                break;
            case 3:
                ivIcon.setImageResource(R.drawable.recycler_express);
                tvTitle.setText(R.string.title_recycle);
                tvTime.setText(context.getString(R.string.operator_recycle_time, Utils.transferLongToDate(bean.getOperatorTime())));
                break;
        }
        tvBox.setText(context.getString(R.string.operator_box, bean.getAreaName(), bean.getSockName()));
        tvOdd.setText(context.getString(R.string.operator_odd, bean.getCourierCode()));
        // A receiver value exactly 11 characters long is shown as the receiver's phone, with the
        // parcel number visible. Any other length is shown as a room, with the parcel number
        // hidden. HistoryFragmentPresenter.onItemClick uses the same length rule to refuse taps on
        // room deliveries.
        if (bean.getReceiverTel().length() == 11) {
            tvOdd.setVisibility(View.VISIBLE);
            tvReceiver.setText(context.getString(R.string.operator_receiver, bean.getReceiverTel()));
        } else {
            tvOdd.setVisibility(View.GONE);
            tvReceiver.setText(context.getString(R.string.operator_room, bean.getReceiverTel()));
        }
    }

}
