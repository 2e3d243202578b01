/*
 * Draws route-search results and plain point lists as line overlays on a Baidu map, and keeps each
 * overlay it adds so it can be removed later. Each of the three route callbacks takes the first
 * route line of a result, clears its starting and terminal nodes, wraps it in the matching colored
 * overlay subclass and adds it to the map. addLineCallback does the same for a raw point list. The
 * inherited lineType picks the stroke color, and the inherited isDestroy check stops drawing after
 * teardown.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OnlyLineRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.finalsmaplibs.RunningManTraceBean;

import java.util.ArrayList;
import java.util.List;

public class BaiduRunningManTraceBean extends RunningManTraceBean {

    /**
     * Map taken from the wrapper at construction; when it is null, none of the callbacks draws
     * anything.
     */
    BaiduMap mBaiduMap;
    /**
     * Every overlay actually added to the map, in the order it was added; CleanMapData and
     * onDestory walk this list and then empty it.
     */
    List<OverlayManager> mOverlayManagers;

    public BaiduRunningManTraceBean(Context context, FBaiduMap baseMapView) {
        super(context, baseMapView);
        mBaiduMap=baseMapView.getBaiduMap();
        mOverlayManagers=new ArrayList<OverlayManager>();
    }

    @Override
    public void onBikingCallback(BikingRouteResult result) {
        // Only the first route line is drawn; a null or empty list leaves mLine null and the
        // method ends without drawing.
        List<BikingRouteLine> mBikingRouteLines=result.getRouteLines();
        BikingRouteLine mLine=null;
        if(mBikingRouteLines!=null && !mBikingRouteLines.isEmpty()){
            mLine=mBikingRouteLines.get(0);
        }
        if(mLine!=null){
            // The starting and terminal nodes are cleared on the route line object itself before
            // it is handed to the overlay.
            mLine.setTerminal(null);
            mLine.setStarting(null);
        }
        MyBikingRouteOverlay overlay=null;
        if(mBaiduMap!=null) {
             overlay = new MyBikingRouteOverlay(mBaiduMap,lineType);
        }
        if(mLine!=null && overlay!=null){
            overlay.setData(mLine);
            // An overlay built after teardown is neither shown nor tracked, so the list holds only
            // overlays that were placed on the map.
            if(!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    @Override
    public void onDrivingCallback(DrivingRouteResult result) {
        // Same flow as onBikingCallback, applied to driving results.
        List<DrivingRouteLine> mDrivingRouteLines=result.getRouteLines();
        DrivingRouteLine mLine=null;
        if(mDrivingRouteLines!=null && !mDrivingRouteLines.isEmpty()){
            mLine=mDrivingRouteLines.get(0);
        }
        if(mLine!=null){
            mLine.setTerminal(null);
            mLine.setStarting(null);
        }
        MyDrivingRouteOverlay overlay=null;
        if(mBaiduMap!=null) {
            overlay = new MyDrivingRouteOverlay(mBaiduMap,lineType);
        }
        if(mLine!=null && overlay!=null){
            overlay.setData(mLine);
            if(!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    @Override
    public void onWalkingCallback(WalkingRouteResult result) {
        // Same flow as onBikingCallback, applied to walking results.
        List<WalkingRouteLine> mWalkingRouteLines=result.getRouteLines();
        WalkingRouteLine mLine=null;
        if(mWalkingRouteLines!=null && !mWalkingRouteLines.isEmpty()){
            mLine=mWalkingRouteLines.get(0);
        }
        if(mLine!=null){
            mLine.setTerminal(null);
            mLine.setStarting(null);
        }
        MyWalkingRouteOverlay overlay=null;
        if(mBaiduMap!=null) {
            overlay = new MyWalkingRouteOverlay(mBaiduMap,lineType);
        }
        if(mLine!=null && overlay!=null){
            overlay.setData(mLine);
            if(!isDestroy()) {
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    @Override
    public void addLineCallback(List<LatLng> mLatLngs) {
        if(mBaiduMap!=null){
            // Unlike the route callbacks, the point list is passed on without any null or empty
            // check; only a null map stops the overlay.
            MyOnlyLineRouteOverlay overlay=new MyOnlyLineRouteOverlay(mBaiduMap,lineType);
            overlay.setData(mLatLngs);
            if(!isDestroy()){
                overlay.addToMap();
                mOverlayManagers.add(overlay);
            }
        }
    }

    @Override
    public void CleanMapData() {
        if(mOverlayManagers!=null){
            // Each overlay is destroyed and taken off the map, and null entries are skipped; the
            // list is then emptied, so a second call finds nothing to do.
            for (int i = 0; i <mOverlayManagers.size() ; i++) {
                OverlayManager currentManager=mOverlayManagers.get(i);
                if(currentManager!=null){
                    currentManager.onDestroy();
                    currentManager.removeFromMap();
                }
            }
            mOverlayManagers.clear();
        }
    }

    @Override
    public void onDestory() {
        // Base teardown runs first; the overlays are then destroyed without being removed from the
        // map, and the list is emptied.
        super.onDestory();
        if(mOverlayManagers!=null){
            for (int i = 0; i <mOverlayManagers.size() ; i++) {
                OverlayManager manager=mOverlayManagers.get(i);
                manager.onDestroy();
            }
            mOverlayManagers.clear();
        }
    }

    /**
     * Walking overlay whose line color follows the stored line type; the three sibling classes
     * below use the same mapping.
     */
    public static class MyWalkingRouteOverlay extends WalkingRouteOverlay {
        int LineType;
        public MyWalkingRouteOverlay(BaiduMap baiduMap,int LineType) {
            super(baiduMap);
            this.LineType=LineType;
        }
        @Override
        public int getLineColor() {
            // Values 0 and 2 each pick their own color, and every other value, 1 included, falls
            // back to the third; for example, lineType 5 gives the same color as 1.
            return LineType==0?Color.parseColor("#ffb55e"):(LineType==2?Color.parseColor("#ff8b03"):Color.parseColor("#b7b7b7"));
        }
    }

    public static class MyDrivingRouteOverlay extends DrivingRouteOverlay{
        int LineType;
        public MyDrivingRouteOverlay(BaiduMap baiduMap,int LineType) {
            super(baiduMap);
            this.LineType=LineType;
        }
        @Override
        public int getLineColor() {
            return LineType==0?Color.parseColor("#ffb55e"):(LineType==2?Color.parseColor("#ff8b03"):Color.parseColor("#b7b7b7"));
        }
    }

    public static class MyBikingRouteOverlay extends BikingRouteOverlay{
        int LineType;
        public MyBikingRouteOverlay(BaiduMap baiduMap,int LineType) {
            super(baiduMap);
            this.LineType=LineType;
        }
        @Override
        public int getLineColor() {
            return LineType==0?Color.parseColor("#ffb55e"):(LineType==2?Color.parseColor("#ff8b03"):Color.parseColor("#b7b7b7"));
        }
    }

    public static class MyOnlyLineRouteOverlay extends OnlyLineRouteOverlay{
        int LineType;
        public MyOnlyLineRouteOverlay(BaiduMap baiduMap,int LineType) {
            super(baiduMap);
            this.LineType=LineType;
        }
        @Override
        public int getLineColor() {
            return LineType==0?Color.parseColor("#ffb55e"):(LineType==2?Color.parseColor("#ff8b03"):Color.parseColor("#b7b7b7"));
        }
    }
}
