// Stand-in for the Baidu map SDK's PoiSearch (com.baidu.mapapi.search.poi), which no registry
// serves and whose server can't be had. It answers from the stand-in's table of places
// (Gazetteer): a city search lists the places of that city whose name holds the keyword, a nearby
// search those within the radius whose name holds it, nearest first; one page at a time. Where no
// place matches it answers RESULT_NOT_FOUND. Answers reach the listener later (see Answer).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Answer;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    OnGetPoiSearchResultListener listener;
    boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        answer(Gazetteer.search(option.keyword, option.city), option.pageNum, option.pageCapacity);
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        List<Gazetteer.Place> found = new ArrayList<Gazetteer.Place>();
        if (option.location != null) {
            for (Gazetteer.Place place : Gazetteer.around(option.location, option.radius)) {
                if (option.keyword == null || place.name.contains(option.keyword)) {
                    found.add(place);
                }
            }
        }
        answer(found, option.pageNum, option.pageCapacity);
        return true;
    }

    void answer(List<Gazetteer.Place> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult();
        int first = Math.max(0, pageNum) * Math.max(1, pageCapacity);
        if (first < found.size()) {
            result.pois = new ArrayList<PoiInfo>();
            for (Gazetteer.Place place : found.subList(first, Math.min(found.size(), first + Math.max(1, pageCapacity)))) {
                result.pois.add(toPoiInfo(place));
            }
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    static PoiInfo toPoiInfo(Gazetteer.Place place) {
        PoiInfo info = new PoiInfo();
        info.name = place.name;
        info.address = place.getAddress();
        info.city = place.city;
        info.area = place.district;
        info.location = place.location;
        return info;
    }
}
