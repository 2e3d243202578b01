/*
 * Draws the running trace on an AMap from route results in the Baidu search model. Each route
 * callback takes the first route line and wraps it in an overlay whose colour depends on lineType.
 * Unless the bean has been destroyed, it adds the overlay to the map and records it in
 * mOverlayManagers. When a search fails, addLineCallback draws a plain two-point line instead.
 * CleanMapData and onDestory walk that list to tear the overlays down.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.RunningManTraceBean;
import com.sylevia.mapapi.overlayutil.BikingRouteOverlay;
import com.sylevia.mapapi.overlayutil.DrivingRouteOverlay;
import com.sylevia.mapapi.overlayutil.OnlyLineRouteOverlay;
import com.sylevia.mapapi.overlayutil.OverlayManager;
import com.sylevia.mapapi.overlayutil.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 在高德地图上绘制 跑男 轨迹的封装类
 */

public class AmapRunningManTraceBean extends RunningManTraceBean {

    /**
     * The super constructor runs first and registers the search listener; the overlay list is
     * created only after it returns.
     */
    public AmapRunningManTraceBean(Context context, FAMap baseMapView) {
        super(context, baseMapView);
        mBaiduMap = baseMapView.getAMap();
        mOverlayManagers = new ArrayList<>();
    }

    /**
     * Holds the AMap taken from the FAMap, and every overlay below is drawn on it.
     */
    AMap mBaiduMap;
    /**
     * Tracks every overlay added to the map, so CleanMapData can later remove them; overlays
     * skipped because of destruction are not tracked.
     */
    List<OverlayManager> mOverlayManagers;

    @Override
    public void onBikingCallback(BikingRouteResult result) {
        // A null or empty route list leaves mLine null, so nothing is drawn for this segment; only
        // the first route line is ever used.
        List<BikingRouteLine> mBikingRouteLines = result.getRouteLines();
        BikingRouteLine mLine = null;
        if (mBikingRouteLines != null && !mBikingRouteLines.isEmpty()) {
            mLine = mBikingRouteLines.get(0);
        }
        BikingRouteOverlay overlay = null;
        if (mBaiduMap != null) {
            // lineType is read when the result arrives, not when the search was sent, so changing
            // it in between changes the colour of that segment.
            overlay = new MyBikingRouteOverlay(mBaiduMap, lineType);
        }
        if (mLine != null && overlay != null) {
            overlay.setData(mLine);
            // Checking after setData means a result that arrives after onDestory is built but
            // never added to the map or tracked.
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }

    }

    @Override
    public void onDrivingCallback(DrivingRouteResult result) {
        // Same flow as the biking callback: the first route line only, coloured by the current
        // lineType.
        List<DrivingRouteLine> mDrivingRouteLines = result.getRouteLines();
        DrivingRouteLine mLine = null;
        if (mDrivingRouteLines != null && !mDrivingRouteLines.isEmpty()) {
            mLine = mDrivingRouteLines.get(0);
        }
        DrivingRouteOverlay overlay = null;
        if (mBaiduMap != null) {
            overlay = new MyDrivingRouteOverlay(mBaiduMap, lineType);
        }
        if (mLine != null && overlay != null) {
            overlay.setData(mLine);
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }

    }

    @Override
    public void onWalkingCallback(WalkingRouteResult result) {
        // Same flow as the biking callback, for walking results.
        List<WalkingRouteLine> mWalkingRouteLines = result.getRouteLines();
        WalkingRouteLine mLine = null;
        if (mWalkingRouteLines != null && !mWalkingRouteLines.isEmpty()) {
            mLine = mWalkingRouteLines.get(0);
        }
        WalkingRouteOverlay overlay = null;
        if (mBaiduMap != null) {
            overlay = new MyWalkingRouteOverlay(mBaiduMap, lineType);
        }
        if (mLine != null && overlay != null) {
            overlay.setData(mLine);
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    /**
     * Receives the two-point start/end list from searchFail and draws it as a plain line in the
     * same lineType colour, so a failed segment still shows up.
     */
    @Override
    public void addLineCallback(List<LatLng> mLatLngs) {
        if (mBaiduMap != null) {
            OnlyLineRouteOverlay overlay = new MyOnlyLineRouteOverlay(mBaiduMap, lineType);
            overlay.setData(mLatLngs);
            if (!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    /**
     * Each overlay gets onDestroy and then removeFromMap; clearing the list afterwards makes a
     * repeated call a no-op.
     */
    @Override
    public void CleanMapData() {
        if (mOverlayManagers != null) {
            for (int i = 0; i < mOverlayManagers.size(); i++) {
                OverlayManager currentManager = mOverlayManagers.get(i);
                if (currentManager != null) {
                    currentManager.onDestroy();
                    currentManager.removeFromMap();
                }
            }
            mOverlayManagers.clear();
        }
    }

    /**
     * super runs first so isDestroy() is already true for any late callback; unlike CleanMapData,
     * this calls onDestroy on each overlay but not removeFromMap.
     */
    @Override
    public void onDestory() {
        super.onDestory();
        if (mOverlayManagers != null) {
            for (int i = 0; i < mOverlayManagers.size(); i++) {
                OverlayManager manager = mOverlayManagers.get(i);
                manager.onDestroy();
            }
            mOverlayManagers.clear();
        }
    }

    /**
     * 按线路类型定制线路颜色, 不添加节点图标
     */
    public static class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        int LineType;

        public MyDrivingRouteOverlay(AMap baiduMap, int LineType) {
            super(baiduMap);
            this.LineType = LineType;
        }


        /**
         * LineType 0 gives #ffb55e, 2 gives #ff8b03, and any other value, including 1, gives
         * #b7b7b7; all four overlay classes use this same mapping.
         */
        @Override
        public int getLineColor() {
            int color;
            if (LineType == 0) {
                color = Color.parseColor("#ffb55e");
            } else if (LineType == 2) {
                color = Color.parseColor("#ff8b03");
            } else {
                color = Color.parseColor("#b7b7b7");
            }
            return color;
        }

        /**
         * The empty body means no node markers are placed for this overlay.
         */
        @Override
        protected void AddMarkerPoint(MarkerOptions markerOptions) {

        }
    }

    /**
     * 按线路类型定制线路颜色, 不添加节点图标
     */
    public static class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        int LineType;

        public MyWalkingRouteOverlay(AMap baiduMap, int LineType) {
            super(baiduMap);
            this.LineType = LineType;
        }


        /**
         * Same colour mapping as the driving overlay above.
         */
        @Override
        public int getLineColor() {
            int color;
            if (LineType == 0) {
                color = Color.parseColor("#ffb55e");
            } else if (LineType == 2) {
                color = Color.parseColor("#ff8b03");
            } else {
                color = Color.parseColor("#b7b7b7");
            }
            return color;
        }

        @Override
        protected void AddMarkerPoint(MarkerOptions markerOptions) {

        }
    }

    /**
     * 按线路类型定制线路颜色, 不添加节点图标
     */
    public static class MyBikingRouteOverlay extends BikingRouteOverlay {
        int LineType;

        public MyBikingRouteOverlay(AMap baiduMap, int LineType) {
            super(baiduMap);
            this.LineType = LineType;
        }


        /**
         * Same colour mapping as the driving overlay above.
         */
        @Override
        public int getLineColor() {
            int color;
            if (LineType == 0) {
                color = Color.parseColor("#ffb55e");
            } else if (LineType == 2) {
                color = Color.parseColor("#ff8b03");
            } else {
                color = Color.parseColor("#b7b7b7");
            }
            return color;
        }

        @Override
        protected void AddMarkerPoint(MarkerOptions markerOptions) {

        }
    }

    /**
     * 按线路类型定制线路颜色, 不添加节点图标
     */
    public static class MyOnlyLineRouteOverlay extends OnlyLineRouteOverlay {
        int LineType;

        public MyOnlyLineRouteOverlay(AMap baiduMap, int LineType) {
            super(baiduMap);
            this.LineType = LineType;
        }

        /**
         * Same colour mapping as the driving overlay above.
         */
        @Override
        public int getLineColor() {
            int color;
            if (LineType == 0) {
                color = Color.parseColor("#ffb55e");
            } else if (LineType == 2) {
                color = Color.parseColor("#ff8b03");
            } else {
                color = Color.parseColor("#b7b7b7");
            }
            return color;
        }

        @Override
        protected void AddMarkerPoint(MarkerOptions markerOptions) {

        }
    }
}
