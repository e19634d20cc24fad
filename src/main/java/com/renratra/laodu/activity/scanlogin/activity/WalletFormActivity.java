/*
 * Base for the wallet settings forms. A subclass calls setUpForm from onCreate with its layout,
 * title, wallet action and two parallel arrays, field ids and JSON keys. Tapping btn_submit builds
 * a body that starts with the action and token, copies each field under its key, and posts it.
 * post sends that body with the stored session cookie and shows the reply's msg. Subclasses can
 * handle extra buttons by overriding onClick, and can reuse request, put and post for side
 * requests that leave the screen open.
 */
package com.renratra.laodu.activity.scanlogin.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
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
 * A wallet settings form: its fields are sent under their JSON keys as one wallet action; the
 * reply's msg is shown, and a successful reply closes the screen.
 */
public abstract class WalletFormActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Set in setUpForm, so it is null until a subclass has called it.
     */
    protected Context mContext;
    private String action;
    /**
     * fieldIds and fieldKeys pair by index: fieldKeys[i] is the JSON key for the text of
     * fieldIds[i], so fieldKeys needs at least as many entries as fieldIds.
     */
    private int[] fieldIds;
    private String[] fieldKeys;

    /** Call from onCreate: the layout (with include_titlebar and btn_submit), its title and fields. */
    protected void setUpForm(int layout, String title, String action, int[] fieldIds, String[] fieldKeys) {
        // The layout must be set before showTitleBar and findViewById look up its views.
        setContentView(layout);
        mContext = this;
        this.action = action;
        this.fieldIds = fieldIds;
        this.fieldKeys = fieldKeys;
        showTitleBar(title);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    protected String field(int id) {
        return ((EditText) findViewById(id)).getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Only btn_submit is handled here; clicks on any other id do nothing unless a subclass
        // catches them first.
        switch (v.getId()) {
            case R.id.btn_submit:
                JSONObject js_request = request(action);
                // Fields are checked in array order, and the first empty one stops the submit
                // before anything is posted. For example, on the change-password form, a filled
                // OldPassword with an empty NewPassword shows the toast and sends nothing.
                for (int i = 0; i < fieldIds.length; i++) {
                    String value = field(fieldIds[i]);
                    if ("".equals(value)) {
                        Toast.makeText(mContext, "请完整填写信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    put(js_request, fieldKeys[i], value);
                }
                post(js_request, true);
                break;
        }
    }

    /** A wallet request body: the action and the token. */
    protected static JSONObject request(String action) {
        JSONObject js_request = new JSONObject();
        put(js_request, "action", action);
        put(js_request, "token", "YOUR_API_TOKEN");
        return js_request;
    }

    /**
     * A JSONException is only printed, so the key is simply left out of the body.
     */
    protected static void put(JSONObject js_request, String key, String value) {
        try {
            js_request.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Posts the body with the session cookie and shows the reply's msg. */
    protected void post(JSONObject js_request, final boolean finishOnSuccess) {
        RequestParams params = new RequestParams(MrbApi.URL);
        // The cookie is read from the "userInfo" preferences on every post.
        params.setHeader("Cookie", new SharedPreferences(mContext, "userInfo").loadStringSharedPreference("cookie"));
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // If "msg" or "success" is missing, or the reply is not JSON, the
                    // JSONException is caught: nothing is shown and the screen stays open.
                    JSONObject jsonObject = new JSONObject(result);
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    // The screen closes only when the reply's success is true and the caller asked
                    // for it. Submit asks for it; the SMS request does not.
                    if (jsonObject.getBoolean("success") && finishOnSuccess) {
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
