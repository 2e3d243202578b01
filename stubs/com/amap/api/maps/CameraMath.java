// Part of the stand-in for the AMap SDK's map view: the Web Mercator arithmetic that turns points
// into pixels at a zoom level and back (256 pixels for the whole world at zoom 0).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

final class CameraMath {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double[] toWorld(LatLng p, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = 256 * Math.pow(2, zoom);
        double n = Math.PI - 2 * Math.PI * y / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }

    /** The largest zoom at which the box from sw to ne fits into width x height pixels. */
    static float zoomToFit(LatLng sw, LatLng ne, int width, int height) {
        double[] a = toWorld(sw, 0), b = toWorld(ne, 0);
        double dx = Math.max(Math.abs(b[0] - a[0]), 1e-9), dy = Math.max(Math.abs(b[1] - a[1]), 1e-9);
        double zx = Math.log(Math.max(width, 1) / dx) / Math.log(2);
        double zy = Math.log(Math.max(height, 1) / dy) / Math.log(2);
        return clampZoom((float) Math.min(zx, zy));
    }
}
