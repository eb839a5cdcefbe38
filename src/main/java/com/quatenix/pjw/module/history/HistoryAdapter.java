/*
 * Supplies history rows to the list and picks each row's holder from the type the presenter
 * stamped on its OperatorBean: type 0 gets a HistoryViewHolder and every other type gets a
 * CourierOperatorViewHolder.
 */
package com.quatenix.pjw.module.history;

import android.app.Activity;
import android.view.ViewGroup;

import com.quatenix.pjw.bean.OperatorBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

public class HistoryAdapter extends RecyclerArrayAdapter<OperatorBean> {

    private Activity activity;

    public HistoryAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HistoryViewHolder(parent, activity);
        } else {
            return new CourierOperatorViewHolder(parent, activity);
        }
    }

    @Override
    public int getViewType(int position) {
        // The view type is the bean's own type field, so a bean must be tagged before it is added.
        return getAllData().get(position).getType();
    }
}
