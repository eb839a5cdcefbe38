package com.quatenix.pjw.module.room;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.AreaBean;
import com.quatenix.pjw.bean.AreaLockBean;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.LockOperatorBean;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.bean.RoomBean;
import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.UserDetailBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.AreaModel;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.CommonModel;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.RoomModel;
import com.quatenix.pjw.model.SendModel;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.bind.BindActivity;
import com.quatenix.pjw.module.result.SuccessActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class RoomPresenter extends BasePresenter<RoomActivity> {
    private boolean post = false;
    private String areaId = "";
    private List<RoomBean> floorData;
    private List<RoomBean> unitData;
    private List<RoomBean> roomData;
    private List<String> floors;
    private List<String> units;
    private List<String> rooms;
    private List<LockBean> registerLocks;
    private int floorPosition = -1;
    private int unitPosition = -1;
    private int roomPosition = -1;
    private String boxName = "";
    private String areaName = "";

    @Override
    protected void onCreateView(@NonNull RoomActivity view) {
        super.onCreateView(view);
        this.registerLocks = new ArrayList<>();
        // "post" only changes the button text here. areaId stays empty when the extra is missing.
        this.post = this.getView().getIntent().getBooleanExtra("post", false);
        if (this.getView().getIntent().getStringExtra("areaId") != null) {
            this.areaId = this.getView().getIntent().getStringExtra("areaId");
        }
        if (this.post) {
            this.getView().setBtnText(R.string.start_deliver);
        }
        this.getAreaById();
        // The picker lists must exist before getFloor runs, because its callbacks clear and fill
        // them.
        this.floors = new ArrayList<>();
        this.units = new ArrayList<>();
        this.rooms = new ArrayList<>();
        this.getFloor();
    }


    public void getFloor() {
        if (!this.checkNetWork()) {
            return;
        }
        RoomModel.getFloor(this.areaId, 1).subscribe(new ObserverHandler<ResultBean<List<RoomBean>>>() {
            @Override
            public void onNext(ResultBean<List<RoomBean>> resultBean) {
                super.onNext(resultBean);
                // Code 6013 means this area has no floors, so all three pickers show their empty
                // text and the cascade stops.
                if (resultBean.getCode() == 6013) {
                    RoomPresenter.this.getView().setFloorText(RoomPresenter.this.getView().getResources().getString(R.string.empty_floor));
                    RoomPresenter.this.getView().setUnitText(RoomPresenter.this.getView().getResources().getString(R.string.empty_unit));
                    RoomPresenter.this.getView().setRoomText(RoomPresenter.this.getView().getResources().getString(R.string.empty_room));
                    RoomPresenter.this.clearFloor();
                    return;
                }
                // Any other non-success code clears the floor and everything below it, so no stale
                // unit or room stays selectable.
                if (resultBean.getCode() != 1) {
                    CUtil.showToast(RoomPresenter.this.getView(), R.string.err_request);
                    RoomPresenter.this.clearFloor();
                    return;
                }
                // The list is copied because clearFloor later empties floorData in place.
                RoomPresenter.this.floorData = new ArrayList<>(resultBean.getResult());
                if (RoomPresenter.this.floorData.size() == 0) {
                    RoomPresenter.this.clearFloor();
                    return;
                }
                RoomPresenter.this.floors.clear();
                for (RoomBean roomBean : RoomPresenter.this.floorData) {
                    RoomPresenter.this.floors.add(roomBean.getRoomName());
                }
                // Floors cascade: selecting the first floor loads its units, which in turn load
                // their rooms.
                RoomPresenter.this.floorPosition = 0;
                RoomPresenter.this.getView().setFloorText(RoomPresenter.this.floorData.get(0).getRoomName());
                RoomPresenter.this.getUnit(RoomPresenter.this.floorData.get(0).getId());
            }
        });
    }


    public void getUnit(int parentId) {
        if (!this.checkNetWork()) {
            return;
        }
        RoomModel.getUnitOrRoom(this.areaId, 2, parentId).subscribe(new ObserverHandler<ResultBean<List<RoomBean>>>() {
            @Override
            public void onNext(ResultBean<List<RoomBean>> resultBean) {
                super.onNext(resultBean);
                // The floor is kept; only the unit and room levels are emptied.
                if (resultBean.getCode() == 6013) {
                    RoomPresenter.this.getView().setUnitText(RoomPresenter.this.getView().getResources().getString(R.string.empty_unit));
                    RoomPresenter.this.getView().setRoomText(RoomPresenter.this.getView().getResources().getString(R.string.empty_room));
                    RoomPresenter.this.clearUnit();
                    return;
                }
                if (resultBean.getCode() != 1) {
                    CUtil.showToast(RoomPresenter.this.getView(), R.string.err_request);
                    RoomPresenter.this.clearUnit();
                    return;
                }
                RoomPresenter.this.unitData = new ArrayList<>(resultBean.getResult());
                if (RoomPresenter.this.unitData.size() == 0) {
                    RoomPresenter.this.clearUnit();
                    return;
                }
                RoomPresenter.this.units.clear();
                for (RoomBean roomBean : RoomPresenter.this.unitData) {
                    RoomPresenter.this.units.add(roomBean.getRoomName());
                }
                RoomPresenter.this.unitPosition = 0;
                RoomPresenter.this.getView().setUnitText(RoomPresenter.this.unitData.get(0).getRoomName());
                // Loads rooms for the first unit so the room picker always matches the shown unit.
                RoomPresenter.this.getRoom(RoomPresenter.this.unitData.get(0).getId());
            }
        });
    }

    public void getRoom(int parentId) {
        if (!this.checkNetWork()) {
            return;
        }
        RoomModel.getUnitOrRoom(this.areaId, 3, parentId).subscribe(new ObserverHandler<ResultBean<List<RoomBean>>>() {
            @Override
            public void onNext(ResultBean<List<RoomBean>> resultBean) {
                super.onNext(resultBean);
                // Only the room level is emptied; the floor and unit choices stay.
                if (resultBean.getCode() == 6013) {
                    RoomPresenter.this.getView().setRoomText(RoomPresenter.this.getView().getResources().getString(R.string.empty_room));
                    RoomPresenter.this.clearRoom();
                    return;
                }
                if (resultBean.getCode() != 1) {
                    CUtil.showToast(RoomPresenter.this.getView(), R.string.err_request);
                    RoomPresenter.this.clearRoom();
                    return;
                }
                RoomPresenter.this.roomData = new ArrayList<>(resultBean.getResult());
                if (RoomPresenter.this.roomData.size() == 0) {
                    RoomPresenter.this.clearRoom();
                    return;
                }
                RoomPresenter.this.rooms.clear();
                for (RoomBean roomBean : RoomPresenter.this.roomData) {
                    RoomPresenter.this.rooms.add(roomBean.getRoomName());
                }
                // The first room is preselected, so judgeRoomAndUser works without the user
                // touching the room picker.
                RoomPresenter.this.roomPosition = 0;
                RoomPresenter.this.getView().setRoomText(RoomPresenter.this.roomData.get(0).getRoomName());
            }
        });
    }

    public void getRegister() {
        if (!this.checkNetWork()) {
            return;
        }
        // Emptied before the request so locks from an earlier attempt cannot be picked again.
        this.registerLocks.clear();
        LockModel.selectRegister(this.areaId).subscribe(new ObserverHandler<ResultBean<List<LockBean>>>() {
            @Override
            public void onNext(ResultBean<List<LockBean>> resultBean) {
                super.onNext(resultBean);
                if (resultBean.getCode() != 1) {
                    RoomPresenter.this.getView().showLoadingDialog(false);
                    return;
                }
                if (resultBean.getResult() != null && resultBean.getResult().size() != 0) {
                    for (LockBean lockBean : resultBean.getResult()) {
                        // Only locks whose sock status is 0 are candidates, and the first such
                        // lock in server order is chosen. For example, statuses [1, 0, 0] pick the
                        // second lock.
                        if (lockBean.getSockStatus() == 0) {
                            RoomPresenter.this.registerLocks.add(lockBean);
                        }
                    }
                    if (RoomPresenter.this.registerLocks.size() == 0) {
                        CUtil.showToast(RoomPresenter.this.getView(), R.string.empty_register);
                        RoomPresenter.this.getView().showLoadingDialog(false);
                        return;
                    }
                    RoomPresenter.this.judgeOpenPermission(RoomPresenter.this.registerLocks.get(0).getSockId(), false);
                    return;
                }
                CUtil.showToast(RoomPresenter.this.getView(), R.string.empty_register);
                RoomPresenter.this.getView().showLoadingDialog(false);

            }
        });
    }

    public void judgeRoomAndUser() {
        // The bounds check also covers -1 after a clear. A room without a master is rejected
        // because the master's telephone number becomes the lock operator and the message
        // recipient.
        if(this.roomPosition >= 0 && this.roomPosition < this.roomData.size()) {
            if(this.roomData.get(this.roomPosition).getRoomMaster() == null || "".equals(this.roomData.get(this.roomPosition).getRoomMaster())) {
                CUtil.showToast(this.getView(), R.string.empty_room_user);
            }else {
                judgeRoomAndLock();
            }
        }else {
            CUtil.showToast(this.getView(), R.string.err_room);
        }

    }

    public void judgeRoomAndLock() {
        if(!this.checkNetWork()){
            return;
        }
        // Only the upper bound is checked here; callers are expected to come through
        // judgeRoomAndUser, which rejects negative positions.
        if(this.roomPosition >= this.roomData.size()) {
            CUtil.showToast(this.getView(), R.string.err_room);
            return;
        }
        // The dialog stays open across the lock lookup, Bluetooth open and server calls. Every
        // failure branch down the chain must close it.
        this.getView().showLoadingDialog(true);
        UserLockModel.selectByUserId(String.valueOf(this.roomData.get(this.roomPosition).getId())).subscribe(new ObserverHandler<ResultBean<RoomLockBean>>() {
            @Override
            public void onNext(ResultBean<RoomLockBean> resultBean) {
                super.onNext(resultBean);
                // Code 1028 or an empty lock list both fall back to registering a fresh lock for
                // this room; only code 1 with at least one lock reuses the first lock, passing
                // exist=true so no new room-lock binding is made.
                if(resultBean.getCode() == 1028 || (resultBean.getCode() == 1 && resultBean.getResult().getRespSockModels().size() == 0)) {
                    RoomPresenter.this.getRegister();
                }else if(resultBean.getCode() == 1) {
                    RoomPresenter.this.judgeOpenPermission(resultBean.getResult().getRespSockModels().get(0).getSockId(), true);
                }else {
                    CUtil.showToast(RoomPresenter.this.getView(), R.string.err_network);
                    RoomPresenter.this.getView().showLoadingDialog(false);
                }
            }
        });

    }

    /**
     * A lock is opened only after location services are on and, from API 23, coarse location is
     * granted. If location is off, the loading dialog is closed and the settings screen opens; the
     * user must start the flow again. A denied permission closes the loading dialog and ends the flow.
     */
    public void judgeOpenPermission(String deviceName, boolean exist) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (!Utils.hasLocationEnablePermission(this.getView())) {
                this.getView().showLoadingDialog(false);
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getView().startActivity(intent);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new RxPermissions(this.getView()).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        RoomPresenter.this.openLock(deviceName, exist);
                    } else {
                        RoomPresenter.this.getView().showLoadingDialog(false);
                    }
                }
            });
        } else {
            this.openLock(deviceName, exist);
        }
    }


    public void openLock(String deviceName, boolean exist) {
        // Opening over Bluetooth comes before any server change, so a room is bound or an operator
        // added only for a lock that actually opened. The reported power is forwarded to the
        // server.
        BleModel.openLock(this.getView(), deviceName).subscribe(new ObserverHandler<PowerBean>() {
            @Override
            public void onNext(PowerBean powerBean) {
                super.onNext(powerBean);
                if(!powerBean.isSuccess()) {
                    CUtil.showToast(RoomPresenter.this.getView(), R.string.err_open);
                    RoomPresenter.this.getView().showLoadingDialog(false);
                    return;
                }
                // A new lock must be bound to the room before the room master can be added as its
                // operator. An existing lock skips straight to adding the operator.
                if(!exist) {
                    RoomPresenter.this.bindRoomAndLock(deviceName, powerBean.getPower());
                }else {
                    RoomPresenter.this.addOperator(deviceName, RoomPresenter.this.roomData.get(RoomPresenter.this.roomPosition).getRoomMaster(), powerBean.getPower());
                }
            }
        });
    }

    /**
     * A room-lock binding is created with type 1, keyed by the room id as a string.
     */
    public void bindRoomAndLock(String deviceName, String power) {
        UserLockModel.addUserLock(this.roomData.get(this.roomPosition).getId()+"", deviceName, 1)
                .subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // A failed binding closes the loading dialog and stops here, so no operator is
                // added.
                if (!aBoolean) {
                    RoomPresenter.this.getView().showLoadingDialog(false);
                    return;
                }
                RoomPresenter.this.addOperator(deviceName, RoomPresenter.this.roomData.get(RoomPresenter.this.roomPosition).getRoomMaster(), power);
            }
        });
    }

    public void addOperator(String deviceName, String userTel, String power) {
        // The sender is the telephone number stored under "telNum", or an empty string if none is
        // stored. The room master's number is the user being added.
        LockModel.addOperator(CUtil.getSharedPreference().getString("telNum", ""), deviceName, "1", "1", "", userTel, power)
                .subscribe(new ObserverHandler<ResultBean<LockOperatorBean>>() {
            @Override
            public void onNext(ResultBean<LockOperatorBean> lockOperatorBeanResultBean) {
                super.onNext(lockOperatorBeanResultBean);
                if(lockOperatorBeanResultBean.getCode() != 1) {
                    CUtil.showToast(RoomPresenter.this.getView(), R.string.err_request);
                    RoomPresenter.this.getView().showLoadingDialog(false);
                    return;
                }
                RoomPresenter.this.getAreaInfo(deviceName, userTel);
            }
        });
    }

    /**
     * The loading dialog closes here whatever the result. An empty list ends the flow without a
     * message, notification or success screen.
     */
    public void getAreaInfo(String deviceName, String userTel) {
        LockModel.selectLockById(deviceName).subscribe(new ObserverHandler<List<AreaLockBean>>() {
            @Override
            public void onNext(List<AreaLockBean> areaLockBeans) {
                super.onNext(areaLockBeans);
                RoomPresenter.this.getView().showLoadingDialog(false);
                if(areaLockBeans.size() > 0) {
                    RoomPresenter.this.boxName = areaLockBeans.get(0).getSockName();
                    RoomPresenter.this.areaName = areaLockBeans.get(0).getAreaName();
                    // The WeChat notice and the text message are started independently, so a
                    // failure in one does not stop the other. Only the message chain leads on to
                    // recording the send and the success screen.
                    RoomPresenter.this.getWxCommon(userTel);
                    RoomPresenter.this.sendMessage(deviceName, RoomPresenter.this.roomData.get(RoomPresenter.this.roomPosition).getRoomName(), userTel);
                }
            }
        });
    }

    public void sendMessage(String deviceName, String courierCode, String userTel) {
        // The text takes the room's display name from rooms, which holds the same order as
        // roomData, so roomPosition indexes both lists.
        String content = String.format(this.getView().getResources().getString(R.string.message_room_content), this.rooms.get(this.roomPosition),
                CUtil.getSharedPreference().getString("telNum", ""));
        CommonModel.sendMessage(content, userTel).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // Runs whatever the send result is, so a failed text message still records the
                // delivery.
                RoomPresenter.this.addSend(deviceName, courierCode, userTel);
            }
        });
    }

    public void addSend(String deviceName, String courierCode, String userTel) {
        SendModel.addSend(CUtil.getSharedPreference().getString("telNum", ""), userTel, courierCode, "1", "2",
                this.rooms.get(this.roomPosition)).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // Reached whatever addSend reports, so the success screen can show even when the
                // record was not stored.
                Intent intent = new Intent(RoomPresenter.this.getView(), SuccessActivity.class);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("boxName", RoomPresenter.this.boxName);
                intent.putExtra("area", true);
                RoomPresenter.this.startActivity(intent);
            }
        });

    }

    public void getWxCommon(String userTel) {
        UserModel.getUserByTel(userTel).subscribe(new ObserverHandler<ResultBean<UserDetailBean>>() {
            @Override
            public void onNext(ResultBean<UserDetailBean> resultBean) {
                super.onNext(resultBean);
                // Without a successful lookup or a known open id, no WeChat notice is sent and
                // nothing is shown to the user.
                if(resultBean.getCode() != 1) {
                    return;
                }else if(resultBean.getResult().getOpenId() == null) {
                    return;
                }
                RoomPresenter.this.sendWxCommon(resultBean.getResult().getOpenId());
            }
        });
    }

    public void sendWxCommon(String openId) {
        CommonModel.sendWXCommon(openId,
                CUtil.getSharedPreference().getString("telNum", ""), this.areaName).subscribe(new ObserverHandler<Boolean>() {});
    }

    public void getAreaById() {
        AreaModel.getAreaById(this.areaId).subscribe(new ObserverHandler<AreaBean>() {
            @Override
            public void onNext(AreaBean areaBean) {
                super.onNext(areaBean);
                if(areaBean.getAreaName() == null) {
                    return;
                }
                RoomPresenter.this.getView().setTitleText(areaBean.getAreaName());
            }
        });
    }

    public void startBindActivity() {
        // Binding needs a selected room; -1 after a clear or an out-of-range index is rejected.
        if(this.roomPosition < 0 || this.roomPosition >= this.roomData.size()) {
            CUtil.showToast(this.getView(), R.string.err_room);
            return;
        }
        Intent intent = new Intent(this.getView(), BindActivity.class);
        intent.putExtra("id", this.roomData.get(roomPosition).getId()+"");
        intent.putExtra("bindCode", this.roomData.get(roomPosition).getBindCode());
        intent.putExtra("room", true);
        this.startActivity(intent);
        // This screen is finished so going back from binding does not return to the stale
        // selection.
        this.getView().finish();
    }

    /**
     * Changing the floor reloads units and then rooms, which reset the unit and room positions to
     * 0. The position must be a valid index into floorData.
     */
    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
        this.getView().setFloorText(this.floorData.get(floorPosition).getRoomName());
        this.getUnit(this.floorData.get(floorPosition).getId());
    }

    /**
     * Changing the unit reloads rooms and resets roomPosition to 0.
     */
    public void setUnitPosition(int unitPosition) {
        this.unitPosition = unitPosition;
        this.getView().setUnitText(this.unitData.get(unitPosition).getRoomName());
        this.getRoom(this.unitData.get(unitPosition).getId());
    }

    public void setRoomPosition(int roomPosition) {
        this.roomPosition = roomPosition;
        this.getView().setRoomText(this.roomData.get(roomPosition).getRoomName());
    }

    /**
     * Clearing cascades downward: floor clears unit, unit clears room, and each level's position
     * becomes -1.
     */
    public void clearFloor() {
        this.floorPosition = -1;
        if(this.floorData != null) {
            this.floorData.clear();
        }
        this.floors.clear();
        this.clearUnit();
    }

    public void clearUnit() {
        this.unitPosition = -1;
        if(this.unitData != null) {
            this.unitData.clear();
        }
        this.units.clear();
        this.clearRoom();

    }

    public void clearRoom() {
        this.roomPosition = -1;
        if(this.roomData != null) {
            this.roomData.clear();
        }
        this.rooms.clear();
    }


    public int getFloorPosition() {
        return floorPosition;
    }

    public int getUnitPosition() {
        return unitPosition;
    }

    public int getRoomPosition() {
        return roomPosition;
    }

    public List<String> getFloors() {
        return floors;
    }

    public List<String> getUnits() {
        return units;
    }

    public List<String> getRooms() {
        return rooms;
    }

    public boolean isPost() {
        return post;
    }

    public String getAreaId() {
        return areaId;
    }
}
