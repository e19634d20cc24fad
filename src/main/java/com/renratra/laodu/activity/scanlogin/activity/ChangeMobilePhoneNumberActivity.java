package com.renratra.laodu.activity.scanlogin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.mrb.widget.TransferIntoAssetsDialog;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.utils.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改手机号: the new phone number and the SMS code sent to it, posted to the wallet API as
 * "ChangeMobile". The reply's msg is shown; on success the screen closes.
 */
public class ChangeMobilePhoneNumberActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private EditText etMobile;
    private EditText etSMS;
    private TransferIntoAssetsDialog.TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);
        mContext = this;
        ImageButton titlebarBack = (ImageButton) findViewById(R.id.titlebar_left);
        titlebarBack.setVisibility(View.VISIBLE);
        titlebarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        titlebarBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_title)).setText("修改手机号");
        etMobile = (EditText) findViewById(R.id.et_Mobile);
        etSMS = (EditText) findViewById(R.id.et_SMS);
        Button btnVerificationCode = (Button) findViewById(R.id.btn_verificationCode);
        // 60 seconds counted down in 1-second steps; the button is locked while it runs.
        time = new TransferIntoAssetsDialog.TimeCount(btnVerificationCode, 60000, 1000);
        btnVerificationCode.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String mobile = etMobile.getText().toString();
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.btn_verificationCode:
                // The code goes to the new number, which it then proves.
                if ("".equals(mobile)) {
                    Toast.makeText(mContext, "请输入新手机号", Toast.LENGTH_SHORT).show();
                } else {
                    IdentifyingCodeApi(mobile);
                    time.start();
                }
                break;
            case R.id.btn_submit:
                String sms = etSMS.getText().toString();
                if ("".equals(mobile) || "".equals(sms)) {
                    Toast.makeText(mContext, "请完整填写信息", Toast.LENGTH_SHORT).show();
                } else {
                    ChangeMobileApi(mobile, sms);
                }
                break;
        }
    }

    /**
     * The wallet API's request: the action and its fields in a JSON body, with the session cookie.
     */
    private RequestParams walletRequest(JSONObject js_request) {
        RequestParams params = new RequestParams(MrbApi.URL);
        params.setHeader("Cookie", new SharedPreferences(mContext, "userInfo").loadStringSharedPreference("cookie"));
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    private void IdentifyingCodeApi(String mobile) {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "SendSMSWebApi");
            js_request.put("token", "YOUR_API_TOKEN");
            js_request.put("mobile", mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x.http().post(walletRequest(js_request), new ReplyCallback(false));
    }

    private void ChangeMobileApi(String mobile, String sms) {
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "ChangeMobile");
            js_request.put("token", "YOUR_API_TOKEN");
            js_request.put("Mobile", mobile);
            js_request.put("SMS", sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        x.http().post(walletRequest(js_request), new ReplyCallback(true));
    }

    /**
     * Shows the reply's msg; when finishOnSuccess is set, a successful reply also closes the
     * screen.
     */
    private class ReplyCallback implements Callback.CommonCallback<String> {
        private final boolean finishOnSuccess;

        ReplyCallback(boolean finishOnSuccess) {
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public void onSuccess(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean success = jsonObject.getBoolean("success");
                String msg = jsonObject.getString("msg");
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                if (success && finishOnSuccess) {
                    finish();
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
    }
}
