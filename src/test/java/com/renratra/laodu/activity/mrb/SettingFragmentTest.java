/*
 * Tests the settings tab of MrbActivity and the screens its rows start: login password, trade
 * password, phone number and logout. Setup logs in, builds the activity through a controller kept
 * in a field, switches to the setting tab and stores its view in screen. Besides toasts, each
 * change is proved by posting a request straight to MrbApi.URL with wallet(). A change therefore
 * passes only when the server accepts the new value and refuses the old one.
 */
package com.renratra.laodu.activity.mrb;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.MainActivity;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.activity.scanlogin.activity.ChangPasswordActivity;
import com.renratra.laodu.activity.scanlogin.activity.ChangPayPassWordActivity;
import com.renratra.laodu.activity.scanlogin.activity.ChangeMobilePhoneNumberActivity;
import com.renratra.laodu.utils.SharedPreferences;

import laodu.server.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private static final String PHONE = "13800000001";
    private static final String NEW_PHONE = "13700000003";
    private Store store;
    private Store.Member member;
    private ActivityController<MrbActivity> controller;
    private MrbActivity activity;
    private View screen;

    /**
     * The second member is the transfer target in the trade-password test and the
     * already-registered phone in the phone-change test.
     */
    @Before
    public void member() throws Exception {
        store = TestSupport.startServer();
        member = store.addMember(PHONE, "secret1", "张三");
        member.tradePassword = "666666";
        member.balances.put("AvailableMrbAsset", "10");
        store.addMember("13900000002", "secret2", "李四");
        TestSupport.login(store, PHONE);
        // The controller is kept so the second logout test can destroy the activity while its
        // request is still unanswered.
        controller = Robolectric.buildActivity(MrbActivity.class).setup();
        activity = controller.get();
        TestSupport.settle();
        TestSupport.click(activity.findViewById(R.id.tv_tab_setting));
        TestSupport.settle();
        screen = activity.getSupportFragmentManager().findFragmentByTag("SettingFragment").getView();
    }

    /**
     * The cookie is stored as "JSESSIONID=" followed by the session id, so tests strip that prefix
     * to reach the server session; after logout it reads as "".
     */
    private static String cookie() {
        return new SharedPreferences(RuntimeEnvironment.getApplication(), "userInfo").loadStringSharedPreference("cookie");
    }

    /** Posts one wallet action as the app does and returns the reply's msg. */
    private static String wallet(String cookie, String... fields) throws Exception {
        JSONObject body = new JSONObject().put("token", "YOUR_API_TOKEN");
        // Fields are read as name and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) body.put(fields[i], fields[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(MrbApi.URL).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // A null cookie sends the request with no session, as the login checks do; a cookie makes
        // it act for the logged-in member.
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Bytes are collected until read returns -1 and decoded together as UTF-8, so a
            // multi-byte character cannot be split across reads.
            for (int b; (b = in.read()) >= 0; ) reply.write(b);
        }
        // Only msg is returned, and getString throws JSONException if the reply has no msg.
        return new JSONObject(reply.toString("UTF-8")).getString("msg");
    }

    /** Clicks the settings row and starts the screen it asks for. */
    private <T extends Activity> T openRow(int row, Class<T> type) {
        TestSupport.click(screen.findViewById(row));
        // The click only records the intent, so the test builds the target activity itself from
        // that same intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Values are matched to ids by index, so there must be at least as many values as ids.
     */
    private static void submit(Activity screen, int[] ids, String... values) throws Exception {
        for (int i = 0; i < ids.length; i++) ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        TestSupport.click(screen.findViewById(R.id.btn_submit));
        TestSupport.settle();
    }

    @Test
    public void showsTheMembersNameAndPhone() {
        assertEquals("张三", ((TextView) screen.findViewById(R.id.tv_mrb)).getText().toString());
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.tv_SetID)).getText().toString());
    }

    @Test
    public void theNewLoginPasswordIsTheOneTheNextLoginTakes() throws Exception {
        int[] ids = {R.id.et_OldPassword, R.id.et_NewPassword, R.id.et_ValidatePassword};
        ChangPasswordActivity change = openRow(R.id.rl_changeLoginPassWord, ChangPasswordActivity.class);
        // The toasts show the order of checks: empty fields, then the old password, then the
        // mismatch; only success finishes the screen.
        submit(change, ids, "secret1", "", "");
        assertEquals("请完整填写信息", ShadowToast.getTextOfLatestToast());
        submit(change, ids, "wrong", "newpass", "newpass");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        submit(change, ids, "secret1", "newpass", "other");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        submit(change, ids, "secret1", "newpass", "newpass");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // The old password is now refused and the new one accepted, so the change reached the
        // server.
        assertEquals("密码错误", wallet(null, "action", "UserLogin", "UserName", PHONE, "PassWord", "secret1"));
        assertEquals("登录成功", wallet(null, "action", "UserLogin", "UserName", PHONE, "PassWord", "newpass"));
    }

    @Test
    public void theNewTradePasswordIsTheOneTheNextTransferTakes() throws Exception {
        int[] ids = {R.id.et_OldTraderPassword, R.id.et_NewTraderPassword, R.id.et_ValidateTraderPassword};
        ChangPayPassWordActivity change = openRow(R.id.rl_changePayPassword, ChangPayPassWordActivity.class);
        submit(change, ids, "000000", "888888", "888888");
        assertEquals("原交易密码错误", ShadowToast.getTextOfLatestToast());
        submit(change, ids, "666666", "888888", "888889");
        assertEquals("两次输入的交易密码不一致", ShadowToast.getTextOfLatestToast());
        submit(change, ids, "666666", "888888", "888888");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        // Each attempt sends 1 of the member's 10 available to the second member; the old trade
        // password is refused and the new one accepted.
        for (String[] p : new String[][]{{"666666", "交易密码错误"}, {"888888", "转送成功"}}) {
            assertEquals(p[1], wallet(cookie(), "action", "MrbTransaction", "mobile", "13900000002",
                    "trademrbnum", "1", "transactiontype", "1", "assettype", "2", "password", p[0]));
        }
    }

    @Test
    public void theNewPhoneProvenBySmsBecomesTheLoginName() throws Exception {
        ChangeMobilePhoneNumberActivity change = openRow(R.id.rl_changePhoneNumber, ChangeMobilePhoneNumberActivity.class);
        Button sms = (Button) change.findViewById(R.id.btn_verificationCode);
        TestSupport.click(sms);
        assertEquals("请输入新手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_Mobile)).setText(NEW_PHONE);
        TestSupport.click(sms);
        TestSupport.settle();
        // After the code is sent, the button shows a countdown ending in 秒 and stops taking
        // clicks.
        assertTrue(sms.getText().toString().endsWith("秒"));
        assertFalse(sms.isClickable());
        String code = store.lastSmsCode(NEW_PHONE);

        int[] ids = {R.id.et_Mobile, R.id.et_SMS};
        // Picks whichever of two fixed codes differs from the real one, so this submit always has
        // a wrong code.
        submit(change, ids, NEW_PHONE, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A valid code is sent to the registered phone first, so the refusal that follows comes
        // from the phone being taken, not from the code.
        store.sendSms("13900000002");
        submit(change, ids, "13900000002", store.lastSmsCode("13900000002"));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        submit(change, ids, NEW_PHONE, code);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());

        // The same Member object is moved to the new phone and the old key is removed; the
        // password is unchanged, and the existing session still points to this member.
        assertSame(member, store.member(NEW_PHONE));
        assertNull(store.member(PHONE));
        assertEquals("登录成功", wallet(null, "action", "UserLogin", "UserName", NEW_PHONE, "PassWord", "secret1"));
        assertSame(member, store.sessionMember(cookie().substring("JSESSIONID=".length())));
    }

    @Test
    public void logoutEndsTheSessionClearsTheCookieAndOpensMine() throws Exception {
        String session = cookie().substring("JSESSIONID=".length());
        TestSupport.click(screen.findViewById(R.id.btn_exitLogin));
        TestSupport.settle();
        assertNull(store.sessionMember(session));
        // Logout leaves the cookie as an empty string rather than removing it.
        assertEquals("", cookie());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("LoginOut", intent.getStringExtra("LoginOut"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAnsweredAfterTheWalletClosedClearsTheCookieQuietly() throws Exception {
        String session = cookie().substring("JSESSIONID=".length());
        int toasts = ShadowToast.shownToastCount();
        // performClick is followed by destroy before settle, so the reply arrives after the
        // activity is gone; the session still ends and the cookie is cleared, but no toast is
        // shown.
        screen.findViewById(R.id.btn_exitLogin).performClick();
        controller.destroy();
        TestSupport.settle();
        assertNull(store.sessionMember(session));
        assertEquals("", cookie());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
