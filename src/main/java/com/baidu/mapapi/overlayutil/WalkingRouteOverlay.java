package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

/**
 * 用于显示一条Walking路线的Overlay
 */
public class WalkingRouteOverlay extends OverlayManager {
	WalkingRouteLine mRouteLine = null;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/** 设置路线数据 **/
	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return getRouteOptions(mRouteLine);
	}
}
