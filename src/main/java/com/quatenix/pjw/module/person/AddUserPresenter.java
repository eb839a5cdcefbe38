/*
 * Chooses and sends one add-member request based on the launching intent. A loading dialog is
 * shown until the reply arrives, and on success the screen closes with RESULT_OK.
 */
package com.quatenix.pjw.module.person;

import android.app.Activity;

import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.model.UserLockModel;
import com.quatenix.pjw.model.UserRoomModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;

import io.reactivex.Observable;

public class AddUserPresenter extends BasePresenter<AddUserActivity> {

    /**
     * User types as MemberViewHolder shows them: 2 family, 4 temporary.
     */
    public void addUser(String tel, String num) {
        if (!checkNetWork()) return;
        String roomId = getView().getIntent().getStringExtra("roomId");
        String lockId = getView().getIntent().getStringExtra("lockId");
        Observable<Boolean> observable;
        // A roomId extra takes precedence: the room request is sent even if casual is true or a
        // lockId is also present.
        if (roomId != null) {
            observable = UserRoomModel.addUserRoom(tel, roomId, "2");
        } else if (getView().getIntent().getBooleanExtra("casual", false)) {
            // Casual users go through a separate call that also carries the open count typed into
            // the form.
            observable = UserLockModel.addCasualUser(tel, lockId, 4, num);
        } else {
            observable = UserLockModel.addUserLock(tel, lockId, 2);
        }
        // The dialog is shown only after the request has been chosen. It is hidden when the reply
        // arrives or when an error occurs.
        getView().showLoadingDialog(true);
        observable.subscribe(new ObserverHandler<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                getView().showLoadingDialog(false);
                if (success) {
                    CUtil.showToast(getView(), R.string.success_add);
                    getView().setResult(Activity.RESULT_OK);
                    getView().finishActivity();
                } else {
                    CUtil.showToast(getView(), R.string.fail_add);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showLoadingDialog(false);
            }
        });
    }
}
