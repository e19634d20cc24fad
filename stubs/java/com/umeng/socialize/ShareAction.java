/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), a sign-in/share service that is not
 * served. share() opens Android's share chooser (ACTION_SEND of the title as subject and the text
 * with the link) from the activity and reports onResult(platform) to the callback, or onError when
 * nothing can take the share. open() first shows the display list as a board to pick the platform
 * from. The picture (withMedia) is not carried: the chooser shares text.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        targetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    /** The share board: picking a platform shares to it. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setPlatform(displayList[which]).share();
                    }
                })
                .show();
    }

    public void share() {
        final SHARE_MEDIA to = platform;
        StringBuilder body = new StringBuilder();
        if (text != null) {
            body.append(text);
        }
        if (targetUrl != null) {
            body.append(body.length() > 0 ? "\n" : "").append(targetUrl);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        String chooserTitle = "分享到" + (to == null ? "" : to.toSnsPlatform().mShowWord);
        Throwable failure = null;
        try {
            activity.startActivity(Intent.createChooser(send, chooserTitle));
        } catch (ActivityNotFoundException e) {
            failure = e;
        }
        if (callback == null) {
            return;
        }
        final Throwable error = failure;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onResult(to);
                } else {
                    callback.onError(to, error);
                }
            }
        });
    }
}
