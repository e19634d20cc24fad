/*
 * Runs AppStart with System.out captured and checks the printed screens for the launcher path and
 * for a start by class name. restore puts the console back and clears start.activity after each
 * test, so a name set by one test can't leak into the next.
 */
package com.renratra.laodu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final PrintStream console = System.out;

    @After
    public void restore() {
        System.setOut(console);
        System.clearProperty("start.activity");
    }

    private String start() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // UTF-8 on both ends keeps Chinese texts such as 老度 intact when the captured bytes are
        // read back.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        new AppStart().start();
        return printed.toString("UTF-8");
    }

    @Test
    public void startsFromTheLauncherThroughTheGuideToTheMainScreen() throws Exception {
        String out = start();
        // Each assertion passes the whole output as its message, so a failure shows everything
        // that was printed.
        assertTrue(out, out.contains("== screen 1: com.renratra.laodu.activity.WelcomeActivity"));
        assertTrue(out, out.contains("== screen 2: com.renratra.laodu.activity.GuideActivity"));
        assertTrue(out, out.contains("== screen 3: com.renratra.laodu.activity.MainActivity"));
        assertTrue(out, out.contains("老度"));
    }

    @Test
    public void startsAnActivityByNameAndPrintsItsScreen() throws Exception {
        System.setProperty("start.activity", "com.renratra.laodu.activity.SettingsActivity");
        String out = start();
        assertTrue(out, out.contains("== screen 1: com.renratra.laodu.activity.SettingsActivity"));
        assertTrue(out, out.contains("设置"));
    }
}
