/*
 * Shows a paged list of rows in a pull-to-refresh recycler view, fetched by a JSON POST to
 * MrbApi.URL with action GetAssetInfoBill and type "2". onCreateView binds the view, reads the
 * saved cookie, attaches an adapter over rowsBeanList and requests the first page behind a
 * progress dialog. Refresh and setType clear the list, reset PageIndex to 1 and bump query.
 * Load-more advances PageIndex. Each accepted response appends its rows to the same list and
 * notifies the adapter. setType relies on sixAdapter, so it must come after onCreateView.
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
import com.renratra.laodu.activity.detail.adapter.SixAdapter;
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

public class FragmentSix extends BaseFragment {
    @BindView(R.id.xr_fragmentTree)
    XRecyclerView xrFragmentTree;
    private Context mContext;
    private View view;
    private String index;
    private String vuale;
    /**
     * The adapter reads this list directly, so rows are changed here and then the adapter is
     * notified, never replaced.
     */
    private List<ResulTreeInfo.RowsBean> rowsBeanList = new ArrayList<>();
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
    SixAdapter sixAdapter;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    private String myCookie;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_six, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        // The cookie is read once per view creation and sent as the Cookie header on every request
        // from this fragment.
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrFragmentTree.setLayoutManager(layoutManager);
        xrFragmentTree.setLoadingMoreEnabled(true);
        xrFragmentTree.setPullRefreshEnabled(true);
        sixAdapter = new SixAdapter(rowsBeanList, mContext);
        xrFragmentTree.setAdapter(sixAdapter);
        // The first request is made right after the dialog is shown; the request callbacks hide
        // it.
        buildProgressDialog("加载中...");
        GetAssetInfoBillApi();
        xrFragmentTree.setRefreshProgressStyle(22);
        xrFragmentTree.setLoadingMoreProgressStyle(7);
        xrFragmentTree.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The reload runs one second later on this thread's looper, not inside the refresh
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh reloads from the first page.
                        PageIndex = 1;
                        rowsBeanList.clear();
                        query++;
                        GetAssetInfoBillApi();
                        // The request is asynchronous, so this notify sees the emptied list.
                        // onSuccess notifies again when the page arrives.
                        sixAdapter.notifyDataSetChanged();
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
                        // For example, after page 1, load-more asks for page 2; if that fails,
                        // onError steps back to 1, so the next load-more asks for 2 again.
                        PageIndex = PageIndex + 1;
                        GetAssetInfoBillApi();
                        // This runs before the asynchronous response, so the rows appear only when
                        // onSuccess notifies.
                        sixAdapter.notifyDataSetChanged();
                        xrFragmentTree.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        return view;
    }
    /**
     * One dialog is built lazily and reused; later calls only change its message and show it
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
     * Does nothing when no dialog was built or it is already hidden, so every callback and
     * onDestroyView can call it.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Builds the request from the current PageIndex. Each put has its own try, so one failing key
     * still leaves the others in the body. pageIndex goes as a number, pageSize and type as
     * strings.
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
            js_request.put("pageIndex",PageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("pageSize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("type", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Snapshot of the reload count. If a refresh moves query from 0 to 1 while a page-2
        // request is pending, that response carries 0 and is dropped instead of being appended to
        // the fresh list.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog is hidden before the stale check, so even a dropped response clears
                // it.
                cancelProgressDialog();
                if (sent != query) return;
                resulTreeInfo = new Gson().fromJson(result, new TypeToken<ResulTreeInfo>() {
                }.getType());
                // New rows go after the existing ones in the order the server returned them.
                rowsBeanList.addAll(resulTreeInfo.getRows());
                sixAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Undoes the load-more increment so the same page is asked for next time; page 1
                // is never stepped below.
                if (PageIndex > 1) PageIndex--;
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            // Nothing is needed here, because each other callback already hides the dialog.
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Switches the list: the stored values are kept, paging restarts at 1, the list is emptied and
     * redrawn, and query is bumped so earlier in-flight pages are ignored.
     */
    public void setType(String index, String vuale) {
        this.index = index;
        this.vuale = vuale;
        this.PageIndex = 1;
        rowsBeanList.clear();
        sixAdapter.notifyDataSetChanged();
        query++;

        GetAssetInfoBillApi();
    }

    /**
     * The dialog is dismissed so it does not stay on screen after the fragment's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelProgressDialog();
    }
}
