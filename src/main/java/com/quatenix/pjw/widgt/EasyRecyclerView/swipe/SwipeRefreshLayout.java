package com.quatenix.pjw.widgt.EasyRecyclerView.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support SwipeRefreshLayout under this package's name, so listeners implement
 * SwipeRefreshLayout.OnRefreshListener from here.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds nothing, so implementors also serve wherever the support listener is expected.
     */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
        @Override
        void onRefresh();
    }
}
