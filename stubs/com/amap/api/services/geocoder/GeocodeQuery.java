// Stand-in for the AMap search SDK's GeocodeQuery (com.amap.api.services.geocoder), which no
// registry serves: an address to look the point up for, in a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
