// Stand-in for the AMap SDK's Polyline (com.amap.api.maps.model), which no registry serves:
// a line through points of the map, which the map keeps until it is removed.
package com.amap.api.maps.model;

public final class Polyline {
    final PolylineOptions options;
    Runnable remover;

    public Polyline(PolylineOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public void remove() {
        if (remover != null) {
            remover.run();
            remover = null;
        }
    }
}
