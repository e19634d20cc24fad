package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

/**
 * A Builder-style dialog's button: hidden without a text; with a text but no listener it shows
 * and does nothing. The listener does the dismissing.
 */
final class DialogButtons {
    private DialogButtons() {
    }

    static void wire(View layout, int id, String text, final DialogInterface.OnClickListener listener,
                     final Dialog dialog, final int which) {
        Button button = (Button) layout.findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (listener != null) {
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
