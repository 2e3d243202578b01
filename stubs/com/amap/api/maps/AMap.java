// Stand-in for the AMap SDK's AMap (com.amap.api.maps), which no registry serves. The SDK is a
// renderer, so this draws nothing: it keeps the markers, lines and camera (centre, zoom, the screen
// point of the centre) that the code sets, answers what the code reads, and reports each camera
// move and the first layout ("loaded") to the listeners on the main thread, as the SDK does.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapView view;
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    final UiSettings uiSettings = new UiSettings();
    final Handler handler = new Handler(Looper.getMainLooper());
    CameraPosition camera = new CameraPosition(new LatLng(39.908692, 116.397477), 10, 0, 0);
    Point center;
    int mapType = MAP_TYPE_NORMAL;
    boolean customEnable;
    String customStylePath;
    boolean loaded;
    OnMapLoadedListener loadedListener;
    OnCameraChangeListener cameraChangeListener;
    OnMarkerClickListener markerClickListener;

    AMap(MapView view, CameraPosition start) {
        this.view = view;
        if (start != null) {
            camera = new CameraPosition(start.target, CameraMath.clampZoom(start.zoom), start.tilt, start.bearing);
        }
    }

    Point centerPoint() {
        return center != null ? center : new Point(view.mapWidth() / 2, view.mapHeight() / 2);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        camera = update.apply(camera, view.mapWidth(), view.mapHeight());
        reportCameraChange();
    }

    /** There is no animation to run: the camera moves at once and the move is reported. */
    public final void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public final void setPointToCenter(int x, int y) {
        center = new Point(x, y);
    }

    public final Projection getProjection() {
        return new Projection(camera, centerPoint());
    }

    public final Marker addMarker(MarkerOptions options) {
        final Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, new Runnable() {
            @Override
            public void run() {
                markers.remove(marker[0]);
            }
        });
        markers.add(marker[0]);
        return marker[0];
    }

    public final Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, new Runnable() {
            @Override
            public void run() {
                polylines.remove(line[0]);
            }
        });
        polylines.add(line[0]);
        return line[0];
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public final void setMapCustomEnable(boolean enable) {
        this.customEnable = enable;
    }

    public final void setCustomMapStylePath(String path) {
        this.customStylePath = path;
    }

    public final void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.loadedListener = listener;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // This listener is kept but never called, because nothing here taps a marker. AMap calls
        // it when the user taps a marker.
        this.markerClickListener = listener;
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedListener != null) {
                        loadedListener.onMapLoaded();
                    }
                }
            });
        }
    }

    private void reportCameraChange() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnCameraChangeListener listener = cameraChangeListener;
                if (listener != null) {
                    // Each move gives one onCameraChange and then one onCameraChangeFinish. AMap
                    // calls onCameraChange repeatedly while the camera is moving.
                    listener.onCameraChange(camera);
                    listener.onCameraChangeFinish(camera);
                }
            }
        });
    }
}
