package com.zallarix.util;

import android.content.Context;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Asks the AMap location service for the device's place (province, city) and hands each fix to the
 * listener until stop().
 */
public class LocationHelper {

    private final Context context;
    private final AMapLocationListener listener;
    private LocationManagerProxy manager;

    public LocationHelper(Context context, AMapLocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts locating: fixes at most every minTime ms (-1: once) or minDistance metres. */
    public void start(long minTime, float minDistance) {
        if (manager == null) {
            // The proxy is made once and reused by later calls to start until stop destroys it.
            manager = LocationManagerProxy.getInstance(context);
        }
        manager.requestLocationData("lbs", minTime, minDistance, listener);
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(listener);
            // The destroyed proxy is dropped, so the next start gets a new one.
            manager.destroy();
            manager = null;
        }
    }
}
