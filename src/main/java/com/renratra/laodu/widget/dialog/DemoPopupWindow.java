package com.renratra.laodu.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.WebSiteActivity2;

import java.io.File;
import java.util.Date;

/**
 * 网页上传图片时的选择弹窗：图库、拍照、取消（布局 popup_selectpicture，与 Cremapopview 相同）。
 * <p>
 * 图库 starts a pick (request 13) and 拍照 a capture into {@link #filePath} (request 11); the
 * activity's onActivityResult crops the picture into {@link #savefile} and uploads it. The popup
 * stays open until that flow ends, where the activity dismisses it.
 */
public class DemoPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_GALLERY = 13;

    /** 拍照时相机写入的图片路径 */
    public static String filePath;
    /** 裁剪结果的保存文件 */
    public static File savefile;

    private final Activity activity;

    public DemoPopupWindow(Context context, Activity activity) {
        super(context);
        this.activity = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_selectpicture, null);
        TextView tvGallery = (TextView) view.findViewById(R.id.tv_tuKu);
        TextView tvCamera = (TextView) view.findViewById(R.id.tv_camera);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvGallery.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationWindow_push);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Shows the popup at the bottom of the activity. Without the camera permission it asks for it
     * (with storage, which reading the picked picture needs) under
     * WebSiteActivity2.REQUEST_CAMERA_STORAGE instead; WebSiteActivity2 calls show again once it is
     * granted.
     */
    public void show(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WebSiteActivity2.REQUEST_CAMERA_STORAGE);
            return;
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tuKu:
                newSaveFile();
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(pick, REQUEST_GALLERY);
                break;
            case R.id.tv_camera:
                newSaveFile();
                File photo = new File(pictureDir(), new Date().getTime() + ".jpg");
                filePath = photo.getAbsolutePath();
                Uri photoUri;
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    // file:// uris may not leave the app on 24+; the camera writes through the
                    // FileProvider instead.
                    photoUri = FileProvider.getUriForFile(activity, "com.renratra.laodu", photo);
                    capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    photoUri = Uri.fromFile(photo);
                }
                capture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                activity.startActivityForResult(capture, REQUEST_CAMERA);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private File pictureDir() {
        return activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /** Each pick or capture crops into a file of its own. */
    private void newSaveFile() {
        savefile = new File(pictureDir(), "crop_" + new Date().getTime() + ".jpg");
    }
}
