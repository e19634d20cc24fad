/*
 * Checks that the middle screen opened after a new WeChat sign-in forwards all five extras
 * unchanged to whichever screen its button opens, then finishes itself. open() builds the screen
 * with fixed extras. assertForwarded clicks one button, takes the started intent and compares its
 * target and each extra with what open() set.
 */
package com.renratra.laodu.activity;

import android.content.Intent;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.webactivity.SINALoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The step after a new WeChat sign-in: bind an existing member or register, the five extras passed on. */
@RunWith(RobolectricTestRunner.class)
public class UmLoginMiddleActivityTest {

    private static UmLoginMiddleActivity open() {
        // Fixed values for name, head image, openid, type and return address, compared one by one
        // in assertForwarded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UmLoginMiddleActivity.class)
                .putExtra("name", "微信用户").putExtra("headimage", "https://a.example/h.png")
                .putExtra("openid", "OPENID1").putExtra("type", "wechat")
                .putExtra("returnurl", "https://shw.webshop.example/vshop/MyOrders.aspx");
        // Each call builds a new activity, because the one assertForwarded clicks is left
        // finishing.
        return Robolectric.buildActivity(UmLoginMiddleActivity.class, intent).setup().get();
    }

    private static void assertForwarded(UmLoginMiddleActivity activity, int button, Class<?> next) {
        TestSupport.click(activity.findViewById(button));
        // getNextStartedActivity removes the intent from the queue, so each check sees only the
        // intent its own click started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(next.getName(), started.getComponent().getClassName());
        assertEquals("微信用户", started.getStringExtra("name"));
        assertEquals("https://a.example/h.png", started.getStringExtra("headimage"));
        assertEquals("OPENID1", started.getStringExtra("openid"));
        assertEquals("wechat", started.getStringExtra("type"));
        assertEquals("https://shw.webshop.example/vshop/MyOrders.aspx", started.getStringExtra("returnurl"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindOpensLoginAndRegisterOpensRegistrationWithTheExtras() {
        // Binding is expected to open SINALoginActivity even though the type extra is "wechat";
        // registering opens SINARegisterActivity.
        assertForwarded(open(), R.id.um_btn_binding, SINALoginActivity.class);
        assertForwarded(open(), R.id.um_btn_register, SINARegisterActivity.class);
    }
}
