/*
 * Shows a splash screen, waits 1500 ms, then opens a guide screen on a first launch or the main
 * screen otherwise, and finishes itself. onCreate reads a first-run flag from private preferences,
 * where a missing key means true, and posts one delayed message. The handler answers that message
 * by calling toNextActivity. onStop writes the flag back as false, so once the splash has stopped,
 * later launches skip the guide.
 */
package com.renratra.laodu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renratra.laodu.R;
import com.renratra.laodu.utils.HttpUtils;

import org.xutils.x;

/**
 * 类说明：欢迎页
 */
public class WelcomeActivity extends Activity {
    /**
     * Tied to the looper of the thread that builds the activity, the main thread. handleMessage
     * ignores the message contents, so any message it gets triggers the jump.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            toNextActivity();
        }
    };
    private Context context;
    // 是否是第一次启动
    private boolean first;
    // 存放首次启动的SharedPreferences的key-value标签名字
    public final static String PREFS_NAME = "MyPrefsFile";
    // 存放判断是否首次启动的key的标签名
    public static final String FIRST_RUN = "first";
    private SharedPreferences settings;

    @Override
    protected void onStop() {
        super.onStop();
        // Save user preferences. We need an Editor object to
        // make changes. All objects are from android.context.Context
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Runs on every stop. That includes the stop after finish and one where the user leaves
        // before the delay ends. commit writes synchronously even when nothing was put.
        if (first) {
            // 在程序结束时记录是否第一次运行
            editor.putBoolean(FIRST_RUN, false);
        }

        // Commit the edits!
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A Back during the delay leaves the app without the jump to the next screen.
        mHandler.removeMessages(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏透明
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_welcome);
        context = this;
        // 取得存放首次启动的SharedPreferences
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // 取得首次启动的SharedPreferences的key-value标签值
        first = settings.getBoolean(FIRST_RUN, true);
        // Both branches post the same delayed message; the network check only decides whether an
        // error toast comes first.
        if (HttpUtils.checkNetworkState(this)) {
            mHandler.sendEmptyMessageDelayed(0, 1500);
        } else {
            Toast.makeText(x.app(), "网络连接错误", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 1500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //极光推送
        JPushInterface.onResume(this);  //统计时长/打开通知需要

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }

    /**
     * 跳转页面
     */
    private void toNextActivity() {
        Intent intent;
        // Reads the field captured in onCreate; the preference write in onStop does not change it.
        if (first) {
            // 如果第一次启动，就定向到引导界面
            intent = new Intent(context, GuideActivity.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }

        startActivity(intent);

        overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);

        // Finishing removes the splash from the back stack, and the stop that follows clears the
        // first-run flag.
        finish();
    }
}
