// Stand-in for the Baidu map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode), which no registry serves:
// the point of an address; the stand-in's GeoCoder makes no forward lookups.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
