package com.renratra.laodu;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import laodu.server.ReplacementServer;
import laodu.server.Store;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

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

    /**
     * The device's geocoder: one address for every position. (Robolectric's own shadow keeps its
     * answer per Geocoder, and the location stand-in makes a new Geocoder for each fix.)
     */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return found;
        }
    }

    /** A GPS fix at this position, which the geocoder names as province, city and district; null: no fix. */
    public static void locateAt(double latitude, double longitude, String province, String city, String district) {
        Location fix = null;
        if (province != null) {
            fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            Address address = new Address(Locale.CHINA);
            address.setAdminArea(province);
            address.setLocality(city);
            address.setSubLocality(district);
            AddressGeocoder.found = Collections.singletonList(address);
        } else {
            AddressGeocoder.found = Collections.emptyList();
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }
}
