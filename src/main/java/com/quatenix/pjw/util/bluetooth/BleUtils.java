/*
 * Runs one Bluetooth LE lock-opening session through shared static state, so only one session can
 * run at a time. initBluetooth checks the adapter, then scans up to 10 seconds for a device named
 * deviceName. On a match it either just reports the device as found (singleCon) or connects
 * through connectionBlue. After connecting, it discovers the FFC0 service, enables notifications
 * on FFC2, and writes PASSWORD to FFC1. A matching reply triggers the OPEN_STR write, and the open
 * reply reports success with a time value and closes the connection. Timeouts report false to the
 * shared listener.
 */
package com.quatenix.pjw.util.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.quatenix.pjw.app.APP;
import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.util.CUtil;
import com.quatenix.pjw.util.Utils;

import java.util.List;

public class BleUtils {


    /**
     * Lets scanLeDevice ignore a start while scanning or a stop while idle.
     */
    private static boolean isScanning;
    private static BluetoothLeScanner scanner;
    private static ScanCallback scanCallback;
    private static BluetoothGatt bluetoothGatt;
    private static BluetoothGattService gattService;
    private static BluetoothGattCharacteristic writeCharacteristic;

    /**
     * All three handlers run on the main looper. scanHandler holds only the scan timeout and
     * conHandler only the connection timeout, so each can be cleared with
     * removeCallbacksAndMessages(null) without touching the other.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Handler scanHandler = new Handler(Looper.getMainLooper());
    private static Handler conHandler = new Handler(Looper.getMainLooper());

    private static String deviceName = "";
    /**
     * One listener for the whole class; each initBluetooth or connectionBlue call replaces it.
     */
    private static IResultListener listener;
    private static BluetoothDevice currentDevice;
    /**
     * Set at the start of initBluetooth and used only to log how long the open took.
     */
    private static long time;
    /**
     * When true, a scan match only reports that the device was found, and the caller connects
     * later with connectionBlue.
     */
    private static boolean singleCon;
    private static BluetoothAdapter adapter;

    /**
     * These hex strings go through Utils.hexStringToBytes before writing. PASSWORD is written
     * first, and OPEN_STR only after its acknowledgement. Each HEAD/END pair is matched against
     * the start and end of a reply's hex text.
     */
    private static final String PASSWORD = "2901020304050628";
    private static final String OPEN_STR = "FF4F50454E000000F0FE";
    private static final String PWD_HEAD_RESULT = "59F00000";
    private static final String PWD_END_RESULT = "95";
    private static final String OPEN_HEAD_RESULT = "77F0";
    private static final String OPEN_END_RESULT = "66";


    /**
     * 初始化扫描蓝牙
     *
     * @param context     当前页面
     * @param deviceName  锁的名称
     * @param singleCon   单例连接
     * @param listener    回调
     */
    public static void initBluetooth(Activity context, String deviceName, boolean singleCon, IResultListener listener) {
        time = System.currentTimeMillis();
        BleUtils.singleCon = singleCon;
        CUtil.LogD("initBluetooth");
        BleUtils.listener = listener;
        BleUtils.deviceName = deviceName;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            CUtil.LogD("该手机不支持蓝牙");
            return;
        }
        adapter = manager.getAdapter();
        if (adapter == null) {
            CUtil.LogD("该手机不支持蓝牙");
            return;
        }
        // With Bluetooth off, the user is asked to enable it under request code 101, and no scan
        // starts in this call.
        if (!adapter.isEnabled()) {
            Intent requestBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(requestBluetooth, 101);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanner = adapter.getBluetoothLeScanner();
                initScanCallback();
                // Without a scanner nothing is scanned, and the listener is never called for this
                // attempt.
                if (scanner == null) {
                    return;
                }
            }
            scanLeDevice(true);
        }
    }

    public static void toast(String text) {
    }

    /**
     * 扫描设备
     *
     * @param enable
     */
    public static void scanLeDevice(boolean enable) {
        toast("开始扫描蓝牙设备");
        CUtil.LogD("scanLeDevice");
        // Requires initBluetooth to have set adapter, and Bluetooth to still be on.
        if (adapter == null || !adapter.isEnabled()) {
            CUtil.LogD("请先初始化蓝牙设备");
            return;
        }
        if (enable == isScanning) {
            return;
        }

        if (enable) {
            isScanning = true;
            // Scan timeout: after 10 s with no match, the listener gets false and the scan stops.
            // A match cancels this by clearing scanHandler.
            scanHandler.postDelayed(() -> {
                toast("stopScan");
                isScanning = false;
                listener.success(false, "");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    scanner.stopScan(scanCallback);
                } else {
                    adapter.stopLeScan(callback);
                }
                closeBluetooth();
            }, 10000);
            toast("监听蓝牙扫描");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CUtil.LogD("5.0");
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .build();
                // No filters are passed, so every advertising device is reported, and the name is
                // matched in the callback.
                scanner.startScan(null, settings, scanCallback);
            } else {
                CUtil.LogD("5.0-low");
                adapter.startLeScan(callback);
            }
        } else {
            isScanning = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                scanner.stopScan(scanCallback);
            } else {
                adapter.stopLeScan(callback);
            }
            adapter.stopLeScan(callback);

        }
    }

    /**
     * 5.0 扫描蓝牙设备
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void initScanCallback() {
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result.getDevice().getName() != null) {
                    toast("获取到设备：" + result.getDevice().getName());
                }
                // equals is called on deviceName, so a device with no name never matches.
                if (deviceName.equals(result.getDevice().getName())) {
                    CUtil.LogD("onScanResult" + deviceName);
                    // The timeout is cleared first so it cannot report failure after the match.
                    scanHandler.removeCallbacksAndMessages(null);
                    scanLeDevice(false);
                    currentDevice = result.getDevice();
                    if (singleCon) {
                        listener.success(true, "");
                    } else {
                        connectionBlue(deviceName, listener);
                    }
                }
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                toast("扫描失败");
                // The listener is not told here. The scan timeout is still pending, so it reports
                // false when it fires.
                closeBluetooth();
            }
        };
    }

    /**
     * 连接扫描的设备
     *
     * @param deviceName 设备名称
     * @param listener   回调
     */
    public static void connectionBlue(String deviceName, IResultListener listener) {
        //判断此前单例是否存在
        if (adapter == null || currentDevice == null || !deviceName.equals(currentDevice.getName())) {
            // Without a found device of this name, a fresh scan starts with singleCon false, so
            // its match comes back here and connects after the 1000 ms delay.
            initBluetooth(AppManager.getAppManager().currentActivity(), deviceName, false, listener);
            return;
        }
        BleUtils.listener = listener;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A connection still open from an earlier try is closed before it is replaced.
                if (bluetoothGatt != null) bluetoothGatt.close();
                // Passing false for autoConnect means a direct connection; all results arrive in
                // gattCallback.
                bluetoothGatt = currentDevice.connectGatt(APP.getContext(), false, gattCallback);
            }
        }, singleCon ? 0 : 1000);
        // Connection timeout counted from this call: unless an open reply clears conHandler within
        // 10 s, the listener gets false and the connection closes.
        conHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleUtils.listener.success(false, "");
                closeBluetooth();
            }
        }, 10000);
    }

    /**
     * 蓝牙扫描结果回调
     */
    private static BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            toast(device.getAddress());

            // Same matching and hand-off as onScanResult, for scans started with startLeScan.
            if (deviceName.equals(device.getName())) {

                toast(deviceName);

                scanLeDevice(false);
                scanHandler.removeCallbacksAndMessages(null);
                currentDevice = device;

                if (singleCon) {
                    listener.success(true, "");
                } else {
                    connectionBlue(deviceName, listener);
                }

            }
        }
    };
    /**
     * 与蓝牙设备建立以后的通信回调
     */
    private static BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            CUtil.LogD("onConnectionStateChange");
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Service discovery leads to onServicesDiscovered. A disconnect is not reported to
                // the listener here; the pending timeouts do that.
                bluetoothGatt.discoverServices();
                toast("蓝牙连接成功");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                toast("蓝牙连接断开");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            CUtil.LogD("onServicesDiscovered");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                getServiceId(gatt);
            } else {
                toast("服务扫描失败");
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                CUtil.LogD("write" + Utils.bytesToHexString(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            String value = Utils.bytesToHexString(characteristic.getValue());
            if (value == null) {
                CUtil.LogD("设备返回错误");
                return;
            }
            CUtil.LogD("change" + value);

            //密码校验应答，随后写入开锁指令
            if (value.length() >= 12 && value.substring(0, PWD_HEAD_RESULT.length()).toUpperCase().equals(PWD_HEAD_RESULT)
                    && value.substring(10, 12).equals(PWD_END_RESULT) && writeCharacteristic != null) {
                CUtil.LogD("write open data");
                writeByte(OPEN_STR, writeCharacteristic);
            }

            // Open reply: at least 16 hex characters (8 bytes), starting with OPEN_HEAD_RESULT and
            // ending with OPEN_END_RESULT, both compared in upper case.
            if (value.length() >= 16

                    && OPEN_HEAD_RESULT.equals(value.substring(0, OPEN_HEAD_RESULT.length()).toUpperCase())
                    && OPEN_END_RESULT.equals(value.substring(value.length() - OPEN_END_RESULT.length(), value.length()).toUpperCase())
                    && writeCharacteristic != null) {
                CUtil.LogD("open success");
                CUtil.LogD("openTime" + (System.currentTimeMillis() - time));
                // Both timeouts are cleared, so neither reports false after this success.
                scanHandler.removeCallbacksAndMessages(null);
                conHandler.removeCallbacksAndMessages(null);
                if (listener != null) {
                    // The byte just before the final end byte is the open time. For a reply ending
                    // "1e66", hexTime is "1e", which gives 30 and the text "30".
                    String hexTime = value.substring(value.length() - 4, value.length() - 2);
                    int intTime = Integer.parseInt(hexTime, 16);
                    String strTime = String.valueOf(intTime);
                    listener.success(true, strTime);
                }

                closeBluetooth();
            }
        }

    };

    /**
     * 获取服务列表，寻找包含写入特征和通知特征的服务
     *
     * @param gatt
     */
    private static void getServiceId(BluetoothGatt gatt) {
        toast("获取蓝牙设备服务");
        CUtil.LogD("getServiceId");
        List<BluetoothGattService> serviceList = gatt.getServices();
        for (BluetoothGattService service : serviceList) {
            String serviceStr = service.getUuid().toString();
            CUtil.LogD(serviceStr);
            // UUID.toString gives lower-case text, so the lower-case prefix is the one that
            // matches. Each matching service replaces gattService and is searched.
            if (serviceStr.substring(0, 8).equals("0000FFC0") || serviceStr.substring(0, 8).equals("0000ffc0")) {
                gattService = gatt.getService(service.getUuid());
                getCharacteristics();
            }
        }
    }

    /**
     * 获取对应服务下的char
     */
    private static void getCharacteristics() {
        if (gattService == null) {
            return;
        }
        CUtil.LogD("getCharacteristics");
        List<BluetoothGattCharacteristic> characteristicList = gattService.getCharacteristics();
        for (BluetoothGattCharacteristic characteristic : characteristicList) {
            String charStr = characteristic.getUuid().toString();
            CUtil.LogD(charStr);
            // FFC2 gets notifications, and FFC1 is kept as the write target and sent PASSWORD.
            // Because writeByte waits 500 ms, any notification setup in this loop runs before the
            // password write.
            if (charStr.substring(0, 8).equals("0000FFC2") || charStr.substring(0, 8).equals("0000ffc2")) {
                //notify
                notification(characteristic);
            }
            if (charStr.substring(0, 8).equals("0000FFC1") || charStr.substring(0, 8).equals("0000ffc1")) {
                writeCharacteristic = characteristic;
                writeByte(PASSWORD, characteristic);
            }
            if (characteristic.getValue()!=null) {
                CUtil.LogD("byteValue"+ Utils.bytesToHexString(characteristic.getValue()));
            }

        }
    }




    /**
     * 通知监听
     *
     * @param characteristic
     */
    private static void notification(BluetoothGattCharacteristic characteristic) {
        // Enables notification locally and writes ENABLE_NOTIFICATION_VALUE to each descriptor, so
        // lock replies arrive in onCharacteristicChanged.
        bluetoothGatt.setCharacteristicNotification(characteristic, true);  //设置为notify
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        if (descriptors != null && descriptors.size() > 0) {
            for (BluetoothGattDescriptor descriptor : descriptors) {
                CUtil.LogD(descriptor.getUuid().toString());
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                bluetoothGatt.writeDescriptor(descriptor);
            }
        } else {
            CUtil.LogD("descriptors is null");
        }
    }

    /**
     * Ignores a null characteristic. Otherwise it converts and writes on the main thread 500 ms
     * later, using whatever bluetoothGatt holds at that moment.
     */
    private static void writeByte(String opStr, BluetoothGattCharacteristic characteristic) {
        if (characteristic != null) {
            //延迟500ms后写入
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                characteristic.setValue(Utils.hexStringToBytes(opStr));
                bluetoothGatt.writeCharacteristic(characteristic);
            }, 500);
        }
    }

    /**
     * 关闭蓝牙 释放资源
     */
    public static void closeBluetooth( ) {
        // With no GATT held, nothing is reset, and scan fields such as scanner keep their values.
        if (bluetoothGatt == null) {
            return;
        }
        isScanning = false;
        scanner = null;
        gattService = null;
        writeCharacteristic = null;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the field can be cleared between posting and running.
                if (bluetoothGatt==null) {
                    return;
                }
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
        });
    }


}
