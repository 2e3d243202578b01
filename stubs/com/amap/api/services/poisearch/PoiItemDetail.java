// Stand-in for the AMap search SDK's PoiItemDetail (com.amap.api.services.poisearch), which no
// registry serves: the details of one place.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import com.baidu.mapapi.search.core.Gazetteer;

public class PoiItemDetail extends PoiItem {
    PoiItemDetail(Gazetteer.Place place) {
        super(place);
    }
}
