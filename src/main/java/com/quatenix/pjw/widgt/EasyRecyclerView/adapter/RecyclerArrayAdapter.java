/*
 * Keeps its rows in one position space: headers first, then the data list, then a single footer
 * when a load-more or no-more layout was given. Every add reports its batch size to the footer
 * logic before inserting. That logic chooses load-more or no-more and rebinds the footer. Binding
 * a load-more footer posts one onMoreShow call, guarded by a flag that stays set until the next
 * non-empty batch arrives. clear resets that cycle so paging can start again.
 */
package com.quatenix.pjw.widgt.EasyRecyclerView.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of T, with header views and one footer that shows the load-more view
 * (setMore; calls OnMoreListener.onMoreShow when it comes into view) or the no-more view
 * (setNoMore; shown once an empty batch is added).
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Supplies a header row: onCreateView builds it and onBindView refreshes it on each bind.
     */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_FOOTER = -1;
    // header i has view type TYPE_HEADER - i
    private static final int TYPE_HEADER = -2;
    /**
     * FOOTER_HIDE is the state before any add, with both footer children gone.
     */
    private static final int FOOTER_HIDE = 0, FOOTER_MORE = 1, FOOTER_NO_MORE = 2;

    /**
     * Subclasses may read this list directly; changes made that way skip the footer logic and the
     * insert notifications.
     */
    protected List<T> mObjects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnMoreListener moreListener;
    private int moreRes, noMoreRes;
    private int footerStatus = FOOTER_HIDE;
    /**
     * Set when onMoreShow fires and cleared only by a non-empty batch or by clear, so the footer
     * never asks twice for the same page.
     */
    private boolean loadingMore;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * View type of the item at this data position (headers not counted).
     */
    public int getViewType(int position) {
        return 0;
    }

    public void add(T object) {
        onDataAdded(1);
        mObjects.add(object);
        // Positions count headers first: with two headers and three items after the add, the new
        // item lands at 2 + 3 - 1 = 4.
        notifyItemInserted(headers.size() + mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        onDataAdded(collection.size());
        // Computed before addAll, so it is the first new position; two headers and three existing
        // items give 5.
        int start = headers.size() + mObjects.size();
        mObjects.addAll(collection);
        notifyItemRangeInserted(start, collection.size());
    }

    public void remove(T object) {
        int index = mObjects.indexOf(object);
        // Objects not in the list are ignored, and only the first equal element is removed.
        if (index < 0) return;
        mObjects.remove(index);
        notifyItemRemoved(headers.size() + index);
    }

    public void clear() {
        mObjects.clear();
        // Resets the footer and the loading flag so the next add starts paging afresh.
        footerStatus = FOOTER_HIDE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return mObjects;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyItemInserted(headers.size() - 1);
    }

    public void setMore(@LayoutRes int res, OnMoreListener listener) {
        moreRes = res;
        moreListener = listener;
    }

    public void setNoMore(@LayoutRes int res) {
        noMoreRes = res;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private boolean hasFooter() {
        // A footer row exists once either layout is set, even while its status is FOOTER_HIDE.
        return moreRes != 0 || noMoreRes != 0;
    }

    /**
     * A non-empty batch shows the load-more view again; an empty one ends paging.
     */
    private void onDataAdded(int length) {
        if (!hasFooter()) return;
        // Adding 10 items with a load-more layout gives FOOTER_MORE, and an empty batch gives
        // FOOTER_NO_MORE. With only a no-more layout set, every add gives FOOTER_NO_MORE.
        int status = moreRes != 0 && length > 0 ? FOOTER_MORE : FOOTER_NO_MORE;
        if (status == FOOTER_MORE) loadingMore = false;
        // FOOTER_MORE always rebinds, even when it is already showing, because rebinding is what
        // posts the next onMoreShow; repeated no-more adds cause no rebind.
        if (status != footerStatus || status == FOOTER_MORE) {
            footerStatus = status;
            // Runs before the data changes, so getItemCount() - 1 is still the footer's current
            // position.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Header types run -2, -3 and so on, apart from the footer's -1; subclass types from
        // getViewType must be 0 or above to stay clear of both.
        if (position < headers.size()) return TYPE_HEADER - position;
        position -= headers.size();
        if (position < mObjects.size()) return getViewType(position);
        return TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(createFooter(parent));
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // Converted to a data index at click time. A stale holder reports NO_POSITION (-1),
            // which turns negative and is ignored.
            int position = holder.getAdapterPosition() - headers.size();
            if (itemClickListener != null && position >= 0) {
                itemClickListener.onItemClick(position);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            bindFooter(holder.itemView);
        } else if (type <= TYPE_HEADER) {
            // Headers come first, so the adapter position is the header index.
            headers.get(position).onBindView(holder.itemView);
        } else {
            // The data index is the adapter position minus the header count.
            holder.setData(getItem(position - headers.size()));
        }
    }

    /**
     * Footer: a frame holding the load-more view (child 0) and the no-more view (child 1).
     */
    private View createFooter(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An empty View fills a missing slot, so children 0 and 1 always exist for bindFooter.
        View more = moreRes != 0 ? inflater.inflate(moreRes, footer, false) : new View(parent.getContext());
        // Tapping the load-more view reports onMoreClick, separately from the automatic
        // onMoreShow.
        more.setOnClickListener(v -> {
            if (moreListener != null) moreListener.onMoreClick();
        });
        footer.addView(more);
        footer.addView(noMoreRes != 0 ? inflater.inflate(noMoreRes, footer, false) : new View(parent.getContext()));
        return footer;
    }

    private void bindFooter(View footer) {
        ViewGroup frame = (ViewGroup) footer;
        frame.getChildAt(0).setVisibility(footerStatus == FOOTER_MORE ? View.VISIBLE : View.GONE);
        frame.getChildAt(1).setVisibility(footerStatus == FOOTER_NO_MORE ? View.VISIBLE : View.GONE);
        if (footerStatus == FOOTER_MORE) {
            // posted: the listener may add data, which is not allowed while the list lays out
            footer.post(() -> {
                // Checked again when the post runs, since the status may have changed in between;
                // loadingMore stops a second bind from requesting the same page.
                if (footerStatus == FOOTER_MORE && !loadingMore && moreListener != null) {
                    loadingMore = true;
                    moreListener.onMoreShow();
                }
            });
        }
    }
}
