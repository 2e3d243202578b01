// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode), which no registry
// serves and whose server can't be had. A reverse lookup answers from the stand-in's table of places
// (Gazetteer): the places within 5 km of the point, nearest first, or the nearest place of the city
// the point lies in; a point in no known city is answered RESULT_NOT_FOUND. Answers reach the
// listener later (see Answer).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Answer;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    static final double AROUND_METRES = 5000;

    OnGetGeoCoderResultListener listener;
    boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        Gazetteer.Place nearest = option.location == null ? null : Gazetteer.nearest(option.location);
        if (nearest != null) {
            List<Gazetteer.Place> around = Gazetteer.around(option.location, AROUND_METRES);
            if (around.isEmpty()) {
                around.add(nearest);
            }
            result.poiList = new ArrayList<PoiInfo>();
            for (Gazetteer.Place place : around) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.getAddress();
                info.city = place.city;
                info.area = place.district;
                info.location = place.location;
                result.poiList.add(info);
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
