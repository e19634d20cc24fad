package com.renratra.laodu.activity.mrb.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What the wallet dialogs' Builders share: the context, the title and the two buttons' texts and
 * listeners, which each create() wires to its own layout.
 */
abstract class DialogBuilder {
    protected final Context context;
    protected String title;
    protected String positiveButtonText;
    protected String negativeButtonText;
    protected DialogInterface.OnClickListener positiveButtonClickListener;
    protected DialogInterface.OnClickListener negativeButtonClickListener;

    DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
        this.positiveButtonText = positiveButtonText;
        this.positiveButtonClickListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
        this.negativeButtonText = negativeButtonText;
        this.negativeButtonClickListener = listener;
        return this;
    }
}
