/*
 * Takes an account and a password and checks that neither is empty. It then posts them with an
 * action name and a token as a JSON body to MrbApi.URL through xUtils. The request carries a
 * cookie that onCreate loads from the "userInfo" preferences. A spinner dialog is shown before the
 * request. Each callback dismisses it, and so do the back key and onDestroy. Only a response whose
 * success flag is true and whose msg equals "登录成功" (ignoring case) opens MrbActivity and closes
 * this screen. Every other outcome shows a toast.
 */
package com.renratra.laodu.activity.scanlogin.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class LoginActivity extends BaseAppCompatActivity {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private Context mContext;
    SharedPreferences sharedPreferences;
    private static Map<String, String> cookieStore = new HashMap<String, String>();
    private static DefaultHttpClient httpClient = new DefaultHttpClient();
    private String cookieString;

    /**
     * Cookie value loaded once in onCreate and sent unchanged as the Cookie header of every login
     * request from this instance.
     */
    private String myCookie;
    /**
     * Created lazily by buildProgressDialog and then reused for later attempts, so only one dialog
     * exists per activity.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_mrb);
        ButterKnife.bind(this);
        mContext = this;
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");

        ImmersionBar.with(this)
                .statusBarColor(R.color.scantoolbarbackground)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();


    }

    @OnClick(R.id.btn_login)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_login:         //登录

                // Both fields are tested first so that case gets its own message, and each later
                // branch covers one empty field. The test is for exactly empty text, so an input
                // of only spaces counts as filled.
                if ("".equalsIgnoreCase(etPassword.getText().toString()) && "".equalsIgnoreCase(etAccount.getText().toString())) {

                    Toast.makeText(mContext, "用户名和密码都不能为空", Toast.LENGTH_SHORT).show();

                } else if ("".equalsIgnoreCase(etPassword.getText().toString())) {

                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();

                } else if ("".equalsIgnoreCase(etAccount.getText().toString())) {

                    Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();


                } else {
                    // The dialog goes up before the request starts, and the request callbacks take
                    // it down.
                    buildProgressDialog("登录中...");
                    loginApi();
                }


                break;


        }
    }

    /**
     * Lets the back key dismiss the non-cancelable dialog, and only on key-down, so one press does
     * not act twice. Returning false leaves the event unconsumed.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                dismissDialog();

            }
            return false;

        }
    };

    /**
     * Reuses the existing dialog and only updates its message. setCancelable(false) stops the
     * default back and outside-touch cancel, so onKeyListener is the route by which back closes
     * it.
     */
    public void buildProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();

        // 返回键取消对话框显示
        progressDialog.setOnKeyListener(onKeyListener);
    }

    @Override
    public void onBackPressed() {
        // While the dialog is showing, a back press only closes it and the request keeps running.
        // A later press leaves the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            dismissDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void dismissDialog() {

        // Does nothing once the activity is finishing. cancelProgressDialog has no such check, and
        // the callbacks and onDestroy use it.
        if (!LoginActivity.this.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void cancelProgressDialog() {

        // The isShowing check makes repeat calls harmless, which matters because one request can
        // reach both an outcome callback and onFinished.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

    }

    private void loginApi() {
        String url = MrbApi.URL;

        final RequestParams params = new RequestParams(url);
        // Enables cookie acceptance on the WebView CookieManager. The request itself carries the
        // cookie through the header set below.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        DbCookieStore dbCookieStore = DbCookieStore.INSTANCE;
        dbCookieStore.getCookies();
        //读取Cookie
        JSONObject js_request = new JSONObject();
        // Each put has its own try, so a failure on one key is logged and the remaining keys are
        // still added. A full body looks like
        // {"action":"UserLogin","token":...,"UserName":...,"PassWord":...}.
        try {
            js_request.put("action", "UserLogin");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            js_request.put("token", "YOUR_API_TOKEN");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            js_request.put("UserName", etAccount.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            js_request.put("PassWord", etPassword.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        params.setHeader("Cookie", myCookie);//设置Cookie


        // Marks the body as JSON content, which is the form the string from js_request is sent in.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        // xUtils calls one of onSuccess, onError or onCancelled and then onFinished. Each of them
        // dismisses the dialog.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                cancelProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // A missing "success" or "msg" key throws here. The catch below logs it and
                    // shows the request as failed.
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");

                    // Both conditions are needed to navigate. When success is true but msg is
                    // different, only msg is shown and the user stays here.
                    if (success) {

                        if (msg.equalsIgnoreCase("登录成功")) {

                            Intent intent = new Intent(mContext, MrbActivity.class);
                            startActivity(intent);
                            // Finishing removes this screen, so backing out of MrbActivity does
                            // not return to the login form.
                            finish();
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                        } else {

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                        }


                    } else {

                        // On a false success flag, the server's msg is shown as the reason.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not valid JSON or lacks a key, so a malformed reply
                    // looks the same to the user as a network failure.
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog still showing before the activity goes away.
        cancelProgressDialog();
        super.onDestroy();
    }
}
