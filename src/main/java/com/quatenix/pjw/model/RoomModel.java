/*
 * Room requests: looking up floors and units or rooms for an area, and updating a room's mac
 * address. Each call uses a fresh IRoomApi proxy from RetrofitClient, runs on the io scheduler and
 * delivers on the Android main thread. The two queries return the raw ResultBean, so callers check
 * its code themselves, while updateMaster reduces the reply to a Boolean.
 */
package com.quatenix.pjw.model;

import com.quatenix.pjw.bean.RoomBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.api.IRoomApi;
import com.quatenix.pjw.model.base.RetrofitClient;
import com.quatenix.pjw.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

//备注：网络访问的部分
//逻辑：网络访问的返回 ,逻辑是 返回的bean 进行convert,然后返回一个 observable<obj>
//注意：所有回调修改为observeOn（AndroidShedulers.mainThread());然后想先放到后台线程执行 subscribeOn(Schedulers.io());
public class RoomModel {
    /**
     * 查询单元或房间
     */
    public static Observable<ResultBean<List<RoomBean>>> getUnitOrRoom(String areaId, int roomGrade, int parentId){
        // areaId, roomGrade and parentId are passed straight to queryUnitOrRoom, with no mapping
        // of the reply.
        return RetrofitClient.getRetrofit().create(IRoomApi.class).queryUnitOrRoom(areaId,roomGrade,parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询楼层
     */
    public static Observable<ResultBean<List<RoomBean>>> getFloor(String areaId,int roomGrade){
        return RetrofitClient.getRetrofit().create(IRoomApi.class).queryFloor(areaId,roomGrade)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改房间mac地址
     * @return 成功返回true
     */
    public static Observable<Boolean> updateMaster(String id, String roomMaster){
        HashMap<String,Object> map=new HashMap<>();
        map.put("id",id);
        map.put("roomMaster",roomMaster);
        // id and roomMaster go in one body. The Boolean is true only for code 1, so a rejected
        // update emits false instead of an error.
        return RetrofitClient.getRetrofit().create(IRoomApi.class).updateMaster(Utils.hashToJsonBody(map))
                .flatMap(new Function<ResultBean<RoomBean>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(ResultBean<RoomBean> roomBeanResultBean) throws Exception {
                        return Observable.fromArray(roomBeanResultBean.getCode()==1);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
