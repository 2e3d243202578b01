/*
 * Blocks the calling thread until a route search yields a distance. The constructor wires one
 * listener for all five route types. getDistance starts a search of the given type and waits up to
 * 10 seconds on a latch; whichever handler fires writes the shared distance field and releases the
 * latch. The field is never reset between calls, so a timeout or an unhandled error code returns
 * the previous value. After onDestory the searcher is gone, and getDistance just returns the
 * stored value.
 */
package com.milanix.paotui.lib.util;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.poi.FRoutePlanSearch;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DistanceUtils {
	FRoutePlanSearch mRoutePlanSearch = null;
	Context context;
	boolean isDestroy = false;
	/**
	 * -1 means no result object and is also the starting value; -100 means no route was found; any
	 * other value is the first route line's distance.
	 */
	int distance=-1;

	public DistanceUtils(Context context) {
		this.context = context;
		isDestroy = false;
		mRoutePlanSearch = FRoutePlanSearch.newInstance();
		mRoutePlanSearch
				.setOnGetRoutePlanResultListener(new FRoutePlanSearch.FOnGetRoutePlanResultListener() {
					@Override
					public void onGetWalkingRouteResult(
							WalkingRouteResult result) {
						// The null and not-found cases are handled even after onDestory; other
						// results are ignored once destroyed.
						if (result == null) {
							distance=-1;
							StopWait();
						} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
							distance=-100;
							StopWait();
						} else if (!isDestroy) {
							// Only NO_ERROR with a non-empty route list updates distance; other
							// error codes still release the wait but keep the old value.
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								List<WalkingRouteLine> listRoute = result
										.getRouteLines();
								if (listRoute != null && listRoute.size() > 0) {
									WalkingRouteLine mRoute = listRoute.get(0);
									if (mRoute != null) {
										distance = mRoute.getDistance();
									}
								}
							}
							StopWait();
						}
					}

					// Same classification as the walking handler; the four other handlers differ
					// only in their result and line types.
					@Override
					public void onGetTransitRouteResult(TransitRouteResult result) {
						if (result == null) {
							distance=-1;
							StopWait();
						} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
							distance=-100;
							StopWait();
						} else if (!isDestroy) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								List<TransitRouteLine> listRoute = result
										.getRouteLines();
								if (listRoute != null && listRoute.size() > 0) {
									TransitRouteLine mRoute = listRoute.get(0);
									if (mRoute != null) {
										distance = mRoute.getDistance();
									}
								}
							}
							StopWait();
						}
					}

					@Override
					public void onGetMassTransitRouteResult(
							MassTransitRouteResult result) {
						if (result == null) {
							distance=-1;
							StopWait();
						} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
							distance=-100;
							StopWait();
						} else if (!isDestroy) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								List<MassTransitRouteLine> listRoute = result
										.getRouteLines();
								if (listRoute != null && listRoute.size() > 0) {
									MassTransitRouteLine mRoute = listRoute
											.get(0);
									if (mRoute != null) {
										distance = mRoute.getDistance();
									}
								}
							}
							StopWait();
						}
					}

					@Override
					public void onGetDrivingRouteResult(DrivingRouteResult result) {
						if (result == null) {
							distance=-1;
							StopWait();
						} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
							distance=-100;
							StopWait();
						} else if (!isDestroy) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								List<DrivingRouteLine> listRoute = result
										.getRouteLines();
								if (listRoute != null && listRoute.size() > 0) {
									DrivingRouteLine mRoute = listRoute.get(0);
									if (mRoute != null) {
										distance = mRoute.getDistance();
									}
								}
							}
							StopWait();
						}
					}

					@Override
					public void onGetBikingRouteResult(BikingRouteResult result) {
						if (result == null) {
							distance=-1;
							StopWait();
						} else if (result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
							distance=-100;
							StopWait();
						} else if (!isDestroy) {
							if (result.error == SearchResult.ERRORNO.NO_ERROR) {
								List<BikingRouteLine> listRoute = result
										.getRouteLines();
								if (listRoute != null && listRoute.size() > 0) {
									BikingRouteLine mRoute = listRoute.get(0);
									if (mRoute != null) {
										distance = mRoute.getDistance();
									}
								}
							}
							StopWait();
						}
					}
				});
	}

	/**
	 * type goes unchanged to Search; with no searcher left after onDestory, the call returns at
	 * once.
	 */
	public int getDistance(LatLng mStartLatLng, LatLng mEndLatLng,int type) {
		if (mRoutePlanSearch!=null) {
			mRoutePlanSearch.Search(type, mStartLatLng, mEndLatLng);
			StartWait();
		}
		return distance;
	}

	public void onDestory() {
		// Setting the flag first means results arriving during teardown no longer touch distance,
		// apart from the null and not-found branches.
		isDestroy = true;
		StopWait();
		if (mRoutePlanSearch != null) {
			mRoutePlanSearch.destroy();
		}
		mRoutePlanSearch=null;
	}

	CountDownLatch mDownLatch = null;

	/**
	 * Releases any earlier latch first so a previous waiter is not stranded, then waits. The wait
	 * ends on StopWait or after 10 seconds, and an interrupt clears the latch.
	 */
	public void StartWait() {
		StopWait();
		mDownLatch = new CountDownLatch(1);
		if (mDownLatch != null) {
			try {
				mDownLatch.await(10L, TimeUnit.SECONDS);
			} catch (Exception e) {
				e.printStackTrace();
				mDownLatch = null;
			}
		}
	}

	/**
	 * Nulling the latch makes a second callback for the same search a no-op.
	 */
	public void StopWait() {
		if (mDownLatch != null) {
			mDownLatch.countDown();
			mDownLatch = null;
		}
	}

}
