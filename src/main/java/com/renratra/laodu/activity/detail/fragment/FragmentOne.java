/*
 * Fetches pages of "GetAssetInfoBill" records and shows them in a list with pull-to-refresh and
 * load more. onCreateView binds the view, reads the saved cookie, builds OneAdapter over
 * rowsBeanList and sends the first request. Refresh, load more and setType all change PageIndex,
 * and refresh and setType also bump query, before each calls GetAssetInfoBillApi. That method
 * posts a JSON body, and its asynchronous callback appends the parsed rows. setType uses the
 * adapter built in onCreateView, so it must not be called before that.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.detail.adapter.OneAdapter;
import com.renratra.laodu.activity.detail.info.ResultInfo;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Shows "GetAssetInfoBill" rows in a pull-to-refresh list. Rows build up in rowsBeanList, and
 * setType and refresh empty it.
 */
public class FragmentOne extends BaseFragment {
    /**
     * Set to the host activity in onCreateView; used for the dialog, the preferences and the
     * toasts.
     */
    private Context mContext;
    @BindView(R.id.xr_fragmentOne)
    XRecyclerView xrFragmentOne;
    private View fragmentView;
    private String vuale;
    private String index;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreateView from the "userInfo" preferences under "cookie" and sent as the
     * Cookie header of every request.
     */
    private String myCookie;
    private ResultInfo resultInfo;
    private OneAdapter oneAdapter;
    /**
     * OneAdapter is built over this list, and the code changes it only in place with clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    List<ResultInfo.RowsBean> rowsBeanList=new ArrayList<>();
    /**
     * 1-based page number sent as pageIndex. Load more raises it before requesting, and a failed
     * request lowers it again, never below 1.
     */
    private int PageIndex=1;
    /**
     * Counts setType and refresh reloads; a response to a request sent before the latest one is
     * dropped.
     */
    private int query;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_one, container,false);
        ButterKnife.bind(this,fragmentView);
        mContext= getActivity();
        sharedPreferences=new SharedPreferences(mContext,"userInfo");
        myCookie=sharedPreferences.loadStringSharedPreference("cookie");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager. VERTICAL);//设置为垂直布局，这也是默认的
        xrFragmentOne.setLayoutManager(layoutManager);
        xrFragmentOne.setLoadingMoreEnabled(true);
        xrFragmentOne.setPullRefreshEnabled(true);
        oneAdapter=new OneAdapter(rowsBeanList,mContext);
        xrFragmentOne.setAdapter(oneAdapter);
        // The spinner is shown before the first request; every callback path dismisses it.
        buildProgressDialog("加载中...");
        GetAssetInfoBillApi();
        xrFragmentOne.setRefreshProgressStyle(22);
        xrFragmentOne.setLoadingMoreProgressStyle(7);
        xrFragmentOne.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload waits one second on the looper of the thread that called onRefresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh reloads from the first page.
                        PageIndex = 1;
                        rowsBeanList.clear();
                        query++;
                        GetAssetInfoBillApi();
                        // Notifying right after clearing shows an empty list until the response
                        // arrives; refreshComplete also runs then, not when the data lands.
                        oneAdapter.notifyDataSetChanged();
                        xrFragmentOne.refreshComplete();
                    }
                },1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrFragmentOne.loadMoreComplete();
                        // Load more does not bump query, so its response is kept unless a reload
                        // starts first. For example, from page 1 it sends pageIndex "2"; if that
                        // fails, PageIndex drops back to 1, so the next load more asks for 2
                        // again.
                        PageIndex++;
                        GetAssetInfoBillApi();
                        oneAdapter.notifyDataSetChanged();
                        xrFragmentOne.loadMoreComplete();
                    }
                },1000);
            }
        });
        return fragmentView;
    }
    /**
     * Resets paging and empties the list. It bumps query so that a response still pending for the
     * old request is ignored, then asks for page 1.
     */
    public void setType(String index, String vuale) {
        this.index = index;
        this.vuale = vuale;
        PageIndex=1;
        rowsBeanList.clear();
        oneAdapter.notifyDataSetChanged();
        query++;
        GetAssetInfoBillApi();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the spinner so it does not stay up after the fragment's view is gone.
        cancelProgressDialog();
    }
    /**
     * Creates one dialog on first use and reuses it; each call replaces the message and shows it
     * again.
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
     * Calling it again when the dialog is hidden does nothing, so each callback can call it.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
    private void GetAssetInfoBillApi() {
        // 创建请求对象
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        // Each key is put in its own try, so a JSONException on one key is printed and the others
        // are still added. All values go out as strings.
        try {
            js_request.put("action", "GetAssetInfoBill");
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
            js_request.put("pageSize","20");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            js_request.put("type", "3");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Captures the counter at send time. For example, if setType moves query from 0 to 1 while
        // this request is pending, its response carries sent 0 and is dropped.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The spinner is dismissed before the stale check, so a dropped response still
                // hides it.
                cancelProgressDialog();
                if (sent != query) return;
                try {
                    // Malformed JSON, or a null rows field hitting addAll, is caught here. The
                    // list then keeps the rows it already had, and the page steps back so that
                    // load more asks for it again.
                    resultInfo= new Gson().fromJson(result, new TypeToken<ResultInfo>() {}.getType());
                    rowsBeanList.addAll(resultInfo.getRows());
                    oneAdapter.notifyDataSetChanged();
                    LogUtil.e("oneInfoList`````````````````"+new Gson().toJson(resultInfo.getRows()));
                } catch (Exception e) {
                    e.printStackTrace();
                    if (PageIndex > 1) PageIndex--;
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Steps the page back so that the next load more asks for the same page again;
                // page 1 stays at 1.
                if (PageIndex > 1) PageIndex--;
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cancelProgressDialog();
                // A cancelled request leaves PageIndex and the list unchanged.
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // xUtils calls this after the outcome callback; it dismisses the dialog again if
                // that callback left it showing.
                cancelProgressDialog();
            }
        });
    }

}
