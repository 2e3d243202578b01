/*
 * Lets the user pick an address on a map (step 0) or from a search list (step 1), hosting one of
 * two fragments in a shared container and returning the chosen SearchResultItem to the caller. The
 * starting city, county and map centre come from the launch intent's SearchResultItem, or from the
 * application's LocationBean when there is none. Map moves and the map-loaded event are forwarded
 * to whichever fragment matches CurrentStep. A city picked on another screen is geocoded, then
 * reverse-geocoded into a new searchResultItem, and the visible fragment is refreshed. The nested
 * AddressChangeUtil checks whether the city's price rule lists the current SendType/SubSendType
 * pair, and its answer decides whether confirming on step 0 saves or shows a toast.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.BaseAppConfig;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.LocationBean;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.drag.InputMethodLayout;

import java.util.List;

/**
 * 选择地址
 */
public class SelectAdressActivity extends BaseActivity {

	/**
	 * Centre of the map; replaced on every map status-change finish, on map load, and by a
	 * reverse-geocode result.
	 */
	public LatLng CurrentLatlng;
	/**
	 * Copied from the "SourceType" intent extra; stays 0 when the extra is absent.
	 */
	public int mSourceType;
	public String mSearchContent;
	/**
	 * Read from the intent or saved state, it decides whether an incoming searchResultItem is kept
	 * after the map is centred on it; InitData resets it to true afterwards.
	 */
	public boolean IsShowCurrentAddr = true;

	AppBar mAppBar;
	CustomMapView mapView;
	InputMethodLayout mInputMethodLayout;
	/**
	 * Fragment chosen by setStep for the current step and the one placed in the container.
	 */
	FragmentBase mCurrentFragment;

	/**
	 * 0 selects the map fragment and 1 the search fragment; setStep picks no new fragment for any
	 * other value.
	 */
	int CurrentStep = 0;
	int SendType;
	int SubSendType;
	int AddressType;
	SearchResultItem endResultItem;
	SearchResultItem searchResultItem = null;
	OrderEnterBean mOrderEnterBean = null;
	FGeoCoder mGeoSearch = null;

	private AddressChangeUtil mAddressUtils;
	/**
	 * Starts true, so confirming works until AddressChangeUtil reports that the city lacks the
	 * selected order type.
	 */
	boolean isOpenCurrentOrder = true;

	SelectAdressFragmentSearch selectAdressFragmentSearch;
	SelectAdressFragmentMap selectAdressFragmentMap;

	public String CurrentCity = "";

	public String getCurrentCity() {
		return CurrentCity;
	}

	/**
	 * Request code for the city picker, matched in onActivityResult.
	 */
	private static final int SELECT_CITY = 101;
	public String CurrentCounty = "";

	public String getCurrentCounty() {
		return CurrentCounty;
	}

	public void setCurrentCounty(String currentCounty) {
		CurrentCounty = currentCounty;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragments restored by the FragmentManager after recreation are captured here so setStep
		// reuses them instead of creating second instances.
		List<Fragment> lists = getSupportFragmentManager().getFragments();
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				Fragment curfragment = lists.get(i);
				if (curfragment instanceof SelectAdressFragmentMap) {
					selectAdressFragmentMap = (SelectAdressFragmentMap) curfragment;
				} else if (curfragment instanceof SelectAdressFragmentSearch) {
					selectAdressFragmentSearch = (SelectAdressFragmentSearch) curfragment;
				}
			}
		}

		// Must exist before InitData, because setCurrentCity inside InitData can call
		// onAddressChange, which delegates to this helper.
		if(mAddressUtils == null){
			mAddressUtils = new AddressChangeUtil(this);
		}

		// InitView looks up views, so it must follow setContentView, and it must precede InitData,
		// which uses mapView and mAppBar.
		setContentView(R.layout.activity_addr_select);
		InitView();
		InitData(savedInstanceState);

		// Shows the step taken from the "Step" extra, or 0 when that extra is absent.
		setStep(CurrentStep);
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.title);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				// Head clicks: type 0 goes back, type 1 confirms, type 2 opens the city picker.
				if (type == 0) {
					onBackPressed();
				} else if (type == 1) {
					HideKeyboard();
					// Confirm acts only while the map fragment is attached; when the city lacks
					// the order type, a toast names the order (or gives a generic message) instead
					// of saving.
					if (selectAdressFragmentMap != null
							&& selectAdressFragmentMap.isAdded()) {
						if (isOpenCurrentOrder) {
							selectAdressFragmentMap.SaveAddressInfo();
						} else {
							if (mOrderEnterBean != null) {
								Utility.toastGolbalMsg(SelectAdressActivity.this,"该城市未开通"+mOrderEnterBean.getName());
							} else {
								Utility.toastGolbalMsg(SelectAdressActivity.this,"该城市未开通此服务");
							}

						}
					}
				} else if (type == 2) {
					selectCity();
				}
			}

			private void selectCity() {
				// The picker is opened with the current city, and its reply is handled under
				// SELECT_CITY in onActivityResult.
				Intent intent = Utility.changeSelectCity(SelectAdressActivity.this,mApplication,CurrentCity);
				startActivityForResult(intent, SELECT_CITY);

			}

		});
		mAppBar.setRightText("确定");
		mapView = (CustomMapView) findViewById(R.id.map_view);
		// The map first opens on the application's location; InitData moves it to the final start
		// point.
		mapView.Init((new LatLng(mApplication.getLocationBean().getLatitude(), mApplication.getLocationBean().getLongitude())), 17);
		mapView.onCreate(null);
		mapView.setOnMapStatusChangeListener(new BaseMapView.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart() {
				// Drag-start events reach only the map fragment, and only in step 0.
				if (CurrentStep == 0) {
					if (selectAdressFragmentMap != null
							&& selectAdressFragmentMap.isAdded()) {
						selectAdressFragmentMap.onMapStatusChangeStart();
					}
				}
			}

			@Override
			public void onMapStatusChange() {
			}

			@Override
			public void onMapStatusChangeFinish() {

				// mLatLng stays null if mapView is gone, and that null is stored and forwarded as
				// is.
				LatLng mLatLng = null;
				if (mapView != null) {
					mLatLng = mapView.getCenterLatLng();
				}
				CurrentLatlng = mLatLng;
				CallMapstateChangeFinish(mLatLng);

			}
		});
		mapView.setOnMapLoadedCallback(new BaseMapView.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Map load reports the first centre the same way a finished move does, so the
				// fragment gets a position before the user touches the map.
				LatLng mLatLng = null;
				if (mapView != null) {
					mLatLng = mapView.getCenterLatLng();
				}
				CurrentLatlng = mLatLng;
				CallMapstateChangeFinish(mLatLng);
			}
		});

	}

	/**
	 * 地图状态结束时回掉
	 *
	 * @param mLatLng
	 */
	private void CallMapstateChangeFinish(LatLng mLatLng) {
		// Routes the centre to the fragment matching CurrentStep, and only if that fragment is
		// attached; in any other state the event is dropped.
		if (CurrentStep == 0) {
			if (selectAdressFragmentMap != null
					&& selectAdressFragmentMap.isAdded()) {
				selectAdressFragmentMap.onMapStatusChangeFinish(mLatLng);
			}
		} else if (CurrentStep == 1) {
			if (selectAdressFragmentSearch != null
					&& selectAdressFragmentSearch.isAdded()) {
				selectAdressFragmentSearch.onMapStatusChangeFinish(mLatLng);
			}
		}
	}

	private void InitData(Bundle savedInstanceState) {
		// Intent extras are read first; missing extras leave field defaults, for example
		// IsShowCurrentAddr stays true.
		final Intent intent = getIntent();

		if (intent != null) {
			if (intent.hasExtra("SearchResultItem")) {
				searchResultItem = (SearchResultItem) intent.getParcelableExtra("SearchResultItem");
			}

			if (intent.hasExtra("Step")) {
				CurrentStep = intent.getIntExtra("Step", 0);
			}
			if (intent.hasExtra("SourceType")) {
				mSourceType = intent.getIntExtra("SourceType", 0);
			}
			if (intent.hasExtra("SendType")) {
				SendType = intent.getIntExtra("SendType", 0);
			}
			if (intent.hasExtra("addressType")) {
				AddressType = intent.getIntExtra("addressType", 0);
			}

			if (intent.hasExtra("OrderEnterBean")) {
				mOrderEnterBean = intent.getParcelableExtra("OrderEnterBean");
			}
			if (intent.hasExtra("SubSendType")) {
				SubSendType = intent.getIntExtra("SubSendType", 0);
			}
			if (intent.hasExtra("EndResultItem")) {
				endResultItem = (SearchResultItem) intent.getParcelableExtra("EndResultItem");
			}
			if (intent.hasExtra("SearchContent")) {
				mSearchContent = intent.getStringExtra("SearchContent");
			}
			if (intent.hasExtra("IsShowCurrentAddr")) {
				IsShowCurrentAddr = intent.getBooleanExtra("IsShowCurrentAddr", true);
			}

		}

		// Read after the intent, so saved values replace the intent's searchResultItem,
		// endResultItem and IsShowCurrentAddr after recreation.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("SearchResultItem")) {
				searchResultItem = savedInstanceState.getParcelable("SearchResultItem");
			}
			if (savedInstanceState.containsKey("EndResultItem")) {
				endResultItem = savedInstanceState.getParcelable("EndResultItem");
			}
			if (savedInstanceState.containsKey("IsShowCurrentAddr")) {
				IsShowCurrentAddr = savedInstanceState.getBoolean("IsShowCurrentAddr");
			}
		}
		LocationBean locationBean = mApplication.getLocationBean();
		// A stored address seeds city, county and centre; otherwise the application's last
		// location does.
		if (searchResultItem != null) {//用于发货存储地址显示
			CurrentCity = searchResultItem.getCity();
			CurrentCounty = searchResultItem.getCounty();
			CurrentLatlng = new LatLng(searchResultItem.getLat(),
					searchResultItem.getLng());
		} else {
			CurrentCity = locationBean.getCity();
			CurrentCounty = locationBean.getCounty();
			CurrentLatlng = new LatLng(locationBean.getLatitude(),locationBean.getLongitude());
		}
		// Besides storing the city, this sets the subtitle and may start the open-city check for
		// the seeded address.
		this.setCurrentCity(CurrentCity);

		if (searchResultItem != null) {//用于发货存储地址显示
			LatLng mLatLng = new LatLng(searchResultItem.getLat(),
					searchResultItem.getLng());
			mapView.setLocation(mLatLng, false);
			// With IsShowCurrentAddr false, the stored address only centres the map and is then
			// dropped, so setStep and SubmitInfo see null.
			if (!IsShowCurrentAddr) {
				searchResultItem = null;//清除发货存储地址
			}
		} else {
			LatLng mLatLng = new LatLng(locationBean.getLatitude(),
					locationBean.getLongitude());
			mapView.setLocation(mLatLng, false);
		}
		// Reset so a false value from the intent or saved state applies only once.
		IsShowCurrentAddr = true;
		String title = "";
		// The title depends on AddressType and, for type 1, on SendType. A SendType not listed
		// leaves the title empty, and SendType 10 uses the OrderEnterBean name when one was
		// passed. Example: AddressType 2 gives the fixed receiving title whatever SendType is;
		// AddressType 0 falls to the default.
		switch (AddressType) {
			case 1:// 发货
				if (SendType == 1 || SendType == 5) {
					title = "购买地址";
				} else if (SendType == 3 || SendType == 12 || SendType == 14) {
					title = "取货地址";
				} else if (SendType == 0 || SendType == 11 || SendType == 13) {
					title = "发货地址";
				} else if (SendType == 4) {
					title = "排队地址";
				} else if (SendType == 7) {
					title = "帮帮地址";
				} else if (SendType == 16) {
					title = "上门地址";
				} else if (SendType == 8) {
					title = "取车地址";
				} else if (SendType == 10) {
					if(mOrderEnterBean != null){
						title = mOrderEnterBean.getName();
					}else{
						title = "服务地址";
					}
				}
				break;
			case 2:// 收货
				title = "收货地址";
				break;
			case 3:// 我的地址
				title = "我的地址";
				break;
			default:
				title = "发货地址";
				break;
		}

		// A "TitleName" extra overrides whatever the switch chose.
		if(getIntent().hasExtra("TitleName")){
			title = getIntent().getStringExtra("TitleName");
		}

		if (mAppBar != null) {
			mAppBar.setHeadType(0);
			mAppBar.setTitle(title);
		} else {
			Log.i("Finals", "mAppBar== NULL");
		}

		mInputMethodLayout = new InputMethodLayout(this);
		// Keyboard changes pass the display height to the search fragment whenever it exists,
		// attached or not.
		mInputMethodLayout.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
				if (selectAdressFragmentSearch != null) {
					selectAdressFragmentSearch.UpdateListView(displayHeight);
				}

			}
		});

		// The helper compares price rules against these two values, so they must be copied before
		// any check runs.
		if (mAddressUtils != null) {
			mAddressUtils.setSendType(SendType);
			mAddressUtils.setSubSendType(SubSendType);
		}

	}

	public void setStep(int step) {
		CurrentStep = step;
		// The soft-input mode is set first so the keyboard behaviour matches the fragment being
		// shown.
		setSoftInputMode(step);
		if (CurrentStep == 0) {
			if (selectAdressFragmentMap == null) {
				selectAdressFragmentMap = new SelectAdressFragmentMap();
				Bundle bundle = new Bundle();
				selectAdressFragmentMap.setArguments(bundle);
			}
			// When a stored address exists, the map fragment is told not to update its title.
			if (searchResultItem != null) {
				selectAdressFragmentMap.isNeedUpdateTitle = false;
			}
			// The existing arguments Bundle is cleared and refilled in place rather than replaced,
			// so a reused fragment sees the current SendType and AddressType.
			Bundle fragmentBundle = selectAdressFragmentMap.getArguments();
			if (fragmentBundle != null) {
				fragmentBundle.clear();
				Bundle tmpBundle = new Bundle();
				tmpBundle.putInt("SendType", SendType);
				tmpBundle.putInt("AddressType", AddressType);
				fragmentBundle.putAll(tmpBundle);
			}
			mCurrentFragment = selectAdressFragmentMap;
		} else if (CurrentStep == 1) {
			if (selectAdressFragmentSearch == null) {
				selectAdressFragmentSearch = new SelectAdressFragmentSearch();
				Bundle bundle = new Bundle();
				selectAdressFragmentSearch.setArguments(bundle);
			}
			mCurrentFragment = selectAdressFragmentSearch;
		}
		// Replaces the container only if the activity is not finishing and the fragment is not
		// already attached; a commit exception is caught and printed so a step change does not
		// crash.
		if (!isFinishing() && mCurrentFragment != null && !mCurrentFragment.isAdded()) {
			FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
			mTransaction.replace(R.id.containter, mCurrentFragment);
			try {
				mTransaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The confirm text is shown only on the map step.
		TextView tv_switch = mAppBar.getRightTextView();
		if (step == 0) {
			tv_switch.setVisibility(View.VISIBLE);
		} else {
			tv_switch.setVisibility(View.INVISIBLE);
		}


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// All three values are saved only when searchResultItem is non-null; otherwise
			// InitData after recreation falls back to the intent's values.
			if (searchResultItem != null) {
				outState.putParcelable("SearchResultItem", searchResultItem);
				outState.putParcelable("EndResultItem", endResultItem);
				outState.putBoolean("IsShowCurrentAddr", IsShowCurrentAddr);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The map view gets the activity's pause and resume calls so it follows the lifecycle.
		if (mapView != null) {
			mapView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Map contents, the keyboard listener, the geocoder and any city-config request are
		// released before super.onDestroy; the map's own onDestroy runs after it.
		if (mapView != null) {
			mapView.clear();
			mapView.RemoveAllView();
		}
		if (mInputMethodLayout != null) {
			mInputMethodLayout.OnDestory();
		}
		StopGocCoder();
		if(mAddressUtils != null){
			mAddressUtils.stopGetCityThread();
		}
		super.onDestroy();
		if (mapView != null) {
			mapView.onDestroy();
		}

	}

	public void setCurrentCity(String currentCity) {
		CurrentCity = currentCity;
		if (mAppBar != null) {
			mAppBar.setSubTitle(currentCity);
		} else {
			Log.i("Finals", "mAppBar== NULL");
		}

		// The open-city check reruns only on step 0 with the map fragment attached, SubSendType 0
		// and SendType 4, 7 or 1; it passes the current searchResultItem, and a null item makes
		// the helper return at once.
		if (CurrentStep == 0 && selectAdressFragmentMap != null && selectAdressFragmentMap.isAdded()
				&& SubSendType == 0 && (SendType == 4 || SendType == 7 || SendType == 1)) {
			onAddressChange(searchResultItem);
		}
	}

	public SearchResultItem getSearchResultItem() {
		return searchResultItem;
	}

	public void setSearchResultItem(SearchResultItem searchResultItem) {
		this.searchResultItem = searchResultItem;

	}

	public SearchResultItem getEndResultItem() {
		return endResultItem;
	}

	@Override
	public void onBackPressed() {
		// From step 1, back returns to the map step instead of closing the activity.
		if (CurrentStep > 0) {
			CurrentStep--;
			setStep(CurrentStep);
		} else {
			super.onBackPressed();
		}
	}

	public void HideKeyboard() {
		// peekDecorView gives null before the window's decor exists; hiding is skipped then, and
		// also when there is no window token.
		View view = getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	/**
	 * @param editText 显示键盘
	 */
	public void ShowKeyboard(EditText editText) {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputmanger.showSoftInput(editText, 0);

	}

	public void SubmitInfo() {
		// Returns searchResultItem, which may be null, with AddressType under RESULT_OK, then
		// closes.
		Intent intent = new Intent();
		intent.putExtra("SearchResultItem", searchResultItem);
		intent.putExtra("AddressType", AddressType);

		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 更新地图位置
	 */
	public void UpdatePosition(boolean isNeedAnim) {
		// Moves the map to the stored address, stops the map fragment from updating its title, and
		// syncs city and county; setCurrentCity here can rerun the open-city check.
		if (searchResultItem != null) {
			LatLng current = new LatLng(searchResultItem.getLat(),searchResultItem.getLng());
			if (mapView != null) {
				mapView.setLocation(current, isNeedAnim);
			}
			if (selectAdressFragmentMap != null) {
				selectAdressFragmentMap.isNeedUpdateTitle = false;
			}
			//更新城市信息
			this.setCurrentCity(searchResultItem.getCity());
			this.setCurrentCounty(searchResultItem.getCounty());
		} else {
			Log.e("Finals", "没有坐标");
		}
	}

	/**
	 * 移动地图中心点
	 *
	 * @param Latitude  纬度
	 * @param Longitude 经度
	 */
	public void MoveMap(double Latitude, double Longitude) {
		LatLng mLatLng = new LatLng(Latitude, Longitude);
		if (mapView != null) {
			mapView.setLocation(mLatLng, true);
		}
	}

	private void setSoftInputMode(int Step) {
		int Flag = 0;
		// Step 0 keeps the layout fixed when the keyboard opens; other steps pan the window.
		if (Step == 0) {
			Flag = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
		} else {
			Flag = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
		}
		Window mWindow = getWindow();
		if (mWindow != null) {
			mWindow.setSoftInputMode(Flag);
		}

	}

	/**
	 * 本地址是否显示联系人号码
	 *
	 * @return
	 */
	public boolean isShowContacts() {
		boolean IsShowContacts = true;
		// Example: AddressType 1 with SendType 5 gives false; AddressType 2 gives true; type 3 and
		// unknown types give false.
		switch (AddressType) {

			case 1:// 发货
				IsShowContacts = true;// 全部显示
				if (SendType == 1 || SendType == 5) {
					IsShowContacts = false;// 购买地址隐藏号码
				}
				break;
			case 2:// 收货
				IsShowContacts = true;// 全部显示
				break;
			case 3:
				IsShowContacts = false;// 全部隐藏
				break;
			default:
				IsShowContacts = false;// 全部隐藏
				break;
		}
		return IsShowContacts;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case SELECT_CITY:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						String cityName = data.getStringExtra("CityName");
						if(!TextUtils.isEmpty(cityName)) {
							// The city name is passed as both geocode arguments; the result
							// arrives in the listener registered by getGeoSearch.
							this.getGeoSearch().geocode(cityName,cityName);
						}
					}
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public FGeoCoder getGeoSearch() {
		// Built lazily with its listener registered once; StopGocCoder nulls it so the next call
		// builds a fresh one.
		if (mGeoSearch == null) {
			mGeoSearch = FGeoCoder.newInstance(this);
			OnGetFGeoCoderResultListener mFGeoCoder = new OnGetFGeoCoderResultListener() {
				@Override
				public void onGetGeoCodeResult(FPoiDetailResult result,int errorNo) {
					if (result != null & mGeoSearch != null) {
						// The forward geocode's location feeds a reverse geocode, whose first
						// result becomes the new address.
						mGeoSearch.reverseGeoCode(result.getLocation());
					}
				}

				@Override
				public void onGetReverseGeoCodeResult(List<FPoiResult> fResults,int errorNo) {
					if (fResults != null && fResults.size() > 0) {
						if (mapView != null) {
							FPoiResult fPoiResult = fResults.get(0);
							String city = fPoiResult.city;
							String county = fPoiResult.country;
							String title = fPoiResult.name;
							String content = fPoiResult.address;
							// Stored as "longitude,latitude"; for example, longitude 116.4 and
							// latitude 39.9 give "116.4,39.9".
							String latlng = fPoiResult.location.longitude
									+ "," + fPoiResult.location.latitude;

							searchResultItem = new SearchResultItem(1,
									title,
									content,
									"",
									latlng,
									0,
									city,
									county,
									false,
									0L,
									"",
									2,
									"");
							setCurrentCity(searchResultItem.getCity());
							setCurrentCounty(searchResultItem.getCounty());
							CurrentLatlng = fPoiResult.location;
							// Both fragments are flagged so whichever is shown later reloads, but
							// only the attached one is refreshed now, with the search fragment
							// checked first.
							if (selectAdressFragmentSearch != null) {
								selectAdressFragmentSearch.isNeeUpdateData = true;
							}
							if (selectAdressFragmentMap != null) {
								selectAdressFragmentMap.isNeeUpdateData = true;
							}
							if (selectAdressFragmentSearch != null
									&& selectAdressFragmentSearch.isAdded()) {
								selectAdressFragmentSearch.RefreshData();
							} else if (selectAdressFragmentMap != null
									&& selectAdressFragmentMap.isAdded()) {
								selectAdressFragmentMap.RefreshData();
							}
							// Recentres the map without animation on the reverse-geocoded point.
							mapView.setLocation(fPoiResult.location, false);
						}
					}
				}
			};
			mGeoSearch.setOnGetGeoCodeResultListener(mFGeoCoder);
		}
		return mGeoSearch;
	}

	private void StopGocCoder() {
		// Destroyed and nulled so no listener outlives the activity.
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
			mGeoSearch = null;
		}
	}

	public void onAddressChange(final SearchResultItem newItem){
		if(mAddressUtils != null){
			mAddressUtils.onAddressChange(newItem);
		}
	}

	private void isOpenCurrentOrder(boolean isOpenCurrentOrder) {
		this.isOpenCurrentOrder = isOpenCurrentOrder;
	}


	/**
	 * 如果收货地址没有联系人号码，则确定按钮显示灰色背景
	 */
	public void ChangeSureBtnColor(boolean isShow) {
		// Does nothing while no address is chosen. The button shows white text on a black shape
		// when isShow is true or this address hides contacts; otherwise it shows dark-grey text.
		if (getSearchResultItem() != null) {
			if (isShow || !isShowContacts()) {// 显示状态
				if (mAppBar != null) {
					mAppBar.setRightTextColor(getResources().getColor(R.color.color_FFFFFF));// 文字白色
					mAppBar.setRightTextBgColor(R.drawable.shape_black_bg);
				}
			} else {// 不显示状态
				if (mAppBar != null) {
					mAppBar.setRightTextColor(getResources().getColor(com.alvirel.chat.R.color.color_444444));// 文字深灰色
					mAppBar.setRightTextBgColor(com.alvirel.chat.R.color.color_00ffffff);
				}
			}
		}

	}

	/**
	 * Static helper holding an explicit activity reference, the last address it was given and at
	 * most one city-config request at a time.
	 */
	private static class AddressChangeUtil {

		NetConGetCityConfig mNetGetCityThread;
		int SendType;
		int SubSendType;
		SelectAdressActivity selectAdressActivity;
		SearchResultItem newResultItem;

		public AddressChangeUtil(SelectAdressActivity selectAdressActivity){
			this.selectAdressActivity = selectAdressActivity;
		}

		public void setSendType(int sendType) {
			SendType = sendType;
		}

		public void setSubSendType(int subSendType) {
			SubSendType = subSendType;
		}

		public void onAddressChange(final SearchResultItem newResultItem){
			// The item is stored even when it is null, before the early return.
			this.newResultItem = newResultItem;
			if (newResultItem == null) {
				return;
			}

			// The price rule is found by open-city name. An empty city name in it means the config
			// must first be fetched at the rule's version and checked on success. A null rule
			// changes nothing.
			BaseAppConfig mAppDataConfig = selectAdressActivity.mApplication.getBaseAppConfig();
			String cityName = mAppDataConfig.getOpenCityName(newResultItem.getCity(), newResultItem.getCounty());
			PriceRuleItem priceRuleItem = mAppDataConfig.getPriceRuleItem(cityName);
			if (priceRuleItem != null) {
				if (TextUtils.isEmpty(priceRuleItem.getCityName())) {//城市为空,获取城市配置
					int ConfigVer = priceRuleItem.getConfigVer();
					getCityConfig(newResultItem.getCity(), newResultItem.getCounty(), ConfigVer);
				} else {
					isOpenCurrentOrder(priceRuleItem);
				}
			}
		}

		/**
		 * 是否开通选择的下单类型
		 * @param priceRuleItem
		 * @return
		 */
		private boolean isOpenSelectOrder(PriceRuleItem priceRuleItem){
			// Returns true at the first entry matching both SendType and SubSendType; an empty
			// list gives false.
			List<OrderEnterBean> openList = priceRuleItem.getSendTypeList();
			boolean isOpenSelectOrder = false;
			for (OrderEnterBean orderEnterBean : openList){
				if(orderEnterBean.getSendType() == SendType
						&& orderEnterBean.getSubSendType() == SubSendType){//城市开通了选中的类型
					isOpenSelectOrder = true;
					break;
				}
			}
			return isOpenSelectOrder;
		}

		private void stopGetCityThread(){
			if (mNetGetCityThread != null) {
				mNetGetCityThread.StopThread();
				mNetGetCityThread = null;
			}
		}

		private void getCityConfig(final String city,final  String county,int CityConfigVer) {
			// Any earlier request is stopped first. The success callback compares its connection
			// with mNetGetCityThread, so replies from a replaced request are ignored. Failure and
			// cancel leave the flag unchanged.
			stopGetCityThread();
			NetConGetCityConfig.CityConfigReq cityConfigReq = new NetConGetCityConfig.CityConfigReq(0, city, county, CityConfigVer);
			NetConnectionThread.FRequestCallBack mRequestCallBack = new NetConnectionThread.FRequestCallBack() {
				@Override
				public void onFailure(Object connection,BaseNetConnection.ResponseCode code) {
				}

				@Override
				public void onSuccess(Object connection,BaseNetConnection.ResponseCode code) {
					if (connection == mNetGetCityThread) {
						// After a fetch, the rule is looked up by city and county instead of by
						// open-city name.
						PriceRuleItem priceRuleItem = selectAdressActivity.mApplication.getBaseAppConfig().getPriceRuleItem(city, county);
						isOpenCurrentOrder(priceRuleItem);
					}
				}

				@Override
				public void onCanceled(Object connection) {
				}

			};
			mNetGetCityThread = new NetConGetCityConfig(selectAdressActivity, mRequestCallBack);
			mNetGetCityThread.PostData(cityConfigReq, CityConfigVer);
		}

		/**
		 * 是否开通当前城市,配置城市开通信息
		 * @param priceRuleItem
		 */
		private void isOpenCurrentOrder(PriceRuleItem priceRuleItem){
			// For SendType 1 nothing is checked, and the activity's flag keeps its value (true at
			// start).
			if(SendType != 1) {
				boolean isOpenCurrentOrder = isOpenSelectOrder(priceRuleItem);
				if (selectAdressActivity != null) {
					selectAdressActivity.isOpenCurrentOrder(isOpenCurrentOrder);
				}
			}
		}

	}

}
