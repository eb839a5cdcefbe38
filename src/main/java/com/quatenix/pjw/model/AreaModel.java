/*
 * Fetches areas through IAreaApi on the io scheduler and delivers them on the main thread. The
 * single-area lookup drops unsuccessful or empty answers, so the caller then gets only completion.
 * The city lookup turns a non-1 code or null result into an empty list; network errors still
 * arrive as onError.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.AreaBean;
import com.quatenix.pjw.model.api.IAreaApi;
import com.quatenix.pjw.model.base.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Area lookups.
 */
public class AreaModel {

    /**
     * 根据id获取区域，列表第一项为该区域本身；没有时不发送
     */
    public static Observable<AreaBean> getAreaById(String areaId) {
        // Example: code 1 with results [A, B] emits A, while code 0 or an empty list emits nothing
        // and just completes.
        return RetrofitClient.getRetrofit().create(IAreaApi.class).getAreaById(areaId)
                .filter(bean -> bean.getCode() == 1 && bean.getResult() != null && bean.getResult().size() > 0)
                .map(bean -> bean.getResult().get(0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取某城市的小区
     */
    public static Observable<List<AreaBean>> getAreaByCity(String province, String city) {
        // A code other than 1 gives the same empty list as an area with no compounds.
        return RetrofitClient.getRetrofit().create(IAreaApi.class).getAreaByCity(province, city)
                .map(bean -> bean.getCode() == 1 && bean.getResult() != null
                        ? bean.getResult() : new ArrayList<AreaBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
