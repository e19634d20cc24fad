/*
 * Builds a shop home screen: a two-column staggered RecyclerView of recommended products whose
 * header holds a district label, a search box, a city picker, a recommend link and an image
 * banner. onCreateView runs initView, which binds the header and starts a one-shot location
 * request, then shows a loading popup and fires two HTTP requests, one for the banner pictures and
 * one for product page 1. The first product response creates the adapter, attaches the header and
 * wires infinite scroll, which bumps PAGERINDEX and fetches further pages until the server's
 * totalPage is reached. Every click target opens WebSiteActivity2 with url, title and fresh
 * extras.
 */
package com.renratra.laodu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.CitySelectorActivity;
import com.renratra.laodu.activity.WebSiteActivity2;
import com.renratra.laodu.activity.webactivity.GlideImageLoader;
import com.renratra.laodu.adapter.ShopRecommendAdapter;
import com.renratra.laodu.bean.PictureBean;
import com.renratra.laodu.bean.ShopRecommendEntity;
import com.renratra.laodu.utils.JsonUtil;
import com.renratra.laodu.utils.StringUtils;
import com.renratra.laodu.widget.dialog.LoadingPopWindow;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商城
 */
public class ShopHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,OnBannerListener {
    private static final String TAG = "DEBUG";
    private Context context;
    private View view;
    private int index;
    private TextView tvLifeDistrict;
    private TextView title;
    private EditText edt_search;
    private ImageView iv_city,iv_search;

    //区,省,市

    public static String DISTRICT, CITY, PROVINCE;
    private RecyclerView mRecyclerView;
    /**
     * Static, so it is shared by every instance; holds the totalPage value from the latest product
     * response and stays 0 until one is parsed.
     */
    private static int TOTAL_COUNTER=0;
    /**
     * Page number of the newest request; starts at 1 and is incremented just before each further
     * page is fetched.
     */
    private int PAGERINDEX = 1;

    private ShopRecommendAdapter shopRecommendAdapter;
    private List<ShopRecommendEntity> byJson;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Header view built in initView; it only appears on screen once the first product page arrives
     * and the adapter is created with it as header.
     */
    private View inflate;
    private RelativeLayout rl_recommend;
    /**
     * Main-thread handler, used only to end the pull-to-refresh spinner after a delay.
     */
    private Handler mHandler = new Handler();

    private LoadingPopWindow loadingPop;

    /**
     * Banner entries, one map per picture with keys pic and link, in server order; set to null in
     * onDestroyView, which the banner callback checks before filling it.
     */
    private ArrayList<HashMap<String, String>> arrayList;

    private Banner viewPager;
    private LayoutInflater from;
    private LinearLayout mainlayout;
    private LocationClient mLocationClient = null;
    private RelativeLayout mylayout;
    /**
     * Created at field initialisation, before any view exists; its callback writes to the header
     * label, so it must not fire before initView has bound tvLifeDistrict.
     */
    private BDLocationListener myListener = new MyLocationListener();




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Inflating with a null root means the layout's root layout_ attributes are not applied
      // against the container.
      view= inflater.inflate(R.layout.fragment_shophome,null);
        context = this.getActivity();
        // Must run after view and context are set, because it uses view.findViewById and
        // LayoutInflater.from(context).
        initView();
        loadingPop = new LoadingPopWindow(context);
        // The popup is closed by getData's callbacks, in onSuccess or at the latest in onFinished.
        loadingPop.PopShow(view);
        initData();
        // Loads page 1; later pages come only from the adapter's load-more listener.
        getData(PAGERINDEX);
        return view;

    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent();
        switch (id) {

            case R.id.rl_recommend:

                // Opens the full product list with no filters; the same three extras are sent by
                // every launch of WebSiteActivity2 in this class.
                intent.putExtra("url", "https://shop.example/vshop/ProductList.aspx");
                intent.putExtra("title", "推荐商品");
                intent.putExtra("fresh","fresh");
                intent.setClass(context, WebSiteActivity2.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                break;

            case R.id.iv_search:

                String wd = edt_search.getText().toString();
                if(wd!=null) {
                    // The keyword is URI-encoded, e.g. tea cup becomes tea%20cup, while the city
                    // parameter is the header label text inserted by String.format as-is, which
                    // may be a district from location or a city chosen in CitySelectorActivity.
                    String url = String.format("https://shop.example/vshop/ProductList.aspx?keyWord=%s&city=%s", Uri.encode(wd), tvLifeDistrict.getText());
                    intent.putExtra("url", url);
                    intent.putExtra("title", "搜索");
                    intent.putExtra("fresh","fresh");
                    intent.setClass(context, WebSiteActivity2.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
                }
                break;

            case R.id.iv_city:
                intent.setClass(context, CitySelectorActivity.class);
                // Request code 1; onActivityResult does not check it and reacts to any RESULT_OK.
                startActivityForResult(intent, 1);
                break;

            // Clicks on edt_search also reach here, since it has this listener but no case of its
            // own, and do nothing.
            default:
                break;
        }

    }

    /**
     * 初始化定位
     */
    private void initLocation(){
        // Called once from initView after the listener is registered; with scan span 0 and the
        // listener stopping the client after a good fix, one location result is normally all that
        // is used.
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
       );//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
        int span=0;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

        mLocationClient.setLocOption(option);
        // Starting after setLocOption makes the first request use these options.
        mLocationClient.start();
    }

    //初始化view
    private void initView(){

        // Created here, before initData's callback appends to it.
        arrayList = new ArrayList<>();
        from = LayoutInflater.from(context);
        // The header is inflated separately with a null root, so all header widgets are looked up
        // on it rather than on the fragment view.
        inflate = from.inflate(R.layout.shophome_head, null);
        tvLifeDistrict = (TextView) inflate.findViewById(R.id.tv_life_district);
        rl_recommend = (RelativeLayout) inflate.findViewById(R.id.rl_recommend);
        viewPager = (Banner) inflate.findViewById(R.id.view_pager);
        title = (TextView) inflate.findViewById(R.id.title);
        mainlayout = (LinearLayout) inflate.findViewById(R.id.mainlayout1);
        mylayout = (RelativeLayout) inflate.findViewById(R.id.mylayout);
        iv_city = (ImageView) inflate.findViewById(R.id.iv_city);
        iv_search = (ImageView) inflate.findViewById(R.id.iv_search);
        edt_search = (EditText) inflate.findViewById(R.id.edt_search);
        rl_recommend.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_city.setOnClickListener(this);
        edt_search.setOnClickListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Client creation, listener registration and initLocation must stay in this order so the
        // listener exists before the client starts.
        mLocationClient = new LocationClient(context);     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        initLocation();
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setDistanceToTriggerSync(200);
        mSwipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

        //使用这个方法可以改善RecyclerView的性能，当知道adapter的内容不会改变RecyclerView大小的时候
        mRecyclerView.setHasFixedSize(true);

        //瀑布流
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Two columns laid out vertically; item heights may differ per column.
        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);

    }

    //地址
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            // Assumes data is non-null whenever the result is RESULT_OK; the returned CITY text
            // replaces the header label and is then used as the search city.
            String city = data.getStringExtra("CITY");

            tvLifeDistrict.setText(city);
        }

    }

    private void  initData(){
        // Banner request with fixed query parameters; answered asynchronously on the callback
        // below.
        RequestParams  params=new RequestParams("https://shop.example/api/AppHandler.ashx?action=getbanner&platform=2&type=0");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                // arrayList is null once onDestroyView has run; the answer then has no banner to fill.
                if (result!=null && arrayList!=null){
                    // Expects the body to be a JSON array of PictureBean objects.
                    List<PictureBean> list=new Gson().fromJson(result,new TypeToken<List<PictureBean>>() {}.getType());

                    for (PictureBean pictureBean : list) {
                        HashMap<String ,String >map=new HashMap<>();
                        // Only pic and link are stored, so the title lookup in OnBannerClick
                        // always gets null.
                        map.put("pic",pictureBean.getImgurl());
                        map.put("link",pictureBean.getLink());
                        arrayList.add(map);
                    }

                    // AD holds picture URLs in the same order as arrayList, so a banner position
                    // indexes both; e.g. three pictures give AD of length 3 and positions 0 to 2.
                    AD=new String[arrayList.size()];
                    for (int i = 0; i < arrayList.size(); i++) {
                        AD[i]=arrayList.get(i).get("pic");
                    }
                    // An empty list hides the banner area; initAutoScrollViewPager also skips an
                    // empty list, so nothing is started.
                    if (arrayList.size()==0){
                        mylayout.setVisibility(View.GONE);
                    }
                    initAutoScrollViewPager();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // As with no pictures, the banner area is hidden.
                mylayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A pull does not reload any data; it only ends the spinner 2000 ms later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter makes the next product response after view recreation build a fresh
        // adapter around the new header.
        shopRecommendAdapter = null;

        if (arrayList != null) {
            arrayList = null;
        }

        if (mLocationClient != null) {
            // Stops location updates so the listener does not write to a destroyed header.
            mLocationClient.stop();
        }
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    public void  getData(int i){
        // Ten products per page; e.g. i = 2 requests page=2.
        String url=String.format("https://shop.example/api/apphandler.ashx?action=getRecommendProducts&size=10&page=%d",i);
        RequestParams params=new RequestParams(url);
        // Adds wd=xUtils to the query string alongside the formatted parameters.
        params.addQueryStringParameter("wd", "xUtils");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                if (loadingPop.IsShow()) {
                    loadingPop.PopClose();

                }

                if (result!=null){
                    try {
                        JSONObject object = new JSONObject(result);
                        // If totalPage is missing or not a number, the exception is caught and
                        // TOTAL_COUNTER keeps its previous value, while the items are still parsed
                        // below.
                        int totalPage = object.getInt("totalPage");
                        TOTAL_COUNTER=totalPage;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (shopRecommendAdapter != null) {
                        // Later pages are appended with load-more left enabled for the next
                        // scroll.
                        shopRecommendAdapter.notifyDataChangedAfterLoadMore(JsonUtil.getRecommendByJson(result), true);
                    } else {
                        // First response only: this branch builds the adapter and runs setAdapter,
                        // once per adapter instance.
                        byJson = JsonUtil.getRecommendByJson(result);
                        shopRecommendAdapter = new ShopRecommendAdapter(R.layout.shophome_item, byJson, context);

                        shopRecommendAdapter.addHeaderView(inflate);
                        shopRecommendAdapter.openLoadMore(PAGERINDEX, true);

                        shopRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                            @Override
                            public void onLoadMoreRequested() {
                                // Posting defers the page check to a later UI-thread message
                                // instead of running it inside the adapter's own callback.
                                mRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        // E.g. totalPage 3: pages 1, 2 and 3 load, then PAGERINDEX
                                        // 3 >= 3 adds the footer and turns load-more off; if
                                        // totalPage was never read, 1 >= 0 ends paging at once.
                                        if (PAGERINDEX >= TOTAL_COUNTER) {
                                            //数据全部加载完毕
                                            shopRecommendAdapter.addFooterView(getFooterView());

                                                /*以RecyclerView默认提供的加载更多样式来显示
                                                 * @param isLoadEnable 设为true代表不是数据全部加载完毕 。到最后一页是设置false 则显示已经全部加载完毕
                                                 */
                                            shopRecommendAdapter.notifyDataChangedAfterLoadMore(false);
                                        } else {
                                            // Pre-increment keeps PAGERINDEX equal to the page
                                            // requested; it is not rolled back on error, so a
                                            // failed page is not requested again.
                                            getData(++PAGERINDEX);
                                        }
                                    }
                                });
                            }

                            @NonNull
                            private View getFooterView() {
                                return from.inflate(R.layout.footerview,null);
                            }
                        });

                        shopRecommendAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Clicks at positions past the last product are ignored.
                                if (position <= shopRecommendAdapter.getData().size() - 1) {
                                    ShopRecommendEntity item = shopRecommendAdapter.getItem(position);
                                    String link = item.getLink();
                                    Intent intent = new Intent();
                                    // The item link is appended to the shop base path.
                                    intent.putExtra("url", "https://shop.example/vshop/" + link);
                                    intent.putExtra("title", "商品详情");
                                    intent.putExtra("fresh","fresh");
                                    intent.setClass(context, WebSiteActivity2.class);
                                    context.startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.rifht_in,R.anim.fade_in);

                                }
                            }
                        });
                        mRecyclerView.setAdapter(shopRecommendAdapter);
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed page ends the loading row, and the user is told.
                if (shopRecommendAdapter != null) {
                    // Turns off load-more after a failed request, so further pages are not
                    // requested.
                    shopRecommendAdapter.notifyDataChangedAfterLoadMore(false);
                }
                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the popup also closes when the request
                // fails.
                if (loadingPop.IsShow()) {
                    loadingPop.PopClose();
                }
            }
        });
    }

    private void initAutoScrollViewPager(){

        if (arrayList!=null&&arrayList.size()!=0){
            // Arrays.asList gives a fixed-size view of AD; copying it into a new ArrayList
            // produces a separate list for the banner.
            List<String> list = Arrays.asList(AD);

            images= new ArrayList<>(list);
            //轮播

            viewPager.setImages(images).setImageLoader(new GlideImageLoader()).
                    setOnBannerListener(this).setIndicatorGravity(BannerConfig.RIGHT).start();
        }

    }

    /**
     * Static, so shared across instances and replaced by each call to initAutoScrollViewPager.
     */
    public static List<?> images = new ArrayList();

    String[] AD;

    @Override
    public void OnBannerClick(int position) {
        LogUtil.e(arrayList.get(0).get("pic"));
        // The position indexes arrayList directly, relying on images having been built from it in
        // the same order.
        String path = arrayList.get(position).get("link");
        String title = arrayList.get(position).get("title");
        // Pictures without a link open nothing.
        if (!StringUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra("url", path);
            intent.putExtra("title", title);
            intent.putExtra("fresh", "fresh");
            intent.setClass(getActivity(), WebSiteActivity2.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.rifht_in, R.anim.fade_in);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Autoplay is stopped on pause and restarted on resume so the banner only rotates while
        // the fragment is in the foreground.
        viewPager.stopAutoPlay();

    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.startAutoPlay();

    }



    //自定义间隔
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int sapce;

        public SpaceItemDecoration(int sapce) {
            this.sapce = sapce;
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every child except the one at adapter position 0 gets a right offset of sapce
            // pixels; e.g. sapce 10 leaves 10 px to the right of each later item.
            if (parent.getChildPosition(view) != 0)
                outRect.right = sapce;
        }


    }
    //定位
    public class  MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {


            // Only GPS or network fixes update the label; other result types, apart from the
            // criteria error below, are ignored and leave the client running.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // The header shows the district. CITY receives the city and DISTRICT the
                // district.
                String city = location.getCity();
                String province = location.getProvince();
                String district = location.getDistrict();

                tvLifeDistrict.setText(district);
                DISTRICT = district;
                PROVINCE = province;
                CITY = city;
                // Stopping here keeps later fixes from overwriting a city picked by the user.
                mLocationClient.stop();              //获取一次定位，就调用stop();

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {

                Toast.makeText(context,"定位失败",Toast.LENGTH_SHORT).show();
                // Only the label gets the fallback text; DISTRICT, CITY and PROVINCE keep whatever
                // they held before.
                tvLifeDistrict.setText("广州市" );


            }
        }
    }



}
