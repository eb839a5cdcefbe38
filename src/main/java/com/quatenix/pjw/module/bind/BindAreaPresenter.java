/*
 * Loads the locks of the area passed as the areaId intent extra, keeps only those with sock type
 * 1, and shows their names as tags on BindAreaActivity. Tapping a tag opens BindActivity with that
 * lock's init code and id, which BindPresenter reads as bindCode and id. No room flag is passed,
 * so BindActivity starts in lock mode.
 */
package com.quatenix.pjw.module.bind;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.base.ObserverHandler;

import java.util.ArrayList;
import java.util.List;

public class BindAreaPresenter extends BasePresenter<BindAreaActivity> {

    /**
     * Stays empty when the intent has no areaId, and then getLockByAreaId sends no request.
     */
    private String areaId = "";
    /**
     * Holds the filtered locks. The tag click handler indexes into it by position, so it must stay
     * the same list that was handed to the adapter.
     */
    private List<LockBean> lockBeanList;

    @Override
    protected void onCreateView(@NonNull BindAreaActivity activity) {
        super.onCreateView(activity);
        if (getView().getIntent().getStringExtra("areaId") != null) {
            areaId = getView().getIntent().getStringExtra("areaId");
        }
        lockBeanList = new ArrayList<>();
        getLockByAreaId();
    }

    public void getLockByAreaId() {
        if ("".equals(areaId)) {
            return;
        }
        LockModel.getLockByAreaId(areaId).subscribe(new ObserverHandler<List<LockBean>>() {
            @Override
            public void onNext(List<LockBean> lockBeans) {
                super.onNext(lockBeans);
                // Cleared before refilling so a repeated call does not append duplicates. For
                // example, a response with types [1, 2, 1] leaves two tags, at positions 0 and 1.
                lockBeanList.clear();
                for (LockBean lock : lockBeans) {
                    if (lock.getSockType() == 1) {
                        lockBeanList.add(lock);
                    }
                }
                initAdapter(lockBeanList);
            }
        });
    }

    public void initAdapter(List<LockBean> lockBeans) {
        TagAdapter<LockBean> tagAdapter = new TagAdapter<LockBean>(lockBeans) {
            @Override
            public View getView(FlowLayout parent, int position, LockBean lockBean) {
                // Inflates against the parent without attaching, so the flow layout can add the
                // returned view itself.
                View view = LayoutInflater.from(BindAreaPresenter.this.getView()).inflate(R.layout.item_lock, parent, false);
                TextView textView = view.findViewById(R.id.tv_lock);
                textView.setText(lockBean.getSockName());
                return view;
            }
        };
        getView().getFlBox().setAdapter(tagAdapter);
        getView().getFlBox().setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent(getView(), BindActivity.class);
                intent.putExtra("bindCode", lockBeanList.get(position).getInitCode());
                intent.putExtra("id", lockBeanList.get(position).getSockId());
                startActivity(intent);
                return false;
            }
        });
    }
}
