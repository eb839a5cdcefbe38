/*
 * Declares a single Retrofit GET that looks up a user's details by phone number, sent as the
 * telNum query parameter.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.UserDetailBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IUserApi {

    /**
     * 获取用户信息
     *
     * @param tel
     * @return
     */
    @GET("/api/user/selectByTelNum")
    Observable<ResultBean<UserDetailBean>> getUserByTel(@Query("telNum") String tel);
}
