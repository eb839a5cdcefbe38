/*
 * Loads the courier's areas for MyAreaActivity and keeps them for the add-area screen.
 * onCreateView creates the adapter, has the view add its header, sets it on the list, then
 * requests the areas for the phone stored under "telNum". Each response replaces the list
 * contents. Opening the add screen passes the loaded area ids under "exist_area", and a RESULT_OK
 * on return reloads the list.
 */
package com.quatenix.pjw.module.courier;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.AreaDetailBean;
import com.quatenix.pjw.model.CourierModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAreaPresenter extends BasePresenter<MyAreaActivity> {

    private AreaAdapter areaAdapter;
    private List<AreaDetailBean> areaList;

    @Override
    protected void onCreateView(@NonNull MyAreaActivity view) {
        super.onCreateView(view);

        areaAdapter = new AreaAdapter(getView());
        getView().addHeader(areaAdapter);
        getView().getRecycle().setAdapter(areaAdapter);

        getArea();
    }

    public void getArea() {
        CourierModel.getCourierArea(CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<List<AreaDetailBean>>() {
                    @Override
                    public void onNext(List<AreaDetailBean> areaDetailBeans) {
                        super.onNext(areaDetailBeans);
                        // Clearing first keeps a reload from appending duplicates; areaList is a
                        // copy of the response.
                        areaAdapter.clear();
                        areaList = new ArrayList<>(areaDetailBeans);
                        areaAdapter.addAll(areaList);
                    }
                });
    }

    public void startAddAreaActivity() {
        ArrayList<String> existArea = new ArrayList<>();
        // areaList stays null until the area request has returned
        if (areaList != null) {
            for (AreaDetailBean bean : areaList) {
                existArea.add(bean.getAreaId());
            }
        }
        Intent intent = new Intent(getView(), AddAreaActivity.class);
        intent.putStringArrayListExtra("exist_area", existArea);
        // With no areas loaded yet the id list is sent empty.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, and any result other than RESULT_OK leaves the list as
        // it is.
        if (resultCode == Activity.RESULT_OK) getArea();
    }
}
