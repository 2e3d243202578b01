/*
 * Asks the Baidu route planner for a walking, driving or biking route between two points and hands
 * each successful result to an empty, overridable hook. NavLocation records the user location,
 * start, end, route kind and sendType, creates the planner and its listener on first use, and
 * starts one search. A null or failed result calls onNavFail instead, which marks the start and
 * end on the map and zooms to fit the recorded points. onDestroy releases the planner, and a later
 * NavLocation builds a new one.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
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

import java.util.ArrayList;
import java.util.List;

public class NavUtils {
    protected BaseMapView baseMapView;
    protected Context context;
    /*百度路线规划*/
    RoutePlanSearch mSearch;
    /**
     * The last requested points. Any of them may be null; ZoomMap and onNavFail skip the null
     * ones.
     */
    protected LatLng mLocationLatLng = null;
    protected LatLng mLatLng = null;
    protected LatLng eLatLng = null;
    protected int Type;
    /**
     * Passed to the start and end icon lookups, so the caller's sendType chooses the marker
     * images.
     */
    protected int SendType = 0;

    public NavUtils(Context context, BaseMapView baseMapView) {
        this.context = context;
        this.baseMapView = baseMapView;
    }

    /**
     * Collects the non-null points in the order location, start, end and fits the map to them. It
     * does nothing when there are no points or no map. For example, a null location with start and
     * end set passes a two-element array.
     */
    protected void ZoomMap() {
        List<LatLng> arrayLatLngs = new ArrayList<>();
        if (mLocationLatLng != null) {
            arrayLatLngs.add(mLocationLatLng);
        }
        if (mLatLng != null) {
            arrayLatLngs.add(mLatLng);
        }
        if (eLatLng != null) {
            arrayLatLngs.add(eLatLng);
        }
        if (baseMapView != null && arrayLatLngs.size() > 0) {
            // The array is sized exactly, so toArray fills and returns this array rather than
            // allocating another.
            LatLng[] datas = new LatLng[arrayLatLngs.size()];
            LatLng[] datas1 = arrayLatLngs.toArray(datas);
            baseMapView.ZoomMap(datas1);
        }
    }

    public void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, int Type, int sendType) {
        this.mLocationLatLng = mLocationLatLng;
        this.mLatLng = mStartLatLng;
        this.eLatLng = mEndLatLng;
        this.Type = Type;
        this.SendType = sendType;
        // The planner and its listener are created once and reused by later calls until onDestroy
        // clears mSearch.
        if (mSearch == null) {
            mSearch = RoutePlanSearch.newInstance();
            // Each callback treats a null result, or any error other than NO_ERROR, as a failure
            // and calls onNavFail. Otherwise it forwards the result to the matching NavUtils hook,
            // so a subclass override receives it.
            mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                @Override
                public void onGetWalkingRouteResult(WalkingRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                    } else {
                        NavUtils.this.onGetWalkingRouteResult(result);
                    }
                }

                @Override
                public void onGetTransitRouteResult(TransitRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                    } else {
                        NavUtils.this.onGetTransitRouteResult(result);
                    }
                }

                // Transit, mass transit and indoor results are handled the same way, even though
                // NavLocation only starts walking, driving and biking searches.
                @Override
                public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                    } else {
                        NavUtils.this.onGetMassTransitRouteResult(result);
                    }
                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                    } else {
                        NavUtils.this.onGetDrivingRouteResult(result);
                    }
                }

                @Override
                public void onGetIndoorRouteResult(IndoorRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                    } else {
                        NavUtils.this.onGetIndoorRouteResult(result);
                    }
                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult result) {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        onNavFail();
                    } else {
                        NavUtils.this.onGetBikingRouteResult(result);
                    }
                }
            });
        }
        // The nodes are built from the passed start and end, which are also stored above for the
        // failure path.
        PlanNode stNode = PlanNode.withLocation(mStartLatLng);
        PlanNode enNode = PlanNode.withLocation(mEndLatLng);
        // Type 1 walks, 2 drives with the ECAR_DIS_FIRST policy and 3 bikes. Any other value,
        // including 0, falls back to walking.
        switch (Type) {
            case 1:
                if (mSearch != null) {
                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
                }
                break;
            case 2:
                if (mSearch != null) {
                    mSearch.drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                }
                break;
            case 3:
                if (mSearch != null) {
                    mSearch.bikingSearch(new BikingRoutePlanOption().from(stNode).to(enNode));
                }
                break;
            default:
                if (mSearch != null) {
                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
                }
                break;
        }
    }

    /**
     * These are empty hooks, called only for successful results. Subclasses override the ones they
     * need to draw the route.
     */
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    public void onGetIndoorRouteResult(IndoorRouteResult result) {
    }

    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    /**
     * The start marker needs both a start point and a map, while the end marker needs only an end
     * point, with the map checked inside. Both use zIndex 10, above the FinalsOverlay default of
     * 0. Their icons come from the sendType recorded by NavLocation.
     */
    protected void onNavFail() {
        //规划失败则直接标出起点和终点
        if (mLatLng != null && baseMapView != null) {
            FinalsOverlay options = new FinalsOverlay();
            options.position(mLatLng);
            options.icon(getStartBitmapDescriptor(SendType));
            options.zIndex(10);
            if (baseMapView != null) {
                baseMapView.addMarker(options);
            }
        }
        if (eLatLng != null) {
            FinalsOverlay options = new FinalsOverlay();
            options.position(eLatLng);
            options.icon(getEndBitmapDescriptor(SendType));
            options.zIndex(10);
            if (baseMapView != null) {
                baseMapView.addMarker(options);
            }
        }
        /*---移动视野中心---*/
        ZoomMap();
    }

    /**
     * Delegates to the map backend and returns null when there is none; in FinalsMapView this
     * reaches its overridable icon methods.
     */
    public BaseBitmapDescriptor getStartBitmapDescriptor(int sendType) {
        return baseMapView == null ? null : baseMapView.getStartBitmapDescriptor(sendType);
    }

    public BaseBitmapDescriptor getEndBitmapDescriptor(int sendType) {
        return baseMapView == null ? null : baseMapView.getEndBitmapDescriptor(sendType);
    }

    /**
     * Setting mSearch to null makes a later NavLocation create a fresh planner rather than reuse
     * the destroyed one.
     */
    public void onDestroy() {
        if (mSearch != null) {
            mSearch.destroy();
            mSearch = null;
        }
    }

}
