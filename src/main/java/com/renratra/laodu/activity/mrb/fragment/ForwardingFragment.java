/*
 * Shows asset figures returned by the GetAssetInfo action and drives the transfer,
 * exchange-account and verification-code requests behind its buttons. Every request is a JSON POST
 * to MrbApi.URL carrying an action name, a token and the saved cookie. Each callback either fills
 * the bound TextViews or opens the next dialog. onCreateView binds the views and starts the first
 * fetches. onClick records the chosen flow in type and AssetType, an input dialog copies the
 * entered values into fields, and ConfirmDialog reads those fields to pick the request to send.
 * One ProgressDialog is shown before most requests and hidden from their callbacks.
 */
package com.renratra.laodu.activity.mrb.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.detail.EvenTabUtil;
import com.renratra.laodu.activity.detail.activity.DetailActivity;
import com.renratra.laodu.activity.mrb.widget.ConfirmDialog;
import com.renratra.laodu.activity.mrb.widget.SynAccountDialog;
import com.renratra.laodu.activity.mrb.widget.TransferIntoAssetsDialog;
import com.renratra.laodu.activity.mrb.widget.TransferOfAssetsDialog;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ForwardingFragment extends BaseFragment {
    @BindView(R.id.iv_mrb_sislvery)
    ImageView ivMrbSislvery;
    @BindView(R.id.tv_TitleProportion)
    TextView tvTitleProportion;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.iv_ValueAddedArea_total)
    ImageView ivValueAddedAreaTotal;
    @BindView(R.id.tv_ValueAddedArea_total_1)
    TextView tvValueAddedAreaTotal1;
    @BindView(R.id.tv_TotalAreaOfAppreciation)
    TextView tvTotalAreaOfAppreciation;
    @BindView(R.id.tv_FrozenAssets)
    TextView tvFrozenAssets;
    @BindView(R.id.ll_ReleaseOfAssets_1)
    LinearLayout llReleaseOfAssets1;
    @BindView(R.id.iv_ReleaseAssetForwardingDetails)
    ImageView ivReleaseAssetForwardingDetails;
    @BindView(R.id.btn_ReleaseTheAssetTransfer)
    Button btnReleaseTheAssetTransfer;
    @BindView(R.id.tv_ReleaseTheAssetTransferRatio)
    TextView tvReleaseTheAssetTransferRatio;
    @BindView(R.id.tv_NumberOfAssetsReleased)
    TextView tvNumberOfAssetsReleased;
    @BindView(R.id.ll_ReleaseOfAssets_2)
    LinearLayout llReleaseOfAssets2;
    @BindView(R.id.ll_ReleaseDetails)
    LinearLayout llReleaseDetails;
    @BindView(R.id.tv_CalculateTheNumberOfAssets)
    TextView tvCalculateTheNumberOfAssets;
    @BindView(R.id.iv_CalculateTheStrengthOfTheAssetsInDetail)
    ImageView ivCalculateTheStrengthOfTheAssetsInDetail;
    @BindView(R.id.btn_TransferOfCalculatingAssets)
    Button btnTransferOfCalculatingAssets;
    @BindView(R.id.ll_suanlizichan)
    LinearLayout llSuanlizichan;
    @BindView(R.id.tv_CalculateTheTransferRatioOfAssets)
    TextView tvCalculateTheTransferRatioOfAssets;
    @BindView(R.id.rl_CalculateTheStrengthOfTheAssetsInDetail)
    RelativeLayout rlCalculateTheStrengthOfTheAssetsInDetail;
    @BindView(R.id.tv_AmountOfTransferredAssets)
    TextView tvAmountOfTransferredAssets;
    @BindView(R.id.iv_DetailsOfTransferredAssets)
    ImageView ivDetailsOfTransferredAssets;
    @BindView(R.id.btn_TransferIntoAssets)
    Button btnTransferIntoAssets;
    @BindView(R.id.ll_zhuanruzichan)
    LinearLayout llZhuanruzichan;
    @BindView(R.id.tv_TransferToAssetTransferRatio)
    TextView tvTransferToAssetTransferRatio;
    @BindView(R.id.rl_DetailsOfTransferredAssets)
    RelativeLayout rlDetailsOfTransferredAssets;
    @BindView(R.id.iv_zhuansongzichan)
    ImageView ivZhuansongzichan;
    @BindView(R.id.tv_zhuansongzichan)
    TextView tvZhuansongzichan;
    @BindView(R.id.tv_NumberOfTransferredAssets)
    TextView tvNumberOfTransferredAssets;
    @BindView(R.id.iv_ForwardingAssetsDetails)
    ImageView ivForwardingAssetsDetails;
    @BindView(R.id.btn_TransferOfAssets)
    Button btnTransferOfAssets;
    @BindView(R.id.rl_ForwardingAssetsDetails)
    RelativeLayout rlForwardingAssetsDetails;
    @BindView(R.id.iv_chuangyejijin)
    ImageView ivChuangyejijin;
    @BindView(R.id.tv_chuangyejijin)
    TextView tvChuangyejijin;
    @BindView(R.id.tv_NumberOfVentureFunds)
    TextView tvNumberOfVentureFunds;
    @BindView(R.id.iv_VentureCapitalDetails)
    ImageView ivVentureCapitalDetails;
    @BindView(R.id.iv_gouwuzijin)
    ImageView ivGouwuzijin;
    @BindView(R.id.tv_gouwuzijin)
    TextView tvGouwuzijin;
    @BindView(R.id.tv_ShoppingCapital)
    TextView tvShoppingCapital;
    @BindView(R.id.iv_ShoppingFundingDetails)
    ImageView ivShoppingFundingDetails;
    @BindView(R.id.xr_efreshView)
    XRefreshView xrEfreshView;
    private Context mContext;
    private View view;
    /**
     * Selects the branch in ConfirmDialog. onClick sets it to "TransferIntoAssetsDialog" or
     * "TransferOfAssetsDialog"; while it is still empty, confirming matches no branch and sends
     * nothing.
     */
    private String type = "";
    /**
     * Sent unchanged in TransferIntoAssetsApi, and also chooses which balance
     * TransferIntoAssetsDialog displays. The three transfer buttons set it to "3", "4" or "5";
     * btnTransferOfAssets leaves it as it was.
     */
    private String AssetType = "3";
    /**
     * Created lazily and reused by buildProgressDialog, so overlapping requests share one spinner
     * and the first callback to dismiss it hides it for all of them.
     */
    private ProgressDialog progressDialog;
    /**
     * Read once in onCreateView from the userInfo preferences and sent as the Cookie header of
     * every request. A cookie saved later is not seen until the view is created again.
     */
    private String myCookie;
    SharedPreferences sharedPreferences;
    /**
     * snyPayValidateCode and snyPayPassword are copied from the SynAccountDialog inputs just
     * before RegisterAccountApi reads them.
     */
    private String snyPayValidateCode;
    private String snyPayPassword;
    /**
     * zzMoneny and zzPayPassWord carry the inputs of TransferIntoAssetsDialog() through
     * ConfirmDialog to TransferIntoAssetsApi.
     */
    String zzMoneny;
    String zzPayPassWord;
    /**
     * zsName, zsMoneny and zsPayPassWord are filled from the three inputs of
     * TransferOfAssetsDialog() and read by TransferOfAssetsApi.
     */
    private String zsName;
    private String zsMoneny;
    private String zsPayPassWord;
    /**
     * A field rather than a local. TransferOfAssetsApi assigns it only for zsIndex "1" or "2", so
     * any other index sends the value from the previous call. On a first call it is still null and
     * put leaves the key out.
     */
    String transactiontype;
    /**
     * Written by SynAccountApis from the response and also saved under "code" in preferences.
     * SynAccountApi and the transfer dialog's confirm handler use locals of the same name instead
     * of this field.
     */
    String code;
    /**
     * The names cross over. transferOfAssetsDialog holds the dialog that
     * TransferIntoAssetsDialog() builds with TransferOfAssetsDialog.Builder.
     * transferIntoAssetsDialog holds the one TransferOfAssetsDialog() builds with
     * TransferIntoAssetsDialog.Builder, and that is the one TransferOfAssetsApi dismisses.
     */
    TransferOfAssetsDialog transferOfAssetsDialog;
    TransferIntoAssetsDialog transferIntoAssetsDialog;
    /**
     * zsIndex and zsModel hold the builder's index and model choices. Together they steer the
     * input checks in TransferOfAssetsDialog(), the branch in ConfirmDialog, and the
     * transactiontype and assettype values TransferOfAssetsApi sends.
     */
    String zsIndex;
    /**
     * Kept so RegisterAccountApi's callback can close the registration dialog once the server
     * reports success.
     */
    SynAccountDialog synAccountDialog;
    TransferIntoAssetsDialog TransferOfAssetsDialog;
    /**
     * Set by GetLoginUserInfoApi and sent as mobile by IdentifyingCodeApi. It stays null until
     * that first request succeeds.
     */
    String Cellphone;
    @BindView(R.id.iv_suanlimingxi)
    ImageView ivSuanlimingxi;
    String zsModel;
    @BindView(R.id.tv_suanlimingxi)
    TextView tvSuanlimingxi;
    @BindView(R.id.rl_chuangyejijin)
    RelativeLayout rlChuangyejijin;
    @BindView(R.id.rl_gouwujijin)
    RelativeLayout rlGouwujijin;
    @BindView(R.id.iv_suanlimingxi_2)
    ImageView ivSuanlimingxi2;
    @BindView(R.id.rl_suanlimingxi)
    RelativeLayout rlSuanlimingxi;
    /**
     * Static, so the value outlives any single fragment instance. It is updated from xrEfreshView
     * after each pull-down refresh.
     */
    public static long lastRefreshTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_forwarding, null);
        // Must run before anything touches a bound view, including xrEfreshView below and the
        // TextViews the request callbacks fill.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        // Shown before the first fetches. GetAssetInfoApi's callbacks hide it, and so does
        // GetLoginUserInfoApi's onSuccess, so whichever response arrives first removes it.
        buildProgressDialog("加载中...");
        // These three requests start together and may finish in any order. They write separate
        // state: the asset TextViews, Cellphone, and code.
        GetAssetInfoApi();

        GetLoginUserInfoApi();
        SynAccountApis();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrEfreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then starts the fetch and stops the refresh animation at once,
                // without waiting for the response. The new figures appear whenever
                // GetAssetInfoApi's callback runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetAssetInfoApi();
                        xrEfreshView.stopRefresh();
                        lastRefreshTime = xrEfreshView.getLastRefreshTime();
                    }
                }, 2000);

            }

            @Override
            public void onRefresh(boolean isPullDown) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more is handled like refresh: the same asset fetch after 2000 ms, then the
                // footer is stopped immediately.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetAssetInfoApi();
                        xrEfreshView.stopLoadMore();
                    }
                }, 2000);

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
        return view;
    }

    /**
     * Sends CheckExchangeUser at startup and only records the returned code. It neither shows nor
     * hides the progress dialog.
     */
    private void SynAccountApis() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "CheckExchangeUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        LogUtil.e("_______________json__" + js_request);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("______result_________" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = jsonObject.getString("msg");
                    code = jsonObject.getString("code");
                    // Saved before the branching so the value persists in the userInfo
                    // preferences. The 200/201/500 branches here take no action, whereas
                    // SynAccountApi opens dialogs on the same codes.
                    sharedPreferences.saveSharedPreferences("code", code);
                    if (code.equalsIgnoreCase("200")) {
                    } else if (code.equalsIgnoreCase("201")) {
                    } else if (code.equalsIgnoreCase("500")) {
                    }
                } catch (Exception e) {
                    // Catches Exception rather than only JSONException, so a response lacking msg
                    // or code is logged and otherwise ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Dispatches on the view id. Detail rows open DetailActivity with an int extra "type" from 0
     * to 6, and the four buttons set type (plus AssetType for three of them) before opening an
     * input dialog. Example: btn_TransferOfCalculatingAssets sets AssetType "4", so the dialog
     * shows tvCalculateTheNumberOfAssets and the later request sends AssetType "4".
     */
    @OnClick({R.id.btn_ReleaseTheAssetTransfer, R.id.btn_TransferOfCalculatingAssets, R.id.btn_TransferIntoAssets, R.id.btn_TransferOfAssets, R.id.ll_ReleaseDetails, R.id.rl_CalculateTheStrengthOfTheAssetsInDetail, R.id.rl_DetailsOfTransferredAssets, R.id.rl_ForwardingAssetsDetails, R.id.rl_chuangyejijin, R.id.rl_gouwujijin, R.id.rl_suanlimingxi})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_ReleaseDetails:
                // Only this row also posts EvenTabUtil("1") on the default EventBus, and it does
                // so before starting DetailActivity.
                EventBus.getDefault().post(new EvenTabUtil("1"));
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.btn_ReleaseTheAssetTransfer:
                type = "TransferIntoAssetsDialog";
                AssetType = "3";
                TransferIntoAssetsDialog();
                break;
            case R.id.rl_CalculateTheStrengthOfTheAssetsInDetail://计算详情
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_TransferOfCalculatingAssets:
                AssetType = "4";
                type = "TransferIntoAssetsDialog";
                TransferIntoAssetsDialog();
                break;
            case R.id.rl_DetailsOfTransferredAssets://转入
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.btn_TransferIntoAssets:
                type = "TransferIntoAssetsDialog";
                AssetType = "5";
                TransferIntoAssetsDialog();
                break;
            case R.id.rl_ForwardingAssetsDetails://转送详情
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 3);
                startActivity(intent);
                break;
            // AssetType is left as last set, because TransferOfAssetsApi does not send it.
            case R.id.btn_TransferOfAssets:
                type = "TransferOfAssetsDialog";
                TransferOfAssetsDialog();
                break;
            case R.id.rl_chuangyejijin://创业基金
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 4);
                startActivity(intent);
                break;
            case R.id.rl_gouwujijin://消费基金详情
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 5);
                startActivity(intent);
                break;
            case R.id.rl_suanlimingxi://算力明细
                intent = new Intent(mContext, DetailActivity.class).putExtra("type", 6);
                startActivity(intent);
                break;
        }
    }

    /**
     * @param message 加载框提示标题
     */
    public void buildProgressDialog(String message) {
        // Builds the dialog once and reuses it afterwards. Each call replaces the message and
        // shows it, so a call while it is already visible only changes the text.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        // Applied on every call, after show, so a touch outside the spinner does not dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 取消加载框
     */
    public void cancelProgressDialog() {
        // The isShowing check lets callbacks call this from both onSuccess and onFinished without
        // dismissing twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends ExchangeRegister with the password and validation code captured by SynAccountDialog.
     * The caller has already shown the progress dialog.
     */
    private void RegisterAccountApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "ExchangeRegister");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If snyPayPassword is null, put removes the key, so the request goes out without
            // passWord instead of failing here.
            js_request.put("passWord", snyPayPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("validateCode", snyPayValidateCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("____________注册交易所——————————" + result);
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    LogUtil.e(msg + "____________________");
                    // The server's msg is always shown. The registration dialog closes only when
                    // success is true; otherwise it stays open for another attempt.
                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                    if (success) {
                        synAccountDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * Final confirmation step shared by both transfer flows. It reads type, zsIndex and zsModel,
     * set earlier by onClick and the input dialogs, to decide which request to send.
     */
    private void ConfirmDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.confirm_dialog, null);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
        builder.setTitle("转币提示");
        // The listener that sends the request is registered through setNegativeButton, and the one
        // that only closes the dialog through setPositiveButton.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The spinner is shown before branching. If no branch matches, for example while
                // type is still empty, no request is sent and the confirm dialog stays open.
                buildProgressDialog("加载中...");
                if (type.equalsIgnoreCase("TransferIntoAssetsDialog")) {
                    TransferIntoAssetsApi();
                    dialog.dismiss();
                } else if (type.equalsIgnoreCase("TransferOfAssetsDialog")) {
                    // In the TransferOfAssetsDialog flow every accepted zsIndex/zsModel pair calls
                    // TransferOfAssetsApi. zsModel "1" and "2" differ only in the log line,
                    // because the request body itself encodes zsIndex and zsModel.
                    if (zsIndex.equalsIgnoreCase("1")) {
                        TransferOfAssetsApi();
                        dialog.dismiss();
                    } else if (zsIndex.equalsIgnoreCase("2")) {
                        if (zsModel.equalsIgnoreCase("1")) {
                            LogUtil.e("-___-转入资产");
                            TransferOfAssetsApi();
                            dialog.dismiss();
                        } else if (zsModel.equalsIgnoreCase("2")) {
                            LogUtil.e("-___-转送资产");
                            TransferOfAssetsApi();
                            dialog.dismiss();
                        }
                    }
                }


            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ConfirmDialog confirmDialog = builder.create();
        Window dialogWindow = confirmDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The cast truncates: a 1080-pixel-wide screen gives 864, and a 1081-pixel one also gives
        // 864 (864.8 cut down).
        lp.width = (int) (d.widthPixels * 0.80); // 宽度为屏幕的0.8
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        confirmDialog.getWindow().setAttributes(lp);
        confirmDialog.show();
    }

    /**
     * Sends AssetTransfer with AssetType, MrbQuantity from zzMoneny and password from
     * zzPayPassWord. All three are set before ConfirmDialog calls this.
     */
    private void TransferIntoAssetsApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "AssetTransfer");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("AssetType", AssetType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("MrbQuantity", zzMoneny);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("password", zzPayPassWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    // On success the spinner reopens and the balances are fetched again, so the
                    // screen shows the post-transfer figures. On failure only msg is shown, and
                    // the input dialog was already closed before confirmation.
                    if (success) {
                        buildProgressDialog("加载中...");
                        GetAssetInfoApi();

                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * Same CheckExchangeUser request as SynAccountApis, but here the code picks the next dialog.
     * "200" opens SynAccountDialog, which leads to RegisterAccountApi; "201" goes straight to
     * ConfirmDialog; "500" or any other value does nothing after showing msg.
     */
    private void SynAccountApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "CheckExchangeUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        LogUtil.e("_______________json__" + js_request);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                LogUtil.e("______result_________" + result);
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean throws when success is missing. The broad catch takes the
                    // exception, so neither the toast nor the code branch runs.
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    String code = jsonObject.getString("code");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    if (code.equalsIgnoreCase("200")) {
                        LogUtil.e("__________________进来了_");
                        SynAccountDialog();
                    } else if (code.equalsIgnoreCase("201")) {
                        ConfirmDialog();
                    } else if (code.equalsIgnoreCase("500")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * Sends MrbTransaction built from the fields TransferOfAssetsDialog() filled: mobile from
     * zsName, trademrbnum from zsMoneny, and a transactiontype derived from zsIndex.
     */
    private void TransferOfAssetsApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "MrbTransaction");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("mobile", zsName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("trademrbnum", zsMoneny);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The mapping is reversed: zsIndex "2" sends transactiontype "1", and zsIndex "1"
            // sends "2".
            if ("2".equalsIgnoreCase(zsIndex)) {
                transactiontype = "1";
            } else if ("1".equalsIgnoreCase(zsIndex)) {
                transactiontype = "2";
            }
            js_request.put("transactiontype", transactiontype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // assettype is added only for zsIndex "2", and the if-chain leaves zsModel's value as it
        // was. Example: zsIndex "2" with zsModel "1" sends transactiontype "1" and assettype "1";
        // zsIndex "1" sends transactiontype "2" and no assettype.
        if ("2".equalsIgnoreCase(zsIndex)) {
            if ("2".equalsIgnoreCase(zsModel)) {
                zsModel = "2";
            } else if ("1".equalsIgnoreCase(zsModel)) {
                zsModel = "1";
            }
            try {
                js_request.put("assettype", zsModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // logged before the password is added so it never reaches the log
        LogUtil.e("____________现在测试的____js_request-----------------------" + new Gson().toJson(js_request));
        try {
            js_request.put("password", zsPayPassWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Closes the dialog built by TransferOfAssetsDialog() as soon as any response
                // arrives, whether success is true or not. On error or cancel that dialog stays
                // open.
                transferIntoAssetsDialog.dismiss();
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if (success) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        buildProgressDialog("加载中...");
                        GetAssetInfoApi();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * Collects a validation code and password through SynAccountDialog.Builder's inputs. Its
     * confirm button starts RegisterAccountApi, and its second button asks for a code through
     * IdentifyingCodeApi.
     */
    private void SynAccountDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dilog_synaccount, null);
        SynAccountDialog.Builder builder = new SynAccountDialog.Builder(mContext);
        Button button1 = (Button) layout.findViewById(R.id.btn_verificationCode);
        EditText editText = (EditText) layout.findViewById(R.id.et_verificationCode);
        EditText et_LoginPassword = (EditText) layout.findViewById(R.id.et_LoginPassword);
        builder.setTitle("同步账户");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {//注册交易所
                // "".equalsIgnoreCase(null) is false, so only empty strings are rejected here. A
                // null input passes this check, and put then omits that key from the request.
                if ("".equalsIgnoreCase(builder.getInput1()) || "".equalsIgnoreCase(builder.getInput2())) {
                    Toast.makeText(mContext, "请完整填写信息", Toast.LENGTH_SHORT).show();
                } else {
                    snyPayValidateCode = builder.getInput1();
                    snyPayPassword = builder.getInput2();
                    buildProgressDialog("加载中...");
                    RegisterAccountApi();
                }
            }
        });
        builder.setPositiveButton("获取验证码", new DialogInterface.OnClickListener() {//发送验证码
            public void onClick(DialogInterface dialog, int which) {
                buildProgressDialog("获取验证码");
                IdentifyingCodeApi();
            }
        });
        // Stored in the field before show so RegisterAccountApi's callback can close it. This
        // dialog is sized to its content, unlike the others, which take 80% of the screen width.
        synAccountDialog = builder.create();
        Window dialogWindow = synAccountDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        synAccountDialog.getWindow().setAttributes(lp);
        synAccountDialog.show();
    }


    /**
     * Fetches the login user's cellphone into Cellphone, which IdentifyingCodeApi later sends as
     * mobile.
     */
    private void GetLoginUserInfoApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "GetLoginUserInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    // Read before success is checked, so a response without cellphone throws here
                    // and the failure msg is never shown.
                    Cellphone = jsonObject.getString("cellphone");
                    LogUtil.e("________Cellphone____" + Cellphone);
                    if (!success) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Requests a verification code for Cellphone with the SendSMSWebApi action. It is triggered
     * from SynAccountDialog's second button, which shows the progress dialog first.
     */
    private void IdentifyingCodeApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "SendSMSWebApi");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            LogUtil.e("Cellphone————————————————————" + Cellphone);
            // While Cellphone is still null, because GetLoginUserInfoApi has not returned or did
            // not succeed, put removes the key and the request carries no mobile.
            js_request.put("mobile", Cellphone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if (success) {
                        // On success msg is shown only when it differs from that fixed success
                        // text, so the usual success case stays silent. Failures always show msg.
                        if (!msg.equalsIgnoreCase("获取验证码成功")) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
                cancelProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
                cancelProgressDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Input dialog for the three AssetType transfers, built with TransferOfAssetsDialog.Builder
     * despite this method's name. The available amount comes from the TextView that
     * GetAssetInfoApi filled for that AssetType.
     */
    private void TransferIntoAssetsDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_independent_transfer, null);
        TransferOfAssetsDialog.Builder builder = new TransferOfAssetsDialog.Builder(mContext);
        builder.setTitle("自主转送");
        // AssetType "3" shows ReleaseMrbAsset from tvNumberOfAssetsReleased, "4" shows
        // CalcMrbAsset from tvCalculateTheNumberOfAssets, and "5" shows ShiftToMrbAsset from
        // tvAmountOfTransferredAssets. Any other value skips setMoneny.
        if (AssetType.equalsIgnoreCase("3")) {
            builder.setMoneny("可转数量：" + tvNumberOfAssetsReleased.getText().toString());
        } else if (AssetType.equalsIgnoreCase("4")) {
            builder.setMoneny("可转数量：" + tvCalculateTheNumberOfAssets.getText().toString());
        } else if (AssetType.equalsIgnoreCase("5")) {
            builder.setMoneny("可转数量：" + tvAmountOfTransferredAssets.getText().toString());
        }
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String index = builder.getIndex();
                // The inputs are copied without an empty check. They stay in the fields after this
                // dialog closes, and ConfirmDialog and TransferIntoAssetsApi read them later.
                zzMoneny = builder.getInput1();
                zzPayPassWord = builder.getInput2();
                dialog.dismiss();
                ConfirmDialog();
            }
        });

        transferOfAssetsDialog = builder.create();
        Window dialogWindow = transferOfAssetsDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.80); // 宽度为屏幕的0.8
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        transferOfAssetsDialog.getWindow().setAttributes(lp);
        transferOfAssetsDialog.show();
    }


    /**
     * Input dialog for the exchange flow, built with TransferIntoAssetsDialog.Builder and stored
     * in transferIntoAssetsDialog. It shows AvailableMrbAsset, read back from
     * tvNumberOfTransferredAssets, as the available amount.
     */
    private void TransferOfAssetsDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dilog_forwarding, null);
        TransferIntoAssetsDialog.Builder builder = new TransferIntoAssetsDialog.Builder(mContext);
        builder.setTitle("交易所");
        builder.setMoneny("可转数量：" + tvNumberOfTransferredAssets.getText().toString());
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                zsIndex = builder.getIndex();
                zsModel = builder.getModel();
                LogUtil.e(builder.getIndex() + "_______________测试__________________" + builder.getModel());
                zsName = builder.getInput1();
                zsMoneny = builder.getInput2();
                zsPayPassWord = builder.getInput3();
                String code = builder.getCode();
                LogUtil.e("_________code_____" + code);
                // For zsIndex "1" only the code is checked: an empty code keeps the dialog open
                // with a message, and any other value except "200" opens ConfirmDialog. With code
                // "200" and zsIndex "1", neither block acts and the dialog stays open.
                if (!"200".equalsIgnoreCase(code)) {
                    if (zsIndex.equalsIgnoreCase("1")) {
                        if ("".equalsIgnoreCase(code)) {
                            Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        ConfirmDialog();
                        dialog.dismiss();
                    }
                }
                // For zsIndex "2" the code is ignored. zsName, zsMoneny and zsPayPassWord must be
                // non-empty, checked in that order so only the first missing one is reported, and
                // ConfirmDialog opens only for zsModel "1" or "2".
                if (zsIndex.equalsIgnoreCase("2")) {
                    if ("".equalsIgnoreCase(zsName)) {
                        Toast.makeText(mContext, "ID号不能为空！", Toast.LENGTH_LONG).show();
                    } else if ("".equalsIgnoreCase(zsMoneny)) {
                        Toast.makeText(mContext, "转送数量不能为空", Toast.LENGTH_LONG).show();
                    } else if ("".equalsIgnoreCase(zsPayPassWord)) {
                        Toast.makeText(mContext, "交易密码不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        if (zsModel.equalsIgnoreCase("1")) {
                            ConfirmDialog();
                            dialog.dismiss();
                            LogUtil.e("转入资产———————————————————————-");
                        } else if (zsModel.equalsIgnoreCase("2")) {
                            LogUtil.e("转送资产———————————————————————-");
                            ConfirmDialog();
                            dialog.dismiss();
                        }
                    }
                }
            }
        });

        transferIntoAssetsDialog = builder.create();
        Window dialogWindow = transferIntoAssetsDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = (int) (d.widthPixels * 0.80); // 宽度为屏幕的0.8
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        transferIntoAssetsDialog.getWindow().setAttributes(lp);
        transferIntoAssetsDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Fetches the figures shown on screen. It is called at startup, after each refresh or
     * load-more, and after a successful response from either transfer request.
     */
    private void GetAssetInfoApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "GetAssetInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                try {
                    // All twelve values are read before any TextView is set. A response missing
                    // one key therefore throws JSONException here, and every TextView keeps its
                    // previous text.
                    JSONObject jsonObject = new JSONObject(result);
                    String DayPriceOfMrb = jsonObject.getString("DayPriceOfMrb");
                    String IncrementMrbbAsset = jsonObject.getString("IncrementMrbbAsset");
                    String FreezeMrbAsset = jsonObject.getString("FreezeMrbAsset");
                    String ReleaseMrbAsset = jsonObject.getString("ReleaseMrbAsset");
                    String CalcMrbAsset = jsonObject.getString("CalcMrbAsset");
                    String ShiftToMrbAsset = jsonObject.getString("ShiftToMrbAsset");
                    String AvailableMrbAsset = jsonObject.getString("AvailableMrbAsset");
                    String VentureFund = jsonObject.getString("VentureFund");
                    String ShoppingFund = jsonObject.getString("ShoppingFund");
                    String ReleaseMrbAssetRate = jsonObject.getString("ReleaseMrbAssetRate");
                    String CalcMrbAssetRate = jsonObject.getString("CalcMrbAssetRate");
                    String ShiftToMrbAssetRate = jsonObject.getString("ShiftToMrbAssetRate");

                    // Each key fills exactly one TextView. The amount TextViews set here are the
                    // ones TransferIntoAssetsDialog() and TransferOfAssetsDialog() read back as
                    // the available amount.
                    tvTitleProportion.setText(DayPriceOfMrb);
                    tvTotalAreaOfAppreciation.setText(IncrementMrbbAsset);
                    tvFrozenAssets.setText(FreezeMrbAsset);
                    tvNumberOfAssetsReleased.setText(ReleaseMrbAsset);
                    tvCalculateTheNumberOfAssets.setText(CalcMrbAsset);
                    tvAmountOfTransferredAssets.setText(ShiftToMrbAsset);
                    tvNumberOfTransferredAssets.setText(AvailableMrbAsset);
                    tvNumberOfVentureFunds.setText(VentureFund);
                    tvShoppingCapital.setText(ShoppingFund);
                    tvReleaseTheAssetTransferRatio.setText(ReleaseMrbAssetRate);
                    tvCalculateTheTransferRatioOfAssets.setText(CalcMrbAssetRate);
                    tvTransferToAssetTransferRatio.setText(ShiftToMrbAssetRate);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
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
     * Runs a countdown on a Button. Each tick disables the button and shows the remaining whole
     * seconds; at the end the label returns to a fixed text and the button is clickable again.
     */
    public static class TimeCount extends CountDownTimer {
        private Button button;
        public TimeCount(Button button,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            button.setClickable(false);
            // Integer division truncates: 59999 ms remaining shows 59, and any tick under 1000 ms
            // shows 0.
            button.setText(millisUntilFinished / 1000 + "秒");
        }
        @Override
        public void onFinish() {
            button.setText("获取验证码");
            button.setClickable(true);
        }
    }

}
