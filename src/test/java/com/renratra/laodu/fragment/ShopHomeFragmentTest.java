/*
 * Tests the shop home tab of MainActivity against the test server's catalogue. Geocoding is
 * shadowed by TestSupport.AddressGeocoder, and the location comes from locateAt. open() builds the
 * activity, then reaches the fragment, its loading pop-up and its list header through private
 * fields by reflection, so renaming those fields breaks the helpers. The catalogue's hold and
 * release keep the first reply pending so the loading box can be seen, and its down flag makes
 * requests fail. productRow binds a row by hand and reads its visible texts, offset by one for the
 * header row.
 */
package com.renratra.laodu.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.activity.MainActivity;
import com.renratra.laodu.activity.WebSiteActivity2;
import com.renratra.laodu.widget.dialog.LoadingPopWindow;

import laodu.server.ShopRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.AddressGeocoder.class)
public class ShopHomeFragmentTest {

    private ShopRoutes.Catalogue catalogue;
    private MainActivity activity;
    private ShopHomeFragment fragment;
    private RecyclerView list;

    @Before
    public void server() {
        catalogue = ShopRoutes.catalogue(TestSupport.startServer());
        // Each test starts at 0,0 with no province, city or district. The screen then behaves as
        // if locating failed, showing "定位失败" and "广州市", unless the test relocates.
        TestSupport.locateAt(0, 0, null, null, null);
    }

    /** Opens the app's main screen; its home tab is the fragment. */
    private void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // "MainHome" is MainActivity's private field holding this tab's fragment.
        fragment = ReflectionHelpers.getField(activity, "MainHome");
        list = activity.findViewById(R.id.recyclerview);
    }

    private LoadingPopWindow loadingBox() {
        return ReflectionHelpers.getField(fragment, "loadingPop");
    }

    private <T extends View> T header(int id) {
        // "inflate" is the fragment's field holding the header view. Header widgets are looked up
        // inside it rather than in the activity.
        View header = ReflectionHelpers.getField(fragment, "inflate");
        return header.findViewById(id);
    }

    private String district() {
        return this.<TextView>header(R.id.tv_life_district).getText().toString();
    }

    private List<?> products() {
        // getData holds only the products loaded so far. The header and any loading or footer row
        // are not in it.
        return ((com.renratra.laodu.adapter.ShopRecommendAdapter) list.getAdapter()).getData();
    }

    /** The visible texts of the bound row of product i (after the header). */
    private String productRow(int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position i + 1, because adapter position 0 is the header. A new holder is created and
        // bound, so rows that are not on screen can still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i + 1));
        adapter.bindViewHolder(holder, i + 1);
        List<String> texts = new ArrayList<>();
        visibleTexts(holder.itemView, texts);
        // Texts are joined with "|" in view order; for example, "纸巾|折后价￥0.50|原价￥0.5|已售0" for a
        // product with no rebate or coin discount.
        return String.join("|", texts);
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with its children, so hidden labels never
        // reach the joined text.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void scrollToEnd() throws InterruptedException {
        // Scrolling to the last adapter position is what makes the fragment request the next page;
        // settling waits for it to arrive.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.settle();
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensUnderLoadingBoxThenShowsBannerAndProducts() throws Exception {
        catalogue.addBanner("https://zgw.app.example/banner/1.png", "https://shop.example/vshop/a.aspx");
        catalogue.addBanner("https://zgw.app.example/banner/2.png", "");
        catalogue.addProduct("茶叶礼盒", "99.90", 10, "5", 25);
        catalogue.addProduct("纸巾", "0.5", 0, "0", 0);
        // hold keeps the catalogue from answering, so the loading box can be observed while the
        // first request is open.
        catalogue.hold();
        open();
        // A short fixed idle lets the box appear without waiting for the held reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(loadingBox().IsShow());
        assertEquals("请稍后", ((TextView) loadingBox().view.findViewById(R.id.tv_content)).getText().toString());

        catalogue.release();
        TestSupport.settle();
        assertFalse(loadingBox().IsShow());
        assertEquals(Arrays.asList("https://zgw.app.example/banner/1.png", "https://zgw.app.example/banner/2.png"),
                ShopHomeFragment.images);
        assertEquals(View.VISIBLE, header(R.id.mylayout).getVisibility());
        assertEquals(2, ((ViewPager) this.<ViewGroup>header(R.id.view_pager).getChildAt(0)).getAdapter().getCount());
        assertEquals(2, products().size());
        // Worked example: price 99.90 less the 10-yuan coin discount gives 89.90. The 5 rebate and
        // the 10 coins show as extra labels, and 25 is the sold count.
        assertEquals("茶叶礼盒|折后价￥89.90|原价￥99.90|已售25|返5元|抵银币10元", productRow(0));
        assertEquals("纸巾|折后价￥0.50|原价￥0.5|已售0", productRow(1));
    }

    @Test
    public void scrollingLoadsNextPagesUntilTotalPageThenShowsFooter() throws Exception {
        // With 10 products per page, 25 products arrive in three loads: 10, then 20, then 25.
        for (int i = 1; i <= 25; i++) catalogue.addProduct("商品" + i, "10", 0, "0", i);
        open();
        TestSupport.settle();
        // No banners were added, so the banner area stays GONE.
        assertEquals(View.GONE, header(R.id.mylayout).getVisibility());
        assertEquals(10, products().size());

        scrollToEnd();
        assertEquals(20, products().size());
        scrollToEnd();
        assertEquals(25, products().size());
        assertTrue(productRow(24).startsWith("商品２５|"));  // titles are shown full-width (ToDBC)
        scrollToEnd();
        // Scrolling again past the last page requests nothing new. The count stays at 25, and the
        // last row becomes the "all loaded" footer.
        scrollToEnd();
        assertEquals(25, products().size());
        int last = list.getAdapter().getItemCount() - 1;
        assertEquals("已经全部加载完毕",
                ((TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(last).itemView).getChildAt(0)).getText().toString());
    }

    @Test
    public void tapsOpenProductBannerSearchAndRecommendPages() throws Exception {
        catalogue.addBanner("https://zgw.app.example/banner/1.png", "https://shop.example/vshop/Topic.aspx?id=3");
        catalogue.addProduct("茶叶礼盒", "99.90", 10, "5", 25);
        ShopRoutes.Product second = catalogue.addProduct("纸巾", "5", 0, "0", 3);
        open();
        TestSupport.settle();

        // Adapter position 2 is the second product, after the header and the first product. Its
        // detail URL carries the id the server assigned.
        TestSupport.click(list.findViewHolderForAdapterPosition(2).itemView);
        Intent product = next();
        assertEquals(WebSiteActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("https://shop.example/vshop/ProductDetails.aspx?productId=" + second.id, product.getStringExtra("url"));
        assertEquals("商品详情", product.getStringExtra("title"));

        ViewPager pages = (ViewPager) this.<ViewGroup>header(R.id.view_pager).getChildAt(0);
        TestSupport.click(pages.getChildAt(0));
        Intent banner = next();
        assertEquals("https://shop.example/vshop/Topic.aspx?id=3", banner.getStringExtra("url"));
        assertEquals("fresh", banner.getStringExtra("fresh"));

        this.<EditText>header(R.id.edt_search).setText("茶叶");
        TestSupport.click(header(R.id.iv_search));
        Intent search = next();
        // The keyword is percent-encoded as UTF-8, and city is the district text shown in the
        // header.
        assertEquals("https://shop.example/vshop/ProductList.aspx?keyWord=%E8%8C%B6%E5%8F%B6&city=" + district(), search.getStringExtra("url"));
        assertEquals("搜索", search.getStringExtra("title"));

        TestSupport.click(header(R.id.rl_recommend));
        Intent recommend = next();
        assertEquals("https://shop.example/vshop/ProductList.aspx", recommend.getStringExtra("url"));
        assertEquals("推荐商品", recommend.getStringExtra("title"));
        // No further intent is queued, so each of the four taps started exactly one page.
        assertNull(next());
    }

    @Test
    public void headerShowsTheLocatedDistrictOrGuangzhouWhenLocatingFails() throws Exception {
        open();
        TestSupport.settle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        assertEquals("广州市", district());

        // Toasts are reset so that the null check at the end proves the second open showed none.
        ShadowToast.reset();
        TestSupport.locateAt(23.13, 113.33, "广东省", "广州市", "天河区");
        open();
        TestSupport.settle();
        assertEquals("天河区", district());
        // The static CITY takes the located city, while the header shows the district.
        assertEquals("广州市", ShopHomeFragment.CITY);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aPageThatFailsEndsTheLoadingRowAndSaysSo() throws Exception {
        for (int i = 1; i <= 15; i++) catalogue.addProduct("商品" + i, "10", 0, "0", i);
        open();
        TestSupport.settle();
        // The catalogue goes down only after the first page has loaded, so only the next-page
        // request fails.
        catalogue.down = true;
        scrollToEnd();
        assertEquals(10, products().size());
        // Header plus the ten products: the loading row is removed after the failure and no footer
        // is added.
        assertEquals(1 + 10, list.getAdapter().getItemCount());
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverErrorLeavesTheScreenUsable() throws Exception {
        catalogue.addProduct("茶叶礼盒", "99.90", 10, "5", 25);
        catalogue.down = true;
        // The server is both failing and held. The loading box is seen during the failing request
        // and hidden after it, the activity stays open, and the bottom tab still starts a page.
        catalogue.hold();
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(loadingBox().IsShow());
        catalogue.release();
        TestSupport.settle();
        assertFalse(loadingBox().IsShow());
        assertFalse(activity.isFinishing());
        TestSupport.click(activity.findViewById(R.id.main_laodu));
        assertEquals(WebSiteActivity2.class.getName(), next().getComponent().getClassName());
    }
}
