/*
 * Opens an in-app browser for the URL and title passed as intent extras. onCreate runs init, which
 * sets up the title bar, configures the WebView and installs both clients, and then loads the URL.
 * The WebViewClient keeps link navigation inside this view and rejects SSL errors. On a load error
 * it shows a dialog to retry or go back. The WebChromeClient drives the progress bar. The loading
 * window opens only on retry and closes when the page finishes, on the next error, or in onStop.
 * Back key and back button step through page history before finishing.
 */
package com.renratra.laodu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.widget.dialog.LoadingPopWindow;

/**
 *  第三方网站浏览器
 *
 */
@SuppressWarnings("ALL")
public class Web_WebSiteAvtivity extends BaseAppCompatActivity {
    private Context mContext;
    private SharedPreferences mPreferences;
    private TextView titleBarTitle;
    private ImageButton titleBarBack;
    private ImageButton titleBarHome;
    private WebView mWebView;
    private ProgressBar progressBar;
    private LoadingPopWindow popWindow;
    /**
     * Dialog id passed to dialogManager from onReceivedError.
     */
    private final int DIALOG＿ERROR_LOAD = 10;
    private String homeURL;
    private Intent intent;
    private RelativeLayout rl_titleBar;

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yl_website);
        mContext = this;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Must run before loadUrl and setText, because it assigns mWebView and titleBarTitle and
        // installs the clients.
        init();
        intent = getIntent();
        mWebView.loadUrl(intent.getStringExtra("url"));
        titleBarTitle.setText(intent.getStringExtra("title"));

        // Built after loadUrl; this still works because page callbacks arrive on the main thread
        // only after onCreate returns.
        popWindow = new LoadingPopWindow(mContext);
        popWindow.setBGCover(false);

        homeURL = mWebView.getUrl();

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();
        // Translucent navigation and status flags are added after ImmersionBar is set up.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    private void initToolBar() {

        titleBarTitle = (TextView) findViewById(R.id.titlebar_webtitle);
        titleBarBack = (ImageButton) findViewById(R.id.titlebar_back);
        titleBarHome = (ImageButton) findViewById(R.id.titlebar_home);

        titleBarHome.setVisibility(View.VISIBLE);
        titleBarHome.setImageDrawable(getResources().getDrawable(R.mipmap.home));

        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        // Steps back in page history while there is any, and only closes the screen when none
        // remains.
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Starts MainActivity and closes this browser.
        titleBarHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent( Web_WebSiteAvtivity.this, MainActivity.class));
                finish();
            }
        });
    }


    /**
     *  初始化数据
     */
    private void init() {
        initToolBar();

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        // Password and form-data saving are turned off, while JavaScript and script-opened windows
        // are allowed.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Handles page events for mWebView: link loading, load finished, SSL errors and load errors.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Loading the URL here and returning true keeps each link in this WebView, so it builds
        // history for the back handling.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading window shown by a retry once the page has loaded.
            if (popWindow.IsShow()) {
                popWindow.PopClose();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 拒绝证书无效的连接
        }

        // Closes any retry loading window first, then builds and shows a new error dialog for each
        // failure.
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (popWindow.IsShow()) {
                popWindow.PopClose();
            }
            dialogManager(DIALOG＿ERROR_LOAD).show();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        // newProgress equal to the bar's max (100 by default) hides the bar; for example, 40 makes
        // it visible again and sets 40.
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar.getMax() == newProgress) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed only when there is page history; otherwise the default handling
        // applies, which normally finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * 对话框管理
     * @param id
     * @return AlertDialog.Builder
     */
    @SuppressWarnings("deprecation")
    private AlertDialog.Builder dialogManager(int id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        switch (id) {
            case DIALOG＿ERROR_LOAD:
                dialog.setTitle("加载失败");
                dialog.setMessage("请检查网路连接后重试");
                // Button that retries the current page.
                dialog.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Reloads the current page and shows the loading window. The window closes
                        // when the page finishes, on the next error or in onStop.
                        mWebView.loadUrl(mWebView.getUrl());
                        // The check keeps a second retry from showing the window twice.
                        if (!popWindow.IsShow()) {
                            popWindow.PopShow(mWebView);
                        }
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel behaves like the back button: back in history if possible,
                        // otherwise close.
                        if(mWebView.canGoBack()) {
                            mWebView.goBack();
                        }else {
                            finish();
                        }
                    }
                });
                // The dialog cannot be dismissed without choosing retry or cancel.
                dialog.setCancelable(false);
                break;
            default:
                break;

        }
        return dialog;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Closes the loading window so it does not stay open while the activity is no longer
        // visible.
        if (popWindow.IsShow()) {
            popWindow.PopClose();
        }
    }

}
