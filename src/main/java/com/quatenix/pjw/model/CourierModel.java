/*
 * Wraps ICourierApi calls for courier sign-up and courier areas, each run on the io scheduler and
 * delivered on the main thread. applyCourier and selectCourier pass the whole ResultBean through
 * so callers see code and message. applyRegister and addUserArea reduce it to code == 1.
 * getCourierArea yields a list that is empty on any non-success answer.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.AreaDetailBean;
import com.quatenix.pjw.bean.CourierBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.ICourierApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Courier applications and courier areas. courierStatus: 0 applied, 1 approved, 2 refused.
 */
public class CourierModel {

    /**
     * Builds a new proxy from the shared Retrofit on each call; every request still gets the token
     * header from the client's interceptor.
     */
    private static ICourierApi api() {
        return RetrofitClient.getRetrofit().create(ICourierApi.class);
    }

    /**
     * 申请成为快递员
     */
    public static Observable<ResultBean<CourierBean>> applyCourier(String userId, String name, String company,
                                                                   String workNum, int status) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("courierId", userId);
        map.put("courierName", name);
        map.put("courierCompany", company);
        map.put("courierWorknum", workNum);
        // Sent as an int, unlike courierType in applyRegister, which is the String "2".
        map.put("courierStatus", status);
        return api().applyCourier(Utils.hashToJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 申请成为入户快递员（courierType 置为 "2" 待审核）
     */
    public static Observable<Boolean> applyRegister(String userId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("courierId", userId);
        // Goes through updateCourier rather than an apply call; only courierId and courierType are
        // sent.
        map.put("courierType", "2");
        return api().updateCourier(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询指定状态的快递员，code 1 表示存在
     */
    public static Observable<ResultBean<CourierBean>> selectCourier(String userId, int status) {
        // The arguments go straight to the API method; no body map is built here.
        return api().selectCourier(userId, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 快递员的区域（含区域内的柜子）
     */
    public static Observable<List<AreaDetailBean>> getCourierArea(String userId) {
        // Example: code 1 with a null result gives an empty list, as does code 0; only code 1 with
        // a list passes that list on.
        return api().getCourierArea(userId)
                .map(bean -> bean.getCode() == 1 && bean.getResult() != null
                        ? bean.getResult() : new ArrayList<AreaDetailBean>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 添加快递员区域
     */
    public static Observable<Boolean> addUserArea(String userId, String areaId) {
        // Relation keys: the courier's id goes under userIdRel and the area's id under areaIdRel.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userIdRel", userId);
        map.put("areaIdRel", areaId);
        return api().addUserArea(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
