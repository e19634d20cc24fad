package com.renratra.laodu.base;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renratra.laodu.R;

/**
 * Base of the app's AppCompat screens.
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * The manifest's versionName.
     */
    public String getVersionName() throws PackageManager.NameNotFoundException {
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    /** The include_titlebar bar: this title, and a back button that closes the screen. */
    protected void showTitleBar(String title) {
        ((TextView) findViewById(R.id.titlebar_title)).setText(title);
        ImageButton back = (ImageButton) findViewById(R.id.titlebar_left);
        back.setVisibility(View.VISIBLE);
        back.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
