/*
 * Holds the settings of one marker: position, icon and stacking order. Chained setters return
 * this, and the values stay null, null and zIndex 0 until set.
 */
package com.alvirel.finalsmaplibs;

import com.baidu.mapapi.model.LatLng;

/**
 * 覆盖物配置
 */
public class FinalsOverlay {
    LatLng position = null;
    BaseBitmapDescriptor icon = null;
    int zIndex = 0;

    public FinalsOverlay position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public FinalsOverlay icon(BaseBitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BaseBitmapDescriptor getIcon() {
        return icon;
    }

    public FinalsOverlay zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getzIndex() {
        return zIndex;
    }
}
