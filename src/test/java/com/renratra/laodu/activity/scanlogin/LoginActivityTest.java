/*
 * Tests the login screen and the screen shown after registration. Setup opens a session on the
 * server that has no member and saves it as the cookie, so a successful login can be seen as that
 * session becoming bound to the member. The registration screen is expected to move on to login
 * only after a delay.
 */
package com.renratra.laodu.activity.scanlogin;

import android.content.Intent;
import android.widget.EditText;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.mrb.activity.MrbActivity;
import com.renratra.laodu.activity.scanlogin.activity.LoginActivity;
import com.renratra.laodu.activity.scanlogin.activity.RegisterSucessActivity;
import com.renratra.laodu.utils.SharedPreferences;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000001";
    private Store store;
    private String session;

    @Before
    public void session() {
        store = TestSupport.startServer();
        store.addMember(PHONE, "secret1", "张三");
        // A session opened with null has no member, so sessionMember returns null until a login
        // succeeds.
        session = store.openSession(null);
        new SharedPreferences(RuntimeEnvironment.getApplication(), "userInfo")
                .saveSharedPreferences("cookie", "JSESSIONID=" + session);
    }

    private static void login(LoginActivity activity, String account, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        TestSupport.click(activity.findViewById(R.id.btn_login));
        TestSupport.settle();
    }

    @Test
    public void memberLogsInAndOpensTheWallet() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The empty password is caught on screen, and the unknown user is refused by the server;
        // neither binds the session or finishes the screen.
        login(activity, PHONE, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000009", "secret1");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(store.sessionMember(session));
        assertFalse(activity.isFinishing());

        login(activity, PHONE, "secret1");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, store.sessionMember(session).phone);
        assertEquals(MrbActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredScreenGoesToLoginAfterAMoment() throws Exception {
        long start = System.nanoTime();
        RegisterSucessActivity activity = Robolectric.setupActivity(RegisterSucessActivity.class);
        assertEquals("注册成功正在跳转登录页面", ShadowToast.getTextOfLatestToast());
        Intent next;
        // Polls every 20 ms for up to 5 s; if nothing was started, next stays null and the check
        // at 509 throws a NullPointerException.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.nanoTime() - start < 5_000_000_000L) {
            Thread.sleep(20);
        }
        // The next screen may start only after at least 1.5 s have passed since the test began.
        assertTrue(System.nanoTime() - start >= 1_500_000_000L);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
