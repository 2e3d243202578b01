// Stand-in for the AMap SDK's LatLng (com.amap.api.maps.model), which no registry serves:
// a point in AMap coordinates (GCJ-02), latitude first.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
