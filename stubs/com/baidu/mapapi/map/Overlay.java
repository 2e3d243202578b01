// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map), which no registry serves:
// something drawn on a map, which the map keeps until it is removed.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
