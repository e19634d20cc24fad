package com.renratra.laodu.activity.scanlogin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.widget.TransferIntoAssetsDialog;

import org.json.JSONObject;

/**
 * 修改手机号: the new phone number and the SMS code sent to it, posted to the wallet API as
 * "ChangeMobile".
 */
public class ChangeMobilePhoneNumberActivity extends WalletFormActivity {
    private TransferIntoAssetsDialog.TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(R.layout.activity_change_mobile, "修改手机号", "ChangeMobile",
                new int[]{R.id.et_Mobile, R.id.et_SMS}, new String[]{"Mobile", "SMS"});
        Button btnVerificationCode = (Button) findViewById(R.id.btn_verificationCode);
        // 60 seconds counted down in 1-second steps; the button is locked while it runs.
        time = new TransferIntoAssetsDialog.TimeCount(btnVerificationCode, 60000, 1000);
        btnVerificationCode.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        time.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_verificationCode) {
            super.onClick(v);
        } else if ("".equals(field(R.id.et_Mobile))) {
            Toast.makeText(mContext, "请输入新手机号", Toast.LENGTH_SHORT).show();
        } else {
            // The code goes to the new number, which it then proves.
            JSONObject js_request = request("SendSMSWebApi");
            put(js_request, "mobile", field(R.id.et_Mobile));
            post(js_request, false);
            time.start();
        }
    }
}
