/*
 * Turns a string into a QR bitmap and shows it on the one ImageView given at construction.
 * createQRImage picks a side length from the view's layout params and has ZXing's QRCodeWriter
 * build a square bit matrix. It then paints each module black or white into an ARGB pixel array
 * and sets the bitmap on the view; an encoding failure is only printed.
 */
package com.renratra.laodu.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码并显示在给定的 ImageView 里（分享弹窗里的推广链接二维码）。
 */
public class CreateQRImageTest {

    // 图片还未布局、布局里也没给出尺寸时用的边长（像素）
    private static final int DEFAULT_SIZE = 300;

    private final ImageView imageView;

    public CreateQRImageTest(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Encodes text (UTF-8) as a QR code as large as the ImageView's layout size, and sets it on the
     * view. Empty text leaves the view unchanged, since a QR code needs content.
     */
    public void createQRImage(String text) {
        if (text == null || "".equals(text)) {
            return;
        }
        // Only positive layout sizes count, since MATCH_PARENT and WRAP_CONTENT are negative
        // constants; a 400×300 view gives a 300-pixel square that fits the smaller side.
        int size = DEFAULT_SIZE;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null && lp.width > 0 && lp.height > 0) {
            size = Math.min(lp.width, lp.height);
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A one-module quiet zone instead of the wider default, so more of the image holds the
            // code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major: index y*width+x matches the stride width passed to setPixels below.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
