/*
 * Static wrappers around the lock service's Retrofit interface, creating a fresh ILockApi proxy
 * from RetrofitClient on every call. Each method builds its request either from plain arguments or
 * from a HashMap that Utils.hashToJsonBody turns into a RequestBody. Every returned Observable
 * subscribes on the io scheduler and delivers on the Android main thread, and nothing is sent
 * until a caller subscribes. Replies are handled in one of three ways: returned as the raw
 * ResultBean, reduced to a Boolean that is true only for code 1, or unwrapped to their result.
 * When a result is unwrapped, a code other than 1 either completes with no item or fails with
 * IllegalStateException, depending on the method. No state is kept between calls.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.AreaLockBean;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.LockOperatorBean;
import com.quatenix.pjw.bean.OperatorBean;
import com.quatenix.pjw.bean.base.PageBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.ILockApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

//备注：网络访问的部分
//逻辑：网络访问的返回 ,逻辑是 返回的bean 进行convert,然后返回一个 observable<obj>
//注意：所有回调修改为observeOn（AndroidShedulers.mainThread()）;然后想先放到后台线程执行 subscribeOn(Schedulers.io())。
public class LockModel {
    /**
     * 前端手动提交
     * @param userIdRel1 快递员id
     * @param sockIdRel1 柜子id
     * @param type 操作者类型
     * @param operatorType 操作类型
     * @param courierCode 快递单号
     * @param receiverTel 收件人手机号
     * @param sockPower 柜子电量
     */
    public static Observable<ResultBean<LockOperatorBean>> addOperator(String userIdRel1, String sockIdRel1, String type, String operatorType,
                                                                       String courierCode, String receiverTel,String sockPower){
        // Each map entry becomes a field of the request body. The five keys put first are stored
        // even when their argument is null. courierCode and receiverTel are put only when
        // non-null, so a null there leaves the key out of the map entirely.
        HashMap<String,Object> map=new HashMap<>();
        map.put("userIdRel1",userIdRel1);
        map.put("sockIdRel1",sockIdRel1);
        map.put("type",type);
        map.put("operatorType",operatorType);
        map.put("sockPower",sockPower);
        if(courierCode!=null){
            map.put("courierCode",courierCode);
        }
        if(receiverTel!=null){
            map.put("receiverTel",receiverTel);
        }
        RequestBody body= Utils.hashToJsonBody(map);
        // The ResultBean comes back unchanged, so the subscriber must check getCode() itself.
        // Network or parsing failures arrive as onError.
        return RetrofitClient.getRetrofit().create(ILockApi.class).addOperator(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 解锁 根据柜子id调用远程更新
     * @return 成功返回true
     */
    public static Observable<Boolean> updateLock(String sockIdRel1,String operatorType){
        HashMap<String,Object> map=new HashMap<>();
        map.put("sockIdRel1",sockIdRel1);
        map.put("operatorType",operatorType);
        RequestBody body=Utils.hashToJsonBody(map);
        return RetrofitClient.getRetrofit().create(ILockApi.class).updateLock(body)
                .flatMap(new Function<ResultBean<LockOperatorBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<LockOperatorBean> bean) throws Exception {
                        // Any code other than 1 becomes false rather than an error; for example,
                        // code 0 emits false and then completes. Only transport or parsing
                        // failures reach onError.
                        return Observable.fromArray(bean.getCode()==1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 向注册队列查询 子设备 总设备
     */
    public static Observable<ResultBean<List<LockBean>>> selectRegister(String userId){
        // No mapping is done, so the subscriber receives the whole ResultBean with its LockBean
        // list and checks the code itself.
        return RetrofitClient.getRetrofit().create(ILockApi.class).selectRegister(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 根据slock id 查询子设备 总设备
     */
    public static Observable<List<AreaLockBean>> selectLockById(String slockId){
        return RetrofitClient.getRetrofit().create(ILockApi.class).selectBySlockId(slockId)
                .filter(new Predicate<ResultBean<List<AreaLockBean>>>() {
                    @Override
                    public boolean test(ResultBean<List<AreaLockBean>> bean) throws Exception {
                        // Replies whose code is not 1 are dropped here, so the stream completes
                        // with no item and no error. A subscriber must treat onComplete without
                        // onNext as the failure case.
                        return bean.getCode()==1;
                    }
                })
                .flatMap(new Function<ResultBean<List<AreaLockBean>>, Observable<List<AreaLockBean>>>() {
                    @Override
                    public Observable<List<AreaLockBean>> apply(ResultBean<List<AreaLockBean>> bean) throws Exception {
                        // fromArray with a single argument emits just that list and then
                        // completes, stripping the ResultBean wrapper.
                        return Observable.fromArray(bean.getResult());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 提交总设备mac地址
     */
    public static Observable<ResultBean<LockBean>> updateMaster(String sockId, String initCode, String sockMaster){
        // sockId, initCode and sockMaster are sent together in one body. The caller gets the raw
        // ResultBean and decides success from its code.
        HashMap<String,Object> map=new HashMap<>();
        map.put("sockId",sockId);
        map.put("initCode",initCode);
        map.put("sockMaster",sockMaster);
        return RetrofitClient.getRetrofit().create(ILockApi.class).updateMaster(Utils.hashToJsonBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 判断用户是否输入的是正确的初始码
     * @return 正确返回true
     */
    public static Observable<Boolean> judgeInitCode(String sockId, String initCode){
        HashMap<String,Object> map=new HashMap<>();
        map.put("sockId",sockId);
        map.put("initCode",initCode);
        return RetrofitClient.getRetrofit().create(ILockApi.class).judgeInitCode(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<LockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<LockBean> lockBeanResultBean) throws Exception {
                        // True only for code 1, so a rejected init code and any other non-1 code
                        // both emit false instead of failing.
                        return Observable.fromArray(lockBeanResultBean.getCode()==1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 用户列表
     */
    public static Observable<PageBean<OperatorBean>> getUserOperator(String userId, int page, int pageSize){
        CUtil.LogD("userId:"+userId+",page:"+page+",pageSize"+pageSize);
        return RetrofitClient.getRetrofit().create(ILockApi.class).getUserOperator(userId,page,pageSize)
                .flatMap(new Function<ResultBean<PageBean<OperatorBean>>, Observable<PageBean<OperatorBean>>>() {
                    @Override
                    public Observable<PageBean<OperatorBean>> apply(ResultBean<PageBean<OperatorBean>> bean)
                            throws Exception {
                        // Success needs code 1 and a non-null results list inside the page. An
                        // empty but non-null list still counts as success and is emitted. Anything
                        // else fails with IllegalStateException carrying the code; for example,
                        // code 0 gives the message "code 0".
                        if(bean.getCode()==1&&bean.getResult().getResults()!=null){
                            return Observable.fromArray(bean.getResult());
                        }
                        return Observable.error(new IllegalStateException("code " + bean.getCode()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 快递员任务记录分页查询
     */
    public static Observable<PageBean<OperatorBean>> getCourierOperator(String userId, int page, int pageSize){
        CUtil.LogD("userId:"+userId+",page:"+page+",pageSize"+pageSize);
        return RetrofitClient.getRetrofit().create(ILockApi.class).getCourierOperator(userId,page,pageSize)
                .flatMap(new Function<ResultBean<PageBean<OperatorBean>>, Observable<PageBean<OperatorBean>>>() {
                    @Override
                    public Observable<PageBean<OperatorBean>> apply(ResultBean<PageBean<OperatorBean>> bean)
                            throws Exception {
                        // Same acceptance rule as getUserOperator: code 1 with a non-null results
                        // list emits the whole PageBean, and anything else fails with the code in
                        // the message.
                        if(bean.getCode()==1&&bean.getResult().getResults()!=null){
                            return Observable.fromArray(bean.getResult());
                        }
                        return Observable.error(new IllegalStateException("code " + bean.getCode()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取快递员未归还快递信息
     */
    public static Observable<List<OperatorBean>> getCourierNoOperator(String userId){
        CUtil.LogD("userId:"+userId);
        return RetrofitClient.getRetrofit().create(ILockApi.class).getCourierNoOperator(userId)
                .flatMap(new Function<ResultBean<List<OperatorBean>>, Observable<List<OperatorBean>>>() {
                    @Override
                    public Observable<List<OperatorBean>> apply(ResultBean<List<OperatorBean>> bean)
                            throws Exception {
                        // Here the result is the list itself, not a page, so only the result is
                        // null-checked, and an empty list counts as success.
                        if(bean.getCode()==1&&bean.getResult()!=null){
                            return Observable.fromArray(bean.getResult());
                        }
                        return Observable.error(new IllegalStateException("code " + bean.getCode()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 获取对应快递站的柜子
     */
    public static Observable<List<LockBean>> getLockByAreaId(String areaId){
        // Asks for page 1 with a page size of 100000, so a single call returns every locker for
        // the area instead of one page of them. The PageBean wrapper is then dropped and only its
        // results list is emitted.
        return RetrofitClient.getRetrofit().create(ILockApi.class).getLockByAreaId(1,100000,areaId)
                .filter(new Predicate<ResultBean<PageBean<LockBean>>>() {
                    @Override
                    public boolean test(ResultBean<PageBean<LockBean>> bean) throws Exception {
                        // Non-1 codes are filtered out, so the stream completes with no list and
                        // no error.
                        return bean.getCode()==1;
                    }
                })
                .flatMap(new Function<ResultBean<PageBean<LockBean>>, Observable<List<LockBean>>>() {
                    @Override
                    public Observable<List<LockBean>> apply(ResultBean<PageBean<LockBean>> bean)
                            throws Exception {
                        return Observable.fromArray(bean.getResult().getResults());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 查询快递回收记录
     */
    public static Observable<PageBean<OperatorBean>> getCourierRecycle(String userId, int page,int pageSize){
           // The fourth argument is always the fixed "2"; callers only choose the user and the
           // paging. A code-1 reply with a non-null results list emits the page, and anything else
           // fails with IllegalStateException.
           return RetrofitClient.getRetrofit().create(ILockApi.class).getCourierRecycle(userId,page,pageSize, "2")
                   .flatMap(new Function<ResultBean<PageBean<OperatorBean>>, Observable<PageBean<OperatorBean>>>() {
                       @Override
                       public Observable<PageBean<OperatorBean>> apply(ResultBean<PageBean<OperatorBean>> bean)
                               throws Exception {
                           if(bean.getCode()==1&&bean.getResult().getResults()!=null){
                               return Observable.fromArray(bean.getResult());
                           }
                           return Observable.error(new IllegalStateException("code " + bean.getCode()));
                       }
                   })
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 存储快递回收信息
     * @param userIdRel1 快递员id
     * @param sockIdRel1 柜子id
     * @param courierCode 快递单号
     * @param receiverTel 手机号
     * @param sockPower 电量
     * @param isCommon 是否明日达
     * @return true写入成功
     */
    public static Observable<Boolean> getExpressBack(String userIdRel1, String sockIdRel1, String courierCode,
                                                     String receiverTel,String sockPower,Integer isCommon){
        HashMap<String,Object> map=new HashMap<>();
        map.put("userIdRel1",userIdRel1);
        map.put("sockIdRel1",sockIdRel1);
        // Unlike addOperator, where the caller supplies them, type and operatorType are fixed here
        // to "0" and "2".
        map.put("type","0");
        map.put("operatorType","2");
        map.put("courierCode",courierCode);
        map.put("receiverTel",receiverTel);
        map.put("sockPower",sockPower);
        // isCommon is an Integer and is put into the map even when null; the other values are also
        // stored without null checks.
        map.put("isCommon",isCommon);
        return RetrofitClient.getRetrofit().create(ILockApi.class).getExpressBack(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<OperatorBean>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(ResultBean<OperatorBean> bean) throws Exception {
                        // Maps the reply code to a Boolean: 1 gives true and anything else gives
                        // false, so server rejections never reach onError.
                        if(bean.getCode()!=1){
                          return   Observable.fromArray(false);
                        }
                        return Observable.fromArray(true);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
