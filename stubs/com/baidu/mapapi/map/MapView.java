// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map), which no registry serves. The
// SDK is a renderer, so this is a plain view group: it holds the same three children as the SDK's
// view (the map surface, the logo, the zoom buttons), gives its BaiduMap the view size for the
// projection, and reports the map loaded once it is laid out.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    static String customMapStylePath;
    static boolean mapCustomEnable;

    final BaiduMap map;
    boolean scaleControlShown = true;
    boolean resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this, null);
        addParts(context);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        map = new BaiduMap(this, options == null ? null : options.mapStatus);
        addParts(context);
    }

    private void addParts(Context context) {
        addView(new View(context));
        addView(new View(context));
        addView(new View(context));
    }

    /**
     * Only the path is stored, while the SDK reads a style file from it to restyle the map.
     */
    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }

    public final BaiduMap getMap() {
        return map;
    }

    /**
     * Only the flag is kept, while the SDK shows or hides its scale bar.
     */
    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /**
     * Empty here, while the SDK restores the saved map state from the bundle.
     */
    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    /**
     * Empty here, while the SDK writes the map state into the bundle.
     */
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

    public void cancelRenderMap() {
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
