/*
 * Picks one video from the device and uploads it with a progress percentage. On first creation
 * onCreate either opens the picker or asks for the storage permission, and the permission result
 * either opens the picker or closes the screen. onActivityResult turns the picked uri into a file
 * path and hands the file to upload. upload stores the file's size in fileLength, which
 * transferred reads to turn the bytes sent into a percentage shown in tvProgress. Every exit path
 * ends the screen: a refused permission, a cancelled pick, a path that can't be read, or the
 * upload's onFinished.
 */
package com.renratra.laodu.activity.uploadvideo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.WebSiteActivity2;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.utils.EventBus.EventFirst;
import com.renratra.laodu.utils.StringUtils;
import com.renratra.laodu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 类说明：上传视频。网页的 AndroidVideoAction 打开本页：选一个视频，以 multipart（字段 "file"）
 * 上传到 VideoUploadHandler.ashx，回复 {"state":"ok","url":"视频地址"} 或 {"state":"err","msg":"原因"}。
 * 成功时发出 EventFirst(1, url)，WebSiteActivity2 把地址交给网页的 VideoCallBack。选择取消、
 * 上传完成或失败后本页关闭。
 */
public class LifeVdieo_MainActivity extends BaseAppCompatActivity implements ProgressListener {

    public static final String UPLOAD_URL = "https://api.webshop.example/api/VideoUploadHandler.ashx";
    /**
     * The two request codes tell apart the picker's result and the permission's result; results
     * carrying any other code are ignored.
     */
    private static final int REQUEST_PICK_VIDEO = 21;
    private static final int REQUEST_STORAGE = 1006;

    /**
     * Shows the current step: the prompt to choose, the upload percentage, or the success text.
     */
    private TextView tvProgress;
    // 正在上传的文件大小（字节），用于算百分比
    private long fileLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showTitleBar and the tv_progress lookup.
        setContentView(R.layout.activity_uploadvideo);

        showTitleBar("上传视频");
        tvProgress = (TextView) findViewById(R.id.tv_progress);

        // A recreated screen is already waiting for the picker or the upload.
        if (savedInstanceState == null) {
            // The picked video is read from its file path, which needs the storage permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                pickVideo();
            } else {
                // The answer comes back through onRequestPermissionsResult with REQUEST_STORAGE.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        }
    }

    private void pickVideo() {
        tvProgress.setText("请选择视频");
        // ACTION_PICK over the external video store; the chosen item returns to onActivityResult
        // as a content uri under REQUEST_PICK_VIDEO.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, REQUEST_PICK_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickVideo();
            } else {
                ToastUtils.showMessage(this, "授权未成功，如不授权程序将无法运行");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_VIDEO) {
            return;
        }
        // Backing out of the picker gives a result other than RESULT_OK, so the screen closes
        // without uploading.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        // Same lookup as the picture upload: a file uri's path or the media store's "_data".
        String path = WebSiteActivity2.getRealFilePath(this, data.getData());
        // A null or empty path, or one that is not an existing regular file, ends the screen with
        // a toast instead of sending a bad request.
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            ToastUtils.showMessage(this, "无法读取该视频");
            finish();
            return;
        }
        upload(new File(path));
    }

    private void upload(File video) {
        // The size must be stored before the request starts, because transferred divides by it.
        fileLength = video.length();
        tvProgress.setText("正在上传 0%");
        RequestParams params = new RequestParams(UPLOAD_URL);
        params.setMultipart(true);
        params.addBodyParameter("file", video);
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The same callback also reports the reply's download; only the upload counts.
                if (!isDownloading) {
                    transferred(current);
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");//ok或者err
                    // Any state other than "ok" counts as a failure, and the server's msg is
                    // shown.
                    if ("ok".equals(state)) {
                        tvProgress.setText("上传成功");
                        // Only a reply with state "ok" posts the event, so subscribers receive the
                        // url only after a successful upload.
                        EventBus.getDefault().post(new EventFirst(1, jsonObject.getString("url")));
                    } else {
                        ToastUtils.showMessage(LifeVdieo_MainActivity.this, jsonObject.optString("msg", "上传失败"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or an "ok" reply without "url", ends up here.
                    ToastUtils.showMessage(LifeVdieo_MainActivity.this, "上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showMessage(LifeVdieo_MainActivity.this, "上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the screen always closes once the
                // request ends.
                finish();
            }
        });
    }

    /** Bytes of the video sent so far, shown as a percentage of the file. */
    @Override
    public void transferred(long num) {
        // For example, with fileLength 2,000,000 and num 500,000, 500,000 × 100 / 2,000,000 = 25,
        // giving 25%. min keeps the value at 100 if num goes past the file size, and an empty file
        // shows 0 instead of dividing by zero.
        int percent = fileLength > 0 ? (int) Math.min(100, num * 100 / fileLength) : 0;
        tvProgress.setText("正在上传 " + percent + "%");
    }
}
