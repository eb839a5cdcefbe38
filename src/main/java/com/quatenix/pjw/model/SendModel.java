/*
 * Send-record requests: writing a send record and paging through message records. Each call goes
 * through a fresh ISendApi proxy from RetrofitClient, subscribes on the io scheduler and delivers
 * on the Android main thread. addSend reduces the server reply to a Boolean, while getMessage
 * unwraps the page and turns a failed reply into an error.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.MessageDetailBean;
import com.quatenix.pjw.bean.SendRecordBean;
import com.quatenix.pjw.bean.base.PageBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.ISendApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

//备注：网络访问的部分
//逻辑：网络访问的返回 ,逻辑是 返回的bean 进行convert,然后返回一个 observable<obj>
//注意：所有回调修改为observeOn（AndroidShedulers.mainThread());然后想先放到后台线程执行 subscribeOn(Schedulers.io());
public class SendModel {
    /**
     * 发件的信息
     * @param sendTel 发送方手机号码
     * @param receiveTel 接收方手机号码
     * @param expressNum 快递单号
     * @param sendStatus 发送状态
     * @param sendType 发送类型
     * @param sockName 柜子名称
     * @return true说明写入成功，false代表 失败
     */
    public static  Observable<Boolean>  addSend(String sendTel,String receiveTel, String expressNum , String sendStatus,
                                                String sendType ,String sockName){
        // All six keys are always put into the map, null arguments included. Unlike addOperator in
        // LockModel, no key is skipped.
        HashMap<String,Object> map=new HashMap<>();
        map.put("sendTel",sendTel);
        map.put("receiveTel",receiveTel);
        map.put("expressNum",expressNum);
        map.put("sendStatus",sendStatus);
        map.put("sendType",sendType);
        map.put("sockName",sockName);
        return RetrofitClient.getRetrofit().create(ISendApi.class).addSend(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<SendRecordBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<SendRecordBean> bean) throws Exception {
                        // Code 1 gives true and any other code gives false; only transport or
                        // parsing failures reach onError.
                        return Observable.fromArray(bean.getCode()==1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    };

    /**
     * 查看留言记录
     */
    public static  Observable<PageBean<MessageDetailBean>> getMessage(String userId,int page,int pageSize){
        return RetrofitClient.getRetrofit().create(ISendApi.class).getMessage(userId,page,pageSize)
                .flatMap(new Function<ResultBean<PageBean<MessageDetailBean>>, Observable<PageBean<MessageDetailBean>>>() {
                    @Override
                    public Observable<PageBean<MessageDetailBean>> apply(ResultBean<PageBean<MessageDetailBean>> bean)
                            throws Exception {
                        // Needs code 1 and a non-null results list in the page, and an empty list
                        // still passes. Anything else fails with IllegalStateException; for
                        // example, code 0 gives the message "code 0".
                        if(bean.getCode()==1&&bean.getResult().getResults()!=null){
                            return Observable.fromArray(bean.getResult());
                        }
                        return Observable.error(new IllegalStateException("code " + bean.getCode()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    };

}
