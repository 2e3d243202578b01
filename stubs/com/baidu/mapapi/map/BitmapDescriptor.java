// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map), which no registry
// serves: keeps the image source that a marker is given (a resource, asset, file, bitmap or view).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final String asset;
    final String path;
    final Bitmap bitmap;
    final View view;

    BitmapDescriptor(int resourceId, String asset, String path, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.asset = asset;
        this.path = path;
        this.bitmap = bitmap;
        this.view = view;
    }
}
