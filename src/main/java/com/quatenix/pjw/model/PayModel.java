/*
 * Payment requests: fetching the current price, getting WeChat and Alipay parameters from the
 * server, and running an Alipay payment through AliHandler. Each server call builds a fresh
 * IPayApi proxy from RetrofitClient, and payByAli wraps the AliHandler call in its own Observable.
 * All of the streams run on the io scheduler and deliver on the Android main thread. The methods
 * share no state.
 */
package com.quatenix.pjw.model;

import android.app.Activity;

import com.quatenix.pjw.bean.AliParamBean;
import com.quatenix.pjw.bean.PriceBean;
import com.quatenix.pjw.bean.WXParamBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.IPayApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;
import com.quatenix.pjw.util.pay.AliHandler;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//备注：网络访问的部分
//逻辑：网络访问的返回 ,逻辑是 返回的bean 进行convert,然后返回一个 observable<obj>
//注意：所有回调修改为observeOn（AndroidShedulers.mainThread());然后想先放到后台线程执行 subscribeOn(Schedulers.io());
public class PayModel {
    /**
     * 获取最新的价格
     */
    public static Observable<PriceBean> getPrice(){
        return RetrofitClient.getRetrofit().create(IPayApi.class).getPrice()
                .flatMap(new Function<ResultBean<List<PriceBean>>, Observable<PriceBean>>() {
                    @Override
                    public Observable<PriceBean> apply(ResultBean<List<PriceBean>> bean)
                            throws Exception {
                        // Only the first entry of the returned list is used; for example, a list
                        // of three PriceBean emits only index 0. A non-1 code, a null list or an
                        // empty list all end in IllegalStateException with the code.
                        if(bean.getCode()==1&&bean.getResult()!=null&&bean.getResult().size()!=0){
                            return Observable.fromArray(bean.getResult().get(0));
                        }
                        return Observable.error(new IllegalStateException("code " + bean.getCode()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取微信prepayid
     */
    public static Observable<WXParamBean> getWXParam(){
        HashMap<String,Object> map=new HashMap<>();
        // The device IP from CUtil.getIPAddress is the only field sent. It is fetched a second
        // time for the log line below.
        map.put("ip", CUtil.getIPAddress());
        CUtil.LogD(CUtil.getIPAddress());
        return RetrofitClient.getRetrofit().create(IPayApi.class).getWxParam(Utils.hashToJsonBody(map))
                .filter(new Predicate<ResultBean<WXParamBean>>() {
                    @Override
                    public boolean test(ResultBean<WXParamBean> bean) throws Exception {
                        // A non-1 code is dropped, so the stream completes with no WXParamBean and
                        // no error.
                        return bean.getCode()==1;
                    }
                })
                .flatMap(new Function<ResultBean<WXParamBean>, Observable<WXParamBean>>() {
                    @Override
                    public Observable<WXParamBean> apply(ResultBean<WXParamBean> bean) throws Exception {
                        return Observable.fromArray(bean.getResult());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取支付宝参数
     */
    public static Observable<AliParamBean> getAliParam(){
        HashMap<String,Object> map=new HashMap<>();
        // isCommon is always sent as 0, so callers cannot choose it through this method.
        map.put("isCommon",0);
        return RetrofitClient.getRetrofit().create(IPayApi.class).getAliParam(Utils.hashToJsonBody(map))
                .filter(new Predicate<ResultBean<AliParamBean>>() {
                    @Override
                    public boolean test(ResultBean<AliParamBean> bean) throws Exception {
                        // As in getWXParam, a non-1 code ends the stream empty instead of with an
                        // error.
                        return bean.getCode()==1;
                    }
                })
                .flatMap(new Function<ResultBean<AliParamBean>, Observable<AliParamBean>>() {
                    @Override   
                    public Observable<AliParamBean> apply(ResultBean<AliParamBean> bean) throws Exception {
                        return Observable.fromArray(bean.getResult());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 调用支付宝支付
     */
    public static Observable<Map<String,String>> payByAli(final Activity activity, final String tradeInfo){
        // Observable.create defers the AliHandler pay call until subscription, so subscribeOn
        // moves it onto an io thread. Its result map is then delivered on the main thread.
        return Observable.create(new ObservableOnSubscribe<Map<String, String>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, String>> e) throws Exception {
                try {
                    e.onNext(AliHandler.getInstance().pay(activity, tradeInfo));
                } catch (UnsupportedEncodingException e1) {
                    // An UnsupportedEncodingException is only printed, so no map is emitted but
                    // the stream still completes. Other exceptions thrown inside subscribe reach
                    // onError through Observable.create.
                    e1.printStackTrace();
                }
                // onComplete runs whether or not a map was emitted, so subscribers cannot assume
                // an item arrived.
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
