// Stand-in for the Baidu map SDK's overlay helpers (com.baidu.mapapi.overlayutil), outside code that the
// tree doesn't hold: OverlayManager puts a group of overlays on the stand-in BaiduMap and takes them
// off again.
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a group of overlays on a BaiduMap and takes them off again. Subclasses say what to draw in
 * getOverlayOptions; the route overlays draw the route line, its start and end markers and, when
 * setShowRouteNode(true), a marker where each step begins.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	/**
	 * Set from the server's config (BaseSystemConfig). It switched route searches to a patched
	 * HTTP client of the SDK (com.alvirel.baidu.patch), which stays out of this build, so every
	 * search is the SDK's own.
	 */
	public static boolean IS_ROUTE_FIX_OPEN = true;

	/**
	 * The route search that the route helpers use.
	 */
	public static RoutePlanSearch getRoutePlanSearch() {
		return RoutePlanSearch.newInstance();
	}

	protected BaiduMap mBaiduMap;
	protected boolean isShowRouteNode = false;
	protected boolean isDestroy = false;
	List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/** What to draw. */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * Replaces what this manager drew before with the current options. Nothing is drawn after
	 * onDestroy.
	 */
	public final void addToMap() {
		if (mBaiduMap == null || isDestroy) {
			return;
		}
		removeFromMap();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions option : options) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/** Stops further drawing; what is on the map stays until removeFromMap. */
	public void onDestroy() {
		isDestroy = true;
	}

	public void setShowRouteNode(boolean isShowRouteNode) {
		this.isShowRouteNode = isShowRouteNode;
	}

	/** 0 draws the line in the default blue. */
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

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * The options of a route: its line through every step's way points, the start and end
	 * markers where the route still has those nodes, and the step markers.
	 */
	protected List<OverlayOptions> getRouteOptions(RouteLine<? extends RouteStep> line) {
		if (line == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		List<LatLng> points = new ArrayList<LatLng>();
		if (line.getAllStep() != null) {
			for (RouteStep step : line.getAllStep()) {
				if (isShowRouteNode && step.getEntrance() != null) {
					options.add(new MarkerOptions().position(step.getEntrance().getLocation()).zIndex(10)
							.icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png")));
				}
				if (step.getWayPoints() != null) {
					points.addAll(step.getWayPoints());
				}
			}
		}
		if (points.size() >= 2) {
			options.add(getPolylineOptions(points));
		}
		if (line.getStarting() != null) {
			BitmapDescriptor start = getStartMarker();
			options.add(new MarkerOptions().position(line.getStarting().getLocation()).zIndex(10)
					.icon(start != null ? start : BitmapDescriptorFactory.fromAsset("Icon_start.png")));
		}
		if (line.getTerminal() != null) {
			BitmapDescriptor end = getTerminalMarker();
			options.add(new MarkerOptions().position(line.getTerminal().getLocation()).zIndex(10)
					.icon(end != null ? end : BitmapDescriptorFactory.fromAsset("Icon_end.png")));
		}
		return options;
	}

	protected PolylineOptions getPolylineOptions(List<LatLng> points) {
		int color = getLineColor() != 0 ? getLineColor() : Color.argb(255, 0, 114, 237);
		return new PolylineOptions().points(points).width(10).color(color).zIndex(5);
	}
}
