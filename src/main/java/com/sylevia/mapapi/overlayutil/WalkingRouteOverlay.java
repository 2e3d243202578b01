/*
 * Draws a Baidu walking route on an AMap. addToMap keeps asking for groups until one past the last
 * step yields no line. With setShowRouteNode(true), each step's entrance also gets a node marker
 * rotated by the step's direction. getLineColor, getStartMarker and getTerminalMarker are the
 * hooks subclasses change.
 */
package com.sylevia.mapapi.overlayutil;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条步行路线的Overlay. Like the driving overlay, all steps of a group of 50 are joined
 * into one line; group 0 also adds the start and end markers.
 */
public class WalkingRouteOverlay extends OverlayManager {

	protected WalkingRouteLine mRouteLine = null;

	public WalkingRouteOverlay(AMap amap) {
		super(amap);
	}

	@Override
	public List<PolylineOptions> getOverlayOptions(int groupIndex) {
		// Without data, null ends addToMap at group 0.
		if (mRouteLine == null) {
			return null;
		}
		List<PolylineOptions> polylineOptionList = new ArrayList<PolylineOptions>();
		// Start and end markers go only with group 0, which addToMap requests once per call.
		if (groupIndex == 0) {
			RouteNode startNode = mRouteLine.getStarting();
			if (startNode != null) {
				// startPoint and endPoint keep the converted positions for subclasses to use.
				startPoint = convert(startNode.getLocation());
				BitmapDescriptor startMarker = getStartMarker();
				AddMarkerPoint(new MarkerOptions().position(startPoint).zIndex(13)
						.icon(startMarker != null ? startMarker : BitmapDescriptorFactory.fromAsset("Icon_start.png")));
			}
			RouteNode terminalNode = mRouteLine.getTerminal();
			if (terminalNode != null) {
				endPoint = convert(terminalNode.getLocation());
				BitmapDescriptor terminalMarker = getTerminalMarker();
				AddMarkerPoint(new MarkerOptions().position(endPoint).zIndex(13)
						.icon(terminalMarker != null ? terminalMarker : BitmapDescriptorFactory.fromAsset("Icon_end.png")));
			}
		}
		List<WalkingStep> stepList = mRouteLine.getAllStep();
		if (stepList == null) {
			return polylineOptionList;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		// Group g covers steps 50*g to 50*g+49. For example, 120 steps make groups 0 and 1 of 50
		// steps and group 2 of 20; group 3 starts past the end and returns an empty list. The loop
		// also stops early once onDestroy has run.
		for (int i = groupIndex * 50; i < stepList.size() && i < (groupIndex + 1) * 50 && !isDestroy; i++) {
			WalkingStep step = stepList.get(i);
			if (isShowRouteNode && step.getEntrance() != null && mBaiduMap != null) {
				// Node markers go straight into markerList rather than through AddMarkerPoint, so
				// overriding that method does not suppress them. They are still removed along with
				// the rest.
				markerList.add(mBaiduMap.addMarker(new MarkerOptions()
						.position(convert(step.getEntrance().getLocation())).rotateAngle(360 - step.getDirection())
						.zIndex(12).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png"))));
			}
			points.addAll(getWayPoints(step));
		}
		// A group with fewer than two points adds no line, and that empty list also stops
		// addToMap, even if later groups have steps.
		if (points.size() >= 2) {
			PolylineOptions polylineOption = new PolylineOptions();
			polylineOption.setPoints(points);
			polylineOption.width(getLineWidth());
			// Default blue unless a subclass returns a non-zero colour.
			polylineOption.color(getLineColor() != 0 ? getLineColor() : Color.argb(255, 0, 114, 237));
			polylineOption.zIndex(5);
			polylineOptionList.add(polylineOption);
		}
		return polylineOptionList;
	}

	/** 设置路线数据 **/
	public void setData(WalkingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public int getLineColor() {
		return 0;
	}

	/** Null uses Icon_start.png. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** Null uses Icon_end.png. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
