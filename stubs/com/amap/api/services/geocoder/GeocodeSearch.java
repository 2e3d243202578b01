// Stand-in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder), which no
// registry serves and whose server can't be had. It answers from the stand-in's table of places
// (com.baidu.mapapi.search.core.Gazetteer), turning GCJ-02 points into Baidu ones for the lookup
// and back: a reverse lookup gives the city of the nearest place and the places around
// the point (those within 5 km, or at least the nearest), or, for a point in no known city, no city
// and no places; a forward lookup gives the place that the address names, or none. The code 0 means
// success, as in the SDK version the app was written for. Answers reach the listener later (see
// com.baidu.mapapi.search.core.Answer).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Answer;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    static final double AROUND_METRES = 5000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The query's latLonType is never read, so the point is always taken as GCJ-02, while the
        // AMap service also takes GPS points.
        LatLng point = Gazetteer.toBd(query.point.getLatitude(), query.point.getLongitude());
        Gazetteer.Place nearest = Gazetteer.nearest(point);
        List<PoiItem> pois = new ArrayList<PoiItem>();
        RegeocodeAddress address;
        if (nearest != null) {
            List<Gazetteer.Place> around = Gazetteer.around(point, Math.max(query.radius, AROUND_METRES));
            if (around.isEmpty()) {
                around.add(nearest);
            }
            for (Gazetteer.Place place : around) {
                pois.add(new PoiItem(place));
            }
            address = new RegeocodeAddress(nearest.city, pois);
        } else {
            address = new RegeocodeAddress("", pois);
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        Gazetteer.Place place = Gazetteer.geocode(query.locationName, query.city);
        List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
        if (place != null) {
            double[] gcj = Gazetteer.toGcj(place.location.latitude, place.location.longitude);
            addresses.add(new GeocodeAddress(place.province + place.getAddress(), new LatLonPoint(gcj[0], gcj[1])));
        }
        final GeocodeResult result = new GeocodeResult(addresses);
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(result, 0);
                }
            }
        });
    }
}
