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

    @Test
    public void startsAnActivityByNameAndPrintsItsScreen() throws Exception {
        System.setProperty("start.activity", "com.renratra.laodu.activity.SettingsActivity");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        new AppStart().start();
        String out = printed.toString("UTF-8");
        assertTrue(out, out.contains("== screen 1: com.renratra.laodu.activity.SettingsActivity"));
        assertTrue(out, out.contains("设置"));
    }
}
