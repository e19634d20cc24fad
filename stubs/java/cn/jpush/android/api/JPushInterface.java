/*
 * Stand-in for the JPush push service (cn.jpush.android.api), a remote service that is not
 * rebuilt here: the calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
