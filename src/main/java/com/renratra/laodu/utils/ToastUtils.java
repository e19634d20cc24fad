/*
 * Shows text as a short toast; call it from a thread with a Looper.
 */
package com.renratra.laodu.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
