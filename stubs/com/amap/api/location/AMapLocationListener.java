// Device stand-in for AMap's location SDK (AMapLocationListener); nothing is sent.
package com.amap.api.location;

/** Told each location result, on the main thread. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
