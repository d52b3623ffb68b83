/*
 * Stand-in for the AMap location SDK's location manager. A location fix comes from a device,
 * which Robolectric doesn't have: here the fix is the system property amap.location
 * ("lat,lng[,province,city,district,cityCode,address]", e.g. -Damap.location=30.27,120.15,浙江省,杭州市,西湖区,0571,文三路),
 * delivered once on the main thread after each request; without the property the fix fails.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();

    private LocationManagerProxy() {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * minTime and minDistance are ignored here, unlike the AMap SDK, which spaces repeated updates
     * by them.
     */
    public void requestLocationData(final String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onLocationChanged(AMapLocation.parse(provider, System.getProperty("amap.location")));
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        listeners.clear();
    }
}
