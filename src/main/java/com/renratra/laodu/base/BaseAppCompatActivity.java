package com.renratra.laodu.base;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;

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
}
