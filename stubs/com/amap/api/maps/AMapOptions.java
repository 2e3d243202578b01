// Stand-in for the AMap SDK's AMapOptions (com.amap.api.maps), which no registry serves:
// the camera a new map view starts with.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class AMapOptions {
    CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }
}
