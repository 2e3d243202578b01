/*
 * Drives the address panel shown over the activity's map, where the user sees the chosen address,
 * edits a note and submits it. It switches between showing the address (step 0) and searching for
 * another (step 1) by asking the activity to show or hide its search. When a map drag ends, the
 * pin icon bounces and the target screen point goes to the activity for reverse geocoding. The
 * result comes back in onGetReverseGeoCodeResult: the first entry can become the shown address,
 * and the rest are listed by distance from it. In that list, taps pick an address or delete
 * history. Map, activity and application come from the host in onCreate, so the host must be
 * ExtraAddrActivity.
 */
package com.milanix.paotui.customer.fragment;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.listview.HistoryList;
import com.alvirel.listview.base.SearchBaseListView;
import com.alvirel.poi.DistanceCompartor;
import com.alvirel.poi.FPoiResult;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ExtraAddrActivity;
import com.milanix.paotui.customer.asyn.DeleteHistoryAsyn;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FBDLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentExtra extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener {
	/**
	 * Set by a cast in onCreate, so attaching this fragment to any other activity throws
	 * ClassCastException.
	 */
	ExtraAddrActivity mActivity;
	BaiduMap mBaiduMap;
	MapView mMapView;
	BaseApplication mApp;

	View icon_location;
	View request_position;
	View rootView;
	View changeAddrTopView;
	View changeAddrView;
	View locationTipsView;
	View submitView;
	HistoryList mHistoryListview;

	EditText userSubEditText;
	TextView locationTipsTextView;
	TextView titleTextView;
	TextView subTitleTextView;

	/**
	 * Stays false until the first non-empty reverse-geocode result arrives. That first result
	 * lists nearby places but leaves the shown address alone; later results replace it.
	 */
	public boolean isNeedUpdateTitle = false;
	int step = 0;// 0:显示地址信息；1：搜索修改地址

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ExtraAddrActivity) getActivity();
		mBaiduMap = mActivity.mBaiduMap;
		mMapView = mActivity.mMapView;
		mApp = (BaseApplication) mActivity.getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so lookups and click wiring run once.
		// Everything after this block runs on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_extra, container,
					false);
			changeAddrTopView = rootView.findViewById(R.id.change_view);
			changeAddrView = rootView.findViewById(R.id.change_addr);
			changeAddrView.setOnClickListener(this);

			titleTextView = (TextView) rootView.findViewById(R.id.extra_pos);
			subTitleTextView = (TextView) rootView
					.findViewById(R.id.extra_detail);
			userSubEditText = (EditText) rootView.findViewById(R.id.extra_addr);

			submitView = rootView.findViewById(R.id.extra_submit);
			submitView.setOnClickListener(this);

			request_position = rootView.findViewById(R.id.request_position);
			request_position.setOnClickListener(this);
			locationTipsView = rootView.findViewById(R.id.ll_location);
			locationTipsTextView = (TextView) rootView
					.findViewById(R.id.scanning);
			icon_location = rootView.findViewById(R.id.icon_location);
			mHistoryListview = (HistoryList) rootView
					.findViewById(R.id.history_list);

		}
		InitLocation();
		// A reused root may still sit in its old container, and a view with a parent cannot be
		// added to a new one, so it is detached first.
		ViewParent parent = rootView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(rootView);
		}
		mActivity.mBaiduMap.setOnMapStatusChangeListener(this);
		mHistoryListview.setOnItemClickListener(this);
		UpdateAddress();
		if (userSubEditText != null) {

			// After the note is filled from the stored address, the cursor is placed at the end of
			// the text.
			Editable etext = userSubEditText.getText();
			if (etext != null) {

				Selection.setSelection(etext, etext.length());
			}
		}
		// Type 2 hides the location tip panel. Re-applying the saved step restores the search or
		// display mode when the view is rebuilt.
		UpdateLocation(2);
		setStep(step);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.request_position:
			// The location helper is created on first use, so this button works even if it was
			// released before.
			InitLocation();
			if (mFbdLocation != null) {

				mFbdLocation.StartLocation();
			}
			break;

		case R.id.change_addr:
			setStep(1);
			break;

		case R.id.extra_submit:
			String string = userSubEditText.getText().toString();
			// The current note text is passed to the activity as typed, with no trimming or empty
			// check.
			mActivity.SubmitInfo(string);
			break;
		}
	}

	public void setStep(int step) {
		// Only 0 and 1 change the views; any other value is stored but leaves the layout and
		// soft-input mode as they were.
		this.step = step;
		if (step == 0) {
			mActivity.setSoftInputMode(0);
			changeAddrTopView.setVisibility(View.VISIBLE);
			mActivity.setShowSearch(false);
		} else if (step == 1) {
			mActivity.setSoftInputMode(1);
			changeAddrTopView.setVisibility(View.GONE);
			mActivity.setShowSearch(true);
		}
	}

	public int getStep() {
		return step;
	}

	public void UpdateAddress() {
		// If the activity holds no address, nothing changes and the earlier texts stay on screen.
		SearchResultItem addrItem = mActivity.getSearchResultItem();
		if (addrItem != null) {
			titleTextView.setText(addrItem.getAddressTitle());
			subTitleTextView.setVisibility(View.VISIBLE);
			subTitleTextView.setText(addrItem.getAdressNote());
			userSubEditText.setText(addrItem.getUserNote());
		}
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {

	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		// A drag start shows the loading tip (type 0) until a reverse-geocode result replaces it.
		UpdateLocation(0);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0, int reason) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// The bounce plays first, then the lookup. If targetScreen is null no lookup is made, and
		// the loading tip stays.
		startAnmition();

		Point targetPoint = arg0.targetScreen;
		if (targetPoint != null) {

			mActivity.ReverseGeoCode(targetPoint);
		}
	}

	// 显示定位提示内容
	private void UpdateLocation(int type) {
		// Type 0 gives the loading text and type 1 the failure text. Type 2 empties the text and
		// hides the panel; any other type shows the panel with empty text.
		String content = "";
		switch (type) {
		case 0:
			content = "数据加载中";
			break;
		case 1:
			content = "位置获取失败";
			break;
		default:
			break;
		}
		locationTipsTextView.setText(content);
		if (type == 2) {
			locationTipsView.setVisibility(View.GONE);
		} else {
			locationTipsView.setVisibility(View.VISIBLE);
		}
	}

	private void startAnmition() {
		// The icon moves 30 px up over 100 ms. Repeat mode 2 is Animation.REVERSE and it repeats
		// once, so the icon rises and comes back in 200 ms in all.
		Animation localAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F,
				-30.0F);
		localAnimation.setDuration(100L);
		localAnimation.setInterpolator(new LinearInterpolator());
		localAnimation.setRepeatMode(2);
		localAnimation.setRepeatCount(1);
		icon_location.startAnimation(localAnimation);
	}

	public void onGetReverseGeoCodeResult(List<FPoiResult> poiList) {
		// An empty result shows the failure tip; otherwise the tip panel is hidden.
		if (poiList.size() == 0) {
			UpdateLocation(1);
		} else {
			UpdateLocation(2);

			if (poiList.size() > 0) {
				FPoiResult mitem = poiList.get(0);
				String city = mitem.city;
				// The country field is used as the address string, in the same way as when list
				// rows are built.
				String address = mitem.country;
				String title = mitem.name;
				String AdressNote = mitem.address;
				// Coordinates are stored as "longitude,latitude" text.
				String myLatLng = mitem.location.longitude + "," + mitem.location.latitude;
				SearchResultItem resultItem = new SearchResultItem(1, title,
						AdressNote, "", myLatLng, 0, city, address, false, 0,
						"", 2, "");

				if (isNeedUpdateTitle) {
					mActivity.setSearchResultItem(resultItem);
					UpdateAddress();
					// The surrounding-shop search runs only when buyType is 2 and addressType is
					// 1, and only for the updating results after the first.
					if (mActivity.buyType == 2 && mActivity.addressType == 1) {
						mActivity.searchSurroundingShop(mitem.location, city, address);
					}
				}
				// This result set replaces the nearby list, so keyword results added later are
				// appended after it.
				nearFPoiResults.clear();
				nearFPoiResults.addAll(poiList);
				UpdatePoiList(poiList);
			}

			if (!isNeedUpdateTitle) {
				isNeedUpdateTitle = true;
			}
		}

	}

	private List<FPoiResult> nearFPoiResults = new ArrayList<FPoiResult>();

	public void setKeywordFPoiResults(List<FPoiResult> keywordFPoiResults) {

		// The keyword results are appended without clearing, so the first nearby entry stays the
		// distance reference.
		nearFPoiResults.addAll(keywordFPoiResults);
		UpdatePoiList(nearFPoiResults);
	}

	private void UpdatePoiList(List<FPoiResult> FPoiResults) {
		List<SearchResultItem> resultItems = new ArrayList<SearchResultItem>();
		// The first entry is the reference point and is left out of the rows. The list must have
		// at least one element, or get(0) throws. For example, four results give three rows, each
		// with its distance from the first.
		LatLng mCurrentMarkerPoint = FPoiResults.get(0).location;
		for (int i = 1; i < FPoiResults.size(); i++) {
			FPoiResult poi = FPoiResults.get(i);
			String city = poi.city;
			String address = poi.country;
			String title = poi.name;
			String AdressNote = poi.address;
			String myLatLng = poi.location.longitude + "," + poi.location.latitude;
			double distance = FragmentExtra.getDistance(mCurrentMarkerPoint,
					poi.location);
			SearchResultItem resultItem = new SearchResultItem(1, title,
					AdressNote, "", myLatLng, 0, city, address, false, 0, "",
					2, "");
			resultItem.setDistance(distance);
			resultItem.hasCaterDetails = poi.hasCaterDetails;
			resultItems.add(resultItem);
		}
		mHistoryListview.setVisibility(View.VISIBLE);
		// Rows are sorted with DistanceCompartor before the list is shown and updated.
		Collections.sort(resultItems, new DistanceCompartor());
		mHistoryListview.UpdateLocation(resultItems);

	}

	/**
	 * Returns the distance between the two points as computed by the map library's DistanceUtil.
	 */
	public static double getDistance(LatLng pointa, LatLng pointb) {
		LatLng startLatLng = pointa;
		LatLng endLatLng = pointb;
		return DistanceUtil.getDistance(startLatLng, endLatLng);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Positions are treated as one ahead of the item index, so position 1 maps to item 0.
		// Position 0 is clamped to item 0 as well.
		position--;
		if (position < 0) {
			position = 0;
		}

		SparseArray<SearchBaseListView> ListViews = mHistoryListview
				.getAllListView();
		int index = mHistoryListview.getCurrentItem();
		if (index < ListViews.size()) {

			SearchBaseListView listView = ListViews.get(index);
			if (listView != null) {
				List<SearchResultItem> list = listView.mAdapter.lists;

				// 判断是否是删除按钮
				if (list.size() == position && list.size() > 0
						&& listView.AddressType == 1) {
					new DeleteHistoryAsyn(mActivity, listView)
							.execute(listView.AddressType);
				}

				// Picking an item stores it in the activity and calls UpdatePosition(false). Then
				// the list is hidden, the panel returns to step 0, and the address texts refresh.
				if (list.size() > position) {
					SearchResultItem resultItem = listView.mAdapter.lists
							.get(position);
					mActivity.setSearchResultItem(resultItem);
					mActivity.UpdatePosition(false);
					setItemSelected();
				}
			}
		}

	}

	public void setItemSelected() {
		HideHistoryListView();
		setStep(0);
		UpdateAddress();
	}

	public void HideHistoryListView() {
		mHistoryListview.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// The location client is released here and the field nulled, so InitLocation would build a
		// fresh one.
		if (mFbdLocation != null) {
			mFbdLocation.Destory();
		}
		mFbdLocation = null;
		super.onDestroy();
	}

	FBDLocation mFbdLocation;

	private void InitLocation() {
		if (mFbdLocation == null) {
			// request_position, the locate button, is handed to the helper along with the activity
			// and application.
			mFbdLocation = new FBDLocation(mActivity, mApp, request_position);
		}
	}

}
