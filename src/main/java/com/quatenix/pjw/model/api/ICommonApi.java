/*
 * Declares Retrofit POST endpoints for login, SMS codes, code checks and message pushes. Each
 * sends a caller-built okhttp RequestBody unchanged as the request body and returns an RxJava
 * Observable.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.CodeBean;
import com.quatenix.pjw.bean.MessageBean;
import com.quatenix.pjw.bean.TelMessageBean;
import com.quatenix.pjw.bean.UserBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only login yields its bean directly instead of inside a ResultBean, so its response is parsed
 * straight into UserBean. Callers must set each body's content type and field names themselves,
 * since nothing here encodes them.
 */
public interface ICommonApi {

    /**
     * 登录接口
     *
     * @param body
     * @return
     */
    @POST("/login")
    Observable<UserBean> login(@Body RequestBody body);


    /**
     * 获取验证码
     *
     * @param body
     * @return
     */
    @POST("/sendSMS")
    Observable<ResultBean<CodeBean>> sendSMS(@Body RequestBody body);

    /**
     * 发送消息到手机
     *
     * @param body
     * @return
     */
    @POST("/sendSMSContent")
    Observable<ResultBean<TelMessageBean>> sendSMSContent(@Body RequestBody body);

    /**
     * 验证码验证
     *
     * @param body
     * @return
     */
    @POST("/verifyCode")
    Observable<ResultBean<CodeBean>> verifyCode(@Body RequestBody body);

    /**
     * 消息推送给用户
     *
     * @param body
     * @return
     */
    @POST("/sendMessage")
    Observable<ResultBean<MessageBean>> sendMessage(@Body RequestBody body);

    /**
     * 微信消息推送
     *
     * @param body
     * @return
     */
    @POST("/sendWeiXin")
    Observable<ResultBean<String>> sendWXCommon(@Body RequestBody body);
}
