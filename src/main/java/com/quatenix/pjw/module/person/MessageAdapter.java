/*
 * Adapter for the message list. It builds one row holder per item from item_message and fills the
 * row from a MessageDetailBean.
 */
package com.quatenix.pjw.module.person;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatenix.pjw.R;
import com.quatenix.pjw.bean.MessageDetailBean;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

/**
 * Message rows: sender, locker name and time.
 */
public class MessageAdapter extends RecyclerArrayAdapter<MessageDetailBean> {

    /**
     * Kept so it can be passed to each holder, which needs it to format string resources.
     */
    private Context context;

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent, context);
    }

    static class MessageViewHolder extends BaseViewHolder<MessageDetailBean> {
        private Context context;
        private TextView tvName, tvLockName, tvTime;

        /**
         * Looks up the three text views once, when the holder is created, so setData only has to
         * set text.
         */
        MessageViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_message);
            this.context = context;
            tvName = $(R.id.tv_name);
            tvLockName = $(R.id.tv_lock_name);
            tvTime = $(R.id.tv_time);
        }

        @Override
        public void setData(MessageDetailBean data) {
            super.setData(data);
            // Each of the three fields is written only when its value is non-null, so a missing
            // value leaves that text view untouched.
            if (data.getSendTel() != null) {
                tvName.setText(context.getString(R.string.message_sender, data.getSendTel()));
            }
            if (data.getSockName() != null) {
                tvLockName.setText(context.getString(R.string.message_lock, data.getSockName()));
            }
            if (data.getCreateTime() != null) {
                // Utils.transferLongToDate turns the raw creation time into display text.
                tvTime.setText(Utils.transferLongToDate(data.getCreateTime()));
            }
        }
    }
}
