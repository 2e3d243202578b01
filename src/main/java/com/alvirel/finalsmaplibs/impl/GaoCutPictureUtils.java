package com.alvirel.finalsmaplibs.impl;

import com.alvirel.finalsmaplibs.CutPictureUtils;

/**
 * 高德地图截图
 */
public class GaoCutPictureUtils extends CutPictureUtils {
    FAMap mapView;

    public GaoCutPictureUtils(FAMap mapView) {
        this.mapView = mapView;
    }

    @Override
    public void CutPicture() {
        CutView(mapView.getMapView());
    }
}
