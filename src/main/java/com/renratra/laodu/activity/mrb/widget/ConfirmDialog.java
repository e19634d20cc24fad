package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * 转币确认框: a title and two buttons, the last step before a transfer is sent.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the title and the two buttons (negative: 确定, positive: 取消), then create()
     * inflates confirm_dialog and wires them. The buttons never dismiss the dialog themselves;
     * their listeners do.
     */
    public static class Builder extends DialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.confirm_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);

            DialogButtons.wire(layout, R.id.btn_node_negativeButtonText, negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            DialogButtons.wire(layout, R.id.btn_node_positiveButtonText, positiveButtonText,
                    positiveButtonClickListener, dialog, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
