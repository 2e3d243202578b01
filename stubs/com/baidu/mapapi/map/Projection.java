// Stand-in for the Baidu map SDK's Projection (com.baidu.mapapi.map), which no registry serves:
// screen pixels to points and back, from the map's centre, zoom and size.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    final MapStatus status;

    Projection(MapStatus status) {
        this.status = status;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double[] c = MapMath.toWorld(status.target, status.zoom);
        return MapMath.fromWorld(c[0] + point.x - status.targetScreen.x,
                c[1] + point.y - status.targetScreen.y, status.zoom);
    }

}
