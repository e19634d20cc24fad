/*
 * Shows a home screen with the user's asset figures, a personal QR code, a notice banner and an
 * asset-transfer dialog, all fed by JSON POSTs to MrbApi.URL through xUtils. onCreateView binds
 * the views, reads the saved cookie and any pending qrNumber from the userInfo preferences, opens
 * a progress dialog and starts three requests; their callbacks fill fields and text views.
 * Pull-to-refresh and load-more repeat only the user and asset requests. The user-info reply
 * supplies realname and Cellphone for createQRCode and QrCodeDialog, and the notice reply stores
 * title, content and addedDate for the banner and its dialog. Tile taps reach onClick for actions
 * and onTouch for a press-darkening effect.
 */
package com.renratra.laodu.activity.mrb.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.QrCodeActivity;
import com.renratra.laodu.activity.mrb.info.NewestAfficheApi;
import com.renratra.laodu.activity.mrb.widget.BulletinView;
import com.renratra.laodu.activity.mrb.widget.NewestAfficheDialog;
import com.renratra.laodu.activity.mrb.widget.QrCodeDialog;
import com.renratra.laodu.activity.mrb.widget.ZxingDialog;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnTouchListener so the fragment itself can serve as the touch listener for the six
 * tiles.
 */
public class MainFrament extends BaseFragment implements View.OnTouchListener {

    /**
     * Each BindView field is assigned by MainFrament$$ViewBinder when ButterKnife.bind runs, and
     * stays null until then. That is why these fields are package-private rather than private.
     */
    @BindView(R.id.iv_mrb_sislvery)
    ImageView ivMrbSislvery;
    @BindView(R.id.tv_TitleProportion)
    TextView tvTitleProportion;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.tv_id_1)
    TextView tvId1;
    @BindView(R.id.tv_id_2)
    TextView tvId2;
    @BindView(R.id.iv_id)
    ImageView ivId;
    @BindView(R.id.rl_myID)
    RelativeLayout rlMyID;
    @BindView(R.id.iv_mrb_total)
    ImageView ivMrbTotal;
    @BindView(R.id.tv_mrb_total_1)
    TextView tvMrbTotal1;
    @BindView(R.id.tv_mrb_total_2)
    TextView tvMrbTotal2;
    @BindView(R.id.rl_mrbTotal)
    RelativeLayout rlMrbTotal;
    @BindView(R.id.iv_SmallIndex)
    ImageView ivSmallIndex;
    @BindView(R.id.tv_leftArea_1)
    TextView tvLeftArea1;
    @BindView(R.id.tv_leftArea_2)
    TextView tvLeftArea2;
    @BindView(R.id.rl_SmallIndex)
    RelativeLayout rlSmallIndex;
    @BindView(R.id.iv_BigIndex)
    ImageView ivBigIndex;
    @BindView(R.id.tv_rightArea_1)
    TextView tvRightArea1;
    @BindView(R.id.tv_rightArea_2)
    TextView tvRightArea2;
    @BindView(R.id.rl_BigIndex)
    RelativeLayout rlBigIndex;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.rl_scan)
    RelativeLayout rlScan;

    @BindView(R.id.xr_efreshView)
    XRefreshView xrEfreshView;
    @BindView(R.id.rv_zxing)
    ImageView rvZxing;
    @BindView(R.id.rl_zxing)
    RelativeLayout rlZxing;
    /**
     * The field has the same name as its type. Inside method bodies a variable obscures a type of
     * the same name, so BulletinView.setText and setSelected act on this field.
     */
    @BindView(R.id.BulletinView)
    BulletinView BulletinView;
    @BindView(R.id.pooups_close)
    ImageView pooupsClose;
    @BindView(R.id.ll_BulletinView)
    LinearLayout llBulletinView;
    private View view;
    private Context mContext;
    private ProgressDialog progressDialog;
    private long lastRefreshTime;
    private NewestAfficheApi newestAfficheApi;
    /**
     * realname and Cellphone start empty, so a QR built before user info arrives encodes just "+".
     * Cellphone is written by both the user-info and the asset replies, and whichever arrives last
     * wins.
     */
    private String realname = "";
    private String Cellphone = "";
    /**
     * Copy of the pending qrNumber, used to prefill the transfer dialog's first input.
     */
    private String mNumber;
    /**
     * title, content and addedDate stay null until the notice request succeeds;
     * NewestAfficheDialog reads them.
     */
    String title;
    String content;
    String addedDate;
    private static Map<String, String> cookieStore = new HashMap<String, String>();
    private static DefaultHttpClient httpClient = new DefaultHttpClient();
    private String cookieString;
    /**
     * The qr* fields are captured from the transfer dialog when its button is pressed, and
     * qrTransferOfAssetsApi reads them. They must therefore be set before that call.
     */
    private String qrName;
    private String qrMoneny;
    private String qrPayPassWord;
    private String qrmodel;
    /**
     * Sent as the Cookie header on every request; it is loaded once, in onCreateView.
     */
    private String myCookie;
    private String number;
    /**
     * Kept as a field so the transfer-success callback can dismiss the dialog.
     */
    ZxingDialog zxingdialog;

    SharedPreferences sharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frament_main_mrb, null);
        // Binding must come before any view field is touched below.
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // Both the cookie and the pending QR number are read from the "userInfo" store.
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        number = sharedPreferences.loadStringSharedPreference("qrNumber");

        BulletinView.setSelected(true);
        // The tiles darken while pressed; see onTouch.
        for (View tile : new View[]{rlMyID, rlMrbTotal, rlSmallIndex, rlBigIndex, rlScan, rlZxing}) {
            tile.setOnTouchListener(this);
        }
        // A non-empty pending number opens the transfer dialog at once, prefilled. Removing the
        // key afterwards stops the dialog from reopening on the next onCreateView.
        if (number != null && number.length() > 0 && !"".equalsIgnoreCase(number)) {
            mNumber = number;
            ZxingDialog();
            sharedPreferences.removeKey("qrNumber");
        }
        // Logs only whether a cookie is present, not its value.
        LogUtil.e("_______拿cookie_____________" + (myCookie != null && myCookie.length() > 0));
        // One progress dialog covers all three requests. It closes at the first user-info success
        // or the first asset-info outcome of any kind, because the notice callback never cancels
        // it.
        buildProgressDialog("加载中");
        GetLoginUserInfoApi();
        GetAssetInfoApi();
        NewestAfficheApi();
        xrEfreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The 2000 ms delay comes before the requests are sent. stopRefresh then runs
                // right after they are queued, so the header closes before any reply arrives, and
                // the notice is not fetched again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetLoginUserInfoApi();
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
                // Load-more follows the same pattern as refresh: delay, re-request user and asset
                // info, then stop the footer at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GetLoginUserInfoApi();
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

    @Override
    public void onPause() {
        super.onPause();
        // onCreateView reassigns number from preferences, so this blank lasts only until the next
        // view creation.
        number = "";
    }

    /**
     * Encodes the QR bitmap on a background thread and posts the result to rvZxing on the main
     * thread. A null bitmap produces a failure toast instead.
     */
    private void createQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The text is Cellphone, "+", realname, for example "123" and "A" give "123+A".
                // The side is 150 dp in pixels, for example 450 px at density 3.0.
                return QRCodeEncoder.syncEncodeQRCode(Cellphone + "+" + realname, BGAQRCodeUtil.dp2px(mContext, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    rvZxing.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(mContext, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Shows the same "Cellphone+realname" text in a wrap-content dialog whose single button only
     * dismisses it.
     */
    private void QrCodeDialog() {
        LayoutInflater.from(mContext).inflate(R.layout.dilog_synaccount, null);
        QrCodeDialog.Builder builder = new QrCodeDialog.Builder(mContext);
        builder.setImageView(Cellphone + "+" + realname);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        QrCodeDialog dialog = builder.create();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * The ids are routed here by the generated binder. rl_myID, rl_mrbTotal, rl_SmallIndex and
     * rl_BigIndex match no case, so tapping them only triggers the touch darkening.
     */
    @OnClick({R.id.rl_myID, R.id.rl_mrbTotal, R.id.rl_SmallIndex, R.id.rl_BigIndex, R.id.rl_scan, R.id.rl_zxing, R.id.ll_BulletinView, R.id.BulletinView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_BulletinView:
                NewestAfficheDialog();
                break;
            case R.id.BulletinView:
                NewestAfficheDialog();
                break;
            case R.id.rl_scan:
                Intent intent = new Intent(mContext, QrCodeActivity.class);
                intent.putExtra("forwarding", "forwarding");
                startActivity(intent);
                break;
            case R.id.rl_zxing:
                QrCodeDialog();
                break;
        }
    }

    //公告
    private void NewestAfficheDialog() {
        // The title and text come from fields that stay null until the notice request has
        // succeeded.
        LayoutInflater.from(mContext).inflate(R.layout.confirm_dialogs, null);
        NewestAfficheDialog.Builder builder = new NewestAfficheDialog.Builder(mContext);
        builder.setTitle(title);
        // addedDate goes before content with no separator, for example "C" then "B" gives "CB",
        // while the banner puts the date after the content.
        builder.setContent(addedDate + content);
        NewestAfficheDialog newestAfficheDialog = builder.create();
        Window dialogWindow = newestAfficheDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // 80 percent of the screen width, for example 1080 px gives 864 px.
        lp.width = (int) (display.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        newestAfficheDialog.getWindow().setAttributes(lp);
        newestAfficheDialog.show();
    }

    //转入转出资产
    private void ZxingDialog() {
        // Builds the transfer dialog. The button listener validates the inputs and may send
        // qrTransferOfAssetsApi; the dialog stays open unless a branch below dismisses it.
        LayoutInflater.from(mContext).inflate(R.layout.dilog_zxing, null);
        final ZxingDialog.Builder builder = new ZxingDialog.Builder(mContext);
        builder.setTitle("转送资产");
        builder.setInput1(mNumber);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // index and model are read from the dialog's own state; their values "1" and "2"
                // select the branches below.
                String index = builder.getIndex();
                // The inputs are copied to fields before validation, so they hold the latest
                // entries even when no request is sent.
                qrmodel = builder.getModel();
                qrName = builder.getInput1();//手机号
                qrMoneny = builder.getInput2();//转送金额
                qrPayPassWord = builder.getInput3();//支付密码

                // With index "1", amount and password are required. When both are filled, the
                // dialog just closes and no request is made.
                if (index.equalsIgnoreCase("1")) {
                    if (!"".equalsIgnoreCase(builder.getInput2()) && !"".equalsIgnoreCase(builder.getInput3())) {
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "请完整填写信息", Toast.LENGTH_SHORT).show();
                    }
                } else if (index.equalsIgnoreCase("2")) {
                    // With index "2", all three inputs must be non-empty; if any is empty, a toast
                    // asks to fill them all in.
                    if ("".equalsIgnoreCase(builder.getInput1())
                            || "".equalsIgnoreCase(builder.getInput2())
                            || "".equalsIgnoreCase(builder.getInput3())) {
                        Toast.makeText(mContext, "请完整填写信息", Toast.LENGTH_SHORT).show();
                    } else {
                        builder.getInput1();
                        // Models "1" and "2" send the same request, with the model passed as
                        // assettype. Any other model sends nothing and leaves the dialog open.
                        if (qrmodel.equalsIgnoreCase("1")) {
                            buildProgressDialog("加载中...");
                            qrTransferOfAssetsApi();
                        }
                        if (qrmodel.equalsIgnoreCase("2")) {
                            buildProgressDialog("加载中...");
                            qrTransferOfAssetsApi();
                        }
                    }
                } else {
                    // Any index other than "1" or "2" only shows a toast.
                    Toast.makeText(mContext, "请点击同意", Toast.LENGTH_SHORT).show();
                }
            }
        });
        zxingdialog = builder.create();
        Window dialogWindow = zxingdialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        lp.width = (int) (display.widthPixels * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        zxingdialog.getWindow().setAttributes(lp);
        zxingdialog.show();
    }

    /**
     * Posts the transfer with the qr* fields. Each put has its own try, so a failure skips only
     * that one key.
     */
    private void qrTransferOfAssetsApi() {
        RequestParams params = new RequestParams(MrbApi.URL);
        final JSONObject js_request = new JSONObject();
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
            js_request.put("mobile", qrName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("trademrbnum", qrMoneny);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // transactiontype is always "1"; the asset kind travels in assettype.
            js_request.put("transactiontype", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("assettype", qrmodel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("password", qrPayPassWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", myCookie);
        // Together with setBodyContent, this sends js_request as a JSON body rather than as form
        // parameters.
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The progress dialog is closed before parsing, so a malformed reply leaves
                // nothing spinning; only the stack trace is printed.
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    // Only success dismisses the transfer dialog; both outcomes toast the server's
                    // msg.
                    if (success) {//成功
                        zxingdialog.dismiss();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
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
                // onFinished runs after the other callbacks; the isShowing check in
                // cancelProgressDialog makes the repeated call harmless.
                cancelProgressDialog();
            }
        });
    }

    /**
     * Creates one ProgressDialog lazily and reuses it. Each call replaces the message and shows
     * the dialog again.
     */
    public void buildProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        // Touches outside do not close the dialog; the back key still does, since setCancelable is
        // never changed.
        progressDialog.setCanceledOnTouchOutside(false);        //点击对话框外部不取消
    }

    /**
     * Does nothing when no dialog exists or it is hidden, so several callbacks can call this
     * safely in sequence.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Darkens a tile's icon on ACTION_DOWN and restores it on ACTION_UP or ACTION_CANCEL.
     * Restoring on cancel keeps an icon from staying dark when a press is dragged away or
     * interrupted.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.rl_myID:
                    changeLight(ivId, -80);
                    break;
                case R.id.rl_mrbTotal:
                    changeLight(ivMrbTotal, -80);
                    break;
                case R.id.rl_SmallIndex:
                    changeLight(ivSmallIndex, -80);
                    break;
                case R.id.rl_BigIndex:
                    changeLight(ivBigIndex, -80);
                    break;
                case R.id.rl_scan:
                    changeLight(ivScan, -80);
                    break;
                case R.id.rl_zxing:
                    changeLight(rvZxing, -80);
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            switch (v.getId()) {
                case R.id.rl_myID:
                    changeLight(ivId, 0);
                    break;
                case R.id.rl_mrbTotal:
                    changeLight(ivMrbTotal, 0);
                    break;
                case R.id.rl_SmallIndex:
                    changeLight(ivSmallIndex, 0);
                    break;
                case R.id.rl_BigIndex:
                    changeLight(ivBigIndex, 0);
                    break;
                case R.id.rl_scan:
                    changeLight(ivScan, 0);
                    break;
                case R.id.rl_zxing:
                    changeLight(rvZxing, 0);
                    break;

            }
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch and its
        // click listener fires.
        return false;
    }

    /**
     * 改变颜色
     */
    private void changeLight(ImageView imageview, int brightness) {
        // Each call replaces the icon's previous filter, so 0 fully undoes -80 rather than
        // stacking.
        ColorMatrix matrix = new ColorMatrix();
        // Each colour channel becomes the input plus brightness, alpha is unchanged, and results
        // are clamped to 0 to 255. With -80, red 200 becomes 120 and red 50 becomes 0; with 0 the
        // matrix is the identity.
        matrix.set(new float[]
                {
                        1, 0, 0, 0, brightness,
                        0, 1, 0, 0, brightness,
                        0, 0, 1, 0, brightness,
                        0, 0, 0, 1, 0
                });
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    //    获取用户信息
    private void GetLoginUserInfoApi() {
        // Fetches the user's name and phone; on success it persists the phone and rebuilds the QR
        // code.
        RequestParams params = new RequestParams(MrbApi.URL);
        final JSONObject js_request = new JSONObject();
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
                // Only a success reply closes the progress dialog here; error and cancel leave
                // that to the asset callbacks.
                cancelProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    // A failure reply has no realname or cellphone, so msg is shown before they
                    // are read; the QR code is then not regenerated.
                    if (!success) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    realname = jsonObject.getString("realname");
                    Cellphone = jsonObject.getString("cellphone");
                    // Persists the phone under "phoneNumber" in the same userInfo store.
                    sharedPreferences.saveSharedPreferences("phoneNumber", Cellphone);
                    // Runs after both fields are set, so the QR encodes the fresh values.
                    createQRCode();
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

    //    获取资产信息
    private void GetAssetInfoApi() {
        // Fetches the figures for the four tiles. The reply carries no success flag, and its
        // fields are read directly.
        RequestParams params = new RequestParams(MrbApi.URL);
        final JSONObject js_request = new JSONObject();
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
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws on a missing key, and the text views are set only after all
                    // five reads, so one missing key leaves every view unchanged. Cellphone may
                    // still be overwritten if its key comes before the missing one, for example
                    // when RightMrb is absent.
                    String DayPriceOfMrb = jsonObject.getString("DayPriceOfMrb");
                    String LeftMrb = jsonObject.getString("LeftMrb");
                    // Note the key is "Cellphone" here but "cellphone" in the user-info reply.
                    Cellphone = jsonObject.getString("Cellphone");
                    String RightMrb = jsonObject.getString("RightMrb");
                    String TotalMrbAsset = jsonObject.getString("TotalMrbAsset");
                    tvTitleProportion.setText(DayPriceOfMrb);
                    tvId2.setText(Cellphone);
                    tvMrbTotal2.setText(TotalMrbAsset);
                    tvLeftArea2.setText(LeftMrb);
                    tvRightArea2.setText(RightMrb);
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

    //公告信息
    private void NewestAfficheApi() {
        // Fetches the newest notice, stores its parts for the dialog and shows them in the banner.
        RequestParams params = new RequestParams(MrbApi.URL);
        final JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "NewestAffiche");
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
                // Logs the raw reply body.
                LogUtil.e("公告————————————————————" + result);

                try {
                    // Catching Exception covers both Gson parse failures and a reply without data,
                    // where getData returns null. Either way the banner and the fields keep their
                    // earlier values.
                    newestAfficheApi = new Gson().fromJson(result, new TypeToken<NewestAfficheApi>() {
                    }.getType());
                    title = newestAfficheApi.getData().getTitle();
                    content = newestAfficheApi.getData().getContent();
                    addedDate = newestAfficheApi.getData().getAddedDate();
                    // The banner text is title, ":", content, then date, for example "A", "B" and
                    // "C" give "A:BC".
                    BulletinView.setText(title + ":" + content + addedDate);
                } catch (Exception e) {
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
