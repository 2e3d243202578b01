/*
 * Overlay for a bare list of Baidu points: setData stores them. When addToMap asks, group 0
 * converts them to AMap coordinates and returns one polyline through them. Group 1 is then empty,
 * which ends the loop.
 */
package com.sylevia.mapapi.overlayutil;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A straight line through the given Baidu points, with no markers: drawn where a route could not
 * be planned.
 */
public class OnlyLineRouteOverlay extends OverlayManager {
	List<com.baidu.mapapi.model.LatLng> mLatLngs = null;

	public OnlyLineRouteOverlay(AMap amap) {
		super(amap);
	}

	public void setData(List<com.baidu.mapapi.model.LatLng> latLngs) {
		mLatLngs = latLngs;
	}

	/** One line in group 0; none in later groups or with fewer than two points. */
	@Override
	public List<PolylineOptions> getOverlayOptions(int groupIndex) {
		List<PolylineOptions> polylineOptionList = new ArrayList<PolylineOptions>();
		// A single point can't form a line, and an empty group 0 makes addToMap draw nothing.
		if (groupIndex == 0 && mLatLngs != null && mLatLngs.size() >= 2) {
			List<LatLng> points = new ArrayList<LatLng>();
			for (com.baidu.mapapi.model.LatLng point : mLatLngs) {
				points.add(convert(point));
			}
			PolylineOptions polylineOption = new PolylineOptions();
			polylineOption.setPoints(points);
			polylineOption.width(getLineWidth());
			// getLineColor returns 0 here, so the default blue is used unless a subclass overrides
			// it.
			polylineOption.color(getLineColor() != 0 ? getLineColor() : Color.argb(255, 0, 114, 237));
			polylineOption.zIndex(5);
			polylineOptionList.add(polylineOption);
		}
		return polylineOptionList;
	}

	@Override
	public int getLineColor() {
		return 0;
	}
}
