// Stand-in for the Baidu map SDK's BaiduMapOptions (com.baidu.mapapi.map), which no registry
// serves: the status a new map view starts with.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus mapStatus;

    public BaiduMapOptions mapStatus(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
        return this;
    }
}
