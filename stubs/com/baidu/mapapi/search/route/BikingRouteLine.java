// Stand-in for the Baidu map SDK's BikingRouteLine (com.baidu.mapapi.search.route), which no registry serves:
// a biking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {

    BikingRouteLine(RouteNode starting, RouteNode terminal, List<BikingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class BikingStep extends RouteStep {
        BikingStep(List<LatLng> wayPoints, int distance, int direction) {
            super(wayPoints, distance, direction);
        }
    }
}
