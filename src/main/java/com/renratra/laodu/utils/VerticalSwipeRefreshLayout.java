/*
 * Decides for each gesture whether the refresh layout may intercept it. DOWN records the start
 * point and clears the flag, and each MOVE compares travel on both axes. UP or CANCEL resets the
 * flag; while it is set, interception is refused.
 */
package com.renratra.laodu.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A SwipeRefreshLayout that takes only vertical drags: once a drag moves further sideways than
 * up or down, the gesture is left to the child (the web page's sliders and tabs).
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Device-scaled distance a finger must move before it counts as a drag, so small jitter can't
     * lock a gesture sideways.
     */
    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    // 本次手势已判定为横向拖动
    private boolean mHorizontalDrag;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is sideways it stays with the child, even if it later turns
                // vertical.
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // With a slop of 16, moving 30 right and 10 down gives the gesture to the child.
                // Moving 30 right and 40 down leaves it to the refresh layout.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
