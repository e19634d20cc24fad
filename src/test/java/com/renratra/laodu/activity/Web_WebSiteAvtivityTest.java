/*
 * Drives the in-app web screen under Robolectric. open() starts it with a url and a title extra,
 * and the tests then call its WebViewClient by hand in place of a browser engine. Robolectric's
 * WebView only records loads, so each helper pushes the committed URL onto the shadow history the
 * way a device would, and the screen's back handling reads that history. The first test covers
 * links, the title-bar back and home buttons and the back key. The second covers SSL errors and
 * the load-error dialog with its loading popup, and close() tears down every controller open()
 * built.
 */
package com.renratra.laodu.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Web_WebSiteAvtivityTest {
    private static final String PAGE = "https://www.webshop.example/jbyb/index.html";
    private static final String LINK = "https://www.webshop.example/jbyb/news.html";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A test may open the screen several times; activity and page always refer to the newest,
     * while this list keeps every controller for close().
     */
    private final List<ActivityController<Web_WebSiteAvtivity>> opened = new ArrayList<>();
    private Web_WebSiteAvtivity activity;
    private WebView page;

    @After
    public void close() {
        for (ActivityController<Web_WebSiteAvtivity> c : opened) {
            // Runs each screen through pause, stop and destroy, so no screen opened in one test
            // lingers into the next.
            c.pause().stop().destroy();
        }
    }

    /** Opens the screen as the app does; the WebView commits the first page. */
    private void open() {
        Intent intent = new Intent(app, Web_WebSiteAvtivity.class).putExtra("url", PAGE).putExtra("title", "健步易");
        // setup() creates, starts and resumes the screen, and by then it has asked the WebView to
        // load the url extra.
        ActivityController<Web_WebSiteAvtivity> c = Robolectric.buildActivity(Web_WebSiteAvtivity.class, intent).setup();
        opened.add(c);
        activity = c.get();
        page = (WebView) activity.findViewById(R.id.webview);
        // The shadow records the load without adding it to history, so the first page is pushed by
        // hand; history then holds one entry until a link is tapped.
        shadowOf(page).pushEntryToHistory(shadowOf(page).getLastLoadedUrl());
    }

    private WebViewClient client() {
        return shadowOf(page).getWebViewClient();
    }

    /** A link tapped in the page; once loaded, the WebView adds it to its history. */
    private void tap(String url) {
        // true means the client handled the link itself, and the next check shows it did so by
        // loading the link in this same WebView.
        assertTrue(client().shouldOverrideUrlLoading(page, url));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        shadowOf(page).pushEntryToHistory(url);
    }

    private void back() {
        // Sends a whole press, down then up, then runs whatever the screen posted to the main
        // looper, such as finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsItsPageUnderItsTitleKeepsLinksInsideAndBackWalksHistoryThenCloses() {
        open();
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        assertEquals("健步易", ((TextView) activity.findViewById(R.id.titlebar_webtitle)).getText().toString());
        tap(LINK);
        // With two history entries, the title-bar back steps back a page instead of closing.
        TestSupport.click(activity.findViewById(R.id.titlebar_back));
        assertEquals(PAGE, page.getUrl());
        tap(LINK);
        back();
        assertEquals(PAGE, page.getUrl());
        assertFalse(activity.isFinishing());
        // Back at the first page, the same button now closes the screen.
        TestSupport.click(activity.findViewById(R.id.titlebar_back));
        assertTrue(activity.isFinishing());

        open();
        // A fresh screen with only its first page finishes on the first back key.
        back();
        assertTrue(activity.isFinishing());

        open();
        TestSupport.click(activity.findViewById(R.id.titlebar_home));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesSslErrorsAndALoadErrorOffersRefreshWithTheLoadingBoxOrCancel() {
        open();
        final StringBuilder answer = new StringBuilder();
        // Records which of proceed or cancel the client calls; the answer must be a single cancel.
        client().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer.append("proceed");
            }

            @Override
            public void cancel() {
                answer.append("cancel");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, PAGE));
        assertEquals("cancel", answer.toString());

        // The page posts a form to LINK (no link tap: the WebView goes there itself), which fails.
        shadowOf(page).pushEntryToHistory(LINK);
        client().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", LINK);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加载失败", shadowOf(dialog).getTitle().toString());
        assertEquals("请检查网路连接后重试", shadowOf(dialog).getMessage().toString());
        // Refresh closes the dialog and reloads the URL that failed, not the first page.
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals(LINK, shadowOf(page).getLastLoadedUrl());
        // The box waits for the WebView to have a size; Robolectric's WebView leaves its frame to the
        // (absent) engine, so it gets the frame a device would give it.
        ReflectionHelpers.setField(page, "mRight", 320);
        ReflectionHelpers.setField(page, "mBottom", 400);
        // Once the WebView has a size, 100 ms is enough for the loading box to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        PopupWindow loading = shadowOf(app).getLatestPopupWindow();
        assertTrue(loading.isShowing());

        // A further error while the box is up hides it and shows a new dialog rather than the old
        // one.
        client().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", LINK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        // Refreshed again, the load fails too: the WebView reports an error and then the page as finished.
        TestSupport.click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(loading.isShowing());
        client().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", LINK);
        client().onPageFinished(page, LINK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // The third refresh loads the page: the box stays until the page has finished.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After 300 ms with no finish the box is still up, so only onPageFinished takes it down
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(loading.isShowing());
        client().onPageFinished(page, LINK);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        client().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", LINK);
        // Cancel acts like back: with LINK above PAGE in history, it steps back and keeps the
        // screen open.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(PAGE, page.getUrl());
        assertFalse(activity.isFinishing());
        client().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", LINK);
        // With only the first page left, cancel closes the screen.
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
    }
}
