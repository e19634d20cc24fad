/*
 * Builds a modal dialog for moving assets and handles its inputs, panel switching and three JSON
 * requests. A segmented control sets a mode string `index` ("1" or "2"), and two tappable rows set
 * a second mode string `model`. create() loads the cookie, phone number and a stored `code` from
 * the "userInfo" preferences, inflates the layout, caches its fields and shows one of two panel
 * pairs depending on `code` and `index`. The verification-code button sends an SMS request and
 * starts a countdown. The negative button calls the caller's listener and, in mode "1" with code
 * "200", posts a registration request. create() must run before the getters or requests, since the
 * views, cookie and phone number are only set there.
 */
package com.renratra.laodu.activity.mrb.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.utils.SharedPreferences;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 转入资产或者转出资产模态框
 */

public class TransferIntoAssetsDialog extends Dialog {

    public TransferIntoAssetsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Used by create() with R.style.dialog, so the builder's dialogs always get that theme.
     */
    public TransferIntoAssetsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 验证码倒计时
     */

    public static class TimeCount extends CountDownTimer {
        /**
         * The button this timer relabels; it must be non-null, as every tick and the finish call
         * use it.
         */
        private Button button;

        /**
         * create() passes 60000 ms total and a 1000 ms interval, giving roughly one label update
         * per second for a minute.
         */
        public TimeCount(Button button, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling clicks on each tick stops repeated taps from sending more SMS requests
            // while the countdown runs; CountDownTimer fires the first tick at start(), so the
            // lock applies at once.
            button.setClickable(false);
            // Integer division truncates, so 45500 ms left shows as 45 followed by the seconds
            // suffix.
            button.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the button's starting label and makes it tappable again, so a new code can
            // be requested.
            button.setText("获取验证码");
            button.setClickable(true);
        }
    }

    /**
     * Implements the radio-group listener so create() can register the builder itself on the
     * segmented control; the builder also holds all view references and request state after
     * create().
     */
    public static class Builder implements RadioGroup.OnCheckedChangeListener {
        /**
         * Mode chosen on the segmented control: "1" for the exchange button, "2" for the
         * point-to-point button. It decides which panel pair is visible and whether the negative
         * button triggers registration.
         */
        public String index = "1";
        /**
         * Set to "1" or "2" by the two row click handlers in create(); callers read it through
         * getModel().
         */
        private String model="1";
        private String message;
        private String title;//弹框的标题
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;
        private DialogInterface.OnClickListener
                positiveButtonClickListener;
        private DialogInterface.OnClickListener
                negativeButtonClickListener;
        private SegmentedGroup mSegmentedGroup;
        private RadioButton radioButtonExchange;
        private Context context;

        private EditText editText1;
        private EditText editText2;
        private EditText editText3;
        private EditText snyEdit1;
        private EditText snyEdit2;
        private TextView tv_TransferOfAssets;
        private String moneny;
        String Cellphone;
        String myCookie;
        /**
         * Starts as the value stored under "code" in preferences and is overwritten by the
         * CheckExchangeUser response; only the value "200" changes panel visibility or allows
         * registration.
         */
        String code;
        private Context mContext;
        SharedPreferences sharedPreferences;
        TimeCount time;
        /**
         * Root view inflated in create(); every view lookup in the request callbacks and the radio
         * listener goes through it, so it must exist before those run.
         */
        View layout;
        TransferIntoAssetsDialog transferIntoAssetsDialog;

        /**
         * Both context fields hold the same object; `context` is used for resources and inflation,
         * `mContext` for preferences and toasts.
         */
        public Builder(Context context) {
            this.context = context;
            this.mContext = context;
        }

        public String getIndex() {
            return index;
        }

        public String getCode() {
            return code;
        }

        public String getModel() {

            return model;
        }

        /**
         * Set the Dialog message
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         *
         * @param message
         * @return
         */
        public Builder setMessage(int message) {
            // The resource must be plain text: getText returns a CharSequence, and the cast to
            // String fails for styled text.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The value becomes the hint of the transfer-amount field when create() runs; it has no
         * effect after that.
         */
        public Builder setMoneny(String moneny) {
            this.moneny = moneny;
            return this;
        }

        /**
         * Used only when no message is set: create() then clears ll_node_content and puts this
         * view there, filling the parent.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText,
                DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * The text is shown on btn_node_negativeButtonText. The listener is not attached directly:
         * create() wraps it so registration can follow the caller's callback.
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Reads the account field. It works only after create(), because editText1 is assigned
         * there.
         */
        public String getInput1() {
            return editText1.getText().toString();
        }

        /**
         * Reads the transfer-amount field, which is the one whose hint comes from setMoneny.
         */
        public String getInput2() {
            return editText2.getText().toString();
        }

        /**
         * Reads the trade-password field; like the other getters it needs create() to have run.
         */
        public String getInput3() {
            return editText3.getText().toString();
        }

        /**
         * Posts a CheckExchangeUser request. On code "200" it shows the server message and
         * rearranges the panels for the current mode; on "500" it only shows the message.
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

            // The cookie comes from preferences in create(), so calling this before create() sends
            // a null header value.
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
                        // The field is replaced by the server code, so the radio listener and the
                        // negative button afterwards act on this response instead of the stored
                        // value.
                        code = jsonObject.getString("code");

                        if (code.equalsIgnoreCase("200")) {

                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            LogUtil.e("__________________进来了_");

                            // Mode "1" hides the ll_hide pair and shows the ll_show pair; mode "2"
                            // does the reverse. This is the same rule that create() and
                            // onCheckedChanged apply.
                            if ("1".equalsIgnoreCase(index)) {
                                layout.findViewById(R.id.ll_hide_1).setVisibility(View.GONE);
                                layout.findViewById(R.id.ll_hide_2).setVisibility(View.GONE);
                                layout.findViewById(R.id.ll_show_1).setVisibility(View.VISIBLE);
                                layout.findViewById(R.id.ll_show_2).setVisibility(View.VISIBLE);
                            } else if ("2".equalsIgnoreCase(index)) {
                                layout.findViewById(R.id.ll_hide_1).setVisibility(View.VISIBLE);
                                layout.findViewById(R.id.ll_hide_2).setVisibility(View.VISIBLE);
                                layout.findViewById(R.id.ll_show_1).setVisibility(View.GONE);
                                layout.findViewById(R.id.ll_show_2).setVisibility(View.GONE);
                            }
                        } else if (code.equalsIgnoreCase("201")) {

                        } else if (code.equalsIgnoreCase("500")) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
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
         * Posts SendSMSWebApi with the phone number read from preferences in create(). The server
         * reply's "msg" is shown as a toast.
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
                LogUtil.e("Cellphone————————————————" + Cellphone);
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
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean throws if "success" is absent, so in that case no toast
                        // appears, even when "msg" is present.
                        Boolean success = jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("msg");

                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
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
         * Posts ExchangeRegister with the text of the verification-code field as validateCode and
         * the login-password field as passWord, read at the moment of the call.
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
                js_request.put("passWord", snyEdit2.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                js_request.put("validateCode", snyEdit1.getText().toString());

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
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Boolean success = jsonObject.getBoolean("success");
                        String msg = jsonObject.getString("msg");
                        LogUtil.e(msg + "____________________");
                        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

                        // On success it switches to the ll_hide panels and removes "code" from
                        // preferences, so the next create() no longer sees "200" and shows the
                        // default panels; then it closes the dialog.
                        if (success) {
                            layout.findViewById(R.id.ll_hide_1).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_hide_2).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_show_1).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_show_2).setVisibility(View.GONE);
                            sharedPreferences.removeKey("code");
                            transferIntoAssetsDialog.dismiss();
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
         * Create the custom dialog
         */

        public TransferIntoAssetsDialog create() {
            // These reads must come first: `code` decides the starting panels further down, and
            // the cookie and phone number are needed by the requests the buttons send.
            sharedPreferences = new SharedPreferences(mContext, "userInfo");
            myCookie = sharedPreferences.loadStringSharedPreference("cookie");
            Cellphone = sharedPreferences.loadStringSharedPreference("phoneNumber");
            code = sharedPreferences.loadStringSharedPreference("code");
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The builder keeps this instance so the request callbacks and the negative button can
            // close it or pass it to listeners.
            transferIntoAssetsDialog = new TransferIntoAssetsDialog(context, R.style.dialog);

            // instantiate the transferIntoAssetsDialog with the custom Theme

            layout = inflater.inflate(R.layout.dilog_forwarding, null);
            // The inflated view is attached here and set again as the content view at the end of
            // create(), so later lookups and changes all act on this one view tree.
            transferIntoAssetsDialog.addContentView(layout,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(R.id.tv_node_title)).setText(title);
            ((EditText) layout.findViewById(R.id.et_transferNumber)).setHint(moneny);
            // These references back getInput1–3; the two below feed the registration request.
            editText1 = (EditText) layout.findViewById(R.id.et_account);
            editText2 = (EditText) layout.findViewById(R.id.et_transferNumber);
            editText3 = (EditText) layout.findViewById(R.id.et_TradePassword);

            snyEdit1 = (EditText) layout.findViewById(R.id.et_verificationCode);
            snyEdit2 = (EditText) layout.findViewById(R.id.et_LoginPassword);

            Button btn_verificationCode = (Button) layout.findViewById(R.id.btn_verificationCode);
            // 60000 ms with 1000 ms steps gives the one-minute lockout on the code button.
            time = new TimeCount(btn_verificationCode, 60000, 1000);
            mSegmentedGroup = (SegmentedGroup) layout.findViewById(R.id.mSegmentedGroup);
            radioButtonExchange = (RadioButton) layout.findViewById(R.id.radio_button_exchange);
            // The button is checked before the listener is registered, so onCheckedChanged does
            // not run for this first selection; the `code` check below sets the starting panels
            // instead.
            radioButtonExchange.setChecked(true);
            mSegmentedGroup.setTintColor(Color.parseColor("#2cbabb"));
            mSegmentedGroup.setOnCheckedChangeListener(this);
            tv_TransferOfAssets = (TextView) layout.findViewById(R.id.tv_TransferOfAssets);
            // With the default mode "1" and a stored "200", the ll_show pair appears. Any other
            // stored value keeps the visibility set in the layout file.
            if ("200".equalsIgnoreCase(code)) {
                if ("1".equalsIgnoreCase(index)) {
                    layout.findViewById(R.id.ll_hide_1).setVisibility(View.GONE);
                    layout.findViewById(R.id.ll_hide_2).setVisibility(View.GONE);
                    layout.findViewById(R.id.ll_show_1).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.ll_show_2).setVisibility(View.VISIBLE);
                } else if ("2".equalsIgnoreCase(index)) {
                    layout.findViewById(R.id.ll_hide_1).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.ll_hide_2).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.ll_show_1).setVisibility(View.GONE);
                    layout.findViewById(R.id.ll_show_2).setVisibility(View.GONE);
                }
            }
            ((LinearLayout) layout.findViewById(R.id.ll_TransferToAssets)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the first row as chosen: its text and 3-pixel border take the active
                    // color, while the other row's take the inactive color. Both backgrounds must
                    // be GradientDrawable shapes, or the casts fail.
                    TextView tv_TransferToAssets = (TextView) layout.findViewById(R.id.tv_TransferToAssets);
                    tv_TransferToAssets.setTextColor(Color.parseColor("#2cbabb"));
                    tv_TransferOfAssets.setTextColor(Color.parseColor("#9b9b9b"));
                    GradientDrawable gd = (GradientDrawable) tv_TransferOfAssets.getBackground();
                    GradientDrawable gd1 = (GradientDrawable) tv_TransferToAssets.getBackground();
                    gd.setStroke(3, Color.parseColor("#9b9b9b"));
                    gd1.setStroke(3, Color.parseColor("#2cbabb"));
                    model = "1";
                }
            });
            ((LinearLayout) layout.findViewById(R.id.ll_TransferOfAssets)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv_TransferToAssets = (TextView) layout.findViewById(R.id.tv_TransferToAssets);
                    tv_TransferToAssets.setTextColor(Color.parseColor("#9b9b9b"));
                    ((TextView) layout.findViewById(R.id.tv_TransferOfAssets)).setTextColor(Color.parseColor("#2cbabb"));
                    GradientDrawable gd = (GradientDrawable) tv_TransferToAssets.getBackground();
                    GradientDrawable gd1 = (GradientDrawable) tv_TransferOfAssets.getBackground();
                    gd.setStroke(3, Color.parseColor("#9b9b9b"));
                    gd1.setStroke(3, Color.parseColor("#2cbabb"));
                    // Mirror of the other row handler: colors are swapped and model becomes "2".
                    model = "2";
                }
            });
            layout.findViewById(R.id.btn_verificationCode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The request is sent and the countdown starts at once, without waiting for
                    // the server reply, so the button is locked even when the request fails.
                    IdentifyingCodeApi();
                    time.start();
                }
            });

            // set the dialog button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.btn_node_negativeButtonText))
                        .setText(negativeButtonText);
                // With text but no listener, the button is visible yet does nothing when tapped,
                // and registration is never reached.
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.btn_node_negativeButtonText))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The caller's listener runs first, with this dialog and
                                    // BUTTON_NEGATIVE. If it dismisses the dialog, the
                                    // registration below is still sent.
                                    negativeButtonClickListener.onClick(transferIntoAssetsDialog, DialogInterface.BUTTON_NEGATIVE);
                                    LogUtil.e("____________________有没进来啊");
                                    // Registration runs only in exchange mode ("1") and when
                                    // `code` is "200", from preferences or from the latest
                                    // CheckExchangeUser reply.
                                    if ("1".equalsIgnoreCase(index) && "200".equalsIgnoreCase(code)) {

                                        RegisterAccountApi();
                                    }
                                }
                            });
                }
            } else {
                // Without negative text, the button is removed from the layout.
                layout.findViewById(R.id.btn_node_negativeButtonText).setVisibility(View.GONE);
            }

            // set the content message
            if (message != null) {

            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.ll_node_content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.ll_node_content)).addView(contentView, new
                        LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
            }
            // The same inflated view becomes the dialog's content view, so the builder's stored
            // views are the ones on screen.
            transferIntoAssetsDialog.setContentView(layout);
            return transferIntoAssetsDialog;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each case sets the title, shows or hides the account and ll_dianduidian rows and
            // updates `index`, then reapplies the "200" panel rule for the new mode.
            switch (checkedId) {
                case R.id.radio_button_exchange:
                    ((TextView) layout.findViewById(R.id.tv_node_title)).setText("交易所");
                    // Exchange mode hides the account entry, so getInput1 in this mode returns
                    // whatever text the hidden field still holds.
                    layout.findViewById(R.id.ll_account).setVisibility(View.GONE);
                    layout.findViewById(R.id.ll_dianduidian).setVisibility(View.GONE);
                    // Set before the check below, so with code "200" the ll_show pair appears.
                    index = "1";
                    if ("200".equalsIgnoreCase(code)) {
                        if ("1".equalsIgnoreCase(index)) {
                            layout.findViewById(R.id.ll_hide_1).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_hide_2).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_show_1).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_show_2).setVisibility(View.VISIBLE);
                        } else if ("2".equalsIgnoreCase(index)) {
                            layout.findViewById(R.id.ll_hide_1).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_hide_2).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_show_1).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_show_2).setVisibility(View.GONE);
                        }
                    }
                    break;
                case R.id.radio_button_point_to_point:
                    ((TextView) layout.findViewById(R.id.tv_node_title)).setText("点对点转送");
                    // Point-to-point mode shows the account entry and the ll_dianduidian row.
                    layout.findViewById(R.id.ll_account).setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.ll_dianduidian).setVisibility(View.VISIBLE);
                    // Set to "2" before the check below, so with code "200" the ll_hide pair is
                    // shown and the ll_show pair is hidden.
                    index = "2";

                    if ("200".equalsIgnoreCase(code)) {
                        if ("1".equalsIgnoreCase(index)) {
                            layout.findViewById(R.id.ll_hide_1).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_hide_2).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_show_1).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_show_2).setVisibility(View.VISIBLE);
                        } else if ("2".equalsIgnoreCase(index)) {
                            layout.findViewById(R.id.ll_hide_1).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_hide_2).setVisibility(View.VISIBLE);
                            layout.findViewById(R.id.ll_show_1).setVisibility(View.GONE);
                            layout.findViewById(R.id.ll_show_2).setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }
}
