package com.renratra.laodu.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class UIHelper {
    /** Shows the "请稍后" wait dialog; the caller dismisses it. */
    public static ProgressDialog showHandleDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍后");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
