/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that is not served:
 * told each location result, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
