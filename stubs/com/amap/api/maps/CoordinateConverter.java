// Stand-in for the AMap SDK's CoordinateConverter (com.amap.api.maps), which no registry serves:
// turns a Baidu (BD-09) point into AMap's GCJ-02 with the published BD-09 formula.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        BAIDU
    }

    static final double X_PI = Math.PI * 3000.0 / 180.0;

    CoordType from;
    LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng source) {
        this.source = source;
        return this;
    }

    public LatLng convert() {
        if (source == null) {
            return null;
        }
        // The point is always read as BD-09 here, whatever from() was given, while AMap's
        // converter converts by the chosen type.
        double x = source.longitude - 0.0065, y = source.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
