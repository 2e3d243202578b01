/*
 * Holds the Baidu overlay returned by addOverlay so that Remove can delete it from the map; a null
 * overlay makes Remove a no-op.
 */
package com.alvirel.finalsmaplibs.impl;

import com.baidu.mapapi.map.Overlay;
import com.alvirel.finalsmaplibs.FinalsMarker;

/**
 * 百度点标记
 */
public class FinalsBaiduMarker extends FinalsMarker {
    Overlay overlay;

    public FinalsBaiduMarker(Overlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void Remove() {
        if (overlay != null) {
            overlay.remove();
        }
    }
}
