/*
 * Base for route overlays. It owns every marker and polyline that its subclasses add, so
 * removeFromMap can take the whole route off again. addToMap clears the old drawing, then draws
 * the groups from getOverlayOptions until one comes back empty. Subclasses add markers while
 * building a group. isDestroy, set by onDestroy, is checked between groups and by subclasses
 * between steps, which cuts a drawing short.
 */
package com.sylevia.mapapi.overlayutil;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a route, planned in Baidu coordinates, on an AMap. Subclasses give the lines of each group
 * of steps in getOverlayOptions(groupIndex) and add their start, end and step markers on the way;
 * addToMap asks for group 0, 1, ... until a group has no line.
 */
public abstract class OverlayManager implements AMap.OnMarkerClickListener {

	protected AMap mBaiduMap;
	/** The markers that this manager put on the map. */
	protected List<Marker> markerList = new ArrayList<Marker>();
	/**
	 * Polylines added by addToMap, removed and cleared together with the markers.
	 */
	List<Polyline> polylineList = new ArrayList<Polyline>();
	/**
	 * Set by subclasses when they place the start and end markers, already converted to AMap
	 * coordinates.
	 */
	protected LatLng startPoint;
	protected LatLng endPoint;
	protected boolean isShowRouteNode = false;
	protected boolean isDestroy = false;

	public OverlayManager(AMap amap) {
		mBaiduMap = amap;
	}

	/** The lines of group groupIndex; null or empty once there are no more. */
	public abstract List<PolylineOptions> getOverlayOptions(int groupIndex);

	/** 0 draws the line in the default blue. */
	public abstract int getLineColor();

	public float getLineWidth() {
		return 18;
	}

	/**
	 * Replaces what this manager drew before with the current route. Nothing is drawn after
	 * onDestroy.
	 */
	public void addToMap() {
		if (mBaiduMap == null || isDestroy) {
			return;
		}
		// Clearing first means addToMap can be called again with new data without leaving the old
		// route behind.
		removeFromMap();
		// The loop relies on getOverlayOptions eventually returning null or an empty list, or on
		// onDestroy.
		for (int group = 0; !isDestroy; group++) {
			List<PolylineOptions> lines = getOverlayOptions(group);
			if (lines == null || lines.isEmpty()) {
				break;
			}
			for (PolylineOptions line : lines) {
				// Each added polyline is kept so that removeFromMap can take it off later.
				polylineList.add(mBaiduMap.addPolyline(line));
			}
		}
	}

	public void removeFromMap() {
		for (Marker marker : markerList) {
			if (marker != null) {
				marker.remove();
			}
		}
		markerList.clear();
		for (Polyline line : polylineList) {
			line.remove();
		}
		polylineList.clear();
	}

	/** Stops the drawing that is under way; what is on the map stays until removeFromMap. */
	public void onDestroy() {
		isDestroy = true;
	}

	public void setShowRouteNode(boolean isShowRouteNode) {
		this.isShowRouteNode = isShowRouteNode;
	}

	/** Adds a start or end marker; subclasses that want none override it. */
	protected void AddMarkerPoint(MarkerOptions markerOptions) {
		if (mBaiduMap != null && !isDestroy) {
			markerList.add(mBaiduMap.addMarker(markerOptions));
		}
	}

	/** A Baidu point as an AMap point. */
	protected LatLng convert(com.baidu.mapapi.model.LatLng latLng) {
		if (latLng == null) {
			return null;
		}
		// Reads the point as Baidu coordinates and converts it to AMap's system. The latitude and
		// longitude change, so points must go through here rather than be copied field by field.
		return new CoordinateConverter(null).from(CoordinateConverter.CoordType.BAIDU)
				.coord(new LatLng(latLng.latitude, latLng.longitude)).convert();
	}

	/** The way points of a step as AMap points. */
	protected List<LatLng> getWayPoints(RouteStep step) {
		List<LatLng> points = new ArrayList<LatLng>();
		// A step without way points adds nothing; the points keep their order along the step.
		if (step.getWayPoints() != null) {
			for (com.baidu.mapapi.model.LatLng point : step.getWayPoints()) {
				points.add(convert(point));
			}
		}
		return points;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false lets the map do its default handling of the click.
		return false;
	}
}
