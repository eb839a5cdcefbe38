/*
 * Fills the lock and room lists of MyDeviceActivity from two separate server calls keyed by the
 * stored phone number, and opens DeviceDetailActivity when a row is tapped. Binding starts with
 * startScan. It records whether a room or a lock is being bound, asks for camera permission and
 * opens the scanner. The activity passes the scanned text to judgeArea, which opens the room or
 * lock bind screen with the area id. lockList and roomList mirror the adapters so that click
 * positions can be mapped back to beans.
 */
package com.quatenix.pjw.module.person;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.RoomDetailBean;
import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserRoomModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.module.bind.BindAreaActivity;
import com.quatenix.pjw.module.capture.CaptureActivity;
import com.quatenix.pjw.module.room.RoomActivity;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.BaseViewHolder;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyDevicePresenter extends BasePresenter<MyDeviceActivity> {

    private RecyclerArrayAdapter<LockBean> lockAdapter;
    private RoomAdapter roomAdapter;
    private List<LockBean> lockList = new ArrayList<>();
    private List<RoomDetailBean> roomList = new ArrayList<>();
    /**
     * Set by startScan and read later in judgeArea, after the scanner returns. True opens
     * RoomActivity; false opens BindAreaActivity.
     */
    private boolean bindRoom;

    @Override
    protected void onCreateView(@NonNull MyDeviceActivity view) {
        super.onCreateView(view);
        lockAdapter = new RecyclerArrayAdapter<LockBean>(view) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new DeviceViewHolder(parent, view);
            }
        };
        lockAdapter.setOnItemClickListener(position -> startLockDetail(lockList.get(position)));
        roomAdapter = new RoomAdapter(view);
        roomAdapter.setOnItemClickListener(position -> startRoomDetail(roomList.get(position)));
        getView().getRvLock().setAdapter(lockAdapter);
        getView().getRvRoom().setAdapter(roomAdapter);
        getData();
    }

    public void getData() {
        if (!checkNetWork()) return;
        String tel = CUtil.getSharedPreference().getString("telNum", "");
        // The two requests run independently, so either list can refresh without the other.
        UserLockModel.selectByUserId(tel).subscribe(new ObserverHandler<ResultBean<RoomLockBean>>() {
            @Override
            public void onNext(ResultBean<RoomLockBean> result) {
                super.onNext(result);
                lockAdapter.clear();
                lockList = new ArrayList<>();
                // Locks are taken only when the reply code is 1 and the nested list exists.
                // Otherwise the lock list is cleared and left empty.
                if (result.getCode() == 1 && result.getResult() != null
                        && result.getResult().getRespSockModels() != null) {
                    lockList.addAll(result.getResult().getRespSockModels());
                }
                lockAdapter.addAll(lockList);
            }
        });
        UserRoomModel.selectByUserRoomAll(tel).subscribe(new ObserverHandler<List<RoomDetailBean>>() {
            @Override
            public void onNext(List<RoomDetailBean> roomDetailBeans) {
                super.onNext(roomDetailBeans);
                roomAdapter.clear();
                // Copies the reply into a new list. Unlike the lock reply, the room reply gets no
                // code check.
                roomList = new ArrayList<>(roomDetailBeans);
                roomAdapter.addAll(roomList);
            }
        });
    }

    // 锁详情：roomName 为空
    private void startLockDetail(LockBean bean) {
        Intent intent = new Intent(getView(), DeviceDetailActivity.class);
        intent.putExtra("title", bean.getSockName());
        intent.putExtra("id", bean.getSockId());
        intent.putExtra("status", bean.getSockStatus());
        // Request code 103 makes the activity reload both lists when the detail screen returns
        // RESULT_OK.
        startActivityForResult(intent, 103);
    }

    private void startRoomDetail(RoomDetailBean bean) {
        Intent intent = new Intent(getView(), DeviceDetailActivity.class);
        intent.putExtra("title", bean.getAreaName());
        intent.putExtra("roomName", bean.getRoomName());
        intent.putExtra("id", bean.getRoomIdRel());
        startActivityForResult(intent, 103);
    }

    public void startScan(boolean room) {
        bindRoom = room;
        // If permission is denied, nothing happens. The scanner is opened with request code 102
        // only when permission is granted.
        new RxPermissions(getView()).request("android.permission.CAMERA").subscribe(granted -> {
            if (granted) {
                startActivityForResult(CaptureActivity.class, 102);
            }
        });
    }

    /**
     * Reads an area code the way HomeFragmentPresenter.judgeOpen does: the first key=value
     * after '?', an id longer than 20 characters being an area.
     */
    public void judgeArea(String data) {
        // Worked example: "x?id=abcdefghijklmnopqrstuvw&k=v" splits on '?' into two parts. The
        // first pair of the second part, "id=abcdefghijklmnopqrstuvw", splits into [id,
        // abcdefghijklmnopqrstuvw], and that 23-character value passes the length check.
        String[] parts = data == null ? new String[0] : data.split("[?]");
        String[] values = parts.length > 1 ? parts[1].split("&")[0].split("=") : new String[0];
        // A null string, no '?', no '=' in the first pair, or a value of 20 characters or fewer
        // all lead to the error toast.
        if (values.length <= 1 || values[1].length() <= 20) {
            CUtil.showToast(getView(), R.string.err_qr_code);
            return;
        }
        Intent intent = new Intent(getView(), bindRoom ? RoomActivity.class : BindAreaActivity.class);
        intent.putExtra("areaId", values[1]);
        startActivityForResult(intent, 104);
    }
}
