/*
 * Static helpers reached through the application context, so they work without an activity; only
 * the toasts take a caller's context.
 */
package com.quatenix.pjw.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.StringRes;
import android.util.Log;
import android.widget.Toast;

import com.quatenix.pjw.app.APP;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Small shared helpers: preferences, toasts, debug log, network state.
 */
public class CUtil {

    private static final String TAG = "pjw";

    public static SharedPreferences getSharedPreference() {
        // Every call returns the same private "pjw" store, so telNum, postman and other keys
        // written anywhere are visible to all callers.
        return APP.getContext().getSharedPreferences("pjw", Context.MODE_PRIVATE);
    }

    public static void showToast(Context context, @StringRes int res) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
    }

    public static void LogD(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static boolean isNetWorkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) APP.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline; a
        // network that exists but is not connected is offline too.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * This device's first non-loopback IPv4 address, or null when it has none.
     */
    public static String getIPAddress() {
        try {
            // Interfaces and addresses are scanned in the order the system lists them, and the
            // first match wins; IPv6 and loopback addresses are skipped rather than returned.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing interfaces is printed and treated like finding nothing.
            e.printStackTrace();
        }
        return null;
    }
}
