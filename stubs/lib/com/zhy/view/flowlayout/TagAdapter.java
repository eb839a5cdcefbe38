// Stand-in for com.zhy:flowlayout-lib TagAdapter, which is not served here.
// Holds the tag data; notifyDataChanged() makes the attached TagFlowLayout rebuild its tags.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Unlike the library's TagAdapter, this keeps no selected set.
 */
public abstract class TagAdapter<T> {
    private List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    View makeView(FlowLayout parent, int position) {
        return getView(parent, position, getItem(position));
    }
}
