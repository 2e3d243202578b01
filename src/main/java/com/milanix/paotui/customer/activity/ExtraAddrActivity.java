package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.anno.FCallback;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.GetSurroundingShop;
import com.milanix.paotui.customer.fragment.FragmentExtra;
import com.milanix.paotui.customer.fragment.FragmentExtraPoi;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FBDLocation;
import com.milanix.paotui.lib.util.Utility;

import finals.view.MapParentView;
import finals.view.drag.InputMethodLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the address-picking screen: a map on top and, below it, either FragmentExtra (step 0) or
 * FragmentExtraPoi (step 1). The chosen SearchResultItem is returned to the caller as the result.
 */
public class ExtraAddrActivity extends BaseFragmentActivity implements
		View.OnClickListener, BaiduMap.OnMapLoadedCallback, OnGetPoiSearchResultListener,
		OnGetFGeoCoderResultListener, InputMethodLayout.onKeyboardsChangeListener {
	FragmentExtra fragmentExtra;
	FragmentExtraPoi fragmentExtraPoi;
	Fragment currentFragment;
	MapParentView mMapParentView;
	public MapView mMapView;
	public BaiduMap mBaiduMap;
	FGeoCoder mGeoSearch = null;
	public EditText mPoiSearchEditText;
	int step = 0;
	private BaseApplication app;
	SearchResultItem searchResultItem;
	InputMethodLayout mInputMethodLayout;
	private View backView;
	public int addressType;
	public int buyType = 0;
	GetSurroundingShop getSurroundingShop;
	View searchPanelView;
	PoiSearch mPoiSearch;
	TextView cityNameTextView;
	Animation searchAnimation;
	View repeat;
	LatLng currentPoint = null;
	/**
	 * Request code for the city picker. onActivityResult ignores results for any other code.
	 */
	static int SELECT_CITY = 2014;
	String DefaultCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
		mInputMethodLayout = new InputMethodLayout(this);
		mInputMethodLayout.setOnkeyboarddStateListener(this);
		setContentView(R.layout.activity_extraaddr);
		InitView();
		InitData();
		setStep(0);
	}

	private void InitView() {

		backView = findViewById(R.id.appheader_btn_left);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		searchPanelView = findViewById(R.id.ll_search);
		cityNameTextView = (TextView) findViewById(R.id.city_name);
		cityNameTextView.setOnClickListener(this);
		mPoiSearchEditText = (EditText) findViewById(R.id.keyworlds_antotxt);
		mMapParentView = (MapParentView) findViewById(R.id.m_top_map);
		mMapParentView.setTouchAble(true);
		mMapView = (MapView) findViewById(R.id.map_view);
		// Index 2 is removed before index 1. Removing 1 first would shift the later child down and
		// remove the wrong view.
		mMapView.removeViewAt(2);
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
		mBaiduMap.setOnMapLoadedCallback(this);
		repeat = findViewById(R.id.repeat);
	}

	private void InitData() {
		searchAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		searchAnimation.setDuration(500);
		searchAnimation.setRepeatCount(Animation.INFINITE);
		Intent intent = getIntent();
		searchResultItem = (SearchResultItem) intent
				.getSerializableExtra("SearchResultItem");
		addressType = intent.getIntExtra("addressType", 1);
		if (searchResultItem != null) {
			setDefaultCity(searchResultItem.getCity());
		} else {
			String askCity = intent.getStringExtra("City");
			if (!TextUtils.isEmpty(askCity)) {
				setDefaultCity(askCity);
			}
			// Index 0 is longitude and index 1 is latitude. If either is exactly 0 the point is
			// treated as absent, and onMapLoaded falls back to the app's location.
			String latlng = intent.getStringExtra("LatLng");
			double[] ll = Utility.getLngLat(latlng);
			if (ll[0] != 0 && ll[1] != 0) {
				currentPoint = new LatLng(ll[1], ll[0]);
			}
		}
		// Runs after the city is taken from the item or the extra. With neither, getDefaultCity
		// falls back to the application city.
		UpdateCity();
		buyType = intent.getIntExtra("Type", 0);
		String titleName = "";
		switch (addressType) {
		case 1:
			if (buyType == 2) {
				titleName = "\u53bb\u54ea\u4e70";
			} else if (buyType == 1) {
				titleName = "\u53d6\u8d27\u5730\u5740";
			} else if (buyType == 0) {
				titleName = "\u53d1\u8d27\u5730\u5740";
			} else if (buyType == 4) {
				titleName = "\u6392\u961f\u5730\u70b9";
			}
			break;
		case 2:
			if (buyType == 2 || buyType == 3) {
				titleName = "\u9001\u5230\u54ea";
			} else {
				titleName = "\u6536\u8d27\u5730\u5740";
			}
			break;
		default:
			titleName = "\u53d1\u8d27\u5730\u5740";
			break;
		}
		// An explicit TitleName extra overrides every title chosen above.
		if (intent.hasExtra("TitleName")) {
			titleName = intent.getStringExtra("TitleName");
		}
		TextView title = (TextView) findViewById(R.id.appheader_txt_title);
		title.setText(titleName);
		mGeoSearch = FGeoCoder.newInstance(this);
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backView)) {
			onBackPressed();
		} else if (v.equals(cityNameTextView)) {
			SelectCity();
		}
	}

	public void setSearchResultItem(SearchResultItem item) {
		searchResultItem = item;
	}

	public SearchResultItem getSearchResultItem() {
		return searchResultItem;
	}

	/**
	 * Step 1 only hides the keyboard here. It is left through onKeyBoardStateChange (state -2),
	 * not by finishing.
	 */
	@Override
	public void onBackPressed() {
		if (step == 1) {
			HideKeyboard();
		} else if (fragmentExtra != null && fragmentExtra.getStep() > 0) {
			fragmentExtra.setStep(fragmentExtra.getStep() - 1);
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * The centre is chosen in this order: the passed item, then the LatLng extra, then the app's
	 * last location. fragmentExtra is non-null here because onCreate already ran setStep(0).
	 */
	@Override
	public void onMapLoaded() {

		if (searchResultItem != null) {
			currentPoint = new LatLng(searchResultItem.getLat(),
					searchResultItem.getLng());
		}
		if (currentPoint == null) {
			currentPoint = new LatLng(app.getLat(), app.getLng());
		}
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
		if (mBaiduMap != null) {
			mBaiduMap.setMapStatus(u);
		}
		MapStatus status = null;
		if (mBaiduMap != null) {
			status = mBaiduMap.getMapStatus();
		}
		if (status != null && fragmentExtra.isAdded()) {
			// Cleared before the call, so the fragment sees this programmatic move with the flag
			// false.
			fragmentExtra.isNeedUpdateTitle = false;
			fragmentExtra.onMapStatusChangeFinish(status);
		}
	}

	@FCallback(name = FBDLocation.class)
	public void MoveMap(BDLocation location) {
		if (location != null) {
			final LatLng currentPoint = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
			if (mBaiduMap != null) {
				mBaiduMap.animateMapStatus(u);
			}
		}
	}

	@Override
	public void onGetGeoCodeResult(FPoiDetailResult result, int ErrorCode) {
		if (result != null) {
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}

	/**
	 * Results arriving while the POI list (step 1) is shown are dropped.
	 */
	@Override
	public void onGetReverseGeoCodeResult(List<FPoiResult> results,
			int ErrorCode) {
		if (getStep() == 0) {
			fragmentExtra.onGetReverseGeoCodeResult(results);
		}
	}

	private void SelectCity() {
		startActivityForResult(Utility.changeSelectCity(this, app, getDefaultCity()), SELECT_CITY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_CITY) {
			if (resultCode == RESULT_OK) {
				String city=null;
				if(data != null){
					city = data.getStringExtra("CityName");
				}
				if (!TextUtils.isEmpty(city)) {
					setDefaultCity(city);
					UpdateCity();
					if (mGeoSearch != null) {
						mGeoSearch.geocode(city, city);
					}
				}
			}
		}
	}

	/**
	 * An empty or null city is replaced by the application city and cached. A later
	 * setDefaultCity(null) makes it fall back again.
	 */
	public String getDefaultCity() {
		if (TextUtils.isEmpty(DefaultCity)) {
			DefaultCity = app.getCity();
		}
		return DefaultCity;
	}

	public void setDefaultCity(String city) {
		DefaultCity = city;
	}

	/**
	 * Fragments already held by the manager, for example after recreation, are picked up first so
	 * that no second instance is created. Values other than 0 or 1 keep the previous
	 * currentFragment.
	 */
	public void setStep(int step) {
		this.step = step;
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null && fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (fragment instanceof FragmentExtra) {
					fragmentExtra = (FragmentExtra) fragment;
				} else if (fragment instanceof FragmentExtraPoi) {
					fragmentExtraPoi = (FragmentExtraPoi) fragment;
				}
			}
		}
		if (step == 0) {
			if (fragmentExtra == null) {
				fragmentExtra = new FragmentExtra();
			}
			currentFragment = fragmentExtra;
		} else if (step == 1) {
			if (fragmentExtraPoi == null) {
				fragmentExtraPoi = new FragmentExtraPoi();
			}
			currentFragment = fragmentExtraPoi;
		}

		if (!isFinishing()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// replace runs on every call, even when the same fragment is already shown.
			transaction.replace(R.id.order_panelextra, currentFragment);
			if (!isFinishing()) {
				try {
					transaction.commitAllowingStateLoss();
				} catch (Exception e) {
				}
			}
		}
	}

	public int getStep() {
		return step;
	}

	/**
	 * Converts a screen point to map coordinates. A missing projection yields null, which the
	 * LatLng overload ignores.
	 */
	@FCallback(name = FragmentExtra.class)
	public void ReverseGeoCode(Point point) {
		if (mBaiduMap != null) {
			try {
				Projection projection = mBaiduMap.getProjection();
				LatLng mLatLng = null;
				if (projection != null) {
					mLatLng = projection.fromScreenLocation(point);
				}
				ReverseGeoCode(mLatLng);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void RequireCurrentLocation() {
		if (searchResultItem != null) {
			LatLng point = new LatLng(searchResultItem.getLat(),
					searchResultItem.getLng());
			ReverseGeoCode(point);
		}
	}

	private void ReverseGeoCode(LatLng point) {
		if (point != null) {
			if (mGeoSearch != null) {
				mGeoSearch.reverseGeoCode(point);
			}
		}
	}

	/**
	 * s and h are not used. State -3 opens the POI list only while this activity is on step 0 and
	 * the fragment is on its step 1. In every other case, state -2 returns to step 0.
	 */
	@Override
	public void onKeyBoardStateChange(int state, int s, int h) {
		if (step == 0 && fragmentExtra.getStep() == 1) {
			if (state == -3) {
				setStep(1);
			}
		} else {
			if (state == -2) {
				setStep(0);
			}
		}
	}

	@FCallback(name = FragmentExtraPoi.class)
	public void SearchKeywords(String keywords) {
		mPoiSearchEditText.setText(keywords);
		// Puts the caret after the text. A null keywords throws here.
		Selection.setSelection(mPoiSearchEditText.getText(), keywords.length());
		startAnimation();
	}

	public void startAnimation() {
		repeat.setVisibility(View.VISIBLE);
		// The identity check keeps a running spin from restarting on repeated searches.
		if (repeat.getAnimation() != searchAnimation) {
			repeat.startAnimation(searchAnimation);
		}
	}
	public void stopAnimation(){
		repeat.setVisibility(View.INVISIBLE);
		repeat.clearAnimation();
	}
	
	@FCallback(name = FragmentExtra.class)
	public void setShowSearch(boolean isShow) {
		if (isShow) {
			searchPanelView.setVisibility(View.VISIBLE);
		} else {
			searchPanelView.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 selects pan mode. Any other value keeps the keyboard visible and resizes the window.
	 */
	@FCallback(name = FragmentExtra.class)
	public void setSoftInputMode(int softInputMode) {
		int mode = softInputMode == 0 ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				: WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		Window window = getWindow();
		if (window != null) {
			window.setSoftInputMode(mode);
		}
	}

	/**
	 * 隐藏键盘
	 */
	@FCallback(name = FragmentExtraPoi.class)
	public void HideKeyboard() {
		// peekDecorView does not create the decor. Before attach, or with no window token, nothing
		// is hidden.
		final View windowToken = getWindow().peekDecorView();
		if (windowToken != null && windowToken.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);
		}
	}

	/**
	 * The map view gets the same pause, resume and destroy calls as the activity, which the Baidu
	 * MapView requires.
	 */
	@Override
	protected void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
			mGeoSearch = null;
		}
		if (mInputMethodLayout != null) {
			mInputMethodLayout.OnDestory();
		}
		if(mPoiSearch != null){
			mPoiSearch.destroy();
			mPoiSearch = null;
		}
		stopAnimation();
		super.onDestroy();
	}

	/**
	 * Without a selected item a message is shown and the screen stays open.
	 */
	@FCallback(name = FragmentExtra.class)
	public void SubmitInfo(String note) {
		Intent intent = new Intent();
		if (searchResultItem != null) {
			searchResultItem.setUserNote(note);
			intent.putExtra("SearchResultItem", searchResultItem);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(this, "\u8bf7\u9009\u62e9\u5730\u5740", Toast.LENGTH_SHORT).show();
		}
	}

	@FCallback(name = FragmentExtraPoi.class)
	public void backToTop() {
		if (fragmentExtra != null) {
			fragmentExtra.setStep(0);
			fragmentExtra.isNeedUpdateTitle = false;
		}
		setStep(0);
	}

	@FCallback(name = FragmentExtraPoi.class)
	public void UpdatePosition(boolean isAnim) {
		if (searchResultItem != null) {
			LatLng position = new LatLng(searchResultItem.getLat(),
					searchResultItem.getLng());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(position);
			if (mBaiduMap != null) {
				if (isAnim) {
					// The flag is cleared only for the animated move.
					fragmentExtra.isNeedUpdateTitle = false;
					mBaiduMap.animateMapStatus(u);
				} else {
					mBaiduMap.setMapStatus(u);
				}
			}
		}
	}

	private void UpdateCity() {
		if (cityNameTextView != null) {
			cityNameTextView.setText(getDefaultCity());
		}
	}

	/**
	 * Clears earlier markers. Only one GetSurroundingShop runs at a time, and the field is reset
	 * in its callback. While one is pending, a new call skips it but still runs the nearby search.
	 */
	@FCallback(name = FragmentExtra.class)
	public void searchSurroundingShop(final LatLng point, String city,
			String name) {
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		if (getSurroundingShop == null) {
			getSurroundingShop = new GetSurroundingShop(this);
			getSurroundingShop.execute(getRadius(point) + "", point.longitude
					+ "", point.latitude + "", city, name);
		}
		mPoiSearch.searchNearby(new PoiNearbySearchOption().location(point)
				.keyword("\u8d2d\u7269")
				.radius(500).pageNum(10));

	}

	/**
	 * Returns metres, truncated, from the map's top-left screen corner to point. For example,
	 * 1234.7 m becomes 1234. Without a projection it returns 100.
	 */
	private int getRadius(LatLng point) {
		int distance = 100;
		Point startPoint = new Point(0, 0);
		if (mBaiduMap != null) {
			Projection projection = mBaiduMap.getProjection();
			if(projection != null) {
				LatLng startPosition = projection
						.fromScreenLocation(startPoint);
				if (startPosition != null) {
					double mdistance = DistanceUtil.getDistance(startPosition,
							point);
					distance = (int) mdistance;
				}
			}
		}
		return distance;
	}

	/**
	 * Code 0 means success, and result is then assumed non-null. The overlay also becomes the
	 * marker click listener so that taps reach onPoiClick.
	 */
	@FCallback(name = GetSurroundingShop.class)
	public void onGetPoiResult(List<FPoiResult> result,
			int resultCode) {
		getSurroundingShop = null;
		if (resultCode == 0) {
			if (result.size() > 0) {
				PoiOverlay poiOverlay = new MyPoiOverlay(mBaiduMap);
				mBaiduMap.setOnMarkerClickListener(poiOverlay);
				poiOverlay.setData(result);
				poiOverlay.addToMap();
			}
		}
	}

	public void UpdateShop(final FPoiResult shop) {
		String city = shop.city;
		String adcode = shop.country;
		String name = shop.name;
		String address = shop.address;
		// Longitude comes first, for example "116.40,39.90", the same order the LatLng extra is
		// read in.
		String position = shop.location.longitude + "," + shop.location.latitude;
		setSearchResultItem(new SearchResultItem(1, name, address, "", position,
				0, city, adcode, false, 0L, "", 2, ""));
		UpdatePosition(true);
		if (fragmentExtra != null && fragmentExtra.isAdded()) {
			fragmentExtra.setItemSelected();
		}
	}

	private class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Out-of-range indexes and entries whose city is null are ignored. The click is always
		 * reported as consumed.
		 */
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			List<FPoiResult> list = getPoiResult();
			if (list != null && list.size() > index) {
				final FPoiResult shop = list.get(index);
				if (shop != null) {
					if (shop.city != null) {
						UpdateShop(shop);
					}
				}
			}
			return true;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	/**
	 * Null PoiInfo entries are skipped. An empty but non-null list is still passed on. Every entry
	 * built here has hasCaterDetails set to true.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<FPoiResult> list = new ArrayList<FPoiResult>();
			List<PoiInfo> allPoi = result.getAllPoi();
			if (allPoi != null) {
				for (int i = 0; i < allPoi.size(); i++) {
					PoiInfo poiInfo = allPoi.get(i);
					if (poiInfo != null) {
						FPoiResult shop = new FPoiResult();
						shop.city = poiInfo.city;
						shop.address = poiInfo.address;
						shop.location = poiInfo.location;
						shop.name = poiInfo.name;
						shop.hasCaterDetails = true;
						list.add(shop);
					}
				}
				fragmentExtra.setKeywordFPoiResults(list);
			}else{
				Log.e("Finals", "\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");
			}
		} else {
			Log.e("Finals", "\u8fd4\u56de\u6570\u636e\u5931\u8d25");
		}
	}

}
