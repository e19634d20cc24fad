package com.renratra.laodu.activity.scanlogin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.base.BaseAppCompatActivity;
import com.renratra.laodu.utils.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改登录密码: the old password and the new one twice, sent to the wallet API as
 * "ChangePassword". The reply's msg is shown; on success the screen closes.
 */
public class ChangPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etValidatePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_password);
        mContext = this;
        ImageButton titlebarBack = (ImageButton) findViewById(R.id.titlebar_left);
        titlebarBack.setVisibility(View.VISIBLE);
        titlebarBack.setImageDrawable(getResources().getDrawable(R.mipmap.back));
        titlebarBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_title)).setText("修改登录密码");
        etOldPassword = (EditText) findViewById(R.id.et_OldPassword);
        etNewPassword = (EditText) findViewById(R.id.et_NewPassword);
        etValidatePassword = (EditText) findViewById(R.id.et_ValidatePassword);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.btn_submit:
                String oldPassword = etOldPassword.getText().toString();
                String newPassword = etNewPassword.getText().toString();
                String validatePassword = etValidatePassword.getText().toString();
                if ("".equals(oldPassword) || "".equals(newPassword) || "".equals(validatePassword)) {
                    Toast.makeText(mContext, "请完整填写信息", Toast.LENGTH_SHORT).show();
                } else {
                    ChangePasswordApi(oldPassword, newPassword, validatePassword);
                }
                break;
        }
    }

    private void ChangePasswordApi(String oldPassword, String newPassword, String validatePassword) {
        RequestParams params = new RequestParams(MrbApi.URL);
        JSONObject js_request = new JSONObject();
        try {
            js_request.put("action", "ChangePassword");
            js_request.put("token", "YOUR_API_TOKEN");
            js_request.put("OldPassword", oldPassword);
            js_request.put("NewPassword", newPassword);
            js_request.put("ValidatePassword", validatePassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setHeader("Cookie", new SharedPreferences(mContext, "userInfo").loadStringSharedPreference("cookie"));
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    if (success) {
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
            public void onCancelled(CancelledException cex) {
                Toast.makeText(mContext, "请求取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
