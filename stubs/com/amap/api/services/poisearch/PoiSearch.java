// Stand-in for the AMap search SDK's PoiSearch (com.amap.api.services.poisearch), which no registry
// serves and whose server can't be had. It answers from the stand-in's table of places
// (com.baidu.mapapi.search.core.Gazetteer): a keyword search lists the places of the query's city
// whose name holds the keyword, one page at a time (an empty page where none match), and a detail
// search finds a place by the id of its PoiItem. The code 0 means success, as in the SDK version the
// app was written for; an unknown id is answered with code 1 and no detail. Answers reach the
// listener later (see com.baidu.mapapi.search.core.Answer).
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.baidu.mapapi.search.core.Answer;
import com.baidu.mapapi.search.core.Gazetteer;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        final String keyword;
        final String type;
        final String city;
        int pageNum;
        int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    Query query;
    OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void searchPOIAsyn() {
        final Query asked = query;
        // The query's type plays no part here, while the AMap search also filters by it.
        List<Gazetteer.Place> found = Gazetteer.search(asked.keyword, asked.city);
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int size = Math.max(1, asked.pageSize);
        for (int i = asked.pageNum * size; i >= 0 && i < found.size() && i < (asked.pageNum + 1) * size; i++) {
            page.add(new PoiItem(found.get(i)));
        }
        final PoiResult result = new PoiResult(asked, page);
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    public void searchPOIDetail(String id) throws AMapException {
        if (id == null) {
            throw new AMapException("invalid parameter");
        }
        PoiItemDetail detail = null;
        for (Gazetteer.Place place : Gazetteer.all()) {
            if (id.equals("P" + Gazetteer.all().indexOf(place))) {
                detail = new PoiItemDetail(place);
            }
        }
        final PoiItemDetail answer = detail;
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiItemDetailSearched(answer, answer == null ? 1 : 0);
                }
            }
        });
    }
}
