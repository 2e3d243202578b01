// Stand-in for the Baidu map SDK's MassTransitRouteResult (com.baidu.mapapi.search.route), which no registry serves:
// the answer to a MassTransit route search, which the stand-in never plans.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class MassTransitRouteResult extends SearchResult {
    List<MassTransitRouteLine> routeLines;

    public List<MassTransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
