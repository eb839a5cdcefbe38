/*
 * Declares Retrofit endpoints to post a send record and to page through messages, returning RxJava
 * Observables of ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.MessageDetailBean;
import com.quatenix.pjw.bean.SendRecordBean;
import com.quatenix.pjw.bean.base.PageBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getMessage sends its userId argument as the receiveTel query parameter, with paging under page
 * and pagesize.
 */
public interface ISendApi {

    /**
     * 发送消息
     *
     * @param body
     * @return
     */
    @POST("/api/send/addSend")
    Observable<ResultBean<SendRecordBean>> addSend(@Body RequestBody body);

    /**
     * 获取消息
     *
     * @param userId
     * @param page
     * @param pageSize
     * @return
     */
    @GET("/api/send/selectByUserId")
    Observable<ResultBean<PageBean<MessageDetailBean>>> getMessage(@Query("receiveTel") String userId,
                                                                   @Query("page") int page,
                                                                   @Query("pagesize") int pageSize);
}
