/*
 * Fetches user details for a tel value through IUserApi, runs the request on the io scheduler and
 * delivers the unfiltered ResultBean on the Android main thread.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.UserDetailBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.IUserApi;
import com.quatenix.pjw.model.base.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserModel {

    public static Observable<ResultBean<UserDetailBean>> getUserByTel(String tel) {
        return RetrofitClient.getRetrofit().create(IUserApi.class).getUserByTel(tel).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
