/*
 * Wraps the lock-membership endpoints of IUserLockApi in static methods that each build a fresh
 * API proxy from RetrofitClient, send one request and return an Observable that runs on the io
 * scheduler and delivers results on the Android main thread. Write operations pack their arguments
 * into a HashMap, pass it through Utils.hashToJsonBody as the request body, and reduce the reply
 * to a Boolean from its code, where 1 counts as success. Lookups either return the raw ResultBean
 * or, in selectByLockId, reshape its rows into MemberBean objects. These methods hold no state of
 * their own, so they can be called in any order.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.MemberBean;
import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.UserLockBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.IUserLockApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserLockModel {

    /**
     * Passes the raw ResultBean through unchanged, so the caller must check its code and result
     * itself; both ids go to the API exactly as given.
     */
    public static Observable<ResultBean<List<UserLockBean>>> selectUserAndSlock(String userId, String sockId) {
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).selectUserAndSlock(userId, sockId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends userIdRel, sockIdRel, userType and openNum in one body; the map keys are the field
     * names the request carries, so renaming one changes what is sent.
     */
    public static Observable<Boolean> updateOpenNum(String userId, String sockId, Integer userType, String openNum) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userIdRel", userId);
        map.put("sockIdRel", sockId);
        map.put("userType", userType);
        map.put("openNum", openNum);
        // The filter drops any response whose code is not 1, so on a rejected update this
        // Observable completes without emitting anything. Subscribers never receive false here,
        // and the comparison below can only yield true.
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).updateOpenNum(Utils.hashToJsonBody(map))
                .filter(new Predicate<ResultBean<UserLockBean>>() {
                    @Override
                    public boolean test(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return userLockBeanResultBean.getCode() == 1;
                    }
                }).flatMap(new Function<ResultBean<UserLockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return Observable.fromArray(userLockBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up the RoomLockBean for a user; the response is not filtered, so a reply with a code
     * other than 1 still reaches the subscriber.
     */
    public static Observable<ResultBean<RoomLockBean>> selectByUserId(String userId) {
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).selectByUserId(userId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Forwards lock id, user type and user id to the selectMaster endpoint in that order and
     * returns the reply unfiltered.
     */
    public static Observable<ResultBean<UserLockBean>> selectMaster(String sockId, int userType, String userId) {
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).selectMaster(sockId, userType, userId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the three values to the deleteMaster endpoint. Because there is no filter before
     * flatMap, it emits exactly one Boolean per reply: true for code 1 and false for any other
     * code, so code 0 gives false. A network failure arrives as onError instead of false.
     */
    public static Observable<Boolean> deleteAndAdd(String userId, String sockId, Integer userType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userIdRel", userId);
        map.put("sockIdRel", sockId);
        map.put("userType", userType);
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).deleteMaster(Utils.hashToJsonBody(map)).
                flatMap(new Function<ResultBean<UserLockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return Observable.fromArray(userLockBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the members of one lock and turns each UserLockBean row into a MemberBean carrying
     * user id, user type and open count. A reply whose code is not 1 is filtered out, so the
     * Observable then completes with no list at all. A code-1 reply with a null result emits an
     * empty list.
     */
    public static Observable<List<MemberBean>> selectByLockId(String lockId) {
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).selectByLockId(lockId)
                .filter(new Predicate<ResultBean<List<UserLockBean>>>() {
                    @Override
                    public boolean test(ResultBean<List<UserLockBean>> listResultBean) throws Exception {
                        return listResultBean.getCode() == 1;
                    }
                }).flatMap(new Function<ResultBean<List<UserLockBean>>, Observable<List<MemberBean>>>() {
                    @Override
                    public Observable<List<MemberBean>> apply(ResultBean<List<UserLockBean>> listResultBean) throws Exception {
                        List<MemberBean> memberBeans = new ArrayList<>();
                        if (listResultBean.getResult() != null) {
                            for (UserLockBean u : listResultBean.getResult()) {
                                MemberBean memberBean = new MemberBean();
                                memberBean.setUserId(u.getUserIdRel());
                                memberBean.setUserType(u.getUserType());
                                // An open count of "0" is not copied onto the MemberBean; any
                                // other value, null included, is copied as is. For example, rows
                                // with openNum "0" and "3" give one member with no count set and
                                // one with "3".
                                if (!"0".equals(u.getOpenNum())) {
                                    memberBean.setOpenNum(u.getOpenNum());
                                }
                                memberBeans.add(memberBean);
                            }
                        }
                        // fromArray with a single list argument emits that list as one item, so
                        // the subscriber receives the whole member list in one onNext.
                        return Observable.fromArray(memberBeans);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sent to the deleteUserLock endpoint with an int userType; a code of 1 emits true and
     * anything else emits false.
     */
    public static Observable<Boolean> deleteUserLock(String userId, String sockId, int userType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userIdRel", userId);
        map.put("sockIdRel", sockId);
        map.put("userType", userType);
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).deleteUserLock(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<UserLockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return Observable.fromArray(userLockBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only sockIdRel goes into the body, so the request names the lock and no user; the reply code
     * maps to a single Boolean, as in the other write methods.
     */
    public static Observable<Boolean> deleteAll(String sockId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("sockIdRel", sockId);
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).deleteAll(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<UserLockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return Observable.fromArray(userLockBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same three keys as deleteUserLock. Unlike updateOpenNum it does not filter, so a
     * rejected add emits false instead of completing silently.
     */
    public static Observable<Boolean> addUserLock(String userId, String sockId, int userType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userIdRel", userId);
        map.put("sockIdRel", sockId);
        map.put("userType", userType);
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).addUserLock(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<UserLockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return Observable.fromArray(userLockBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works like addUserLock but adds an openNum entry, making it the only add that sends an open
     * count; code 1 again maps to true.
     */
    public static Observable<Boolean> addCasualUser(String userId, String sockId, int userType, String openNum) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("userIdRel", userId);
        map.put("sockIdRel", sockId);
        map.put("userType", userType);
        map.put("openNum", openNum);
        return RetrofitClient.getRetrofit().create(IUserLockApi.class).addCasualUser(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<UserLockBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserLockBean> userLockBeanResultBean) throws Exception {
                        return Observable.fromArray(userLockBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
