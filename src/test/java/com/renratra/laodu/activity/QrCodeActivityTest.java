/*
 * Checks the QR scanner from each place that opens it: a web page's JavaScript bridge, the home
 * title bar, an intent carrying the forwarding extra, and a start without camera permission. The
 * camera helper encodes a real QR image with the same encoder library, writes it to a temporary
 * PNG and names it in the bga.camera.picture property as what the camera sees. Native graphics
 * mode gives the encoder and PNG compression real pixels. The property is cleared after each test
 * so no later scan picks up an old picture.
 */
package com.renratra.laodu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.scanlogin.activity.ScanLoginActivity;
import com.renratra.laodu.utils.SharedPreferences;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeActivityTest {
    @Before
    public void server() {
        TestSupport.startServer();
    }

    @After
    public void forget() {
        System.clearProperty("bga.camera.picture");
    }

    /** The camera sees a QR code of this text. */
    private static void camera(String text) throws Exception {
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(text, 300);
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("bga.camera.picture", file.getPath());
        // Granting CAMERA up front lets the scan go ahead; scannerClosesWithoutTheCamera never
        // calls this, so there the permission stays missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private static QrCodeActivity scan(Intent intent) {
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        // Runs work that the scanner posts during setup before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void pageScanGoesBackToThePage() throws Exception {
        // Double quotes in the text check that the result is escaped when it is placed inside the
        // JavaScript call.
        camera("订单 \"A-2\"");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebSiteActivity2.class).putExtra("index", 1);
        ActivityController<WebSiteActivity2> page = Robolectric.buildActivity(WebSiteActivity2.class, intent).setup();
        // The page registers a bridge object named android. ScanQRCode is looked up on its runtime
        // class and made accessible, so a non-public bridge class still works.
        WebView web = (WebView) page.get().mWebView.getView();
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Method scanQrCode = bridge.getClass().getMethod("ScanQRCode");
        scanQrCode.setAccessible(true);
        scanQrCode.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), open.getComponent().getClassName());

        QrCodeActivity scanner = scan(open);
        // The scanned text comes back to the same WebView as a CallBackScanQRCode call, with a
        // backslash put before each double quote in the text.
        assertEquals("javascript:CallBackScanQRCode(\"订单 \\\"A-2\\\"\")", shadowOf(web).getLastLoadedUrl());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void memberCodeOpensRegistrationWithTheInviter() throws Exception {
        // Number, plus sign, name: the part before the plus becomes the inviter's number and the
        // part after it the inviter's name, as the assertions below show.
        camera("13800000001+张三");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestSupport.click(main.findViewById(R.id.titlebar_left));
        QrCodeActivity scanner = scan(shadowOf(main).getNextStartedActivity());
        assertTrue(scanner.isFinishing());
        // The inviter's number is saved under qrNumber in the userInfo preferences before the
        // registration screen opens.
        assertEquals("13800000001", new SharedPreferences(scanner, "userInfo").loadStringSharedPreference("qrNumber"));

        Intent open = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ScanLoginActivity.class.getName(), open.getComponent().getClassName());
        ScanLoginActivity register = Robolectric.buildActivity(ScanLoginActivity.class, open).setup().get();
        assertEquals("注册", ((TextView) register.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("张三", ((TextView) register.findViewById(R.id.tv_inviter)).getText().toString());
        assertEquals("13800000001", ((TextView) register.findViewById(R.id.tv_id)).getText().toString());
    }

    @Test
    public void memberScanRefusesOtherCodes() throws Exception {
        // A URL is not a member code. With the forwarding extra the scanner refuses it with a
        // toast, starts nothing and closes.
        camera("https://shop.example/");
        QrCodeActivity scanner = scan(new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class)
                .putExtra("forwarding", "forwarding"));
        assertEquals("不是有效的会员二维码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannerClosesWithoutTheCamera() {
        QrCodeActivity scanner = scan(new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class));
        // Nothing was granted, so the scanner's first act must be a CAMERA request.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the scanner with a denial under the request code it used, as the system would.
        scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权未成功，无法使用相机扫码", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }
}
