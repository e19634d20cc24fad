/*
 * Stand-in for AutoLayout (com.zhy.autolayout), which is not served: a plain LinearLayout, the
 * layouts' sizes are given in dp.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
