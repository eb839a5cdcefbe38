/*
 * Loads the user's messages into the list, 15 per request. It starts with page 1 when the view is
 * created and requests the next page each time the adapter shows its load-more footer. Page 1
 * clears the adapter and shows the empty view when it has no results; later pages append. The user
 * is identified by the "telNum" preference.
 */
package com.quatenix.pjw.module.person;

import android.support.annotation.NonNull;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.MessageDetailBean;
import com.quatenix.pjw.bean.base.PageBean;
import com.quatenix.pjw.model.SendModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

public class MessagePresenter extends BasePresenter<MessageActivity> implements RecyclerArrayAdapter.OnMoreListener {

    private MessageAdapter adapter;
    /**
     * Last page number requested through onMoreShow. getMessage receives its page as a parameter,
     * and its callbacks compare against that argument, not against this field.
     */
    private int page = 1;

    @Override
    protected void onCreateView(@NonNull MessageActivity view) {
        super.onCreateView(view);
        adapter = new MessageAdapter(getView());
        adapter.setMore(R.layout.view_progress, this);
        adapter.setNoMore(R.layout.view_no_more);
        getView().getRecycle().setAdapter(adapter);
        getMessage(1);
    }

    @Override
    public void onMoreShow() {
        // Increments before loading, so the first footer request asks for page 2 after the initial
        // page 1.
        page++;
        getMessage(page);
    }

    @Override
    public void onMoreClick() {
    }

    public void getMessage(int page) {
        if (!checkNetWork()) return;
        SendModel.getMessage(CUtil.getSharedPreference().getString("telNum", ""), page, 15)
                .subscribe(new ObserverHandler<PageBean<MessageDetailBean>>() {
                    @Override
                    public void onNext(PageBean<MessageDetailBean> pageBean) {
                        super.onNext(pageBean);
                        if (page == 1) {
                            adapter.clear();
                            if (pageBean.getResults().size() == 0) {
                                getView().getRecycle().showEmpty();
                                return;
                            }
                        }
                        getView().getRecycle().showRecycler();
                        // 超过总页数时加入空列表，结束加载更多
                        if (pageBean.getSumPage() < page) {
                            adapter.addAll(new ArrayList<>());
                            return;
                        }
                        adapter.addAll(pageBean.getResults());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure on page 1 shows the error view. A failure on a later page is
                        // handled like running past the last page: an empty batch is added.
                        if (page == 1) {
                            getView().getRecycle().showError();
                        } else {
                            adapter.addAll(new ArrayList<>());
                        }
                    }
                });
    }
}
