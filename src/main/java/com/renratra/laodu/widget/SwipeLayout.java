package com.renratra.laodu.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class  SwipeLayout extends SwipeRefreshLayout {
    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once the watched view group is scrolled more than 1 px, refresh is switched off and the
     * touch is declined. Nothing here turns it back on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewGroup!=null && viewGroup.getScrollY()>1) {
            setEnabled(false);
            return false;
        }
        return super.onTouchEvent(event);
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }
    ViewGroup viewGroup;
}
