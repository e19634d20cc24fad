/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that is not served.
 * A result is made from Android's LocationManager: the first last-known location of the providers
 * gps, network and passive (as the option's mode and openGps allow) is the fix, TypeGpsLocation
 * from gps and TypeNetWorkLocation otherwise; the address comes from
 * android.location.Geocoder(context, Locale.CHINA) (province = adminArea, city = locality,
 * district = subLocality, street = thoroughfare, street number = subThoroughfare). No fix gives
 * TypeCriteriaException. start() reports once at once and then every scanSpan ms while started;
 * stop() stops. Results are posted to the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            report(locate());
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption locationOption) {
        option = locationOption;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** One more result now: 0 when asked, 1 when not started, 2 when no listener is registered. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        if (listeners.isEmpty()) {
            return 2;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(locate());
            }
        });
        return 0;
    }

    /** Reports a fix got elsewhere, as if the client had made it; false when not started. */
    public boolean updateLocation(final Location location) {
        if (!started || location == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(fromFix(location));
            }
        });
        return true;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new BDLocation();
        }
        List<String> providers = new ArrayList<>();
        if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.locationMode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
            providers.add(LocationManager.PASSIVE_PROVIDER);
        }
        for (String provider : providers) {
            Location fix;
            try {
                fix = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                fix = null;
            }
            if (fix != null) {
                return fromFix(fix);
            }
        }
        return new BDLocation();
    }

    private BDLocation fromFix(Location fix) {
        BDLocation location = new BDLocation();
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        if (option.isNeedAddress) {
            List<Address> found;
            try {
                found = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            } catch (IOException | IllegalArgumentException e) {
                found = null;
            }
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                location.province = address.getAdminArea();
                location.city = address.getLocality();
                location.district = address.getSubLocality();
                location.street = address.getThoroughfare();
                location.streetNumber = address.getSubThoroughfare();
            }
        }
        return location;
    }

    private void report(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
