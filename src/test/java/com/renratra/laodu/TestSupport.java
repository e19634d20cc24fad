package com.renratra.laodu;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import laodu.server.ReplacementServer;
import laodu.server.Store;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test helpers: the replacement server, and running the main looper while xUtils' worker
 * threads answer.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the replacement server once, with an empty store. */
    public static Store startServer() {
        Store store = ReplacementServer.ensureStarted().store();
        store.clear();
        return store;
    }

    /** A member logged in on the server, its session saved where the app keeps it. */
    public static void login(Store store, String phone) {
        String session = store.openSession(phone);
        new com.renratra.laodu.utils.SharedPreferences(RuntimeEnvironment.getApplication(), "userInfo")
                .saveSharedPreferences("cookie", "JSESSIONID=" + session);
    }

    /** The texts of each row the adapter binds. */
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            texts(holder.itemView, texts);
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static void texts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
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
