/*
 * Drives the city selector the way a user reaches it from the home screen. Setup opens
 * MainActivity against an emptied replacement server, taps the city button in the home fragment's
 * header and checks that a for-result intent was started. It then builds the selector from that
 * same intent. Tests expand towns in the expandable list, where an open town's counties appear as
 * one GridView row right after the town's row. They tap a county and pass the selector's result
 * back into MainActivity by hand, so the header's district text shows what was returned.
 */
package com.renratra.laodu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.fragment.ShopHomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitySelectorActivityTest {
    private MainActivity main;
    private View header;
    /**
     * Kept so that tapCounty can route the selector's result back to MainActivity against the same
     * request intent.
     */
    private Intent opened;
    private CitySelectorActivity selector;
    private ExpandableListView towns;

    /** The home screen's iv_city opens the selector, as the app does. */
    @Before
    public void openFromHome() throws Exception {
        TestSupport.startServer();
        main = Robolectric.setupActivity(MainActivity.class);
        // Lets start-up work on worker threads answer before the header is read.
        TestSupport.settle();
        // MainHome and inflate are private fields read by reflection, so renaming either in the
        // activity or the fragment breaks this setup.
        ShopHomeFragment home = ReflectionHelpers.getField(main, "MainHome");
        header = ReflectionHelpers.getField(home, "inflate");
        TestSupport.click(header.findViewById(R.id.iv_city));
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity.class.getName(), opened.getComponent().getClassName());
        selector = Robolectric.buildActivity(CitySelectorActivity.class, opened).setup().get();
        towns = selector.findViewById(R.id.elv_city);
    }

    private static void layout() {
        // Advances the main looper by 100 ms so the list lays out its rows after an expand;
        // getChildAt only sees rows that are laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the row at this flat position of the list. */
    private void tapRow(int position) {
        // Uses the flat position as the child index too, which holds only while the list sits at
        // its top with every row up to that position laid out.
        towns.performItemClick(towns.getChildAt(position), position, towns.getItemIdAtPosition(position));
        layout();
    }

    /** Taps a county in the grid row at this flat position, hands the result back, and returns the header's text. */
    private String tapCounty(int row, int county) {
        GridView grid = (GridView) towns.getChildAt(row);
        grid.performItemClick(grid.getChildAt(county), county, county);
        // The selector must finish with RESULT_OK, and receiveResult then delivers its result
        // intent to MainActivity as if the system had returned it.
        assertTrue(selector.isFinishing());
        ShadowActivity shadow = shadowOf(selector);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(main).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
        return text(header, R.id.tv_life_district);
    }

    @Test
    public void townsShowAllTheirCountiesAndTheLastTappedGoesToTheHeader() {
        assertEquals("选择城市", text(selector.getWindow().getDecorView(), R.id.titlebar_title));
        assertEquals("广州市", text(towns.getChildAt(0), R.id.tv_city));
        assertEquals("深圳市", text(towns.getChildAt(1), R.id.tv_city));

        // Expanding the first town at flat position 0 puts its county grid at 1 and moves the
        // second town from 1 to 2. The grid holds 11 counties, indices 0 to 10.
        tapRow(0);
        GridView counties = (GridView) towns.getChildAt(1);
        assertEquals(11, counties.getAdapter().getCount());
        assertEquals("荔湾区", text(counties.getChildAt(0), R.id.tv));
        assertEquals("增城区", text(counties.getChildAt(10), R.id.tv));
        assertEquals("深圳市", text(towns.getChildAt(2), R.id.tv_city));

        // Taps county 10 in grid row 1, the last county, and expects its name to be what the
        // header ends up showing.
        assertEquals("增城区", tapCounty(1, 10));
    }

    /** A screen tall enough that both open towns' grids are laid out. */
    @Test
    @Config(qualifiers = "h720dp")
    public void withTwoTownsOpenTheTappedTownsCountyIsReturned() {
        // The first town's grid takes position 1 and the second town position 2. Opening that town
        // puts its grid at 3, so both grids are children at the same time only on this tall
        // screen.
        tapRow(0);
        tapRow(2);
        assertEquals("罗湖区", text(((GridView) towns.getChildAt(3)).getChildAt(0), R.id.tv));

        // Taps county 1 in the first town's grid, even though the other town was opened last, and
        // expects that county back.
        assertEquals("越秀区", tapCounty(1, 1));
    }
}
