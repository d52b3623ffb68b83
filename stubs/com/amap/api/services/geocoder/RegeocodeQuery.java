/*
 * Stand-in for the AMap search SDK's reverse-geocoding query: a point and a radius in metres.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;

    /**
     * latLonType is ignored in this stub, unlike the AMap SDK, which reads the point in that
     * coordinate system.
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }
}
