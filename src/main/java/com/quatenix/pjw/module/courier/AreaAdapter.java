/*
 * Supplies AreaDetailBean rows to the recycler list and creates an AreaViewHolder for each row. It
 * passes on the Context it was built with so the holder can format string resources.
 */
package com.quatenix.pjw.module.courier;

import android.content.Context;
import android.view.ViewGroup;

import com.quatenix.pjw.bean.AreaDetailBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

public class AreaAdapter extends RecyclerArrayAdapter<AreaDetailBean> {

    private Context context;

    public AreaAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(parent, context);
    }
}
