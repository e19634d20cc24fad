/*
 * Registers a phone-number account for a user who arrives with a name, head image, openid, type
 * and return URL in the launching intent. Tapping the code button opens a popup that fetches an
 * image captcha on a worker thread and keeps the response's set-cookie value in cookieString.
 * Typing four characters or pressing confirm posts the captcha check with that cookie; on success
 * the SMS-code request runs and TimeCount counts the button down, while the SMS receiver fills in
 * the code it passes back. Registering posts the form, and on success setCookie logs in again on a
 * worker thread, copies the cookies into the static map and the web view's cookie manager, then
 * opens the web page. Shared fields such as phonenumber, cookieString, bitmap and format are
 * written by one step and read by a later one, so the steps must run in this order.
 */
package com.renratra.laodu.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.webactivity.SINALoginActivity;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.tools.Validator;
import com.renratra.laodu.utils.SMSBroadcastReceiver;
import com.renratra.laodu.utils.StringUtils;
import com.renratra.laodu.utils.SystemTool;
import com.renratra.laodu.utils.ToastUtils;
import com.renratra.laodu.widget.dialog.CustomPopupWindow;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * One onClick serves both the main layout and the popup, telling their views apart by id.
 */
public class SINARegisterActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText edt_Authcode;
    private EditText edt_Nickname;
    private EditText edt_Password;
    private EditText edt_Phone;
    private EditText edt_Verification;
    private Button btn_Register;
    private TextView titleBarTitle;
    /**
     * Built anew by getData after each successful SMS request.
     */
    private TimeCount time;
    private ImageButton titleBarRichscan;
    private Button btn_Verification_Code;
    /**
     * Null until showPopwindows first runs; closed by its close button or by a passed captcha
     * check.
     */
    CustomPopupWindow ppw;
    ImageView pop_authimage;
    LinearLayout ll_group;
    ImageButton pop_dimss;
    ImageView pop_verify;
    /**
     * Written by getHttpBitmap on a worker thread and read on the UI thread; a failed fetch leaves
     * the previous image, or null, in place.
     */
    Bitmap bitmap = null;
    /**
     * Captcha length: the watcher submits the code as soon as the popup field holds exactly this
     * many characters.
     */
    private final int charMaxNum = 4;
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private static final String TAG = "DEBUG";
    private Button pop_affirm;
    private EditText pop_authcode;
    /**
     * Phone number read when the register button is tapped.
     */
    String texts;
    /**
     * Captcha text; getAuthcode's callback also puts this field into the SMS request URL.
     */
    String authcodenuber;
    boolean mms = false;
    String name;
    String Returnurl;
    private RelativeLayout rl_Right_Yellow;
    String headimage;
    String openid;
    String type;
    /**
     * Static, so all instances share it; setCookie replaces it with a new client on each run.
     */
    private static DefaultHttpClient httpClient = new DefaultHttpClient();
    /**
     * Static map shared by all instances, holding cookie names and values plus the keys Path,
     * Domain, Comment, Ports and CommentURL, which are overwritten by each cookie whose value
     * changes.
     */
    private static Map<String, String> cookieStore = new HashMap<String, String>();
    String cookformat;
    /**
     * Login URL chosen by type in setCookie; it keeps its earlier value, or null, when type
     * matches none of the three cases.
     */
    String format;
    /**
     * Set when the code button is tapped; used in the captcha image query, the captcha check and
     * the SMS URL.
     */
    String phonenumber;
    /**
     * set-cookie header of the latest captcha image response; getAuthcode and getData send it back
     * as their Cookie header.
     */
    String cookieString;
    private SMSBroadcastReceiver mSMSBroadcastReceiver;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: the fourth character submits the code; a fifth shows an over-limit toast
            // and submits nothing; deleting back to four submits again.
            if (s.length() == charMaxNum) {
                authcodenuber = pop_authcode.getText().toString();
                getAuthcode(authcodenuber);
            } else if (s.length() > charMaxNum) {
                ToastUtils.showMessage(SINARegisterActivity.this, "当前输入字数超过最大限制");
            }
        }
    };

    /**
     * Any extra that is absent comes back null and is passed on that way to the server and to
     * other activities.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        name = getIntent().getStringExtra("name");
        headimage = getIntent().getStringExtra("headimage");
        openid = getIntent().getStringExtra("openid");
        type = getIntent().getStringExtra("type");
        Returnurl = getIntent().getStringExtra("returnurl");
        initTitleBar();
        initView();
    }

    /**
     * Every view gets this activity as its listener; taps on the edit fields match no case and
     * fall to the default branch.
     */
    private void initView() {
        ll_group = (LinearLayout) findViewById(R.id.id_main);
        edt_Authcode = (EditText) findViewById(R.id.edt_authcode);
        edt_Nickname = (EditText) findViewById(R.id.edt_nickname);
        edt_Password = (EditText) findViewById(R.id.edt_password);
        edt_Phone = (EditText) findViewById(R.id.edt_phone);
        edt_Verification = (EditText) findViewById(R.id.edt_verification);
        btn_Register = (Button) findViewById(R.id.btn_register);
        btn_Verification_Code = (Button) findViewById(R.id.btn_verification_code);
        rl_Right_Yellow = (RelativeLayout) findViewById(R.id.rl_right_yellow);
        edt_Authcode.setOnClickListener(this);
        edt_Nickname.setOnClickListener(this);
        edt_Password.setOnClickListener(this);
        edt_Phone.setOnClickListener(this);
        edt_Verification.setOnClickListener(this);
        btn_Register.setOnClickListener(this);
        rl_Right_Yellow.setOnClickListener(this);
        btn_Verification_Code.setOnClickListener(this);
        edt_Nickname.setText(name);
    }

    /**
     * Fetches the captcha image and keeps its cookie. With base URL A, time T and phone P, the
     * request goes to "A?t=T?t=T&mobile=P". It is synchronized because both the popup opening and
     * an image tap start threads that write bitmap and cookieString.
     */
    private synchronized Bitmap getHttpBitmap(String url) {
        try {
            String times = SystemTool.getDataTime();
            String url1 = url + "?t=" + times;
            URL url2 = new URL(url1);
            URL url3 = new URL(url2 + "?t=" + times + "&mobile=" + phonenumber);
            HttpURLConnection conn = (HttpURLConnection) url3.openConnection();
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(true);//使用缓存
            // getHeaderField connects the request implicitly, so the cookie is read before the
            // body; it returns null when the response sets no cookie.
            cookieString = conn.getHeaderField("set-cookie");//读取Cookie
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not an image it can decode.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();

        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.btn_verification_code:
                phonenumber = edt_Phone.getText().toString();
                // The first conjunct can never be true for text from the field, so the popup opens
                // only when both validators accept the number; otherwise a toast asks for a valid
                // number.
                if (phonenumber.equals("") && phonenumber == null || (Validator.isTelephone(phonenumber) && isMobileNO(phonenumber))) {
                    showPopwindows();
                } else {
                    Toast.makeText(SINARegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:
                texts = edt_Phone.getText().toString();
                if (texts.equals("") && texts == null || (Validator.isTelephone(texts) && isMobileNO(texts))) {
                    String authCode = edt_Authcode.getText().toString();
                    // The SMS code must be exactly 6 characters; the empty check adds nothing
                    // beyond the length test.
                    if (authCode.length() == 6 && !authCode.equals("")) {
                        // 获取昵称
                        String nickname = edt_Nickname.getText().toString();
                        if (nickname.length() == 0) {
                            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
                        } else if (nickname.length() < 2) {
                            Toast.makeText(this, "至少需要2个字符的昵称", Toast.LENGTH_SHORT).show();
                        } else {
                            // 获取密码
                            String password = edt_Password.getText().toString();
                            if (password.equals("")) {
                                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                            } else if (password.length() < 6) {
                                Toast.makeText(this, "密码不能少于6个字符", Toast.LENGTH_SHORT).show();
                            } else {
                                // 获取推荐人
                                String referralUser = edt_Verification.getText().toString();
                                // The referral value is only logged here; gotoRegister receives it
                                // either way, even when it is empty.
                                if (!referralUser.equals("")) {
                                    Log.d(TAG, "onClick: 获取验证码");
                                }
                                gotoRegister(password, authCode, texts, nickname, referralUser);
                            }
                        }
                    } else {
                        Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SINARegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_right_yellow:
                // Switches to the login screen with the same extras and finishes this one, so Back
                // does not return here.
                Intent intent = new Intent(SINARegisterActivity.this, SINALoginActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("headimage", headimage);
                intent.putExtra("openid", openid);
                intent.putExtra("type", type);
                intent.putExtra("returnurl", Returnurl);
                startActivity(intent);
                finish();
                break;
            case R.id.pop_titlebar_right:
                ppw.dismiss();
                break;
            // Submits the code the same way the watcher does, for codes the user confirms by hand.
            case R.id.pop_affirm:
                authcodenuber = pop_authcode.getText().toString();
                getAuthcode(authcodenuber);
                break;
            case R.id.pop_authimage:
                // Network calls are not allowed on the main thread, so the refetch runs on a
                // worker thread and the image is set through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getHttpBitmap("https://api.shop.example/VerifyCodeImage.aspx");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pop_authimage.setImageBitmap(bitmap);
                            }
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the typed captcha with the cookie from the image response. On success it requests the
     * SMS code and closes the popup; on failure it shows a cross icon and leaves the popup open
     * for another try.
     */
    private void getAuthcode(String authcodenumber) {
        cookformat = "https://api.shop.example/Handler/MemberHandler.ashx?action=CheckAuthcode";
        RequestParams params = new RequestParams(cookformat);
        params.addHeader("Cookie", cookieString);
        params.addBodyParameter("code", authcodenumber);
        params.addBodyParameter("mobile", phonenumber);
        LogUtil.e(authcodenumber);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e(jsonObject + "");

                    boolean isSucess = jsonObject.getBoolean("success");
                    if (isSucess) {
                        // phonenumber comes from the field text and is never null here, so this
                        // test passes and the validators below decide.
                        if (!phonenumber.equals("") || phonenumber != null) {
                            if (Validator.isTelephone(phonenumber) && isMobileNO(phonenumber)) {
                                // Puts the number and captcha text in the query string; it uses
                                // the field authcodenuber, which both callers set to the same
                                // value they pass in.
                                String smsUrl = String.format("https://web.shop.example/Handler/MemberHandler.ashx?action=SendSmsCode&mobile=%s&code=%s", phonenumber, authcodenuber);
                                getData(smsUrl);
                                ppw.dismiss();
                            } else {
                                Toast.makeText(SINARegisterActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        pop_verify.setImageResource(R.mipmap.cha);
                        pop_verify.setVisibility(View.VISIBLE);
                        ToastUtils.showMessage(SINARegisterActivity.this, "验证码不正确");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(x.app(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.e(cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the registration form. service, openId and headimg come straight from the intent
     * extras and may be null.
     */
    private void gotoRegister(String password, String sms, String mobile, String nickname, String referralUser) {
        RequestParams params1 = new RequestParams("https://web.shop.example/api/AppHandler.ashx?action=RegisterUser");
        params1.addHeader("Content-Type", "application/json");
        params1.addBodyParameter("app", "android");
        params1.addBodyParameter("service", type);
        params1.addBodyParameter("openId", openid);
        params1.addBodyParameter("nickname", nickname);
        params1.addBodyParameter("password", password);
        params1.addBodyParameter("headimg", headimage);
        params1.addBodyParameter("referralUserId", referralUser.toString());
        params1.addBodyParameter("sms", sms);
        params1.addBodyParameter("mobile", mobile);

        x.http().post(params1, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    // getString throws when "msg" is missing, so even a successful reply without
                    // it ends in the catch and setCookie never runs.
                    String msg = jsonObject.getString("msg");
                    if (isSuccess) {
                        ToastUtils.showMessage(SINARegisterActivity.this, "恭喜您注册成功");
                        setCookie();

                    } else {
                        ToastUtils.showMessage(SINARegisterActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d(TAG, "onError: ");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.d(TAG, "onCancelled: ");
            }

            @Override
            public void onFinished() {
                Log.d(TAG, "onFinished: ");
            }
        });
    }

    /**
     * Logs in with the openid to collect session cookies, then hands them to the web view before
     * opening the member page.
     */
    private void setCookie() {
        // Each of the three recognised type values picks its own login URL; any other type leaves
        // format unchanged.
        if (!StringUtils.isEmpty(type) && type.equals("wechat")) {
            format = String.format("https://web.shop.example/API/AppHandler.ashx?openid=%s&action=login&service=wechat&app=android",
                    openid);
        }
        if (!StringUtils.isEmpty(type) && type.equals("qq")) {
            format = String.format("https://web.shop.example/API/AppHandler.ashx?openid=%s&action=login&service=qq&app=android",
                    openid);
        }
        if (!StringUtils.isEmpty(type) && type.equals("weibo")) {
            format = String.format("https://web.shop.example/API/AppHandler.ashx?openid=%s&action=login&service=weibo&app=android",
                    openid);
        }
        new Thread() {
            public void run() {
                HttpGet get = new HttpGet(format);
                HttpResponse response = null;
                try {
                    // A new client per run means its cookie store holds only cookies from this
                    // login response.
                    httpClient = new DefaultHttpClient();
                    response = httpClient.execute(get);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cookies are copied only on status 200; after an IOException the response stays
                // null, yet the UI step below still runs with whatever the map already holds.
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    CookieStore mCookieStore = httpClient.getCookieStore();
                    List<Cookie> cookies = mCookieStore.getCookies();
                    if (cookies != null)
                        for (Cookie cookie : cookies) {
                            String name = cookie.getName();
                            String value = cookie.getValue();
                            String cache = cookieStore.get(name);
                            // Only changed values are stored, and each change overwrites the
                            // shared attribute keys. Example: if cookies A and B both change,
                            // Domain and Path end up holding B's values.
                            if (!value.equals(cache)) {
                                cookieStore.put(name, value);
                                cookieStore.put("Path", cookie.getPath());
                                cookieStore.put("Domain", cookie.getDomain());
                                cookieStore.put("Comment", cookie.getComment());
                                cookieStore.put("Ports", String.valueOf(cookie.getPorts()));
                                cookieStore.put("CommentURL", cookie.getCommentURL());
                            }
                        }
                }
                // Cookie-manager calls and the follow-up request run back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CookieSyncManager.createInstance(SINARegisterActivity.this);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        String Domain = null;
                        String path = null;
                        // First pass finds the Domain and Path entries, ignoring case, so the
                        // second pass can attach them to every cookie.
                        for (Iterator iter = cookieStore.keySet().iterator(); iter.hasNext(); ) {

                            String key = (String) iter.next();
                            if (key.equalsIgnoreCase("Domain")) {
                                Domain = cookieStore.get(key);
                            } else if (key.equalsIgnoreCase("Path")) {
                                path = cookieStore.get(key);
                            }
                        }
                        // Every remaining entry, including Comment, Ports and CommentURL, becomes
                        // a cookie. Example: key k, value v, domain D, path / gives
                        // "k=v;domain=D;path=/".
                        for (Iterator iterator = cookieStore.keySet().iterator(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            if (key.equals("Domain") || key.equals("Path")) {
                                continue;
                            }
                            String value = cookieStore.get(key);
                            String newValue = key + "=" + value + ";";
                            String domainValue = "domain=" + Domain + ";path=" + path;
                            cookieManager.setCookie(format, newValue + domainValue);

                        }
                        CookieSyncManager.getInstance().sync();
                        // Repeats the login request through the shared HTTP client and navigates
                        // on its reply.
                        RequestParams params = new RequestParams(format);
                        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String result) {
                                Log.e("reg11", "拼接cookie");
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    boolean isSuccess = jsonObject.getBoolean("success");
                                    String msg = jsonObject.getString("msg");
                                    if (isSuccess) {
                                        Intent intent = new Intent();
                                        // An empty return URL falls back to a fixed member-centre
                                        // page.
                                        if (!StringUtils.isEmpty(Returnurl)) {
                                            intent.putExtra("url", Returnurl);
                                        } else {
                                            intent.putExtra("url", "https://web.shop.example/vshop/MemberCenter.aspx");
                                        }
                                        intent.putExtra("title", "会员中心");
                                        intent.setClass(SINARegisterActivity.this, WebSiteActivity2.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        ToastUtils.showMessage(SINARegisterActivity.this, msg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ;
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Toast.makeText(x.app(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                if (ex instanceof HttpException) { // 网络错误
                                    HttpException httpEx = (HttpException) ex;
                                    int responseCode = httpEx.getCode();
                                    String responseMsg = httpEx.getMessage();
                                    String errorResult = httpEx.getResult();
                                } else if (ex instanceof UnknownHostException) { // 找不到服务器
                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Requests the SMS code with the captcha cookie. On success the server's count gives the
     * countdown length: a count of 60 builds TimeCount(60000, 1000).
     */
    public void getData(String url) {
        RequestParams params = new RequestParams(url);
        params.addHeader("Cookie", cookieString);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LogUtil.e(jsonObject + "");
                    boolean isSucess = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if (isSucess) {
                        int count = jsonObject.getInt("count");
                        time = new TimeCount(count * 1000, 1000);
                        time.start();
                    }
                    // On failure the button is reset. A message about waiting to resend, or the
                    // unknown-error text, gives a retry-later toast; any other message is shown,
                    // and the user is sent to the login screen with the phone number filled in.
                    if (!isSucess) {
                        btn_Verification_Code.setText("获取验证码");
                        btn_Verification_Code.setClickable(true);
                        btn_Verification_Code.setBackgroundColor(Color.parseColor("#ff4908"));
                        if (!StringUtils.isEmpty(msg) && msg.contains("秒后再重发") || (msg.equals("未知错误"))) {
                            ToastUtils.showMessage(SINARegisterActivity.this, "请稍后再重发");
                        } else {
                            Toast.makeText(SINARegisterActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SINARegisterActivity.this, SINALoginActivity.class);
                            intent.putExtra("phone", edt_Phone.getText().toString());
                            intent.putExtra("name", name);
                            intent.putExtra("headimage", headimage);
                            intent.putExtra("openid", openid);
                            intent.putExtra("type", type);
                            intent.putExtra("returnurl", Returnurl);
                            startActivity(intent);
                            finish();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only these two exception types show a toast; any other error passes silently.
                if (ex instanceof HttpException) { // 网络错误
                    Toast.makeText(x.app(), "网络错误", Toast.LENGTH_SHORT).show();
                } else if (ex instanceof UnknownHostException) { // 找不到服务器
                    Toast.makeText(x.app(), "找不到目标服务器", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The left title-bar button shows a back icon and closes this screen.
     */
    private void initTitleBar() {
        titleBarTitle = (TextView) findViewById(R.id.titlebar_title);
        titleBarRichscan = (ImageButton) findViewById(R.id.titlebar_left);
        titleBarRichscan.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        titleBarRichscan.setVisibility(View.VISIBLE);
        titleBarRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarTitle.setText("注册");
    }

    /**
     * Counts down on the code button: each tick disables and greys it, and finishing restores its
     * label, its colour and its clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_Verification_Code.setText("获取验证码");
            btn_Verification_Code.setClickable(true);
            btn_Verification_Code.setBackgroundColor(Color.parseColor("#ff4908"));

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btn_Verification_Code.setClickable(false);
            // Whole seconds, rounded down; for example, 45000 ms left shows "45s".
            btn_Verification_Code.setText(millisUntilFinished / 1000 + "s");
            btn_Verification_Code.setBackgroundColor(Color.parseColor("#b0b0b0"));
        }
    }

    /**
     * The number must be exactly 11 digits, because matches checks the whole string. Example:
     * "13812345678" and "17012345678" pass, and "12012345678" fails on its second digit.
     */
    public static boolean isMobileNO(String mobiles) {
        // 第一位为1，第二位为3、4、5、6、7、8、9中的一个，后面为9位数字
        String telRegex = "[1][3456789]\\d{9}";
        // Null or empty input returns false before matches, which would throw on null.
        if (TextUtils.isEmpty(mobiles)) return false;
        else if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @Override
    protected void onStart() {
        // Registers a new SMS receiver on each start; whatever text it passes back is written into
        // the SMS code field.
        super.onStart();
        // The receiver of an earlier start is let go before a new one is registered.
        if (mSMSBroadcastReceiver != null) {
            unregisterReceiver(mSMSBroadcastReceiver);
        }
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //过滤器
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Maximum priority puts this receiver ahead of lower-priority receivers of the ordered SMS
        // broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // 注册广播
        registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
            @Override
            public void onReceived(String message) {
                edt_Authcode.setText(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that the last onStart registered.
        super.onDestroy();
        // 取消广播
        unregisterReceiver(mSMSBroadcastReceiver);
    }

    /**
     * Builds a fresh popup each time, routes its clicks to onClick, starts the image fetch, dims
     * the window while it shows, and attaches the watcher.
     */
    public void showPopwindows() {
        View layout = LayoutInflater.from(SINARegisterActivity.this).inflate(R.layout.pop_authcode, null);
        pop_authcode = (EditText) layout.findViewById(R.id.pop_authcode);
        pop_authimage = (ImageView) layout.findViewById(R.id.pop_authimage);
        pop_affirm = (Button) layout.findViewById(R.id.pop_affirm);
        pop_verify = (ImageView) layout.findViewById(R.id.pop_verify);
        pop_dimss = (ImageButton) layout.findViewById(R.id.pop_titlebar_right);
        pop_dimss.setOnClickListener(this);
        pop_authcode.setOnClickListener(this);
        pop_authimage.setOnClickListener(this);
        pop_affirm.setOnClickListener(this);
        // The fetch may finish before or after the popup appears; either way the image is set on
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHttpBitmap("https://api.shop.example/VerifyCodeImage.aspx");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pop_authimage.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        ppw = new CustomPopupWindow(SINARegisterActivity.this, layout, R.style.main_anim_pop);
        ppw.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Setting alpha to 0.5 dims the activity behind the popup; the dismiss listener sets it
        // back to 1 and clears the dim flag.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        ppw.showAtLocation(ll_group, Gravity.CENTER, 0, 0);
        // Each call inflates a new input field, so each popup gets exactly one watcher.
        pop_authcode.addTextChangedListener(watcher);
    }
}
