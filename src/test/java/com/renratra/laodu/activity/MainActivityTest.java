/*
 * Exercises MainActivity's bottom tabs, the more menu in its title bar and the back-key exit
 * dialog. It also covers recreation and teardown, the update flag stored at start, and how the
 * mine tab picks a member-centre URL. Each test starts from an emptied replacement server and a
 * fully set-up activity, and started activities are read back from the shadow in the order they
 * were started. The static LIFEPOSITION and the newest-version system property outlive a single
 * activity, so both are reset after each test.
 */
package com.renratra.laodu.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.fragment.ShopHomeFragment;
import com.baidu.location.LocationClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.bmob.v3.update.BmobUpdateAgent;


import laodu.server.ReplacementServer;
import laodu.server.ShopRoutes;

import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        TestSupport.startServer();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @After
    public void forget() {
        // LIFEPOSITION is static, so a value set by one test would otherwise reach the next test's
        // tabs.
        MainActivity.LIFEPOSITION = "";
        // Removes the newest-version answer set by updateCheckAtStartIsShownBySettings, so later
        // activities start without it.
        System.clearProperty(BmobUpdateAgent.NEWEST_VERSION_SETTING);
    }

    private Intent next() {
        // Each call takes the oldest started intent not yet read, so successive calls walk through
        // the clicks in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tabsOpenTheirPages() {
        TestSupport.click(activity.findViewById(R.id.main_laodu));
        Intent find = next();
        assertEquals(WebSiteActivity2.class.getName(), find.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a missing index extra fails the assertion instead
        // of passing.
        assertEquals(14, find.getIntExtra("index", 0));

        TestSupport.click(activity.findViewById(R.id.main_forwarding));
        assertEquals(12, next().getIntExtra("index", 0));

        // With a branch URL already known, the member centre is derived from it: default.aspx on
        // the same host becomes MemberCenter.aspx, as the next assertion shows.
        MainActivity.LIFEPOSITION = "https://zgw.webshop.example/vshop/default.aspx";
        TestSupport.click(activity.findViewById(R.id.main_setting));
        assertEquals("https://zgw.webshop.example/vshop/MemberCenter.aspx", next().getStringExtra("mine"));
    }

    private View menuItem(int id) {
        TestSupport.click(activity.findViewById(R.id.titlebar_right));
        // Each call clicks the right title button again and reads the popup from a private field,
        // so every item below is tapped from a menu that is showing.
        PopupWindow popup = ReflectionHelpers.getField(activity, "popupWindow");
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void moreMenuItemsGoWhereTheySay() {
        TestSupport.click(menuItem(R.id.ll_jinRong));
        Intent finance = next();
        assertEquals(Web_WebSiteAvtivity.class.getName(), finance.getComponent().getClassName());
        assertEquals("http://www.company-site.example/list-20-1.html", finance.getStringExtra("url"));
        assertEquals(activity.getString(R.string.fuwu), finance.getStringExtra("title"));

        TestSupport.click(menuItem(R.id.ll_guanWang));
        assertEquals("http://www.company-site.example/index.php?m=wap", next().getStringExtra("url"));

        TestSupport.click(menuItem(R.id.ll_openshop));
        Intent shop = next();
        assertEquals(WebSiteActivity2.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://shop.service-platform.example/login/shopinsert", shop.getStringExtra("url"));

        TestSupport.click(menuItem(R.id.ll_callcenter));
        Intent call = next();
        // ACTION_DIAL only fills the dialer with the number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        TestSupport.click(menuItem(R.id.ll_settings));
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        // A key other than back must open no dialog. The null check works because no dialog has
        // been shown yet in this test.
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(ShadowDialog.getLatestDialog());
        press(KeyEvent.KEYCODE_BACK);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出程序么？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        // The activity stays open until the positive button is tapped.
        TestSupport.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    private void press(int key) {
        // Sends both halves of a key press, then runs the looper so that a dialog posted by the
        // handler gets shown.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRotationKeepsOneHomeAndClosingStopsLocating() {
        // recreate destroys and rebuilds the activity as a rotation does. The count of
        // ShopHomeFragment instances must stay 1, so the new instance must not add a home next to
        // the restored one.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        int homes = 0;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            homes += f instanceof ShopHomeFragment ? 1 : 0;
        }
        assertEquals(1, homes);
        // mLocationClient is read by reflection. Locating must be running after setup and stopped
        // once pause, stop and destroy have run.
        LocationClient locating = ReflectionHelpers.getField(c.get(), "mLocationClient");
        assertTrue(locating.isStarted());
        c.pause().stop().destroy();
        assertFalse(locating.isStarted());
    }

    @Test
    public void updateCheckAtStartIsShownBySettings() throws Exception {
        // Set before the activity starts, so the update check made at start sees a version newer
        // than the app's.
        System.setProperty(BmobUpdateAgent.NEWEST_VERSION_SETTING, "2");
        Robolectric.setupActivity(MainActivity.class);
        // The update answer comes back off the main thread, and settle gives it time before the
        // preference is read.
        TestSupport.settle();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("haveUpdate", false));
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals("有更新", ((TextView) settings.findViewById(R.id.tv_versionName)).getText().toString());
    }

    @Test
    @Config(shadows = TestSupport.AddressGeocoder.class)
    public void mineOpensTheNearestBranchsMemberCenterOnceTheBranchAnswers() throws Exception {
        // Device at 23.11, 113.32 is about 0.02/0.01 away from the second branch and 0.09/0.13
        // from the first. The third branch is closer still, at 0.01/0, but lies in another
        // district. So the expected URL is the nearest branch within the geocoded district.
        ShopRoutes.Catalogue shop = ShopRoutes.catalogue(ReplacementServer.ensureStarted().store());
        shop.addBranch("天河区", 23.20, 113.45, "https://far.webshop.example/vshop/default.aspx");
        shop.addBranch("天河区", 23.13, 113.33, "https://zgw.webshop.example/vshop/default.aspx");
        shop.addBranch("海珠区", 23.10, 113.32, "https://hz.webshop.example/vshop/default.aspx");
        // With no fix yet there is no branch, and the tab opens the web page without the mine
        // extra.
        TestSupport.click(activity.findViewById(R.id.main_setting));
        Intent before = next();
        assertEquals(WebSiteActivity2.class.getName(), before.getComponent().getClassName());
        assertFalse(before.hasExtra("mine"));

        // The geocoder names the district that the first two branches share.
        TestSupport.locateAt(23.11, 113.32, "广东省", "广州市", "天河区");
        // Advances the looper clock 30 s so that delayed location work sees the new fix, then
        // settle lets the branch lookup answer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TestSupport.settle();
        TestSupport.click(activity.findViewById(R.id.main_setting));
        assertEquals("https://zgw.webshop.example/vshop/MemberCenter.aspx", next().getStringExtra("mine"));
    }
}
