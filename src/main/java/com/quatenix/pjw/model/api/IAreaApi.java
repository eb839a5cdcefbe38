/*
 * Declares the Retrofit endpoints for area lookups as GET requests whose arguments become query
 * parameters. Each call returns an RxJava Observable of a ResultBean wrapping a list of AreaBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.AreaBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both paths begin with a slash, so Retrofit resolves them against the base URL's host.
 */
public interface IAreaApi {
    /**
     * 获取城市
     *
     * @param province
     * @return
     */
    @GET("/api/area/selectByAreaThree")
    Observable<ResultBean<List<AreaBean>>> getAreaByCity(@Query("areaProvince") String province,
                                                              @Query("areaCity") String city);

    /**
     * 获取区或街道
     *
     * @param areaId
     * @return
     */
    @GET("/api/area/selectByAreaId")
    Observable<ResultBean<List<AreaBean>>> getAreaById(@Query("areaIdRel") String areaId);

}
