/*
 * Requests walking, driving or biking routes between two coordinates and relays the replies to a
 * single FOnGetRoutePlanResultListener. The constructor takes the RoutePlanSearch from
 * OverlayManager and installs an anonymous listener that forwards walking, driving and biking
 * results, ignoring transit, mass transit and indoor replies. When Search cannot start a request,
 * it calls the matching listener method with null at once instead of waiting. After destroy the
 * searcher is null, so later searches report null results.
 */
package com.alvirel.poi;

import android.util.Log;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

public class FRoutePlanSearch {
	RoutePlanSearch mSearch = null;
	BaiduMap mBaiduMap = null;
	FOnGetRoutePlanResultListener listener = null;

	public FRoutePlanSearch() {
		mSearch = OverlayManager.getRoutePlanSearch();
		// The anonymous listener reads the listener field on each callback, so a listener set
		// after construction still receives results; with none set, results are dropped.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {

			}

			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}

			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult result) {
			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult result) {
				if (listener != null) {
					listener.onGetBikingRouteResult(result);
				}
			}
		});
	}

	public static FRoutePlanSearch newInstance() {
		return new FRoutePlanSearch();
	}

	/** 1 步行 2 自驾 3 骑行 **/
	public void Search(int Type, LatLng startLatLng, LatLng endLatLng) {
		PlanNode stNode = null;
		// A null coordinate leaves its node null, which later stops the option from being built.
		if (startLatLng != null) {
			stNode = PlanNode.withLocation(startLatLng);
		}
		PlanNode enNode = null;
		if (endLatLng != null) {
			enNode = PlanNode.withLocation(endLatLng);
		}

		if (Type == 1) {
			WalkingRoutePlanOption mOption = null;
			if (stNode != null && enNode != null) {
				mOption = new WalkingRoutePlanOption().from(stNode).to(enNode);
			}
			// If either endpoint was null or destroy already ran, the listener gets null
			// synchronously on the caller's thread; with no listener only an error is logged.
			if (mSearch != null && mOption != null) {
				mSearch.walkingSearch(mOption);
			} else {
				if (listener != null) {
					listener.onGetWalkingRouteResult(null);
				} else {
					Log.e("Finals", "listener =null");
				}
			}
		} else if (Type == 3) {
			BikingRoutePlanOption mOption = null;
			if (stNode != null && enNode != null) {
				mOption = new BikingRoutePlanOption().from(stNode).to(enNode);
			}
			if (mSearch != null && mOption != null) {
				mSearch.bikingSearch(mOption);
			} else {
				if (listener != null) {
					listener.onGetBikingRouteResult(null);
				} else {
					Log.e("Finals", "listener =null");
				}
			}
		} else if (Type == 2) {
			DrivingRoutePlanOption mOption = null;
			if (stNode != null && enNode != null) {
				// Driving requests use the SDK's ECAR_DIS_FIRST policy.
				mOption = new DrivingRoutePlanOption().from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
			}
			
			if (mSearch != null && mOption != null) {
				mSearch.drivingSearch(mOption);
			} else {
				if (listener != null) {
					listener.onGetDrivingRouteResult(null);
				} else {
					Log.e("Finals", "listener =null");
				}
			}
		}
	}

	public void walkingSearch(LatLng startLatLng, LatLng endLatLng) {
		Search(1, startLatLng, endLatLng);
	}

	public void drivingSearch(LatLng startLatLng, LatLng endLatLng) {
		Search(2, startLatLng, endLatLng);
	}

	public void bikingSearch(LatLng startLatLng, LatLng endLatLng) {
		Search(3, startLatLng, endLatLng);
	}

	public void destroy() {
		if (mSearch != null) {
			mSearch.destroy();
			// Nulling the field makes later Search calls take the null-result branch instead of
			// calling a destroyed searcher.
			mSearch = null;
		}
	}

	public void setOnGetRoutePlanResultListener(
			FOnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The transit and mass transit methods are part of the interface, but this class never calls
	 * them.
	 */
	public interface FOnGetRoutePlanResultListener {

		public void onGetWalkingRouteResult(WalkingRouteResult result);

		/** 自驾 **/
		public void onGetDrivingRouteResult(DrivingRouteResult result);

		public void onGetTransitRouteResult(TransitRouteResult result);

		public void onGetMassTransitRouteResult(MassTransitRouteResult result);

		public void onGetBikingRouteResult(BikingRouteResult result);
	}

}
