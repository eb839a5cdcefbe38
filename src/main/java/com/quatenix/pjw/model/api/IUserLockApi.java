/*
 * Declares Retrofit endpoints for user permissions on lockers: lookups by user, by lock or by
 * both, and a check of an operator's permission and open count. POST calls update open counts, add
 * room or temporary grants, and delete grants. GET arguments become query parameters, POST calls
 * send a caller-built RequestBody unchanged, and each method returns an RxJava Observable of
 * ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.UserLockBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * selectByUserId yields one RoomLockBean, while selectByLockId and selectUserAndSlock yield lists
 * of UserLockBean. selectMaster sends userType as an int and the ids under sockIdRel and
 * userIdRel. Argument order must match these positions, since two of the three are plain strings
 * and the compiler will not catch a swap.
 */
public interface IUserLockApi {

    /**
     * 获取用户有权限锁
     *
     * @param userId
     * @return
     */
    @GET("/api/userSlock/selectByUserId")
    Observable<ResultBean<RoomLockBean>> selectByUserId(@Query("userId") String userId);

    /**
     * 校验开锁操作人权限和次数
     *
     * @param sockId
     * @param userType
     * @param userId
     * @return
     */
    @GET("/api/userSlock/selectMaster")
    Observable<ResultBean<UserLockBean>> selectMaster(@Query("sockIdRel") String sockId,
                                                      @Query("userType") int userType,
                                                      @Query("userIdRel") String userId);

    /**
     * 更新锁的次数
     *
     * @param body
     * @return
     */
    @POST("/api/userSlock/updateOpenNum")
    Observable<ResultBean<UserLockBean>> updateOpenNum(@Body RequestBody body);

    /**
     * 增加户号指定授权
     *
     * @param body
     * @return
     */
    @POST("/api/userSlock/addUserSlock")
    Observable<ResultBean<UserLockBean>> addUserLock(@Body RequestBody body);

    /**
     * 添加临时授权
     *
     * @param body
     * @return
     */
    @POST("/api/userSlock/addUserToOpenNum")
    Observable<ResultBean<UserLockBean>> addCasualUser(@Body RequestBody body);

    /**
     * 删除户号锁授权
     *
     * @param body
     * @return
     */
    @POST("/api/userSlock/deleteAll")
    Observable<ResultBean<UserLockBean>> deleteAll(@Body RequestBody body);


    /**
     * 删除用户锁权限
     *
     * @param body
     * @return
     */
    @POST("/api/userSlock/delete")
    Observable<ResultBean<UserLockBean>> deleteUserLock(@Body RequestBody body);


    /**
     * 根据集中柜id获取用户授权信息
     * @param sockId
     * @return
     */
    @GET("/api/userSlock/selectBySockId")
    Observable<ResultBean<List<UserLockBean>>> selectByLockId(@Query("sockIdRel") String sockId);

    /**
     * 删除户主并新增
     * @param body
     * @return
     */
    @POST("/api/userSlock/deleteAndAdd")
    Observable<ResultBean<UserLockBean>> deleteMaster(@Body RequestBody body);

    /**
     * 根据用户和锁校验用户权限
     * @param userIdRel
     * @param sockIdRel
     * @return
     */
    @GET("/api/userSlock/selectUserAndSlock")
    Observable<ResultBean<List<UserLockBean>>> selectUserAndSlock(@Query("userIdRel")String userIdRel,
                                                                  @Query("sockIdRel")String sockIdRel);

}
