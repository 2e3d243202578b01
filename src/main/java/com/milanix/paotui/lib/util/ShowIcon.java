/*
 * Places start and end markers on a map, with one pair of methods for the SDK's BaiduMap and one
 * pair for CustomMapView. Each public method calls its private helper once per point and collects
 * the markers that were actually created. The caller receives those markers in a list and can
 * later remove them.
 */
package com.milanix.paotui.lib.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.view.CustomMapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的显示起点到终点图标的的控件-百度
 *
 */
public class ShowIcon {

    public static List<Overlay> showStartAndEndIcon(BaiduMap mBaiduMap,
                                                    LatLng AStaLatLng, LatLng ALatLng, int AIconId, int BStaIconId) {
        // The list holds zero, one or two entries in A-then-B order. A null map, or a null
        // position, leaves that point out.
        List<Overlay> mList = new ArrayList<Overlay>();

        // AStaLatLng gets AIconId and ALatLng gets BStaIconId.
        Overlay aOverlay = showStaToEnIcon(mBaiduMap, AStaLatLng, AIconId);
        Overlay bOverlay = showStaToEnIcon(mBaiduMap, ALatLng, BStaIconId);
        if (aOverlay != null) {
            mList.add(aOverlay);
        }
        if (bOverlay != null) {
            mList.add(bOverlay);
        }
        return mList;
    }

    /**
     * 用来显示起始点的图标
     */
    private static Overlay showStaToEnIcon(BaiduMap mBaiduMap, LatLng LatLng,
                                           int Icon_Id) {

        // Returns null when the position is null or the map is null, so no marker is added.
        Overlay mOverlay = null;
        if (LatLng != null) {

            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(Icon_Id);
            // Both markers use zIndex 12, which draws them above overlays with a lower z-index.
            OverlayOptions option = new MarkerOptions().position(LatLng)
                    .icon(bitmap).zIndex(12);

            if (mBaiduMap != null) {
                //在地图上添加Marker，并显示
                mOverlay = mBaiduMap.addOverlay(option);
            }

        }
        return mOverlay;
    }

    /********************************************************************************************************************* 自定义地图*/

    public static List<FinalsMarker> showStartAndEndIcon(CustomMapView mBaiduMap,
                                                         LatLng AStaLatLng, LatLng ALatLng, int AIconId, int BStaIconId) {
        // Mirrors the BaiduMap version but returns FinalsMarker objects from
        // CustomMapView.addMarker.
        List<FinalsMarker> mList = new ArrayList<FinalsMarker>();

        FinalsMarker aOverlay = showStaToEnIcon(mBaiduMap, AStaLatLng, AIconId);
        FinalsMarker bOverlay = showStaToEnIcon(mBaiduMap, ALatLng, BStaIconId);
        if (aOverlay != null) {
            mList.add(aOverlay);
        }
        if (bOverlay != null) {
            mList.add(bOverlay);
        }
        return mList;
    }

    /**
     * 用来显示起始点的图标
     */
    private static FinalsMarker showStaToEnIcon(CustomMapView mBaiduMap, LatLng LatLng,
                                                int Icon_Id) {

        FinalsMarker mOverlay = null;
        if (LatLng != null) {

            // Built with the same position and the same zIndex 12 as the BaiduMap version, through
            // the custom overlay types.
            FinalsOverlay option = new FinalsOverlay().position(LatLng)
                    .icon(new BaseBitmapDescriptor().icon(Icon_Id))
                    .zIndex(12);

            if (mBaiduMap != null) {
                //在地图上添加Marker，并显示
                mOverlay = mBaiduMap.addMarker(option);
            }

        }
        return mOverlay;
    }

}
