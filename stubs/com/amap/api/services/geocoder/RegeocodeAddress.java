// Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder), which no
// registry serves: the city of a point and the places around it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    final String city;
    final List<PoiItem> pois;

    RegeocodeAddress(String city, List<PoiItem> pois) {
        this.city = city;
        this.pois = pois;
    }

    public String getCity() {
        return city;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
