/*
 * Runs the welcome screen through its timed start-up and follows where it leads. On a first run it
 * opens the guide, whose enter button opens MainActivity on its shop home fragment. A second run
 * in the same test, after the guide has been passed, opens MainActivity directly. With no active
 * network, the screen shows a toast and still moves on to the guide.
 */
package com.renratra.laodu.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.renratra.laodu.R;
import com.renratra.laodu.TestSupport;
import com.renratra.laodu.fragment.ShopHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /** Runs the welcome screen through its 1.5 s wait and returns the screen it opened. */
    private static Intent welcome() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper's clock by 1.5 s, so the delayed start of the next screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // getNextStartedActivity removes the intent it returns, so each welcome() call sees only
        // the one its own screen started.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndLaterRunsGoStraightThere() throws Exception {
        // The whole chain, through MainActivity's home fragment, runs with this server already up.
        TestSupport.startServer();
        Intent guide = welcome();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        // Built from the intent welcome() returned, so the guide gets whatever extras the welcome
        // screen put on it.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        TestSupport.click(guideActivity.findViewById(R.id.bt_enter));
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("老度", ((TextView) mainActivity.findViewById(R.id.titlebar_title)).getText().toString());
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.iv_centerFrame) instanceof ShopHomeFragment);

        assertEquals(MainActivity.class.getName(), welcome().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkItSaysSoAndStillMovesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent next = welcome();
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
