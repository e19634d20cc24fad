/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in/share service that is not
 * served. Signing in with a platform answers the listener (posted to the main looper) with the
 * identity this device has on that platform: "openid" and "id" are stable for the device and
 * platform (made from Settings.Secure.ANDROID_ID and the platform's name), "screen_name" is
 * "<platform>用户" (e.g. "微信用户"), and "profile_image_url" is empty, as the identity has no
 * picture. Nothing leaves the app for a sign-in, so there is no result to wait for.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(activity, platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /** Sign-ins answer at once and shares report when the chooser opens, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing is held between calls, so there is nothing to release. */
    public void release() {
    }

    private void answer(Activity activity, final SHARE_MEDIA platform, final int action,
                        final UMAuthListener listener) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openid = UUID.nameUUIDFromBytes((androidId + "/" + platform.name()).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "").toUpperCase(Locale.ROOT);
        final Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("id", openid);
        data.put("screen_name", platform.toSnsPlatform().mShowWord + "用户");
        data.put("profile_image_url", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }
}
