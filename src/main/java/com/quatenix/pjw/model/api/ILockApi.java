/*
 * Declares Retrofit endpoints for lockers (the sock paths) and for the operator records of parcels
 * placed in or taken from them. GET methods turn their arguments into query parameters and return
 * either a PageBean page or a plain list. POST methods send a caller-built RequestBody to take
 * parcels back, add operator records, check a lock's initial code, and update the bound master or
 * binding. Every method returns an RxJava Observable of ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.AreaLockBean;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.LockOperatorBean;
import com.quatenix.pjw.bean.OperatorBean;
import com.quatenix.pjw.bean.base.PageBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paged queries send page and size as ints converted to text. getLockByAreaId names the size key
 * pageSize, while the three operator queries name it pagesize; each key goes out exactly as
 * written, so renaming one changes what the server receives. getCourierNoOperator and
 * selectRegister are unpaged and return the whole list in one response. selectBySlockId sends its
 * argument under sockId. getCourierRecycle adds operatorType as a string filter, and Retrofit
 * leaves a null operatorType out of the URL.
 */
public interface ILockApi {

    /**
     * 获取指定小区的集中柜
     *
     * @param page
     * @param pageSize
     * @param areaId
     * @return
     */
    @GET("/api/sock/selectSockByAreaId")
    Observable<ResultBean<PageBean<LockBean>>> getLockByAreaId(@Query("page") int page,
                                                               @Query("pageSize") int pageSize,
                                                               @Query("areaId") String areaId);

    /**
     * 获取快递员有用信息
     *
     * @param userId
     * @return
     */
    @GET("/api/operator/selectOperatorToUserId1")
    Observable<ResultBean<PageBean<OperatorBean>>> getCourierOperator(@Query("userId") String userId,
                                                                      @Query("page") int page,
                                                                      @Query("pagesize") int pageSize);

    /**
     * 更多-各种类型的快递
     *
     * @param userId
     * @return
     */
    @GET("/api/operator/selectOperatorToCommon")
    Observable<ResultBean<PageBean<OperatorBean>>> getCourierRecycle(@Query("userId") String userId,
                                                                     @Query("page") int page,
                                                                     @Query("pagesize") int pageSize,
                                                                     @Query("operatorType") String operatorType);

    /**
     * 获取没有开箱的快件
     *
     * @param userId
     * @return
     */
    @GET("/api/operator/selectOperatorToUserId2")
    Observable<ResultBean<List<OperatorBean>>> getCourierNoOperator(@Query("userId") String userId);

    /**
     * 获取用户快件信息
     *
     * @param userId
     * @return
     */
    @GET("/api/operator/selectOperatorToUserId")
    Observable<ResultBean<PageBean<OperatorBean>>> getUserOperator(@Query("userId") String userId,
                                                                   @Query("page") int page,
                                                                   @Query("pagesize") int pageSize);

    /**
     * 获取指定区域有注册码的锁列表
     *
     * @param areaId
     * @return
     */
    @GET("/api/sock/selectByegister")
    Observable<ResultBean<List<LockBean>>> selectRegister(@Query("areaId") String areaId);


    /**
     * 根据锁id查询锁信息
     *
     * @param slockId
     * @return
     */
    @GET("/api/sock/selectBySlockIdToLike")
    Observable<ResultBean<List<AreaLockBean>>> selectBySlockId(@Query("sockId") String slockId);


    /**
     * 快递员取件
     *
     * @param body
     * @return
     */
    @POST("/api/operator/courierGetBack")
    Observable<ResultBean<OperatorBean>> getExpressBack(@Body RequestBody body);


    /**
     * 添加递件信息
     *
     * @param body
     * @return
     */
    @POST("/api/operator/addOperator")
    Observable<ResultBean<LockOperatorBean>> addOperator(@Body RequestBody body);

    /**
     * 校验锁的初始码
     *
     * @param body
     * @return
     */
    @POST("/api/sock/selectBySlockAndInitCode")
    Observable<ResultBean<LockBean>> judgeInitCode(@Body RequestBody body);

    /**
     * 更新集中柜的绑定用户
     *
     * @param body
     * @return
     */
    @POST("/api/sock/updateMaster")
    Observable<ResultBean<LockBean>> updateMaster(@Body RequestBody body);

    /**
     * 更新绑定信息
     *
     * @param body
     * @return
     */
    @POST("/api/operator/updateBySockId")
    Observable<ResultBean<LockOperatorBean>> updateLock(@Body RequestBody body);
}
