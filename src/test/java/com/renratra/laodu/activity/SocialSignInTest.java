/*
 * Drives social sign-in through the page's JavaScript bridge on WebSiteActivity2 and checks where
 * the screen goes next. Each test opens the screen and learns the identity the sign-in SDK reports
 * for a platform through identity(). It may bind that identity to a member in the Store, then
 * calls the bridge's doOauthVerify and pumps the main looper until a target page loads or an
 * activity starts. A bound identity is expected to end in a success toast and a page load. An
 * unbound one is expected to start a follow-up screen whose extras carry the identity. Binding
 * must happen before the bridge call, since the Store is read during it.
 */
package com.renratra.laodu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.renratra.laodu.TestSupport;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Social sign-in from a page: the page's bridge calls doOauthVerify, the shop's member API answers. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    /**
     * PAGE is the login page. RETURN travels URL-encoded in its returnUrl query, and is expected
     * both as the page loaded after a bound sign-in and as the returnurl extra.
     */
    private static final String PAGE = "https://shw.webshop.example/vshop/Login.aspx";
    private static final String RETURN = "https://zgw.webshop.example/vshop/MemberOrders.aspx";

    /**
     * The handle TestSupport.startServer returns; tests add members to it so that a platform
     * identity counts as bound.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestSupport.startServer();
    }

    private WebSiteActivity2 open(String url) {
        // The "url" extra is what the screen reads to choose its first page; setup() runs the
        // activity through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSiteActivity2.class).putExtra("url", url);
        return Robolectric.buildActivity(WebSiteActivity2.class, intent).setup().get();
    }

    private static WebView webView(WebSiteActivity2 activity) {
        // The cast holds because under this runner the wrapped view is the system WebView, whose
        // shadow records loads and bridge objects.
        return (WebView) activity.mWebView.getView();
    }

    /** What the page's script does: android.doOauthVerify(type); then runs the main looper until done. */
    private static void doOauthVerify(WebSiteActivity2 activity, String type, BooleanSupplier done) throws Exception {
        // Fetches the object registered under "android", the name page script calls; setAccessible
        // lets reflection reach the method even if the bridge class is not public.
        Object bridge = shadowOf(webView(activity)).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod("doOauthVerify", String.class);
        m.setAccessible(true);
        m.invoke(bridge, type);
        // At most 200 rounds, each advancing the main looper clock 100 ms and sleeping 50 ms of
        // real time so replies from other threads can post back: about 10 s real and 20 s looper
        // time before the timeout assertion.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static BooleanSupplier loaded(WebSiteActivity2 activity, String url) {
        // Exact string match, so the same page with a different query or host does not count as
        // loaded.
        return () -> url.equals(shadowOf(webView(activity)).getLastLoadedUrl());
    }

    private static BooleanSupplier started(WebSiteActivity2 activity) {
        // peek leaves the intent queued, so the test can still take it with
        // getNextStartedActivity.
        return () -> shadowOf(activity).peekNextStartedActivity() != null;
    }

    /** The identity the sign-in service gives this device on the platform. */
    private static Map<String, String> identity(Activity activity, SHARE_MEDIA platform) {
        // A one-element array because the anonymous listener can only write through an effectively
        // final reference.
        final Map<String, String>[] got = new Map[1];
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new UMAuthListener() {
            public void onComplete(SHARE_MEDIA p, int action, Map<String, String> data) {
                got[0] = data;
            }

            public void onError(SHARE_MEDIA p, int action, Throwable t) {
            }

            public void onCancel(SHARE_MEDIA p, int action) {
            }
        });
        // Runs callbacks the SDK posted to the main looper before reading; if onComplete never ran
        // (error or cancel), null is returned and the caller's get() throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    @Test
    public void boundQqLogsInAndLoadsTheReturnUrlNewWeiboOpensRegistration() throws Exception {
        // Encoding keeps the return address's own ":" and "/" from being read as part of the login
        // URL.
        WebSiteActivity2 activity = open(PAGE + "?returnUrl=" + URLEncoder.encode(RETURN, "UTF-8"));
        String openid = identity(activity, SHARE_MEDIA.QQ).get("openid");
        // Only the QQ openid is bound, under key "qq"; the Weibo identity stays unbound, so the
        // second call takes the registration path.
        store.addMember("13800000001", "secret1", "张三").openids.put("qq", openid);

        doOauthVerify(activity, "qq", loaded(activity, RETURN));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // Weibo's identity map is read by "id" and "screen_name", not "openid"; those values are
        // expected as the openid and name extras.
        Map<String, String> weibo = identity(activity, SHARE_MEDIA.SINA);
        doOauthVerify(activity, "weibo", started(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SINARegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(weibo.get("screen_name"), next.getStringExtra("name"));
        // The head image extra is expected as an empty string, not absent.
        assertEquals("", next.getStringExtra("headimage"));
        assertEquals(weibo.get("id"), next.getStringExtra("openid"));
        assertEquals("weibo", next.getStringExtra("type"));
        assertEquals(RETURN, next.getStringExtra("returnurl"));
    }

    @Test
    public void newWechatOpensTheMiddleStepBoundWeiboWithoutReturnUrlLoadsMemberCenter() throws Exception {
        WebSiteActivity2 activity = open(PAGE);
        // Nothing is bound yet, so WeChat is expected to go to the middle step; PAGE has no
        // returnUrl, so returnurl is expected absent rather than empty.
        doOauthVerify(activity, "wechat", started(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UmLoginMiddleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wechat", next.getStringExtra("type"));
        assertEquals(identity(activity, SHARE_MEDIA.WEIXIN).get("openid"), next.getStringExtra("openid"));
        assertNull(next.getStringExtra("returnurl"));

        // With the Weibo id now bound and no returnUrl, the expected load is MemberCenter on
        // PAGE's host.
        store.addMember("13800000002", "secret2", "李四").openids.put("weibo", identity(activity, SHARE_MEDIA.SINA).get("id"));
        doOauthVerify(activity, "weibo", loaded(activity, "https://shw.webshop.example/vshop/MemberCenter.aspx"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
