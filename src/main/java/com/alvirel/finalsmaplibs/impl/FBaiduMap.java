/*
 * Adapts the Baidu map SDK to the BaseMapView contract: Init builds the MapView at a given center
 * and zoom, hands it to the base view, and wires load and status-change callbacks that forward to
 * listeners held by the base class. Camera moves are expressed as MapStatusUpdate objects. ZoomMap
 * and ScrollByMap park theirs in the updates list until the load callback sets the inherited
 * isLoad flag, then replays and empties the list. Init has to run before the lifecycle, camera and
 * drawing methods, since these check mMapView or mBaiduMap and do nothing, or return a default,
 * while those are null. onDestroy releases the navigation helper, overlays and view, then nulls
 * both references.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.CutPictureUtils;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.finalsmaplibs.RunningManTraceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图
 */

public class FBaiduMap extends BaseMapView {

    /**
     * Created lazily by CutPicture and then reused, so later calls only swap the snapshot
     * callback.
     */
    CutPictureUtils cutPictureUtils;
    /**
     * Created on the first NavLocation call; destroyed and cleared in onDestroy.
     */
    BaiduNavUtils baiduNavUtils;

    /**
     * Null until Init obtains the map, and null again after onDestroy; nearly every method guards
     * on it.
     */
    BaiduMap mBaiduMap;
    UiSettings mUiSettings;
    MapView mMapView;

    /**
     * Camera updates requested before the map has finished loading. The load callback replays them
     * in insertion order and then clears the list. It can hold null when building a bounds update
     * failed, and the replay skips such entries.
     */
    List<MapStatusUpdate> updates = new ArrayList<>();

    public FBaiduMap(Context context) {
        super(context);
    }

    @Override
    public void Init(LatLng latLng, float zoom) {

        // The start center and zoom go into the MapView options, so the map opens there instead of
        // being moved after creation.
        MapStatus status = new MapStatus.Builder().target(latLng).zoom(zoom).build();
        BaiduMapOptions options = new BaiduMapOptions();
        options.mapStatus(status);
        mMapView = new MapView(mContext, options);
        AddToMap(mMapView);
        if (mMapView != null) {
            // Two child views are removed by index, the higher index first, so that the first
            // removal does not shift the position of the second.
            mMapView.removeViewAt(2);
            mMapView.removeViewAt(1);
            mMapView.showScaleControl(false);
            // The style path and the enable switch are static MapView settings, applied only when
            // FinalsMapView.path is non-empty; setCustomStyle needs mMapView set, so this step
            // must follow construction.
            if (!TextUtils.isEmpty(FinalsMapView.path)) {
                setCustomMapStylePath(FinalsMapView.path);
                setCustomStyle(true);
            }
            mBaiduMap = mMapView.getMap();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });
            mUiSettings = mBaiduMap.getUiSettings();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            BaiduMap.OnMapLoadedCallback onMapLoadedCallback = new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // The flag is set before the user callback runs, so camera calls made inside
                    // that callback go straight to the map rather than into the queue, and they
                    // take effect before the queued updates are replayed.
                    isLoad = true;
                    if (mMapLoadedCallback != null) {
                        mMapLoadedCallback.onMapLoaded();
                    }
                    if (updates != null) {
                        // Replays in queue order; for example a queued ZoomMap followed by
                        // ScrollByMap(0, 100) first fits the bounds and then shifts the view by
                        // 100 pixels.
                        for (int i = 0; i < updates.size(); i++) {
                            MapStatusUpdate update = updates.get(i);
                            if (update != null && mBaiduMap != null) {
                                mBaiduMap.setMapStatus(update);
                            }
                        }
                        updates.clear();
                    }
                }
            };
            mBaiduMap.setOnMapLoadedCallback(onMapLoadedCallback);
            // Each SDK status callback is forwarded to the base-class listener without the
            // MapStatus; both start variants end in the same onMapStatusChangeStart.
            BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
                /**
                 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
                 *
                 * @param status 地图状态改变开始时的地图状态
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus status) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart();
                    }
                }

                /**
                 * 地图状态开始改变（带触发方式）
                 *
                 * @param status          地图状态改变开始时的地图状态
                 * @param onTouchListener 触发地图状态变化的方式
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus status, int onTouchListener) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart();
                    }
                }

                /**
                 * 地图状态变化中
                 *
                 * @param status 当前地图状态
                 */
                @Override
                public void onMapStatusChange(MapStatus status) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChange();
                    }
                }

                /**
                 * 地图状态改变结束
                 *
                 * @param status 地图状态改变结束后的地图状态
                 */
                @Override
                public void onMapStatusChangeFinish(MapStatus status) {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeFinish();
                    }
                }
            };
            mBaiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle forwards do nothing before Init has created the view.
        if (mMapView != null)
            mMapView.onCreate(mContext, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mMapView != null)
            mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            // The view is hidden before pausing and shown again before resuming, so it stays
            // invisible while paused.
            mMapView.setVisibility(View.INVISIBLE);
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The navigation helper is released first, then overlays are cleared while mBaiduMap is
        // still set.
        if (baiduNavUtils != null) {
            baiduNavUtils.onDestroy();
            baiduNavUtils = null;
        }
        Clear();
        // Custom style is switched off while mMapView is still non-null, because setCustomStyle
        // checks it. It is then re-enabled with the same path when one is configured, so the
        // static setting stays on after this view is gone.
        setCustomStyle(false);
        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        if (!TextUtils.isEmpty(FinalsMapView.path)) {
            setCustomMapStylePath(FinalsMapView.path);
            setCustomStyle(true);
        }
        // Both references are nulled last so the steps above still see a live view; afterwards the
        // guarded methods do nothing.
        mMapView = null;
        mBaiduMap = null;
    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    @Override
    public void Clear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    @Override
    public void setCustomStyle(boolean isEnable) {
        // Only applied once a view exists, although the switch itself is static on MapView.
        if (mMapView != null) {
            MapView.setMapCustomEnable(isEnable);
        }
    }

    @Override
    public void setCustomMapStylePath(String path) {
        // Exceptions from the SDK while setting the path are printed and otherwise ignored.
        try {
            MapView.setCustomMapStylePath(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (mUiSettings != null)
            mUiSettings.setScrollGesturesEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (mUiSettings != null)
            mUiSettings.setZoomGesturesEnabled(enabled);
    }

    @Override
    public void ZoomTo(float level) {
        if (mBaiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(level);
            mBaiduMap.setMapStatus(mapStatusUpdate);
        }
    }

    @Override
    public void setLocation(LatLng latLng, boolean needAnim) {
        if (latLng != null && mBaiduMap != null) {
            // Moves the center only and keeps the current zoom; needAnim chooses between an
            // animated and an instant move.
            MapStatusUpdate updates = MapStatusUpdateFactory.newLatLng(latLng);
            if (needAnim) {
                mBaiduMap.animateMapStatus(updates);
            } else {
                mBaiduMap.setMapStatus(updates);
            }
        }
    }

    @Override
    public void setLocationWithZoom(LatLng latLng, boolean needAnim, float zoom) {
        if (latLng != null && mBaiduMap != null) {
            // Center and zoom are set together in one update.
            MapStatusUpdate updates = MapStatusUpdateFactory.newLatLngZoom(latLng, zoom);
            if (needAnim) {
                mBaiduMap.animateMapStatus(updates);
            } else {
                mBaiduMap.setMapStatus(updates);
            }
        }
    }

    @Override
    public void changeMapCenter(int x, int y) {
        Point mPoint = new Point(x, y);
        // targetScreen sets the screen pixel at which the map target is drawn; for example
        // (width/2, height/3) places it in the upper third of the view. Without a map nothing
        // happens.
        MapStatus mMapStatus = new MapStatus.Builder().targetScreen(mPoint).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        if (mBaiduMap != null)
            mBaiduMap.setMapStatus(mMapStatusUpdate);
    }

    @Override
    public void ResetMapCenter(int x, int y) {
    }

    @Override
    public void ZoomMap(LatLng[] latLngs) {
        ZoomMap(latLngs, 0, 0);
    }

    @Override
    public void ZoomMap(LatLng[] latLngs, int offsetX, int offsetY) {
        // A null array is ignored; null entries are logged and skipped, so the bounds cover only
        // the real points.
        if (latLngs != null) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngs.length; i++) {
                LatLng latLng = latLngs[i];
                if (latLng == null) {
                    Log.i("Finals", "latLng== NULL");
                } else {
                    builder.include(latLng);
                }
            }
            MapStatusUpdate update = null;
            // When both offsets are zero, the two-argument factory is used; otherwise both values
            // are passed to the SDK. A build or factory error is printed and leaves update null.
            if (offsetX == 0 && offsetY == 0) {
                try {
                    update = MapStatusUpdateFactory.newLatLngBounds(builder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    update = MapStatusUpdateFactory.newLatLngBounds(builder.build(), offsetX, offsetY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mBaiduMap != null) {
                // Until the load callback has run, the update is queued instead of applied.
                if (isLoad) {
                    try {
                        mBaiduMap.setMapStatus(update);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    updates.add(update);
                }


            } else {
                Log.i("Finals", "mBaiduMap== NULL");
            }
        }
    }

    @Override
    public int getRadius(LatLng location) {
        // Converts the top-left screen pixel (0, 0) to a coordinate and returns its straight-line
        // distance in meters to location, truncated to an int; a corner 1234.7 m away gives 1234.
        int leftOffset = 0;
        int topOffset = 0;

        Point mPoint = new Point(leftOffset, topOffset);

        if (mBaiduMap != null && mBaiduMap.getProjection() != null) {
            LatLng mLatLng = null;
            Projection mProjection = null;
            try {
                if (mBaiduMap != null)
                    mProjection = mBaiduMap.getProjection();
                if (mProjection != null)
                    mLatLng = mProjection.fromScreenLocation(mPoint);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mLatLng != null) {
                int distance = (int) DistanceUtil
                        .getDistance(mLatLng, location);

                return distance;
            }
        }
        // Fallback when there is no map or projection, or when the conversion failed.
        return 100;
    }

    @Override
    public LatLng getPointFromLatlng(Point mCenterPoint) {
        // Stays null when there is no map or projection, or when the conversion throws.
        LatLng resultLatLng = null;


        if (mBaiduMap != null) {
            try {
                Projection project = mBaiduMap.getProjection();

                if (project != null) {
                    resultLatLng = project.fromScreenLocation(
                            mCenterPoint);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultLatLng;
    }

    @Override
    public FinalsMarker addMarker(FinalsOverlay finalsOverlay) {
        FinalsBaiduMarker finalsBaiduMarker = null;
        // Without a map no marker is created and null is returned.
        if (mBaiduMap == null) {
            return finalsBaiduMarker;
        }
        MarkerOptions option = new MarkerOptions();
        option.position(finalsOverlay.getPosition());
        option.zIndex(finalsOverlay.getzIndex());
        // The icon comes from the overlay's Baidu descriptor; the returned wrapper keeps the SDK
        // overlay so that Remove can delete it later.
        option.icon(finalsOverlay.getIcon().getBaiduDescriptor());
        Overlay overlay = null;
        if (mBaiduMap != null) {
            overlay = mBaiduMap.addOverlay(option);

            finalsBaiduMarker = new FinalsBaiduMarker(overlay);
        }

        return finalsBaiduMarker;
    }

    @Override
    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
        // One entry per input, in input order, with null where addMarker returned none; a null
        // list gives an empty result.
        List<FinalsMarker> markerList = new ArrayList<>();
        if (finalsOverlays != null)
            for (int i = 0; i < finalsOverlays.size(); i++) {
                FinalsMarker finalsMarker = addMarker(finalsOverlays.get(i));
                markerList.add(finalsMarker);
            }
        return markerList;
    }

    @Override
    public void RemoveAllView() {
        if (mMapView != null)
            mMapView.removeAllViews();
    }

    @Override
    public float getZoom() {
        // 17 is the zoom reported when no map exists.
        return mBaiduMap != null ? mBaiduMap.getMapStatus().zoom : 17f;
    }

    @Override
    public LatLng getCenterLatLng() {
        MapStatus status = null;
        if (mBaiduMap != null)
            status = mBaiduMap.getMapStatus();
        // The status target screen point is converted back to a coordinate; with no map the result
        // is null.
        Point t = null;
        if (status != null)
            t = status.targetScreen;

        return getPointFromLatlng(t);
    }

    @Override
    public void ShowInfoWindow(View view, LatLng latLng) {
        // Only one info window exists at a time, so the previous one is removed first. The new one
        // is a marker drawn from the view's bitmap at the highest z-index, so it stays above other
        // overlays.
        HideInfoWindow();
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(view);
        OverlayOptions ooMarker = new MarkerOptions().perspective(false).position(latLng).zIndex(Integer.MAX_VALUE).icon(bd);
        infoWindow = mBaiduMap.addOverlay(ooMarker);
    }

    Overlay infoWindow = null;

    @Override
    public void HideInfoWindow() {
        if (infoWindow != null) {
            infoWindow.remove();
            infoWindow = null;
        }
    }

    @Override
    public void ScrollByMap(int x, int y) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.scrollBy(x, y);
        // Same queueing rule as ZoomMap: scrolls requested before load are replayed by the load
        // callback. After load, a missing map drops the scroll.
        if (isLoad) {
            if (mBaiduMap != null)
                mBaiduMap.setMapStatus(mapStatusUpdate);
        } else {
            updates.add(mapStatusUpdate);
        }
    }

    @Override
    public void CutPicture(CutPictureUtils.SnapshotReadyCallback callback) {
        if (cutPictureUtils == null)
            cutPictureUtils = new BaiduCutPictureUtils(this);
        cutPictureUtils.setSnapshotReadyCallback(callback);
        cutPictureUtils.CutPicture();
    }

    @Override
    public RunningManTraceBean getRunningManTraceBean() {
        // A new trace bean is built on every call.
        BaiduRunningManTraceBean baiduRunningManTraceBean = new BaiduRunningManTraceBean(mContext, this);
        return baiduRunningManTraceBean;
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    @Override
    public void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, int Type, int sendType) {
        if (baiduNavUtils == null)
            baiduNavUtils = new BaiduNavUtils(mContext, this);
        baiduNavUtils.NavLocation(mLocationLatLng, mStartLatLng, mEndLatLng, Type, sendType);
    }
}
