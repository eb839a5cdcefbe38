/*
 * Loads the user's lock boxes for one area and drives the open-a-box flow for UserExpressActivity.
 * onCreateView reads the area id, wires both tag layouts to two lists and starts two independent
 * requests. The first fetches the user's own locks, split into personal and shared boxes; the
 * second fetches the locks of each of the user's rooms, which go into the shared list. Both
 * callbacks refresh the view through judgeItem. Tapping a box stores it in clickItem and starts a
 * chain of calls that ends in the success screen, whose result makes removeClick drop the box.
 */
package com.quatenix.pjw.module.person;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.LockOperatorBean;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.UserRoomBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserRoomModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.result.ErrorActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.util.CUtil;

import java.util.ArrayList;
import java.util.List;

public class UserExpressPresenter extends BasePresenter<UserExpressActivity> {
    private List<LockBean> personList;
    private List<LockBean> commonList;
    /**
     * Compared with each lock's area id. Without an areaId extra it stays empty, so only locks
     * whose area id equals the empty string are kept.
     */
    private String areaId = "";

    @Override
    protected void onCreateView(@NonNull UserExpressActivity view) {
        super.onCreateView(view);
        if(getView().getIntent().getStringExtra("areaId")!=null){
            areaId = getView().getIntent().getStringExtra("areaId");
        }
        // The lists are created before initAdapter because each TagAdapter keeps the list it is
        // given. getUserLock therefore clears them in place instead of replacing them.
        personList = new ArrayList<>();
        commonList = new ArrayList<>();
        initAdapter(getView().getFlCommon(),commonList);
        initAdapter(getView().getFlPerson(),personList);
        getUserLock();
    }
    /**
     * Records where the shared boxes came from and selects R.array.common_type[commonType-1]. 0
     * means none yet, 1 room locks, 2 the user's limited-use locks, 3 both. It only moves upward:
     * a room lock first gives 1, then a user lock with opens left gives 3.
     */
    private int commonType = 0;
    public void getUserLock() {
        if(!checkNetWork()){
            return;
        }
        // Cleared before both requests, since the room locks may come back first.
        personList.clear();
        commonList.clear();
        // The user is identified by the telNum stored in shared preferences; an empty string is
        // sent when none is stored.
        UserLockModel.selectByUserId(CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<ResultBean<RoomLockBean>>(){
                    @Override
                    public void onNext(ResultBean<RoomLockBean> arg) {
                        super.onNext(arg);
                        if (arg.getCode() == 1) {
                            // When the code is not 1 or the lock list is empty, judgeItem is not
                            // called, so the sections keep their earlier visibility even though
                            // the lists were cleared.
                            if (arg.getResult().getRespSockModels().size() != 0) {
                                for (LockBean item : arg.getResult().getRespSockModels()) {
                                    if(!areaId.equals(item.getAreaIdRel())){
                                        continue;
                                    }
                                    // 1表示户主 2表示家人 3表示正常用户 4表示临时用户
                                    if (item.getUserType() == 1 || item.getUserType() == 2) {
                                        personList.add(item);
                                    } else {
                                        // Locks that are not personal join the shared group only
                                        // while opens remain; a null or "0" open count drops the
                                        // lock.
                                        if (item.getOpenNum() != null && !"0".equals(item.getOpenNum())) {
                                            commonList.add(item);
                                            if(commonType==0){
                                                commonType = 2;
                                            }else if(commonType==1){
                                                commonType = 3;
                                            }
                                        }
                                    }
                                }
                                judgeItem();
                            }
                        }
                    }

                });
        // Started immediately rather than after the first response, so the two callbacks may fill
        // commonList in either order.
        getRoomData();
    }

    public void getRoomData(){
        UserRoomModel.selectByUserId(CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<ResultBean<List<UserRoomBean>>>(){
                    @Override
                    public void onNext(ResultBean<List<UserRoomBean>> arg) {
                        super.onNext(arg);
                        if(arg.getCode()!=1){
                            return;
                        }
                        for (UserRoomBean item : arg.getResult()) {
                            // Sends one follow-up request per room, and each reply is judged and
                            // drawn on its own.
                            judgeRoomAndLock(item.getRoomIdRel());
                        }
                    }

                });
    }

    public void judgeRoomAndLock(String roomId){
        // The room id goes through the same selectByUserId call used with the phone number. Only
        // the first lock in the reply is examined, and it is dropped when its area differs from
        // areaId.
        UserLockModel.selectByUserId(roomId)
                .subscribe(new ObserverHandler<ResultBean<RoomLockBean>>(){
                    @Override
                    public void onNext(ResultBean<RoomLockBean> arg) {
                        super.onNext(arg);
                        if (arg.getCode() == 1) {
                            if(arg.getResult().getRespSockModels().size()>0) {
                                if(!arg.getResult().getRespSockModels().get(0).getAreaIdRel().equals(areaId)){
                                    return;
                                }
                                // Room locks are added without the open-count check that applies
                                // to the user's own locks.
                                commonList.add(arg.getResult().getRespSockModels().get(0));
                                if(commonType==0){
                                    commonType = 1;
                                }else if(commonType==2){
                                    commonType = 3;
                                }
                                judgeItem();
                            }
                        }
                    }

                });
    }

    public void initAdapter(TagFlowLayout layout,List<LockBean> data){
        TagAdapter adapter = new TagAdapter<LockBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, LockBean item) {
                View v = LayoutInflater.from(UserExpressPresenter.this.getView()).
                        inflate(R.layout.item_express_box, parent, false);
                TextView textView = v.findViewById(R.id.tv_lock_name);
                textView.setText(item.getSockName());
                return v;
            }
        };
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // data is the same list the adapter shows, so position maps straight to the tapped
                // lock. clickItem is shared by both layouts and is read later by the opening
                // chain, startSuccessActivity and removeClick.
                clickItem = data.get(position);
                openLock(clickItem.getSockId(),clickItem.getUserType(),clickItem.getOpenNum());
                return false;
            }
        });
        layout.setAdapter(adapter);
    }
    public void judgeItem(){
        getView().getFlCommon().getAdapter().notifyDataChanged();
        getView().getFlPerson().getAdapter().notifyDataChanged();

        // Example: personList empty, commonList holding two locks and commonType 3 shows the box,
        // hides the personal section and titles the shared one with common_type[2].
        if(personList.size()<=0&&commonList.size()<=0){
            getView().showBox(false);
        }else{
            getView().showBox(true);
            if(personList.size()>0){
                getView().showPerson(true);
            }else{
                getView().showPerson(false);
            }
            if(commonList.size()>0&&commonType>0){
                // commonType>0 keeps the index commonType-1 from going negative.
                getView().showCommon(true,getView().getResources().getStringArray(R.array.common_type)[commonType-1]);
            }else{
                getView().showCommon(false,null);
            }
        }

    }
    private LockBean clickItem;
    public void openLock(final String deviceName,int userType,String openNum) {
        getView().showLoadingDialog(true);
        // The dialog stays up across the whole chain. The failing replies below hide it, and the
        // success path hides it just before the result screen.
        BleModel.openLock(getView(), deviceName)
                .subscribe(new ObserverHandler<PowerBean>() {
                    @Override
                    public void onNext(PowerBean arg) {
                        super.onNext(arg);
                        if (arg.isSuccess()) {
                            // Sock type 5 locks first have all bindings cleared through deleteAll
                            // before the operator record is written; other types go straight to
                            // addOperator. The power value from the unlock reply is carried
                            // through to addOperator.
                            if(clickItem.getSockType()==5){
                                unBindRoomLock(deviceName,arg.getPower(),userType,openNum);
                            }else{
                                addOperator(deviceName, arg.getPower(),userType,openNum);
                            }
                        } else {
                            getView().showLoadingDialog(false);
                            CUtil.showToast(getView(), R.string.err_open);
                        }
                    }

                });
    }

    public void unBindRoomLock(String deviceName,String power,int userType,String openNum){
        if(!checkNetWork()){
            return;
        }
        UserLockModel.deleteAll(deviceName)
                .subscribe(new ObserverHandler<Boolean>(){
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        if(!success){
                            getView().showLoadingDialog(false);
                            CUtil.showToast(getView(), R.string.err_request);
                            return;
                        }
                        addOperator(deviceName, power,userType,openNum);
                    }

                });
    }

    public void addOperator(final String deviceName, String power,int userType,String openNum) {
        if(!checkNetWork()){
            return;
        }
        LockModel
                .addOperator(CUtil.getSharedPreference().getString("telNum", ""),
                        deviceName, "0", "0", null, null, power)
                .subscribe(new ObserverHandler<ResultBean<LockOperatorBean>>(){
                    @Override
                    public void onNext(ResultBean<LockOperatorBean> arg) {
                        super.onNext(arg);
                        // Code 1043 leads to the error screen and 1 continues the chain; any other
                        // code ends the chain with a network error toast.
                        if (arg.getCode() == 1043) {
                            getView().showLoadingDialog(false);
                            startActivity(ErrorActivity.class);
                        } else if (arg.getCode() == 1) {
                            updateLockStatus(deviceName,userType,openNum);
                        } else {
                            getView().showLoadingDialog(false);
                            CUtil.showToast(APP.getContext(), R.string.err_network);
                        }
                    }

                });
    }

    public void updateLockStatus(final String deviceName,int userType,String openNum) {
        if(!checkNetWork()){
            return;
        }
        LockModel.updateLock(deviceName, "0")
                .subscribe(new ObserverHandler<Boolean>(){
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        // A false reply ends the chain with no message, only closing the dialog.
                        if (!success) {
                            getView().showLoadingDialog(false);
                            return;
                        }
                        // Only type 4 users continue to the open-count decrement; every other type
                        // finishes here with the success screen.
                        if(userType==4){
                            updateOpenNum(deviceName,userType,openNum);
                        }else{
                            getView().showLoadingDialog(false);
                            startSuccessActivity(deviceName);
                        }
                    }

                });
    }

    public void updateOpenNum(final String deviceName, int userType, String openNum) {
        if(!checkNetWork()){
            return;
        }
        // The count is decremented locally and sent as a string, so "3" becomes "2". openNum must
        // parse as an int, or parseInt throws NumberFormatException.
        String num = String.valueOf(Integer.parseInt(openNum)-1);
        UserLockModel.updateOpenNum(CUtil.getSharedPreference().getString("telNum", ""),deviceName,userType,num)
                .subscribe(new ObserverHandler<Boolean>(){
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        // The dialog is hidden before success is checked, so it closes on both
                        // outcomes; only success opens the result screen.
                        getView().showLoadingDialog(false);
                        if (!success) {
                            return;
                        }
                        startSuccessActivity(deviceName);
                    }

                });
    }

    public void startSuccessActivity(final String deviceName) {
        Intent intent = new Intent(getView(), SuccessActivity.class);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("boxName", clickItem.getSockName());
        intent.putExtra("person",true);
        // 107 is the request code UserExpressActivity.onActivityResult checks before calling
        // removeClick. boxName is read from clickItem, so clickItem must still hold the tapped
        // lock.
        startActivityForResult(intent, 107);
    }

    public void removeClick() {
        // Sock type 1 boxes stay listed after use. Other types are removed from commonList by
        // equality, and then the sections are redrawn. If clickItem is not in commonList, remove
        // leaves the list unchanged and only the redraw happens.
        if(clickItem.getSockType()!=1){
            commonList.remove(clickItem);
            judgeItem();
        }
    }
}
