// Stand-in for the Baidu map SDK's RouteNode (com.baidu.mapapi.search.core), which no registry
// serves: a point where a route or one of its steps starts or ends.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    LatLng location;

    public static RouteNode location(LatLng location) {
        RouteNode node = new RouteNode();
        node.location = location;
        return node;
    }

    public LatLng getLocation() {
        return location;
    }
}
