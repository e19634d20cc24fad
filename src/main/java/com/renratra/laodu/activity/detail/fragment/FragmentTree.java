/*
 * Shows a paged list of rows in a pull-to-refresh recycler view, posting JSON with action
 * GetAssetInfoBill and type "5" to MrbApi.URL. onCreateView inflates the layout, loads the saved
 * cookie, attaches a TreeAdapter over rowsBeanList and fetches page 1 behind a progress dialog.
 * Pull-to-refresh and setType empty the list, restart at page 1 and bump query. Load-more moves to
 * the next page. Accepted responses append to the shared list. treeAdapter is created in
 * onCreateView, so setType only works after it.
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
import com.renratra.laodu.activity.detail.adapter.TreeAdapter;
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

public class FragmentTree extends BaseFragment {
    @BindView(R.id.xr_fragmentTree)
    XRecyclerView xrFragmentTree;
    private Context mContext;
    private View fragmentView;
    private String index;
    private String vuale;
    /**
     * The adapter holds this same list, so rows are added or cleared in place and then the adapter
     * is notified.
     */
    private List<ResulTreeInfo.RowsBean> rowsBeanList = new ArrayList<>();
    private TreeAdapter treeAdapter;
    /**
     * Next page to request, starting at 1. setType and refresh set it back to 1, and a failed
     * request steps it back.
     */
    private int PageIndex = 1;
    /**
     * Counts setType and refresh reloads; a response to a request sent before the latest one is
     * dropped.
     */
    private int query;
    ResulTreeInfo resulTreeInfo;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    private String myCookie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_tree, container, false);
        ButterKnife.bind(this, fragmentView);

        mContext = getActivity();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        // The cookie is loaded once here and reused as the Cookie header on each request.
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        sharedPreferences = new SharedPreferences(mContext, "userInfo");

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrFragmentTree.setLayoutManager(layoutManager);
        xrFragmentTree.setLoadingMoreEnabled(true);
        xrFragmentTree.setPullRefreshEnabled(true);
        treeAdapter = new TreeAdapter(rowsBeanList, mContext);
        xrFragmentTree.setAdapter(treeAdapter);

        // The dialog shown here is hidden by whichever request callback runs.
        buildProgressDialog("加载中...");
        GetAssetInfoBillApi();
        xrFragmentTree.setRefreshProgressStyle(22);
        xrFragmentTree.setLoadingMoreProgressStyle(7);
        xrFragmentTree.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload is posted one second later on this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh reloads from the first page.
                        PageIndex = 1;
                        rowsBeanList.clear();
                        query++;
                        GetAssetInfoBillApi();
                        // Runs before the asynchronous response, so it redraws the emptied list.
                        // onSuccess notifies again with the new page.
                        treeAdapter.notifyDataSetChanged();
                        xrFragmentTree.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xrFragmentTree.loadMoreComplete();
                        // For example, after page 1, load-more requests page 2; if it fails,
                        // onError drops PageIndex back to 1, so the next attempt repeats page 2.
                        PageIndex = PageIndex + 1;
                        GetAssetInfoBillApi();
                        // The request has not answered yet, so the new rows arrive through
                        // onSuccess's notify.
                        treeAdapter.notifyDataSetChanged();
                        xrFragmentTree.loadMoreComplete();
                    }
                }, 1000);
            }
        });


        return fragmentView;
    }

    /**
     * Restarts the list: the values are kept, paging returns to 1, the list is cleared and
     * redrawn, and query is bumped so older pending pages are ignored.
     */
    public void setType(String index, String vuale) {
        this.index = index;
        this.vuale = vuale;
        this.PageIndex = 1;
        rowsBeanList.clear();
        treeAdapter.notifyDataSetChanged();
        query++;
        GetAssetInfoBillApi();//初始化
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the dialog so it does not outlive the fragment's view.
        cancelProgressDialog();
    }

    /**
     * Builds the dialog once and reuses it; each call sets the message and shows it.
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
     * Does nothing if the dialog was never built or is not showing, so repeated calls from
     * callbacks do no harm.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

   /**
    * Builds the request from the current PageIndex. A JSONException on one key is only printed, so
    * the other keys are still sent. pageIndex is numeric, pageSize and type are strings.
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
            js_request.put("type", "5");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Cookie
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // A refresh that moves query from 0 to 1 before an older response arrives makes that
        // response carry 0, so it is discarded.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Hiding happens before the stale check, so a discarded response still closes the
                // dialog.
                cancelProgressDialog();
                if (sent != query) return;
                resulTreeInfo = new Gson().fromJson(result, new TypeToken<ResulTreeInfo>() {
                }.getType());
                // Rows are appended after those already loaded, in the server's order.
                rowsBeanList.addAll(resulTreeInfo.getRows());
                treeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Reverses the load-more step so the failed page is requested again; PageIndex
                // stays at least 1.
                if (PageIndex > 1) PageIndex--;
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            // Runs after the other callbacks, so the dialog is hidden once more whatever the
            // outcome.
            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }
}
