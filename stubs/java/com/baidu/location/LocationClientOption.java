/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that is not served:
 * the options the app sets. What the stand-in uses: the mode and openGps (which of Android's
 * providers are asked), scanSpan (ms between results while started; 0 gives one result) and
 * isNeedAddress (look the address up). Coordinates are reported as Android's LocationManager
 * gives them, whatever the coordinate type; the other options choose extras (descriptions,
 * POIs, direction, GPS notifications, simulated-GPS filtering, crash reports, the SDK's own
 * process) that the stand-in does not have, so they change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        /** GPS and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps;
    int scanSpan;
    boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setScanSpan(int span) {
        scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setCoorType(String coorType) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }

    public void setNeedDeviceDirect(boolean need) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
