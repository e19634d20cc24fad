/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which is not served: a plain RelativeLayout, the
 * layouts' sizes are given in dp.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
