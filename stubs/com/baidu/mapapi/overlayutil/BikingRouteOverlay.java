// Stand-in for the Baidu map SDK's overlay helpers (com.baidu.mapapi.overlayutil), outside code that the
// tree doesn't hold: BikingRouteOverlay draws a biking route on the stand-in BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.List;

public class BikingRouteOverlay extends OverlayManager {
	BikingRouteLine mRouteLine = null;

	public BikingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(BikingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return getRouteOptions(mRouteLine);
	}
}
