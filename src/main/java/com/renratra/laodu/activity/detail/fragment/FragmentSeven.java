/*
 * Fetches pages of "MrbCalcForce" rows and appends them to a list with pull-to-refresh and load
 * more. onCreateView binds the views, reads the saved cookie, builds SevenAdapter over
 * rowsBeanList and sends the first request. Refresh, load more and setType adjust PageIndex, and
 * refresh and setType also bump query, before each calls MrbCalcForceApi. That method posts a JSON
 * body, and its callback adds the parsed rows. setType uses the adapter built in onCreateView, so
 * it must be called after that.
 */
package com.renratra.laodu.activity.detail.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.detail.adapter.SevenAdapter;
import com.renratra.laodu.activity.detail.info.ResulTwotInfo;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentSeven extends BaseFragment {
    private Context mContext;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_6)
    TextView tv6;
    @BindView(R.id.xr_fragmentSeven)
    XRecyclerView xrFragmentTeven;
    private View fragmentView;
    private String vuale;
    private String index;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Read once from the "userInfo" preferences under "cookie"; sent as the Cookie header of each
     * request.
     */
    private String myCookie;
    ResulTwotInfo resulTwotInfo;
    private SevenAdapter sevenAdapter;
    /**
     * 1-based page number sent as pageIndex. Load more raises it, and onError lowers it again,
     * never below 1.
     */
    private int PageIndex=1;
    /**
     * Counts setType and refresh reloads; a response to a request sent before the latest one is
     * dropped.
     */
    private int query;
    /**
     * SevenAdapter is built over this list; it is changed only in place, with clear and addAll
     * followed by notifyDataSetChanged.
     */
    private List<ResulTwotInfo.RowsBean> rowsBeanList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_seven, container,false);
        ButterKnife.bind(this,fragmentView);
        mContext= getActivity();
        sharedPreferences=new SharedPreferences(mContext,"userInfo");
        myCookie=sharedPreferences.loadStringSharedPreference("cookie");
        sharedPreferences=new SharedPreferences(mContext,"userInfo");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager. VERTICAL);//设置为垂直布局，这也是默认的
        xrFragmentTeven.setLayoutManager(layoutManager);
        xrFragmentTeven.setLoadingMoreEnabled(true);
        xrFragmentTeven.setPullRefreshEnabled(true);
        sevenAdapter=new SevenAdapter(rowsBeanList,mContext);
        xrFragmentTeven.setAdapter(sevenAdapter);
        buildProgressDialog("加载中...");
        MrbCalcForceApi();
        xrFragmentTeven.setRefreshProgressStyle(22);
        xrFragmentTeven.setLoadingMoreProgressStyle(7);
        xrFragmentTeven.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second later on the looper of the thread that called
                // onRefresh. The list is emptied and notified before the response arrives, so it
                // shows empty until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageIndex = 1;
                        rowsBeanList.clear();
                        query++;
                        MrbCalcForceApi();
                        sevenAdapter.notifyDataSetChanged();
                        xrFragmentTeven.refreshComplete();
                    }
                },1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrFragmentTeven.loadMoreComplete();
                        // Load more leaves query alone, so its response is kept unless a reload
                        // starts first; from page 2 it requests pageIndex "3".
                        PageIndex++;
                        MrbCalcForceApi();
                        sevenAdapter.notifyDataSetChanged();
                        xrFragmentTeven.loadMoreComplete();
                    }
                },1000);
            }
        });
        return fragmentView;
    }
    /**
     * Sends action, token, pageIndex and pageSize "20" as a JSON body with the cookie header.
     * Unlike GetAssetInfoBillApi, it sends no type key.
     */
    private void MrbCalcForceApi() {
        // 创建请求对象
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "MrbCalcForce");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            js_request.put("pageIndex", "" + PageIndex);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            js_request.put("pageSize", "20");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Captures the counter at send time; if a reload moves query from 2 to 3 while this is
        // pending, the response, still carrying 2, is dropped.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The spinner is dismissed before the stale check, so even a dropped response
                // hides it.
                cancelProgressDialog();
                if (sent != query) return;
                // Parsing here is not wrapped in a try, so malformed JSON or null rows throw out
                // of onSuccess.
                resulTwotInfo= new Gson().fromJson(result, new TypeToken<ResulTwotInfo>() {}.getType());
                // Rows are appended to those already shown; setType and refresh clear the list.
                rowsBeanList.addAll(resulTwotInfo.getRows());
                sevenAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Steps the page back so that the next load more requests the same page again.
                if (PageIndex > 1) PageIndex--;
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request leaves PageIndex and the list as they were.
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    /**
     * Bumps query so that a response still pending for the old request is ignored, then asks again
     * for page 1 with an empty list.
     */
    public void setType(String index, String vuale) {
        this.index = index;
        this.vuale = vuale;
        PageIndex=1;
        rowsBeanList.clear();
        sevenAdapter.notifyDataSetChanged();
        query++;
        MrbCalcForceApi();
    }
    /**
     * One dialog is created on first use and reused; each call sets the message and shows it.
     */
    public void buildProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Dismisses only when showing, so the repeated calls from the callbacks do nothing once it is
     * hidden.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    /**
     * Hides the spinner so it does not remain after the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelProgressDialog();
    }
}
