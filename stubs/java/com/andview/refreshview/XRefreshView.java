/*
 * Stand-in for XRefreshView (com.andview.refreshview), which is not served: only the members the
 * app calls. A vertical LinearLayout around the screen's content, drawing no header or footer.
 * startRefresh() is what a pull down does: it tells the listener to refresh, once until
 * stopRefresh(), which records the time of the refresh. startLoadMore() is what a pull up does:
 * onLoadMore once until stopLoadMore().
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener listener;
    private boolean refreshing;
    private boolean loadingMore;
    /** When the last refresh finished, in System.currentTimeMillis() terms; -1 before any. */
    private long lastRefreshTime = -1;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener refreshListener) {
        listener = refreshListener;
    }

    public void startRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh();
        listener.onRefresh(true);
    }

    public void stopRefresh() {
        if (refreshing) {
            lastRefreshTime = System.currentTimeMillis();
        }
        refreshing = false;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    public void startLoadMore() {
        if (loadingMore || listener == null) {
            return;
        }
        loadingMore = true;
        listener.onLoadMore(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }
}
