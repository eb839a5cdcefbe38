/*
 * Declares Retrofit endpoints for querying a community's floors, buildings or rooms by grade and
 * for changing a room's master. Each returns an RxJava Observable of ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.RoomBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * queryFloor and queryUnitOrRoom call the same path and both send the area id under areaIdRoom.
 * They differ only in the extra parentId parameter, so the server sees the same request apart from
 * that key.
 */
public interface IRoomApi {

    /**
     * 获取楼层
     *
     * @param areaId
     * @param roomGrade
     * @return
     */
    @GET("/api/newRoom/selectByOther")
    Observable<ResultBean<List<RoomBean>>> queryFloor(@Query("areaIdRoom") String areaId,
                                                      @Query("roomGrade") int roomGrade);

    /**
     * 获取楼栋或户号
     *
     * @param areaId
     * @param roomGrade
     * @param parentId
     * @return
     */
    @GET("/api/newRoom/selectByOther")
    Observable<ResultBean<List<RoomBean>>> queryUnitOrRoom(@Query("areaIdRoom") String areaId,
                                                           @Query("roomGrade") int roomGrade,
                                                           @Query("parentId") int parentId);

    /**
     * 修改户主
     *
     * @param body
     * @return
     */
    @POST("/api/newRoom/updateByMaster")
    Observable<ResultBean<RoomBean>> updateMaster(@Body RequestBody body);
}
