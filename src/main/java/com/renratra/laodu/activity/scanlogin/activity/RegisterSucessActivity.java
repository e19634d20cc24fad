/*
 * Shows a registration-success screen and a toast. A one-shot Timer task then starts LoginActivity
 * after 1500 ms and closes this screen. onDestroy cancels the timer.
 */
package com.renratra.laodu.activity.scanlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.base.BaseAppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterSucessActivity extends BaseAppCompatActivity {



    private Context mContext;
    private Timer time;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_sucess);
        ButterKnife.bind(this);
        mContext = this;


        ImmersionBar.with(this)
                .statusBarColor(R.color.scantoolbarbackground)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();

        Toast.makeText(mContext,"注册成功正在跳转登录页面",Toast.LENGTH_SHORT).show();

        // The task runs on the Timer's own thread, not the main thread. onDestroy cancels it, so it
        // does not fire after this screen has been closed.
        time = new Timer();

         TimerTask tk = new TimerTask() {
            // The intent is built when the task object is created inside onCreate, after mContext
            // has been set.
            Intent intent = new Intent(mContext, LoginActivity.class);
            @Override
            public void run() {
                startActivity(intent);
                finish();

            }
        };

        // Runs once, 1500 ms after scheduling. There is no repeat period.
        time.schedule(tk, 1500);





    }

    @Override
    protected void onDestroy() {
        // Drops the pending task if the delay has not yet passed. Once the task has run, cancel
        // only stops the timer thread.
        time.cancel();
        super.onDestroy();
    }
}
