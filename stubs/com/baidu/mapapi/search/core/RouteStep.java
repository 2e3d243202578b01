// Stand-in for the Baidu map SDK's RouteStep (com.baidu.mapapi.search.core), which no registry
// serves: one leg of a route, with its way points, length, entry and exit and heading.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteStep {
    protected List<LatLng> wayPoints;
    protected int distance;
    protected RouteNode entrance;
    protected RouteNode exit;
    protected int direction;

    protected RouteStep(List<LatLng> wayPoints, int distance, int direction) {
        this.wayPoints = wayPoints;
        this.distance = distance;
        this.direction = direction;
        this.entrance = RouteNode.location(wayPoints.get(0));
        this.exit = RouteNode.location(wayPoints.get(wayPoints.size() - 1));
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    /** Heading of the step in degrees clockwise from north. */
    public int getDirection() {
        return direction;
    }
}
