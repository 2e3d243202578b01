/*
 * Draws navigation route results on a BaiduMap. Each result callback takes the first route line
 * and builds an overlay through an overridable factory method. It then makes that overlay the
 * map's marker click listener, turns route nodes on, adds the overlay and calls ZoomMap. The
 * overlay classes take their start and end markers from getStartBitmapDescriptor and
 * getEndBitmapDescriptor, keyed by the SendType captured when the overlay was created, and draw
 * the line in #0072ED.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.NavUtils;

import java.util.List;

public class BaiduNavUtils extends NavUtils {
    BaiduMap mBaiduMap;

    /**
     * The BaiduMap taken from the FBaiduMap is used for every overlay and listener below.
     */
    public BaiduNavUtils(Context context, FBaiduMap baseMapView) {
        super(context, baseMapView);
        mBaiduMap = baseMapView.getBaiduMap();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        WalkingRouteLine mLine = null;
        List<WalkingRouteLine> mWalkingRouteLines = result.getRouteLines();
        // A null or empty route list leaves mLine null, so nothing is drawn and the map is not
        // zoomed.
        if (mWalkingRouteLines != null && mWalkingRouteLines.size() > 0) {
            mLine = mWalkingRouteLines.get(0);
        }
        if (mLine != null && mBaiduMap != null) {
            WalkingRouteOverlay overlay = getWalkingRouteOverlay();
            // The overlay is set as the marker click handler before its data is added, so clicks
            // on its markers reach it once it is on the map; earlier overlays are not removed
            // here.
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(mLine);
            overlay.setShowRouteNode(true);
            overlay.addToMap();
            // Called only after a route has actually been added.
            ZoomMap();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        DrivingRouteLine mLine = null;
        // Despite its name, this list holds driving route lines; only the first one is used.
        List<DrivingRouteLine> mWalkingRouteLines = result.getRouteLines();
        if (mWalkingRouteLines != null && mWalkingRouteLines.size() > 0) {
            mLine = mWalkingRouteLines.get(0);
        }
        if (mLine != null && mBaiduMap != null) {
            DrivingRouteOverlay overlay = getDrivingRouteOverlay();
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(mLine);
            overlay.setShowRouteNode(true);
            overlay.addToMap();
            ZoomMap();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
        BikingRouteLine mLine = null;
        // Holds biking route lines; only the first one is used.
        List<BikingRouteLine> mWalkingRouteLines = result.getRouteLines();
        if (mWalkingRouteLines != null && mWalkingRouteLines.size() > 0) {
            mLine = mWalkingRouteLines.get(0);
        }
        if (mLine != null && mBaiduMap != null) {
            BikingRouteOverlay overlay = getBikingRouteOverlay();
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(mLine);
            overlay.setShowRouteNode(true);
            overlay.addToMap();
            ZoomMap();
        }
    }

    /**
     * 构建步行路线图层
     */
    protected WalkingRouteOverlay getWalkingRouteOverlay() {
        // SendType is read when the overlay is built, so the markers reflect its value at the
        // moment the result arrives.
        return new MyWalkingRouteOverlay(mBaiduMap, SendType);
    }

    /**
     * 驾车路线图层
     */
    protected DrivingRouteOverlay getDrivingRouteOverlay() {
        return new MyDrivingRouteOverlay(mBaiduMap, SendType);
    }

    /**
     * 骑行路线图层
     */
    protected BikingRouteOverlay getBikingRouteOverlay() {
        return new MyBikingRouteOverlay(mBaiduMap, SendType);
    }

    class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        /**
         * Fixed at construction and used for both the start and the end marker.
         */
        int sendType;

        public MyWalkingRouteOverlay(BaiduMap baiduMap, int sendType) {
            super(baiduMap);
            this.sendType = sendType;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // The returned descriptor wrapper is unwrapped to the Baidu BitmapDescriptor that this
            // overlay type needs.
            return getStartBitmapDescriptor(sendType).getBaiduDescriptor();
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return getEndBitmapDescriptor(sendType).getBaiduDescriptor();
        }

        @Override
        public int getLineColor() {
            // The line colour is fixed and does not depend on sendType.
            return Color.parseColor("#0072ED");
        }
    }


    class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        int sendType;

        public MyDrivingRouteOverlay(BaiduMap baiduMap, int sendType) {
            super(baiduMap);
            this.sendType = sendType;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return getStartBitmapDescriptor(sendType).getBaiduDescriptor();
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return getEndBitmapDescriptor(sendType).getBaiduDescriptor();
        }

        @Override
        public int getLineColor() {
            // Same fixed line colour as the walking overlay.
            return Color.parseColor("#0072ED");
        }
    }

    /**
     * 定制路线连接的节点图标
     */
    class MyBikingRouteOverlay extends BikingRouteOverlay {

        int sendType;

        public MyBikingRouteOverlay(BaiduMap baiduMap, int sendType) {
            super(baiduMap);
            this.sendType = sendType;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return getStartBitmapDescriptor(sendType).getBaiduDescriptor();
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return getEndBitmapDescriptor(sendType).getBaiduDescriptor();
        }

        @Override
        public int getLineColor() {
            // Same fixed line colour as the walking overlay.
            return Color.parseColor("#0072ED");
        }
    }
}
