/*
 * Runs the home screen: a full-screen map beneath a slide-out left menu in a DrawerLayout, with
 * order logic handed to MainSlidMenuPresenter. onCreate restores order state, builds the views in
 * Init, then creates the presenter and either routes the launch intent or sets step -1. Map camera
 * and load events are forwarded to the presenter, which calls back the public methods here to move
 * the map, draw markers, open or lock the drawer and refresh the menu. Lifecycle calls reach the
 * menu, presenter and map view in a fixed order around super.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.bean.MainSlidOrderBean;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.finalsmaplibs.FinalsMapView;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.acom.LocationBean;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.view.DialogADbar;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainSlidMenuActivity extends BaseActivity {
	private MainSlidMenu mainSlidMenu;
	private DrawerLayout mDrawerLayout;
	public CustomMapView mapView;
	/**
	 * Created with the activity, so Restore in onCreate and Save in onSaveInstanceState always
	 * have an instance to work on.
	 */
	MainSlidOrderBean mainSlidOrderBean = new MainSlidOrderBean();
	MainSlidMenuPresenter mPresenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before Init and before the presenter exists, so the saved order state is
		// already in place when the presenter is set up.
		if (savedInstanceState != null) {
			getMainSlidOrderBean().Restore(savedInstanceState);
		}
		// Init runs before mPresenter is assigned, which is why the map callbacks registered there
		// check mPresenter for null.
		Init();// UI初始化
		mPresenter = new MainSlidMenuPresenter(this);
		mPresenter.onCreate(savedInstanceState);// 对数据的初始化
		mPresenter.Init();// 业务默认加载部分
		Intent intent = getIntent();
		// A launch intent carrying SendType goes straight to order selection; any other launch
		// starts at step -1.
		if (intent != null && intent.hasExtra("SendType")) {
			mPresenter.selectOrderAction(intent);
		} else {
			mPresenter.setStep(-1, null);
		}
	}

	@SuppressWarnings("deprecation")
	private void Init() {
		// The style file is chosen by map type (1 reads the Baidu file, anything else the AMap
		// file) and applied before setContentView inflates the map view; a missing file or a
		// thrown error leaves the default style.
		if (FinalsMapView.MapType == 1) {
			File file = new File(FileUtils.getDownloadFile(this),
					"baidu_custome_style.txt");
			if (file != null && file.exists()) {
				try {
					FinalsMapView.setCustomMapStylePath(file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			File file = new File(FileUtils.getDownloadFile(this),
					"amap_custome_style.txt");
			if (file != null && file.exists()) {
				try {
					FinalsMapView.setCustomMapStylePath(file.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		setContentView(R.layout.activity_mainslid);
		DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
			}

			// Only the opened event is used: each time the drawer opens, user info is fetched
			// again so the menu shows current data.
			@Override
			public void onDrawerOpened(View drawerView) {
				mPresenter.getUserInfoData();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		};

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.closeDrawers();
		// Fully opaque grey scrim behind the open drawer (alpha byte 0xFF).
		mDrawerLayout.setScrimColor(0xFF999999);
		mDrawerLayout.setDrawerShadow(
				getResources().getDrawable(R.color.tran_light),
				GravityCompat.START);
		mDrawerLayout.setDrawerListener(drawerListener);

		mapView = (CustomMapView) findViewById(R.id.map_view);
		// Starts centred on the application's last known location at zoom 17; onCreate gets null,
		// so the map view restores no saved state of its own.
		mapView.Init(new LatLng(mApplication.getLocationBean().getLatitude(),
				mApplication.getLocationBean().getLongitude()),17f);
		mapView.onCreate(null);
		BaseMapView.OnMapStatusChangeListener mStatusChangeListener = new BaseMapView.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart() {
				if (mPresenter!=null) {
					mPresenter.onMapStatusChangeStart();
				}
			}

			@Override
			public void onMapStatusChange() {
			}

			@Override
			public void onMapStatusChangeFinish() {
				LatLng mLatLng = null;
				if (mapView!=null) {
					mLatLng=mapView.getCenterLatLng();
				}
				// The new centre is forwarded only when both the map and presenter exist;
				// onMapLoaded below forwards the centre even if it is null.
				if (mPresenter!=null && mLatLng!=null) {
					mPresenter.onMapStatusChangeFinish(mLatLng);
				}
			}

		};
		mapView.setOnMapStatusChangeListener(mStatusChangeListener);
		
		BaseMapView.OnMapLoadedCallback onMapLoadedCallback = new BaseMapView.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {
				LatLng mLatLng = null;
				if (mapView!=null) {
					mLatLng=mapView.getCenterLatLng();
				}
				if (mPresenter!=null) {
					mPresenter.onMapLoaded(mLatLng);
				}
			}
		};
		mapView.setOnMapLoadedCallback(onMapLoadedCallback);
		LocationBean locationBean = mApplication.getLocationBean();
		LatLng latLng = new LatLng(locationBean.getLatitude(),
				locationBean.getLongitude());
		mapView.setLocation(latLng,false);

		mainSlidMenu = (MainSlidMenu) findViewById(R.id.slid_menu);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The menu is sized to the full screen in pixels, so when open it covers the whole window.
		int windowsWight = metric.widthPixels;
		int windowsHeight = metric.heightPixels;
		ViewGroup.LayoutParams leftParams = mainSlidMenu.getLayoutParams();
		leftParams.height = windowsHeight;
		leftParams.width = windowsWight;

		mainSlidMenu.setLayoutParams(leftParams);
	}

	/**
	 * Extras are checked in this order and only the first match runs: NewOrderBean, then SendType,
	 * then GoToLogin; an intent with none, or a null intent, goes to othersHomeAction.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.hasExtra("NewOrderBean")) {
			mPresenter.homeNewOrder(intent);
		} else if (intent != null && intent.hasExtra("SendType")) {
			couponAndOthersAction(intent);
		} else if (intent != null && intent.hasExtra("GoToLogin")) {
			// Resets the flow to step -1 before opening login, unless it is already there.
			if (mPresenter.mStep != -1) {
				SetStep(-1, null);
			}
			StartLogin();
		} else {
			mPresenter.othersHomeAction(intent);
		}
	}

	/**
	 * The drawer closes 600 ms later, while order selection starts at once.
	 */
	public void couponAndOthersAction(Intent intent) {
		closeSlidDrawer();
		mPresenter.selectOrderAction(intent);
	}

	/**
	 * Menu and presenter pause before super and the map view after it; onResume follows the same
	 * order.
	 */
	protected void onPause() {
		mainSlidMenu.onPause();
		mPresenter.onPause();
		super.onPause();
		mapView.onPause();
	}

	protected void onResume() {
		mainSlidMenu.onResume();
		mPresenter.onResume();
		super.onResume();
		mapView.onResume();
	}

	protected void onDestroy() {
		mainSlidMenu.onDestroy();
		mPresenter.onDestroy();
		// Markers and added views are removed before the map view itself is destroyed.
		mapView.clear();
		mapView.RemoveAllView();
		super.onDestroy();
		mapView.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		mPresenter.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public FAuthUtil getFAuthUtil() {
		return mPresenter.mAuthUtil;
	}

	public void GetAd(boolean isOder) {
		Utility.statistics(this, MainSlidMenuActivity.class.getSimpleName(),
				DialogADbar.class.getSimpleName(), "0038");
		mPresenter.GetAd(isOder);
	}

	/**
	 * super is not called, so back never finishes the activity by default; the presenter decides
	 * what back does.
	 */
	@Override
	public void onBackPressed() {
		mPresenter.onBackPressed();
	}

	/**
	 * Replaces every overlay on the map with one marker per entry. POINT holds two space-separated
	 * numbers, the second read as latitude: "116.40 39.90" gives LatLng(39.90, 116.40). A missing
	 * or unparsable POINT is caught and leaves both values 0.
	 */
	public void UpdateMapRunningman(List<Map<String, String>> Runningman,
			BaseBitmapDescriptor biaozhu) {
		mapView.clear();
		
		BaseBitmapDescriptor onlineIcon = new BaseBitmapDescriptor().icon(R.drawable.office_running_icon);
		List<FinalsOverlay> options = new ArrayList<FinalsOverlay>();
		for (Map<String, String> map : Runningman) {
			double x = 0;
			double y = 0;
			try {
				String POINT = map.get("POINT");
				String[] strs = POINT.split(" ");
				x = Double.parseDouble(strs[1]);
				y = Double.parseDouble(strs[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Entries whose latitude or longitude is exactly 0, including failed parses, are
			// logged and skipped.
			if (x != 0 && y != 0) {
				LatLng thisLatlng = new LatLng(x, y);
				FinalsOverlay option = null;
				String type = map.get("SpecialDriverType");
				// SpecialDriverType "1" gets the fixed office icon; other types use biaozhu, and
				// are dropped when biaozhu is null.
				if ("1".equals(type)) {
					option = new FinalsOverlay()
							.position(thisLatlng).icon(onlineIcon);
				} else if (biaozhu!=null){
					option = new FinalsOverlay()
							.position(thisLatlng).icon(biaozhu);
				}
				if (option!=null) {
					options.add(option);
				}
			} else {
				Log.e("Finals", "坐标不正确");
			}
		}
		// Markers are added in one batch, and only when at least one was built; a failure is
		// logged and the map stays cleared.
		if (mapView!=null && options.size()>0) {
			try {
				mapView.addMarkers(options);
			} catch (Exception e) {
				Log.e("Finals", "添加跑男失败");
				e.printStackTrace();
			}
		}
	}

	public int getRadius(LatLng thisLatlng) {
		return mapView.getRadius(thisLatlng);
	}

	/**
	 * true opens the left drawer, false closes it; errors from the DrawerLayout are only logged.
	 */
	public void isOpenSlidDrawer(boolean e) {
		if (!e) {
			try {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			} catch (Exception el) {
				el.printStackTrace();
			}
		} else {
			try {
				mDrawerLayout.openDrawer(GravityCompat.START);
			} catch (Exception el) {
				el.printStackTrace();
			}
		}
	}

	public void closeSlidDrawer() {
		mDrawerLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					mDrawerLayout.closeDrawer(GravityCompat.START);
				} catch (Exception el) {
					el.printStackTrace();
				}
			}
		}, 600);
	}

	/**
	 * false locks the drawer closed so swiping cannot open it; true unlocks it.
	 */
	public void isOpenDrawerLayoutGesture(boolean e) {
		if (mDrawerLayout != null) {
			if (!e) {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			} else {
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		}
	}

	public void StartLogin() {
		mPresenter.StartLogin();
	}

	public void NextStep(int Step, int Type, boolean group, OrderEnterBean bean) {
		mPresenter.NextStep(Step, Type, group, bean);
	}

	public void webOrderActivity(OrderEnterBean orderEnterBean) {
		mPresenter.webOrderActivity(orderEnterBean);
	}

	public void SetStep(int Step, Bundle mBundle) {
		mPresenter.setStep(Step, mBundle);
	}

	public Bundle getOrderBundle() {
		return mPresenter.getOrderBundle();
	}

	/**
	 * Without a stored token the user is sent to login and cls is not started; the bundle is
	 * attached only if non-null.
	 */
	public void OpenSlidItem(Class<?> cls, Bundle bundle) {
		if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			StartLogin();
		} else {
			Intent intent = new Intent(this, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}
	}

	/**
	 * Same token check as OpenSlidItem, but the result comes back through onActivityResult, which
	 * hands it to the presenter.
	 */
	public void OpenSlidItemForResult(Class<?> cls, Bundle bundle,
			int RequestCode) {
		if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			StartLogin();
		} else {
			Intent intent = new Intent(this, cls);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityForResult(intent, RequestCode);
		}
	}

	public void setLocation(LatLng mLatLng) {
		mapView.setLocation(mLatLng,true);
	}
	
	public void setLocationAndZoom(LatLng mLatLng,float zoom) {
		mapView.setLocationWithZoom(mLatLng,true,zoom);
	}

	public void getUserInfoData() {
		mPresenter.getUserInfoData();
	}

	public void UpdateNewMsgTip() {// 更新侧滑有新消息
		mainSlidMenu.isShowMsgTip();
	}

	public void UpdateUserInfo(UserBean userBean) {
		mainSlidMenu.UpdateUserInfo(userBean);
	}

	public void TraceOrderNum() {
		mainSlidMenu.UpdateTraceOrder();
	}

	public void UpdateUserPhoto() {
		mainSlidMenu.UpdateUserPhoto();
	}
	
	public void UpdateUserPhone(){
		mainSlidMenu.UpdateUserPhone();
	}

	public MainSlidOrderBean getMainSlidOrderBean() {
		return mainSlidOrderBean;
	}

	/**
	 * Order state is written before super so it is stored in the same bundle that onCreate later
	 * restores from.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mainSlidOrderBean != null) {
			mainSlidOrderBean.Save(outState);
		}
		super.onSaveInstanceState(outState);

	}

	public void SelectCollectAddress(int TypeCode) {
		if (mPresenter!=null) {
			mPresenter.SelectCollectAddress(TypeCode);
		}
	}

	public void SelectMapAddress(int RequestCode) {
		if (mPresenter!=null) {
			mPresenter.SelectMapAddress(RequestCode);
		}
	}

	/**
	 * The caller's mode is OR-ed with SOFT_INPUT_STATE_ALWAYS_HIDDEN, so the keyboard stays hidden
	 * when the window gains focus whatever adjust mode is passed.
	 */
	public void changeWindowSoftInputMode(int mode) {
		Window window = getWindow();
		if (window != null) {
			window.setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	public void refreshUnReadCount() {
		mPresenter.refreshUnReadCount();
	}
	public void showInCompletedOrderDialog(){
		mPresenter.showInCompletedOrderDialog();
	}
}
