/*
 * Shows the app's version with a title bar and lets the user trigger an update check through the
 * Bmob update agent. Clicking the check button forces a check, shows a loading popup and registers
 * a listener. The listener forwards the returned status to the handler. The handler closes the
 * popup, stores whether an update exists under "haveUpdate" in the default SharedPreferences, and
 * toasts when there is none. The preferences and editor are created in onCreate, and the editor is
 * replaced after each commit, so onCreate must run before any result is handled.
 */
package com.renratra.laodu.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.widget.dialog.LoadingPopWindow;

public class AboutActivity extends BaseAppCompatActivity implements View.OnClickListener {

    // 最近一次版本检测返回的状态，0 有更新，1 无更新
    int updateStatus = -5;
    private ImageButton titlebarBack;
    private TextView titlebarTitle;
    private Button btCheckUpdate;
    private Context mContext;
    TextView tvVersion;
    //提示框
    private LoadingPopWindow popWindow;
    SharedPreferences.Editor editor;
    SharedPreferences mPreferences;
    /**
     * Runs on the thread that created the activity, so the popup, toast and preference writes
     * happen there rather than in the update callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The popup is closed only while it is still showing, so a result that arrives
                    // after it was dismissed does not close it again.
                    if (popWindow.IsShow()) {
                        popWindow.PopClose();
                    }
                    // For example, arg1 0 stores haveUpdate true silently, and arg1 1 stores false
                    // and shows the toast. Any other status changes no key.
                    updateStatus = msg.arg1;
                    if (updateStatus == 0) {
                        editor.putBoolean("haveUpdate", true);

                    } else if (updateStatus == 1) {
                        editor.putBoolean("haveUpdate", false);
                        Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
                    }
                    // Commits even when no key was put, which then writes nothing new.
                    editor.commit();
                    // A fresh editor is taken after each commit so the next result starts from an
                    // empty set of edits.
                    editor = mPreferences.edit();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mContext = this;

        popWindow = new LoadingPopWindow(mContext);
        popWindow.setBGCover(true);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = mPreferences.edit();
        initTitleBar();
        tvVersion = (TextView) findViewById(R.id.tv_version);
        // Any exception from getVersionName is caught, so the screen still opens without the
        // version text.
        try {
            tvVersion.setText("版本号：" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The status bar becomes white at 0.3 alpha.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarAlpha(0.3f)
                .statusBarDarkFont(true)    //状态栏字体是深色，不写默认为亮色
                .init();
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The back button and the check-update button both route their clicks to this activity's
        // onClick.
        titlebarBack = (ImageButton) findViewById(R.id.titlebar_left);
        titlebarTitle = (TextView) findViewById(R.id.titlebar_title);
        btCheckUpdate = (Button) findViewById(R.id.bt_checkUpdate);

        titlebarTitle.setText("关于老度");
        titlebarBack.setVisibility(View.VISIBLE);
        titlebarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));

        titlebarBack.setOnClickListener(this);
        btCheckUpdate.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_checkUpdate:

                //===检测版本更新
                BmobUpdateAgent.setUpdateOnlyWifi(false);
                // The check is forced regardless of any earlier result, and
                // setUpdateOnlyWifi(false) lets it run on any network.
                BmobUpdateAgent.forceUpdate(mContext);
                // The loading popup is anchored to the clicked button and stays open until the
                // handler receives a status.
                popWindow.PopShow(v);
                // Each click registers a new listener that packs the status into a message with
                // what 0 and arg1 set to the status.
                BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        msg.arg1 = updateStatus;
                        msg.sendToTarget();
                    }
                });


                break;
            case R.id.titlebar_left:
                // The back arrow closes the screen.
                finish();
                break;
        }
    }
}
