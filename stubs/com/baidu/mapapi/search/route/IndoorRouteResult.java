// Stand-in for the Baidu map SDK's IndoorRouteResult (com.baidu.mapapi.search.route), which no registry serves:
// the answer to an indoor route search, which the stand-in never plans.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
