/*
 * Turns a Baidu DrivingRouteLine, set through setData, into AMap overlay items, one group of up to
 * 50 steps per getOverlayOptions call. Group 0 also places the start and terminal markers, and
 * step markers are added to the map while the steps are walked. Unlike the biking overlay, all way
 * points of a group are merged into a single polyline. The steps' traffic values become texture
 * indexes that are drawn with the textures from getCustomTextureList. Each stage checks isDestroy
 * and returns early once it is set.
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
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一条驾车路线的Overlay
 *
 */
public class DrivingRouteOverlay extends OverlayManager {

	/**
	 * Stays null until setData is called, and getOverlayOptions returns null while it does.
	 */
	protected DrivingRouteLine mRouteLine = null;

	/**
	 * 构造函数
	 * 
	 * @param baiduMap
	 *            该DrivingRouteOvelray引用的地图对象
	 */
	public DrivingRouteOverlay(AMap baiduMap) {
		super(baiduMap);
	}

	@Override
	public List<PolylineOptions> getOverlayOptions(int groupIndex) {
		if (mRouteLine == null) {
			return null;
		}

		List<PolylineOptions> polylineOptionList = new ArrayList<PolylineOptions>();

		// Endpoint markers are added only for group 0, so later groups do not add them again.
		if (groupIndex == 0) {
			// 起点图标
			RouteNode startNode = mRouteLine.getStarting();
			if (startNode != null) {
				startPoint = convert(startNode.getLocation());
				MarkerOptions startMarkerOptions = new MarkerOptions();
				startMarkerOptions.position(startPoint);
				BitmapDescriptor startMarker = getStartMarker();
				if (null == startMarker) {
					startMarker = BitmapDescriptorFactory.fromAsset("Icon_start.png");
				}
				startMarkerOptions.icon(startMarker);
				startMarkerOptions.zIndex(13);
				AddMarkerPoint(startMarkerOptions);
			}

			if (isDestroy) {
				return polylineOptionList;
			}
			// 终点图标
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

		List<DrivingStep> stepList = mRouteLine.getAllStep();
		if (stepList == null || stepList.size() <= 0) {
			// Returns null rather than an empty list when there are no steps, so callers must
			// handle null here as well as for a missing route line.
			return null;
		}
		int stepTotalNum = stepList.size();
		List<LatLng> stepPointList = new ArrayList<LatLng>();
		ArrayList<Integer> customTextureIndexs = new ArrayList<Integer>();
		// Group g covers steps g × 50 to g × 50 + 49; for example, with 70 steps group 1 handles
		// steps 50 to 69.
		for (int i = 0; i < 50; i++) {
			int stepNum = groupIndex * 50;
			if (stepNum + i >= stepTotalNum || isDestroy) {
				break;
			}
			DrivingStep step = stepList.get(stepNum + i);
			if (isShowRouteNode) {
				// 路段节点图标
				RouteNode routeNode = step.getEntrance();
				if (routeNode != null) {
					MarkerOptions routeNodeOption = new MarkerOptions();
					routeNodeOption.position(convert(routeNode.getLocation()));
					routeNodeOption.anchor(0.5f, 0.5f);
					routeNodeOption.zIndex(12);
					routeNodeOption.rotateAngle(360-step.getDirection());
					routeNodeOption.icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png"));
					if(mBaiduMap != null){
						markerList.add(mBaiduMap.addMarker(routeNodeOption));
					}
				}

				RouteNode routeNode1 = step.getExit();
				if(stepNum + i == stepList.size() -1 && routeNode1 != null){
					MarkerOptions routeNodeOption1 = new MarkerOptions();
					routeNodeOption1.position(convert(routeNode1.getLocation()));
					routeNodeOption1.anchor(0.5f, 0.5f);
					routeNodeOption1.zIndex(12);
					routeNodeOption1.icon(BitmapDescriptorFactory.fromAsset("Icon_line_node.png"));
					if(mBaiduMap != null){
						markerList.add(mBaiduMap.addMarker(routeNodeOption1));
					}
				}
			}

			List<LatLng> stepPoints = getWayPoints(step);
			// Only the route's final step keeps its last point, and this also trims a group's
			// final step when more groups follow. Example: steps with 4, 3 and 5 points, the last
			// being the route's end, contribute 3 + 2 + 5 = 10 points.
			if (stepNum + i == stepTotalNum - 1) {
				stepPointList.addAll(stepPoints);
			} else {
				// 最后一个点与下一个step第一个点相同
				stepPointList.addAll(stepPoints.subList(0, stepPoints.size() - 1));
			}

			// 实时路况图层
			if (step.getTrafficList() != null && step.getTrafficList().length > 0) {
				// Adds one texture index per traffic entry, appended in step order.
				for (int j = 0; j < step.getTrafficList().length; j++) {
					if (isDestroy) {
						break;
					}
					customTextureIndexs.add(step.getTrafficList()[j]);
				}
			}
		}
		if (polylineOptionList != null && stepPointList.size() > 0) {
			// Any traffic index turns on dotted-line mode and attaches the texture list; with no
			// traffic data the line is drawn solid in the line color.
			boolean dottedLine = false;
			if (customTextureIndexs != null && customTextureIndexs.size() > 0) {
				dottedLine = true;
			}
			PolylineOptions polylineOption = new PolylineOptions();
			polylineOption.setPoints(stepPointList);
			// Each index picks a texture from getCustomTextureList by position, so 0 selects the
			// blue arrow asset and 4 the last asset in the list.
			polylineOption.setCustomTextureIndex(customTextureIndexs);
			polylineOption.width(getLineWidth());
			polylineOption.setDottedLine(dottedLine);
			if (0 != getLineColor()) {
				polylineOption.color(getLineColor());
			} else {
				polylineOption.color(Color.argb(255, 0, 114, 237));
			}
			polylineOption.zIndex(5);
			if (dottedLine) {
				polylineOption.setCustomTextureList(getCustomTextureList());
			}
			polylineOptionList.add(polylineOption);
		}

		return polylineOptionList;
	}

	/**
	 * Builds new descriptors on every call. The traffic indexes refer to the order of these five
	 * assets, so reordering them changes which texture each traffic value shows.
	 */
	public List<BitmapDescriptor> getCustomTextureList() {
		ArrayList<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
		customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_blue_arrow.png"));
		customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_green_arrow.png"));
		customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_yellow_arrow.png"));
		customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_red_arrow.png"));
		customTextureList.add(BitmapDescriptorFactory.fromAsset("Icon_road_nofocus.png"));
		return customTextureList;
	}

	/**
	 * 设置路线数据。
	 * 
	 * @param line
	 *            路线规划搜索结果中route对象
	 */
	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	/**
	 * Returns the same 0 value as in the biking overlay, which makes getOverlayOptions fall back
	 * to the default blue.
	 */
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
