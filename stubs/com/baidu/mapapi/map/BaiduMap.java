// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map), which no registry serves. The
// SDK is a renderer, so this draws nothing: it keeps the overlays, info window, location and status
// (centre, zoom) that the code sets, answers what the code reads, and reports each status change and
// the first layout ("loaded") to the listeners on the main thread, as the SDK does.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<Overlay>();
    final UiSettings uiSettings = new UiSettings();
    final Handler handler = new Handler(Looper.getMainLooper());
    LatLng target = new LatLng(39.914935, 116.403119);
    float zoom = 12;
    Point targetScreen;
    int mapType = MAP_TYPE_NORMAL;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    InfoWindow infoWindow;
    boolean loaded;
    OnMapLoadedCallback loadedCallback;
    OnMapStatusChangeListener statusChangeListener;
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view, MapStatus start) {
        this.view = view;
        if (start != null) {
            if (start.target != null) {
                target = start.target;
            }
            if (start.zoom > 0) {
                zoom = MapMath.clampZoom(start.zoom);
            }
            targetScreen = start.targetScreen;
        }
    }

    public final MapStatus getMapStatus() {
        Point screen = targetScreen != null ? targetScreen
                : new Point(view.mapWidth() / 2, view.mapHeight() / 2);
        return new MapStatus(target, zoom, screen);
    }

    public final void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus next = update.apply(getMapStatus(), view.mapWidth(), view.mapHeight());
        target = next.target;
        zoom = next.zoom;
        if (update.targetScreen != null) {
            targetScreen = update.targetScreen;
        }
        reportStatusChange();
    }

    /** There is no animation to run: the status is set at once and the change reported. */
    public final void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public final Projection getProjection() {
        return new Projection(getMapStatus());
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> result = new ArrayList<Overlay>();
        if (options != null) {
            for (OverlayOptions option : options) {
                result.add(addOverlay(option));
            }
        }
        return result;
    }

    public final void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
    }

    public final void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        this.myLocationData = data;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.loadedCallback = callback;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedCallback != null) {
                        loadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    private void reportStatusChange() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusChangeListener;
                if (listener != null) {
                    MapStatus status = getMapStatus();
                    listener.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            }
        });
    }
}
