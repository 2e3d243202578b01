// Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi.map), which no registry
// serves: one change of the map status, worked out from the status and size of the map it is
// applied to.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng target;
    float zoom = -1;
    Point targetScreen;
    LatLngBounds bounds;
    int boundsWidth, boundsHeight;
    int scrollX, scrollY;

    MapStatusUpdate() {
    }

    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom > 0 ? zoom : current.zoom;
        Point newScreen = targetScreen != null ? targetScreen : current.targetScreen;
        if (bounds != null) {
            int w = boundsWidth > 0 ? boundsWidth : width;
            int h = boundsHeight > 0 ? boundsHeight : height;
            newTarget = bounds.getCenter();
            newZoom = MapMath.zoomToFit(bounds.southwest, bounds.northeast, w, h);
        }
        if (scrollX != 0 || scrollY != 0) {
            double[] c = MapMath.toWorld(newTarget, newZoom);
            newTarget = MapMath.fromWorld(c[0] + scrollX, c[1] + scrollY, newZoom);
        }
        return new MapStatus(newTarget, MapMath.clampZoom(newZoom), newScreen);
    }
}
