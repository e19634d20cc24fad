/*
 * Shows the settings screen: a title bar, the current cache size, and either an update notice or
 * the version name. onCreate inflates the layout, binds views, fills them through initViews and
 * prepares a loading window. The back button finishes the screen, and the about row opens
 * AboutActivity with a custom transition. The clear-cache row shows a confirmation dialog;
 * confirming runs clearCache, which wipes WebView and app caches, shows a toast and posts message
 * 0 to handler, which resets the size label.
 */
package com.renratra.laodu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.settings.AboutActivity;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.tools.DataCleanManager;
import com.renratra.laodu.widget.dialog.LoadingPopWindow;

import java.io.File;

@SuppressWarnings("ALL")
public class SettingsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.tv_clearSize)
    TextView clearSize;
    @BindView(R.id.rl_settingsClearCache)
    RelativeLayout rlSettingsClearCache;
    @BindView(R.id.rl_settingsAbout)
    RelativeLayout rlSettingsAbout;
    @BindView(R.id.titlebar_left)
    ImageButton titlebarBack;
    @BindView(R.id.titlebar_title)
    TextView titlebarTitle;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    private Context mContext;
    /**
     * Dialog id passed to dialogManager; it is the only id that builds content.
     */
    private final int DIALOG＿IS_CLEAR = 10;
    private LoadingPopWindow popWindow;
    /**
     * Read in initViews for the "haveUpdate" flag.
     */
    public SharedPreferences mPreferences;
    /**
     * Appended to the files directory path in clearWebViewCache.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to follow setContentView so the views exist, and has to precede initViews,
        // which writes to the bound fields.
        ButterKnife.bind(this);
        mContext = this;
        initViews();
        popWindow = new LoadingPopWindow(mContext);
        popWindow.setBGCover(true);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();
    }

    private void initTitleBar() {
        titlebarTitle.setText("设置");
        titlebarBack.setVisibility(View.VISIBLE);
        titlebarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        // If measuring the cache fails, the label keeps its layout text and the stack trace is
        // printed.
        try {
            String cache = DataCleanManager.getTotalCacheSize(mContext);
            clearSize.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        initTitleBar();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A missing key reads as false, so the version name is shown.
        boolean flag = mPreferences.getBoolean("haveUpdate", false);
        if (flag == true) {
            tvVersionName.setText("有更新");
        } else {
            // A failure here leaves the version label as laid out.
            try {
                tvVersionName.setText("版本号：" + getVersionName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @OnClick({R.id.rl_settingsClearCache, R.id.rl_settingsAbout, R.id.titlebar_left})
    @Override
    public void onClick(View v) {
        // One method serves all three bound views, so the branch is chosen by view id.
        switch (v.getId()) {
            case R.id.titlebar_left: {
                finish();
            }
            break;
            case R.id.rl_settingsClearCache:
                dialogManager(DIALOG＿IS_CLEAR).show();
                break;
            case R.id.rl_settingsAbout:
                Intent i = new Intent(this, AboutActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                break;
            default:
                break;
        }
    }

    /**
     * Created during activity construction, so it runs messages on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 0 is handled; clearCache is its only sender shown here.
            switch (msg.what) {
                case 0:
                    if (popWindow.IsShow()) {
                        popWindow.PopClose();
                    }
                    // The label is set to a fixed "0MB" rather than measured again.
                    clearSize.setText("0MB");
                    break;
            }
        }
    };

    /**
     * @Description: 清除web缓存
     */
    private void clearCache() {
        // A throwaway WebView is used only to call clearCache(true), which also removes the
        // WebView disk cache.
        new WebView(mContext).clearCache(true);
        clearWebViewCache();
        DataCleanManager.clearAllCache(mContext);
        Toast.makeText(mContext, "清除完成", Toast.LENGTH_SHORT).show();
        // Sent as a message, so the label update runs after clearCache returns, behind any queued
        // UI work.
        handler.sendEmptyMessage(0);
    }

    /**
     * @param id
     * @return AlertDialog.Builder
     * @Description: 对话框管理
     */
    @SuppressWarnings("deprecation")
    private AlertDialog.Builder dialogManager(int id) {
        // Returns a builder rather than a dialog, so each click builds a fresh dialog and the
        // caller calls show.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        switch (id) {
            case DIALOG＿IS_CLEAR:
                dialog.setMessage("确认清除缓存？");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearCache();
                        dialogInterface.dismiss();
                    }
                });
                // A null listener means cancel just dismisses the dialog.
                dialog.setNegativeButton("取消", null);
                // The dialog cannot be dismissed by back or an outside touch, so the user must
                // pick one of the two buttons.
                dialog.setCancelable(false);
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Removes the webcache folder under the files directory, the webviewCache folder under the
     * cache directory, and then the whole cache directory.
     */
    public void clearWebViewCache() {
        // WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + APP_CACAHE_DIRNAME);
        Log.e("TAG", "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
                + "/webviewCache");
        Log.e("TAG",
                "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            // Deleted with this class's recursive deleteFile, while the other two folders use
            // DataCleanManager.deleteDir.
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            DataCleanManager.deleteDir(appCacheDir);
        }
        //删除cache文件夹
        DataCleanManager.deleteDir(getCacheDir());
    }

    /**
     * Overloads the Context method deleteFile(String) with a File version; for a directory it
     * recurses into each child first so the directory is empty when it is deleted.
     */
    public void deleteFile(File file) {
        Log.i("TAG", "delete file path=" + file.getAbsolutePath());
        if (file.exists()) { // 判断文件是否存在
            if (file.isFile()) { // 判断是否是文件
                file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
                }
            }
            // Reached for files and directories alike once any children have been handled.
            file.delete(); // 删除文件夹
        } else {
            Log.e("TAG", "delete file no exists " + file.getAbsolutePath());
        }
    }

}
