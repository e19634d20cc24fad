package com.renratra.laodu.tools;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 WebView that reports the page's vertical scroll to a listener, so WebSiteActivity2 can
 * allow pull-to-refresh only while the page is at its top.
 */
public class MyWebView extends WebView {

    public interface IScrollListener {
        /** scrollY: how far the page is scrolled down, 0 at the top. */
        void onScrollChanged(int scrollY);
    }

    private IScrollListener mScrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(IScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * The X5 wrapper forwards its inner web view's scrolls here (for both the X5 and the system
     * core); getWebScrollY reads that inner view's position.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(getWebScrollY());
        }
    }
}
