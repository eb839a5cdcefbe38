/*
 * Shows a list of RoomDetailBean rows in the recycler adapter, creating one RoomViewHolder per row
 * with the context kept here.
 */
package com.quatenix.pjw.module.person;

import android.content.Context;
import android.view.ViewGroup;

import com.quatenix.pjw.bean.RoomDetailBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

public class RoomAdapter extends RecyclerArrayAdapter<RoomDetailBean> {
    private Context context;

    public RoomAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomViewHolder(parent, context);
    }
}
