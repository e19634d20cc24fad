/*
 * Shows a paged, pull-to-refresh list of GetAssetInfoBill records. onCreateView binds the views,
 * reads the saved cookie, attaches FiveAdapter to rowsBeanList and sends the first request.
 * Refresh, load-more and setType all call GetAssetInfoBillApi, which posts the current PageIndex
 * and appends the parsed rows on success. PageIndex and query are shared between the senders and
 * the callback: load-more advances the page, refresh and setType reset it and clear the list, and
 * an error steps it back. setType needs onCreateView to have run first, since it uses the adapter
 * created there.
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
import com.renratra.laodu.activity.detail.adapter.FiveAdapter;
import com.renratra.laodu.activity.detail.info.ResulTreeInfo;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentFive extends BaseFragment {
    @BindView(R.id.xr_fragmentTree)
    XRecyclerView xrFragmentTree;
    private String vuale;
    private String index;
    private View view;
    ProgressDialog progressDialog;
    private Context mContext;
    SharedPreferences sharedPreferences;
    private String myCookie;

    ResulTreeInfo resulTreeInfo;
    /**
     * The same list object FiveAdapter holds, so clear or addAll here, followed by
     * notifyDataSetChanged, is how the rows on screen change.
     */
    private List<ResulTreeInfo.RowsBean> rowsBeanList = new ArrayList<>();
    private FiveAdapter fiveAdapter;

    /**
     * One-based page sent as pageIndex; load-more adds 1, refresh and setType reset it to 1, and
     * onError undoes an advance that failed.
     */
    private int PageIndex = 1;
    /**
     * Counts setType and refresh reloads; a response to a request sent before the latest one is
     * dropped.
     */
    private int query;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_five, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // The cookie is read once per view creation and sent as the Cookie header on every
        // request.
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrFragmentTree.setLayoutManager(layoutManager);

        xrFragmentTree.setLoadingMoreEnabled(true);
        xrFragmentTree.setPullRefreshEnabled(true);
        fiveAdapter = new FiveAdapter(rowsBeanList, mContext);
        xrFragmentTree.setAdapter(fiveAdapter);
        // Shown before the first request; the request's callbacks dismiss it.
        buildProgressDialog("加载中...");
        GetAssetInfoBillApi();
        xrFragmentTree.setRefreshProgressStyle(22);//设置刷新样式
        xrFragmentTree.setLoadingMoreProgressStyle(7);//设置加载更多样式
        xrFragmentTree.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second later on the current thread's looper, not at once.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Refresh reloads from the first page.
                        PageIndex = 1;
                        rowsBeanList.clear();
                        // Bumping the counter makes responses to older requests still in flight be
                        // dropped. For example, a pending page-3 load-more sent with query 0 is
                        // ignored once refresh sets query to 1.
                        query++;
                        GetAssetInfoBillApi();
                        // This only shows the now-empty list; the new rows arrive later through
                        // onSuccess.
                        fiveAdapter.notifyDataSetChanged();
                        xrFragmentTree.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        xrFragmentTree.loadMoreComplete();
                        // The page advances before the request is built, so after page 1 the body
                        // asks for pageIndex 2.
                        PageIndex += 1;
                        GetAssetInfoBillApi();
                        fiveAdapter.notifyDataSetChanged();
                        xrFragmentTree.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        return view;
    }

    /**
     * The dialog is created once and reused, so later calls only change the message and show it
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
     * Does nothing when the dialog was never built or is already hidden, which lets every callback
     * and onDestroyView call it.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each put sits in its own try, so a JSONException only drops that one key and the request is
     * still sent.
     */
    private void GetAssetInfoBillApi() {
        RequestParams params = new RequestParams(MrbApi.URL);

        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "GetAssetInfoBill");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // pageIndex goes in as a number, while pageSize and type go in as strings.
            js_request.put("pageIndex", PageIndex);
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
        // Records the counter at send time; the callback compares it with the current value.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is dismissed before the staleness check, so even a dropped response
                // closes it.
                cancelProgressDialog();
                if (sent != query) return;
                resulTreeInfo = new Gson().fromJson(result, new TypeToken<ResulTreeInfo>() {
                }.getType());
                // Rows are appended, so each page adds to the pages loaded before it until a
                // refresh or setType clears the list.
                rowsBeanList.addAll(resulTreeInfo.getRows());
                fiveAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Undoes the advance of a failed load-more, so the next scroll asks for the same
                // page. For example, page 3 fails, PageIndex returns to 2, and the next load-more
                // requests 3 again. Page 1 is never lowered.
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
                // Dismisses the dialog once more at the end of the request, whatever the outcome.
                cancelProgressDialog();
            }
        });
    }

    /**
     * Resets to page 1 and shows the empty list at once, then bumps query so any response still in
     * flight is ignored before the new request goes out.
     */
    public void setType(String index, String vuale) {
        this.index = index;
        this.vuale = vuale;

        PageIndex = 1;
        rowsBeanList.clear();
        fiveAdapter.notifyDataSetChanged();
        query++;
        GetAssetInfoBillApi();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides a dialog still showing, so it does not stay on screen after the fragment's view is
        // gone.
        cancelProgressDialog();
    }
}
