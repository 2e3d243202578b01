// Stand-in for the AMap search SDK's PoiItem (com.amap.api.services.core), which no registry
// serves: one place that a search found, made from a place of the stand-in's table
// (com.baidu.mapapi.search.core.Gazetteer) with its point turned into GCJ-02.
package com.amap.api.services.core;

import com.baidu.mapapi.search.core.Gazetteer;

public class PoiItem {
    /** The type of every place of the stand-in's table: a well-known place name. */
    static final String TYPE = "地名地址信息;热点地名;热点地名";

    final String title;
    final String snippet;
    final LatLonPoint point;
    final String cityName;
    final String adName;

    public PoiItem(Gazetteer.Place place) {
        double[] gcj = Gazetteer.toGcj(place.location.latitude, place.location.longitude);
        this.title = place.name;
        // The snippet is always empty here, while AMap's item carries the place's address.
        this.snippet = "";
        this.point = new LatLonPoint(gcj[0], gcj[1]);
        this.cityName = place.city;
        this.adName = place.district;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getTypeDes() {
        return TYPE;
    }
}
