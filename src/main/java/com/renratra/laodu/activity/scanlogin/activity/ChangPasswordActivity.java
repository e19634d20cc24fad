package com.renratra.laodu.activity.scanlogin.activity;

import android.os.Bundle;

import com.renratra.laodu.R;

/**
 * 修改登录密码: the old password and the new one twice, sent to the wallet API as
 * "ChangePassword".
 */
public class ChangPasswordActivity extends WalletFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(R.layout.activity_chang_password, "修改登录密码", "ChangePassword",
                new int[]{R.id.et_OldPassword, R.id.et_NewPassword, R.id.et_ValidatePassword},
                new String[]{"OldPassword", "NewPassword", "ValidatePassword"});
    }
}
