/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in/share service that is not
 * served: told the outcome of a sign-in, on the main thread. action is ACTION_AUTHORIZE for
 * doOauthVerify and ACTION_GET_PROFILE for getPlatformInfo.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    int ACTION_AUTHORIZE = 0;
    int ACTION_GET_PROFILE = 2;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
