/*
 * Each route-result callback takes the first line of the search result and builds a matching
 * overlay through a protected factory method. It registers that overlay as the AMap marker-click
 * listener, loads the line with route nodes shown and adds it to the map. Only then does it call
 * the inherited ZoomMap. The three inner overlays differ only in base class: each keeps the
 * SendType value current at creation to pick start and end icons and draws its line in one fixed
 * color. A result with no lines, or a null map, draws nothing.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.NavUtils;
import com.sylevia.mapapi.overlayutil.BikingRouteOverlay;
import com.sylevia.mapapi.overlayutil.DrivingRouteOverlay;
import com.sylevia.mapapi.overlayutil.WalkingRouteOverlay;

import java.util.List;

/**
 * Draws Baidu route search results onto an AMap, using the route overlays from
 * com.sylevia.mapapi.overlayutil.
 */
public class GaoNavUtils extends NavUtils {

    /**
     * Despite its name this holds the AMap taken from the FAMap at construction; every drawing
     * step checks it for null.
     */
    AMap mBaiduMap;

    public GaoNavUtils(Context context, FAMap mapView) {
        super(context, mapView);
        mBaiduMap = mapView.getAMap();
    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        WalkingRouteLine mLine = null;
        // Only the first line is drawn; a null or empty list leaves mLine null, and the method
        // returns without drawing.
        List<WalkingRouteLine> list = result.getRouteLines();
        if (list != null && list.size() > 0) {
            mLine = list.get(0);
        }

        if (mLine != null && mBaiduMap != null) {
            WalkingRouteOverlay mOverlay = getWalkingRouteOverlay();
            // Each new overlay replaces the previous marker-click listener, so only the latest
            // route receives marker clicks.
            mBaiduMap.setOnMarkerClickListener(mOverlay);
            mOverlay.setData(mLine);
            mOverlay.setShowRouteNode(true);
            mOverlay.addToMap();
            // The view adjustment comes last, after the overlay has been added to the map.
            ZoomMap();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        DrivingRouteLine mLine = null;
        // Same flow as the walking case, using the driving overlay.
        List<DrivingRouteLine> list = result.getRouteLines();
        if (list != null && list.size() > 0) {
            mLine = list.get(0);
        }

        if (mLine != null && mBaiduMap != null) {
            DrivingRouteOverlay mOverlay = getDrivingRouteOverlay();
            mBaiduMap.setOnMarkerClickListener(mOverlay);
            mOverlay.setData(mLine);
            mOverlay.setShowRouteNode(true);
            mOverlay.addToMap();
            ZoomMap();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        BikingRouteLine mLine = null;
        // Same flow again for cycling routes.
        List<BikingRouteLine> list = result.getRouteLines();
        if (list != null && list.size() > 0) {
            mLine = list.get(0);
        }

        if (mLine != null && mBaiduMap != null) {
            BikingRouteOverlay mOverlay = getBikingRouteOverlay();
            mBaiduMap.setOnMarkerClickListener(mOverlay);
            mOverlay.setData(mLine);
            mOverlay.setShowRouteNode(true);
            mOverlay.addToMap();
            ZoomMap();
        }
    }


    /**
     * Overridable factories, each handing the current SendType to the overlay it builds.
     */
    protected WalkingRouteOverlay getWalkingRouteOverlay() {
        return new MyWalkingRouteOverlay(mBaiduMap, SendType);
    }

    protected DrivingRouteOverlay getDrivingRouteOverlay() {
        return new MyDrivingRouteOverlay(mBaiduMap, SendType);
    }

    protected BikingRouteOverlay getBikingRouteOverlay() {
        return new MyBikingRouteOverlay(mBaiduMap, SendType);
    }

    class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        /**
         * Captured at construction, so a later change to SendType does not affect an overlay
         * already built.
         */
        int sendType;

        public MyWalkingRouteOverlay(AMap baiduMap, int sendType) {
            super(baiduMap);
            this.sendType = sendType;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Converts the shared start descriptor for this send type into an AMap descriptor,
            // using the outer instance's context.
            return GaoNavUtils.this.getStartBitmapDescriptor(sendType).getGaoDescriptor(GaoNavUtils.this.context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return GaoNavUtils.this.getEndBitmapDescriptor(sendType).getGaoDescriptor(GaoNavUtils.this.context);
        }

        @Override
        public int getLineColor() {
            // The line color is fixed and does not depend on the send type.
            return Color.parseColor("#0072ED");
        }
    }

    class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        int sendType;

        public MyDrivingRouteOverlay(AMap baiduMap, int sendType) {
            super(baiduMap);
            this.sendType = sendType;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return GaoNavUtils.this.getStartBitmapDescriptor(sendType).getGaoDescriptor(GaoNavUtils.this.context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return GaoNavUtils.this.getEndBitmapDescriptor(sendType).getGaoDescriptor(GaoNavUtils.this.context);
        }

        @Override
        public int getLineColor() {
            return Color.parseColor("#0072ED");
        }
    }

    class MyBikingRouteOverlay extends BikingRouteOverlay {
        int sendType;

        public MyBikingRouteOverlay(AMap baiduMap, int sendType) {
            super(baiduMap);
            this.sendType = sendType;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return GaoNavUtils.this.getStartBitmapDescriptor(sendType).getGaoDescriptor(GaoNavUtils.this.context);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return GaoNavUtils.this.getEndBitmapDescriptor(sendType).getGaoDescriptor(GaoNavUtils.this.context);
        }

        @Override
        public int getLineColor() {
            return Color.parseColor("#0072ED");
        }
    }

}
