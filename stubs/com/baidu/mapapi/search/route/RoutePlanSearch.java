// Stand-in for the Baidu map SDK's RoutePlanSearch (com.baidu.mapapi.search.route), which no
// registry serves and whose server can't be had. It plans walking, driving and biking routes itself
// from the two ends: the route runs along the start's latitude to the end's longitude and then
// along that meridian to the end (two straight steps, as a street grid would), its length is the
// sum of the two great-circle legs. A request without both ends is answered RESULT_NOT_FOUND.
// Answers reach the listener later (see Answer), and none after destroy().
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Answer;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
    OnGetRoutePlanResultListener listener;
    boolean destroyed;

    protected RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** The legs of the route from a to b, each as its two ends. */
    static List<LatLng[]> legs(LatLng a, LatLng b) {
        List<LatLng[]> legs = new ArrayList<LatLng[]>();
        LatLng corner = new LatLng(a.latitude, b.longitude);
        if (DistanceUtil.getDistance(a, corner) >= 1) {
            legs.add(new LatLng[]{a, corner});
        }
        if (DistanceUtil.getDistance(corner, b) >= 1 || legs.isEmpty()) {
            legs.add(new LatLng[]{legs.isEmpty() ? a : corner, b});
        }
        return legs;
    }

    static int length(LatLng[] leg) {
        return (int) Math.round(DistanceUtil.getDistance(leg[0], leg[1]));
    }

    static int heading(LatLng[] leg) {
        double lat1 = Math.toRadians(leg[0].latitude), lat2 = Math.toRadians(leg[1].latitude);
        double dLng = Math.toRadians(leg[1].longitude - leg[0].longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    static boolean planable(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        if (planable(option.from, option.to)) {
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            for (LatLng[] leg : legs(option.from.location, option.to.location)) {
                steps.add(new WalkingRouteLine.WalkingStep(Arrays.asList(leg), length(leg), heading(leg)));
            }
            result.routeLines = Arrays.asList(new WalkingRouteLine(RouteNode.location(option.from.location),
                    RouteNode.location(option.to.location), steps));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        if (planable(option.from, option.to)) {
            List<BikingRouteLine.BikingStep> steps = new ArrayList<BikingRouteLine.BikingStep>();
            for (LatLng[] leg : legs(option.from.location, option.to.location)) {
                steps.add(new BikingRouteLine.BikingStep(Arrays.asList(leg), length(leg), heading(leg)));
            }
            result.routeLines = Arrays.asList(new BikingRouteLine(RouteNode.location(option.from.location),
                    RouteNode.location(option.to.location), steps));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (planable(option.from, option.to)) {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            for (LatLng[] leg : legs(option.from.location, option.to.location)) {
                steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(leg), length(leg), heading(leg)));
            }
            result.routeLines = Arrays.asList(new DrivingRouteLine(RouteNode.location(option.from.location),
                    RouteNode.location(option.to.location), steps));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        Answer.later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }
}
