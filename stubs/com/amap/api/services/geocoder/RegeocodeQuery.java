// Stand-in for the AMap search SDK's RegeocodeQuery (com.amap.api.services.geocoder), which no
// registry serves: a point to look the address up for, and the radius to list places in.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    final float radius;
    final String latLonType;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
        this.latLonType = latLonType;
    }
}
