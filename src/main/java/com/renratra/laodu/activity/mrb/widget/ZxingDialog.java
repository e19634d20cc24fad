package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * 转送资产 to a scanned member: point-to-point transfer to the phone read from the member's QR
 * code, with the amount, the trade password, the asset to draw from and an 同意 box. The caller
 * checks the inputs and sends the transfer; the dialog only collects them.
 */
public class ZxingDialog extends Dialog {

    public ZxingDialog(@NonNull Context context) {
        super(context);
    }

    public ZxingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the title, the prefilled phone and the button, then create() inflates dilog_zxing
     * and wires it.
     */
    public static class Builder extends DialogBuilder {
        /**
         * "2" (point-to-point) once 同意 is ticked, "" while it is not.
         */
        private String index = "";
        /**
         * The asset chosen: "1" is set by tapping the transfer-into panel (the default) and "2"
         * by tapping the transfer-out panel. It travels as the request's "assettype".
         */
        private String model = "1";
        private String input1;
        private EditText editText1;
        private EditText editText2;
        private EditText editText3;

        public Builder(Context context) {
            super(context);
        }

        public String getIndex() {
            return index;
        }

        public String getModel() {
            return model;
        }

        /**
         * The receiving member's phone, filled into the first field.
         */
        public Builder setInput1(String input1) {
            this.input1 = input1;
            return this;
        }

        /**
         * The three getInput methods read the fields found in create(), so they must only be
         * called after create(): the phone, the amount and the trade password.
         */
        public String getInput1() {
            return editText1.getText().toString();
        }

        public String getInput2() {
            return editText2.getText().toString();
        }

        public String getInput3() {
            return editText3.getText().toString();
        }

        public ZxingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ZxingDialog dialog = new ZxingDialog(context, R.style.dialog);
            final View layout = inflater.inflate(R.layout.dilog_zxing, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);
            editText1 = (EditText) layout.findViewById(R.id.et_account);
            editText2 = (EditText) layout.findViewById(R.id.et_transferNumber);
            editText3 = (EditText) layout.findViewById(R.id.et_TradePassword);
            editText1.setText(input1);

            final TextView tvTransferToAssets = (TextView) layout.findViewById(R.id.tv_TransferToAssets);
            final TextView tvTransferOfAssets = (TextView) layout.findViewById(R.id.tv_TransferOfAssets);
            // The chosen panel's text is teal, the other grey.
            tvTransferToAssets.setTextColor(Color.parseColor("#2cbabb"));
            tvTransferOfAssets.setTextColor(Color.parseColor("#9b9b9b"));
            layout.findViewById(R.id.ll_TransferToAssets).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvTransferToAssets.setTextColor(Color.parseColor("#2cbabb"));
                    tvTransferOfAssets.setTextColor(Color.parseColor("#9b9b9b"));
                    model = "1";
                }
            });
            layout.findViewById(R.id.ll_TransferOfAssets).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvTransferToAssets.setTextColor(Color.parseColor("#9b9b9b"));
                    tvTransferOfAssets.setTextColor(Color.parseColor("#2cbabb"));
                    model = "2";
                }
            });
            ((CheckBox) layout.findViewById(R.id.cb_agree)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    index = isChecked ? "2" : "";
                }
            });

            // The button does not dismiss the dialog; the caller's listener does once the
            // transfer has gone through.
            DialogButtons.wire(layout, R.id.btn_node_negativeButtonText, negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
