/*
 * Handles push-notification broadcasts in two ways. When a notification arrives, it saves a
 * "haveNew" flag in shared preferences and tells MainActivity directly if that activity is in
 * front. When the user opens a notification, it finishes all tracked activities and restarts the
 * app from WelcomeActivity.
 */
package com.quatenix.pjw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatenix.pjw.app.AppManager;
import com.quatenix.pjw.module.WelcomeActivity;
import com.quatenix.pjw.module.main.MainActivity;
import com.quatenix.pjw.util.CUtil;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //保存一个标志记录有新信息
                CUtil.getSharedPreference().edit().putBoolean("haveNew", true).apply();
                // The flag is saved before this check, so the new-message state is kept even when
                // MainActivity is not the current activity.
                if (AppManager.getAppManager().currentActivity() instanceof MainActivity) {
                    ((MainActivity) AppManager.getAppManager().currentActivity()).newMessage();
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                AppManager.getAppManager().finishAllActivity();
                Intent intent1 = new Intent(context, WelcomeActivity.class);
                // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required
                // to start one from here.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
    }
}
