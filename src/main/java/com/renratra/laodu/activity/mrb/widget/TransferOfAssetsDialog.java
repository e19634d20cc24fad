package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * 自主转送: moves an amount out of one of the member's assets. Shows how much may be moved and
 * takes the amount and the trade password.
 */
public class TransferOfAssetsDialog extends Dialog {

    public TransferOfAssetsDialog(@NonNull Context context) {
        super(context);
    }

    public TransferOfAssetsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the title, the transferable amount and the button, then create() inflates
     * dialog_independent_transfer and wires it.
     */
    public static class Builder extends DialogBuilder {
        /**
         * This dialog has one mode only, the member's own transfer, so the index stays "1".
         */
        public String index = "1";
        private String moneny;
        private EditText editText1;
        private EditText editText2;

        public Builder(Context context) {
            super(context);
        }

        public String getIndex() {
            return index;
        }

        /**
         * The transferable amount as shown, e.g. "可转数量：100".
         */
        public Builder setMoneny(String moneny) {
            this.moneny = moneny;
            return this;
        }

        /**
         * The amount typed; only after create().
         */
        public String getInput1() {
            return editText1.getText().toString();
        }

        /**
         * The trade password typed; only after create().
         */
        public String getInput2() {
            return editText2.getText().toString();
        }

        public TransferOfAssetsDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final TransferOfAssetsDialog dialog = new TransferOfAssetsDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_independent_transfer, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_TransferableQuantity)).setText(moneny);
            editText1 = (EditText) layout.findViewById(R.id.et_transferNumber);
            editText2 = (EditText) layout.findViewById(R.id.et_TradePassword);

            DialogButtons.wire(layout, R.id.btn_node_negativeButtonText, negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
