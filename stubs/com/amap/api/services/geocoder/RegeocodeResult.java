// Stand-in for the AMap search SDK's RegeocodeResult (com.amap.api.services.geocoder), which no
// registry serves: the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
