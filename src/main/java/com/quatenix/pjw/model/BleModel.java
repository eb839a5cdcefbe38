package com.quatenix.pjw.model;

import android.app.Activity;

import com.quatenix.pjw.bean.PowerBean;
import com.quatenix.pjw.util.bluetooth.BleUtils;
import com.quatenix.pjw.util.bluetooth.IResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Bluetooth lock operations wrapped as Observables. Each emits one PowerBean (success flag and
 * the value the lock sent back) on the main thread; a failure or timeout emits success false.
 */
public class BleModel {

    /**
     * 扫描、连接并开锁
     */
    public static Observable<PowerBean> openLock(Activity activity, String name) {
        // There is no subscribeOn, so Bluetooth set-up starts on the subscribing thread; only
        // results move to the main thread.
        return Observable.<PowerBean>create(emitter -> BleUtils.initBluetooth(activity, name, false, listener(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 只扫描锁，找到即成功；随后用 connectionBlue 连接开锁
     */
    public static Observable<PowerBean> scanBlue(Activity activity, String name) {
        // The true flag stops after the scan; no connection is made.
        return Observable.<PowerBean>create(emitter -> BleUtils.initBluetooth(activity, name, true, listener(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 连接扫描到的锁并开锁（未扫描到时重新扫描）
     */
    public static Observable<PowerBean> connectionBlue(String name) {
        return Observable.<PowerBean>create(emitter -> BleUtils.connectionBlue(name, listener(emitter)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Each result emits one item and completes. A failure arrives as success false, never as
     * onError, and calls after onComplete are ignored.
     */
    private static IResultListener listener(ObservableEmitter<PowerBean> emitter) {
        return (isSuccess, power) -> {
            emitter.onNext(new PowerBean(isSuccess, power));
            emitter.onComplete();
        };
    }
}
