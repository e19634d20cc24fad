package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * 公告: shows the latest notice, its title over its text, with a button that closes it.
 */
public class NewestAfficheDialog extends Dialog {

    public NewestAfficheDialog(@NonNull Context context) {
        super(context);
    }

    public NewestAfficheDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the title and the text, then create() inflates confirm_dialogs and fills it.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public NewestAfficheDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final NewestAfficheDialog dialog = new NewestAfficheDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.confirm_dialogs, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);
            ((TextView) layout.findViewById(R.id.tv_node_content)).setText(content);
            // No caller listener: the notice is only read, so its button just closes it.
            layout.findViewById(R.id.btn_node_negativeButtonText).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
