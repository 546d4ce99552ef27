// Device stand-in for AMap's location SDK (AMapLocationClient): reports the fix Android's LocationManager
// holds; nothing is sent.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * startLocation reports once, on the main thread: the newest last-known fix of the device's location
 * providers (with its address from the device's Geocoder when there is one), else an error code.
 * stopLocation drops a report not yet made; onDestroy does too and drops the listener.
 */
public class AMapLocationClient {
    private static final String TAG = "AMapLocationClient";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Posts a single report, whereas the real client keeps locating at the option's interval
     * unless once-location is set. Here only isNeedAddress is read from the option.
     */
    public void startLocation() {
        mainHandler.removeCallbacks(report);
        mainHandler.post(report);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(report);
    }

    /** Stops and lets go of the listener: the client reports nothing more. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Reads the newest last-known fix of the device's providers instead of starting a new location
     * request as AMap's client does.
     */
    private AMapLocation locate() {
        int pid = Process.myPid();
        int uid = Process.myUid();
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, pid, uid) != PackageManager.PERMISSION_GRANTED) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                Location last;
                try {
                    last = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    continue;
                }
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        }
        if (best == null) {
            return AMapLocation.error(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "定位失败，设备没有可用的位置");
        }
        String address = "";
        String poiName = "";
        String street = "";
        // Reverse geocoding uses Android's Geocoder here, not AMap's own address service.
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "";
                    poiName = orEmpty(a.getFeatureName());
                    street = orEmpty(a.getThoroughfare());
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.w(TAG, "no address for the fix", e);
            }
        }
        return AMapLocation.fix(best.getLatitude(), best.getLongitude(), address, poiName, street);
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
