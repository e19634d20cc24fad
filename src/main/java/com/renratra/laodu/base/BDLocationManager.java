/*
 * Wraps a single Baidu LocationClient in static state. initClient creates it once and registers
 * one internal listener. That listener forwards each fix to every registered listener, then caches
 * latitude, longitude and address parts in static fields for later reads. initClient must run
 * first. requestLocation and isStarted use the client directly, while start, stop and
 * updateLocation return quietly if it is missing. The client uses GPS, bd09ll coordinates, a 2000
 * ms scan interval, and address and direction results.
 */
package com.renratra.laodu.base;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashSet;
import java.util.Set;

public class BDLocationManager {
    private static LocationClientOption option;
    public static LocationClient locationClient;
    /**
     * Instance used only to get the class name for log tags.
     */
    private static BDLocationManager lm = new BDLocationManager();
    /**
     * Being a set, adding the same listener twice keeps one entry, and the notification order is
     * not defined.
     */
    private static Set<BDLocationListener> listeners = new HashSet<>();
    /**
     * These start at the lowest valid latitude and longitude until the first callback overwrites
     * them; isLocationSuccess reads these values as no fix yet.
     */
    private static double latitude = -90;//纬度
    private static double longitude = -180;//经度
    /**
     * Holds the same district value as the district field.
     */
    public static String region = "";        //区
    public static String address = "";     //详细地址
    public static String province="";
    public static String city="";
    public static String district="";

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    /**
     * Later calls return the existing client and ignore the new context.
     */
    public static LocationClient initClient(Context context) {
        if (isInit()) {
            return locationClient;
        }

        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                //遍历所有监听者
                for (BDLocationListener listener : listeners) {
                    if (listener != null) {
                        // Listeners are called before the static fields below are updated, so
                        // getLatitude inside a listener still returns the previous fix.
                        listener.onReceiveLocation(bdLocation);
                    }
                }
                BDLocationManager.latitude = bdLocation.getLatitude();
                BDLocationManager.longitude = bdLocation.getLongitude();
                Log.e("===", latitude+","+longitude);
                region = bdLocation.getDistrict() == null ? "" : bdLocation.getDistrict();
                String number = bdLocation.getStreetNumber();
                // Example: street "Main Rd" and number "12" give "Main Rd 12", then "号" is
                // appended. With both missing, the result is a single space.
                address =
                 (bdLocation.getStreet() == null ? "" : bdLocation.getStreet())
                 + " "
                 + (number == null ? "" : bdLocation.getStreetNumber());
                // address is never null here, so only a present, non-empty number that lacks the
                // suffix adds "号".
                if (address != null && number != null) {
                    if (!address.contains("号") && !number.isEmpty()) {
                        address += "号";
                    }
                }
                //百度接口返回值
                province=bdLocation.getProvince() == null ? "" : bdLocation.getProvince();
                city=bdLocation.getCity() == null ? "" : bdLocation.getCity();
                district=bdLocation.getDistrict() == null ? "" : bdLocation.getDistrict();
                Log.e("info",region+","+address+","+province+","+city);
            }
        });

        //配置
        option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(2000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);//设置是否需要设备方向结果
        locationClient.setLocOption(option);
        return locationClient;
    }

    /*请求定位*/
    public static void requestLocation() {
        if (!locationClient.isStarted()) {
            locationClient.start();
        }
        locationClient.requestLocation();//结果通过注册的BDLocationListener回调
    }

    public static LocationClientOption getOption() {
        return option;
    }

    public static void addBDLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public static void removeBDLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public static void stop() {
        if (isInit()) {
            locationClient.stop();
            Log.e(lm.getClass().getSimpleName(), "主动执行停止");
        }
    }

    /**
     * Feeds an external Location to the client; returns false without a client.
     */
    public static boolean updateLocation(Location location) {
        if (!isInit()) {
            return false;
        }
        return locationClient.updateLocation(location);
    }

    public static void start() {
        if (!isInit()) {
            return;
        }
        if (locationClient.isStarted()) {
            Log.e(lm.getClass().getSimpleName(), "已经启动定位了");
            return;
        }
        locationClient.start();

    }

    /**
     * A missing client is logged each time this check fails.
     */
    public static boolean isInit() {
        if (locationClient == null) {
            Log.e(lm.getClass().getSimpleName(), "未初始化");
            return false;
        }
        return true;
    }

    public static boolean isStarted() {
        return locationClient.isStarted();
    }

    /*定位是否成功*/
    public static boolean isLocationSuccess() {
        // The initial -90 and -180 mean no fix, so a real fix exactly on those bounds is also
        // reported as a failure.
        if (latitude <= -90 || longitude <= -180) {
            return false;
        }else{
            return true;
        }
    }
}
