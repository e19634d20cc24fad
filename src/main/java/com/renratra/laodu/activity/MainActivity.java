/*
 * onCreate inflates activity_main, binds its views and routes the tab bar and title bar clicks
 * into this activity's onClick. It then starts the location client and picks the first tab from
 * the LoginOut extra. It also starts an update check whose result is stored as the haveUpdate
 * preference. MyLocationListener turns each GPS or network fix into an HTTP lookup whose reply
 * sets the static LIFEPOSITION, and the mine tab reads that string when it builds its intent. The
 * more button opens a popup whose entries feed the same onClick switch, and Back or the title
 * arrow opens an exit confirmation that finishes the activity and sends an exit broadcast.
 */
package com.renratra.laodu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.socialize.UMShareAPI;
import com.renratra.laodu.R;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.fragment.ShopHomeFragment;
import com.renratra.laodu.utils.StringUtils;
import com.renratra.laodu.utils.ToastUtils;
import com.renratra.laodu.widget.dialog.CustomPopupWindow;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows the home tab as ShopHomeFragment inside iv_centerFrame; the other three tabs open
 * WebSiteActivity2 rather than swapping fragments. It also polls Baidu location to look up the
 * nearby site URL kept in LIFEPOSITION.
 */
public class MainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Request code that onRequestPermissionsResult answers by opening the dialer when the first
     * result is granted.
     */
    public static final int REQUEST_CALL_PHOONE = 1002;

    /**
     * Container that setSelect fills with the home fragment; the other tabs start activities and
     * leave it untouched.
     */
    @BindView(R.id.iv_centerFrame)
    FrameLayout mCenterFrament;

    /**
     * Tab containers; their view ids, not these field names, decide which setSelect index a click
     * maps to.
     */
    @BindView(R.id.main_home)
    AutoLinearLayout mHome;   //第一个页面
    @BindView(R.id.main_laodu)
    AutoLinearLayout mFind;     //第二个页面
    @BindView(R.id.main_forwarding)
    AutoLinearLayout mTwitter;    //第三个页面
    @BindView(R.id.main_setting)
    AutoLinearLayout mMine;  //第四个页面
    @BindView(R.id.main_tabbar)
    AutoLinearLayout mTabbar;  //主页面bottom

    /**
     * Tab icons and labels; in this class only the home pair is recolored by setSelect, while
     * resetImgs resets all four.
     */
    @BindView(R.id.iv_home)
    ImageView iv_home;
    @BindView(R.id.iv_find)
    ImageView iv_find;
    @BindView(R.id.iv_twitter)
    ImageView iv_twitter;
    @BindView(R.id.iv_mine)
    ImageView iv_mine;

    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_find)
    TextView tv_find;
    @BindView(R.id.tv_twitter)
    TextView tv_twitter;
    @BindView(R.id.tv_mine)
    TextView tv_mine;

    /**
     * The arrow opens the exit dialog, the left button opens QrCodeActivity and the right one
     * opens the more popup.
     */
    @BindView(R.id.titlebar_arrows)
    ImageButton titleBarArrows;
    @BindView(R.id.titlebar_left)
    ImageButton titleBarRichscan;
    @BindView(R.id.titlebar_title)
    TextView titleBarTitle;
    @BindView(R.id.titlebar_right)
    ImageButton titleBarMore;
    @BindView(R.id.rl_titleBar)
    RelativeLayout rl_titleBar;

    @BindView(R.id.incloud_toolbar)
    AutoLinearLayout incloudToolbar;//头部层

    @BindView(R.id.rl_head)
    AutoRelativeLayout rl_head;

    @BindView(R.id.tv_internet)
    TextView tv_internet;


    /**
     * Both are replaced on each setSelect call, which begins and commits its own transaction.
     * hideFragment adds to whichever transaction is current, so it has to run before that commit
     * to take effect.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Non-null while a home fragment has been added; setSelect(0) only adds one when this is null,
     * so repeated home taps keep the same instance.
     */
    private ShopHomeFragment MainHome;
    private WebSiteActivity2 newMainFind;
    private WebSiteActivity2 newMainTwitter;
    private WebSiteActivity2 newMainmine;
    private SharedPreferences mPreferences;

    //popupwindow
    private LinearLayout ll_openshop;//开店
    private LinearLayout ll_home;//本地商家
    private LinearLayout ll_jinRong;//金融服务
    private LinearLayout ll_settings;//设置
    private LinearLayout ll_callcenter;//客服热线
    private LinearLayout ll_guanWang;//官网
    /**
     * Rebuilt on every showWindow call; onPause dismisses the latest one, which also runs its
     * dismiss listener.
     */
    private CustomPopupWindow popupWindow;
    private Context mContext;//上下文

    //百度定位
    private LocationClient mLocationClient = null;
    /**
     * Created with the activity and registered in onCreate; as an inner class it writes the
     * location fields and calls getLocationLifeData on this activity.
     */
    private BDLocationListener myListener = new MyLocationListener();

    //声明基本定位信息
    private String district = "";
    /**
     * Last fix copied by MyLocationListener; each GPS or network fix overwrites all five values
     * before the lookup is sent.
     */
    private String province = "";
    private String city = "";
    private double latitude;//纬度
    private double longitude;//经度

    //记录定位服务商家的地址（带省市区地址）
    public static String LIFEPOSITION = "";

    /**
     * Keys for dialogManager's switch; they must stay distinct compile-time constants to be valid
     * case labels.
     */
    private final int DIALOG_EXIT_APP = 0;//app退出询问
    private final int DIALOG_MORE = 2;  //更多

    private String backString = "";   //记录按键
    /**
     * Holds the LoginOut extra. A launching intent without that extra leaves this null, and
     * equalsIgnoreCase then treats it as no match.
     */
    private String LoginOut = "";  //登出

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It also has to precede initTitleBar, which dereferences them.
        ButterKnife.bind(this);
        mContext = this;
        // 窗口使用半透明像素格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initTitleBar();
        // 沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // The listener is registered just above, so it is already in place when start() runs
        // inside initLocation.
        initLocation();//定位初始化

        //从其他页面跳转到主页
        Intent mIntent = getIntent();
        if (getIntent() != null) {
            LoginOut = mIntent.getStringExtra("LoginOut"); //传递一个LoginOut过来的数据，只有登录登出页面的才会传
        }
        // Only the extra LoginOut with that value, in any letter case, opens the mine tab at
        // start; for example "loginout" also matches. A missing extra selects home.
        if ("LoginOut".equalsIgnoreCase(LoginOut)) { //比较LoginOut是否一样
            // With LoginOut matching, setSelect(3) launches WebSiteActivity2 with index 13 and the
            // LoginOut string. The center frame stays empty until home is selected.
            setSelect(3);
        } else {
            setSelect(0);
        }

        //检查新版本---------START
        //设置false表示：不仅在wifi环境下检查更新
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Final so the update callback can capture it; the callback commits through this one
        // editor.
        final SharedPreferences.Editor editor = mPreferences.edit();
        BmobUpdateAgent.setUpdateOnlyWifi(false);
        BmobUpdateAgent.update(mContext);
        //更新BmobUpdateListener代表当返回时会自动回调onUpdateReturned方法及后续的操作
        BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // Only statuses 0 and 1 change haveUpdate; any other status commits without
                // writing that key.
                if (updateStatus == 0) {
                    editor.putBoolean("haveUpdate", true);
                } else if (updateStatus == 1) {
                    editor.putBoolean("haveUpdate", false);
                }
                editor.commit();
                editor.clear();
            }
        });
        //----------END-----------------
    }

    /**
     * Public so code holding this activity can hide or restore the bottom tab bar; setSelect(0)
     * shows it again when it creates a home fragment.
     */
    public void setLlGroupVisible_Gone() {
        mTabbar.setVisibility(View.GONE);
    }

    public void setLlGroupVisible_visible() {
        mTabbar.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
        // Stops the periodic fixes requested in initLocation once the activity is being destroyed.
        mLocationClient.stop();
    }

    /**
     * All four tab containers, the arrow and the more button share this activity's onClick, which
     * dispatches on the view id. The scan button gets its own listener instead.
     */
    private void initTitleBar() {
        mHome.setOnClickListener(this);
        mTwitter.setOnClickListener(this);
        mMine.setOnClickListener(this);
        mFind.setOnClickListener(this);

        //设置头部
        titleBarArrows.setOnClickListener(this);
        titleBarRichscan.setImageDrawable(getResources().getDrawable(R.mipmap.qrcode));
        titleBarRichscan.setVisibility(View.VISIBLE);
        titleBarRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                Intent intent = new Intent(MainActivity.this, QrCodeActivity.class);
                intent.putExtra("forwarding", "forwarding");//添加操作
                MainActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
            }
        });
        titleBarMore.setImageDrawable(getResources().getDrawable(R.mipmap.btn_more));
        titleBarMore.setVisibility(View.VISIBLE);
        titleBarMore.setOnClickListener(this);
    }

    /**
     * Builds a fresh popup on every call, so the ll_ fields are overwritten with the new item
     * views each time.
     */
    private void showWindow() {
        //加载弹窗布局
        View view = LayoutInflater.from(this).inflate(R.layout.pop_more, null);
        //获取弹窗中的条目
        ll_openshop = (LinearLayout) view.findViewById(R.id.ll_openshop);//开店（招募）
        ll_jinRong = (LinearLayout) view.findViewById(R.id.ll_jinRong);//金融服务
        ll_guanWang = (LinearLayout) view.findViewById(R.id.ll_guanWang);//官网
        ll_callcenter = (LinearLayout) view.findViewById(R.id.ll_callcenter);//客服热线
        ll_settings = (LinearLayout) view.findViewById(R.id.ll_settings);//设置

        //信息click操作
        ll_guanWang.setOnClickListener(this);
        ll_jinRong.setOnClickListener(this);
        ll_openshop.setOnClickListener(this);
        ll_callcenter.setOnClickListener(this);
        ll_settings.setOnClickListener(this);
        //创建弹窗
        popupWindow = new CustomPopupWindow(this, view, R.style.AnimationWindow_push);
        //添加半透明背景变暗效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is up; the dismiss
        // listener below sets alpha back to 1.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置popwindow消失后恢复背景一样
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        });

        // The four-argument showAsDropDown that takes a gravity is not available before API 19.
        // Devices at or below 19 therefore anchor the popup under the more button, and newer ones
        // anchor it to the whole title bar at the right.
        if (Build.VERSION.SDK_INT > 19) {
            popupWindow.showAsDropDown(rl_titleBar, 0, 0, Gravity.RIGHT);
        } else {
            popupWindow.showAsDropDown(titleBarMore, 0, 0);
        }
    }

    /**
     * 隐藏并移除主页fragment
     */
    private void hideFragment() {
        // Hides, then removes the home fragment in the current transaction and clears MainHome, so
        // a later setSelect(0) creates a new one.
        if (MainHome != null) {
            transaction.hide(MainHome);
            transaction.remove(MainHome);
            MainHome = null;
        }
    }

    /**
     * Every call opens a transaction and commits it at the end, even for tabs 1 to 3, which only
     * start activities. Those tabs leave the home fragment in place underneath.
     */
    private void setSelect(int i) {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        switch (i) {
            case 0: //切换主页
                backString = "首页";
                titleBarTitle.setText("老度");

                //当前主fragment不存在，就new一个
                if (MainHome == null) {
                    MainHome = new ShopHomeFragment();
                    titleBarRichscan.setVisibility(View.VISIBLE);
                    titleBarArrows.setVisibility(View.GONE);
                    // replace also drops a home fragment that the manager restored after a rotation.
                    transaction.replace(R.id.iv_centerFrame, MainHome);
                    transaction.show(MainHome);
                    //下中的LinearyLayout显示
                    iv_home.setImageResource(R.mipmap.home_tab_ic_home_light);
                    // Opaque ARGB highlight color; resetImgs sets 0xff727272 as the unselected
                    // color.
                    tv_home.setTextColor(0xfffb7a43);
                    setLlGroupVisible_visible();

                }
                break;
            case 1://切换发现
                backString = "发现";
                Intent intent = new Intent(this, WebSiteActivity2.class);
                Bundle bundle = new Bundle();
                // The index extra is read by WebSiteActivity2: this tab passes 14 and case 2
                // passes 12. Case 3 passes 13, but only on logout.
                bundle.putInt("index", 14);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case 2://切换创客分享
                backString = "创客分享";
                Intent intent2 = new Intent(this, WebSiteActivity2.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("index", 12);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;


            case 3: //切换个人主页，其实是跳转到个人中心
                backString = "我的";
                Intent intent3 = new Intent(this, WebSiteActivity2.class);
                Bundle bundle3 = new Bundle();
                // Derives the member-center URL by replacing every "default" with "MemberCenter",
                // e.g. "site/default/x" becomes "site/MemberCenter/x". Before any lookup succeeds,
                // LIFEPOSITION is still empty and so is Zurl.
                String Zurl = LIFEPOSITION.toString().replace("default", "MemberCenter");
                if (!StringUtils.isEmpty(Zurl)) {
                    bundle3.putString("mine", Zurl);
                }
                LogUtil.e("_________________" + Zurl);
                // The logout case adds index 13 and the LoginOut string; an ordinary tap sends
                // only the mine URL, if present, and no index.
                if ("LoginOut".equalsIgnoreCase(LoginOut)) {
                    bundle3.putInt("index", 13);
                    bundle3.putString("LoginOut", LoginOut);
                }
                intent3.putExtras(bundle3);
                startActivity(intent3);

                break;

            default:
                break;
        }
        // Commit runs for every index, including ones that queued nothing in the transaction.
        transaction.commit();
    }

    /**
     * 切换图片至暗色
     */
    private void resetImgs() {
        iv_home.setImageResource(R.mipmap.home_tab_ic_home_normal);
        tv_home.setTextColor(0xff727272);

        iv_find.setImageResource(R.mipmap.home_tab_ic_discovery_normal);
        tv_find.setTextColor(0xff727272);

        iv_twitter.setImageResource(R.mipmap.healthmall_tab_btn_currency_normal);
        tv_twitter.setTextColor(0xff727272);

        iv_mine.setImageResource(R.mipmap.home_tab_ic_mine_normal);
        tv_mine.setTextColor(0xff727272);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks before leaving and is consumed, so the activity stays beneath the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogManager(DIALOG_EXIT_APP).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitApp() {
        // The broadcast carries no extras; any receiver registered for this action string reacts
        // to it.
        Intent intent = new Intent();
        intent.setAction("net.example.exitapp");
        sendBroadcast(intent);
    }


    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitlebarTitle(String title) {
        // Public so code holding the activity can replace the title; a later setSelect(0)
        // overwrites it with the home title.
        titleBarTitle.setText(title);
    }

    /**
     * Returns an unshown builder so the caller decides when to show it. An unknown status gives a
     * builder with no title, message or buttons.
     */
    private AlertDialog.Builder dialogManager(int nStatus) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);//定义一个弹出框对象
        switch (nStatus) {
            case DIALOG_EXIT_APP:
                dialog.setTitle("退出提示");
                dialog.setMessage("确定要退出程序么？");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // finish runs before the broadcast; the finish override also swaps in the
                        // exit animation.
                        finish();
                        exitApp();
                    }
                });
                // A null listener still closes the dialog, because dialog buttons dismiss it on
                // their own.
                dialog.setNegativeButton("取消", null);
                break;
            case DIALOG_MORE:

                dialog.setTitle("异常提示！");
                dialog.setMessage("网络连接出错，请连接网络！");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                dialog.setNegativeButton("取消", null);
                break;

            default:
                break;
        }
        return dialog;
    }


    @Override
    public void finish() {
        // overridePendingTransition has to come right after finish to replace the exit animation.
        // Every finish of this activity, including the one from the exit dialog, goes through
        // here.
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.main_pop_exit_anim);
    }

    @Override
    public void onClick(View v) {
        // Only the web-link cases fill this shared intent; the other cases ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.titlebar_right:  //点击右侧的跳转操作
                showWindow();
                break;

            case R.id.main_home:
                setSelect(0);
                break;
            case R.id.main_laodu:
                setSelect(1);
                break;
            case R.id.main_forwarding:
                setSelect(2);
                break;
            case R.id.main_setting:
                setSelect(3);
                break;

            case R.id.ll_jinRong://金融服务
                intent.putExtra("url", "http://www.company-site.example/list-20-1.html");
                // The title comes from string resources through mContext, which holds this
                // activity.
                intent.putExtra("title", mContext.getResources().getString(R.string.fuwu));
                intent.setClass(mContext, Web_WebSiteAvtivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);

                break;

            case R.id.ll_guanWang://关官网

                intent.putExtra("url", "http://www.company-site.example/index.php?m=wap");
                intent.putExtra("title", mContext.getResources().getString(R.string.yinglian));
                intent.setClass(mContext, Web_WebSiteAvtivity.class);
                // mContext.startActivity and startActivity reach the same activity here, since
                // mContext is this.
                mContext.startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);

                break;

            case R.id.ll_openshop://开店引导连接
                intent.putExtra("url", "http://shop.service-platform.example/login/shopinsert");
                intent.putExtra("title", "");
                intent.putExtra("fresh", "fresh");
                intent.setClass(mContext, WebSiteActivity2.class);
                startActivity(intent);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);

                break;

            case R.id.ll_callcenter://客服热线

                callphone();

                break;

            case R.id.ll_settings://设置

                Intent intent_setting = new Intent(mContext, SettingsActivity.class);
                mContext.startActivity(intent_setting);
                overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);

                break;
            case R.id.titlebar_arrows://点击返回，提醒是否退出

                dialogManager(DIALOG_EXIT_APP).show();
                break;

        }
    }

    //页面暂停时关闭弹窗
    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here also runs the dismiss listener set in showWindow, so the dimmed window
        // alpha is restored when the activity pauses.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Public and reused by onRequestPermissionsResult after a grant.
     */
    public void callphone() {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call and no call permission is needed.
        Intent intent_call = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intent_call.setData(data);
        mContext.startActivity(intent_call);
        overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
    }

    /*
     * 6.0系统授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHOONE:
                // Reads only grantResults[0], so this code is expected to be used for a
                // single-permission request.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callphone();
                } else {
                    ToastUtils.showMessage(mContext, "授权未成功，如不授权程序将无法运行");
                }
                break;
        }
        // super runs for every request code, including ones this switch does not match.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    //百度地图定位

    //第一次获取经纬度周边城市数据
    private void initLocation() {

        // Configures a repeating high-accuracy fix with address details and starts the client. The
        // address parts are what MyLocationListener forwards to getLocationLifeData.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系

        // 30000 ms gives a fix about every 30 seconds, and each GPS or network fix sends a new
        // lookup request.
        int span = 30000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

        // Address details are needed because the listener sends province, city and district to the
        // lookup.
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

        option.setOpenGps(true);//可选，默认false,设置是否使用gps

        option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到

        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死

        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集

        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

        mLocationClient.setLocOption(option);

        // start() begins delivering fixes to the listener registered in onCreate.
        mLocationClient.start();

    }


    //获取定位生活圈商家
    private void getLocationLifeData(String province, String city, String district, double latitude, double longitude) {

        RequestParams params = new RequestParams("https://branch.shop-portal.example/api/Hi_Ajax_GetBranchByRegion.ashx");
        params.addBodyParameter("province", province);//省份
        params.addBodyParameter("city", city);//城市
        params.addBodyParameter("region", district);//区域
        // Coordinates are sent as String.valueOf text, e.g. 39.9 becomes "39.9".
        params.addBodyParameter("latitude", String.valueOf(latitude));//纬度
        params.addBodyParameter("longitude", String.valueOf(longitude));//经度
        // Success takes the first array element's SiteUrl, so a reply like
        // [{"SiteUrl":"u1"},{"SiteUrl":"u2"}] sets LIFEPOSITION to u1.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //解析json：获取附近商家站点地址
                try {
                    // An empty array, a non-array body or a missing SiteUrl throws JSONException.
                    // That exception is printed and leaves LIFEPOSITION as it was.
                    JSONArray jsonArray = new JSONArray(result);
                    JSONObject object = jsonArray.getJSONObject(0);
                    String lifeUrl = object.getString("SiteUrl");
                    LIFEPOSITION = lifeUrl;  //传递匹配附近商家最小距离数据

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures leave LIFEPOSITION unchanged; the next periodic fix sends a fresh
                // request.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else {
                    if (ex instanceof UnknownHostException) {      //网络没有连接

                    }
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
     * Non-static so it can write the activity's location fields and stop mLocationClient.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            //GPS定位结果
            if (location.getLocType() == BDLocation.TypeGpsLocation) {

                district = location.getDistrict();//获取当前区县
                province = location.getProvince();//获取当前省份
                city = location.getCity();//获取当前城市
                latitude = location.getLatitude();//获取当前纬度
                longitude = location.getLongitude();//获取当前经度

                getLocationLifeData(province, city, district, latitude, longitude);

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {//网络给我的定位结果

                district = location.getDistrict();//获取当前区县
                province = location.getProvince();//获取当前省份
                city = location.getCity();//获取当前城市
                latitude = location.getLatitude();//获取当前纬度
                longitude = location.getLongitude();//获取当前经度

                getLocationLifeData(province, city, district, latitude, longitude);

            } else if (!StringUtils.isEmpty(LIFEPOSITION)) {

                // Stopping here ends polling, so later moves no longer refresh LIFEPOSITION.
                mLocationClient.stop();

            } else {
                if (location.getLocType() == BDLocation.TypeCriteriaException) {

                }
            }


        }

    }


    //友盟分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK, which needs it to deliver callbacks for share
        // flows started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtil.e("_______________走到首页了");
    }

}
