// Stand-in for the Baidu map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi), which no registry serves:
// the answer to an indoor search, which the stand-in never makes.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
