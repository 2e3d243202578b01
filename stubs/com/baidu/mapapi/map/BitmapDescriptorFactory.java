// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map), which no
// registry serves: wraps each image source in a descriptor.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null, null, null, null);
    }

    public static BitmapDescriptor fromAsset(String asset) {
        return new BitmapDescriptor(0, asset, null, null, null);
    }

    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(0, null, path, null, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(0, null, null, bitmap, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return view == null ? null : new BitmapDescriptor(0, null, null, null, view);
    }
}
