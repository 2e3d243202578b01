// Stand-in for the AMap SDK's MapView (com.amap.api.maps), which no registry serves. The SDK is a
// renderer, so this is a plain view group that draws nothing: it gives its AMap the view size for
// the projection and reports the map loaded once it is laid out.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    final AMap map;
    boolean resumed;

    public MapView(Context context, AMapOptions options) {
        super(context);
        map = new AMap(this, options == null ? null : options.camera);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Does nothing here, while the AMap view sets up its map and restores it from the bundle in
     * onCreate.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        map.clear();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLaidOut();
        }
    }
}
