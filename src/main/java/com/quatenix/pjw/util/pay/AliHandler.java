/*
 * Wraps Alipay's PayTask behind a lazily created shared handler. Callers get it through
 * getInstance and pass an order string to pay, which returns PayTask's result map.
 */
package com.quatenix.pjw.util.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class AliHandler  extends SSOHandler {
    private static AliHandler instance;

    public static AliHandler getInstance() {
        if (instance == null) {
            synchronized (AliHandler.class) {
                if (instance == null) {
                    instance = new AliHandler();
                }
            }
        }
        return instance;
    }


    protected void onCreate() {
        super.onCreate();
    }


    public Map<String, String> pay(Activity context, String orderInfo) throws UnsupportedEncodingException {
        // UnsupportedEncodingException is declared because getBytes and the String constructor are
        // called with a charset name; the true argument is PayTask's flag for showing its loading
        // indicator.
        return new PayTask(context).payV2(new String(orderInfo.getBytes("UTF-8"), "UTF-8"), true);
    }
}
