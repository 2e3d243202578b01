/*
 * Turns a Baidu BikingRouteLine, set through setData, into AMap overlay items, one group of up to
 * 50 steps per getOverlayOptions call. Group 0 also places the start and terminal markers. Step
 * markers are added to the map while the steps are walked, and each step's way points become a
 * separate polyline in the returned list. lastStepLastPoint carries the previous step's final
 * point across steps and calls, so consecutive polylines join only when the groups are requested
 * in order from 0. Each stage checks isDestroy and, once it is set, returns what it has built so
 * far.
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
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine.BikingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条骑行路线的Overlay
 *
 */

public class BikingRouteOverlay extends OverlayManager {

	/**
	 * Stays null until setData is called, and getOverlayOptions returns null while it does.
	 */
	protected BikingRouteLine mRouteLine = null;
	// 存储上一个step的最后一个点
	private LatLng lastStepLastPoint = null;

	/**
	 * 构造函数
	 * 
	 * @param baiduMap
	 *            该BikingRouteOverlay引用的地图对象
	 */
	public BikingRouteOverlay(AMap baiduMap) {
		super(baiduMap);
	}

	@Override
	public List<PolylineOptions> getOverlayOptions(int groupIndex) {
		if (mRouteLine == null) {
			return null;
		}

		List<PolylineOptions> polylineOptionList = new ArrayList<PolylineOptions>();

		// Group 0 begins a new drawing of the route, so the carried point is reset here; later
		// groups keep it so they link to the previous group's last step.
		if (groupIndex == 0) {
			// 开始和结束点标识图层
			lastStepLastPoint = null;
			RouteNode startNode = mRouteLine.getStarting();
			if (startNode != null) {
				startPoint = convert(startNode.getLocation());
				MarkerOptions startMarkerOptions = new MarkerOptions();
				startMarkerOptions.position(startPoint);
				BitmapDescriptor startMarker = getStartMarker();
				// getStartMarker returns null by default, which falls back to the bundled start
				// icon.
				if (null == startMarker) {
					startMarker = BitmapDescriptorFactory.fromAsset("Icon_start.png");
				}
				startMarkerOptions.icon(startMarker);
				// zIndex 13 keeps the endpoint markers above the step markers (12) and the route
				// lines (5).
				startMarkerOptions.zIndex(13);
				AddMarkerPoint(startMarkerOptions);
			}
			if (isDestroy) {
				return polylineOptionList;
			}
			RouteNode terminalNode = mRouteLine.getTerminal();
			if (terminalNode != null) {
				endPoint = convert(terminalNode.getLocation());
				MarkerOptions terminalMarkerOptions = new MarkerOptions();
				terminalMarkerOptions.position(endPoint);
				BitmapDescriptor terminalMarker = getTerminalMarker();
				if (null == terminalMarker) {
					terminalMarker = BitmapDescriptorFactory.fromAsset("Icon_end.png");
				}
				terminalMarkerOptions.icon(terminalMarker);
				terminalMarkerOptions.zIndex(13);
				AddMarkerPoint(terminalMarkerOptions);
			}
			if (isDestroy) {
				return polylineOptionList;
			}
		}

		List<BikingStep> stepList = mRouteLine.getAllStep();
		if (stepList == null || stepList.size() <= 0) {
			return polylineOptionList;
		}
		// Group g covers steps g × 50 to g × 50 + 49; for example, with 120 steps group 2 handles
		// steps 100 to 119 and then stops at the size check.
		for (int i = 0; i < 50; i++) {
			int stepNum = groupIndex * 50;
			if (stepNum + i >= stepList.size() || isDestroy) {
				break;
			}
			BikingStep step = stepList.get(stepNum + i);
			if (isShowRouteNode) {
				// 路段节点图标
				RouteNode routeNode = step.getEntrance();
				if (routeNode != null) {
					MarkerOptions routeNodeOption = new MarkerOptions();
					routeNodeOption.position(convert(routeNode.getLocation()));
					// Rotates the marker by 360 minus the step direction, so a direction of 90
					// gives 270.
					routeNodeOption.rotateAngle(360 - step.getDirection());
					routeNodeOption.zIndex(12);
					routeNodeOption.anchor(0.5f, 0.5f);
					routeNodeOption.icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png"));
					if (mBaiduMap != null) {
						markerList.add(mBaiduMap.addMarker(routeNodeOption));
					}
				}
				RouteNode routeNode1 = step.getExit();
				// Only the last step of the whole route, not the last step of each group, also
				// gets a marker at its exit.
				if (stepNum + i == stepList.size() - 1 && routeNode1 != null) {
					MarkerOptions routeNodeOption1 = new MarkerOptions();
					routeNodeOption1.position(convert(routeNode1.getLocation()));
					routeNodeOption1.anchor(0.5f, 0.5f);
					routeNodeOption1.zIndex(12);
					routeNodeOption1
							.icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png"));
					if (mBaiduMap != null) {
						markerList.add(mBaiduMap.addMarker(routeNodeOption1));
					}
				}
			}

			List<LatLng> stepPointArray = getWayPoints(step);
			if (stepPointArray != null) {
				List<LatLng> stepPointList = new ArrayList<LatLng>();
				// Prefixing the previous step's final point closes the gap between this polyline
				// and the one before it.
				if (lastStepLastPoint != null) {
					stepPointList.add(lastStepLastPoint);
				}
				stepPointList.addAll(stepPointArray);

				PolylineOptions polylineOption = new PolylineOptions();
				polylineOption.setPoints(stepPointList);
				polylineOption.width(getLineWidth());

				// getLineColor returns 0 here, which selects the default opaque blue unless a
				// subclass overrides it, so 0 itself can never be used as the line color.
				if (0 != getLineColor()) {
					polylineOption.color(getLineColor());
				} else {
					polylineOption.color(Color.argb(255, 0, 114, 237));
				}
				polylineOption.zIndex(5);
				if (isDestroy) {
					return polylineOptionList;
				}
				polylineOptionList.add(polylineOption);

				// Remembered for the next step, whether it comes in this call or in the next
				// group's call.
				lastStepLastPoint = stepPointArray.get(stepPointArray.size() - 1);
			}
		}

		return polylineOptionList;
	}

	/**
	 * 设置路线数据
	 * 
	 * @param line
	 *            路线规划搜索结果中route对象
	 */
	public void setData(BikingRouteLine line) {
		mRouteLine = line;
	}

	@Override
	public int getLineColor() {
		return 0;
	}

	/**
	 * 覆写此方法以改变起点标识物
	 * 
	 * @return 起点图片描述对象
	 */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/**
	 * 覆写此方法以改变终点标识物
	 * 
	 * @return 终点图片描述对象
	 */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}


}
