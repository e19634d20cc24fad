/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in/share service that is not
 * served: a picture to share, given by its URL. Android's share chooser that ShareAction opens
 * carries text only, so the picture is not passed on.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
