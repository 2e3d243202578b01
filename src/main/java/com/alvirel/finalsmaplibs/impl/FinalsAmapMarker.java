/*
 * Wraps an AMap marker so shared code can remove it through FinalsMarker; Remove does nothing when
 * the marker is null.
 */
package com.alvirel.finalsmaplibs.impl;

import com.amap.api.maps.model.Marker;
import com.alvirel.finalsmaplibs.FinalsMarker;

public class FinalsAmapMarker extends FinalsMarker {
    Marker marker;

    public FinalsAmapMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void Remove() {
        if (marker != null) {
            marker.remove();
        }
    }
}
