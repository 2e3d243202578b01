// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map), which no registry serves:
// a line through points of the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    List<LatLng> points;
    int color;
    int width;
}
