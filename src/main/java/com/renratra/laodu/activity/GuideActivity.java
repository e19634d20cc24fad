/*
 * Shows the guide screen once; its single button replaces it with the main screen.
 */
package com.renratra.laodu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renratra.laodu.R;

/**
 * 类说明：引导页。首次启动时由 WelcomeActivity 打开，点击“立即体验”进入 MainActivity。
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        Button btEnter = (Button) findViewById(R.id.bt_enter);
        btEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // It must follow startActivity so these animations apply to that transition
                // instead of the default one.
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                // Back from MainActivity must not return to the guide.
                finish();
            }
        });
    }
}
