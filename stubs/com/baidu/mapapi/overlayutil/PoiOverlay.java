// Stand-in for the Baidu map SDK's overlay helpers (com.baidu.mapapi.overlayutil), outside code that the
// tree doesn't hold: PoiOverlay marks the places of a search on the stand-in BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.alvirel.poi.FPoiResult;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a marker on the map for each place of the data that has a location.
 */
public class PoiOverlay extends OverlayManager {

	private List<FPoiResult> mPoiResult;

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
		if (mPoiResult == null) {
			return null;
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		for (int i = 0; i < mPoiResult.size(); i++) {
			FPoiResult poi = mPoiResult.get(i);
			if (poi != null && poi.location != null) {
				options.add(new MarkerOptions().position(poi.location).zIndex(10)
						.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_buy)));
			}
		}
		return options;
	}

	/** Called with the index in the data of a tapped place; true when the tap is consumed. */
	public boolean onPoiClick(int index) {
		// Nothing in this stub calls onPoiClick: the markers carry no index and onMarkerClick
		// keeps the base's false, whereas the SDK's PoiOverlay passes a tapped marker's index
		// here.
		return false;
	}
}
