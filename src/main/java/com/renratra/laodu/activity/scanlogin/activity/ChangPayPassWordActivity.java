package com.renratra.laodu.activity.scanlogin.activity;

import android.os.Bundle;

import com.renratra.laodu.R;

/**
 * 修改交易密码: the old trade password and the new one twice, sent to the wallet API as
 * "ChangeTraderPassword".
 */
public class ChangPayPassWordActivity extends WalletFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(R.layout.activity_chang_paypassword, "修改交易密码", "ChangeTraderPassword",
                new int[]{R.id.et_OldTraderPassword, R.id.et_NewTraderPassword, R.id.et_ValidateTraderPassword},
                new String[]{"OldTraderPassword", "NewTraderPassword", "ValidateTraderPassword"});
    }
}
