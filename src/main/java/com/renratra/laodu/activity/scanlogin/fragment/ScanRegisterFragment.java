/*
 * Shows a registration form opened with an inviter's name and number. The user can request an SMS
 * code, pick a connection node in a dialog and submit the form, each request going as a JSON POST
 * to one endpoint. onCreateView binds the views, fills the inviter fields from the arguments and
 * prepares a sixty-second countdown for the code button. onClick then either sends the code
 * request and starts the countdown, opens the node dialog, or checks the form and calls Register.
 * The dialog writes count and phoneNumber, which Register later reads to pick the node fields of
 * the request, and one shared progress dialog is shown before each request and dismissed by its
 * callbacks.
 */
package com.renratra.laodu.activity.scanlogin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.MainActivity;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.activity.scanlogin.widget.NodeDialog;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class ScanRegisterFragment extends BaseFragment {
    @BindView(R.id.tv_inviter)
    TextView tvInviter;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.et_Account)
    EditText etAccount;
    @BindView(R.id.et_Name)
    EditText etName;
    @BindView(R.id.et_PhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.et_VerificationCode)
    EditText etVerificationCode;
    @BindView(R.id.et_SetLoginPassword)
    EditText etSetLoginPassword;
    @BindView(R.id.et_ConfirmLoginPassword)
    EditText etConfirmLoginPassword;
    @BindView(R.id.et_SetTransactionPassword)
    EditText etSetTransactionPassword;
    @BindView(R.id.et_ConfirmTransactionPassword)
    EditText etConfirmTransactionPassword;
    @BindView(R.id.tv_SelectTheNode)
    TextView tvSelectTheNode;
    @BindView(R.id.cb_IHaveRead)
    CheckBox cbIHaveRead;
    @BindView(R.id.btn_ConfirmTheRegistration)
    Button btnConfirmTheRegistration;
    @BindView(R.id.btn_VerificationCode)
    Button btnVerificationCode;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_node)
    TextView tvNode;
    @BindView(R.id.tv_ReferenceNumber)
    TextView tvReferenceNumber;
    @BindView(R.id.ll_ConfirmTheNode)
    LinearLayout llConfirmTheNode;
    @BindView(R.id.ll_SelectTheNode)
    LinearLayout llSelectTheNode;
    /**
     * The inflated root, kept so onCreateView can return the same view it bound.
     */
    private View view;
    SharedPreferences sharedPreferences;

    /**
     * Created once per view in onCreateView and cancelled in onDestroyView, so it never outlives
     * the button it updates.
     */
    private TimeCount time;
    private String name, number;
    /**
     * Node choice from the dialog: stays 0 until a choice is confirmed, and Register sends
     * Junction for 1 or 2, JunctionMobile for 3 and neither for other values.
     */
    private int count;
    /**
     * Phone number typed in the node dialog; Register sends it only when count is 3.
     */
    private String phoneNumber;
    private String index;
    /**
     * Created lazily and reused for every request, so a later message replaces the earlier one on
     * the same dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * The host activity, captured once and used for dialogs, toasts and intents in callbacks that
     * may arrive later.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_scanregisterfragment, null);
        ButterKnife.bind(this, view);
        // Sixty seconds with a one-second tick; the timer only starts when the code button is
        // pressed.
        time = new TimeCount(btnVerificationCode, 60000, 1000);
        mContext = getActivity();
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        // The fragment must be created with arguments holding name and number; with no arguments
        // getArguments returns null and the next line throws.
        Bundle bundle = getArguments();
        name=bundle.getString("name");
        number=bundle.getString("number");
        tvId.setText(number);
        tvInviter.setText(name);
        return view;
    }

    @OnClick({R.id.btn_VerificationCode, R.id.tv_SelectTheNode, R.id.ll_ConfirmTheNode, R.id.btn_ConfirmTheRegistration, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_VerificationCode:
                // The spinner is shown before the request is sent; the request's callbacks are
                // what dismiss it.
                buildProgressDialog("加载中...");
                IdentifyingCodeApi();
                // The countdown starts as soon as the request is sent, not when the reply arrives,
                // and a failed request does not reset it, so the button stays locked for the full
                // minute either way.
                time.start();
                break;
            // Both the select link and the confirmed-node row reopen the dialog, so a choice can
            // be changed after it is made.
            case R.id.tv_SelectTheNode:
                nodeDialog();
                break;
            case R.id.ll_ConfirmTheNode:
                nodeDialog();
                break;
            case R.id.btn_ConfirmTheRegistration:
                // Checks run in this order and stop at the first failure, so only one toast
                // appears. Fields are tested only for emptiness, so whitespace passes and paired
                // passwords are sent without being compared here.
                if ("".equalsIgnoreCase(etName.getText().toString())) {
                    Toast.makeText(getActivity(), "呢称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equalsIgnoreCase(etPhoneNumber.getText().toString())) {
                    Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equalsIgnoreCase(etVerificationCode.getText().toString())) {
                    Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equalsIgnoreCase(etSetLoginPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "设置登录密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equalsIgnoreCase(etConfirmLoginPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "确认登录密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equalsIgnoreCase(etSetTransactionPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "设置交易密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if ("".equalsIgnoreCase(etConfirmTransactionPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "确认交易密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (llSelectTheNode.getVisibility() == View.VISIBLE) {
                    Toast.makeText(getActivity(), "请选择接点", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!cbIHaveRead.isChecked()) {
                    Toast.makeText(getActivity(), "请点击我已阅读", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when every check above passed; the progress dialog opens before
                // Register so it covers the whole request.
                buildProgressDialog("注册中...");
                Register();
                break;
        }
    }

    public void buildProgressDialog(String message) {
        // Only the first call builds the dialog; later calls reuse it with a new message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        // Set after show, so touching outside the dialog never dismisses it while a request is
        // running.
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Safe to call repeatedly: the showing check makes extra calls from onSuccess and onFinished
     * do nothing.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Tests the lowest bit, so negatives work as well: -3 has its low bit set and returns false,
     * -4 does not and returns true.
     */
    public boolean isEven(int num) {
        if ((num & 1) == 1) {//最低位为1时是奇数
            return false;//是奇数的时候，返回false;
        } else {
            return true;//不是奇数的时候，返回true;
        }
    }

    /**
     * Builds the registration JSON from the form and the node choice and posts it together with
     * the stored session cookie. On a success reply it opens MainActivity and finishes the host
     * activity; any other reply only shows the server's message.
     */
    public void Register() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        DbCookieStore instance = DbCookieStore.INSTANCE;
        //取出cookie值
        List<HttpCookie> cookies = instance.getCookies();
        // Stays null when the cookie store has no JSESSIONID cookie; the loop keeps the first
        // match it finds.
        String myCookie = null;
        for (int i = 0; i < cookies.size(); i++) {
            if ("JSESSIONID".equals(cookies.get(i).getName())) {
                myCookie = cookies.get(i).getValue();
                break;
            }
        }
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "Register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("Username", etName.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("Password", etSetLoginPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("ValidatePassword", etConfirmLoginPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("Mobile", etPhoneNumber.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("TraderPassword", etSetTransactionPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("ValidateTraderPassword", etConfirmTransactionPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Exactly one node field is sent: Junction for choices 1 and 2, JunctionMobile for choice
        // 3. With count still 0 neither is sent, though onClick's visibility check normally stops
        // that case first.
        if (count == 2 || count == 1) {
            try {
                js_request.put("Junction", count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (count == 3) {
            try {
                js_request.put("JunctionMobile", phoneNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            js_request.put("SMS", etVerificationCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The invite code is taken from the displayed id, which onCreateView filled from the
            // number argument.
            js_request.put("InviteCode", tvId.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("APP", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the cookie's value goes into the header, not a name=value pair.
        params.addHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Asynchronous: Register returns at once and the callbacks below run later.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("____result__________________" + result);
                cancelProgressDialog();
                // A reply that arrives after the fragment has left its activity opens nothing.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getBoolean and getString throw when a key is missing, so a reply without
                    // success or msg goes to the catch block.
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if (success == true) {
                        Intent intent3 = new Intent(mContext, MainActivity.class);
                        // The host activity is finished right after starting MainActivity, so
                        // going back does not return to this form.
                        intent3.putExtra("LoginOut", "LoginOut");
                        startActivity(intent3);
                        getActivity().finish();

                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparsable reply ends here with only a stack trace; the spinner is
                    // already gone and no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cancelProgressDialog();
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            // Runs after each of the other callbacks, so the spinner is dismissed even on paths
            // that skip the calls above.
            @Override
            public void onFinished() {
                cancelProgressDialog();
            }
        });
    }

    private void loginApi() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        DbCookieStore instance = DbCookieStore.INSTANCE;
        //取出cookie值
        List<HttpCookie> cookies = instance.getCookies();
        String myCookie = null;
        for (int i = 0; i < cookies.size(); i++) {
            if ("JSESSIONID".equals(cookies.get(i).getName())) {
                myCookie = cookies.get(i).getValue();
                break;
            }
        }
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "UserLogin");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("token", "YOUR_API_TOKEN");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("UserName", etPhoneNumber.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("PassWord", etSetLoginPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if (success == true) {
                        if (msg.equalsIgnoreCase("登录成功")) {
                            Intent intent = new Intent(mContext, MrbActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } else {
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
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Asks the server to send an SMS code to the typed phone number, sending the stored session
     * cookie; the reply's msg is shown as a toast whatever the outcome.
     */
    private void IdentifyingCodeApi() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        DbCookieStore instance = DbCookieStore.INSTANCE;
        //取出cookie值
        List<HttpCookie> cookies = instance.getCookies();
        String myCookie = null;
        // Unlike Register, this loop does not stop at a match, so when several JSESSIONID cookies
        // exist the last one wins.
        for (HttpCookie item : cookies) {
            String name = item.getName();
            String value = item.getValue();
            if ("JSESSIONID".equals(name)) {
                myCookie = value;
            }
        }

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
            js_request.put("mobile", etPhoneNumber.getText().toString());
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
                    // Every branch shows the same msg toast; success and the exact text only pick
                    // the branch.
                    if (success == true) {
                        if (msg.equalsIgnoreCase("获取验证码成功")) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } else {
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
                cancelProgressDialog();
                Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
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
     * Counts down on the code button, showing the whole seconds left and keeping the button
     * unclickable until the time runs out.
     */
    public static class TimeCount extends CountDownTimer {
        private Button button;

        /**
         * @param button            按钮，倒计时期间显示剩余秒数且不可点击
         * @param millisInFuture    倒计时总时长（毫秒）
         * @param countDownInterval 每次回调 {@link #onTick(long)} 的间隔（毫秒）
         */
        public TimeCount(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, not just once, so the button is locked again even if something
            // re-enabled it mid-countdown.
            button.setClickable(false);
            // Integer division rounds down: 59999 ms left shows 59秒, so the first label is usually
            // one below the full sixty.
            button.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button only once the full time has passed.
            button.setText("获取验证码");
            button.setClickable(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so no tick runs against a button whose view has been destroyed.
        time.cancel();
    }

    /**
     * 验证手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches only eleven-digit strings that begin 13 with any digit, 15 with any digit except
        // 4, or 18 with 0 or 5–9: 13812345678 passes, 15412345678 and 18212345678 fail. The comma
        // inside each bracket is a literal character and cannot match, since only digits are
        // allowed after it.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * Builds a new node dialog on every call, centred at 80 percent of the screen width, whose
     * confirm button stores the choice into count and phoneNumber and swaps the select row for the
     * confirmed row.
     */
    private void nodeDialog() {

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        final View layout = inflater.inflate(R.layout.dialog_node, null);
        final NodeDialog.Builder builder = new NodeDialog.Builder(mContext);
        builder.setTitle("选择接点");
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed number and the choice are read from the builder when the confirm
                // button is pressed, not when the dialog is built. Choice 3 needs a phone number:
                // an empty one only shows a toast and keeps the dialog and the previous choice.
                if (builder.getCount() == 3 && "".equalsIgnoreCase(builder.getInput())) {
                    Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                phoneNumber = builder.getInput();
                count = builder.getCount();
                LogUtil.e(phoneNumber + "__phoneNumber____");
                LogUtil.e(count + "__count____");
                // Choices 1 and 2 show a node label and clear the number, and choice 3 does the
                // reverse; any other value leaves both texts as they were but still swaps the rows
                // below.
                if (count == 1) {
                    tvNode.setText("指数一");
                    tvReferenceNumber.setText("");
                } else if (count == 2) {
                    tvNode.setText("指数二");
                    tvReferenceNumber.setText("");
                } else if (count == 3) {
                    tvReferenceNumber.setText(phoneNumber);
                    tvNode.setText("");
                }
                // Hiding the select row is what lets onClick's visibility check pass, so after
                // this any confirmed choice allows registration.
                llSelectTheNode.setVisibility(View.GONE);
                llConfirmTheNode.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        // The window is set up after create so the size below applies to this dialog instance.
        NodeDialog dialog = builder.create();

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics display = mContext.getResources().getDisplayMetrics();
        // Cast after multiplying, so the width is truncated: a 1080-pixel-wide screen gives 864,
        // and 1081 gives 864 as well.
        lp.width = (int) (display.widthPixels * 0.80);    // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
}
