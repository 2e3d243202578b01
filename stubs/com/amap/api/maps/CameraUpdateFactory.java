// Stand-in for the AMap SDK's CameraUpdateFactory (com.amap.api.maps), which no registry serves:
// builds the camera moves that the code asks for.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdate u = new CameraUpdate();
        u.zoom = zoom;
        return u;
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdate u = new CameraUpdate();
        u.target = latLng;
        return u;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdate u = newLatLng(latLng);
        u.zoom = zoom;
        return u;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdate u = new CameraUpdate();
        u.bounds = bounds;
        u.padding = padding;
        return u;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate u = newLatLngBounds(bounds, padding);
        u.boundsWidth = width;
        u.boundsHeight = height;
        return u;
    }

    public static CameraUpdate scrollBy(float x, float y) {
        CameraUpdate u = new CameraUpdate();
        u.scrollX = x;
        u.scrollY = y;
        return u;
    }
}
