// Stand-in for the Baidu map SDK's DrivingRouteLine (com.baidu.mapapi.search.route), which no registry serves:
// a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps) {
        super(starting, terminal, steps);
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(List<LatLng> wayPoints, int distance, int direction) {
            super(wayPoints, distance, direction);
        }

        /** Traffic of the step: the stand-in has none. */
        public int[] getTrafficList() {
            return null;
        }
    }
}
