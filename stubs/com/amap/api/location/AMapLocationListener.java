/*
 * Stand-in for the AMap location SDK's listener (the device's location fix can't be had here):
 * only the members the app calls. See LocationManagerProxy for where a fix comes from.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
