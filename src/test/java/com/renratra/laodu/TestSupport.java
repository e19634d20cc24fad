package com.renratra.laodu;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: the replacement server, and running the main looper while xUtils' worker
 * threads answer.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() {
    }

    /**
     * Clicks and runs the main looper: ButterKnife's click listener ignores further clicks, in
     * every test of the run, until a task it posts has run.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, delayed tasks included, a few times while worker threads finish. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(25);
        }
    }
}
