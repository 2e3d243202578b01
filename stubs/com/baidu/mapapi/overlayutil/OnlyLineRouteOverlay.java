// Stand-in for the Baidu map SDK's overlay helpers (com.baidu.mapapi.overlayutil), outside code that the
// tree doesn't hold: OnlyLineRouteOverlay draws a plain line on the stand-in BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A straight line through the given points, with no markers: drawn where a route could not be
 * planned.
 */
public class OnlyLineRouteOverlay extends OverlayManager {
	List<LatLng> mLatLngs = null;

	public OnlyLineRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(List<LatLng> latLngs) {
		mLatLngs = latLngs;
	}

	/** Null when there are fewer than two points to join. */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		if (mLatLngs == null || mLatLngs.size() < 2) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		options.add(getPolylineOptions(mLatLngs));
		return options;
	}
}
