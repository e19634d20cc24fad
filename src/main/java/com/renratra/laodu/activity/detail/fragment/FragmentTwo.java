/*
 * Shows one member's type-4 asset bills, 20 per page, in a pull-to-refresh list. Each
 * GetAssetInfoBillApi call posts one page request with the stored cookie and appends the returned
 * rows to the list that the adapter shares. Refresh, setType and load more change PageIndex and
 * query before they send a request. On success the reply is dropped if query has moved on; an
 * empty reply or an error steps PageIndex back so the same page is asked for again.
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

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.detail.adapter.TwoAdapters;
import com.renratra.laodu.activity.detail.info.ResulTwotInfos;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Calculating-assets bills ("GetAssetInfoBill" type 4) in a pull-to-refresh list: load more
 * appends the next page, refresh reloads the first.
 */
public class FragmentTwo extends BaseFragment {
    private Context mContext;
    XRecyclerView xrFragmentTwo;
    ProgressDialog progressDialog;
    private String myCookie;
    private TwoAdapters twoAdapters;
    /** TwoAdapters holds this same list, so it is changed only in place. */
    List<ResulTwotInfos.RowsBean> rowsBeanList = new ArrayList<>();
    /**
     * The page number sent with the next request, starting at 1. Load more raises it before
     * sending, and a failed or empty reply lowers it again.
     */
    private int PageIndex = 1;
    /**
     * Counts setType and refresh reloads; a response to a request sent before the latest one is
     * dropped.
     */
    private int query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_two, container, false);
        xrFragmentTwo = (XRecyclerView) fragmentView.findViewById(R.id.xr_fragmentTwo);
        mContext = getActivity();
        // The cookie is read once, when the view is built, and sent as the Cookie header of every
        // request.
        myCookie = new SharedPreferences(mContext, "userInfo").loadStringSharedPreference("cookie");
        xrFragmentTwo.setLayoutManager(new LinearLayoutManager(mContext));
        xrFragmentTwo.setLoadingMoreEnabled(true);
        xrFragmentTwo.setPullRefreshEnabled(true);
        twoAdapters = new TwoAdapters(rowsBeanList, mContext);
        xrFragmentTwo.setAdapter(twoAdapters);
        buildProgressDialog("加载中...");
        // First page, page 1, with the spinner dialog; later loads show no dialog.
        GetAssetInfoBillApi();
        xrFragmentTwo.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared in place and the adapter notified before the new
                        // request goes out, so the old rows vanish at once and no stale row is
                        // shown with the new ones.
                        PageIndex = 1;
                        rowsBeanList.clear();
                        twoAdapters.notifyDataSetChanged();
                        // Makes any reply still in flight for the old list stale, so it is not
                        // appended after the reset.
                        query++;
                        GetAssetInfoBillApi();
                        // Called straight after sending, so the pull spinner stops before the rows
                        // arrive.
                        xrFragmentTwo.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // PageIndex is raised before the request; if the reply has no rows or
                        // fails, the callback lowers it again.
                        PageIndex++;
                        GetAssetInfoBillApi();
                        xrFragmentTwo.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        return fragmentView;
    }

    /** Restarts from page 1 with an empty list. */
    public void setType(String index, String vuale) {
        PageIndex = 1;
        rowsBeanList.clear();
        twoAdapters.notifyDataSetChanged();
        query++;
        GetAssetInfoBillApi();
    }

    public void buildProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        // Touching outside the dialog does not close it; only the request callbacks do.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void GetAssetInfoBillApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "GetAssetInfoBill");
            js_request.put("token", "YOUR_API_TOKEN");
            // The page number and size go as strings; page 3 with size 20 asks for rows 41 to 60.
            js_request.put("pageIndex", "" + PageIndex);
            js_request.put("pageSize", "20");
            js_request.put("type", "4");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // The query count at send time is captured. For example, if page 2 is sent with query 0
        // and setType then raises query to 1, that page 2 reply is dropped.
        final int sent = query;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                // The dialog is closed before the staleness check, so it also closes for a dropped
                // reply.
                if (sent != query) return;
                ResulTwotInfos infos = new Gson().fromJson(result, ResulTwotInfos.class);
                if (infos != null && infos.getRows() != null) {
                    rowsBeanList.addAll(infos.getRows());
                } else if (PageIndex > 1) {
                    PageIndex--;
                }
                // Notifies even with no new rows, which also covers the list that a reset has just
                // cleared.
                twoAdapters.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                // Page 1 is never lowered, so PageIndex stays at least 1.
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
                // The library calls this after each outcome; cancelProgressDialog only dismisses a
                // showing dialog, so calling it again is harmless.
                cancelProgressDialog();
            }
        });
    }
}
