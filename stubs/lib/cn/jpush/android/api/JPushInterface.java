// Stand-in for JPush's client JPushInterface (cn.jiguang.sdk:jpush), which is not served and
// whose push service cannot be reached. It only keeps the init state and alias in memory;
// nothing is sent anywhere.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean inited;
    private static String alias;

    public static void init(Context context) {
        inited = true;
    }

    /**
     * Unlike JPush, no alias result callback follows.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }
}
