// Stand-in for the Baidu map SDK's PoiInfo (com.baidu.mapapi.search.core), which no registry
// serves: one place that a search found.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE {
        POINT, BUS_STATION, BUS_LINE, SUBWAY_LINE
    }

    public String name;
    public String address;
    public String city;
    /** The district (county) of the place. */
    public String area;
    public LatLng location;
    public POITYPE type = POITYPE.POINT;
}
