// Stand-in for the AMap SDK's LatLngBounds (com.amap.api.maps.model), which no registry serves:
// the box around the points given to its builder.
package com.amap.api.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public static final class Builder {
        double north = -Double.MAX_VALUE, south = Double.MAX_VALUE;
        double east = -Double.MAX_VALUE, west = Double.MAX_VALUE;
        boolean empty = true;

        public Builder include(LatLng point) {
            if (point != null) {
                north = Math.max(north, point.latitude);
                south = Math.min(south, point.latitude);
                east = Math.max(east, point.longitude);
                west = Math.min(west, point.longitude);
                empty = false;
            }
            return this;
        }

        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
