/*
 * Loads and edits the members of one room or one lock for DeviceDetailActivity. onCreateView reads
 * the title, roomName, id and status extras, builds a MemberAdapter and calls initData. roomName
 * stays "" unless it is given, and that empty value picks the lock branch in each method below.
 * Each member reply from UserLockModel or UserRoomModel replaces both the adapter content and
 * memberList, which item clicks index by position. A removal stores the position in onItemClick
 * for the dialog callback to use later. Unbinding a whole room or lock ends in the view's success
 * dialog.
 */
package com.quatenix.pjw.module.person;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.MemberBean;
import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.RoomModel;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserRoomModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.widgt.EasyRecyclerView.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailPresenter extends BasePresenter<DeviceDetailActivity>
        implements RecyclerArrayAdapter.OnItemClickListener {

    private MemberAdapter adapter;
    private String title = "";
    private String roomName = "";
    /**
     * Room id when roomName is set, lock id otherwise; while it is empty, initData loads nothing.
     */
    private String id = "";
    /**
     * Lock status from the "status" extra, -1 when absent; judgeLock treats 1 as blocked and -1 as
     * nothing to do.
     */
    private int sockStatus = -1;
    /**
     * Index into memberList chosen by the last item click, -1 until then.
     */
    private int position = -1;
    /**
     * Copy of the last loaded list, null until the first reply arrives.
     */
    private List<MemberBean> memberList;

    @Override
    protected void onCreateView(@NonNull DeviceDetailActivity view) {
        super.onCreateView(view);

        // Absent extras keep their "" defaults, so the later "".equals checks never meet null.
        if (getView().getIntent().getStringExtra("title") != null) {
            title = getView().getIntent().getStringExtra("title");
        }

        if (getView().getIntent().getStringExtra("roomName") != null) {
            roomName = getView().getIntent().getStringExtra("roomName");
        }

        if (getView().getIntent().getStringExtra("id") != null) {
            id = getView().getIntent().getStringExtra("id");
        }
        sockStatus = getView().getIntent().getIntExtra("status", -1);
        // The header is filled from the extras right away, even if initData returns early for lack
        // of network or id.
        getView().setTitleContent(title, roomName);
        adapter = new MemberAdapter(getView());
        // The presenter itself receives row clicks; see onItemClick.
        adapter.setOnItemClickListener(this);
        getView().getRecycle().setAdapter(adapter);

        initData();
    }

    public void initData() {
        //检查是否有网络连接
        if (!checkNetWork()) {
            return;
        }
        //id为空拦截
        if ("".equals(id)) return;

        //不为空为rooMember，为空为lockMember
        if ("".equals(roomName)) {
            getLockMember();
        } else {
            getRoomMember();
        }

    }

    //获取锁成员
    public void getLockMember() {

        UserLockModel.selectByLockId(id)
                .subscribe(new ObserverHandler<List<MemberBean>>() {
                    @Override
                    public void onNext(List<MemberBean> memberBeans) {
                        super.onNext(memberBeans);
                        // Clearing first makes each reload replace the rows rather than append
                        // them; memberList is a separate ArrayList holding the same beans.
                        adapter.clear();
                        memberList = new ArrayList<>(memberBeans);
                        adapter.addAll(memberBeans);
                    }
                });
    }

    //获取房间成员
    public void getRoomMember() {

        UserRoomModel.selectByRoomId(id)
                .subscribe(new ObserverHandler<List<MemberBean>>() {
                    @Override
                    public void onNext(List<MemberBean> memberBeans) {
                        super.onNext(memberBeans);
                        adapter.clear();
                        memberList = new ArrayList<>(memberBeans);
                        adapter.addAll(memberBeans);
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        //户主不可删除
        if (memberList.get(position).getUserType() == 1) {
            getView().showHintDialog(R.string.dialog_un_delete);
            return;
        }

        //快递员不可删除
        if (memberList.get(position).getUserType() == 3) {
            CUtil.showToast(getView(), R.string.toast_delete_courier);
            return;
        }

        // Type 4 members get a list of actions; the list reloads once one is removed.
        if (memberList.get(position).getUserType() == 4) {
            this.position = position;
            getView().showListDialog();
            return;
        }

        this.position = position;
        getView().showConfirmDialog();
    }

    //判断关系
    public void judgeType() {
        if (!checkNetWork()) return;

        // Rejects a stored position that does not fit the current list, e.g. after a reload shrank
        // it.
        if (position < 0 || position >= memberList.size()) return;

        // The room case removes that one user from the room; the lock case removes the selected
        // user from the lock together with their user type.
        if (!"".equals(roomName)) {
            unBindUserRoom(memberList.get(position).getUserId(), id);
        } else {
            unBindUserLock();
        }
    }

    //解绑
    public void unbind() {
        //检查是否有网络连接
        if (!checkNetWork()) {
            return;
        }
        //不为空为room，为空为lock
        if (!"".equals(roomName)) {
            // A room may only be unbound when nothing is bound under it; a lock depends on its
            // status instead.
            judgeRoomAndLock();
        } else {
            judgeLock();
        }
    }

    //判断当前房间下是否有东西，有则提示，没有解绑
    public void judgeRoomAndLock() {

        // Called with the room id; a reply code of 1 means something is still bound, so a hint is
        // shown instead of unbinding.
        UserLockModel.selectByUserId(id)
                .subscribe(new ObserverHandler<ResultBean<RoomLockBean>>() {
                    @Override
                    public void onNext(ResultBean<RoomLockBean> resultBean) {
                        super.onNext(resultBean);
                        if (resultBean.getCode() == 1) {
                            getView().showHintDialog(R.string.dialog_room_thing);
                        } else {
                            //没有绑定,可以删除
                            unBindUserRoom(null, id);
                        }

                    }
                });
    }

    //解绑房间中的人
    public void unBindUserRoom(String userId, String roomId) {
        // A null userId marks the whole-room unbind from judgeRoomAndLock, and a non-null one
        // removes only that member. On success the whole-room case goes on to updateMaster, while
        // the member case shows a toast and reloads the room list.
        UserRoomModel.deleteUserAndRoom(userId, roomId)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        if (!aBoolean) {
                            if (userId == null) {
                                CUtil.showToast(getView(), R.string.fail_unbind);
                            } else {
                                CUtil.showToast(getView(), R.string.fail_delete);
                            }
                        } else {
                            if (userId == null) {
                                updateMaster();
                            } else {
                                CUtil.showToast(getView(), R.string.success_delete);
                                getRoomMember();
                            }

                        }
                    }
                });
    }

    //清空房间户主
    public void updateMaster() {
        // Sets the room's master to "", the last step of a room unbind; only after it succeeds is
        // the success dialog shown, and that dialog closes the screen.
        RoomModel.updateMaster(id, "")
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);

                        if (!aBoolean) {
                            CUtil.showToast(getView(), R.string.fail_unbind);
                        } else {
                            getView().showSuccessDialog();
                        }
                    }
                });
    }

    //根据锁状态判断能否解绑
    public void judgeLock() {
        // -1 means no status extra was passed, so unbind does nothing.
        if (sockStatus == -1) return;

        if (sockStatus == 1) {
            getView().showHintDialog(R.string.dialog_lock_thing);
        } else {
            deleteLockAll();
        }
    }

    //解绑用户和锁
    public void unBindUserLock() {
        // Uses the position set by onItemClick for the current memberList; judgeType checks that
        // range before calling here, and the list dialog is opened only from onItemClick.
        UserLockModel.deleteUserLock(memberList.get(position).getUserId(), id, memberList.get(position).getUserType())
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        if (!aBoolean) {
                            CUtil.showToast(getView(), R.string.fail_delete);
                        } else {
                            CUtil.showToast(getView(), R.string.success_delete);
                            // Reloads the lock members so the removed one leaves the list.
                            getLockMember();
                        }
                    }
                });
    }

    //解绑
    public void deleteLockAll() {
        //删除锁
        UserLockModel.deleteAll(id)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // deleteAll removes every user from the lock in one call; success shows
                        // the dialog that finishes with RESULT_OK.
                        if (!aBoolean) {
                            CUtil.showToast(getView(), R.string.fail_delete);
                        } else {
                            getView().showSuccessDialog();
                        }
                    }
                });
    }

    //跳转到添加成员界面
    public void startAddUserActivity(boolean isCasual) {
        Intent i = new Intent(getView(), AddUserActivity.class);
        // The room screen gets only roomId; the lock screen gets lockId plus the casual flag
        // chosen in showAddActionDialog. Both use request code 104, which the activity answers by
        // reloading.
        if (!"".equals(roomName)) {
            i.putExtra("roomId", id);
            startActivityForResult(i, 104);
        } else {
            i.putExtra("lockId", id);
            i.putExtra("casual", isCasual);
            startActivityForResult(i, 104);
        }
    }

    /**
     * "" means the lock case; the activity uses this to decide whether to ask which kind of member
     * to add.
     */
    public String getRoomName() {
        return roomName;
    }
}
