package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * 同步账户: opens an exchange account with an SMS code and the login password.
 */
public class SynAccountDialog extends Dialog {

    public SynAccountDialog(@NonNull Context context) {
        super(context);
    }

    public SynAccountDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the title and the two buttons, then create() inflates dilog_synaccount. The
     * negative button confirms, the positive one asks for an SMS code and counts down 60 seconds.
     */
    public static class Builder extends DialogBuilder {
        private EditText editText1;
        private EditText editText2;
        private TransferIntoAssetsDialog.TimeCount time;

        public Builder(Context context) {
            super(context);
        }

        /**
         * The SMS code typed; only after create().
         */
        public String getInput1() {
            return editText1.getText().toString();
        }

        /**
         * The login password typed; only after create().
         */
        public String getInput2() {
            return editText2.getText().toString();
        }

        public SynAccountDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final SynAccountDialog dialog = new SynAccountDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dilog_synaccount, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);
            editText1 = (EditText) layout.findViewById(R.id.et_verificationCode);
            editText2 = (EditText) layout.findViewById(R.id.et_LoginPassword);

            DialogButtons.wire(layout, R.id.btn_node_negativeButtonText, negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            Button codeButton = (Button) layout.findViewById(R.id.btn_verificationCode);
            // 60 seconds counted down in 1-second steps; the button is locked while it runs.
            time = new TransferIntoAssetsDialog.TimeCount(codeButton, 60000, 1000);
            if (positiveButtonText != null) {
                codeButton.setText(positiveButtonText);
                codeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        time.start();
                    }
                });
            } else {
                codeButton.setVisibility(View.GONE);
            }
            // A countdown left running would keep writing to the button of a closed dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    time.cancel();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
