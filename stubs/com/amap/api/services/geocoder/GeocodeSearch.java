/*
 * Stand-in for the AMap search SDK's reverse geocoder (its server can't be had here): the address
 * of a point is that of the nearest place of PoiItem.loadAll() (setting amap.poi.file) within the
 * query's radius, or none; the answer comes on the main thread with code 0.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int code);

        void onRegeocodeSearched(RegeocodeResult result, int code);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        double best = query.radius;
        for (PoiItem item : PoiItem.loadAll()) {
            double d = query.point.distanceTo(item.getLatLonPoint());
            if (d <= best) {
                best = d;
                nearest = item;
            }
        }
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(nearest == null ? null : nearest.getSnippet()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
