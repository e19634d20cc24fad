/*
 * Stand-in for the Bmob update service (cn.bmob.v3), a remote service that is not rebuilt here.
 * The newest published version is the setting "bmob.newestVersionCode" (a system property; none
 * means no newer version). A check runs on the main looper after the call, compares it with the
 * app's versionCode and answers the listener set by then: 0 update, 1 none.
 */
package cn.bmob.v3.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    public static final String NEWEST_VERSION_SETTING = "bmob.newestVersionCode";
    private static BmobUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(BmobUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int installed;
                try {
                    installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                int newest = Integer.getInteger(NEWEST_VERSION_SETTING, 0);
                if (listener != null) {
                    listener.onUpdateReturned(newest > installed ? 0 : 1, new UpdateResponse(newest));
                }
            }
        });
    }
}
