// Device stand-in for AMap's location SDK (AMapLocation): one location result; nothing is sent.
package com.amap.api.location;

/** A fix (error code 0) with its coordinates and, when known, its address; or an error code and its text. */
public class AMapLocation {
    /** No location permission. */
    static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** The device holds no fix. */
    static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int errorCode;
    private String errorInfo = "success";
    private double latitude;
    private double longitude;
    private String address = "";
    private String poiName = "";
    private String street = "";

    /**
     * The real AMapLocation extends android.location.Location; this one does not, and only this
     * class's error and fix factories build it.
     */
    AMapLocation() {
    }

    static AMapLocation error(int code, String info) {
        AMapLocation location = new AMapLocation();
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }

    static AMapLocation fix(double latitude, double longitude, String address, String poiName, String street) {
        AMapLocation location = new AMapLocation();
        location.latitude = latitude;
        location.longitude = longitude;
        location.address = address;
        location.poiName = poiName;
        location.street = street;
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getStreet() {
        return street;
    }
}
