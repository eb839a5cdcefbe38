/*
 * Static helpers used across the app. They convert between hex strings and byte arrays (the
 * Bluetooth code uses this for lock commands and replies), format timestamps and elapsed time,
 * build JSON request bodies, size a status-bar placeholder view, read the location mode, and
 * compare a version string with the installed one. compareVersion reads the installed version
 * through getVersionName.
 */
package com.quatenix.pjw.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.quatenix.pjw.R;
import com.quatenix.pjw.app.APP;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Utils {

    /**
     * Reads the string two characters at a time as base-16 bytes: "FF4F" gives {-1, 79}. A
     * trailing odd character is dropped, null or empty input gives an empty array, and a non-hex
     * pair throws NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if(hexString == null || "".equals(hexString)) {
            return new byte[0];
        }
        //转成char
        char ch[] = hexString.toCharArray();
        int j = 0;
        //byte集合
        byte[] bt = new byte[ch.length / 2];
        for (int i = 0; i < ch.length / 2; i++) {
            //combine two to one
            bt[i] = (byte) Integer.parseInt("" + ch[j++] + ch[j++], 16);
        }


        return bt;
    }

    /**
     * byte数组转hex
     * @param bytes
     * @return
     */
    public static String bytesToHexString(byte[] bytes) {
        String stmp = "";
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string; onCharacteristicChanged checks
        // for that null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF turns byte -1 into 255, so the output is "ff" and not "ffffffff".
            // The digits come out in lower case.
            stmp = Integer.toHexString(bytes[n] & 0xFF);//整数转换成十六进制表示
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);//小于两位补0
        }
        return sb.toString();
    }


    /**
     * 时间戳转日期
     * @param l
     * @return
     */
    public static String transferLongToDate(Long l) {
        // Uses the device's default time zone; a null argument throws when it is unboxed.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(l));
    }

    /**
     * 传递请求参数
     * @param param
     * @return
     */
    public static RequestBody hashToJsonBody(HashMap<String, Object> param) {
        // Gson turns the map into JSON text, which is sent as the body with a JSON content type.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8")
                , new Gson().toJson(param));
    }
    /**
     * 获取手机状态栏高度
     *
     * @param context
     * @return
     */
    private static int getStatusBarHeight(Activity context) {
        int result = 0;
        try {
            // If the system dimen is not found, the id is 0 and the next call throws; the
            // exception is caught, so 0 is returned.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置状态栏
     *
     * @param context
     */
    public static void initState(Activity context) {
        // 判断系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent bars let the content draw under the status bar, so the layout's ll_bar
            // view is shown and set to the status bar height to fill that strip. The activity must
            // contain R.id.ll_bar with LinearLayout params, or this throws.
            Window window = context.getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            LinearLayout systemBarTintView = context.findViewById(R.id.ll_bar);
            systemBarTintView.setVisibility(View.VISIBLE);
            int statusBarHeight = getStatusBarHeight(context);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) systemBarTintView.getLayoutParams();
            params.height = statusBarHeight;
            systemBarTintView.setLayoutParams(params);
        }
    }

    /** 判断定位是否开启，定位模式不为关闭就认为是开启的
     * @param activity
     * @return true 表示开启
     */
    public static boolean hasLocationEnablePermission(Activity activity) {
        int locationMode = 0;
        try {
            // If the read fails, locationMode stays 0, which equals LOCATION_MODE_OFF, so the
            // method reports false.
            locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 计算时间差
     *
     * @param time
     * @return
     */
    public static String translateDate(long time) {
        // The year threshold is 372 days and the month threshold is 31 days, and results are
        // truncated. For example, 90 minutes (5,400,000 ms) gives "1小时前". Exactly 60,000 ms, or a
        // future time, gives "刚刚".
        long elapsed = System.currentTimeMillis() - time;
        if (elapsed > 32140800000L) {
            //大于全年， 标为xx年前
            return elapsed / 32140800000L + "年前";
        } else if (elapsed > 2678400000L) {
            //大于一月，标为xx月前
            return elapsed / 2678400000L + "个月前";
        } else if (elapsed > 86400000) {
            //大于一天，标为xx天前
            return elapsed / 86400000 + "天前";
        } else if (elapsed > 3600000) {
            //大于一小时，标为xx小时前
            return elapsed / 3600000 + "小时前";
        } else if (elapsed > 60000) {
            //大于一分钟，标为xx分钟前
            return elapsed / 60000 + "分钟前";
        } else {
            //刚刚
            return "刚刚";
        }
    }

    /**
     * 比较版本号的大小
     *
     * @param version 需要比较的版本
     * @return 如果提供的版本号高于当前版本则返回true,否则返回false
     */
    public static boolean compareVersion(String version) {
        // Compares numeric dot-separated parts. "1.2.10" against an installed "1.2.9" gives true.
        // "1.2.0" against "1.2" gives false because the extra 0 is not above zero. A part that is
        // not an integer throws NumberFormatException.
        boolean isUpdate = false;
        String appVersion = getVersionName();
        if (version.equals(appVersion)) {
            return false;
        }
        String[] version1Array = version.split("\\.");
        String[] version2Array = appVersion.split("\\.");
        int minLen = Math.min(version1Array.length, version2Array.length);
        //commmon
        int diff = 0;
        int i = 0;
        for (; i < minLen; i++) {
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        // All common parts are equal here, and i equals minLen, so at most one of these loops
        // runs. A nonzero extra part in the given version means newer; a nonzero extra part in the
        // installed version means older.
        if (diff == 0) {
            //latter
            for (int j = i; j < version1Array.length; j++) {
                if (Integer.parseInt(version1Array[j]) > 0) {
                    isUpdate = true;
                    break;
                }
            }
            //older
            for (int j = i; j < version2Array.length; j++) {
                if (Integer.parseInt(version2Array[j]) > 0) {
                    isUpdate = false;
                    break;
                }
            }
        } else {
            isUpdate = diff > 0;
        }
        return isUpdate;
    }

    /**
     * 获取当前app版本号
     *
     * @return
     */
    public static String getVersionName() {
        // Returns this package's versionName, or null if the package lookup fails.
        PackageManager manager = APP.getContext().getPackageManager();
        String code = null;
        try {
            PackageInfo info = manager.getPackageInfo(APP.getContext().getPackageName(), 0);
            code = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

}
