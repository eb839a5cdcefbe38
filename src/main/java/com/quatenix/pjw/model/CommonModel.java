/*
 * Builds request bodies from HashMaps via Utils.hashToJsonBody and sends them through ICommonApi.
 * Every call subscribes on the io scheduler and observes on the main thread. All calls but login
 * reduce the answer to code == 1; login passes the UserBean on whole for the caller to check its
 * token.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.UserBean;
import com.quatenix.pjw.model.api.ICommonApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Sign-in, SMS and message pushes. Boolean answers are true when the code is 1.
 */
public class CommonModel {

    /**
     * Builds a new ICommonApi proxy from the shared Retrofit on every call; no proxy is kept.
     */
    private static ICommonApi api() {
        return RetrofitClient.getRetrofit().create(ICommonApi.class);
    }

    /**
     * 推送消息给用户
     */
    public static Observable<Boolean> sendMessage(String content, String tel) {
        // Keys must match the names the server expects; the map is passed whole to
        // Utils.hashToJsonBody.
        HashMap<String, Object> map = new HashMap<>();
        map.put("content", content);
        map.put("telNum", tel);
        // Any code other than 1 becomes false; a network failure skips this map and still arrives
        // as onError, not as false.
        return api().sendMessage(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 微信服务通知：快递员手机号与小区名
     */
    public static Observable<Boolean> sendWXCommon(String openId, String courierTel, String areaName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("courierTel", courierTel);
        map.put("areaName", areaName);
        // openId goes into the map as given, even when null.
        return api().sendWXCommon(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 给收件人发短信
     * @param tel 收件人手机号
     * @param sockName 柜子名称
     * @param courierTel 快递员手机号
     * @param courierCode 快递单号
     * @param areaName 小区名称
     */
    public static Observable<Boolean> sendSMSContent(String tel, String sockName, String courierTel,
                                                     String courierCode, String areaName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", tel);
        map.put("sockName", sockName);
        map.put("courierTel", courierTel);
        map.put("courierCode", courierCode);
        map.put("areaName", areaName);
        // Returns true only when the server answers code 1 for this recipient.
        return api().sendSMSContent(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取验证码
     */
    public static Observable<Boolean> sendSMS(String tel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", tel);
        return api().sendSMS(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 校验验证码
     */
    public static Observable<Boolean> verifyCode(String tel, String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", tel);
        map.put("code", code);
        // true means code 1 for this phone and code pair; any other code is false.
        return api().verifyCode(Utils.hashToJsonBody(map))
                .map(bean -> bean.getCode() == 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 登录（验证码通过后），返回的token为空表示被拒绝
     */
    public static Observable<UserBean> login(String tel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("telNum", tel);
        // Unlike the other calls there is no map step, so the caller gets the UserBean itself and
        // decides on its token.
        return api().login(Utils.hashToJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
