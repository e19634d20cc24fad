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
     * While the watched view group is scrolled more than 1 px, the touch is declined, so a pull
     * does not refresh; back at the top, refresh works again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewGroup!=null && viewGroup.getScrollY()>1) {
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
