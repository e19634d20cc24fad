/*
 * Builds a themed dialog from the dialog_node layout, in which the user either picks one of two
 * option rows or types into a text field. Builder collects a title, a negative button text and
 * listener, and an optional content view, and create() inflates the layout, wires the rows, the
 * field and the button, and returns the dialog. The choice is kept in the builder's counts: 1 or 2
 * from the rows, or 3 once the field's text changes. After create, callers read that choice with
 * getCount and the typed text with getInput.
 */
package com.renratra.laodu.activity.scanlogin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * A plain Dialog subclass; its look comes from the theme that Builder.create passes in.
 */
public class NodeDialog extends Dialog {

    public NodeDialog(@NonNull Context context) {
        super(context);
    }

    public NodeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The builder outlives create(): the dialog's listeners write counts and create stores
     * editText, so getCount and getInput report the state of the last dialog this builder created.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private Context mContext;
        private EditText editText;
        /**
         * Choice code: 1 for the exchange row, 2 for the PointToPoint row, 3 after any change to
         * the text field. It stays 1 until the user acts.
         */
        private int counts = 1;

        public Builder(Context context) {
            this.context = context;
            mContext = context;
        }

        /**
         * create() does not reset counts, so a reused builder reports the earlier choice until the
         * new dialog's listeners change it.
         */
        public int getCount() {
            return counts;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource text is resolved now, with the builder's context.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Used only when no message was set, and in that case it replaces everything in
         * ll_node_content.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            // The resource text is resolved now, with the builder's context.
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * A null text hides the negative button in create. A null listener leaves the button
         * visible with no click handler.
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        // Returns true when the lowest bit is clear, i.e. for even numbers
        public boolean isEven(int number){
            return (number&1)!=1;
        }

        /**
         * editText is set only by create(), so calling this before create throws
         * NullPointerException.
         */
        public String getInput() {
            return editText.getText().toString();
        }

        public NodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // R.style.dialog supplies the window style, and the layout is inflated with no parent
            // and then attached to this dialog.
            final NodeDialog dialog = new NodeDialog(context, R.style.dialog);
            final View layout = inflater.inflate(R.layout.dialog_node, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);
            // Kept for getInput, and it is the same view that the text watcher below is added to.
            editText = (EditText) layout.findViewById(R.id.et_account);
            ((LinearLayout) layout.findViewById(R.id.ll_exchange)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the exchange row sets code 1, styles this row as selected and
                    // styles the PointToPoint row as normal. The PointToPoint listener below is
                    // the mirror of this one, with code 2.
                    counts = 1;
                    ((ImageView)layout.findViewById(R.id.iv_exchange)).setBackgroundResource(R.drawable.tick_ic_mrb_light_y);
                    ((TextView)layout.findViewById(R.id.tv_exchange)).setTextColor(Color.parseColor("#2cbabb"));
                    ((ImageView)layout.findViewById(R.id.iv_PointToPoint)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_PointToPoint)).setTextColor(Color.parseColor("#9b9b9b"));
                }
            });
            ((LinearLayout) layout.findViewById(R.id.ll_PointToPoint)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the exchange row: code 2, with PointToPoint styled as selected and
                    // exchange styled as normal.
                    counts = 2;
                    ((ImageView)layout.findViewById(R.id.iv_exchange)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_exchange)).setTextColor(Color.parseColor("#9b9b9b"));
                    ((ImageView)layout.findViewById(R.id.iv_PointToPoint)).setBackgroundResource(R.drawable.tick_ic_mrb_light_y);
                    ((TextView)layout.findViewById(R.id.tv_PointToPoint)).setTextColor(Color.parseColor("#2cbabb"));
                }
            });
            ((EditText) layout.findViewById(R.id.et_account)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // All three watcher callbacks do the same thing, so any change to the field,
                    // including one that clears it, sets code 3 and styles both rows as normal. A
                    // later row tap switches back to 1 or 2 without clearing the text, so getInput
                    // can still return text while getCount returns 1. The watcher fires for any
                    // change to the text, not only for typing.
                    counts = 3;
                    ((ImageView)layout.findViewById(R.id.iv_exchange)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_exchange)).setTextColor(Color.parseColor("#9b9b9b"));
                    ((ImageView)layout.findViewById(R.id.iv_PointToPoint)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_PointToPoint)).setTextColor(Color.parseColor("#9b9b9b"));
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    counts = 3;
                    ((ImageView)layout.findViewById(R.id.iv_exchange)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_exchange)).setTextColor(Color.parseColor("#9b9b9b"));
                    ((ImageView)layout.findViewById(R.id.iv_PointToPoint)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_PointToPoint)).setTextColor(Color.parseColor("#9b9b9b"));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    counts = 3;
                    ((ImageView)layout.findViewById(R.id.iv_exchange)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_exchange)).setTextColor(Color.parseColor("#9b9b9b"));
                    ((ImageView)layout.findViewById(R.id.iv_PointToPoint)).setBackgroundResource(R.drawable.tick_ic_mrb_normal_n);
                    ((TextView)layout.findViewById(R.id.tv_PointToPoint)).setTextColor(Color.parseColor("#9b9b9b"));
                }
            });

            // A negative button text shows the button; otherwise it is hidden with GONE, so it
            // takes no space.
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_node_negativeButtonText))
                        .setText(negativeButtonText);
                // Without a listener the button shows its text, but tapping it neither calls
                // anything nor dismisses the dialog.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_node_negativeButtonText))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog and BUTTON_NEGATIVE are passed to the listener,
                                    // and dismissing the dialog is left to that listener.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.btn_node_negativeButtonText)
                        .setVisibility(View.GONE);
            }

            // contentView replaces the layout's content only when no message was set; when a
            // message is set, the layout's own content stays.
            if (message == null && contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.ll_node_content))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_node_content))
                        .addView(contentView, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }

            // Installs the same layout object that all the listeners and button settings above
            // were attached to.
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
