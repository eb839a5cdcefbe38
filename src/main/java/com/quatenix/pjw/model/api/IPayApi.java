/*
 * Declares Retrofit endpoints for the price list and for fetching Alipay and WeChat Pay
 * parameters, each returning an RxJava Observable of ResultBean.
 */
package com.quatenix.pjw.model.api;

import com.quatenix.pjw.bean.AliParamBean;
import com.quatenix.pjw.bean.PriceBean;
import com.quatenix.pjw.bean.WXParamBean;
import com.quatenix.pjw.bean.base.ResultBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * getPrice sends a bare GET with no parameters, while the two payment calls post a caller-built
 * RequestBody unchanged.
 */
public interface IPayApi {
    /**
     * 获取商品和商品价格
     *
     * @return
     */
    @GET("/api/pay/getPrice")
    Observable<ResultBean<List<PriceBean>>> getPrice();

    /**
     * 获取支付宝支付参数
     *
     * @param body
     * @return
     */
    @POST("/api/pay/alipay")
    Observable<ResultBean<AliParamBean>> getAliParam(@Body RequestBody body);

    /**
     * 获取微信支付参数
     *
     * @param body
     * @return
     */
    @POST("/api/pay/wxPay")
    Observable<ResultBean<WXParamBean>> getWxParam(@Body RequestBody body);
}
