/*
 * Tests the detail screen, a ViewPager of seven tabs, each listing the bills the test server
 * returns for the action and type in TABS. The intent's type extra picks the tab the screen opens
 * on. Each test seeds the store through bill(), logs in, opens the screen and settles, then digs
 * each tab's XRecyclerView out with list(). The checks cover one row per tab, paging in twenties
 * with load more and refresh, quick tab switching without duplicated rows, failed reloads clearing
 * old rows, and the failure toast when no one is logged in.
 */
package com.renratra.laodu.activity.detail;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.detail.activity.DetailActivity;

import laodu.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static final String PHONE = "13800000001";
    /** Each tab's bill: action and type, in tab order. */
    private static final String[][] TABS = {
            {"GetAssetInfoBill", "3"}, {"GetAssetInfoBill", "4"}, {"GetAssetInfoBill", "5"},
            {"GetPointDetails", "1"}, {"GetAssetInfoBill", "1"}, {"GetAssetInfoBill", "2"},
            {"MrbCalcForce", ""}};
    private Store store;

    @Before
    public void member() {
        store = TestSupport.startServer();
        // Every bill below is filed under this member's phone.
        store.addMember(PHONE, "secret1", "张三");
    }

    private void bill(int tab, String number) {
        Map<String, Object> row = new HashMap<>();
        // Tab 6 rows use rq and bonus fields, the others use trade fields. bill(6, "700") gives an
        // rq ending in 07 and a bonus1 of 700, which is the row asserted at the end of the first
        // test.
        if (tab == 6) {
            row.put("rq", "2026-12-0" + number.charAt(0));
            row.put("bonus1", number);
            row.put("bonus2", "0");
            row.put("bonus3", "0");
        } else {
            row.put("tradedate", "2026-12-01 10:20:30");
            row.put("tradedesc", "转入");
            row.put("tradenum", number);
        }
        // Files the row under the tab's action and type, so bill(2, ...) becomes a
        // GetAssetInfoBill of type 5.
        store.addBill(PHONE, TABS[tab][0], TABS[tab][1], row);
    }

    private DetailActivity open(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("type", type);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Lets the first requests answer before the tests look at the lists.
        TestSupport.settle();
        return activity;
    }

    private static XRecyclerView list(DetailActivity activity, int tab) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_ViewPager);
        // Asks the pager's adapter for the tab's fragment, then searches that fragment's view for
        // the list.
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        return find(page.getView());
    }

    /**
     * Depth-first search that returns the first XRecyclerView in child order, or null when there
     * is none.
     */
    private static XRecyclerView find(View view) {
        if (view instanceof XRecyclerView) {
            return (XRecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                XRecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensOnTheTabOfTypeAndEachTabShowsItsBills() throws Exception {
        for (int tab = 0; tab < TABS.length; tab++) {
            // Tab i gets (i+1)00, so the numbers run from 100 to 700, and a row shown in the wrong
            // tab would carry the wrong number.
            bill(tab, (tab + 1) + "00");
        }
        TestSupport.login(store, PHONE);
        DetailActivity activity = open(3);
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_ViewPager)).getCurrentItem());
        // Tab 6 rows have their own shape and are checked separately below.
        for (int tab = 0; tab < 6; tab++) {
            List<String> rows = TestSupport.rows(list(activity, tab));
            assertEquals("tab " + tab + " " + rows, 1, rows.size());
            assertTrue("tab " + tab + " " + rows, rows.get(0).startsWith("2026-12-01 |"));
            assertTrue("tab " + tab + " " + rows, rows.get(0).contains("|" + (tab + 1) + "00|"));
        }
        assertEquals(Arrays.asList("2026-12-07|700|0|0|成功"), TestSupport.rows(list(activity, 6)));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshReloadsEveryRowOnce() throws Exception {
        // Gives each tab 25 bills: a first page of 20 and a second of 5.
        for (int i = 1; i <= 25; i++) {
            for (int tab = 0; tab < TABS.length; tab++) {
                bill(tab, "" + i);
            }
        }
        TestSupport.login(store, PHONE);
        DetailActivity activity = open(0);
        String token = store.apiToken;
        for (int tab = 0; tab < TABS.length; tab++) {
            XRecyclerView list = list(activity, tab);
            assertEquals(20, list.getAdapter().getItemCount());
            // Once the list is scrolled to its last row, an idle scroll state asks for the next
            // page.
            list.scrollToPosition(19);
            TestSupport.settle();
            // A load more that fails asks for the same page next time.
            store.apiToken = "expired";
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            TestSupport.settle();
            store.apiToken = token;
            // The failed request added nothing. The next load more then brings bills 21 to 25, so
            // the failed page was not skipped.
            assertEquals(20, list.getAdapter().getItemCount());
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            TestSupport.settle();
            assertEquals("tab " + tab, 25, list.getAdapter().getItemCount());
            // Refresh replaces the rows instead of appending: the count is 20 again and the 20th
            // row is bill 20, so no row appears twice.
            list.refresh();
            TestSupport.settle();
            assertEquals(20, list.getAdapter().getItemCount());
            assertTrue(TestSupport.rows(list).get(19).contains("|20|"));
        }
    }

    @Test
    public void switchingTabsLoadsItsFirstPageAndBackCloses() throws Exception {
        TestSupport.login(store, PHONE);
        DetailActivity activity = open(0);
        // Bills are added after opening, so the first loads found none and only the tab picks
        // below fetch them.
        for (int tab : new int[]{0, 2, 3}) {
            bill(tab, (tab + 1) + "00");
        }
        // Tabs picked again before the earlier answers arrive still show each row once.
        for (int tab : new int[]{2, 0, 3, 2, 0, 3, 2}) {
            ((TabLayout) activity.findViewById(R.id.tl_TabLayout)).getTabAt(tab).select();
        }
        TestSupport.settle();
        // The last pick, tab 2, is the page on screen.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_ViewPager)).getCurrentItem());
        for (int tab : new int[]{2, 0, 3}) {
            assertEquals("tab " + tab, 1, TestSupport.rows(list(activity, tab)).size());
        }

        TestSupport.click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTabPickedWhileItsReloadFailsShowsNoOldRows() throws Exception {
        for (int i = 1; i <= 20; i++) {
            for (int tab = 0; tab < TABS.length; tab++) {
                bill(tab, "" + i);
            }
        }
        TestSupport.login(store, PHONE);
        DetailActivity activity = open(0);
        // Every load from here on fails. Tab 0, loaded with a valid token when the screen opened,
        // comes last, so its failed reload must drop the rows it had.
        store.apiToken = "expired";
        for (int tab : new int[]{1, 2, 3, 4, 5, 6, 0}) {
            ((TabLayout) activity.findViewById(R.id.tl_TabLayout)).getTabAt(tab).select();
            TestSupport.settle();
            XRecyclerView list = list(activity, tab);
            // After the scroll, getChildCount counts the row views actually laid out, so zero
            // means nothing stale is drawn.
            list.scrollBy(0, 2000);
            assertEquals("tab " + tab, 0, list.getChildCount());
        }
    }

    @Test
    public void withoutASessionTheTabsSayTheRequestFailedAndStayEmpty() throws Exception {
        // No one logs in here: a bill exists, yet every tab stays empty.
        bill(2, "300");
        DetailActivity activity = open(2);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals(0, list(activity, tab).getAdapter().getItemCount());
        }
    }
}
