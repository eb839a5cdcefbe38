/*
 * Runs the binding flow behind BindActivity, choosing a room path or a lock path from the intent's
 * room flag; bindCode and id also come from the intent. Each step is an Rx request whose onNext
 * starts the next one, so the steps run one after another. The loading dialog stays up until a
 * step ends the flow with a toast, a hint or a success dialog. Room binding checks the typed code
 * locally against bindCode, while lock binding asks the server to verify it. Both paths may ask
 * the user to confirm replacing an existing master before continuing.
 */
package com.quatenix.pjw.module.bind;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.AreaLockBean;
import com.quatenix.pjw.bean.LockBean;
import com.quatenix.pjw.bean.RoomLockBean;
import com.quatenix.pjw.bean.UserLockBean;
import com.quatenix.pjw.bean.UserRoomBean;
import com.quatenix.pjw.bean.base.ResultBean;
import com.quatenix.pjw.model.LockModel;
import com.quatenix.pjw.model.RoomModel;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserRoomModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;

import java.util.List;

public class BindPresenter extends BasePresenter<BindActivity> {

    /**
     * Defaults to empty when the extra is missing. In room mode every typed code then fails the
     * comparison, since BindActivity already rejects empty input.
     */
    private String bindCode = "";
    private boolean room;
    /**
     * Target room or lock id. An empty value makes judgeBindCode stop with an error toast before
     * any request is sent.
     */
    private String id = "";

    @Override
    protected void onCreateView(@NonNull BindActivity activity) {
        super.onCreateView(activity);
        if (getView().getIntent().getStringExtra("bindCode") != null) {
            bindCode = getView().getIntent().getStringExtra("bindCode");
        }
        if (getView().getIntent().getStringExtra("id") != null) {
            id = getView().getIntent().getStringExtra("id");
        }
        room = getView().getIntent().getBooleanExtra("room", false);
        getView().setContent(room);
    }

    /**
     * Checks run in order: network, then id, then the room or lock branch. BindActivity has
     * already ensured the typed code is not empty.
     */
    public void judgeBindCode(String code) {
        if (!checkNetWork()) {
            return;
        }
        if ("".equals(id)) {
            CUtil.showToast(getView(), R.string.err_bind_id);
            return;
        }
        if (room) {
            selectRoomMaster(code);
        } else {
            judgeLockCode(code);
        }
    }

    private void selectRoomMaster(String code) {
        // Room codes are compared locally with String.equals, so case matters. A mismatch clears
        // the field and sends no request.
        if (!code.equals(bindCode)) {
            CUtil.showToast(getView(), R.string.err_bind_code);
            getView().setEmptyInput();
        } else {
            getView().showLoadingDialog(true);
            UserRoomModel.selectByUserRoom(id).subscribe(new ObserverHandler<ResultBean<List<UserRoomBean>>>() {
                @Override
                public void onNext(ResultBean<List<UserRoomBean>> result) {
                    super.onNext(result);
                    // Code 10001 goes straight to bindRoom, and code 1 first checks existing links
                    // through judgeRoomAndLock. Any other code ends the flow with a failure toast.
                    if (result.getCode() == 10001) {
                        bindRoom();
                    } else if (result.getCode() == 1) {
                        judgeRoomAndLock();
                    } else {
                        CUtil.showToast(getView(), R.string.fail_bind);
                        getView().showLoadingDialog(false);
                    }
                }
            });
        }
    }

    private void judgeRoomAndLock() {
        UserLockModel.selectByUserId(id).subscribe(new ObserverHandler<ResultBean<RoomLockBean>>() {
            @Override
            public void onNext(ResultBean<RoomLockBean> result) {
                super.onNext(result);
                // The loading dialog is hidden before either dialog appears. Confirming the
                // replacement shows it again for deleteUserAndRoom.
                getView().showLoadingDialog(false);
                if (result.getCode() == 1) {
                    getView().showHintDialog(R.string.room_exist_thing);
                } else {
                    getView().showConfirmDialog(R.string.room_exist_master, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getView().showLoadingDialog(true);
                            deleteUserAndRoom();
                        }
                    });
                }
            }
        });
    }

    private void deleteUserAndRoom() {
        // Passes null as the first argument and the room id as the second. On success the flow
        // continues to bindRoom.
        UserRoomModel.deleteUserAndRoom(null, id).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                if (success) {
                    bindRoom();
                } else {
                    CUtil.showToast(getView(), R.string.fail_bind);
                    getView().showLoadingDialog(false);
                }
            }
        });
    }

    private void bindRoom() {
        // The stored telNum preference, or empty if it is absent, identifies the current user. The
        // final argument "1" is passed as given.
        UserRoomModel.addUserRoom(CUtil.getSharedPreference().getString("telNum", ""),
                id, "1").subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                if (success) {
                    updateRoomMaster();
                } else {
                    CUtil.showToast(getView(), R.string.fail_bind);
                    getView().showLoadingDialog(false);
                }
            }
        });
    }

    /**
     * Last room step: on success, confirming the dialog closes the screen without setting a
     * result, unlike the lock path.
     */
    private void updateRoomMaster() {
        RoomModel.updateMaster(id, CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean success) {
                        super.onNext(success);
                        getView().showLoadingDialog(false);
                        if (success) {
                            getView().showConfirmDialog(R.string.success_bind, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getView().finishActivity();
                                }
                            });
                        } else {
                            CUtil.showToast(getView(), R.string.fail_bind);
                        }
                    }
                });
    }

    /**
     * The lock path shows the loading dialog first because the server verifies the code. A false
     * answer clears the field and hides the dialog.
     */
    private void judgeLockCode(String code) {
        getView().showLoadingDialog(true);
        LockModel.judgeInitCode(id, code)
                .subscribe(new ObserverHandler<Boolean>() {
                    @Override
                    public void onNext(Boolean isTrue) {
                        super.onNext(isTrue);
                        if (!isTrue) {
                            CUtil.showToast(getView(), R.string.err_bind_code);
                            getView().setEmptyInput();
                            getView().showLoadingDialog(false);
                        } else {
                            selectLockMaster();
                        }
                    }
                });
    }

    private void selectLockMaster() {
        // Code 1026 leads to selectLockById to inspect the lock's current state, and code 1
        // updates the master directly. Any other code ends the flow with a failure toast.
        UserLockModel.selectMaster(id, 1,
                CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<ResultBean<UserLockBean>>() {
                    @Override
                    public void onNext(ResultBean<UserLockBean> result) {
                        super.onNext(result);
                        if (result.getCode() == 1026) {
                            selectLockById();
                        } else if (result.getCode() == 1) {
                            updateLockMaster();
                        } else {
                            CUtil.showToast(getView(), R.string.fail_bind);
                            getView().showLoadingDialog(false);
                        }
                    }
                });
    }

    private void updateLockMaster() {
        // Sends bindCode from the intent, not the typed code. On code 1 the success dialog sets
        // RESULT_OK before closing, so the calling screen can tell the bind succeeded.
        LockModel.updateMaster(id, bindCode, CUtil.getSharedPreference().getString("telNum", ""))
                .subscribe(new ObserverHandler<ResultBean<LockBean>>() {
                    @Override
                    public void onNext(ResultBean<LockBean> result) {
                        super.onNext(result);
                        getView().showLoadingDialog(false);
                        if (result.getCode() == 1) {
                            getView().showConfirmDialog(R.string.success_bind, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    getView().setResult(Activity.RESULT_OK);
                                    getView().finishActivity();
                                }
                            });
                        } else {
                            CUtil.showToast(getView(), R.string.fail_bind);
                        }
                    }
                });
    }

    private void selectLockById() {
        LockModel.selectLockById(id).subscribe(new ObserverHandler<List<AreaLockBean>>() {
            @Override
            public void onNext(List<AreaLockBean> lockBeans) {
                super.onNext(lockBeans);
                // A null or empty list means the id matched no lock. It is reported with the same
                // toast as a missing id.
                if (lockBeans == null || lockBeans.size() == 0) {
                    CUtil.showToast(getView(), R.string.err_bind_id);
                    getView().showLoadingDialog(false);
                    return;
                }
                // Only the first entry is inspected. Status 0 asks the user to confirm replacing
                // the master through deleteMaster. Otherwise a non-empty master shows a hint and
                // stops, so only a lock with no master reaches updateLockMaster.
                if (lockBeans.get(0).getSockStatus() == 0) {
                    getView().showLoadingDialog(false);
                    getView().showConfirmDialog(R.string.lock_exist_master, (dialog, which) -> {
                        getView().showLoadingDialog(true);
                        deleteMaster();
                    });
                    return;
                }
                if (lockBeans.get(0).getSockMaster() != null && !"".equals(lockBeans.get(0).getSockMaster())) {
                    getView().showLoadingDialog(false);
                    getView().showHintDialog(R.string.lock_exist_thing);
                    return;
                }
                updateLockMaster();
            }
        });
    }

    /**
     * Passes the user's telNum, the lock id and 1. Success ends the same way as updateLockMaster,
     * setting RESULT_OK before closing.
     */
    public void deleteMaster() {
        UserLockModel.deleteAndAdd(CUtil.getSharedPreference().getString("telNum", ""),
                id, 1).subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                getView().showLoadingDialog(false);
                if (success) {
                    getView().showConfirmDialog(R.string.success_bind, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            getView().setResult(Activity.RESULT_OK);
                            getView().finishActivity();
                        }
                    });
                } else {
                    CUtil.showToast(getView(), R.string.fail_bind);
                }
            }
        });
    }
}
