/*
 * Holds either a ScanLoginFragment or a ScanRegisterFragment in the centre frame, starting with
 * the register one. The right toolbar view switches between them according to its own text.
 * setSelect sets both toolbar labels, removes whatever fragment is present and adds the chosen one
 * in a single transaction. The starting intent's "number" and "name" extras are kept in fields,
 * returned by getNumber and getName, and passed to the register fragment as arguments.
 */
package com.renratra.laodu.activity.scanlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.renratra.laodu.R;
import com.renratra.laodu.activity.scanlogin.fragment.ScanLoginFragment;
import com.renratra.laodu.activity.scanlogin.fragment.ScanRegisterFragment;
import com.renratra.laodu.base.BaseAppCompatActivity;

public class ScanLoginActivity extends BaseAppCompatActivity {
    @BindView(R.id.toolbar_left)
    TextView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.iv_centerFrame)
    FrameLayout ivCenterFrame;
    private Context mContext;
    ScanRegisterFragment ScanRegister;
    ScanLoginFragment ScanLogin;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Either value is null when the starting intent lacks that extra.
     */
    private String number, name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanlogin);
        ButterKnife.bind(this);
        mContext = this;

        ImmersionBar.with(this)
                .statusBarColor(R.color.scantoolbarbackground)
                .statusBarAlpha(0.3f)
                .statusBarDarkFont(true)
                .init();


        // This must come before the block below, because ScanRegister is only created inside
        // setSelect and would be null at setArguments otherwise.
        setSelect(1);


        if (getIntent() != null) {

            Intent intent = getIntent();
            number = intent.getStringExtra("number");
            name = intent.getStringExtra("name");
            // Replaces the arguments given in setSelect, which held all extras, with a bundle
            // holding only number and name.
            Bundle bundle = new Bundle();
            bundle.putString("number", number);
            bundle.putString("name", name);
            ScanRegister.setArguments(bundle);
        }


    }

    public String getNumber() {

        return number;

    }

    public String getName() {

        return name;

    }


    @OnClick({R.id.toolbar_left, R.id.toolbar_title, R.id.toolbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the right view has a case here. Clicks on the left view and on the title reach
            // this method but change nothing.
            case R.id.toolbar_right:

                // The action depends on the text currently shown: "登录" shows the login
                // fragment, "注册" the register fragment.
                if (toolbarRight.getText().toString().equalsIgnoreCase("登录")) {

                    setSelect(0);

                } else if (toolbarRight.getText().toString().equalsIgnoreCase("注册")) {

                    setSelect(1);

                }


                break;

        }
    }

    /**
     * Every call removes the current fragment first. Selecting 1 again therefore builds a new
     * ScanRegisterFragment, which gets the starting intent's number and name as its arguments.
     */
    private void setSelect(int position) {
        fragmentManager = getSupportFragmentManager();
        // A new transaction per call is stored in a field so that hideFragment adds its removals
        // to the same commit.
        transaction = fragmentManager.beginTransaction();

        hideFragment();
        switch (position) {
            case 0:
                toolbarTitle.setText("登录");
                toolbarRight.setText("注册");
                ScanLogin = new ScanLoginFragment();
                // Always a new instance, because hideFragment has just cleared ScanLogin.
                transaction.add(R.id.iv_centerFrame, ScanLogin);
                break;

   //---------------------------------------扫码注册---------------------------------------------------

            case 1:

                toolbarTitle.setText("注册");
                toolbarRight.setText("登录");



                if (ScanRegister == null) {
                    ScanRegister = new ScanRegisterFragment();
                    // The full extras bundle is used here. On the first call, onCreate then swaps
                    // it for the number-and-name bundle.
                    ScanRegister.setArguments(getIntent().getExtras());
                    transaction.add(R.id.iv_centerFrame, ScanRegister);
                    transaction.show(ScanRegister);
                }

                break;



        }
        // One commit applies the removal and the addition together, so the frame never shows both
        // fragments.
        transaction.commit();
    }


    /**
     * Removes whichever fragments exist from the current transaction and nulls their fields. As a
     * result, the next setSelect always builds a fresh fragment rather than showing an old one.
     */
    private void hideFragment() {
        if (ScanLogin != null) {
            transaction.remove(ScanLogin);
            ScanLogin = null;
        }

        if (ScanRegister != null) {

            transaction.hide(ScanRegister);
            transaction.remove(ScanRegister);
            ScanRegister = null;

        }


    }
}
