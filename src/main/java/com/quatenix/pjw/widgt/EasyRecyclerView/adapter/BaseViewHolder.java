/*
 * Base row holder for RecyclerArrayAdapter; rows are bound through setData, which does nothing
 * here.
 */
package com.quatenix.pjw.widgt.EasyRecyclerView.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row holder of RecyclerArrayAdapter; subclasses find their views with $(id) and fill them in
 * setData.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        // Inflated against the parent to get its layout params but not attached; RecyclerView
        // attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    protected <V extends View> V $(@IdRes int id) {
        // The cast to V is unchecked, so asking for the wrong view type fails at the caller's
        // assignment.
        return itemView.findViewById(id);
    }

    public void setData(M data) {
    }
}
