// Stand-in for the AMap SDK's BitmapDescriptorFactory (com.amap.api.maps.model), which no registry serves:
// wraps each image source in a descriptor.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap, null, null, null);
    }

    public static BitmapDescriptor fromAsset(String asset) {
        return new BitmapDescriptor(null, asset, null, null);
    }

    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(null, null, path, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return view == null ? null : new BitmapDescriptor(null, null, null, view);
    }
}
