/*
 * Declares Retrofit endpoints that list a user's rooms with or without details, look up room links
 * by room id, and add or delete user-room links. Each returns an RxJava Observable of ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.RoomDetailBean;
import com.quatenix.pjw.bean.UserRoomBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * selectByUserId and selectByUserRoom call the same path and differ only in sending userId or
 * roomId as the query key, so the server tells the two lookups apart by which key is present. A
 * null argument is left out of the URL entirely.
 */
public interface IUserRoomApi {
    /**
     * 查询用户所有户号详情
     *
     * @param userId
     * @return
     */
    @GET("/api/userRoom/selectByUserRoomAll")
    Observable<ResultBean<List<RoomDetailBean>>> selectByUserRoomAll(@Query("userId") String userId);

    /**
     * 查询用户所有户号
     *
     * @param userId
     * @return
     */
    @GET("/api/userRoom/selectByUserRoom")
    Observable<ResultBean<List<UserRoomBean>>> selectByUserId(@Query("userId") String userId);

    /**
     * 根据户号编号查询
     *
     * @param roomId
     * @return
     */
    @GET("/api/userRoom/selectByUserRoom")
    Observable<ResultBean<List<UserRoomBean>>> selectByUserRoom(@Query("roomId") String roomId);

    /**
     * 指定户号
     *
     * @param body
     * @return
     */
    @POST("/api/userRoom/addUserRoom")
    Observable<ResultBean<UserRoomBean>> addUserRoom(@Body RequestBody body);


    /**
     * 删除户号
     *
     * @param body
     * @return
     */
    @POST("/api/userRoom/deleteByAll")
    Observable<ResultBean<UserRoomBean>> deleteUserAndRoom(@Body RequestBody body);
}
