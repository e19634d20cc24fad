/*
 * Tests the screen that links a social sign-in to an existing member account. The social identity
 * arrives as intent extras: name, head image, openid, type and an optional return URL. Each test
 * starts the test server through TestSupport and seeds one member. A malformed form is refused
 * with a toast. A correct phone and password record the openid under its type on that member and
 * then start WebSiteActivity2. awaitStarted polls for that start, because the reply to the login
 * request does not arrive inside the click.
 */
package com.renratra.laodu.activity.webactivity;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.WebSiteActivity2;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a new social sign-in to an existing member: phone and password, then the member centre. */
@RunWith(RobolectricTestRunner.class)
public class SINALoginActivityTest {
    /**
     * The server's member store, used both to seed the account and to check afterwards which
     * openid, if any, was bound to it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.startServer();
        store.addMember("13800000003", "secret3", "王五");
    }

    /**
     * Every test uses the same QQ identity. A null returnUrl leaves the screen to open the member
     * centre after login.
     */
    private static SINALoginActivity open(String returnUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SINALoginActivity.class)
                .putExtra("name", "QQ用户").putExtra("headimage", "https://a.example/q.png")
                .putExtra("openid", "QQOPENID").putExtra("type", "qq").putExtra("returnurl", returnUrl);
        return Robolectric.buildActivity(SINALoginActivity.class, intent).setup().get();
    }

    private static void login(SINALoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_password)).setText(password);
        TestSupport.click(activity.findViewById(R.id.btn_login));
    }

    /** Runs the main looper until the activity starts another one (or 10 s pass); returns it. */
    private static Intent awaitStarted(SINALoginActivity activity) throws InterruptedException {
        // At most 200 rounds of a 100 ms looper idle plus a 50 ms real sleep. The real sleep lets
        // time pass outside the paused main looper, and idleFor then runs whatever was posted to
        // it.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // A null here makes the calling test fail as soon as it reads the intent.
        return null;
    }

    @Test
    public void checksTheFormThenBindsLogsInAndOpensTheMemberCentre() throws Exception {
        // The toasts are read straight after each click, with no settling. The ten-digit phone and
        // the empty password are therefore refused by the form check before any request is sent.
        SINALoginActivity activity = open(null);
        login(activity, "1380000000", "secret3");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        login(activity, "13800000003", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        login(activity, "13800000003", "secret3");
        Intent next = awaitStarted(activity);
        // The binding is checked on the server side: the member's openids map now holds the QQ
        // openid under "qq".
        assertEquals("QQOPENID", store.member("13800000003").openids.get("qq"));
        assertEquals(WebSiteActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.example/vshop/MemberCenter.aspx", next.getStringExtra("url"));
        assertEquals("会员中心", next.getStringExtra("title"));
        // After opening the member centre, the sign-in screen closes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordBindsNothingAndAReturnUrlIsOpenedAfterLogin() throws Exception {
        SINALoginActivity activity = open("https://shw.webshop.example/vshop/MyOrders.aspx");
        login(activity, "13800000003", "wrong");
        // Settling lets the failed login finish. The member still has no qq openid, and no page
        // was started.
        TestSupport.settle();
        assertNull(store.member("13800000003").openids.get("qq"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The same activity accepts a retry. This time the returnurl extra, not the member centre,
        // becomes the page's url.
        login(activity, "13800000003", "secret3");
        assertEquals("https://shw.webshop.example/vshop/MyOrders.aspx", awaitStarted(activity).getStringExtra("url"));
    }

    @Test
    public void forgotPasswordOpensTheResetPage() {
        SINALoginActivity activity = open(null);
        // No request is involved here, so the started intent can be read at once without waiting.
        TestSupport.click(activity.findViewById(R.id.tv_forgetpassword));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSiteActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("https://shop.example/vshop/resetpwd.aspx", next.getStringExtra("url"));
        assertEquals("找回密码", next.getStringExtra("title"));
    }
}
