/*
 * Implements the library's map-view contract on an AMap MapView while callers keep working in
 * Baidu coordinates. Each incoming LatLng passes through BaiduToGao, and each position read back
 * passes through GaoToBaiduConvert. Zoom levels are shifted by one between the two scales. Camera
 * fits requested before the map loads are queued and replayed in onMapLoaded. The isChangeLocal
 * flag keeps instant programmatic moves from reaching the status listener. onDestroy drops the map
 * references, so later calls fall through their null checks.
 */
package com.alvirel.finalsmaplibs.impl;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.CutPictureUtils;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.finalsmaplibs.RunningManTraceBean;

import java.util.ArrayList;
import java.util.List;

public class FAMap extends BaseMapView {

    MapView mMapView;

    UiSettings mUiSettings;
    AMap aMap;
    /**
     * Camera updates from ZoomMap made before the map reported loaded; they are replayed in order
     * and then cleared in onMapLoaded.
     */
    List<CameraUpdate> updates=new ArrayList<CameraUpdate>();
    /**
     * True while an instant move started by setLocation or setLocationWithZoom is under way; the
     * camera listener stays silent during it, and onCameraChangeFinish resets the flag.
     */
    private boolean isChangeLocal=false;
    /**
     * Center chosen by changeMapCenter; -1 means it was never set, which is what lets
     * ResetMapCenter apply its defaults.
     */
    private int centerX=-1;
    private int centerY=-1;
    /**
     * Default center stored by ResetMapCenter, kept so Init can apply it once the map exists; -1
     * means no default.
     */
    int defaultX=-1;
    int defaultY=-1;

    CoordinateConverter converter_amap;
    com.baidu.mapapi.utils.CoordinateConverter converter_baidu;

    CutPictureUtils cutPictureUtils;
    GaoNavUtils gaoNavUtils;

    /**
     * Marker used as the single info window created by ShowInfoWindow.
     */
    Marker infoWindow=null;
    public FAMap(Context context) {
        super(context);
    }

    @Override
    protected void InitData(Context context) {
        super.InitData(context);
        InitConvertUtil();
    }

    @Override
    public void Init(LatLng latLng, float zoom) {

        // Caller zoom is one level above AMap zoom, and the result is floored at 3. So 17 becomes
        // 16, while 3 becomes 2 and is raised back to 3. getZoom adds the one back.
        float mapZoom=zoom-1;
        if(mapZoom<=3){
            mapZoom=3;
        }
        com.amap.api.maps.model.LatLng centerPoint=BaiduToGao(latLng);


        AMapOptions options =new AMapOptions();

        options.camera(new CameraPosition(centerPoint, mapZoom, 0, 0));

        // The view is created with the starting camera already set, so it opens on the converted
        // center without a later move.
        mMapView =new MapView(mContext,options);

        AddToMap(mMapView);
        if(mMapView!=null){
            aMap=mMapView.getMap();
        }

        if(aMap!=null){

            mUiSettings=aMap.getUiSettings();

            // A style path held statically on FinalsMapView is applied to every new map, and
            // custom styling is switched on.
            if(!TextUtils.isEmpty(FinalsMapView.path)){
                setCustomMapStylePath(FinalsMapView.path);
                aMap.setMapCustomEnable(true);
            }
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            // Reapplies a default center that ResetMapCenter stored before the map existed.
            if(defaultX!=-1 && defaultY!=-1){
                ResetMapCenter(defaultX,defaultY);
            }
            AMap.OnMapLoadedListener onMapLoadedListener=new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    // From here on ZoomMap moves the camera directly instead of queuing. Queued
                    // updates are applied in order, and null entries left by a failed bounds build
                    // are skipped.
                    isLoad=true;
                    if(mMapLoadedCallback!=null){
                        mMapLoadedCallback.onMapLoaded();
                    }
                    if(updates!=null){
                        for (int i = 0; i <updates.size() ; i++) {
                            CameraUpdate update=updates.get(i);
                            if(update!=null && aMap!=null){
                                aMap.moveCamera(update);
                            }
                        }
                        updates.clear();
                    }
                }
            };
            aMap.setOnMapLoadedListener(onMapLoadedListener);

            AMap.OnCameraChangeListener onCameraChangeListener=new AMap.OnCameraChangeListener() {
                // Listener-local state, true until the first reported change of a move, so the
                // start callback fires once per move.
                boolean isFirstChange=true;
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                    // Changes from an instant programmatic move are not reported; animated moves
                    // and gestures are.
                    if(!isChangeLocal){
                        if(isFirstChange){
                            isFirstChange=false;
                            if(statusChangeListener!=null){
                                statusChangeListener.onMapStatusChangeStart();
                            }
                            Log.e("Finals","地图开始变化");
                        }else{
                            if(statusChangeListener!=null){
                                statusChangeListener.onMapStatusChange();
                            }
                            Log.i("Finals","地图变化中");
                        }
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // The finish of an instant programmatic move only clears the flag. Any other
                    // finish rearms isFirstChange, so the next move reports its start again.
                    if(isChangeLocal){
                        isChangeLocal=false;
                        Log.e("Finals","坐标修改完毕");
                    }else{
                        isFirstChange=true;
                        if(statusChangeListener!=null){
                            statusChangeListener.onMapStatusChangeFinish();
                        }
                        Log.e("Finals","地图变化结束");
                    }

                }
            };

            aMap.setOnCameraChangeListener(onCameraChangeListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(mMapView!=null){
            mMapView.onCreate(savedInstanceState);
            if(mUiSettings!=null){
                // Zoom buttons are hidden after MapView.onCreate, and only if Init already
                // produced the settings object.
                mUiSettings.setZoomControlsEnabled(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(mMapView!=null){
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        if(mMapView!=null){
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mMapView!=null){
            mMapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The navigation helper is released first, then the map is cleared and the view destroyed.
        // Nulling mMapView and aMap afterwards turns later calls into no-ops through their null
        // checks.
        if(gaoNavUtils!=null){
            gaoNavUtils.onDestroy();
            gaoNavUtils=null;
        }
        Clear();
        if(mMapView!=null){
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        mMapView=null;
        aMap=null;
    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    @Override
    public void Clear() {
        if(aMap!=null){
            aMap.clear();
        }
    }

    @Override
    public void setCustomStyle(boolean isEnable) {
        if(aMap!=null){
            aMap.setMapCustomEnable(isEnable);
        }
    }

    @Override
    public void setCustomMapStylePath(String path) {
        if(aMap!=null){
            try {
                aMap.setCustomMapStylePath(path);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if(mUiSettings!=null){
            mUiSettings.setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if(mUiSettings!=null){
            mUiSettings.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void ZoomTo(float level) {
        // Same shift and floor as Init: level 10 moves AMap to 9, and level 2 to 3.
        float mapZoom=level-1;
        if(mapZoom<=3){
            mapZoom=3;
        }
        if(aMap!=null){
            CameraUpdate cameraUpdate= CameraUpdateFactory.zoomTo(mapZoom);
            aMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void setLocation(LatLng latLng, boolean needAnim) {
        if(latLng!=null && aMap!=null){
            CameraUpdate updatesLocal = CameraUpdateFactory.newLatLng(BaiduToGao(latLng));
            if(aMap!=null){
                // Animated moves leave the flag false, so the listener reports them. Instant moves
                // set it true, so they pass silently until the finish callback clears it.
                if(needAnim){
                    isChangeLocal=false;
                    aMap.animateCamera(updatesLocal);
                }else{
                    isChangeLocal=true;
                    aMap.moveCamera(updatesLocal);
                }
            }
        }
    }

    @Override
    public void setLocationWithZoom(LatLng latLng, boolean needAnim, float zoom) {
        // Same zoom shift and floor as Init, and the same silencing rule as setLocation.
        float mapZoom=zoom-1;
        if(mapZoom<=3){
            mapZoom=3;
        }
        if(latLng!=null && aMap!=null){
            CameraUpdate updatesZoom = CameraUpdateFactory.newLatLngZoom(BaiduToGao(latLng), mapZoom);
            if(aMap!=null){
                if(needAnim){
                    isChangeLocal=false;
                    aMap.animateCamera(updatesZoom);
                }else{
                    isChangeLocal=true;
                    aMap.moveCamera(updatesZoom);
                }
            }
        }
    }

    @Override
    public void changeMapCenter(int x, int y) {
        // Once a center is recorded here, any later ResetMapCenter stores its values but no longer
        // moves the center.
        centerX=x;
        centerY=y;
        if(aMap!=null){
            aMap.setPointToCenter(x,y);
        }
    }

    @Override
    public void ResetMapCenter(int x, int y) {
        // Defaults are always stored, but applied now only if changeMapCenter was never called. If
        // the map does not exist yet, Init calls this again with the stored values.
        defaultX=x;
        defaultY=y;
        if(centerX==-1 && centerY==-1){
            if(aMap!=null){
                aMap.setPointToCenter(x,y);
            }else{
                Log.e("Finals","还没有初始化");
            }
        }else{
            Log.e("Finals","用户已经设置了参数，初始参数无效");
        }
    }

    @Override
    public void ZoomMap(LatLng[] latLngs) {
        // Zero offsets select the padding-only bounds fit below.
        ZoomMap(latLngs,0,0);
    }

    @Override
    public void ZoomMap(LatLng[] latLngs, int offsetX, int offsetY) {
        if(latLngs!=null){
            // Null points are logged and skipped; the rest are converted to AMap coordinates
            // before being included in the bounds.
            LatLngBounds.Builder builder =new LatLngBounds.Builder();
            for (int i = 0; i <latLngs.length ; i++) {
                LatLng latLng=latLngs[i];
                if(latLng!=null){
                    builder.include(BaiduToGao(latLng));
                }else{
                    Log.i("Finals","latLng== NULL");
                }
            }
            CameraUpdate update=null;
            // Both branches pad the fit by 10 pixels; the four-argument form takes offsetX and
            // offsetY as the width and height of the area to fit. If building the bounds throws,
            // the exception is caught and update stays null.
            if(offsetX==0 && offsetY==0){
                try {
                    update = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                try {
                    update = CameraUpdateFactory.newLatLngBounds(builder.build(), offsetX, offsetY,10);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if(aMap!=null){
                // Before the map has loaded, the update is queued for onMapLoaded instead of
                // applied. When aMap is null, nothing is queued.
                if(isLoad){
                    try {
                        aMap.moveCamera(update);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    updates.add(update);
                }
            }else{
                Log.i("Finals","aMap== NULL");
            }
        }
    }

    @Override
    public int getRadius(LatLng location) {
        // 100 is returned when there is no map or projection, or when the conversion fails.
        int mRadius=100;
        // Screen origin, the top-left corner of the view. The result is the distance in meters
        // from that corner's position to the location, truncated to int, so 1234.9 m gives 1234.
        Point mPoint=new Point(0,0);
        if(aMap!=null && aMap.getProjection()!=null){
            com.amap.api.maps.model.LatLng mLatLng=null;
            Projection mProjection=null;
            try {
                if(aMap!=null){
                    mProjection=aMap.getProjection();
                }
                if(mProjection!=null){
                    mLatLng=mProjection.fromScreenLocation(mPoint);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            if(mLatLng!=null){
                mRadius=(int)AMapUtils.calculateLineDistance(mLatLng,BaiduToGao(location));
            }
        }
        return mRadius;
    }

    @Override
    public LatLng getPointFromLatlng(Point mCenterPoint) {
        // Projects the screen point to an AMap position and converts it back to Baidu coordinates;
        // a missing map or a failed projection yields null through GaoToBaiduConvert.
        com.amap.api.maps.model.LatLng resultLatLng=null;
        if(aMap!=null){
            Projection  project=null;
            try{
                project = aMap.getProjection();
                if(project != null){
                    resultLatLng = project.fromScreenLocation(mCenterPoint);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return GaoToBaiduConvert(resultLatLng);
    }

    @Override
    public FinalsMarker addMarker(FinalsOverlay finalsOverlay) {
        // The options are built before the map check, so the overlay's position and icon are read
        // even when null is returned.
        MarkerOptions option=new MarkerOptions();
        option.position(BaiduToGao(finalsOverlay.getPosition()));
        option.zIndex(finalsOverlay.getzIndex());
        option.icon(finalsOverlay.getIcon().getGaoDescriptor(mContext));
        if(aMap==null){
            return null;
        }
        Marker marker=aMap.addMarker(option);
        return new FinalsAmapMarker(marker);
    }

    @Override
    public List<FinalsMarker> addMarkers(List<FinalsOverlay> finalsOverlays) {
        List<FinalsMarker> result=new ArrayList<FinalsMarker>();
        if(finalsOverlays!=null){
            for (int i = 0; i <finalsOverlays.size() ; i++) {
                // A null marker from addMarker is still added, keeping the result the same length
                // and order as the input.
                FinalsMarker finalsMarker=addMarker(finalsOverlays.get(i));
                result.add(finalsMarker);
            }
        }
        return result;
    }

    @Override
    public void RemoveAllView() {
        if(mMapView!=null){
            mMapView.removeAllViews();
        }
    }

    @Override
    public float getZoom() {
        // Reverses the shift applied on the way in, so AMap zoom 16 is reported as 17; 17 is also
        // returned when there is no map.
        return aMap!=null?aMap.getCameraPosition().zoom+1:17;
    }

    @Override
    public LatLng getCenterLatLng() {
        CameraPosition cameraPosition=null;
        if(aMap!=null){
            // The camera target is converted back to Baidu coordinates; the result is null when
            // there is no map.
            cameraPosition=aMap.getCameraPosition();
        }
        com.amap.api.maps.model.LatLng latLng=null;
        if(cameraPosition!=null){
            latLng=cameraPosition.target;
        }
        return GaoToBaiduConvert(latLng);
    }

    @Override
    public void ShowInfoWindow(View view, LatLng latLng) {
        // Any previous window is removed first, so at most one exists. It is a marker drawn from
        // the view at the highest z-index, placing it above markers with lower z-index.
        HideInfoWindow();
        BitmapDescriptor descriptor= BitmapDescriptorFactory.fromView(view);
        MarkerOptions option=new MarkerOptions().position(BaiduToGao(latLng)).zIndex(Integer.MAX_VALUE).icon(descriptor);
        infoWindow=aMap.addMarker(option);
    }

    @Override
    public void HideInfoWindow() {
        if(infoWindow!=null){
            infoWindow.remove();
            infoWindow=null;
        }
    }

    @Override
    public void ScrollByMap(int x, int y) {
        if(aMap!=null){
            // Pans by the given pixel offsets without animation and leaves isChangeLocal as it is.
            CameraUpdate cameraUpdate=CameraUpdateFactory.scrollBy(x,y);
            aMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void CutPicture(CutPictureUtils.SnapshotReadyCallback callback) {
        // The snapshot helper is created once and reused; each call replaces its callback before
        // taking the picture.
        if(cutPictureUtils==null){
            cutPictureUtils=new GaoCutPictureUtils(this);
        }
        cutPictureUtils.setSnapshotReadyCallback(callback);
        cutPictureUtils.CutPicture();
    }

    @Override
    public RunningManTraceBean getRunningManTraceBean() {
        // A new trace bean bound to this map is built on every call; nothing is cached here.
        AmapRunningManTraceBean amapRunningManTraceBean=new AmapRunningManTraceBean(mContext,this);
        return amapRunningManTraceBean;
    }

    public AMap getAMap(){
        return this.aMap;
    }

    @Override
    public void NavLocation(LatLng mLocationLatLng, LatLng mStartLatLng, LatLng mEndLatLng, int Type,int sendType) {
        // The navigation helper is created on first use and kept until onDestroy releases it.
        if(gaoNavUtils==null){
            gaoNavUtils=new GaoNavUtils(mContext,this);
        }
        gaoNavUtils.NavLocation(mLocationLatLng,mStartLatLng,mEndLatLng,Type,sendType);
    }

    private void InitConvertUtil(){
        // The Baidu converter reads AMap coordinates and the AMap converter reads Baidu
        // coordinates. Each is reused for every conversion through coord followed by convert.
        converter_baidu= new com.baidu.mapapi.utils.CoordinateConverter();
        converter_baidu.from(com.baidu.mapapi.utils.CoordinateConverter.CoordType.COMMON);

        converter_amap= new CoordinateConverter(mContext);
        converter_amap.from(CoordinateConverter.CoordType.BAIDU);
    }
    private com.amap.api.maps.model.LatLng BaiduToGao(LatLng latLng){
        // latLng is dereferenced directly, so callers must pass a non-null point; the shared
        // converter is loaded with it and then run.
        com.amap.api.maps.model.LatLng lng=new com.amap.api.maps.model.LatLng(latLng.latitude,latLng.longitude);
        converter_amap.coord(lng);
        com.amap.api.maps.model.LatLng gao= converter_amap.convert();
        return gao;
    }
    private LatLng GaoToBaiduConvert(com.amap.api.maps.model.LatLng latLng){
        // A null position passes through as null, so callers that read the map can return null
        // when the map is missing.
        if(latLng==null){
            return null;
        }
        LatLng lng=new LatLng(latLng.latitude,latLng.longitude);
        converter_baidu.coord(lng);
        LatLng gao= converter_baidu.convert();
        return gao;
    }
    private void DestroyConvertUtil(){
        // After this, conversions need InitConvertUtil to run again.
        converter_baidu=null;
        converter_amap=null;
    }
}
