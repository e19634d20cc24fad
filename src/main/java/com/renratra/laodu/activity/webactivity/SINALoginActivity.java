/*
 * Phone-and-password screen that binds a social account to a shop account, then logs in and opens
 * a web page. onCreate reads the phone, name, headimage, openid, type and returnurl extras. The
 * login button checks the phone and password, then getData posts a BindUser request. On success,
 * setCookie builds a login URL for the type and fetches it on a background thread, copying any
 * cookies into the static cookieStore map. Back on the UI thread it writes those cookies into the
 * WebView CookieManager and calls the same URL with them; a success reply opens WebSiteActivity2
 * and finishes.
 */
package com.renratra.laodu.activity.webactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.SINARegisterActivity;
import com.renratra.laodu.activity.WebSiteActivity2;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.tools.Validator;
import com.renratra.laodu.utils.StringUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SINALoginActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.titlebar_title)
    TextView titleBarTitle;
    @BindView(R.id.titlebar_left)
    ImageButton titleBarRichscan;
    @BindView(R.id.edt_phone)
    EditText edt_Phone;
    @BindView(R.id.edt_password)
    EditText edt_Password;
    @BindView(R.id.tv_forgetpassword)
    TextView tv_forgetpassword;
    @BindView(R.id.btn_login)
    Button btn_login;
    private String headimage;
    String phone;
    String openid;
    String Returnurl;
    String type;
    /**
     * Holds the cookie string the CookieManager returns for the login URL, which is then sent as
     * the Cookie header.
     */
    String cookieString;
    /**
     * Static, so it is shared by every instance; setCookie replaces it on each login.
     */
    private static DefaultHttpClient httpClient = new DefaultHttpClient();
    /**
     * Static map from cookie names to values, plus the keys Path, Domain, Comment, Ports and
     * CommentURL. Because it is static, entries survive across logins and activity instances.
     */
    private static Map<String, String> cookieStore = new HashMap<String, String>();
    /**
     * Login URL chosen by type in setCookie, read later by the worker thread and the UI callback.
     */
    String format;

    /**
     * The extra read in onCreate replaces this default and may be null, which is why getData
     * substitutes an empty string.
     */
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView and precede initTitleBar and initView, which use the
        // bound fields.
        ButterKnife.bind(this);
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        headimage = getIntent().getStringExtra("headimage");
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        // When this extra is empty, the member-center page is opened after login.
        Returnurl = getIntent().getStringExtra("returnurl");

        initTitleBar();
        initView();
    }

    private void initView() {
        edt_Phone.setText(phone);
        btn_login.setOnClickListener(this);
        tv_forgetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Forgot password opens the reset page in WebSiteActivity2 instead of handling it
                // natively.
                intent.putExtra("url", "https://shop.example/vshop/resetpwd.aspx");
                intent.putExtra("title", "找回密码");
                intent.setClass(SINALoginActivity.this, WebSiteActivity2.class);
                startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
            }
        });
    }

    private void initTitleBar() {
        titleBarRichscan.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        titleBarRichscan.setVisibility(View.VISIBLE);
        titleBarRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarTitle.setText("登录");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String texts = edt_Phone.getText().toString();
                // After toString the text is never null, so the first clause cannot hold. Login
                // therefore proceeds only when both Validator.isTelephone and
                // SINARegisterActivity.isMobileNO accept the text.
                if (texts.equals("") && texts == null
                        || Validator.isTelephone(texts) && SINARegisterActivity.isMobileNO(texts)) {
                    String password = edt_Password.getText().toString();
                    // An empty password stops here with a toast, and no request is sent.
                    if (password.length() == 0) {
                        Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //发起绑定操作
                    getData(password, texts);
                    break;
                }
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    public void getData(String password, String mobile) {
        // Posts the bind request with action BindUser, carrying the social service type, openId,
        // nickname, password, head image and mobile number.
        RequestParams params = new RequestParams("https://shop.example/API/AppHandler.ashx");//（地址）
        params.addHeader("Content-Type", "application/json");//(参数)
        params.addBodyParameter("action", "BindUser");//(参数)
        params.addBodyParameter("app", "android");//(参数)
        params.addBodyParameter("service", type);//(参数)
        params.addBodyParameter("openId", openid);//(参数)
        // A null name or head image is sent as an empty string, while type and openid are sent
        // exactly as received.
        params.addBodyParameter("nickname", name == null ? "" : name);//(参数)
        params.addBodyParameter("password", password);//(参数)
        params.addBodyParameter("headimg", headimage == null ? "" : headimage);//(参数)
        params.addBodyParameter("mobile", mobile);//(参数)
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {//服务器成功返回值
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e(jsonObject.toString());
                    // getBoolean throws when "success" is missing, and the catch only prints it. A
                    // false value leaves the user on this screen with no message.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
//绑定成功->调登录接口->进入会员中心
                        setCookie();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {//网络错误或者其他错误信息
                // Network or server errors show only a generic toast, and the user can press login
                // again.
                Toast.makeText(x.app(), "网络连接错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {//用户或取消的时候回调的错误 暂时用不到
            }

            @Override
            public void onFinished() {//结束时候掉的方法
            }
        });

    }

    private void setCookie() {
        // type picks the service parameter of the login URL. For example, type "qq" and openid
        // "abc" give ...AppHandler.ashx?openid=abc&action=login&service=qq&app=android.
        if (!StringUtils.isEmpty(type) && type.equals("wechat")) {
            format = String.format("https://shop.example/API/AppHandler.ashx?openid=%s&action=login&service=wechat&app=android", openid);
        }
        if (!StringUtils.isEmpty(type) && type.equals("qq")) {
            format = String.format("https://shop.example/API/AppHandler.ashx?openid=%s&action=login&service=qq&app=android", openid);
        }
        if (!StringUtils.isEmpty(type) && type.equals("weibo")) {
            format = String.format("https://shop.example/API/AppHandler.ashx?openid=%s&action=login&service=weibo&app=android", openid);
        }
        // The blocking Apache request runs off the main thread, which Android forbids for network
        // calls.
        new Thread() {
            public void run() {
                HttpGet httpGet = new HttpGet(format);
                HttpResponse httpResponse = null;
                try {
                    // A new client starts with an empty cookie store, so the cookies read below
                    // come only from this response.
                    httpClient = new DefaultHttpClient();
                    httpResponse = httpClient.execute(httpGet);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 200 执行成功
                if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {

                    // 把cookie信息提取出来，存在cookieStore中
                    CookieStore cks = httpClient.getCookieStore();
                    List<Cookie> cs = cks.getCookies();
                    if (cs != null) {
                        for (Cookie c : cs) {
                            String name1 = c.getName();
                            String val = c.getValue();
                            // A name not yet cached gives null here, which never equals the value,
                            // so new cookies are always stored.
                            String cacheVal = cookieStore.get(name1);
                            if (!val.equals(cacheVal)) {
                                // Only changed cookies overwrite the shared attribute keys, so
                                // Path and Domain end up describing the last changed cookie.
                                cookieStore.put(name1, val);
                                cookieStore.put("Path", c.getPath());
                                cookieStore.put("Domain", c.getDomain());
                                cookieStore.put("Comment", c.getComment());
                                cookieStore.put("Ports", String.valueOf(c.getPorts()));
                                cookieStore.put("CommentURL", c.getCommentURL());
                            }
                        }
                    }
                }

                // 把 cookie 添加到 webView，然那后访问需要带cookie的网页正常访问。
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // createInstance must run before getInstance is used for the sync below.
                        CookieSyncManager.createInstance(SINALoginActivity.this);

                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);

                        // Domain and Path are found case-insensitively and stay null if the map
                        // has neither.
                        String Domain = null;
                        String path = null;
                        for (String key : cookieStore.keySet()) {
                            if (key.equalsIgnoreCase("Domain")) {
                                Domain = cookieStore.get(key);
                            } else if (key.equalsIgnoreCase("Path")) {
                                path = cookieStore.get(key);
                            }
                        }

                        // Every other key is written as a cookie on the login URL. For example,
                        // key sid, value v, domain shop.example and path / give
                        // "sid=v;domain=shop.example;path=/".
                        for (String key : cookieStore.keySet()) {
                            if (!key.equals("Domain") && !key.equals("Path")) {

                                String value = cookieStore.get(key);
                                String cookie1 = key + "=" + value + ";";
                                String cookie2 = "domain=" + Domain + ";path=" + path;
                                cookieManager.setCookie(format, (cookie1 + cookie2));
                            }
                        }
                        // Reads back the merged cookie string the manager now holds for that URL.
                        cookieString = cookieManager.getCookie(format);
                        // Flushes the new cookies so the WebView in WebSiteActivity2 sees them.
                        CookieSyncManager.getInstance().sync();
                        // Repeats the login URL through xUtils with the cookies attached, and uses
                        // its JSON reply to decide whether to proceed.
                        RequestParams params = new RequestParams(format);//（地址）
                        params.addHeader("Cookie", cookieString);
                        x.http().get(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {//服务器成功返回值
                                try {
                                    JSONObject jsonObject = new JSONObject(result);

                                    boolean success = jsonObject.getBoolean("success");
                                    if (success) {
                                        Intent intent = new Intent();
                                        // A non-empty return URL from the caller takes priority
                                        // over the default member-center page.
                                        if (!StringUtils.isEmpty(Returnurl)) {
                                            intent.putExtra("url", Returnurl);
                                        } else {
                                            intent.putExtra("url", "https://shop.example/vshop/MemberCenter.aspx");
                                        }
                                        intent.putExtra("title", "会员中心");
                                        intent.setClass(SINALoginActivity.this, WebSiteActivity2.class);
                                        startActivity(intent);
                                        // Finishing removes the login screen, so back from the web
                                        // page does not return here.
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {//网络错误或者其他错误信息
                                // The toast appears for any failure, and the exception message is
                                // logged.
                                Toast.makeText(x.app(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                LogUtil.e(ex.getMessage());
                                if (ex instanceof HttpException) { // 网络错误
                                    HttpException httpEx = (HttpException) ex;
                                    int responseCode = httpEx.getCode();
                                    String responseMsg = httpEx.getMessage();
                                    String errorResult = httpEx.getResult();
                                } else { // 其他错误
                                    if (ex instanceof UnknownHostException) {

                                    }
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {//用户或取消的时候回调的错误 暂时用不到
                            }

                            @Override
                            public void onFinished() {//结束时候掉的方法
                            }
                        });
                    }
                });
            }
        }.start();
    }
}
