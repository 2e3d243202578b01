// Stand-in for the AMap SDK's Projection (com.amap.api.maps), which no registry serves:
// screen pixels to points, from the map's camera, centre pixel and size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    final CameraPosition camera;
    final Point center;

    Projection(CameraPosition camera, Point center) {
        this.camera = camera;
        this.center = center;
    }

    public LatLng fromScreenLocation(Point point) {
        double[] c = CameraMath.toWorld(camera.target, camera.zoom);
        // Tilt and bearing are ignored here, while AMap's projection accounts for both.
        return CameraMath.fromWorld(c[0] + point.x - center.x, c[1] + point.y - center.y, camera.zoom);
    }
}
