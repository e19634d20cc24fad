package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.renratra.laodu.R;

/**
 * 我的二维码: the member's QR code enlarged, with one button.
 */
public class QrCodeDialog extends Dialog {

    public QrCodeDialog(@NonNull Context context) {
        super(context);
    }

    public QrCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the text to encode and the button, then create() inflates dialog_qrcode, encodes
     * the text and wires the button.
     */
    public static class Builder extends DialogBuilder {
        /**
         * The text the code carries, "phone+name" as MainFrament encodes it.
         */
        private String content;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Sets the text the dialog's image encodes.
         */
        public Builder setImageView(String content) {
            this.content = content;
            return this;
        }

        public QrCodeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final QrCodeDialog dialog = new QrCodeDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.dialog_qrcode, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A code this small encodes at once, so it is done here rather than on a worker
            // thread as the fragment does for its own image.
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(context, 200));
            if (bitmap != null) {
                ((ImageView) layout.findViewById(R.id.iv_qrcode)).setImageBitmap(bitmap);
            } else {
                Toast.makeText(context, "生成二维码失败", Toast.LENGTH_SHORT).show();
            }

            DialogButtons.wire(layout, R.id.btn_node_negativeButtonText, negativeButtonText,
                    negativeButtonClickListener, dialog, DialogInterface.BUTTON_NEGATIVE);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
