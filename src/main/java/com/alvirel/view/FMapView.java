/*
 * Wraps an inflated Baidu map view and a mask view in a full-size layout, and exposes null-guarded
 * helpers for lifecycle, camera moves, markers, gestures, and screen-to-map conversion. The
 * constructor creates the map and its controller, and every other method works on those two
 * fields. Once onDestroy has cleared the fields, each guarded method does nothing. The mask is
 * shown on pause and hidden on resume. A static helper copies a bundled asset into the download
 * directory.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FMapView extends LinearLayout {
    MapView mMapView;
    BaiduMap mBaiduMap;
    View mMaskView;
    UiSettings mUiSettings;

    public FMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview, nothing is inflated and every field stays null, so the
        // null-guarded methods do nothing.
        if (isInEditMode())
            return;

        LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(
                R.layout.mapview_layout, null);
        mMapView = (MapView) view.findViewById(R.id.mapView);
        mMaskView = view.findViewById(R.id.maskView);

        addView(view, layout);
        if (mMapView != null) {
            // Index 2 is removed before index 1 so that the first removal does not shift the child
            // at index 1.
            mMapView.removeViewAt(2);
            mMapView.removeViewAt(1);
            mMapView.showScaleControl(false);
            setCustomStyle(true);

            mBaiduMap = mMapView.getMap();
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            mBaiduMap.setMyLocationEnabled(true);
            // The map starts at zoom level 17, and setLocation later keeps whatever zoom is
            // current.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
            mUiSettings = mBaiduMap.getUiSettings();
        }
    }

    /**
     * 监听地图加载完成事件
     *
     * @param callback
     */
    public void setOnMapLoadedCallback(BaiduMap.OnMapLoadedCallback callback) {
        if (callback != null) {
            if (mBaiduMap != null) {
                mBaiduMap.setOnMapLoadedCallback(callback);
            }
        }
    }

    /**
     * 监听地图状态变化事件
     *
     * @param mStatusChangeListener
     */
    public void setOnMapStatusChangeListener(
            BaiduMap.OnMapStatusChangeListener mStatusChangeListener) {
        if (mStatusChangeListener != null) {
            if (mBaiduMap != null) {
                mBaiduMap.setOnMapStatusChangeListener(mStatusChangeListener);
            }
        }
    }

    /**
     * The mask view covers the map while paused, and onResume hides it again.
     */
    public void onPause() {
        if (mMaskView != null) {
            mMaskView.setVisibility(View.VISIBLE);
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    public void onResume() {
        if (mMaskView != null) {
            mMaskView.setVisibility(View.GONE);
        }
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // With these references cleared, later calls to most methods fall through their null
        // checks. mMaskView is kept.
        mMapView = null;
        mBaiduMap = null;
    }


    public void setLocation(LatLng latLng, boolean needAnim) {
        if (latLng != null) {
            if (mBaiduMap != null) {
                // newLatLng moves only the centre and keeps the current zoom. setLocationWithZoom
                // sets the centre and zoom together.
                MapStatusUpdate updates = MapStatusUpdateFactory.newLatLng(latLng);
                if (updates != null) {
                    if (needAnim) {
                        mBaiduMap.animateMapStatus(updates);
                    } else {
                        mBaiduMap.setMapStatus(updates);
                    }
                }
            }
        }

    }
    public void setLocationWithZoom(LatLng latLng, boolean needAnim,float zoomf) {
        if (latLng != null) {
            if (mBaiduMap != null) {
                MapStatusUpdate updates = MapStatusUpdateFactory.newLatLngZoom(latLng, zoomf);
                if (updates != null) {
                    if (needAnim) {
                        mBaiduMap.animateMapStatus(updates);
                    } else {
                        mBaiduMap.setMapStatus(updates);
                    }
                }
            }
        }

    }

    /**
     * Converts the top-left screen point (0,0) to a LatLng and returns its distance to location,
     * in meters, truncated to an int. For example, 1234.7 m gives 1234. The result stays 100 if
     * there is no map, no projection, or the conversion fails.
     */
    public int getRadius(LatLng location) {
        int radius = 100;
        int width = 0, height = 0;
        Point mPoint = new Point(width, height);
        if (mBaiduMap != null) {
            if (mBaiduMap.getProjection() != null) {
                LatLng mLatLng = null;
                Projection mProjection = null;
                try {
                    if (mBaiduMap != null) {
                        mProjection = mBaiduMap.getProjection();
                    }
                    if (mProjection != null) {
                        mLatLng = mProjection.fromScreenLocation(mPoint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (mLatLng != null) {
                    radius = (int) DistanceUtil.getDistance(mLatLng, location);
                }
            }

        }
        return radius;
    }

    public MapStatus getMapStatus() {

        MapStatus currentMapStatus = null;
        // Returns null in edit mode or after onDestroy.
        if (mBaiduMap != null) {

            currentMapStatus = mBaiduMap.getMapStatus();

        }

        return currentMapStatus;
    }

    /**
     * 向地图中添加气泡
     *
     * @param latLng
     */
    public void addBitmapDescriptor(LatLng latLng, int icon) {
        if (latLng != null) {
            // icon is a drawable resource id. The descriptor is built even when the map is gone,
            // but it is only added when mBaiduMap exists.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(icon);
            OverlayOptions option = new MarkerOptions().position(latLng).icon(
                    bitmap);

            if (mBaiduMap != null) {
                mBaiduMap.addOverlay(option);
            }

        }

    }

    public void clear() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    public void RemoveAllView() {
        if (mMapView != null) {
            mMapView.removeAllViews();
        }
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    public void HideMap() {
        if (mMapView != null) {
            removeView(mMapView);
        }

    }

    /**
     * Adds the map view back only if it has no parent, so repeated calls never attach it twice.
     * onResume then hides the mask and resumes rendering.
     */
    public void ShowMap() {
        if ((mMapView != null)) {
            if (mMapView.getParent() == null) {
                LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                addView(mMapView, layout);
            }

        }
        onResume();
    }

    public void ZoomTo(int leval) {
        if (mBaiduMap != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(leval));
        }
    }

    /**
     * Despite the name, this converts a screen point into a LatLng. It returns null when there is
     * no map or projection, or when the conversion throws.
     */
    public LatLng getPointFromLatlng(Point mCenterPoint) {
        LatLng resultLatLng = null;
        if (mBaiduMap != null) {
            try {
                Projection project = mBaiduMap.getProjection();
                if (project != null) {
                    resultLatLng = project.fromScreenLocation(mCenterPoint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return resultLatLng;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        // mUiSettings is only set when the map view was found in the constructor.
        mUiSettings.setScrollGesturesEnabled(enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mUiSettings.setZoomGesturesEnabled(enabled);
    }

    public void addOverlays(List<OverlayOptions> options) {
        if (mBaiduMap != null) {
            mBaiduMap.addOverlays(options);
        }
    }

    /**
     * Copies an asset into the download directory under desName. An existing file is kept unless
     * cover is true.
     */
    public static File CopyCustomeStyle(Context context, String assetsFileName,
                                        String desName, boolean cover) {
        InputStream is = null;
        OutputStream os = null;
        File desFile = null;
        try {
            File file = FileUtils.getDownloadFile(context);

            desFile = new File(file, desName);
            // desFile was just constructed, so the outcome depends on cover and on whether the
            // file already exists.
            if (cover || desFile == null || (!desFile.exists())) {
                is = context.getAssets().open(assetsFileName);

                // The copy goes to a ".tmp" file first and is renamed at the end, so desFile only
                // appears once the copy is complete.
                File desFileTmp = new File(file, desName + ".tmp");

                os = new FileOutputStream(desFileTmp);
                int len;
                // The copy runs in 20480-byte chunks. write receives only len bytes, because the
                // last read may fill the buffer partially.
                byte[] buffer = new byte[20480];
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                is = null;

                os.close();
                os = null;

                desFileTmp.renameTo(desFile);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // Even after a failed copy, the path is returned whether or not the file exists. It is
        // null only if the failure happened before desFile was assigned.
        return desFile;
    }

    /**
     * 自定义地图样式
     *
     * @param isEnable
     */
    public void setCustomStyle(boolean isEnable) {
        // The constructor turns this on before the map controller is fetched.
        if (mMapView != null) {
            mMapView.setMapCustomEnable(isEnable);
        }
    }

    public void cancelRenderMap() {
        if (mMapView != null) {
            mMapView.cancelRenderMap();
        }
    }

}
