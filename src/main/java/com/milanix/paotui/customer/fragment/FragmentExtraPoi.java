package com.milanix.paotui.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.a.z;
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
import com.alvirel.b.c_2;
import com.alvirel.b.d;
import com.alvirel.b.f;
import com.alvirel.b.g;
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

/**
 * Shows keyword search results for the activity's search box and picks one as the address.
 */
public class FragmentExtraPoi extends Fragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, g {
	ExtraAddrActivity mActivity;
	BaseApplication mApp;
	ListView mPoisearchListView;
	View rootView;
	View VoiceRecognitionView;

	SearchStoresAdapter mAdapter;
	f mPoiSearch = null;

	@Override
	public void onCreate(@z Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (ExtraAddrActivity) getActivity();
		mApp = (BaseApplication) mActivity.getApplication();
		// Created here so the listener is set before any text arrives. getPoiSearch rebuilds it
		// after onDestroy clears it.
		getPoiSearch();
		mAdapter = new SearchStoresAdapter(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@z ViewGroup container, @z Bundle savedInstanceState) {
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
		// Runs on every onCreateView, not only when the view is first inflated.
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
	public void onDestroy() {
		if (mPoiSearch != null) {
			mPoiSearch.b();
		}
		mPoiSearch = null;
		super.onDestroy();
	}

	@Override
	public void onGetPoiResult(List<com.alvirel.b.e> FPoiResults, int errorNo) {
		// A nonzero error or an empty list clears the rows already shown.
		if (errorNo != 0 || FPoiResults.size() <= 0) {

			mAdapter.searchHistory.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			List<SearchResultItem> resultItems = new ArrayList<SearchResultItem>();
			for (com.alvirel.b.e poi : FPoiResults) {
				// Entries without coordinates or a city are skipped.
				if (poi.d != null && !TextUtils.isEmpty(poi.a)) {
					String city = poi.a;
					String address = poi.e;
					String title = poi.b;
					String AdressNote = poi.c;
					String myLatLng = poi.d.longitude + ","
							+ poi.d.latitude;
					// When poi.d() differs from the default city, the title becomes the note
					// followed by poi.d() in brackets.
					if (!poi.d().equals(mActivity.getDefaultCity())) {
						title = poi.c + "(" + poi.d() + ")";
					}
					// Distances here are measured from the app's stored position, not the map
					// centre.
					LatLng mCurrentMarkerPoint = new LatLng(mApp.getLat(),
							mApp.getLng());
					double distance = FragmentExtra.getDistance(mCurrentMarkerPoint,
							poi.d);
					SearchResultItem resultItem = new SearchResultItem(1, title,
							AdressNote, "", myLatLng, 0, city, address, false,
							0, "", 2, "");
					resultItem.setDistance(distance);
					// Items for which Utility.isMatch returns true are left out.
					if(!Utility.isMatch(resultItem.getAddressTitle(), resultItem.getAdressNote(), mApp)) {
						resultItems.add(resultItem);
					}
					
				}
			}
			mAdapter.searchHistory.clear();
			Collections.sort(resultItems, new c_2());
			mAdapter.searchHistory.addAll(resultItems);
			mAdapter.notifyDataSetChanged();
		}
		// Stops the animation started in onTextChanged on every result, whether it succeeded or
		// not.
		mActivity.stopAnimation();

	}

	@Override
	public void onGetPoiDetailResult(d mPlaceDetail, int errorNo) {

	}

	@Override
	public void onClick(View v) {
		if (v.equals(VoiceRecognitionView)) {
			Intent intent = new Intent(mActivity, SpeechRecognizerActivity.class);
			// The request code is not checked in onActivityResult; only the "Result" extra is
			// read.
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
		// Empty text hides the list but a search is still sent.
		if (text.length() <= 0) {
			mPoisearchListView.setVisibility(View.INVISIBLE);
		} else {
			mActivity.startAnimation();
			mPoisearchListView.setVisibility(View.VISIBLE);
		}
		getPoiSearch();
		if (mPoiSearch != null) {

			mPoiSearch.a(text.toString(), mActivity.getDefaultCity());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mAdapter.searchHistory.size() != 0) {
			// Position is used directly as the adapter index.
			SearchResultItem resultItem = mAdapter.searchHistory.get(position);
			mActivity.setSearchResultItem(resultItem);
			mActivity.UpdatePosition(false);
			mActivity.backToTop();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is ignored.
		if (data == null) {
			return;
		}
		String SearchString = data.getStringExtra("Result");
		if (TextUtils.isEmpty(SearchString) == false) {
			mActivity.SearchKeywords(SearchString);
		}
	}

	private void getPoiSearch() {
		if (mPoiSearch == null) {
			mPoiSearch = f.a(mApp);
			mPoiSearch.a(this);
		}

	}

}
