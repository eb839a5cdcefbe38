/*
 * Declares Retrofit endpoints for courier applications, courier type changes and courier service
 * areas. POST calls send a prebuilt RequestBody, GET calls turn their arguments into query
 * parameters, and all return RxJava Observables of ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.AreaDetailBean;
import com.quatenix.pjw.bean.CourierAreaBean;
import com.quatenix.pjw.bean.CourierBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * selectCourier sends the user id under the courierId key and the int status as decimal text under
 * courierStatus, so one call answers both whether the user is a courier and which kind.
 * getCourierArea sends its user id as userIdRel.
 */
public interface ICourierApi {
    /**
     * 申请成为快递员
     *
     * @param body
     * @return
     */
    @POST("/api/courier/addCourier")
    Observable<ResultBean<CourierBean>> applyCourier(@Body RequestBody body);

    /**
     * 校验是不是快递员，是哪种快递员
     *
     * @param userId
     * @param status
     * @return
     */
    @GET("/api/courier/selectByIdAndStatus")
    Observable<ResultBean<CourierBean>> selectCourier(@Query("courierId") String userId,
                                                      @Query("courierStatus") int status);

    /**
     * 修改成为集中柜快递员或入户快递员
     *
     * @param body
     * @return
     */
    @POST("/api/courier/updateByCourierIdToCourierType")
    Observable<ResultBean<CourierBean>> updateCourier(@Body RequestBody body);

    /**
     * 申请快递员区域
     *
     * @param body
     * @return
     */
    @POST("/api/courier/addUserArea")
    Observable<ResultBean<CourierAreaBean>> addUserArea(@Body RequestBody body);

    /**
     * 获取快递员区域
     *
     * @param userId
     * @return
     */
    @GET("/api/courier/selectUserArea")
    Observable<ResultBean<List<AreaDetailBean>>> getCourierArea(@Query("userIdRel") String userId);
}
