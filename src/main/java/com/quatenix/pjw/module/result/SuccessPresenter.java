/*
 * Presenter for SuccessActivity. On view creation it reads the "area", "boxName" and "person"
 * extras into the view and its own state, and starts the reopen timer. A reopen passes through
 * judgeOpenPermission, which checks the system location switch and then the coarse location
 * permission, and then reaches openLock. openLock enforces a 15-second gap, shows loading and
 * opens the lock over Bluetooth through BleModel, restarting the timer only on success.
 */
package com.quatenix.pjw.module.result;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.base.BasePresenter;
import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.model.BleModel;
import com.quatenix.pjw.model.base.ObserverHandler;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.LockUtil;

import io.reactivex.functions.Consumer;

public class SuccessPresenter extends BasePresenter<SuccessActivity> {
    /**
     * Taken from the "person" extra, false when absent. The activity reads it to decide how to
     * leave.
     */
    private boolean person = false;

    /**
     * Time in milliseconds of screen creation or of the last successful open.
     */
    private long time;

    @Override
    protected void onCreateView(@NonNull SuccessActivity view) {
        super.onCreateView(view);
        LockUtil.getInstance().setUpdate(true);
        time = System.currentTimeMillis();
        getView().showReDeliver(getView().getIntent().getBooleanExtra("area", false));
        getView().setHintText(getView().getIntent().getStringExtra("boxName"));
        person = getView().getIntent().getBooleanExtra("person", false);
    }

    public void judgeOpenPermission(final String deviceName) {
        // On KitKat and later, with location turned off, the system location settings open in a
        // new task and the request ends. The user must tap reopen again after returning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!hasLocationEnablePermission()) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getView().startActivity(intent);
                return;
            }
        }
        // From Android M on, coarse location is requested at runtime, and openLock runs only if it
        // is granted; a denial does nothing. Older versions grant it at install, so openLock runs
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(getView());
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                openLock(deviceName);
                            }
                        }
                    });
        } else {
            openLock(deviceName);
        }
    }

    public void openLock(String deviceName) {
        // Example: with time set at 0, a tap at 10000 ms gives 10000 <= 15000 and shows the hint
        // dialog. A tap at 16000 ms proceeds.
        if (System.currentTimeMillis() - time <= 15000) {
            getView().showHintDialog();
            return;
        }
        getView().showLoadingDialog(true);
        BleModel.openLock(getView(), deviceName)
                .subscribe(new ObserverHandler<PowerBean>() {
                    @Override
                    public void onNext(PowerBean powerBean) {
                        super.onNext(powerBean);
                        getView().showLoadingDialog(false);
                        // On failure time is not reset. The gap check has already passed, so the
                        // user can retry at once.
                        if (!powerBean.isSuccess()) {
                            CUtil.showToast(getView(), R.string.err_open);
                            return;
                        }
                        // A success restarts the 15-second window.
                        time = System.currentTimeMillis();
                    }
                });
    }

    /**
     * 判断系统定位开关是否打开
     */
    public boolean hasLocationEnablePermission() {
        int locationMode = 0;
        try {
            // A missing setting throws, and that case is treated as location disabled. Every mode
            // other than LOCATION_MODE_OFF counts as enabled.
            locationMode = Settings.Secure.getInt(getView().getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public boolean isPerson() {
        return person;
    }
}
