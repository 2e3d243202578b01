// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi), which no registry serves:
// the details of one place; the stand-in never looks details up.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    String address;
    LatLng location;

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }
}
