// Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps), which no registry serves:
// one move of the camera, worked out from the camera and size of the map it is applied to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    LatLng target;
    float zoom = -1;
    LatLngBounds bounds;
    int boundsWidth, boundsHeight, padding;
    float scrollX, scrollY;

    CameraUpdate() {
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom > 0 ? zoom : current.zoom;
        if (bounds != null) {
            int w = (boundsWidth > 0 ? boundsWidth : width) - 2 * padding;
            int h = (boundsHeight > 0 ? boundsHeight : height) - 2 * padding;
            newTarget = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                    (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
            newZoom = CameraMath.zoomToFit(bounds.southwest, bounds.northeast, w, h);
        }
        if (scrollX != 0 || scrollY != 0) {
            double[] c = CameraMath.toWorld(newTarget, newZoom);
            newTarget = CameraMath.fromWorld(c[0] + scrollX, c[1] + scrollY, newZoom);
        }
        return new CameraPosition(newTarget, CameraMath.clampZoom(newZoom), current.tilt, current.bearing);
    }
}
