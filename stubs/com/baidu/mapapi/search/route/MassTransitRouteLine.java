// Stand-in for the Baidu map SDK's MassTransitRouteLine (com.baidu.mapapi.search.route), which no registry serves:
// a MassTransit route, which the stand-in never plans.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class MassTransitRouteLine extends RouteLine<RouteStep> {
    MassTransitRouteLine(RouteNode starting, RouteNode terminal, List<RouteStep> steps) {
        super(starting, terminal, steps);
    }
}
