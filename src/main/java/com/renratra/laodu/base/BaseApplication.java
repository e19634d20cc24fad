package com.renratra.laodu.base;

import android.app.Application;

import org.xutils.x;

/**
 * The app's Application: starts xUtils, which x.app() and x.http() need.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
    }
}
