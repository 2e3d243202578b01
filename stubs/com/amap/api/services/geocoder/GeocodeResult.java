// Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services.geocoder), which no
// registry serves: the matches of an address.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
