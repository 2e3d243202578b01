// Part of the stand-in for the Baidu map SDK's map view: the Web Mercator arithmetic that turns
// points into pixels at a zoom level and back (256 pixels for the whole world at zoom 0).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

final class MapMath {
    static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double[] toWorld(LatLng p, float zoom) {
        double size = worldSize(zoom);
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, p.latitude))));
        double x = (p.longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[]{x, y};
    }

    static LatLng fromWorld(double x, double y, float zoom) {
        double size = worldSize(zoom);
        double lng = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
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
