/*
 * Drives the add-area screen. It reads the ids of areas the courier already has from the launching
 * intent, fetches the areas of a province and city, drops those ids and lists the rest. Tapping a
 * row sends that area's id with the stored phone number to the server. On success the screen
 * returns RESULT_OK and closes, so the caller can reload. The adapter and the areaList field must
 * stay in step, because the click listener indexes areaList by adapter position.
 */
package com.quatenix.pjw.module.courier;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.AreaBean;
import com.quatenix.pjw.model.AreaModel;
import com.quatenix.pjw.model.CourierModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddAreaPresenter extends BasePresenter<AddAreaActivity> {

    private RecyclerArrayAdapter<AreaBean> adapter;
    private List<AreaBean> areaList = new ArrayList<>();
    /**
     * Area ids taken from the "exist_area" string list extra. When the extra is absent this is an
     * empty list, so every fetched area is shown.
     */
    private List<String> existArea;

    @Override
    protected void onCreateView(@NonNull AddAreaActivity view) {
        super.onCreateView(view);
        existArea = getView().getIntent().getStringArrayListExtra("exist_area");
        if (existArea == null) existArea = new ArrayList<>();
        adapter = new RecyclerArrayAdapter<AreaBean>(view) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AreaBeanViewHolder(parent, view);
            }
        };
        // Reads areaList, not the adapter, so each position must match the order in which getArea
        // called addAll.
        adapter.setOnItemClickListener(position -> addArea(areaList.get(position)));
        getView().getRecycle().setAdapter(adapter);
    }

    // 已有的区域不再列出
    public void getArea(String province, String city) {
        if (!checkNetWork()) return;
        AreaModel.getAreaByCity(province, city).subscribe(new ObserverHandler<List<AreaBean>>() {
            @Override
            public void onNext(List<AreaBean> areaBeans) {
                super.onNext(areaBeans);
                // Each reply replaces the list: the adapter is cleared and areaList is rebuilt, so
                // a second search does not append to the first.
                adapter.clear();
                areaList = new ArrayList<>();
                for (AreaBean bean : areaBeans) {
                    // Matches each area id against the exist_area ids with equals. For example,
                    // with exist_area [a1] and results a1 and a2, only a2 is kept.
                    if (!existArea.contains(bean.getAreaId())) {
                        areaList.add(bean);
                    }
                }
                // When every result was filtered out, or none came back, the empty view is shown
                // and the adapter stays cleared.
                if (areaList.size() == 0) {
                    getView().getRecycle().showEmpty();
                    return;
                }
                getView().getRecycle().showRecycler();
                adapter.addAll(areaList);
            }
        });
    }

    public void addArea(AreaBean bean) {
        if (!checkNetWork()) return;
        // The user is identified by the phone number stored under "telNum" at sign-in.
        CourierModel.addUserArea(CUtil.getSharedPreference().getString("telNum", ""), bean.getAreaId())
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        if (success) {
                            CUtil.showToast(getView(), R.string.success_add);
                            // Setting RESULT_OK before finishing tells the launching screen that
                            // an area was added.
                            getView().setResult(Activity.RESULT_OK);
                            getView().finishActivity();
                        } else {
                            CUtil.showToast(getView(), R.string.fail_add);
                        }
                    }
                });
    }

    /**
     * Same row as AreaViewHolder, for an AreaBean.
     */
    static class AreaBeanViewHolder extends BaseViewHolder<AreaBean> {
        private Context context;
        private TextView tvName, tvAreaName;

        AreaBeanViewHolder(ViewGroup parent, Context context) {
            super(parent, R.layout.item_area);
            this.context = context;
            tvName = $(R.id.tv_name);
            tvAreaName = $(R.id.tv_area_name);
        }

        @Override
        public void setData(AreaBean data) {
            super.setData(data);
            if (data.getAreaName() != null) {
                tvName.setText(context.getString(R.string.address_community, data.getAreaName()));
            }
            if (data.getAreaProvince() != null && data.getAreaCity() != null && data.getAreaRegion() != null) {
                tvAreaName.setText(context.getString(R.string.address_detail, data.getAreaProvince(),
                        data.getAreaCity(), data.getAreaRegion()));
            }
        }
    }
}
