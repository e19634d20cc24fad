package com.renratra.laodu.activity.mrb.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line notice that scrolls as a marquee. A marquee only runs while its TextView is selected
 * (or focused), so the view reports itself focused and the caller selects it.
 */
public class BulletinView extends TextView {

    public BulletinView(Context context) {
        super(context);
        init();
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scroll for as long as the text is shown.
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Always focused, so the marquee keeps running when another view takes the focus. The view
     * is not made focusable in touch mode: the first tap would then only take the focus and the
     * click that opens the notice would be lost.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
