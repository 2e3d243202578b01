/*
 * Defines the map operations each backend must offer, so callers can drive either SDK through one
 * type: lifecycle forwarding, camera moves, markers, info windows, snapshots and route display. It
 * keeps the context, the loaded callback and the status listener for implementations to use.
 * AddToMap and the start and end icon lookups are left as overridable hooks with empty or null
 * defaults. A static helper finds the middle of a set of coordinates.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

public abstract class BaseMapView {
    protected OnMapLoadedCallback mMapLoadedCallback;
    /**
     * Starts false; nothing in this class changes it.
     */
    public boolean isLoad = false;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    protected Context mContext;

    public BaseMapView(Context context) {
        InitData(context);
    }

    /**
     * This runs from the constructor, so an override executes before any subclass field
     * initializers have run.
     */
    protected void InitData(Context context) {
        this.mContext = context;
    }

    public abstract void Init(LatLng center, float zoom);

    public abstract void onCreate(Bundle instanceState);

    public abstract void onSaveInstanceState(Bundle instanceState);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void setCustomMapStylePath(String path);

    public abstract LatLng getCenterLatLng();

    public abstract View getMapView();

    public abstract void setCustomStyle(boolean isEnable);

    /*设置滑动手势是否可用*/
    public abstract void setScrollGesturesEnabled(boolean isEnable);

    /*设置缩放手势是否可用*/
    public abstract void setZoomGesturesEnabled(boolean isEnable);

    public abstract FinalsMarker addMarker(FinalsOverlay finalsOverlay);

    public abstract List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays);

    public abstract void ScrollByMap(int x, int y);

    public abstract void setLocation(LatLng latLng, boolean anim);

    public abstract void setLocationWithZoom(LatLng latLng, boolean anim, float Zoom);

    public abstract void ZoomTo(float zoom);

    public abstract void changeMapCenter(int width, int height);

    public abstract void ZoomMap(LatLng[] latLngs);

    public abstract void ZoomMap(LatLng[] latLngs, int offsetX, int offsetY);

    public abstract int getRadius(LatLng center);

    public abstract LatLng getPointFromLatlng(Point point);

    public abstract void Clear();

    public abstract void RemoveAllView();

    public abstract void CutPicture(CutPictureUtils.SnapshotReadyCallback callback);

    public abstract void ResetMapCenter(int w, int h);

    public abstract float getZoom();

    public abstract void ShowInfoWindow(View view, LatLng latLng);

    public abstract void HideInfoWindow();

    /*运动轨迹相关*/
    public abstract RunningManTraceBean getRunningManTraceBean();

    /**
     * No-op by default. The wrappers created in FinalsMapView override it to add the map view to
     * their frame at full size.
     */
    public void AddToMap(View mapView) {
    }

    /*取所有非空坐标范围的中心点*/
    public static LatLng getCenterLatLng(LatLng[] latLngs) {
        // Returns null when the array itself is null. Null entries are skipped and logged, and the
        // middle of the bounding box of the rest is returned; for example, (30, 120) and (32, 122)
        // give (31, 121).
        LatLng center = null;
        if (latLngs != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngs.length; i++) {
                LatLng latlng = latLngs[i];
                if (latlng != null) {
                    builder.include(latlng);
                } else {
                    Log.i("Finals", "latLng== NULL");
                }
            }
            LatLngBounds bounds = builder.build();
            center = bounds.getCenter();
        }
        return center;
    }

    /**
     * Kept for implementations to notify, and set through setOnMapStatusChangeListener.
     */
    protected OnMapStatusChangeListener statusChangeListener = null;

    /**
     * Null by default, meaning no custom start icon. The FinalsMapView wrappers override this and
     * the end lookup to call that view's own overridable methods.
     */
    public BaseBitmapDescriptor getStartBitmapDescriptor(int sendType) {
        return null;
    }

    public BaseBitmapDescriptor getEndBitmapDescriptor(int sendType) {
        return null;
    }

    public abstract void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, int Type, int sendType);

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.mMapLoadedCallback = callback;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChange();

        void onMapStatusChangeStart();

        void onMapStatusChangeFinish();
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

}
