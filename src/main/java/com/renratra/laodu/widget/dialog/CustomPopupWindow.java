/*
 * Popup around a caller-given view with a given animation style, half the display width plus 10 px
 * wide, wrap-content high, transparent, and dismissed by outside touches.
 */
package com.renratra.laodu.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
    @SuppressWarnings("deprecation")
    public CustomPopupWindow(Activity context, View view, int style) {
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        setContentView(view);// 设置弹出窗体的布局
        // A 1080 px display gives 550 px.
        setWidth(w / 2 + 10);// 设置弹出窗体的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(style);// 设置动画样式
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);
    }
}
