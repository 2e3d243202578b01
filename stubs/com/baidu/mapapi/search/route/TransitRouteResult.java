// Stand-in for the Baidu map SDK's TransitRouteResult (com.baidu.mapapi.search.route), which no registry serves:
// the answer to a Transit route search, which the stand-in never plans.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class TransitRouteResult extends SearchResult {
    List<TransitRouteLine> routeLines;

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
