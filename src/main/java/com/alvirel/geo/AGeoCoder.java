/*
 * Wraps the AMap GeocodeSearch service behind FGeoCoder. geocode and reverseGeoCode start
 * asynchronous queries on one shared GeocodeSearch. The service then calls onGeocodeSearched or
 * onRegeocodeSearched on this object, which turn AMap results into FPoiDetailResult or FPoiResult
 * values and pass them to the inherited listener. Reverse queries first pass the point through
 * AMapPoisearch.bd_decrypt, and every returned point goes through bd_encrypt. destroy drops the
 * GeocodeSearch, so no query may be started after it.
 */
package com.alvirel.geo;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.poi.AMapPoisearch;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;

import java.util.ArrayList;
import java.util.List;

public class AGeoCoder extends FGeoCoder implements GeocodeSearch.OnGeocodeSearchListener{

	GeocodeSearch search;
	public AGeoCoder(Context context) {
		super(context);
		search=new GeocodeSearch(context);
		search.setOnGeocodeSearchListener(this);
	}

	@Override
	public void geocode(String addressString, String cityString) {
		GeocodeQuery mGeocodeQuery = new GeocodeQuery(addressString, cityString);
		search.getFromLocationNameAsyn(mGeocodeQuery);
	}

	@Override
	public void reverseGeoCode(LatLng mLatLng) {
		// Baidu coordinates are converted to AMap coordinates before the query
		LatLng amapLatLng= AMapPoisearch.bd_decrypt(mLatLng.latitude, mLatLng.longitude);
		LatLonPoint latLonPoint = new LatLonPoint(amapLatLng.latitude, amapLatLng.longitude);
		// 200 is passed as the search radius and "autonavi" as the coordinate type of latLonPoint.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,"autonavi");
		search.getFromLocationAsyn(query);
	}

	@Override
	public void destroy() {
		if(search!=null){
			search=null;
		}
	}

	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int code) {
		if(listener!=null){
			FPoiDetailResult fPoiDetailResult = null;
			// Only the first address is used. A nonzero code is passed through with a null detail.
			// Code 0 with an empty or null address list becomes -1. Code 0 with a null result
			// still reports 0, with a null detail.
			if(code==0&&result!=null){
				List<GeocodeAddress> mGeocodeAddresses=result.getGeocodeAddressList();
				if(mGeocodeAddresses!=null&&mGeocodeAddresses.size()>0){
				GeocodeAddress mGeocodeAddress=mGeocodeAddresses.get(0);
				LatLng mLatLng= AMapPoisearch.bd_encrypt(mGeocodeAddress.getLatLonPoint().getLatitude(),
						mGeocodeAddress.getLatLonPoint().getLongitude());
				fPoiDetailResult=new FPoiDetailResult(mGeocodeAddress.getFormatAddress(),
						mLatLng);
				
				}else{
				code=-1;
				}
			}
			listener.onGetGeoCodeResult(fPoiDetailResult,code);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int code) {
		List<FPoiResult> fResults=new ArrayList<FPoiResult>();
		if(listener!=null){
			if(code==0){
				// When code is 0 the result must be non-null. Entries whose type description
				// contains either of the first two labels are skipped. The address is city plus
				// district name, plus the snippet unless the type holds the third label: city A,
				// district B and snippet C give ABC.
				List<PoiItem> list = result.getRegeocodeAddress().getPois();
				String city = result.getRegeocodeAddress().getCity();
				for(PoiItem item : list){
					if(item.getTypeDes().contains("道路名") || item.getTypeDes().contains("区县级地名")){
						continue;
					}
					FPoiResult fPoiResult=new FPoiResult();
					fPoiResult.name=item.getTitle();
					fPoiResult.address=city+item.getAdName();
					if(!item.getTypeDes().contains("公交车站")){
					fPoiResult.address+=item.getSnippet();
					}
					fPoiResult.city=city;
					fPoiResult.country=item.getAdName();
					LatLng mLatLng= AMapPoisearch.bd_encrypt(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
					fPoiResult.location=mLatLng;
					fResults.add(fPoiResult);
				}
			}
			listener.onGetReverseGeoCodeResult(fResults,code);
		}
	}

}
