/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode), which is not served: the scanner view's
 * camera and spotting. The camera is a plain stand-in: it sees the picture file named by the
 * system property "bga.camera.picture" (no property or an unreadable file: it sees nothing, and
 * nothing is reported). While spotting, it looks at that picture every 500 ms on the main looper,
 * the first look at once; when the subclass finds a code in it, spotting stops and the delegate
 * gets onScanQRCodeSuccess(text) on the main looper.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class QRCodeView extends FrameLayout {
    /** The system property naming the picture file the camera sees. */
    public static final String CAMERA_PICTURE_SETTING = "bga.camera.picture";
    private static final long FRAME_INTERVAL = 500;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private final Paint rectPaint = new Paint();
    private Delegate delegate;
    private boolean cameraOn;
    private boolean spotting;
    private boolean rectShown;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!spotting) {
                return;
            }
            Bitmap picture = seenPicture();
            showPreview(picture);
            String result = picture == null ? null : processData(picture);
            if (result == null) {
                handler.postDelayed(this, FRAME_INTERVAL);
                return;
            }
            spotting = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result);
            }
        }
    };

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(Color.GREEN);
        rectPaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 2));
        setWillNotDraw(false);
    }

    /** The text of a code found in the picture, or null when it holds none. */
    protected abstract String processData(Bitmap picture);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOn = true;
        showPreview(seenPicture());
    }

    public void stopCamera() {
        stopSpot();
        cameraOn = false;
        rectShown = false;
        preview.setImageDrawable(null);
        invalidate();
    }

    /** Shows the scan frame and starts looking for a code, opening the camera if needed. */
    public void startSpotAndShowRect() {
        if (!cameraOn) {
            startCamera();
        }
        rectShown = true;
        invalidate();
        spotting = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    public void stopSpot() {
        spotting = false;
        handler.removeCallbacks(frame);
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    /**
     * The bytes are read here and handed to BitmapFactory.decodeByteArray: under Robolectric on
     * JDK 17, decodeFile's own close of the file needs java.io opened to reflection.
     */
    private Bitmap seenPicture() {
        String path = System.getProperty(CAMERA_PICTURE_SETTING);
        if (path == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private void showPreview(Bitmap picture) {
        if (cameraOn) {
            preview.setImageBitmap(picture);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (rectShown) {
            int side = Math.min(getWidth(), getHeight()) * 3 / 5;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, rectPaint);
        }
    }
}
