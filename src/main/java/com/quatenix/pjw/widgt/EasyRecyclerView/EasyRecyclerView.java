/*
 * Builds its whole view tree in code: a refresh layout wrapping the list, then three frame
 * containers stacked above it for progress, empty and error content. Callers fill a container from
 * a layout resource, then switch states with the show methods. Each switch ends a running refresh
 * and leaves exactly one of the four views visible. A state whose container is still empty shows
 * the list instead, so a screen that never sets an error layout keeps showing its list on
 * showError.
 */
package com.quatenix.pjw.widgt.EasyRecyclerView;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatenix.pjw.widgt.EasyRecyclerView.swipe.SwipeRefreshLayout;

/**
 * A RecyclerView inside a pull-to-refresh layout (off until enabled), with progress, empty and
 * error views set from layouts; one of them or the list is shown at a time.
 */
public class EasyRecyclerView extends FrameLayout {

    private SwipeRefreshLayout swipeToRefresh;
    private RecyclerView recyclerView;
    private FrameLayout progressView;
    private FrameLayout emptyView;
    private FrameLayout errorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeToRefresh = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until a caller enables it through getSwipeToRefresh.
        swipeToRefresh.setEnabled(false);
        recyclerView = new RecyclerView(context);
        swipeToRefresh.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added first, so the state containers added after it are drawn above the list.
        addView(swipeToRefresh, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        progressView = addStateView();
        emptyView = addStateView();
        errorView = addStateView();
    }

    private FrameLayout addStateView() {
        FrameLayout view = new FrameLayout(getContext());
        // Containers start hidden, so the list is what appears until a show call.
        view.setVisibility(GONE);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    private void setStateView(FrameLayout container, @LayoutRes int res) {
        // Removing the old children lets a second call replace the layout instead of stacking
        // both.
        container.removeAllViews();
        LayoutInflater.from(getContext()).inflate(res, container);
    }

    public void setProgressView(@LayoutRes int res) {
        setStateView(progressView, res);
    }

    public void setEmptyView(@LayoutRes int res) {
        setStateView(emptyView, res);
    }

    public void setErrorView(@LayoutRes int res) {
        setStateView(errorView, res);
    }

    /**
     * The inflated error layout, or null when none is set.
     */
    public View getErrorView() {
        // Only the first child is returned; for an ordinary layout the inflated root is that
        // child.
        return errorView.getChildCount() > 0 ? errorView.getChildAt(0) : null;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // Setting an adapter always switches back to the list and hides any state view.
        showRecycler();
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    /**
     * Shows only the given view (the list stays laid out but invisible) and ends a refresh.
     */
    private void show(View view) {
        // Refreshing stops on every switch, so callers need not end the spinner themselves after
        // loading.
        swipeToRefresh.setRefreshing(false);
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : INVISIBLE);
        progressView.setVisibility(view == progressView ? VISIBLE : GONE);
        emptyView.setVisibility(view == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
    }

    // a state without a layout falls back to the list
    private void showState(FrameLayout container) {
        show(container.getChildCount() > 0 ? container : recyclerView);
    }

    public void showProgress() {
        showState(progressView);
    }

    public void showEmpty() {
        showState(emptyView);
    }

    public void showError() {
        showState(errorView);
    }

    public void showRecycler() {
        show(recyclerView);
    }
}
