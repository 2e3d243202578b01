/*
 * Places a map inside a FrameLayout and forwards each call to one BaseMapView backend chosen when
 * the view is built: the static MapType picks the AMap wrapper for 0 and the Baidu wrapper for any
 * other value. The backend is an anonymous subclass whose AddToMap adds the map view as a
 * full-size child. Its start and end icon lookups call back into this view, so a subclass of
 * FinalsMapView customises navigation icons by overriding those two methods. The host must forward
 * lifecycle calls, and each layout change re-centres the map on half the new size.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.impl.FAMap;
import com.alvirel.finalsmaplibs.impl.FBaiduMap;

import java.util.List;

/**
 * 整合高德和百度地图的封装
 */
public class FinalsMapView extends FrameLayout {
    /**
     * Read only by the constructors and by setCustomMapStylePath, so it must be set before a
     * FinalsMapView is created. Changing it later leaves existing views on their old backend.
     */
    public static int MapType = 0;
    public static String path;

    /**
     * The path is always recorded, but it is applied to the Baidu MapView only when MapType is 1
     * and the path is non-empty. With MapType 0 nothing is applied here. An exception from the
     * apply call is printed and swallowed.
     */
    public static void setCustomMapStylePath(String path) {
        FinalsMapView.path = path;
        if (MapType == 1 && !TextUtils.isEmpty(path)) {
            try {
                MapView.setCustomMapStylePath(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    BaseMapView baseMapView;

    public FinalsMapView(Context context) {
        super(context);
        InitData(context);
    }

    public FinalsMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    /**
     * Both constructors call this, so baseMapView is set before any other method can run. That is
     * why most forwarders below do not check it for null.
     */
    private void InitData(Context context) {
        if (MapType == 0) {
            baseMapView = new FAMap(context) {
                @Override
                public void AddToMap(View view) {
                    // Match-parent in both directions makes the map fill this frame.
                    LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    FinalsMapView.this.addView(view, layoutParams);
                }

                @Override
                public BaseBitmapDescriptor getStartBitmapDescriptor(int sendType) {
                    return FinalsMapView.this.getStartBitmapDescriptor(sendType);
                }

                @Override
                public BaseBitmapDescriptor getEndBitmapDescriptor(int sendType) {
                    return FinalsMapView.this.getEndBitmapDescriptor(sendType);
                }
            };
        } else {
            baseMapView = new FBaiduMap(context) {
                @Override
                public void AddToMap(View view) {
                    LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    FinalsMapView.this.addView(view, layoutParams);
                }

                @Override
                public BaseBitmapDescriptor getStartBitmapDescriptor(int sendType) {
                    return FinalsMapView.this.getStartBitmapDescriptor(sendType);
                }

                @Override
                public BaseBitmapDescriptor getEndBitmapDescriptor(int sendType) {
                    return FinalsMapView.this.getEndBitmapDescriptor(sendType);
                }
            };
        }
    }

    public void Init(LatLng center, float zoom) {
        baseMapView.Init(center, zoom);

    }

    public void onCreate(Bundle instanceState) {
        baseMapView.onCreate(instanceState);
    }

    public void onSaveInstanceState(Bundle instanceState) {
        baseMapView.onSaveInstanceState(instanceState);
    }

    public void onPause() {
        baseMapView.onPause();
    }

    public void onResume() {
        baseMapView.onResume();
    }

    /**
     * The map view is re-added only if it exists and has no parent, so repeated calls never add it
     * twice. The backend is resumed even when nothing was added.
     */
    public void ShowMap() {
        /*地图未添加时，添加地图回来*/
        View mapView = baseMapView.getMapView();
        if (mapView != null && mapView.getParent() == null) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(mapView, layoutParams);
        }
        onResume();
    }

    /**
     * This only detaches the view; it does not pause the backend, so call onPause as well if the
     * map should stop.
     */
    public void HideMap() {
        /*将地图移除*/
        if (baseMapView != null) {
            View mapView = baseMapView.getMapView();
            if (mapView != null) {
                this.removeView(mapView);
            }
        }
    }

    public void onDestroy() {
        baseMapView.onDestroy();
    }

    public void Clear() {
        baseMapView.Clear();
    }

    public void RemoveAllView() {
        baseMapView.RemoveAllView();
    }

    public void setCustomStyle(boolean isEnable) {
        baseMapView.setCustomStyle(isEnable);
    }

    public void setScrollGesturesEnabled(boolean isEnable) {
        baseMapView.setScrollGesturesEnabled(isEnable);

    }

    public void setZoomGesturesEnabled(boolean isEnable) {
        baseMapView.setZoomGesturesEnabled(isEnable);
    }

    public void ZoomTo(float zoom) {
        baseMapView.ZoomTo(zoom);
    }

    public void setLocation(LatLng latLng, boolean anim) {
        baseMapView.setLocation(latLng, anim);
    }

    public void setLocationWithZoom(LatLng latLng, boolean anim, float Zoom) {
        baseMapView.setLocationWithZoom(latLng, anim, Zoom);
    }

    public void changeMapCenter(int width, int Height) {
        baseMapView.changeMapCenter(width, Height);
    }

    public void ZoomMap(LatLng[] latLngs) {
        baseMapView.ZoomMap(latLngs);
    }

    public void ZoomMap(LatLng[] latLngs, int offsetX, int offsetY) {
        baseMapView.ZoomMap(latLngs, offsetX, offsetY);
    }

    public int getRadius(LatLng center) {
        return baseMapView.getRadius(center);
    }

    public LatLng getPointFromLatlng(Point mCenterPoint) {
        return baseMapView.getPointFromLatlng(mCenterPoint);
    }

    public FinalsMarker addMarker(FinalsOverlay finalsOverlay) {
        return baseMapView.addMarker(finalsOverlay);
    }

    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
        return baseMapView.addMarkers(finalsOverlays);
    }

    public float getZoom() {
        return baseMapView.getZoom();
    }

    public LatLng getCenterLatLng() {
        return baseMapView.getCenterLatLng();
    }

    public void ShowInfoWindow(View view, LatLng latLng) {
        baseMapView.ShowInfoWindow(view, latLng);
    }

    public void HideInfoWindow() {
        baseMapView.HideInfoWindow();
    }

    public void ScrollByMap(int x, int y) {
        baseMapView.ScrollByMap(x, y);
    }

    public void CutPicture(CutPictureUtils.SnapshotReadyCallback callback) {
        baseMapView.CutPicture(callback);
    }

    public void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, int Type, int sendType) {
        baseMapView.NavLocation(mLocationLatLng, mStartLatLng, mEndLatLng, Type, sendType);
    }

    /*运动轨迹相关*/
    public RunningManTraceBean getRunningManTraceBean() {
        return baseMapView.getRunningManTraceBean();
    }

    public void setOnMapLoadedCallback(BaseMapView.OnMapLoadedCallback mCallback) {
        baseMapView.setOnMapLoadedCallback(mCallback);
    }

    public void setOnMapStatusChangeListener(BaseMapView.OnMapStatusChangeListener listener) {
        baseMapView.setOnMapStatusChangeListener(listener);
    }

    /*导航点自定义*/
    public BaseBitmapDescriptor getStartBitmapDescriptor(int sendType) {
        // Returns null by default. Override it in a subclass to supply the start marker icon for a
        // given sendType; the backend reaches it through the wrapper built in InitData.
        return null;
    }

    public BaseBitmapDescriptor getEndBitmapDescriptor(int sendType) {
        return null;
    }

    /*布局变化时重置地图中心*/
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The backend is given the new center before super lays out the children.
        FixAmapCenter(changed, left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Acts only when the bounds changed, and passes half the width and height. For example, left
     * 0, right 1080, top 0 and bottom 1920 give ResetMapCenter(540, 960).
     */
    protected void FixAmapCenter(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            int width = (right - left) / 2;
            int height = (bottom - top) / 2;
            if (baseMapView != null) {
                baseMapView.ResetMapCenter(width, height);
            }
        }
    }


}
