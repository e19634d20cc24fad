/*
 * Exercises WebSiteActivity2, the screen that hosts shop pages in a WebView, from the outside:
 * start extras, title and cookies, the more menu, back handling, load errors and special links,
 * pull-to-refresh with location, and the calls page script makes on the "android" bridge for
 * sharing, scanning, picture and video upload and video playback. open() starts the screen and
 * replays the first page's start to the WebViewClient. tap() mimics a link tap through the same
 * client, and js() invokes a bridge method on a separate thread, then idles the main looper. Every
 * controller goes into opened so closeAll can tear down screens a test left running. The fields
 * activity and page are reassigned on each open(), so helpers act on the screen opened last.
 */
package com.renratra.laodu.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.uploadvideo.LifeVdieo_MainActivity;
import com.renratra.laodu.utils.SharedPreferences;
import com.renratra.laodu.widget.dialog.DemoPopupWindow;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebSiteActivity2Test {
    private static final String SHOP = "https://shw.webshop.example/vshop/";
    private static final String PAGE = "https://ylsw.webshop.example/vshop/ProductDetails.aspx?id=5";
    /**
     * Application-wide shadow state (permissions, popups, toasts, started intents) is reached
     * through this.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every screen a test starts, including the video screen from uploadVideo.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private WebSiteActivity2 activity;
    /** The system WebView the X5 view falls back to under Robolectric. */
    private WebView page;

    @Before
    public void server() {
        // The returned Store is not kept; these tests reach the server only through the screen and
        // fetch().
        TestSupport.startServer();
    }

    @After
    public void closeAll() {
        for (ActivityController<?> c : opened) {
            // Skips controllers a test already destroyed itself, as leavingSavesTheSitesCookies
            // does.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Starts the screen as the app does, and lets the WebView start the first page. */
    private void open(Intent intent) {
        ActivityController<WebSiteActivity2> c = Robolectric.buildActivity(WebSiteActivity2.class,
                intent.setClass(app, WebSiteActivity2.class)).setup();
        opened.add(c);
        activity = c.get();
        page = (WebView) activity.mWebView.getView();
        // The shadow records loadUrl but neither adds history nor calls the client; pushing the
        // URL and calling onPageStarted gives the screen what a real page start would.
        String url = shadowOf(page).getLastLoadedUrl();
        shadowOf(page).pushEntryToHistory(url);
        client().onPageStarted(page, url, null);
    }

    private void open(String url) {
        open(new Intent().putExtra("url", url));
    }

    private WebViewClient client() {
        return shadowOf(page).getWebViewClient();
    }

    /** A link tapped in the page: true when the screen took it, otherwise the page is loaded in place. */
    private boolean tap(String url) {
        // When the screen takes the link, nothing enters history, as with a WebView that does not
        // navigate.
        if (client().shouldOverrideUrlLoading(page, url)) {
            return true;
        }
        shadowOf(page).pushEntryToHistory(url);
        // Both callbacks are played so the screen sees a complete load, including whatever it does
        // on page finish.
        client().onPageStarted(page, url, null);
        client().onPageFinished(page, url);
        return false;
    }

    /** Calls a method of the page's "android" object on a bridge thread, as the page's script does. */
    private void js(String name, String... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("android");
        Class<?>[] types = new Class<?>[args.length];
        // Every bridge method used here takes only Strings, so the signature is args.length
        // Strings; a wrong count throws NoSuchMethodException.
        Arrays.fill(types, String.class);
        final Method m = bridge.getClass().getMethod(name, types);
        // A real WebView exposes only annotated methods to script, so calling an unannotated one
        // would pass here but fail on a device.
        assertTrue(name, m.isAnnotationPresent(JavascriptInterface.class));
        m.setAccessible(true);
        final Throwable[] failure = new Throwable[1];
        // Bridge calls arrive off the main thread on a real device; join waits, and a failure is
        // unwrapped to its cause and rethrown on the test thread.
        Thread t = new Thread(() -> {
            try {
                m.invoke(bridge, (Object[]) args);
            } catch (InvocationTargetException | IllegalAccessException e) {
                failure[0] = e.getCause() == null ? e : e.getCause();
            }
        }, "JavaBridge");
        t.start();
        t.join();
        if (failure[0] != null) {
            throw new AssertionError(name, failure[0]);
        }
        // Runs whatever the bridge method posted to the main thread before the test inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String loaded() {
        return shadowOf(page).getLastLoadedUrl();
    }

    private TextView title() {
        return (TextView) activity.findViewById(R.id.titlebar_webtitle);
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String message(Dialog dialog) {
        // Both AlertDialog kinds used here show their message in android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void back() {
        // Down and up are both sent as a real key press does; idling then runs anything the press
        // posted.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensThePageOfItsExtrasWithTheSavedCookiesAndTitle() {
        // byIndex[i - 1] is the expected page for INDEX i, written as host/page.
        String[] byIndex = {"zgw/ProductSearch", "zgw/ShoppingCart", "zgw/MemberCenter", "train/ProductSearch",
                "train/MemberCenter", "ylsw/Default", "ylsw/SWExtension", "ylsw/MyCommission", "ylsw/MemberCenter",
                "train/Settled", "ylsw/salesman", "salon/HealthMemberCenter", "shw/Logout", "shw/VDiscovery"};
        for (int i = 1; i <= byIndex.length; i++) {
            open(new Intent().putExtra(WebSiteActivity2.INDEX, i));
            assertEquals((i == 10 ? "http://" : "https://") + byIndex[i - 1].replace("/", ".webshop.example/vshop/") + ".aspx", loaded());
        }
        // Precedence checked here: twitter is loaded over url, mine over twitter, and with none of
        // them the SHOP root.
        open(new Intent().putExtra("url", PAGE).putExtra("twitter", SHOP + "Twitter.aspx"));
        assertEquals(SHOP + "Twitter.aspx", loaded());
        open(new Intent().putExtra("twitter", SHOP + "Twitter.aspx").putExtra("mine", SHOP + "Mine.aspx"));
        assertEquals(SHOP + "Mine.aspx", loaded());
        open(new Intent());
        assertEquals(SHOP, loaded());

        // Saved before open so that the screen finds it; each host checked below must then hold
        // both cookie pairs.
        new SharedPreferences(app, "userInfo").saveSharedPreferences("cookie", "JSESSIONID=s1;city=gz");
        open(new Intent().putExtra("url", PAGE).putExtra("title", "商品详情").putExtra("isEmpty", "isEmpty"));
        assertEquals(PAGE, loaded());
        for (String site : new String[]{"https://ylsw.webshop.example/", "https://zgw.webshop.example/", "https://salon.webshop.example/"}) {
            String cookies = android.webkit.CookieManager.getInstance().getCookie(site);
            assertTrue(site + " " + cookies, cookies.contains("JSESSIONID=s1") && cookies.contains("city=gz"));
        }
        // The isEmpty extra is expected to bring up this dialog.
        assertEquals("当前区域暂未开通分公司!", message(ShadowDialog.getLatestDialog()));
        // Robolectric's WebView reports its address as the page title: set the one the page has.
        assertEquals("商品详情", title().getText().toString());
        // A page title with a " - " suffix is expected to be cut to the part before it, while one
        // that looks like an address keeps the title extra.
        ReflectionHelpers.setField(shadowOf(page), "originalUrl", "香蕉 - 老度商城-会员");
        client().onPageFinished(page, PAGE);
        assertEquals("香蕉", title().getText().toString());
        ReflectionHelpers.setField(shadowOf(page), "originalUrl", "ylsw.webshop.example/vshop/x.aspx");
        client().onPageFinished(page, PAGE);
        assertEquals("商品详情", title().getText().toString());
    }

    private View menu(int id) {
        // Each call reopens the popup and checks the window is dimmed to alpha 0.5 while it shows.
        TestSupport.click(activity.findViewById(R.id.titlebar_right));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void theMoreMenuDialsOpensSettingsScanPromotionAndHome() {
        open(new Intent().putExtra("url", PAGE));
        // Without the tuiguang extra the share entry is hidden.
        assertEquals(View.GONE, menu(R.id.ll_share).getVisibility());

        open(new Intent().putExtra("url", PAGE).putExtra("tuiguang", "推广"));
        TestSupport.click(menu(R.id.ll_callcenter));
        // The call center entry starts a dial intent, not a call, so no phone permission is
        // needed.
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        TestSupport.click(menu(R.id.ll_settings));
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        TestSupport.click(menu(R.id.ll_onesweep));
        assertEquals(QrCodeActivity.class.getName(), started().getComponent().getClassName());
        View share = menu(R.id.ll_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        TestSupport.click(share);
        Intent promotion = started();
        assertEquals(WebSiteActivity2.class.getName(), promotion.getComponent().getClassName());
        // The share entry opens another WebSiteActivity2 on the promotion page with its own title.
        assertEquals("https://ylsw.webshop.example/vshop/MyTwitterShare.aspx", promotion.getStringExtra("url"));
        assertEquals("推广分红", promotion.getStringExtra("title"));
        // After a choice the popup is dismissed and the window alpha restored to 1.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        TestSupport.click(menu(R.id.ll_home));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // Home starts MainActivity and also finishes this screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsThroughHistoryAndLeavesTheHomeAndLoginPages() {
        open(PAGE);
        tap(SHOP + "MemberCenter.aspx");
        // The title bar's back button and the hardware key both step back through history; on the
        // first page the hardware key finishes the screen.
        TestSupport.click(activity.findViewById(R.id.titlebar_back));
        assertEquals(PAGE, activity.mWebView.getUrl());
        tap(SHOP + "MemberCenter.aspx");
        back();
        assertEquals(PAGE, activity.mWebView.getUrl());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());

        open(PAGE);
        // A Default.aspx on any shop host and the SHOP root count as home: back finishes instead
        // of stepping.
        tap("https://zgw.webshop.example/vshop/Default.aspx");
        TestSupport.click(activity.findViewById(R.id.titlebar_back));
        assertTrue(activity.isFinishing());
        open(PAGE);
        tap(SHOP);
        back();
        assertTrue(activity.isFinishing());

        // A real WebView goes back later: the page stays what it is while the screen decides.
        open(SHOP + "Login.aspx");
        // canGoBack is forced true so the screen's own rules, not an empty history, decide each
        // step.
        shadowOf(page).setCanGoBack(true);
        tap(SHOP + "ServeaGreement.aspx");
        back();
        // From the agreement page back is expected to load the register page at this exact
        // address, then from there the Login page, where back finishes.
        assertEquals("https://shw.webshop.example//vshop/login.aspx?action=register", loaded());
        tap(SHOP + "login.aspx?action=register");
        back();
        assertEquals(SHOP + "Login.aspx", loaded());
        tap(SHOP + "Login.aspx");
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    private android.support.v7.app.AlertDialog loadError() {
        // The error is reported against the current URL; the dialog is the support-library
        // AlertDialog.
        client().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", loaded());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请检查网路连接后重试", message(dialog));
        return dialog;
    }

    @Test
    public void aLoadErrorOffersRefreshAndCancelAndLinksGoWhereTheyBelong() {
        open(PAGE);
        tap(SHOP + "MemberCenter.aspx");
        // Positive reloads the failed page; negative steps back to PAGE while history allows it,
        // then finishes the screen.
        TestSupport.click(loadError().getButton(Dialog.BUTTON_POSITIVE));
        assertEquals(SHOP + "MemberCenter.aspx", loaded());
        TestSupport.click(loadError().getButton(Dialog.BUTTON_NEGATIVE));
        assertEquals(PAGE, activity.mWebView.getUrl());
        TestSupport.click(loadError().getButton(Dialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());

        open(PAGE);
        // tel links are taken and dialled with the same data, intent links are taken while the
        // page stays, and plain shop links load in place with nothing started.
        assertTrue(tap("tel:020-12345678"));
        assertEquals("tel:020-12345678", started().getDataString());
        // (Robolectric does not record startActivityIfNeeded: only that the page stays is seen.)
        assertTrue(tap("intent://pay/#Intent;scheme=alipays;end"));
        assertEquals(PAGE, activity.mWebView.getUrl());
        assertFalse(tap(SHOP + "MemberCenter.aspx"));
        assertNull(started());
        assertEquals(SHOP + "MemberCenter.aspx", activity.mWebView.getUrl());
    }

    @Test
    @Config(shadows = TestSupport.AddressGeocoder.class)
    public void pullingReloadsAndLocatesAgainAndStopsAfterThreeSeconds() throws Exception {
        open(PAGE);
        // Set before the refresh so the location lookup it runs has a fix; the AddressGeocoder
        // shadow supplies the address parts.
        TestSupport.locateAt(23.13, 113.26, "广东省", "广州市", "越秀区");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // Swiping starts disabled on the product page and is enabled after moving to MemberCenter,
        // then only while the page is scrolled to the top.
        assertFalse(swipe.isEnabled());
        tap(SHOP + "MemberCenter.aspx");
        assertTrue(swipe.isEnabled());
        page.scrollTo(0, 300);
        assertFalse(swipe.isEnabled());
        page.scrollTo(0, 0);
        assertTrue(swipe.isEnabled());
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // Still refreshing at 2900 ms and stopped 200 ms later, which pins the stop between 2.9
        // and 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(swipe.isRefreshing());
        // The static field holds the last location as JSON with these five keys.
        JSONObject where = new JSONObject(WebSiteActivity2.locationMasasge);
        assertEquals("广州市", where.getString("city"));
        assertEquals("广东省", where.getString("province"));
        assertEquals("越秀区", where.getString("district"));
        assertEquals(23.13, where.getDouble("latitude"), 1e-9);
        assertEquals(113.26, where.getDouble("longitude"), 1e-9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void theSharesOfThePageOpenOnlyWithAllFourValuesAndThePromotionPanelShowsItsQrCode() throws Exception {
        open(PAGE);
        for (String share : new String[]{"commodityShare", "merchantShare"}) {
            // An empty image address must show nothing; with all four values the share board
            // titled "分享到" appears.
            js(share, "香蕉", "新鲜香蕉", "", PAGE);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            js(share, "香蕉", "新鲜香蕉", "https://ylsw.webshop.example/img/1.jpg", PAGE);
            AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("分享到", shadowOf(board).getTitle().toString());
            board.dismiss();
            // Reset so the next round's null check sees only dialogs it raised.
            ShadowAlertDialog.reset();
        }

        js("popularizeShare", "推广", "来老度", "https://ylsw.webshop.example/img/1.jpg", SHOP + "Register.aspx?InviteCode=9");
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) panel.getContentView().findViewById(R.id.iv_QRcode)).getDrawable()).getBitmap();
        // The QR image's pixels are decoded with ZXing to prove it encodes the fourth argument,
        // the invite address.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(SHOP + "Register.aspx?InviteCode=9", new com.google.zxing.qrcode.QRCodeReader().decode(
                new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                        new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        // WeChat is expected to show both a starting and a success toast and start a chooser; the
        // other three targets are checked only for the chooser.
        TestSupport.click(panel.getContentView().findViewById(R.id.rl_wechat));
        assertTrue(ShadowToast.showedToast("正在启动WEIXIN"));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        for (int id : new int[]{R.id.rl_wxcircle, R.id.rl_qq, R.id.rl_qqZ}) {
            TestSupport.click(panel.getContentView().findViewById(id));
            assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        }
        TestSupport.click(panel.getContentView().findViewById(R.id.tv_cancel));
        // Cancel closes the panel and restores the window alpha.
        assertFalse(panel.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void thePageScansGoesHomeAndTests() throws Exception {
        open(PAGE);
        js("ScanQRCode");
        Intent scan = started();
        assertEquals(QrCodeActivity.class.getName(), scan.getComponent().getClassName());
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        // The scanned text holds a quote and a backslash; the expected script escapes both, so
        // LD"01\2 becomes "LD\"01\\2" in the CallBackScanQRCode call.
        scanner.onScanQRCodeSuccess("LD\"01\\2");
        assertEquals("javascript:CallBackScanQRCode(\"LD\\\"01\\\\2\")", loaded());
        assertTrue(scanner.isFinishing());

        js("AndroidHomePageAction");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        js("test");
        assertEquals("测试...", ShadowToast.getTextOfLatestToast());
    }

    /** A JPEG picture of this size. */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image is all black; ImageIO encodes it as JPEG on the desktop JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Answers the crop screen the picture goes to with a cropped picture, and lets the upload finish. */
    private void crop(byte[] cropped) throws Exception {
        // The next start for a result must be the crop screen; its output uri is a file uri, so
        // its path is written directly.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(com.yalantis.ucrop.UCropActivity.class.getName(), crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.write(Paths.get(out.getPath()), cropped);
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        // Waits for the latest dialog, the one the upload shows, to close.
        settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main looper until done (at most 10 times TestSupport.settle()). */
    private static void settleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 10 rounds, stopping early when done; it does not fail by itself, so callers
        // assert afterwards.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            TestSupport.settle();
        }
    }

    /** Under native graphics, as the start runs, so that the picture is really decoded. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureIsCroppedUploadedAndGivenToThePage() throws Exception {
        // The camera permission is granted before the bridge call.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(PAGE);
        js("AndroidImageAction", "head");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_tuKu));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick closes the popup.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertFalse(popup.isShowing());

        // A picked file that is no picture leaves nothing to shrink; the cropper, given no file, fails.
        js("AndroidImageAction", "head");
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_tuKu));
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File notes = new File(app.getExternalCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes("UTF-8"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // The crop screen is still started; answering with an error closes the popup too.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(crop, UCrop.RESULT_ERROR, null);
        assertFalse(popup.isShowing());

        js("AndroidImageAction", "head");
        // The same popup object is shown again for each call.
        assertTrue(popup.isShowing());
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_tuKu));
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getExternalCacheDir(), "picked.jpg");
        // A 1600×900 picture is picked, a 160×90 crop is returned, and the upload must carry the
        // cropped bytes unchanged, checked by fetching the address given to ImageCallBack.
        Files.write(picture.toPath(), jpeg(1600, 900));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        byte[] cropped = jpeg(160, 90);
        crop(cropped);

        String js = loaded();
        assertTrue(js, js.startsWith("javascript:ImageCallBack(\"https://api.webshop.example/"));
        // The address is the text between the first and last quote of the javascript: call.
        assertArrayEquals(cropped, fetch(js.substring(js.indexOf('"') + 1, js.lastIndexOf('"'))));
        assertFalse(popup.isShowing());
    }

    @Test
    public void aCameraShotAsksForTheCameraAndTheServersRefusalShows() throws Exception {
        // A device with its external storage mounted, the app's folders on it (as the FileProvider expects).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Three levels above getExternalFilesDir(null) is the storage root holding the app's
        // folders.
        ShadowEnvironment.setExternalStorageDirectory(app.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().toPath());
        open(PAGE);
        js("AndroidImageAction", "");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // An empty type asks for permissions first under REQUEST_CAMERA_STORAGE; both are answered
        // as granted (0) before the popup is expected.
        assertEquals(WebSiteActivity2.REQUEST_CAMERA_STORAGE, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TestSupport.click(popup.getContentView().findViewById(R.id.tv_camera));
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes the shot through the EXTRA_OUTPUT uri into the file the popup named.
        Files.write(Paths.get(DemoPopupWindow.filePath), jpeg(800, 600));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        crop(jpeg(80, 60));

        // The server is expected to refuse this upload with a toast; the dialog closes and no
        // callback is loaded, so the last URL is still PAGE.
        assertEquals("图片类型不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PAGE, loaded());
    }

    /** The page asks for a video: the video screen picks one, uploads it, and the page gets its address. */
    private String uploadVideo(byte[] video) throws Exception {
        js("AndroidVideoAction");
        Intent screen = started();
        assertEquals(LifeVdieo_MainActivity.class.getName(), screen.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<LifeVdieo_MainActivity> c = Robolectric.buildActivity(LifeVdieo_MainActivity.class, screen).setup();
        opened.add(c);
        Intent pick = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("video/*", pick.getType());
        // Clears the application's queue of started intents so that later started() calls see only
        // what follows.
        shadowOf(app).clearNextStartedActivities();
        File clip = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES), "clip.mp4");
        Files.write(clip.toPath(), video);
        shadowOf(c.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The video screen finishes once its upload is done.
        settleUntil(() -> c.get().isFinishing());
        assertTrue(c.get().isFinishing());
        String js = loaded();
        assertTrue(js, js.startsWith("javascript:VideoCallBack(\"https://api.webshop.example/"));
        return js.substring(js.indexOf('"') + 1, js.lastIndexOf('"'));
    }

    @Test
    public void aPickedVideoIsUploadedAndGivenToThePage() throws Exception {
        open(PAGE);
        byte[] video = "....ftypmp42 a short film".getBytes("UTF-8");
        // Only the byte round trip is checked: the fetched upload must equal what was picked.
        assertArrayEquals(video, fetch(uploadVideo(video)));
    }

    @Test
    public void playVideoDownloadsIntoTheCacheOnceAndOpensAViewerButNeverOutsideIt() throws Exception {
        open(PAGE);
        byte[] video = "....ftypmp42 the clip".getBytes("UTF-8");
        String url = uploadVideo(video);
        // The expected cache file is the external cache dir plus the given name.
        File cached = new File(app.getExternalCacheDir(), "clip.mp4");
        js("playVideo", url, "clip.mp4");
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        settleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = started();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("video/*", viewer.getType());
        assertEquals(Uri.fromFile(cached), viewer.getData());
        assertArrayEquals(video, Files.readAllBytes(cached.toPath()));

        // A second call with another address but the same name must reuse the cached file: same
        // viewer uri, no new toast.
        int toasts = shadowOf(app).getShownToasts().size();
        js("playVideo", url + "0", "clip.mp4");
        assertEquals(Uri.fromFile(cached), started().getData());
        assertEquals(toasts, shadowOf(app).getShownToasts().size());

        // A name leading out of the cache dir must start nothing and write no file outside it.
        js("playVideo", url, "../clip.mp4");
        TestSupport.settle();
        assertNull(started());
        assertFalse(new File(app.getExternalCacheDir().getParentFile(), "clip.mp4").exists());
    }

    @Test
    public void leavingSavesTheSitesCookies() {
        // Index 3 opens the zgw MemberCenter page, whose host gets the cookie below.
        open(new Intent().putExtra(WebSiteActivity2.INDEX, 3));
        android.webkit.CookieManager.getInstance().setCookie("https://zgw.webshop.example/", "JSESSIONID=s2; Path=/");
        opened.get(0).pause().stop().destroy();
        // Destroying the screen stores the host's cookie string, without the Path attribute, under
        // "cookie" in userInfo.
        assertEquals("JSESSIONID=s2", new SharedPreferences(app, "userInfo").loadStringSharedPreference("cookie"));
    }
}
