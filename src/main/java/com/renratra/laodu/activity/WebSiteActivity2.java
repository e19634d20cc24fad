/*
 * Shows the shop's web pages in a WebView and links them to native login, sharing, QR scanning,
 * photo upload, video playback and location. onCreate chooses the start URL from intent extras,
 * restores a saved cookie string into the WebView cookie store and then loads the page. onDestroy
 * saves the current host's cookies back to preferences and clears the store, so the session
 * carries over to the next launch. Page scripts call the bridge registered as "android", which
 * posts codes to the main-thread handler hand. Results return to the page as javascript: URLs,
 * sent directly or through mHandler and EventBus events.
 */
package com.renratra.laodu.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gyf.barlibrary.ImmersionBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.EvenQrCode;
import com.renratra.laodu.activity.uploadvideo.LifeVdieo_MainActivity;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.tools.MyWebView;
import com.renratra.laodu.tools.Validator;
import com.renratra.laodu.utils.CreateQRImageTest;
import com.renratra.laodu.utils.EventBus.EventFirst;
import com.renratra.laodu.utils.SharedPreferences;
import com.renratra.laodu.utils.StringUtils;
import com.renratra.laodu.utils.ToastUtils;
import com.renratra.laodu.utils.UIHelper;
import com.renratra.laodu.utils.VerticalSwipeRefreshLayout;
import com.renratra.laodu.widget.dialog.CustomPopupWindow;
import com.renratra.laodu.widget.dialog.DemoPopupWindow;
import com.renratra.laodu.widget.dialog.Loadinganimation;
import com.renratra.laodu.wxpay.WxPay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the pull-to-refresh listener through onRefresh. Its single onClick serves both the
 * more-menu popup and the QR share popup, because both register this activity on their items.
 */
public class WebSiteActivity2 extends BaseAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int REQUEST_CAMERA_STORAGE = 1003;//相机权限请求码
    public static final int REQUEST_STORAGE = 1004;//相册权限请求码
    public static final String INDEX = "index";
    public static final int REQUEST_CALL_PHOONE = 1002;
    /**
     * Profile fields filled by getUmAuthListener.onComplete from the platform's data map. They are
     * static, so they outlive this instance, and the registration intents are built from them.
     */
    public static String OPENID;
    public static String NICKNAME;
    public static String HEADIMGURL;
    public static String QQSCREEN_NAME;
    public static String QQHEADIMGURL;
    public static String ID;
    public static String SINASCREEN_NAME;
    public static String SINAHEADIMGURL;
    /**
     * JSON text with city, province, district, latitude and longitude, written by
     * MyLocationListener. Every field holds an empty string when the location request fails its
     * criteria.
     */
    public static String locationMasasge = "";
    /**
     * Upload category that the page passes to AndroidImageAction, carried through hand as code 7.
     * Upload sends it as the imagetype form field once cropping is done.
     */
    String imagetype;
    @BindView(R.id.swipe_container)
    VerticalSwipeRefreshLayout mSwipeLayout;
    /**
     * Value of the "tuiguang" extra. showWindow reveals the share item only when it equals "推广".
     */
    private String TGtitle;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private static final String TAG = "DEBUG";
    private ImageView iv_QRcode;
    /**
     * Last scan result received through an EvenQrCode event. onPageFinished sends it to the page
     * again for invite-code URLs.
     */
    String msg;
    @BindView(R.id.ll_group)
    LinearLayout ll_group;
    //cookie模拟登录
    String format, load;
    String myCookie;
    String cookieString;
    /**
     * Value of the "fresh" extra. When it equals "fresh", onPageStarted disables pull-to-refresh
     * on every page.
     */
    String Tfresh;
    private CreateQRImageTest createQRImageTest;

    /**
     * Receives EventFirst on the main thread. Code 0 tells the page a payment finished, 1 passes
     * an uploaded video URL and 2 passes an uploaded image URL; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventFirst event) {
        if (event.getMsg() == 0) {
            mWebView.loadUrl("javascript:appPayNotify()");
        } else if (event.getMsg() == 1) {
            String murl=event.getUrl();
            // The URL is placed between double quotes exactly as received.
            mWebView.loadUrl("javascript:VideoCallBack(\"" + murl + "\")");
        } else if (event.getMsg() == 2) {
            String murl=event.getUrl();
            mWebView.loadUrl("javascript:ImageCallBack(\"" + murl + "\")");
        }
    }

    /**
     * Scans the static httpClient's cookie store for JSESSIONID and returns its value, or null if
     * it is absent. The login threads replace httpClient before each request, so this reflects
     * only the most recent login request.
     */
    public String getHttpCookie() {
        List<Cookie> cookieList = httpClient.getCookieStore().getCookies();
        if (cookieList != null) {
            for (Cookie cookie : cookieList) {
                if ("JSESSIONID".equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Shared across instances. It maps cookie names to values, plus the reserved keys Path,
     * Domain, Comment, Ports and CommentURL, which hold the attributes of the last cookie whose
     * value changed.
     */
    private static Map<String, String> cookieStore = new HashMap<>();

    /**
     * Replaced by a new client at the start of each login request, so its cookie store holds only
     * that response's cookies.
     */
    private static DefaultHttpClient httpClient = new DefaultHttpClient();

    /**
     * URL of the page last started, set in onPageStarted. onDestroy derives from it the host whose
     * cookies are saved.
     */
    private String currentUrl;
    Activity activity;
    private Intent intent;
    Loadinganimation loading;
    ImageView loadinganmia;
    /**
     * Set to true by the page's hideTabBar bridge call.
     */
    boolean hide;//判断是否显示底部导航栏

    public ValueCallback<Uri> mUploadMessage;
    /**
     * Receives the chosen file Uris in onActivityResultAboveL. That method clears it after one
     * reply, so a later result cannot answer the same chooser twice.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Start URL from the "url" extra, which the index, twitter or mine extras may replace in
     * onCreate. The share menu item also derives the promotion page from it.
     */
    private String mUrl;
    public MyWebView mWebView;
    DemoPopupWindow pw;
    //views
    private LinearLayout ll_home, ll_settings, ll_share, ll_callcenter,ll_onesweep;//popuwindow中点击按钮
    @BindView(R.id.titlebar_right)
    ImageButton titleBarrightMore;
    @BindView(R.id.titlebar_back)
    ImageButton titleBarBack;
    @BindView(R.id.titlebar_webtitle)
    TextView titleBarTitle;
    @BindView(R.id.rl_nav)
    RelativeLayout rl_titleBar;
    /**
     * Buttons of the QR share popup, assigned by initPopupView each time that popup is built.
     */
    RelativeLayout rl_qq, rl_qqZ, rl_wechat, rl_wxcircle;
    TextView tv_cancel;
    /**
     * Ids passed to dialogManager, one for the load-failure dialog and one for the "region not
     * open" notice.
     */
    private final int DIALOG＿ERROR_LOAD = 10;
    private final int DIALOG＿ISEMPTY_LOAD = 11;
    private Context mContext;
    /**
     * Progress dialog shown by Upload while the image is posted.
     */
    private ProgressDialog dialog;

    private UMShareAPI mShareAPI;

    /**
     * More-menu popup, rebuilt on each showWindow call and dismissed in onPause.
     */
    private CustomPopupWindow popupWindow;
    //自定义弹出窗体的view
    private View view;
    private View viewlinear;//线

    private ProgressBar progressBar;
    /**
     * QR share popup, rebuilt by showMainWindow. The cancel button in onClick dismisses it.
     */
    private CustomPopupWindow ppw;
    /**
     * title, content, url and image hold the share data stored by hand code 2. shareTK reads them
     * when a platform button in the QR popup is tapped.
     */
    private String title;
    private String content;
    private String url;
    private String image;
    private String webTitle;
    private String LoginOut;
    /**
     * Assigned only inside setCookies and used by onDestroy to save the cookie string.
     */
    private SharedPreferences sharedPreferences;
    /**
     * -1 when no crop is pending, 1 after the camera path and 2 after the gallery path. The crop
     * result uploads only when it is 1 or 2, then resets it to -1.
     */
    int pictureMode = -1;
    /**
     * Path of the compressed gallery copy. It is set before cropping and cleared once the crop
     * result arrives.
     */
    String saveImagePath = "";
    Uri result = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5website);
        ButterKnife.bind(this);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mContext = this;
        // Registers for both EventFirst and EvenQrCode. onDestroy unregisters, so each instance
        // stops receiving events only when it is destroyed.
        EventBus.getDefault().register(this);
        intent = getIntent();
        // Created up front because hand code 7, the permission result and the activity results all
        // call show or dismiss on it.
        pw = new DemoPopupWindow(mContext, this);
        if (getIntent() != null) {
            // When the intent carries no extras these stay null, and the default shop root page is
            // loaded below.
            mUrl = intent.getStringExtra("url");
            TGtitle=intent.getStringExtra("tuiguang");
            Tfresh=intent.getStringExtra("fresh");
        }


        // Must run before any loadUrl below, because it assigns mWebView and installs the clients
        // and the bridge.
        init();
        String title = intent.getStringExtra("title");
        String isEmpty = intent.getStringExtra("isEmpty");
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();
        // Starts location right away. MyLocationListener stops the client after the first usable
        // fix, and onRefresh starts a new one.
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // getInt returns 0 when INDEX is absent. That matches no fixed page, so mUrl keeps the
            // "url" extra.
            int index = bundle.getInt(INDEX);
            String twitter = "";
            String mine = "";
            if (bundle.getString("LoginOut") != null) {
                LoginOut = bundle.getString("LoginOut");
            }
            if (bundle.getString("twitter") != null) {
                twitter = bundle.getString("twitter");
            }
            if (bundle.getString("mine") != null) {
                mine = bundle.getString("mine");
            }
            // Each index from 1 to 14 selects a fixed page. For example, index 3 opens the member
            // center on the zgw host and index 13 the logout page.
            if (index == 1) {
                mUrl = "https://zgw.webshop.example/vshop/ProductSearch.aspx";
            }
            if (index == 2) {
                mUrl = "https://zgw.webshop.example/vshop/ShoppingCart.aspx";
            }
            if (index == 3) {
                mUrl = "https://zgw.webshop.example/vshop/MemberCenter.aspx";
            }
            if (index == 4) {
                mUrl = "https://train.webshop.example/vshop/ProductSearch.aspx";
            }
            if (index == 5) {
                mUrl = "https://train.webshop.example/vshop/MemberCenter.aspx";
            }
            if (index == 6) {
                mUrl = "https://ylsw.webshop.example/vshop/Default.aspx";
            }
            if (index == 7) {
                mUrl = "https://ylsw.webshop.example/vshop/SWExtension.aspx";

            }
            if (index == 8) {
                mUrl = "https://ylsw.webshop.example/vshop/MyCommission.aspx";
            }
            if (index == 9) {
                mUrl = "https://ylsw.webshop.example/vshop/MemberCenter.aspx";
            }
            if (index == 10) {
                mUrl = "http://train.webshop.example/vshop/Settled.aspx";
            }
            if (index == 11) {
                mUrl = "https://ylsw.webshop.example/vshop/salesman.aspx";
            }
            if (index == 12) {
                mUrl = "https://salon.webshop.example/vshop/HealthMemberCenter.aspx";
            }
            if(index==13){
                mUrl="https://shw.webshop.example/vshop/Logout.aspx";
                LogUtil.e("____________________________进来了");
            }if(index==14){
                mUrl="https://shw.webshop.example/vshop/VDiscovery.aspx";
            }
            // A non-empty twitter extra overrides the indexed page. A non-empty mine extra is
            // checked last and overrides both.
            if (!StringUtils.isEmpty(twitter)) {
                mUrl = twitter;
            }
            if (!StringUtils.isEmpty(mine)) {
                mUrl = mine;
            }

        }
        // Cookies are written for the start URL and every listed host before the first load, so
        // the first request already carries the saved session.
        if (mUrl != null&&!"".equals(mUrl)) {
            setCookies(mUrl);
            setCookies("https://jyy.webshop.example");
            setCookies("https://zdd.webshop.example");
            setCookies("https://qdd.webshop.example");
            setCookies("https://foshan.webshop.example");
            setCookies("https://zgw.webshop.example");
            setCookies("https://train.webshop.example");
            setCookies("https://ylsw.webshop.example");
            setCookies("https://api.webshop.example");
            setCookies("https://sales.webshop.example");
            setCookies("https://beauty.webshop.example/vshop");
            setCookies("http://www.webshop.example");
            setCookies("https://club.webshop.example");
            setCookies("http://prize.webshop.example");
            setCookies("https://salon.webshop.example");
            setCookies("https://zgo.webshop.example");

            mWebView.loadUrl(mUrl);
        } else {
            // With no start URL, only the shop root gets cookies before it is loaded. setCookies
            // runs on both branches, so sharedPreferences is always assigned before onDestroy.
            setCookies("https://shw.webshop.example/vshop/");
            mWebView.loadUrl("https://shw.webshop.example/vshop/");

        }
        if (title != null) {
            titleBarTitle.setText(title);
        }
        // The "isEmpty" extra with the value "isEmpty" shows a non-cancelable notice over the
        // page.
        if (!StringUtils.isEmpty(isEmpty) && isEmpty.equals("isEmpty")) {
            dialogManager(DIALOG＿ISEMPTY_LOAD).show();
        }
        // Used by the login calls in hand. onActivityResult forwards every result to this SDK so
        // its login and share screens can report back.
        mShareAPI = UMShareAPI.get(this);

    }


    /**
     * 声明LocationClient类对象
     */
    private LocationClient mLocationClient = null;
    /**
     * 声明定位回调监听器
     */
    private BDLocationListener myListener = new MyLocationListener();

    /**
     * Sends a scan result to the page's CallBackScanQRCode function. It uses the default thread
     * mode, so it runs on the thread that posted the event. The result also stays in msg for
     * onPageFinished.
     */
    @Subscribe
    public void onEvent(EvenQrCode event) {
        msg = event.getMsg1();
        mWebView.loadUrl("javascript:CallBackScanQRCode(" + quoteJs(msg) + ")");
    }

    //将扫码结果转成转义后的JS字符串字面量
    private static String quoteJs(String value) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters, so ab"c becomes "ab\"c" and stays one JS string literal. A null
        // value becomes the literal "null".
        return JSONObject.quote(String.valueOf(value));
    }


    /**
     * Handles fixes from the location client. GPS and network fixes are recorded, and a criteria
     * failure records empty fields. Any other type is ignored, and the client keeps polling every
     * second.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                getMessage(location);
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                getMessage(location);
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("city", "");
                    jsonObj.put("province", "");
                    jsonObj.put("district", "");
                    jsonObj.put("latitude", "");
                    jsonObj.put("longitude", "");
                    locationMasasge = jsonObj.toString();
                    // Polling stops once the failure has been recorded, just as it does after a
                    // successful fix.
                    mLocationClient.stop();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Copies the address and coordinates into locationMasasge as JSON, such as
         * {"city":"…","latitude":23.1,…}. It then stops the client, so only the first fix is kept
         * until onRefresh starts a new client.
         */
        private void getMessage(BDLocation location) {

            String city = location.getCity();
            String district = location.getDistrict();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String province = location.getProvince();

            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("city", city);
                jsonObj.put("province", province);
                jsonObj.put("district", district);
                jsonObj.put("latitude", latitude);
                jsonObj.put("longitude", longitude);
                locationMasasge = jsonObj.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mLocationClient.stop();
        }
    }

    /**
     * 设置初始化参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Interval in milliseconds between location requests.
        int span = 1000;
        option.setScanSpan(span);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    /**
     * Handler counterpart of Event. Upload sends code 2 here with the image URL under "url"; codes
     * 0 and 1 call the payment and video callbacks the same way.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mWebView.loadUrl("javascript:appPayNotify()");
            }
            if (msg.what == 1) {
                String murl = msg.getData().getString("url");
                mWebView.loadUrl("javascript:VideoCallBack(\"" + murl + "\")");
            }
            if (msg.what == 2) {
                String murl = msg.getData().getString("url");
                mWebView.loadUrl("javascript:ImageCallBack(\"" + murl + "\")");
            }

        }

    };
    /**
     * Dispatches bridge requests by their what code on the main thread. 0 and 1 open the share
     * chooser and 2 shows the QR popup. 3, 4 and 5 start QQ, WeChat and Sina login, 6 opens the
     * video screen, 7 opens the picture picker and 8 opens the scanner.
     */
    public Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String title = msg.getData().getString("title");
                String content = msg.getData().getString("content");
                String url = msg.getData().getString("url");
                String image = msg.getData().getString("image");
                share(title, content, image, url);
            }
            if (msg.what == 1) {
                String title = msg.getData().getString("title");
                String content = msg.getData().getString("content");
                String url = msg.getData().getString("url");
                String image = msg.getData().getString("image");
                share(title, content, image, url);
            }
            if (msg.what == 2) {
                // Unlike codes 0 and 1, this stores the share fields so the popup's platform
                // buttons can reuse them through shareTK.
                title = msg.getData().getString("title");
                content = msg.getData().getString("content");
                url = msg.getData().getString("url");
                image = msg.getData().getString("image");
                // showMainWindow must run first, because it assigns iv_QRcode, the view the QR
                // image for url is drawn into.
                showMainWindow();
                createQRImageTest = new CreateQRImageTest(iv_QRcode);
                createQRImageTest.createQRImage(url);
            }
            if (msg.what == 3) {
                SHARE_MEDIA platform = SHARE_MEDIA.QQ;
                // QQ and Sina fetch profile info directly, while WeChat (code 4) goes through
                // doOauthVerify. All three report to getUmAuthListener.
                mShareAPI.getPlatformInfo(WebSiteActivity2.this, platform, getUmAuthListener);
            }
            if (msg.what == 4) {
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(WebSiteActivity2.this, platform, getUmAuthListener);
            }
            if (msg.what == 5) {
                SHARE_MEDIA platform = SHARE_MEDIA.SINA;
                mShareAPI.getPlatformInfo(WebSiteActivity2.this, platform, getUmAuthListener);
            }
            if (msg.what == 6) {
                startActivity(new Intent(WebSiteActivity2.this, LifeVdieo_MainActivity.class));
            }
            if (msg.what == 7) {
                // Stored for Upload, which runs only after the pick and crop results come back.
                imagetype = msg.getData().getString("imagetype");
                pw.show(WebSiteActivity2.this);
            }
            if(msg.what==8){
                Intent intent=new Intent(mContext, QrCodeActivity.class);
                startActivity(intent);
            }
        }
    };
    /**
     * Turns a third-party login into a site session. It stores the profile and builds the site's
     * login API URL from the current page. It copies that response's cookies into the WebView and,
     * in parallel, asks the same URL whether the account exists, then either signs in or opens a
     * registration screen.
     */
    private UMAuthListener getUmAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            OPENID = data.get("openid");
            NICKNAME = data.get("screen_name");
            HEADIMGURL = data.get("profile_image_url");
            QQHEADIMGURL = data.get("profile_image_url");
            QQSCREEN_NAME = data.get("screen_name");
            ID = data.get("id");
            SINASCREEN_NAME = data.get("screen_name");
            SINAHEADIMGURL = data.get("profile_image_url");
            // i ends as the index of the matching spelling among vshop, Vshop and VShop. Vshop
            // wins when both capitalized forms appear. If none appears, i stays 0 and the prefix
            // below is empty.
            int i = 0;
            String url = mWebView.getUrl();
            if (url.contains("vshop")) {
                i = url.indexOf("vshop");
            }
            if (url.contains("Vshop")) {
                i = url.indexOf("Vshop");
            }
            if (url.contains("VShop")) {
                i = url.indexOf("VShop");
            }
            if (url.contains("VShop") && url.contains("Vshop")) {
                i = url.indexOf("Vshop");
            }
            if (url.contains("returnUrl=")) {
                // 10 is the length of "returnUrl=", so everything after it is URL-decoded into
                // load. For …Login.aspx?returnUrl=%2Fvshop%2FCart.aspx, load becomes
                // /vshop/Cart.aspx.
                int j = url.indexOf("returnUrl=");
                load = StringUtils.toURLDecoded(url.substring(j + 10));
            }
            String substring = url.substring(0, i);
            //获取openid成功之后,做获取token的动作
            if (platform == SHARE_MEDIA.WEIXIN) {
                format = String.format(substring + "API/AppHandler.ashx?openid=%s&action=login&service=wechat&app=android", OPENID);
            }
            if (platform == SHARE_MEDIA.QQ) {
                format = String.format(substring + "API/AppHandler.ashx?openid=%s&action=login&service=qq&app=android", OPENID);
            }
            if (platform == SHARE_MEDIA.SINA) {
                // Sina sends its id value in the openid parameter, while WeChat and QQ send
                // openid.
                format = String.format(substring + "API/AppHandler.ashx?openid=%s&action=login&service=weibo&app=android", ID);
            }
            // format is assigned before the thread starts, so the thread reads the URL built for
            // this platform.
            new Thread() {
                @Override
                public void run() {
                    HttpGet httpGet = new HttpGet(format);
                    HttpResponse httpResponse = null;
                    try {
                        // A new client per request means the cookie store below holds only this
                        // response's cookies.
                        httpClient = new DefaultHttpClient();
                        httpResponse = httpClient.execute(httpGet);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LogUtil.e(e.getMessage() + String.valueOf(httpGet.getURI()));
                    }
                    if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        CookieStore cks = httpClient.getCookieStore();
                        List<Cookie> cs = cks.getCookies();
                        if (cs != null) {
                            for (Cookie cookie : cs) {
                                String name = cookie.getName();
                                String val = cookie.getValue();
                                String cacheVal = cookieStore.get(name);
                                // Only cookies whose value differs from the cached one are stored.
                                // Each such cookie overwrites the shared Path, Domain and other
                                // attribute keys, so those end up describing the last changed
                                // cookie.
                                if (!val.equals(cacheVal)) {
                                    cookieStore.put(name, val);
                                    cookieStore.put("Path", cookie.getPath());
                                    cookieStore.put("Domain", cookie.getDomain());
                                    cookieStore.put("Comment", cookie.getComment());
                                    cookieStore.put("Ports", String.valueOf(cookie.getPorts()));
                                    cookieStore.put("CommentURL", cookie.getCommentURL());
                                }
                            }
                        }
                    }
                    //在主线程把cookie写入WebView的CookieManager
                    WebSiteActivity2.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CookieSyncManager.createInstance(WebSiteActivity2.this);
                            CookieManager cookieManager = CookieManager.getInstance();
                            cookieManager.setAcceptCookie(true);
                            String Domain = null, path = null;

                            // The first pass reads the stored Domain and Path, matching keys
                            // case-insensitively. The second pass writes every other key as
                            // name=value;domain=…;path=… against the login URL in format.
                            for (String key : cookieStore.keySet()) {
                                if (key.equalsIgnoreCase("Domain")) {
                                    Domain = cookieStore.get(key);
                                } else if (key.equalsIgnoreCase("Path")) {
                                    path = cookieStore.get(key);
                                }
                            }

                            for (String key : cookieStore.keySet()) {
                                if (!key.equals("Domain") && !key.equals("Path")) {
                                    String name = key;
                                    String value = cookieStore.get(key);
                                    String _name = name + "=" + value + ";";
                                    String _domain = "domain=" + Domain + ";path=" + path;
                                    cookieManager.setCookie(format, _name + _domain);
                                }
                            }
                            // Kept in cookieString; getSignUpData recomputes the same value to
                            // decide where to go next.
                            cookieString = cookieManager.getCookie(format);
                            CookieSyncManager.getInstance().sync();
                        }
                    });
                }
            }.start();
            // Runs alongside the thread above. The JSON "success" flag decides between signing in
            // and registering.
            RequestParams params = new RequestParams(format);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        LogUtil.e(jsonObject.toString());
                        boolean success = jsonObject.getBoolean("success");
                        if (success == true) {
                            ToastUtils.showMessage(WebSiteActivity2.this, "登录成功");
                            // getSignUpData repeats the login request and then opens the return
                            // page.
                            getSignUpData();
                        } else {
                            // WeChat goes to the intermediate login screen, and QQ and Sina go to
                            // the registration screen. Each gets the name, avatar, id, platform
                            // type and return URL.
                            Intent intent = new Intent(WebSiteActivity2.this, SINARegisterActivity.class);
                            Intent intent1 = new Intent(WebSiteActivity2.this, UmLoginMiddleActivity.class);
                            if (platform == SHARE_MEDIA.WEIXIN) {
                                intent1.putExtra("name", NICKNAME);
                                intent1.putExtra("headimage", HEADIMGURL);
                                intent1.putExtra("openid", OPENID);
                                intent1.putExtra("type", "wechat");
                                intent1.putExtra("returnurl", load);
                                startActivity(intent1);
                            } else if (platform == SHARE_MEDIA.QQ) {
                                intent.putExtra("name", QQSCREEN_NAME);
                                intent.putExtra("headimage", QQHEADIMGURL);
                                intent.putExtra("openid", OPENID);
                                intent.putExtra("type", "qq");
                                intent.putExtra("returnurl", load);
                                startActivity(intent);
                            } else if (platform == SHARE_MEDIA.SINA) {
                                intent.putExtra("name", SINASCREEN_NAME);
                                intent.putExtra("headimage", SINAHEADIMGURL);
                                intent.putExtra("openid", ID);
                                intent.putExtra("type", "weibo");
                                intent.putExtra("returnurl", load);
                                startActivity(intent);
                            }
                            overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    Toast.makeText(x.app(), "网络连接错误", Toast.LENGTH_SHORT).show();
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else if (ex instanceof UnknownHostException) {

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

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Login errors are only logged, and a cancel does nothing.
            Log.d(TAG, "onError: " + platform.toSnsPlatform() + platform.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * The right button opens the more menu. The back button steps back through WebView history,
     * and finishes on a shop home page or when there is no history.
     */
    private void initToolBar() {
        titleBarrightMore.setVisibility(View.VISIBLE);
        titleBarrightMore.setImageDrawable(getResources().getDrawable(R.mipmap.btn_more2));
        titleBarrightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWindow();
            }
        });

        titleBarBack.setVisibility(View.VISIBLE);
        titleBarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                if (mWebView != null) {
                    // These four home pages finish the activity instead of going back.
                    if (mWebView.getUrl().contains("https://shw.webshop.example/vshop/Default.aspx") ||
                            mWebView.getUrl().equals("https://shw.webshop.example/vshop/") ||
                            mWebView.getUrl().trim().contains("https://zgw.webshop.example/vshop/Default.aspx") ||
                            mWebView.getUrl().trim().contains("https://train.webshop.example/vshop/Default.aspx")) {
                        finish();

                    } else {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();

                        } else {
                            finish();
                        }
                    }
                } else {
                    finish();
                }
                // After the step above, the terms page returns to registration, registration
                // returns to the login page, and the login page finishes. A NullPointerException
                // from a null getUrl is caught below.
                if (mWebView != null && mWebView.getUrl().contains("ServeaGreement.aspx")) {
                    mWebView.loadUrl("https://shw.webshop.example//vshop/login.aspx?action=register");
                } else if(mWebView != null && mWebView.getUrl().contains("vshop/login.aspx?action=register")){
                    mWebView.loadUrl("https://shw.webshop.example/vshop/Login.aspx");
                } else if (mWebView != null && mWebView.getUrl().contains("/vshop/Login.aspx")) {
                    finish();

                }
            }catch (NullPointerException e){
                    e.printStackTrace();
                }

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showWindow() {
        view = LayoutInflater.from(this).inflate(R.layout.pop_webmore, null);
        viewlinear = view.findViewById(R.id.id_view);
        ll_callcenter = (LinearLayout) view.findViewById(R.id.ll_callcenter);
        ll_settings = (LinearLayout) view.findViewById(R.id.ll_settings);
        ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
        ll_onesweep = (LinearLayout) view.findViewById(R.id.ll_onesweep);
        ll_home = (LinearLayout) view.findViewById(R.id.ll_home);
        if(TGtitle!=null&&TGtitle.equals("推广")){
            ll_share.setVisibility(View.VISIBLE);
            viewlinear.setVisibility(View.VISIBLE);
        }


        ll_callcenter.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_onesweep.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        popupWindow = new CustomPopupWindow(this, view, R.style.AnimationWindow_push);

        /* 背景色透明度 */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        // The showAsDropDown overload with gravity is used only above API 19. Older devices anchor
        // the menu under the more button instead.
        if (Build.VERSION.SDK_INT > 19) {
            popupWindow.showAsDropDown(rl_titleBar, 0, 0, Gravity.RIGHT);
        } else {
            popupWindow.showAsDropDown(titleBarrightMore, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here also runs the dismiss listener, which restores full window opacity when
        // the activity leaves the foreground.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Binds the toolbar, configures the WebView and registers the JavaScript bridge as "android".
     * It also sets the page clients and ties pull-to-refresh to the scroll position.
     */
    private void init() {
        initToolBar();
        mWebView = (MyWebView) findViewById(R.id.x5_webview);
        WebSettings settings = mWebView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        // Pages reach this WxPay subclass in JavaScript as window.android. It is given whatever
        // value currentUrl holds when init runs.
        mWebView.addJavascriptInterface(new JavaScript().wxPay, "android");
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSupportZoom(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        // Only the first page bypasses the cache: shouldOverrideUrlLoading switches to
        // LOAD_DEFAULT on the first in-page navigation.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);    //不使用缓存
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        // On a logout request this clears cache, form data, history and all cookies through the
        // platform cookie manager. API 21 and later use the asynchronous removal calls followed by
        // flush; older versions use the sync manager.
        if ("LoginOut".equalsIgnoreCase(LoginOut)) {
            mWebView.clearCache(true);
            mWebView.clearFormData();
            mWebView.clearHistory();
            mWebView.getContext().getCacheDir().delete();
            if (Build.VERSION.SDK_INT >= 21) {
                android.webkit.CookieManager.getInstance().removeAllCookies(null);
                android.webkit.CookieManager.getInstance().removeSessionCookies(null);
                android.webkit.CookieManager.getInstance().flush();
            } else {
                android.webkit.CookieSyncManager.createInstance(mWebView.getContext());
                android.webkit.CookieManager.getInstance().removeAllCookie();
                android.webkit.CookieManager.getInstance().removeSessionCookie();
                android.webkit.CookieSyncManager.getInstance().sync();
            }
        }

        // Gives the WebView's geolocation store a private app directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置数据库路径

        settings.setGeolocationEnabled(true);  //启用地理定位

        settings.setGeolocationDatabasePath(dir); //设置定位的数据库路径
        settings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        mSwipeLayout.setOnRefreshListener(this);
        // Pull-to-refresh is enabled only while the page is scrolled to the very top, so a
        // downward swipe elsewhere scrolls the page instead.
        mWebView.setOnScrollListener(new MyWebView.IScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                if (0 == scrollY)

                    mSwipeLayout.setEnabled(true);
                else
                    mSwipeLayout.setEnabled(false);

            }
        });
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // 200 is the pull distance needed before a refresh triggers.
        mSwipeLayout.setDistanceToTriggerSync(200);// 下拉多少距离才进行刷新
        mSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);// 尺寸设置，设置刷新标志小时中间那个小圈

    }

    /**
     * Handles tel: and intent: links natively and sets the title and pull-to-refresh for each
     * page. It shows a retry dialog on load errors.
     */
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  //设置 缓存模式
            boolean handled = true;
            if (url.startsWith("tel:")) {
                // Keeps only the text after the last slash. A plain tel:123 has no slash, so it is
                // used whole.
                String[] urlArray = url.split("/");
                Intent intent_call = new Intent(Intent.ACTION_DIAL);
                Uri data;
                data = Uri.parse(urlArray[urlArray.length - 1]);
                intent_call.setData(data);
                startActivity(intent_call);

                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
            } else if (url.startsWith("intent:")) {
                try {
                    // A parse failure or a missing target activity is caught, and the link is then
                    // ignored.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // forbid launching activities without BROWSABLE category
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // forbid explicit call
                    intent.setComponent(null);
                    // forbid Intent with selector Intent
                    intent.setSelector(null);
                    // start the activity by the intent
                    startActivityIfNeeded(intent, -1);
                    overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                handled = false;
            }
            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("onPageStarted", url + "");
            // Resets the title to the extra at every page start. onPageFinished replaces it with
            // the page title when that title is usable.
            titleBarTitle.setText(intent.getStringExtra("title"));
            currentUrl = url;
            // This exact store URL is also handed to an external viewer; the WebView still loads
            // it.
            if (url.equals("http://a.app.qq.com/o/simple.jsp?pkgname=com.renratra.laodu")) {
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.renratra.laodu");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
            }
            // The fresh extra disables pull-to-refresh on every page. Otherwise the listed shop
            // pages disable it and all others enable it.
            if (!StringUtils.isEmpty(Tfresh)&&Tfresh.equals("fresh")){

                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setEnabled(false);

            }else
            if (url.equals("https://shw.webshop.example/vshop/") ||
                    url.equals("https://shw.webshop.example/vshop/Default.aspx") ||//默认页面商城
                    /*禁用下拉刷新的页面*/
                    url.contains("ProductSearch.aspx") ||
                    url.contains("Settled.aspx") ||
                    url.contains("ShoppingCart.aspx") ||
                    url.contains("AddShippingAddress.aspx") ||
                    url.contains("WAPShopList.aspx") ||
                    url.contains("WAPShopDetail.aspx") ||
                    url.contains("ProductDetails.aspx") ||
                    url.contains("MyFavorites.aspx") ||
                    url.contains("WAPVperformance.aspx") ||
                    url.contains("MemberOrders.aspx") ||
                    url.contains("MemberOrderDetails.aspx") ||
                    url.contains("VApplywithDraw.aspx") ||
                    url.contains("MyAccountSummary.aspx") ||
                    url.contains("CoinsBalanceDetail.aspx") ||
                    url.contains("TraningCurrencyDetails.aspx") ||
                    url.contains("vshop/default.aspx") ||
                    url.contains("TraningCurrencyAbout.aspx") ||
                    url.contains("EvaluationList.aspx") ||
                    url.contains("WAPWalkingRoute.aspx")||
                    url.contains("https://www.webshop.example/jbyb/index.html")||
                    url.contains("VDistributorUserProductsList.aspx") ||
                    url.contains("Referral.aspx") ||
                    url.contains("Favorderalls.aspx") ||
                    url.contains("Reviews.aspx") ||
                    url.contains("MyConsumption.aspx") ||
                    url.contains("PartTimeIncomeDetails.aspx") ||
                    url.contains("BoxSaleIncomeDetails.aspx") ||
                    url.contains("RecommendSupplierDetails.aspx") ||
                    url.contains("BranchRecommendationDetails.aspx") ||
                    url.contains("VOpenBalance.aspx") ||
                    url.contains("ShippingAddresses.aspx") ||
                    url.contains("MemberCard.aspx") ||
                    url.contains(".webshop.example/vshop/CitySelect.aspx")
                    ) {

                mSwipeLayout.setRefreshing(false);
                mSwipeLayout.setEnabled(false);
            } else {
                mSwipeLayout.setEnabled(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            Log.d("onPageFinished", url + "");
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String currentCookie = cookieManager.getCookie(url);

            if (mUrl != null && mUrl.contains("http://") && mUrl.contains("InviteCode")) {
                mWebView.loadUrl("javascript:CallBackScanQRCode(" + quoteJs(msg) + ")");
            } else if (title == null || title.trim().equals("") || Validator.isUrl("http://" + title)) {
                titleBarTitle.setText(intent.getStringExtra("title"));
            } else {
                String[] split = title.split("-");
                webTitle = split[0].trim();
                titleBarTitle.setText(webTitle);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Each load error builds and shows a new dialog; dialogManager defines its buttons.
            dialogManager(DIALOG＿ERROR_LOAD).show();
        }
    };
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        // Grants location to every requesting origin for this request only, without remembering
        // the choice.
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, (GeolocationPermissionsCallback) callback);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Skipped while the swipe spinner shows, so two indicators never appear together. At
            // the maximum value the bar hides; otherwise it is shown and updated.
            if (!mSwipeLayout.isRefreshing()) {
                if (progressBar.getMax() == newProgress) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (mWebView != null && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            if (mWebView.getUrl().contains("ServeaGreement.aspx")) {
                mWebView.loadUrl("https://shw.webshop.example//vshop/login.aspx?action=register");
            } else if(mWebView.getUrl().contains("vshop/login.aspx?action=register")){
                mWebView.loadUrl("https://shw.webshop.example/vshop/Login.aspx");
            } else {
                // finish() does not end the method, so the home-page check below still runs for
                // the login page.
                if (mWebView.getUrl().contains("/vshop/Login.aspx")) {
                    finish();

                }
                if (mWebView.getUrl().trim().contains("https://shw.webshop.example/vshop/Default.aspx") ||
                        mWebView.getUrl().trim().equals("https://shw.webshop.example/vshop/") ||
                        mWebView.getUrl().trim().contains("https://zgw.webshop.example/vshop/Default.aspx") ||
                        mWebView.getUrl().trim().contains("https://train.webshop.example/vshop/Default.aspx")) {
                    handled = super.onKeyDown(keyCode, event);
                } else {
                    mWebView.goBack();
                    handled = true;
                }
            }
        } else {
            // Other keys, and Back with no history, go to the default handling.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Returns a builder that is not yet shown; the caller shows it. An unknown id gives a builder
     * with no title, message or buttons.
     */
    private AlertDialog.Builder dialogManager(int id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        switch (id) {
            case DIALOG＿ERROR_LOAD:
                dialog.setTitle("加载失败");
                dialog.setMessage("请检查网路连接后重试");
                dialog.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Refresh reloads whatever URL the WebView currently shows.
                        mWebView.loadUrl(mWebView.getUrl());
                        dialogInterface.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the failed page by going back, or closes the screen when
                        // there is no history.
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            finish();
                        }
                    }
                });
                // Not cancelable, so the user must choose refresh or cancel.
                dialog.setCancelable(false);
                break;
            case DIALOG＿ISEMPTY_LOAD:
                dialog.setTitle("温馨提示");
                dialog.setMessage("当前区域暂未开通分公司!");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialog.setCancelable(false);
                break;
        }
        return dialog;

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK first. The photo flow follows: the camera or
        // gallery image is compressed and opened in the cropper, and the crop result is uploaded.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtil.e("requestCode" + requestCode + "resultCode" + resultCode);
        String imagePath;
        Uri selectedImage;
        switch (requestCode) {
            case DemoPopupWindow.REQUEST_CAMERA: //拍照
                if (resultCode == Activity.RESULT_OK) {
                    Uri contentUri;
                    // On API 24 and later the cropper gets a FileProvider content Uri instead of a
                    // file Uri. In both branches compression rewrites the photo in place before
                    // cropping.
                    if (Build.VERSION.SDK_INT >= 24) {  //将拍摄的照片转换成ContentUri
                        contentUri = FileProvider.getUriForFile(
                                mContext, "com.renratra.laodu", new File(DemoPopupWindow.filePath));
                        //压缩图片
                        this.compressPictures(1000, DemoPopupWindow.filePath, new File(DemoPopupWindow.filePath));

                        startUcrop(contentUri);


                    } else {
                        //压缩图片
                        compressPictures(1000, DemoPopupWindow.filePath, new File(DemoPopupWindow.filePath));
                        startUcrop(Uri.fromFile(new File(DemoPopupWindow.filePath)));
                    }


                    // Setting this after starting the cropper is enough, because the crop result
                    // arrives only through a later onActivityResult call.
                    pictureMode = 1; //标记，拍照后裁剪图片

                } else {
                    // A cancelled camera closes the picker popup. Cancelled crops and gallery
                    // picks do the same.
                    pw.dismiss();
                }
                break;
            //uCrop 裁剪拍照照片
            case UCrop.REQUEST_CROP:       //裁剪
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);

                    //自动上传
                    try {
                        if (pictureMode == 1 || pictureMode == 2) {
                            result = resultUri;
                            if (result.toString().contains("file:/")) {
                                String resultPath = result.toString().replace("file://", "");
                                Upload(imagetype, resultPath);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Reset on every successful crop, so a later crop from another source does not
                    // upload by accident.
                    saveImagePath = "";
                    pictureMode = -1;
                } else {
                    pw.dismiss();
                }
                break;
            case DemoPopupWindow.REQUEST_GALLERY:  //图库
                if (resultCode == Activity.RESULT_OK) {
                    selectedImage = data.getData();
                    // Resolves the picked Uri to a path so it can be decoded. The compressed copy
                    // is named by millisecond timestamp in the app's pictures directory, and that
                    // copy is cropped.
                    imagePath = getRealFilePath(mContext, selectedImage);
                    //先创建路径
                    File f = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsoluteFile() + "/" + new Date().getTime() + ".jpg");//用时间戳创建文件名，确保不重复
                    //调用图片压缩方法,最终图片文件被保存在新建的F文件里
                    compressPictures(1000, imagePath, f);
                    //启动uCrop
                    startUcrop(Uri.fromFile(f));


                    pictureMode = 2;  //标记，从相册选取后，裁剪图片
                    saveImagePath = f.getAbsolutePath();  //保存待上传照片路径
                } else { //没有找到图片
                    pw.dismiss();
                }
                break;
        }
    }

    /**
     * Posts the image as multipart form data with its type and shows a progress dialog until the
     * reply. An "ok" state sends the returned URL to mHandler as code 2, which passes it to the
     * page's ImageCallBack. An "err" state shows the server's msg.
     */
    public void Upload(String imagetype, String imagepath) {
        pw.dismiss();
        RequestParams params = new RequestParams("https://api.webshop.example/api/ImageUploadHandler.ashx");
        params.setMultipart(true);
        dialog = UIHelper.showHandleDialog(mContext);
        //添加请求参数
        params.addBodyParameter("imagetype", imagetype);
        params.addBodyParameter("file", new File(imagepath));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");//ok或者err
                    String murl = jsonObject.optString("url");
                    // Dismissed once the state has been read, before either outcome is handled.
                    dialog.dismiss();
                    if (!StringUtils.isEmpty(state) && state.equals("ok")) {
                        Message message = mHandler.obtainMessage();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("url", murl);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                    if (!StringUtils.isEmpty(state) && state.equals("err")) {
                        String msg = jsonObject.getString("msg");
                        ToastUtils.showMessage(WebSiteActivity2.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != UCrop.REQUEST_CROP
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }

    /**
     * Deletes the WebView databases and the webcache and webviewCache directories. A failure on
     * the databases is logged, and the directory cleanup still runs.
     */
    public void clearWebViewCache() {
        try {
            mWebView.getContext().deleteDatabase("webview.db");
            mWebView.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(mWebView.getContext().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(mWebView.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /** Delete the file and its subfile
     * 删除文件和子文件
     */
    public void deleteFile(File file) {
        // Recurses into directories so their children are removed first, because File.delete fails
        // on a non-empty directory. A missing path is only logged.
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        File file1;
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    file1 = files[i];
                    this.deleteFile(file1);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    public void onClick(View v) {
        // The share-popup buttons send the stored popularize fields to one platform. The remaining
        // cases serve the more menu, where home starts MainActivity and finishes this screen.
        switch (v.getId()) {
            case R.id.rl_wechat:
                ToastUtils.showMessage(this, "正在启动" + SHARE_MEDIA.WEIXIN);
                shareTK(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.rl_wxcircle:
                ToastUtils.showMessage(this, "正在启动" + SHARE_MEDIA.WEIXIN_CIRCLE);
                shareTK(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.rl_qq:
                ToastUtils.showMessage(this, "正在启动" + SHARE_MEDIA.QQ);
                shareTK(SHARE_MEDIA.QQ);
                break;
            case R.id.rl_qqZ:
                ToastUtils.showMessage(this, "正在启动" + SHARE_MEDIA.QZONE);
                shareTK(SHARE_MEDIA.QZONE);
                break;
            case R.id.tv_cancel:
                // ppw exists here because the cancel button belongs to the popup that created it.
                if (ppw.isShowing()) {
                    ppw.dismiss();
                }
                break;
            case R.id.ll_callcenter:
                callphone();
                break;
            case R.id.ll_settings:
                startActivity(new Intent(mContext, SettingsActivity.class));
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                break;
            case R.id.ll_home:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.ll_onesweep:
                startActivity(new Intent(this,QrCodeActivity.class));
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                break;
            case R.id.ll_share:
                // Reuses the launching intent, so its other extras, such as tuiguang, carry over
                // to the promotion share page. The URL is StringUtils.Tointent(mUrl) followed by
                // /MyTwitterShare.aspx.
                String twitter = mUrl;
                String sUrl = StringUtils.Tointent(twitter) + "/MyTwitterShare.aspx";
                intent.putExtra("url", sUrl);
                intent.putExtra("title", "推广分红");
                intent.setClass(mContext, WebSiteActivity2.class);
                mContext.startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                popupWindow.dismiss();
                break;
        }
    }

    //分享的回调
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            // Each callback shows a toast naming the platform, for success, failure and cancel.
            Toast.makeText(WebSiteActivity2.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebSiteActivity2.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WebSiteActivity2.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens a chooser limited to QQ, Qzone, WeChat and WeChat Moments, but only when title, text,
     * image and target URL are all non-empty; otherwise nothing is shown.
     */
    public void share(String title, String text, String img, String utl) {
        //设置平台列表
        ShareAction shareAction = new ShareAction(WebSiteActivity2.this)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(text)
                || StringUtils.isEmpty(img) || StringUtils.isEmpty(utl)) {
        } else {
            UMImage image = new UMImage(this, img);
            shareAction.withMedia(image)
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(utl)
                    .setCallback(umShareListener).open();
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the page and restarts location so locationMasasge is refreshed. The spinner is
        // stopped after 3000 ms whether or not loading finished.
        mWebView.reload();   //刷新
        // The old client is stopped before a new one is created, so only one client polls at a
        // time.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        //绑定map
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        //注册监听函数
        initLocation();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);// 停止刷新
            }
        }, 3000);


    }

    /**
     * Explain:供网页调用的JS接口
     */
    class JavaScript {
        /**
         * This anonymous WxPay subclass is what gets registered, so pages see these methods next
         * to WxPay's own. Each method packs its arguments into a Bundle and posts a code to hand.
         */
        public WxPay wxPay = new WxPay(mContext, currentUrl) {
            @JavascriptInterface
            public void commodityShare(String title, String content, String image, String url) {
                LogUtil.e(title + "11" + content + "22" + image+"33"+url);

                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = 1;
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("image", image);
                bundle.putString("url", url);
                msg.setData(bundle);
                hand.sendMessage(msg);

            }

            @JavascriptInterface
            public void merchantShare(String title, String content, String image, String url) {
                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = 0;
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("image", image);
                bundle.putString("url", url);
                msg.setData(bundle);
                hand.sendMessage(msg);

            }

            @JavascriptInterface
            public void popularizeShare(String title, String content, String image, String url) {
                LogUtil.e("title" + title + "content" + content + "image" + image + "url" + url);
                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = 2;
                bundle.putString("title", title);
                bundle.putString("content", content);
                bundle.putString("image", image);
                bundle.putString("url", url);
                msg.setData(bundle);
                hand.sendMessage(msg);

            }

            @JavascriptInterface
            public void doOauthVerify(String type) {
                //登录
                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                if (!StringUtils.isEmpty(type) && type.equals("wechat")) {
                    msg.what = 4;

                }
                if (!StringUtils.isEmpty(type) && type.equals("qq")) {
                    msg.what = 3;

                }
                if (!StringUtils.isEmpty(type) && type.equals("weibo")) {
                    msg.what = 5;

                }
                msg.setData(bundle);
                hand.sendMessage(msg);
            }

            @JavascriptInterface
            public void AndroidVideoAction() {

                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = 6;
                msg.setData(bundle);
                hand.sendMessage(msg);
            }
            @JavascriptInterface
            public void AndroidImageAction(String imagetype){
                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = 7;
                bundle.putString("imagetype",imagetype);
                msg.setData(bundle);
                hand.sendMessage(msg);

            }
            @JavascriptInterface
            public void ScanQRCode(){
                Message msg = hand.obtainMessage();
                Bundle bundle = new Bundle();
                msg.what = 8;
                msg.setData(bundle);
                hand.sendMessage(msg);

            }


            @JavascriptInterface
            public void unDownloadApp() {
            }

            @JavascriptInterface
            public void LogoutAction(){

            }

            @JavascriptInterface
            public void AndroidHomePageAction(){
                LogUtil.e("jiaohu");
                startActivity(new Intent(mContext,MainActivity.class));
            }

            @JavascriptInterface
            public void LoginAction(){

            }

            @JavascriptInterface
            public void hideTabBar() {
                hide = true;
            }

            @JavascriptInterface
            public void test(){
                // Bridge calls come on the WebView's thread; a toast needs the main looper.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(WebSiteActivity2.this,"测试...",Toast.LENGTH_LONG).show();
                    }
                });
            }

            @JavascriptInterface
            public void playVideo(String url,String name) {
                loadNetWorkVideo(url,name);
            }



        };
    }


    /**
     * Looks for the named video in the external cache directory and opens it if present. Otherwise
     * it downloads the video there and opens it once the download completes; a failed download is
     * only logged.
     */
    private void loadNetWorkVideo(String url,String name) {
        File cacheDir = getApplicationContext().getExternalCacheDir();
        String path = cacheDir.toString()+"/"+name;
        // Names that resolve outside the cache directory, such as ../a.mp4, are refused before any
        // file is read or written.
        if (!isInsideDir(cacheDir, new File(path))) {
            Log.d("downloadVideo","invalid name");
            return;
        }
        if(new File(path).exists()){
            openVideo(path);
        }else{
            HttpUtils http = new HttpUtils();
            http.download(url, path, true, true, new RequestCallBack<File>() {
                public void onStart() {
                    Toast.makeText(WebSiteActivity2.this,"正在下载...", Toast.LENGTH_LONG).show();
                    Log.d("downloadVideo","onStart");
                }
                public void onLoading(long total, long current, boolean isUploading) {
                    Log.d("downloadVideo","onLoading");
                }
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    Log.d("downloadVideo","onSuccess");
                    openVideo(path);
                }
                @Override
                public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                    Log.d("downloadVideo","onFailure");
                }
            });

        }
    }
    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The target
     * must start with the directory plus a separator, so neither the directory itself nor a
     * sibling such as cache2 counts. Any I/O error returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void openVideo(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    /**
     * Decodes only the bounds to read the size, then decodes with inSampleSize set to width
     * divided by the target and rewrites it as JPEG at quality 100. A 3000 px image with target
     * 1000 gives 3, which the decoder rounds down to 2; anything under 1000 px gives 0 and decodes
     * at full size. An unreadable file leaves savePath untouched.
     */
    private void compressPictures(int width, String filePath, File savePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        int imageWidth = opts.outWidth;  //获取图片的原始宽度
        int outHeight = opts.outHeight;  //获取图片的原始高度

        int scale = imageWidth / width;
        opts.inSampleSize = scale ;       //作为图片缩放的比例
        opts.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
        if (bm == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(savePath);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Launches the system crop action with a 1:1 ratio and request code 12, writing the result
     * over the source Uri.
     */
    public void startPhotoZoom(Uri uri) {                              //应用后会截取图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 图片的处理
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("output", uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 12);
        overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
    }

    /**
     * Crops into DemoPopupWindow.savefile with a 16:9 starting frame, capped at 1080 by 1920.
     * Free-style cropping is on, so the user may change the frame. The result arrives in
     * onActivityResult as UCrop.REQUEST_CROP.
     */
    public void startUcrop(Uri uri) {
        Uri sourceUri = uri;
        //创建新的文件存储裁剪过的图片
        Uri destinationUri = Uri.fromFile(DemoPopupWindow.savefile);
        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        //配置options 的一些属性
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(
                UCropActivity.SCALE,
                UCropActivity.ROTATE,
                UCropActivity.ALL);
        options.setHideBottomControls(false); //是否显示底边工具类，上面图片
        options.setMaxScaleMultiplier(5);     //缩放比例
        options.setFreeStyleCropEnabled(true); //是否开启裁剪框
        uCrop.withOptions(options);
        uCrop.withAspectRatio(16, 9); //比如需要截取正方形的图片则将两个参数修改成一致
        uCrop.withMaxResultSize(1080, 1920); //设置最大的截取图片大小
        uCrop.start(this);
    }


    //把Uri路径资源转成File路径，用于压缩
    public static String getRealFilePath(Context context, Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Shares the fields stored by popularizeShare directly to one platform, without a chooser.
     */
    private void shareTK(SHARE_MEDIA custom) {
        UMImage images = new UMImage(this, image);
        new ShareAction(this)
                .setPlatform(custom)
                .setCallback(umShareListener)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(images)
                .share();
    }

    /**
     * Explain:弹出的二维码界面
     */
    private void showMainWindow() {
        // Builds the QR share popup at full width along the bottom of ll_group and dims the window
        // until it is dismissed. ppw is replaced on each call.
        View inflate = LayoutInflater.from(this).inflate(R.layout.main_pop, null);
        //控件初始化
        initPopupView(inflate);
        //弹窗初始化
        ppw = new CustomPopupWindow(this, inflate, R.style.main_anim_pop);
        ppw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 背景色透明度 */
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ppw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });
        ppw.showAtLocation(ll_group, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Explain:popupwindow控件初始化
     */
    private void initPopupView(View inflate) {
        // Binds the popup's platform and cancel buttons to onClick, and keeps the QR image view
        // for hand to draw into.
        rl_qq = (RelativeLayout) inflate.findViewById(R.id.rl_qq);
        rl_qqZ = (RelativeLayout) inflate.findViewById(R.id.rl_qqZ);
        rl_wechat = (RelativeLayout) inflate.findViewById(R.id.rl_wechat);
        rl_wxcircle = (RelativeLayout) inflate.findViewById(R.id.rl_wxcircle);
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        iv_QRcode = (ImageView) inflate.findViewById(R.id.iv_QRcode);
        rl_qq.setOnClickListener(this);
        rl_qqZ.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        rl_wxcircle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        // Saves the current page host's cookies to preferences before clearing the cookie store,
        // so setCookies can restore them on the next launch. It then drops the event, share and
        // location registrations and destroys the WebView.
        super.onDestroy();
        CookieManager cookieManager = CookieManager.getInstance();
        // getDomain strips the scheme and path, so only cookies for that host are kept.
        String cookieStr= cookieManager.getCookie(getDomain(currentUrl));
        sharedPreferences.saveSharedPreferences("cookie", cookieStr);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        if (mLocationClient != null) {
            //销毁定位服务。
            mLocationClient.stop();
        }

        mWebView.destroy();
        ImmersionBar.with(this).destroy(); // 必须调用该方法，防止内存泄漏，不调用该方法，如果界面bar发生改变，在不关闭app的情况下，退出此界面再进入将记忆最后一次bar改变的状态
    }

    /**
     * Reads the saved cookie string from the "userInfo" preferences and sets each name=value pair
     * on the host of cookiesPath. For example, "a=1; b=2" yields "a=1" and " b=2", the second
     * keeping its leading space. Nothing is set when no string is saved.
     */
    public void setCookies(String cookiesPath) {
        Map<String, String> map = new HashMap<>();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        String cookie = sharedPreferences.loadStringSharedPreference("cookie");
        if (TextUtils.isEmpty(cookie) == false) {
            String[] cookieArray = cookie.split(";");
            for (int i = 0; i < cookieArray.length; i++) {
                int position = cookieArray[i].indexOf("=");
                String cookieName = cookieArray[i].substring(0, position);
                String cookieValue = cookieArray[i].substring(position + 1);
                String value = cookieName + "=" + cookieValue;
                CookieManager.getInstance().setCookie(getDomain(cookiesPath), value);
            }
        }
    }

    //获取Domain
    private String getDomain(String url) {
        url = url.replace("http://", "").replace("https://", "");
        if (url.contains("/")) {
            int index = url.indexOf('/');
            url = url.substring(0, index);
        }
        return url;
    }

    /**
     * Repeats the login request on a background thread and copies its cookies into the WebView the
     * same way onComplete does. It then opens the login page when no cookie exists for the login
     * URL, or requests the return page with those cookies and loads it on success.
     */
    public void getSignUpData() {
        new Thread() {
            @Override
            public void run() {
                HttpGet httpGet = new HttpGet(format);
                HttpResponse httpResponse = null;
                try {
                    httpClient = new DefaultHttpClient();
                    httpResponse = httpClient.execute(httpGet);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    CookieStore cks = httpClient.getCookieStore();
                    List<Cookie> cs = cks.getCookies();
                    if (cs != null) {
                        for (Cookie cookie : cs) {
                            String name = cookie.getName();
                            String val = cookie.getValue();
                            String cacheVal = cookieStore.get(name);
                            if (!val.equals(cacheVal)) {
                                cookieStore.put(name, val);
                                cookieStore.put("Path", cookie.getPath());
                                cookieStore.put("Domain", cookie.getDomain());
                                cookieStore.put("Comment", cookie.getComment());
                                cookieStore.put("Ports", String.valueOf(cookie.getPorts()));
                                cookieStore.put("CommentURL", cookie.getCommentURL());
                            }
                        }
                    }
                }
                //在主线程把cookie写入WebView的CookieManager
                WebSiteActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CookieSyncManager.createInstance(WebSiteActivity2.this);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        String Domain = null, path = null;

                        for (String key : cookieStore.keySet()) {
                            if (key.equalsIgnoreCase("Domain")) {
                                Domain = cookieStore.get(key);
                            } else if (key.equalsIgnoreCase("Path")) {
                                path = cookieStore.get(key);
                            }
                        }

                        for (String key : cookieStore.keySet()) {
                            if (!key.equals("Domain") && !key.equals("Path")) {
                                String name = key;
                                String value = cookieStore.get(key);
                                String _name = name + "=" + value + ";";
                                String _domain = "domain=" + Domain + ";path=" + path;
                                cookieManager.setCookie(format, _name + _domain);
                            }
                        }
                        cookieString = cookieManager.getCookie(format);
                        CookieSyncManager.getInstance().sync();
                        // A null cookie string means nothing is stored for the login URL, so a new
                        // screen opens the app login page.
                        if (cookieString == null) {
                            Intent intent = new Intent();
                            intent.putExtra("url", "https://shw.webshop.example/vshop/Login.aspx?logintype=app");
                            intent.putExtra("title", "登录");
                            intent.setClass(WebSiteActivity2.this, WebSiteActivity2.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                        } else {
                            // Falls back to the member center when there is no return page, or
                            // when the return page is the app login page.
                            if (StringUtils.isEmpty(load) || load.contains("logintype=app")) {
                                load = "https://shw.webshop.example/vshop/MemberCenter.aspx";
                            }
                            RequestParams params = new RequestParams(load);
                            // The cookies are sent explicitly because this request does not go
                            // through the WebView. The page is loaded in the WebView only after
                            // this request succeeds.
                            params.addHeader("Cookie", cookieString);
                            x.http().get(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    mWebView.loadUrl(load);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    Toast.makeText(x.app(), "网络连接错误", Toast.LENGTH_SHORT).show();
                                    if (ex instanceof HttpException) { // 网络错误
                                        HttpException httpEx = (HttpException) ex;
                                        int responseCode = httpEx.getCode();
                                        String responseMsg = httpEx.getMessage();
                                        String errorResult = httpEx.getResult();
                                    } else if (ex instanceof UnknownHostException) {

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

                    }
                });
            }
        }.start();
    }

    public void callphone() {
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
        // itself.
        Intent intent_call = new Intent(Intent.ACTION_DIAL);
        Uri data;
        data = Uri.parse("tel:4000000000");
        intent_call.setData(data);
        mContext.startActivity(intent_call);
        overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // A granted call permission dials and a granted camera and storage permission opens the
        // picker. A denial of either shows a toast.
        switch (requestCode) {
            case REQUEST_CALL_PHOONE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callphone();
                } else {
                    ToastUtils.showMessage(mContext, "授权未成功，如不授权程序将无法运行");
                }
                break;
            }
            case REQUEST_CAMERA_STORAGE: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pw.show(this);

                } else {
                    ToastUtils.showMessage(mContext, "授权未成功，如不授权程序将无法运行");
                }
                break;
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
