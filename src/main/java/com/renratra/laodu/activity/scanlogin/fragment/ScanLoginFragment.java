/*
 * Shows a login form, checks that the account and password are filled in, and posts them as JSON
 * to the MrbApi endpoint with a saved cookie. onCreateView must run first, because it binds the
 * views and loads the context and cookie that onClick and loginApi read. A spinner dialog covers
 * the request and every callback dismisses it. A reply with success true and a fixed message opens
 * MrbActivity and finishes the host activity, and every other outcome shows a toast.
 */
package com.renratra.laodu.activity.scanlogin.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renratra.laodu.R;
import com.renratra.laodu.activity.mrb.MrbApi;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.base.BaseFragment;
import com.renratra.laodu.utils.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ScanLoginFragment extends BaseFragment {

    private View view;
    private Context mContext;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    private ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    String myCookie;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frament_scanlogin, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        // The cookie is read from the "userInfo" store once per view creation, so a later login
        // reuses this value even if the store changes.
        sharedPreferences = new SharedPreferences(mContext, "userInfo");
        myCookie = sharedPreferences.loadStringSharedPreference("cookie");
        return view;
    }

    @OnClick(R.id.btn_login)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Both fields empty is tested first so that case gets its own message, and the
                // next two branches each see only one empty field. The test is against an exact
                // empty string, so input made only of spaces passes and is sent.
                if ("".equalsIgnoreCase(etPassword.getText().toString()) && "".equalsIgnoreCase(etAccount.getText().toString())) {
                    Toast.makeText(mContext, "用户名和密码都不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equalsIgnoreCase(etPassword.getText().toString())) {
                    Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equalsIgnoreCase(etAccount.getText().toString())) {
                    Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before the request starts, and the callbacks in loginApi
                    // dismiss it.
                    buildProgressDialog("登录中...");
                    loginApi();
                }
                break;
        }
    }

    /**
     * One dialog is kept per fragment and only its message changes, so a second login reuses the
     * same dialog.
     */
    public void buildProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing if no dialog was built or it is already hidden, so several callbacks of one
     * request can all call it.
     */
    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Each put has its own try, so a failure on one key does not stop the later keys from being
     * added.
     */
    private void loginApi() {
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
            js_request.put("UserName", etAccount.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            js_request.put("PassWord", etPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // myCookie was loaded in onCreateView and is sent as stored, even when no cookie was
        // saved.
        params.setHeader("Cookie", myCookie);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        // Every callback dismisses the dialog, and onFinished does so again once the request ends.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                cancelProgressDialog();
                // A reply that arrives after the fragment has left its activity opens nothing.
                if (getActivity() == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing success or msg key throws JSONException, which the catch below
                    // turns into the generic failure toast.
                    Boolean success = jsonObject.getBoolean("success");
                    String msg = jsonObject.getString("msg");
                    if (success) {
                        // Only success true with this exact message, ignoring case, opens
                        // MrbActivity. Success true with any other message only shows that
                        // message.
                        if (msg.equalsIgnoreCase("登录成功")) {
                            Intent intent = new Intent(mContext, MrbActivity.class);
                            startActivity(intent);
                            // Finishing the host activity takes the login screen off the back
                            // stack, so Back from MrbActivity does not come back here.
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
                    Toast.makeText(mContext, "请求失败", Toast.LENGTH_SHORT).show();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
