// Stand-in for the Baidu map SDK's BikingRouteResult (com.baidu.mapapi.search.route), which no registry serves:
// the answer to a biking route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class BikingRouteResult extends SearchResult {
    List<BikingRouteLine> routeLines;

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
