/*
 * Shows a paged, pull-to-refresh list of GetPointDetails records. onCreateView binds the views,
 * reads the saved cookie, attaches FourAdapter to rowsBeanList and sends the first request.
 * Refresh, load-more and setType all funnel into GetAssetInfoBillApi, which posts the current page
 * and appends the parsed rows when they arrive. PageIndex and query are shared between those
 * callers and the response callback: load-more moves the page forward, refresh and setType reset
 * it and empty the list, and an error moves it back. setType needs onCreateView to have run,
 * because it uses the adapter built there.
 */
package com.renratra.laodu.activity.detail.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.renratra.laodu.activity.detail.adapter.FourAdapter;
import com.renratra.laodu.activity.detail.info.ResultFour;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentFour extends BaseFragment {
    private String index;
    private String vuale;

    @BindView(R.id.xr_fragmentFour)
    XRecyclerView xrFragmentFour;
    private View fragmentView;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    private Context mContext;
    private String myCookie;
    /**
     * One-based page number; load-more adds 1, refresh and setType set it to 1, and onError undoes
     * a failed advance.
     */
    private int PageIndex = 1;
    /**
     * Counts setType and refresh reloads; a response to a request sent before the latest one is
     * dropped.
     */
    private int query;
    ResultFour resultFour;
    private FourAdapter fourAdapter;
    /**
     * The list FourAdapter was built with, so changing it and notifying the adapter is how rows
     * appear or vanish.
     */
    private List<ResultFour.RowsBean> rowsBeanList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, so the container supplies layout
        // params while the fragment manager adds the view.
        fragmentView = inflater.inflate(R.layout.fragment_four, container, false);
        ButterKnife.bind(this, fragmentView);
        mContext = getActivity();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        // Read once when the view is created and sent as the Cookie header on every request.
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrFragmentFour.setLayoutManager(layoutManager);
        xrFragmentFour.setLoadingMoreEnabled(true);
        xrFragmentFour.setPullRefreshEnabled(true);
        fourAdapter = new FourAdapter(rowsBeanList, mContext);
        xrFragmentFour.setAdapter(fourAdapter);
        // Shown before the first request and dismissed by that request's callbacks.
        buildProgressDialog("加载中...");
        GetAssetInfoBillApi();
        xrFragmentFour.setRefreshProgressStyle(22);//设置刷新样式
        xrFragmentFour.setLoadingMoreProgressStyle(7);//设置加载更多样式
        xrFragmentFour.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload is posted to run one second later instead of immediately.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Refresh reloads from the first page.
                        PageIndex = 1;
                        rowsBeanList.clear();
                        // Raising the counter makes any older response still pending be dropped.
                        // For example, a load-more sent with query 0 that lands after refresh set
                        // query to 1 adds nothing.
                        query++;
                        GetAssetInfoBillApi();
                        // Shows the cleared list right away; the first-page rows come later
                        // through onSuccess.
                        fourAdapter.notifyDataSetChanged();
                        xrFragmentFour.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        xrFragmentFour.loadMoreComplete();
                        // Advanced before building the request, so the body carries the next page:
                        // after page 2 the request asks for "3".
                        PageIndex += 1;
                        GetAssetInfoBillApi();
                        fourAdapter.notifyDataSetChanged();
                        xrFragmentFour.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        return fragmentView;
    }

    /**
     * The dialog is built once and reused; repeat calls only replace the message and show it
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
     * Does nothing if the dialog is missing or already hidden, so every callback and onDestroyView
     * may call it.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Clears to page 1 and shows the empty list, then bumps query so responses still in flight are
     * ignored before fetching again.
     */
    public void setType(String index, String vuale) {
        this.index = index;
        this.vuale = vuale;
        PageIndex = 1;
        rowsBeanList.clear();
        fourAdapter.notifyDataSetChanged();
        query++;
        GetAssetInfoBillApi();
    }

    /**
     * Builds the JSON body from the current PageIndex and posts it with the saved cookie; each put
     * has its own try, so a failed key is only logged and the request still goes out.
     */
    private void GetAssetInfoBillApi() {
        RequestParams params = new RequestParams(MrbApi.URL);

        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "GetPointDetails");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Here pageIndex is sent as a string, so page 2 goes out as "2".
            js_request.put("pageIndex", PageIndex + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("pageSize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Records the counter at send time for comparison in onSuccess.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before the staleness check, so a dropped response still
                // closes it.
                cancelProgressDialog();
                if (sent != query) return;
                resultFour = new Gson().fromJson(result, new TypeToken<ResultFour>() {
                }.getType());
                // The parsed rows are appended to the rows already shown, so pages accumulate
                // until the next reset.
                rowsBeanList.addAll(resultFour.getRows());
                fourAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Undoes the advance of a failed load-more, so the same page is asked for again
                // next time. For example, page 4 fails, PageIndex goes back to 3, and the next
                // load-more requests 4. Page 1 stays at 1.
                if (PageIndex > 1) PageIndex--;
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // A last dismiss at the end of every request, whether it succeeded, failed or was
                // cancelled.
                cancelProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides a dialog still showing, so it does not remain on screen after the view is
        // destroyed.
        cancelProgressDialog();
    }
}
