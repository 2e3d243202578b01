// Stand-in for the AMap SDK's BitmapDescriptor (com.amap.api.maps.model), which no registry serves:
// keeps the image source that a marker is given (a bitmap, asset, file or view).
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final String asset;
    final String path;
    final View view;

    BitmapDescriptor(Bitmap bitmap, String asset, String path, View view) {
        this.bitmap = bitmap;
        this.asset = asset;
        this.path = path;
        this.view = view;
    }
}
