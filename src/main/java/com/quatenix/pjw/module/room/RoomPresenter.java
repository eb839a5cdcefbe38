/*
 * Drives a screen where the user picks a floor, unit and room inside one area, then opens a
 * Bluetooth lock for a delivery to that room. Loading is a cascade: getFloor auto-selects the
 * first floor and loads its units, getUnit auto-selects the first unit and loads its rooms, and
 * the clear methods empty a level and every level below it. The delivery flow is a chain of
 * asynchronous callbacks: judgeRoomAndUser, judgeRoomAndLock, then either the room's own lock or a
 * free registered lock, judgeOpenPermission, openLock, an optional bindRoomAndLock, addOperator,
 * getAreaInfo, and finally the notifications, addSend and the success screen. Steps later in the
 * chain read roomData and roomPosition again, so they use whatever room is selected when that
 * callback runs.
 */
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
    /**
     * Read from the "post" intent extra. It only changes the button text and is exposed through
     * isPost.
     */
    private boolean post = false;
    /**
     * Stays the empty string when the intent has no "areaId" extra. It is passed to every floor,
     * unit, room, lock and area query.
     */
    private String areaId = "";
    /**
     * Holds the beans of the current level, while floors, units and rooms hold their names in the
     * same order, so name i and bean i describe the same entry. This field stays null until the
     * first successful load, which is why the clear methods check for null.
     */
    private List<RoomBean> floorData;
    private List<RoomBean> unitData;
    private List<RoomBean> roomData;
    /**
     * Each name list is created in onCreateView and is only cleared and refilled afterward, never
     * replaced, so the references handed out by the getters stay current.
     */
    private List<String> floors;
    private List<String> units;
    private List<String> rooms;
    /**
     * Collects the locks from the last getRegister response whose getSockStatus is 0.
     */
    private List<LockBean> registerLocks;
    /**
     * A value of -1 means nothing is selected at that level. A successful load sets it to 0.
     */
    private int floorPosition = -1;
    private int unitPosition = -1;
    private int roomPosition = -1;
    /**
     * Set by getAreaInfo and read later by addSend (boxName) and sendWxCommon (areaName).
     */
    private String boxName = "";
    private String areaName = "";

    @Override
    protected void onCreateView(@NonNull RoomActivity view) {
        super.onCreateView(view);
        // Created before anything else runs, because getRegister clears this list before it adds
        // to it.
        registerLocks = new ArrayList<>();
        post = getView().getIntent().getBooleanExtra("post", false);
        if (getView().getIntent().getStringExtra("areaId") != null) {
            areaId = getView().getIntent().getStringExtra("areaId");
        }
        if (post) {
            getView().setBtnText(R.string.start_deliver);
        }
        getAreaById();
        // The name lists must exist before getFloor runs, since its callback and the clear methods
        // write to them. getAreaById never touches them, so it can run first.
        floors = new ArrayList<>();
        units = new ArrayList<>();
        rooms = new ArrayList<>();
        getFloor();
    }


    public void getFloor() {
        // When checkNetWork fails, no request is made and the current lists and positions stay as
        // they are.
        if (!checkNetWork()) {
            return;
        }
        // Level 1 holds floors. Units and rooms are levels 2 and 3 and are queried by the id of
        // their parent.
        RoomModel.getFloor(areaId, 1).subscribe(new ObserverHandler<ResultBean<List<RoomBean>>>() {
            @Override
            public void onNext(ResultBean<List<RoomBean>> resultBean) {
                super.onNext(resultBean);
                // Code 6013 is treated as an empty level. All three labels show their empty text,
                // and every level is cleared.
                if (resultBean.getCode() == 6013) {
                    getView().setFloorText(getView().getResources().getString(R.string.empty_floor));
                    getView().setUnitText(getView().getResources().getString(R.string.empty_unit));
                    getView().setRoomText(getView().getResources().getString(R.string.empty_room));
                    clearFloor();
                    return;
                }
                // Any other code except 1 shows a request error and clears every level, but the
                // labels keep their previous text.
                if (resultBean.getCode() != 1) {
                    CUtil.showToast(getView(), R.string.err_request);
                    clearFloor();
                    return;
                }
                // The response is copied so that clearFloor can empty floorData without changing
                // the response list.
                floorData = new ArrayList<>(resultBean.getResult());
                // An empty successful result clears the levels without resetting any label text.
                if (floorData.size() == 0) {
                    clearFloor();
                    return;
                }
                floors.clear();
                for (RoomBean roomBean : floorData) {
                    floors.add(roomBean.getRoomName());
                }
                // The first floor is selected automatically and the cascade continues. For
                // example, floors [A, B] give floorPosition 0 and the label A, then getUnit(A.id)
                // runs, which in turn loads the rooms of A's first unit.
                floorPosition = 0;
                getView().setFloorText(floorData.get(0).getRoomName());
                getUnit(floorData.get(0).getId());
            }
        });
    }


    public void getUnit(int parentId) {
        if (!checkNetWork()) {
            return;
        }
        // Same handling as getFloor, one level down. A 6013 code resets only the unit and room
        // labels, and clearUnit also clears the rooms.
        RoomModel.getUnitOrRoom(areaId, 2, parentId).subscribe(new ObserverHandler<ResultBean<List<RoomBean>>>() {
            @Override
            public void onNext(ResultBean<List<RoomBean>> resultBean) {
                super.onNext(resultBean);
                if (resultBean.getCode() == 6013) {
                    getView().setUnitText(getView().getResources().getString(R.string.empty_unit));
                    getView().setRoomText(getView().getResources().getString(R.string.empty_room));
                    clearUnit();
                    return;
                }
                if (resultBean.getCode() != 1) {
                    CUtil.showToast(getView(), R.string.err_request);
                    clearUnit();
                    return;
                }
                unitData = new ArrayList<>(resultBean.getResult());
                if (unitData.size() == 0) {
                    clearUnit();
                    return;
                }
                units.clear();
                for (RoomBean roomBean : unitData) {
                    units.add(roomBean.getRoomName());
                }
                unitPosition = 0;
                getView().setUnitText(unitData.get(0).getRoomName());
                getRoom(unitData.get(0).getId());
            }
        });
    }

    public void getRoom(int parentId) {
        if (!checkNetWork()) {
            return;
        }
        // The last level, so a successful load only selects room 0 and starts no further request.
        RoomModel.getUnitOrRoom(areaId, 3, parentId).subscribe(new ObserverHandler<ResultBean<List<RoomBean>>>() {
            @Override
            public void onNext(ResultBean<List<RoomBean>> resultBean) {
                super.onNext(resultBean);
                if (resultBean.getCode() == 6013) {
                    getView().setRoomText(getView().getResources().getString(R.string.empty_room));
                    clearRoom();
                    return;
                }
                if (resultBean.getCode() != 1) {
                    CUtil.showToast(getView(), R.string.err_request);
                    clearRoom();
                    return;
                }
                roomData = new ArrayList<>(resultBean.getResult());
                if (roomData.size() == 0) {
                    clearRoom();
                    return;
                }
                rooms.clear();
                for (RoomBean roomBean : roomData) {
                    rooms.add(roomBean.getRoomName());
                }
                roomPosition = 0;
                getView().setRoomText(roomData.get(0).getRoomName());
            }
        });
    }

    public void getRegister() {
        if (!checkNetWork()) {
            return;
        }
        // Cleared before the request, so only locks from this response are considered.
        registerLocks.clear();
        LockModel.selectRegister(areaId).subscribe(new ObserverHandler<ResultBean<List<LockBean>>>() {
            @Override
            public void onNext(ResultBean<List<LockBean>> resultBean) {
                super.onNext(resultBean);
                // A failed request closes the loading dialog without a toast.
                if (resultBean.getCode() != 1) {
                    getView().showLoadingDialog(false);
                    return;
                }
                if (resultBean.getResult() != null && resultBean.getResult().size() != 0) {
                    for (LockBean lockBean : resultBean.getResult()) {
                        // Only locks whose getSockStatus is 0 are kept as candidates.
                        if (lockBean.getSockStatus() == 0) {
                            registerLocks.add(lockBean);
                        }
                    }
                    if (registerLocks.size() == 0) {
                        CUtil.showToast(getView(), R.string.empty_register);
                        getView().showLoadingDialog(false);
                        return;
                    }
                    // The first candidate is used. Passing exist as false makes openLock bind this
                    // lock to the room before it registers the operator.
                    judgeOpenPermission(registerLocks.get(0).getSockId(), false);
                    return;
                }
                CUtil.showToast(getView(), R.string.empty_register);
                getView().showLoadingDialog(false);

            }
        });
    }

    public void judgeRoomAndUser() {
        // A position of -1 short-circuits the check before roomData is read, so this also covers
        // the case where no room list has ever loaded.
        if(roomPosition >= 0 && roomPosition < roomData.size()) {
            // The room master is required because it later serves as userTel: the phone number
            // that becomes the lock operator and receives the message.
            if(roomData.get(roomPosition).getRoomMaster() == null || "".equals(roomData.get(roomPosition).getRoomMaster())) {
                CUtil.showToast(getView(), R.string.empty_room_user);
            }else {
                judgeRoomAndLock();
            }
        }else {
            CUtil.showToast(getView(), R.string.err_room);
        }

    }

    public void judgeRoomAndLock() {
        if(!checkNetWork()){
            return;
        }
        // Only the upper bound is checked here. judgeRoomAndUser has already checked the full
        // range.
        if(roomPosition >= roomData.size()) {
            CUtil.showToast(getView(), R.string.err_room);
            return;
        }
        // The dialog opened here is closed by whichever later step ends the chain: a failure
        // branch, a denied permission, the location-settings redirect, or getAreaInfo.
        getView().showLoadingDialog(true);
        // The selected room's id is used as the key to look up the locks bound to that room.
        UserLockModel.selectByUserId(String.valueOf(roomData.get(roomPosition).getId())).subscribe(new ObserverHandler<ResultBean<RoomLockBean>>() {
            @Override
            public void onNext(ResultBean<RoomLockBean> resultBean) {
                super.onNext(resultBean);
                // Code 1028, or a success with no locks, means the room has no lock yet, so a free
                // registered lock is used instead. A success with locks opens the first one, and
                // exist is true so binding is skipped.
                if(resultBean.getCode() == 1028 || (resultBean.getCode() == 1 && resultBean.getResult().getRespSockModels().size() == 0)) {
                    getRegister();
                }else if(resultBean.getCode() == 1) {
                    judgeOpenPermission(resultBean.getResult().getRespSockModels().get(0).getSockId(), true);
                }else {
                    CUtil.showToast(getView(), R.string.err_network);
                    getView().showLoadingDialog(false);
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
        // On KitKat and later, a negative location check sends the user to the system location
        // settings instead of continuing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!Utils.hasLocationEnablePermission(getView())) {
                getView().showLoadingDialog(false);
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getView().startActivity(intent);
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The runtime request result decides the path: true continues with the same deviceName
            // and exist values, false only closes the dialog.
            new RxPermissions(getView()).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        openLock(deviceName, exist);
                    } else {
                        getView().showLoadingDialog(false);
                    }
                }
            });
        } else {
            openLock(deviceName, exist);
        }
    }


    public void openLock(String deviceName, boolean exist) {
        // The Bluetooth open returns a PowerBean. Its power value is passed on to operator
        // registration.
        BleModel.openLock(getView(), deviceName).subscribe(new ObserverHandler<PowerBean>() {
            @Override
            public void onNext(PowerBean powerBean) {
                super.onNext(powerBean);
                if(!powerBean.isSuccess()) {
                    CUtil.showToast(getView(), R.string.err_open);
                    getView().showLoadingDialog(false);
                    return;
                }
                // exist is false only for a lock taken from the registered list, which has to be
                // bound to the room first.
                if(!exist) {
                    bindRoomAndLock(deviceName, powerBean.getPower());
                }else {
                    addOperator(deviceName, roomData.get(roomPosition).getRoomMaster(), powerBean.getPower());
                }
            }
        });
    }

    public void bindRoomAndLock(String deviceName, String power) {
        // The room id is sent as a string. When the result is false, the dialog closes without a
        // toast and the chain stops.
        UserLockModel.addUserLock(roomData.get(roomPosition).getId()+"", deviceName, 1)
                .subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                if (!aBoolean) {
                    getView().showLoadingDialog(false);
                    return;
                }
                addOperator(deviceName, roomData.get(roomPosition).getRoomMaster(), power);
            }
        });
    }

    public void addOperator(String deviceName, String userTel, String power) {
        // The caller's own phone comes from the "telNum" shared preference, which defaults to an
        // empty string. userTel is the room master's number.
        LockModel.addOperator(CUtil.getSharedPreference().getString("telNum", ""), deviceName, "1", "1", "", userTel, power)
                .subscribe(new ObserverHandler<ResultBean<LockOperatorBean>>() {
            @Override
            public void onNext(ResultBean<LockOperatorBean> lockOperatorBeanResultBean) {
                super.onNext(lockOperatorBeanResultBean);
                if(lockOperatorBeanResultBean.getCode() != 1) {
                    CUtil.showToast(getView(), R.string.err_request);
                    getView().showLoadingDialog(false);
                    return;
                }
                getAreaInfo(deviceName, userTel);
            }
        });
    }

    public void getAreaInfo(String deviceName, String userTel) {
        LockModel.selectLockById(deviceName).subscribe(new ObserverHandler<List<AreaLockBean>>() {
            @Override
            public void onNext(List<AreaLockBean> areaLockBeans) {
                super.onNext(areaLockBeans);
                // The dialog is closed as soon as the lookup returns. An empty list then ends the
                // flow silently, with no notification and no success screen.
                getView().showLoadingDialog(false);
                if(areaLockBeans.size() > 0) {
                    // These values are stored before getWxCommon and sendMessage start, because
                    // sendWxCommon and addSend read them later.
                    boxName = areaLockBeans.get(0).getSockName();
                    areaName = areaLockBeans.get(0).getAreaName();
                    // The two calls run independently. Only the sendMessage path leads on to
                    // addSend and the success screen.
                    getWxCommon(userTel);
                    // The room name is passed in the courierCode parameter of sendMessage and
                    // addSend.
                    sendMessage(deviceName, roomData.get(roomPosition).getRoomName(), userTel);
                }
            }
        });
    }

    public void sendMessage(String deviceName, String courierCode, String userTel) {
        // rooms.get(roomPosition) gives the same name as roomData's entry, because the two lists
        // share their order.
        String content = String.format(getView().getResources().getString(R.string.message_room_content), rooms.get(roomPosition),
                CUtil.getSharedPreference().getString("telNum", ""));
        CommonModel.sendMessage(content, userTel).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // addSend runs whatever the Boolean is, so a failed message does not stop the send
                // record.
                addSend(deviceName, courierCode, userTel);
            }
        });
    }

    public void addSend(String deviceName, String courierCode, String userTel) {
        SendModel.addSend(CUtil.getSharedPreference().getString("telNum", ""), userTel, courierCode, "1", "2",
                rooms.get(roomPosition)).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // The success screen opens whatever addSend returns, with the lock name, the
                // boxName stored by getAreaInfo, and the "area" flag.
                Intent intent = new Intent(getView(), SuccessActivity.class);
                intent.putExtra("deviceName", deviceName);
                intent.putExtra("boxName", boxName);
                intent.putExtra("area", true);
                startActivity(intent);
            }
        });

    }

    public void getWxCommon(String userTel) {
        UserModel.getUserByTel(userTel).subscribe(new ObserverHandler<ResultBean<UserDetailBean>>() {
            @Override
            public void onNext(ResultBean<UserDetailBean> resultBean) {
                super.onNext(resultBean);
                // The chain stops silently on a failed lookup or when the user has no openId.
                if(resultBean.getCode() != 1) {
                    return;
                }else if(resultBean.getResult().getOpenId() == null) {
                    return;
                }
                sendWxCommon(resultBean.getResult().getOpenId());
            }
        });
    }

    public void sendWxCommon(String openId) {
        // The result is ignored. areaName is the value stored by getAreaInfo before this call was
        // started.
        CommonModel.sendWXCommon(openId,
                CUtil.getSharedPreference().getString("telNum", ""), areaName).subscribe(new ObserverHandler<Boolean>() {});
    }

    public void getAreaById() {
        // Runs in onCreateView, possibly with an empty areaId. The title changes only when a name
        // comes back.
        AreaModel.getAreaById(areaId).subscribe(new ObserverHandler<AreaBean>() {
            @Override
            public void onNext(AreaBean areaBean) {
                super.onNext(areaBean);
                if(areaBean.getAreaName() == null) {
                    return;
                }
                getView().setTitleText(areaBean.getAreaName());
            }
        });
    }

    public void startBindActivity() {
        // The full range check also rejects -1, which the clear methods set when no room is
        // available.
        if(roomPosition < 0 || roomPosition >= roomData.size()) {
            CUtil.showToast(getView(), R.string.err_room);
            return;
        }
        Intent intent = new Intent(getView(), BindActivity.class);
        intent.putExtra("id", roomData.get(roomPosition).getId()+"");
        intent.putExtra("bindCode", roomData.get(roomPosition).getBindCode());
        intent.putExtra("room", true);
        startActivity(intent);
        // finish closes this screen, so going back from BindActivity skips it.
        getView().finish();
    }

    /**
     * The position indexes both floors and floorData, which share their order. Choosing a floor
     * reloads its units and then their rooms, and those callbacks reset unitPosition and
     * roomPosition.
     */
    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
        getView().setFloorText(floorData.get(floorPosition).getRoomName());
        getUnit(floorData.get(floorPosition).getId());
    }

    public void setUnitPosition(int unitPosition) {
        this.unitPosition = unitPosition;
        getView().setUnitText(unitData.get(unitPosition).getRoomName());
        getRoom(unitData.get(unitPosition).getId());
    }

    /**
     * Only the label changes here. The delivery flow reads roomPosition when it starts.
     */
    public void setRoomPosition(int roomPosition) {
        this.roomPosition = roomPosition;
        getView().setRoomText(roomData.get(roomPosition).getRoomName());
    }

    /**
     * Clearing cascades from floor to unit to room, so after any failed load every position below
     * the failed level is -1.
     */
    public void clearFloor() {
        floorPosition = -1;
        if(floorData != null) {
            floorData.clear();
        }
        floors.clear();
        clearUnit();
    }

    public void clearUnit() {
        unitPosition = -1;
        if(unitData != null) {
            unitData.clear();
        }
        units.clear();
        clearRoom();

    }

    /**
     * With roomPosition at -1, judgeRoomAndUser and startBindActivity both reject the action with
     * an error toast.
     */
    public void clearRoom() {
        roomPosition = -1;
        if(roomData != null) {
            roomData.clear();
        }
        rooms.clear();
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

    /**
     * Returns the field itself rather than a copy, so a caller holding it sees later reloads and
     * clears.
     */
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
