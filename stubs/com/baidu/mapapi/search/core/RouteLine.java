// Stand-in for the Baidu map SDK's RouteLine (com.baidu.mapapi.search.core), which no registry
// serves: a whole route, its ends, steps and length.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    RouteNode starting;
    RouteNode terminal;
    List<T> steps;
    int distance;

    protected RouteLine(RouteNode starting, RouteNode terminal, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        for (T step : steps) {
            distance += step.getDistance();
        }
    }

    public RouteNode getStarting() {
        return starting;
    }

    public void setStarting(RouteNode starting) {
        this.starting = starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public void setTerminal(RouteNode terminal) {
        this.terminal = terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }

    /** Length of the route in metres. */
    public int getDistance() {
        return distance;
    }
}
