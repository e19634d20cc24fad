/*
 * Relays five string extras from the launching intent to one of two next screens. onCreate wires
 * the bind and register buttons and the title bar, then initData copies name, headimage, openid,
 * type and returnurl into fields. onClick starts SINALoginActivity or SINARegisterActivity with
 * those same five extras under the same keys, then finishes, so this screen does not stay on the
 * back stack.
 */
package com.renratra.laodu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.webactivity.SINALoginActivity;
import com.renratra.laodu.base.BaseAppCompatActivity;

public class UmLoginMiddleActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Button um_btn_binding;
    private Button um_btn_register;
    private TextView titleBarTitle;
    private ImageButton titleBarRichscan;

    /**
     * Each field holds an extra as received, or null if the launching intent lacked that key.
     */
    private String headimage;
    private String name;
    private String openid;
    private String type;
    /**
     * Read and forwarded under the lowercase key "returnurl".
     */
    private String Returnurl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umlogin_middle);
        um_btn_binding = (Button) findViewById(R.id.um_btn_binding);
        um_btn_binding.setOnClickListener(this);
        um_btn_register = (Button) findViewById(R.id.um_btn_register);
        um_btn_register.setOnClickListener(this);

        initTitleBar();
        // Only needs to run before the first button click, since the fields are read in onClick.
        initData(); // 获取传过来的参数;
    }

    private void initTitleBar() {
        titleBarTitle = (TextView) findViewById(R.id.titlebar_title);
        // The left title-bar button is shown with the back icon and finishes the screen.
        titleBarRichscan = (ImageButton) findViewById(R.id.titlebar_left);
        titleBarRichscan.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        titleBarRichscan.setVisibility(View.VISIBLE);

        titleBarRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmLoginMiddleActivity.this.finish();
            }
        });

        titleBarTitle.setText("绑定");
    }

    private void initData() {
        name = getIntent().getStringExtra("name");
        headimage = getIntent().getStringExtra("headimage");
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        Returnurl = getIntent().getStringExtra("returnurl");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.um_btn_binding:
                  // The next screen gets the same key names this screen read, so it can read them
                  // the same way.
                  Intent bindIntent = new Intent(this, SINALoginActivity.class);
                bindIntent.putExtra("name",name);
                bindIntent.putExtra("headimage",headimage);
                bindIntent.putExtra("openid",openid);
                bindIntent.putExtra("type",type);
                bindIntent.putExtra("returnurl",Returnurl);
                startActivity(bindIntent);
                // Finishing after startActivity means back from the next screen skips this one.
                finish();
                break;
            case R.id.um_btn_register:
                  Intent registerIntent = new Intent(this, SINARegisterActivity.class);
                registerIntent.putExtra("name",name);
                registerIntent.putExtra("headimage",headimage);
                registerIntent.putExtra("openid",openid);
                registerIntent.putExtra("type",type);
                registerIntent.putExtra("returnurl",Returnurl);
                startActivity(registerIntent);
                finish();
                break;

        }
    }
    /**
     * Adds nothing beyond the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
