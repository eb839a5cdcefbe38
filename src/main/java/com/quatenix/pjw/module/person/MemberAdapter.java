/*
 * Creates a MemberViewHolder for every view type and passes each one the context given at
 * construction.
 */
package com.quatenix.pjw.module.person;

import android.content.Context;
import android.view.ViewGroup;

import com.quatenix.pjw.bean.MemberBean;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

public class MemberAdapter extends RecyclerArrayAdapter<MemberBean> {
    private Context context;

    public MemberAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built from item_member.
        return new MemberViewHolder(parent, context);
    }
}
