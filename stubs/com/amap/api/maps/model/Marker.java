// Stand-in for the AMap SDK's Marker (com.amap.api.maps.model), which no registry serves:
// an icon at a point of the map, which the map keeps until it is removed.
package com.amap.api.maps.model;

public final class Marker {
    final MarkerOptions options;
    Runnable remover;

    public Marker(MarkerOptions options, Runnable remover) {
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
