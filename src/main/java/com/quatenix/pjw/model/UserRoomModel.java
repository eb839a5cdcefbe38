/*
 * Wraps the user-room endpoints of IUserRoomApi in static calls that each create an API proxy from
 * RetrofitClient, run the request on the io scheduler and deliver results on the Android main
 * thread. Writes build a HashMap body through Utils.hashToJsonBody and turn the reply code into
 * one Boolean, true only for code 1. Reads either pass the ResultBean through, or filter out non-1
 * codes and reshape the payload into lists, using an empty list when the result is null. The class
 * holds no state, so the calls do not depend on one another.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.MemberBean;
import com.quatenix.pjw.bean.RoomDetailBean;
import com.quatenix.pjw.bean.UserRoomBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.IUserRoomApi;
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

public class UserRoomModel {

    /**
     * Returns the room's membership reply unfiltered; selectByRoomId calls the same endpoint but
     * converts the rows into MemberBean objects.
     */
    public static Observable<ResultBean<List<UserRoomBean>>> selectByUserRoom(String roomId) {
        return RetrofitClient.getRetrofit().create(IUserRoomApi.class).selectByUserRoom(roomId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * A null userId is left out of the body entirely rather than sent as a null value, so the
     * request then carries only roomId. This method uses the keys userId and roomId, unlike the
     * userIdRel and roomIdRel keys that addUserRoom sends.
     */
    public static Observable<Boolean> deleteUserAndRoom(String userId, String roomId) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (userId != null){
            map.put("userId", userId);
        }
        map.put("roomId", roomId);
        return RetrofitClient.getRetrofit().create(IUserRoomApi.class).deleteUserAndRoom(Utils.hashToJsonBody(map)).
                flatMap(new Function<ResultBean<UserRoomBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserRoomBean> userRoomBeanResultBean) throws Exception {
                        return Observable.fromArray(userRoomBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A reply with a code other than 1 is dropped, so the Observable completes without emitting
     * anything. A code-1 reply with a null result emits a new empty ArrayList instead, so any list
     * a subscriber receives is never null.
     */
    public static Observable<List<RoomDetailBean>> selectByUserRoomAll(String userId) {
        return RetrofitClient.getRetrofit().create(IUserRoomApi.class).selectByUserRoomAll(userId)
                .filter(new Predicate<ResultBean<List<RoomDetailBean>>>() {
                    @Override
                    public boolean test(ResultBean<List<RoomDetailBean>> listResultBean) throws Exception {
                        return listResultBean.getCode() == 1;
                    }
                }).flatMap(new Function<ResultBean<List<RoomDetailBean>>, Observable<List<RoomDetailBean>>>() {
                    @Override
                    public Observable<List<RoomDetailBean>> apply(ResultBean<List<RoomDetailBean>> listResultBean) throws Exception {
                        if (null == listResultBean.getResult()) {
                            return Observable.fromArray(new ArrayList<RoomDetailBean>());
                        } else {
                            return Observable.fromArray(listResultBean.getResult());
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds MemberBean entries with only user id and user type from the selectByUserRoom
     * endpoint; unlike UserLockModel.selectByLockId, no open count is set. A non-1 code completes
     * without a list, and a null result gives an empty list.
     */
    public static Observable<List<MemberBean>> selectByRoomId(String roomId) {
        return RetrofitClient.getRetrofit().create(IUserRoomApi.class).selectByUserRoom(roomId)
                .filter(new Predicate<ResultBean<List<UserRoomBean>>>() {
                    @Override
                    public boolean test(ResultBean<List<UserRoomBean>> userRoomBeanResultBean) throws Exception {
                        return userRoomBeanResultBean.getCode() == 1;
                    }
                }).flatMap(new Function<ResultBean<List<UserRoomBean>>, Observable<List<MemberBean>>>() {
                    @Override
                    public Observable<List<MemberBean>> apply(ResultBean<List<UserRoomBean>> userRoomBeanResultBean) throws Exception {
                        List<MemberBean> memberBeans = new ArrayList<>();
                        if (userRoomBeanResultBean.getResult() != null) {
                            for (UserRoomBean u : userRoomBeanResultBean.getResult()) {
                                MemberBean memberBean = new MemberBean();
                                memberBean.setUserId(u.getUserIdRel());
                                // userType goes through Integer.valueOf before it is stored. If
                                // that conversion throws, the exception leaves apply and reaches
                                // the subscriber as onError, so no partial list is emitted.
                                memberBean.setUserType(Integer.valueOf(u.getUserType()));
                                memberBeans.add(memberBean);
                            }
                        }
                        return Observable.fromArray(memberBeans);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns every room link of one user as the raw ResultBean, leaving code checks to the
     * subscriber.
     */
    public static Observable<ResultBean<List<UserRoomBean>>> selectByUserId(String userId) {
        return RetrofitClient.getRetrofit().create(IUserRoomApi.class).selectByUserId(userId).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userType is taken as a String here and put into the body unchanged. The reply maps to true
     * for code 1 and false otherwise, and network errors arrive as onError.
     */
    public static Observable<Boolean> addUserRoom(String userId, String roomId, String userType) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("roomIdRel", roomId);
        map.put("userIdRel", userId);
        map.put("userType", userType);
        return RetrofitClient.getRetrofit().create(IUserRoomApi.class).addUserRoom(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<UserRoomBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<UserRoomBean> userRoomBeanResultBean) throws Exception {
                        return Observable.fromArray(userRoomBeanResultBean.getCode() == 1);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
