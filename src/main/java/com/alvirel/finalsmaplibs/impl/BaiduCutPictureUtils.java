package com.alvirel.finalsmaplibs.impl;

import com.alvirel.finalsmaplibs.CutPictureUtils;

/**
 * 百度地图截图
 */
public class BaiduCutPictureUtils extends CutPictureUtils {
    FBaiduMap mapView;

    public BaiduCutPictureUtils(FBaiduMap mapView) {
        this.mapView = mapView;
    }

    @Override
    public void CutPicture() {
        CutView(mapView.getMapView());
    }
}
