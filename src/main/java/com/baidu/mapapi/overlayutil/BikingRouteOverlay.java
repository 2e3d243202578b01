package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.BikingRouteLine;

import java.util.List;

/**
 * 用于显示一条Biking路线的Overlay
 */
public class BikingRouteOverlay extends OverlayManager {
	BikingRouteLine mRouteLine = null;

	public BikingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** 设置路线数据 **/
	public void setData(BikingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return getRouteOptions(mRouteLine);
	}
}
