// Stand-in for AMap's search SDK (LatLonPoint): a point of a place tip; nothing is sent.
package com.amap.api.services.core;

/** A latitude and longitude. */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
