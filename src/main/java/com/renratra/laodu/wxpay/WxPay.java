package com.renratra.laodu.wxpay;

import android.content.Context;

/**
 * The object WebSiteActivity2 hands to its pages as "android" (addJavascriptInterface). It only
 * keeps the screen and the page address it was made for; WebSiteActivity2's anonymous subclass adds
 * the page's @JavascriptInterface methods.
 */
public class WxPay {

    protected Context context;
    protected String url;

    public WxPay(Context context, String url) {
        this.context = context;
        this.url = url;
    }
}
