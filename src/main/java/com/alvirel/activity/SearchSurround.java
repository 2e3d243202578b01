/*
 * Turns a coordinate into one list of places by chaining a reverse geocode and, if asked, a nearby
 * shopping search. reverseGeoCode stores the point and the flag; the geocoder's answer replaces
 * fResults, then either the search runs or the list goes straight to the listener. Search results
 * are marked, appended after the geocode results and delivered through the listener's
 * onGetReverseGeoCodeResult. Forward geocode results pass through unchanged, and destroy releases
 * both services.
 */
package com.alvirel.activity;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 逆地理编码，并按需搜索周边购物地点
 */
public class SearchSurround implements OnGetFPoiSearchResultListener,
                                        OnGetFGeoCoderResultListener {

    FPoiSearch mPoiSearch = null;
    FGeoCoder mFGeoCoder = null;

    /**
     * Shared between the two callbacks: cleared and refilled on each reverse geocode result, then
     * extended by the nearby search.
     */
    List<FPoiResult> fResults;
    /**
     * Stored by reverseGeoCode so the later geocode callback knows where to search.
     */
    LatLng current;
    boolean isNeedShop;
    OnGetFGeoCoderResultListener listener;

    public SearchSurround(Context mContext){
        mPoiSearch = FPoiSearch.newInstance(mContext);
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mFGeoCoder = FGeoCoder.newInstance(mContext);
        mFGeoCoder.setOnGetGeoCodeResultListener(this);
        fResults = new ArrayList<>();
    }

    @Override
    public void onGetPoiDetailResult(FPoiDetailResult result, int code) {
    }

    @Override
    public void onGetPoiResult(List<FPoiResult> results, int code) {
        // Each nearby result is marked before being appended, so the listener can tell them from
        // the geocoded entries.
        for(int i = 0; i < results.size(); i++){
            results.get(i).hasCaterDetails = true;
        }

        fResults.addAll(results);

        if(listener != null) {
            // The search code, not the geocode error, is passed on with the merged list.
            listener.onGetReverseGeoCodeResult(fResults, code);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(List<FPoiResult> result, int error) {

        fResults.clear();
        fResults.addAll(result);

        // With a stored point and the shop flag set, delivery waits for the nearby search: keyword
        // 购物, radius 1500, 15 results per page.
        if(mPoiSearch != null && current != null && isNeedShop)
            mPoiSearch.searchNearby(new PoiNearbySearchOption().location(current)
                    .keyword("购物")
                    .radius(1500)
                    .pageCapacity(15));

        else if(listener != null)
            listener.onGetReverseGeoCodeResult(fResults, error);
    }

    public void setOnGetGeoCodeResultListener(OnGetFGeoCoderResultListener listener){
        this.listener = listener;
    }

    /**
     * After this, reverseGeoCode only logs an error and geocode does nothing.
     */
    public void destroy(){
        if(mPoiSearch != null) {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }

        if(mFGeoCoder != null) {
            mFGeoCoder.destroy();
            mFGeoCoder = null;
        }
    }

    public void reverseGeoCode(LatLng mLatLng, boolean isNeedShop){

        this.current = mLatLng;
        this.isNeedShop = isNeedShop;

        if(mFGeoCoder != null && mLatLng != null){
            mFGeoCoder.reverseGeoCode(mLatLng);
        }else {
            Log.e("Finals", "mFGeoCoder 为空 或者   mLatLng为空");
        }
    }

    /**
     *
     * @param address 地址
     * @param City 城市
     */
    public void geocode(String address, String City){
        if(mFGeoCoder != null){
            mFGeoCoder.geocode(address, City);
        }
    }

    @Override
    public void onGetGeoCodeResult(FPoiDetailResult result, int error) {
        if(listener != null){
            listener.onGetGeoCodeResult(result, error);
        }
    }
}
