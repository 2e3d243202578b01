/*
 * Backs keyword search on the address screen: each change in the activity's search box starts an
 * in-city search through FPoiSearch. Results arrive in onGetPoiResult and become SearchResultItem
 * rows, filtered and sorted by distance from the application's stored position. Tapping a row
 * makes it the activity's chosen address and sends the activity back to its top view. A voice
 * button opens speech recognition, and the returned text goes to the activity's keyword search.
 * The text listener is added when the view is created and removed in onDestroyView; the search
 * object is made lazily and destroyed in onDestroy.
 */
package com.milanix.paotui.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.poi.DistanceCompartor;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;
import com.welvatia.recognition.SpeechRecognizerActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ExtraAddrActivity;
import com.milanix.paotui.customer.adapter.SearchStoresAdapter;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentExtraPoi extends Fragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, OnGetFPoiSearchResultListener {
	ExtraAddrActivity mActivity;
	BaseApplication mApp;
	ListView mPoisearchListView;
	View rootView;
	View VoiceRecognitionView;

	SearchStoresAdapter mAdapter;
	/**
	 * Null until getPoiSearch runs, and nulled again in onDestroy, so getPoiSearch recreates it
	 * when needed.
	 */
	FPoiSearch mPoiSearch = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ExtraAddrActivity) getActivity();
		mApp = (BaseApplication) mActivity.getApplication();
		getPoiSearch();
		mAdapter = new SearchStoresAdapter(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated once and reused; it is detached from any old parent before
		// being returned.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_extra_poi, container,
					false);
			InitView();
		}
		ViewParent parent = rootView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(rootView);
		}
		InitData();
		return rootView;
	}

	private void InitData() {
		// Added on every view creation and removed in onDestroyView, so the listener is registered
		// at most once while the view exists.
		mActivity.mPoiSearchEditText.addTextChangedListener(this);
		mPoisearchListView.setOnItemClickListener(this);
		mPoisearchListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	private void InitView() {
		mPoisearchListView = (ListView) rootView.findViewById(R.id.place_list);
		// 语音识别
		VoiceRecognitionView = rootView.findViewById(R.id.access_view);
		VoiceRecognitionView.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		mActivity.mPoiSearchEditText.removeTextChangedListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (mPoiSearch != null) {
			mPoiSearch.destroy();
		}
		mPoiSearch = null;
		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(List<FPoiResult> FPoiResults, int errorNo) {
		// An error code or an empty result clears the rows instead of keeping the previous
		// search's results.
		if (errorNo != 0 || FPoiResults.size() <= 0) {

			mAdapter.searchHistory.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			List<SearchResultItem> resultItems = new ArrayList<SearchResultItem>();
			for (FPoiResult poi : FPoiResults) {
				// Entries without a location or with an empty city are skipped.
				if (poi.location != null && !TextUtils.isEmpty(poi.city)) {
					String city = poi.city;
					String address = poi.country;
					String title = poi.name;
					String AdressNote = poi.address;
					String myLatLng = poi.location.longitude + ","
							+ poi.location.latitude;
					// When poi.getCity() differs from the default city, the title becomes the note
					// followed by poi.getCity() in brackets.
					if (!poi.getCity().equals(mActivity.getDefaultCity())) {
						title = poi.address + "(" + poi.getCity() + ")";
					}
					// Distances are measured from the application's stored position, not from the
					// map centre.
					LatLng mCurrentMarkerPoint = new LatLng(mApp.getLat(),
							mApp.getLng());
					double distance = FragmentExtra.getDistance(mCurrentMarkerPoint,
							poi.location);
					SearchResultItem resultItem = new SearchResultItem(1, title,
							AdressNote, "", myLatLng, 0, city, address, false,
							0, "", 2, "");
					resultItem.setDistance(distance);
					// Any item that Utility.isMatch flags for this title and note is left out.
					if(!Utility.isMatch(resultItem.getAddressTitle(), resultItem.getAdressNote(), mApp)) {
						resultItems.add(resultItem);
					}
					
				}
			}
			// Clearing before adding replaces the previous rows. The new rows are sorted with
			// DistanceCompartor after filtering.
			mAdapter.searchHistory.clear();
			Collections.sort(resultItems, new DistanceCompartor());
			mAdapter.searchHistory.addAll(resultItems);
			mAdapter.notifyDataSetChanged();
		}
		// Runs on both paths, stopping the animation that onTextChanged starts for non-empty text.
		mActivity.stopAnimation();

	}

	@Override
	public void onGetPoiDetailResult(FPoiDetailResult mPlaceDetail, int errorNo) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(VoiceRecognitionView)) {
			Intent intent = new Intent(mActivity, SpeechRecognizerActivity.class);
			// The recognized text comes back in onActivityResult, which does not check the request
			// or result code.
			startActivityForResult(intent, 1478);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before,
			int count) {
		// Empty text hides the list, but the search below still runs with the empty string.
		if (text.length() <= 0) {
			mPoisearchListView.setVisibility(View.INVISIBLE);
		} else {
			mActivity.startAnimation();
			mPoisearchListView.setVisibility(View.VISIBLE);
		}
		getPoiSearch();
		if (mPoiSearch != null) {

			// Each keystroke searches the whole current text within the activity's default city.
			mPoiSearch.searchInCity(text.toString(), mActivity.getDefaultCity(), 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position indexes searchHistory directly; the only guard is against an empty
		// list.
		if (mAdapter.searchHistory.size() != 0) {
			SearchResultItem resultItem = mAdapter.searchHistory.get(position);
			mActivity.setSearchResultItem(resultItem);
			mActivity.UpdatePosition(false);
			mActivity.backToTop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		// The recognizer's text is read from the "Result" extra, and only non-empty text starts a
		// keyword search.
		String SearchString = data.getStringExtra("Result");
		if (TextUtils.isEmpty(SearchString) == false) {
			mActivity.SearchKeywords(SearchString);
		}
	}

	private void getPoiSearch() {
		if (mPoiSearch == null) {
			mPoiSearch = FPoiSearch.newInstance(mApp);
			mPoiSearch.setOnGetPoiSearchResultListener(this);
		}

	}

}
