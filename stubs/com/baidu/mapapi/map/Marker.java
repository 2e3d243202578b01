// Stand-in for the Baidu map SDK's Marker (com.baidu.mapapi.map), which no registry serves:
// an icon at a point of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
}
