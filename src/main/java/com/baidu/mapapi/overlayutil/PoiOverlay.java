package com.baidu.mapapi.overlayutil;

import com.alvirel.poi.FPoiResult;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a marker on the map for each place of the data that has a location. A tap on one of them
 * reaches onPoiClick with the place's index in the data.
 */
public class PoiOverlay extends OverlayManager {

	private List<FPoiResult> mPoiResult;
	/** The index in the data of each option, in the order that addToMap draws them. */
	private List<Integer> mIndexes = new ArrayList<Integer>();

	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(List<FPoiResult> poiResult) {
		mPoiResult = poiResult;
	}

	public List<FPoiResult> getPoiResult() {
		return mPoiResult;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		mIndexes.clear();
		if (mPoiResult == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (int i = 0; i < mPoiResult.size(); i++) {
			FPoiResult poi = mPoiResult.get(i);
			if (poi != null && poi.location != null) {
				options.add(new MarkerOptions().position(poi.location).zIndex(10)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_buy)));
				mIndexes.add(i);
			}
		}
		return options;
	}

	/** Called with the index in the data of the tapped place; true when the tap is consumed. */
	public boolean onPoiClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		int position = mOverlayList.indexOf(marker);
		if (position < 0 || position >= mIndexes.size()) {
			return false;
		}
		return onPoiClick(mIndexes.get(position));
	}
}
