/*
 * Shows the logged-in user's name and phone number and offers rows that open the
 * change-login-password, change-pay-password and change-phone activities, plus a logout button.
 * onCreateView inflates and binds the layout, loads the saved "cookie" from the "userInfo"
 * preferences, shows a spinner and posts the user-info request. Both requests post a JSON body
 * with an "action" and a "token" to MrbApi.URL and send the saved cookie as the Cookie header. One
 * shared progress dialog is dismissed by every request callback and by onDestroyView. A successful
 * logout removes the saved cookie and the WebView cookies, then opens MainActivity and finishes
 * the host activity.
 */
package com.renratra.laodu.activity.mrb.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.MainActivity;
import com.renratra.laodu.activity.scanlogin.activity.ChangPasswordActivity;
import com.renratra.laodu.activity.scanlogin.activity.ChangPayPassWordActivity;
import com.renratra.laodu.activity.scanlogin.activity.ChangeMobilePhoneNumberActivity;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingFragment extends BaseFragment {
    private View view;
    private Context mContext;

    private static DefaultHttpClient httpClient = new DefaultHttpClient();
    /**
     * cookie存储对象
     */
    private static Map<String, String> cookieStore = new HashMap<String, String>();
    private String cookieString;

    /**
     * These fields are package-private because the view binder assigns them directly; they stay
     * null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.iv_HeadPortrait)
    ImageView ivHeadPortrait;
    @BindView(R.id.tv_mrb)
    TextView tvMrb;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_SetID)
    TextView tvSetID;
    @BindView(R.id.rl_changeLoginPassWord)
    RelativeLayout rlChangeLoginPassWord;
    @BindView(R.id.rl_changePayPassword)
    RelativeLayout rlChangePayPassword;
    @BindView(R.id.rl_changePhoneNumber)
    RelativeLayout rlChangePhoneNumber;
    @BindView(R.id.btn_exitLogin)
    Button btnExitLogin;

    /**
     * Created on the first buildProgressDialog call and reused afterwards.
     */
    private ProgressDialog progressDialog;

    /**
     * Opened on the "userInfo" preferences file; its "cookie" key supplies the session cookie and
     * is removed on a successful logout.
     */
    SharedPreferences sharedPreferences;
    private String myCookie;
    private String realname;
    private String cellphone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_setting, null);
        // Binding has to come before GetLoginUserInfoApi, whose success callback writes into tvMrb
        // and tvSetID.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");

        // Read before either request is built, because both send this value as their Cookie
        // header.
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        mContext = getActivity();
        // The spinner shown here is closed by whichever callback of the request below arrives
        // first.
        buildProgressDialog("加载中...");
        GetLoginUserInfoApi();
        return view;
    }

    @OnClick({R.id.rl_changeLoginPassWord, R.id.rl_changePayPassword, R.id.rl_changePhoneNumber, R.id.btn_exitLogin})
    public void onClick(View view) {
        // The three rows each open an activity; only the exit button makes a network call, and it
        // shows no spinner of its own.
        switch (view.getId()) {
            case R.id.rl_changeLoginPassWord:
                Intent changePasswordIntent = new Intent(mContext, ChangPasswordActivity.class);
                startActivity(changePasswordIntent);
                break;
            case R.id.rl_changePayPassword:
                Intent changePayPasswordIntent = new Intent(mContext, ChangPayPassWordActivity.class);
                startActivity(changePayPasswordIntent);
                break;
            case R.id.rl_changePhoneNumber:
                Intent changePhoneNumberIntent = new Intent(mContext, ChangeMobilePhoneNumberActivity.class);
                startActivity(changePhoneNumberIntent);
                break;
            case R.id.btn_exitLogin:
                LoginOutApi();

                break;
        }
    }

    /**
     * 加载对话框
     */
    public void buildProgressDialog(String message) {
        // The dialog is built once with mContext; later calls only replace the message and show it
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        // A touch outside the dialog does not close it while the request runs.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void cancelProgressDialog() {
        // The null check covers calls made before any dialog exists. The isShowing check makes a
        // second call, such as the one from onFinished after onSuccess, do nothing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Sends {"action":"GetLoginUserInfo","token":...} with the saved cookie. The reply fills the
     * name and phone views, or its msg is shown as a toast.
     */
    private void GetLoginUserInfoApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        params.setHeader("Cookie", myCookie);
        JSONObject js_request = new JSONObject();

        // JSONObject.put throws only for a null key or a non-finite number, so these literal
        // string pairs never reach the catch blocks.
        try {
            js_request.put("action", "GetLoginUserInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Marks the body as JSON content, so xUtils posts the string below as the raw request
        // body.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // The post returns at once, and the result arrives later through the callbacks. onFinished
        // runs after each of onSuccess, onError and onCancelled.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so the spinner closes even when the parse below
                // throws.
                cancelProgressDialog();
                try {
                    // All four keys are read before success is checked. If success or msg is
                    // absent, getBoolean/getString throw, the catch only logs, and neither the text
                    // views nor the toast are updated. A failure reply has no name or phone, so
                    // those two are read with optString.
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    realname = jsonObject.optString("realname");
                    cellphone = jsonObject.optString("cellphone");
                    if (success) {
                        // Example: a reply of
                        // {"success":true,"msg":"","realname":"A","cellphone":"123"} sets tvMrb to
                        // A and tvSetID to 123; tvId is left unchanged.
                        tvMrb.setText(realname);
                        tvSetID.setText(cellphone);
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                cancelProgressDialog();
                // Network or HTTP failures end here with a generic toast; the reply body is not
                // read.
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Repeats the dismissal done by the other callbacks; by now the dialog is usually
                // not showing, so this call does nothing.
                cancelProgressDialog();
            }
        });
    }

    /**
     * Sends {"action":"LoginOut","token":...} with the same cookie so the server can end that
     * session. Local cookies are cleared only when the reply reports success.
     */
    private void LoginOutApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();

        try {
            js_request.put("action", "LoginOut");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If success or msg is missing, a JSONException is thrown and only logged, so
                    // no cookie is removed and nothing is navigated.
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");

                    if (success) {
                        // 退出系统后删除Cookie
                        sharedPreferences.removeKey("cookie");
                        LogUtil.e("__________removeKey_______________");
                        // Reads the key back right after removal to log that it is gone.
                        LogUtil.e("__________value_______________" + sharedPreferences.loadStringSharedPreference("cookie"));
                        // 删除cookie
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // On Lollipop and later the removals run asynchronously with no
                            // callback, and flush writes the cleared store to disk.
                            CookieManager.getInstance().removeAllCookies(null);
                            CookieManager.getInstance().removeSessionCookies(null);
                            CookieManager.getInstance().flush();
                        } else {
                            // On older versions CookieSyncManager must be created before its
                            // getInstance can be used for the sync below.
                            CookieSyncManager.createInstance(mContext);
                            CookieManager.getInstance().removeAllCookie();
                            CookieManager.getInstance().removeSessionCookie();
                            CookieSyncManager.getInstance().sync();
                        }

                        // MainActivity is started with the "LoginOut" extra, and the host activity
                        // is finished so Back does not return to this screen. A fragment already
                        // detached (the screen was left meanwhile) has no screen to leave.
                        if (getActivity() == null) return;
                        // The "LoginOut" extra tells MainActivity that this launch comes from a
                        // logout.
                        Intent mainIntent = new Intent(mContext, MainActivity.class);
                        mainIntent.putExtra("LoginOut", "LoginOut");
                        startActivity(mainIntent);
                        getActivity().finish();


                    } else {
                        // On a failed logout the server's msg is shown, and the cookie and screen
                        // stay as they are.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                cancelProgressDialog();
                // An HTTP error carries the status code and the error body, and both are only
                // logged. An unresolvable host is logged separately.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    LogUtil.e("responseCode_________" + responseCode + "responseMsg_______" + responseMsg + "errorResult" + errorResult);
                } else { // 其他错误
                    if (ex instanceof UnknownHostException) {
                        LogUtil.e("//找不到目标服务器");
                    }
                }
                // Every kind of error ends in the same toast for the user.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a spinner still showing when the view goes away. A request still pending can call
        // back later, and those callbacks then only repeat the dismissal and show toasts.
        cancelProgressDialog();
    }
}
