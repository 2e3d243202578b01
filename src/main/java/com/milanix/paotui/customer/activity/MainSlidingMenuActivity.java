/*
 * Runs the app's main screen: a Baidu map with nearby-runner markers, the order-creation fragment
 * in a panel, a sliding side menu, and an app bar whose three buttons open the menu, pick a city,
 * or show activities. onCreate builds the views, shows step 1, starts the first network requests
 * and the GPS check, then builds the slide menu. Each network request lives in its own field.
 * Starting a request stops the previous one, callbacks act only when the connection is still that
 * field, and onDestroy stops them all. An order started from an intent waits on an asynchronous
 * reverse geocode and then resumes in onGetReverseGeoCodeResult. Static helpers build the
 * query-string URLs that WebViewtActivity opens.
 */
package com.milanix.paotui.customer.activity;

import com.alvirel.feedback.NotificationServerActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.activity.HangZhouActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.dialog.GPSPermissionDenyDialog;
import com.alvirel.dialog.NoGPSDialog;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.net.NetConnectionGetSurroundRuningMan;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.Common;
import com.milanix.paotui.customer.FActivityLifecycleCallbacks;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.GetNewSurroundMessageThread;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.acom.LocationBean;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.ChooseRepairContentActivity;
import com.milanix.paotui.customer.activity.fragment.CreateOrderHelper;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;
import com.milanix.paotui.customer.activity.fragment.MySlidView;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetAd;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCouponList;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetGoingOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.NewArroundMessage;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.DialogRedBag;
import com.milanix.paotui.customer.model.AdDialogItemInfo;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.RedPacketStateModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.CouponDialog;
import com.milanix.paotui.customer.view.DialogADbar;
import com.milanix.paotui.customer.view.MainOrderEnterView;
import com.milanix.paotui.customer.view.ShareThreeDialog;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import finals.head.AppBar;
import finals.view.MapParentView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity passes itself as the map-loaded callback and as the geocoder listener, so map
 * readiness and reverse-geocode results come back into this class.
 */
public class MainSlidingMenuActivity extends NotificationServerActivity
		implements BaiduMap.OnMapLoadedCallback,
		OnGetFGeoCoderResultListener {
	/** 百度地图View */
	public com.baidu.mapapi.map.MapView mMapView;
	/** 百度地图的对象 */
	private BaiduMap mBaiduMap;

	private Context mContext;
	/**
	 * The field is static, so the two-press exit state is shared by every instance. It is set by
	 * the first back press and cleared by a timer 2000 ms later.
	 */
	private static Boolean isExit = false;
	/** 根控件 */
	MapParentView mMapParentView;
	MySlidView mySlidView;

	/**
	 * The receiver is registered in RegisterBroadCast and unregistered in onDestroy.
	 */
	private CallbackReceiver callbackReceiver;

	AppBar mAppBar;

	Handler mHandler;

	/** 存放创建订单界面 */
	public FragmentSendAddr mSendAddr;
	private BaseApplication app;

	/**
	 * The ad dialog is built lazily by InitAdDialog. It is held back while the coupon dialog is
	 * visible, and the coupon dialog's dismiss listener shows it afterwards.
	 */
	private DialogADbar mFindDialog;
	private CouponDialog mCouponDialog;
	/** 广告栏的获取地址 */
	NetConnectionGetAd mConnectionGetAd;

	/**
	 * Each of these connection fields is null when no request of that kind is running. The Stop*
	 * methods stop the thread and null the field.
	 */
	NetConnectionGetUserInfo netConnectionGetUserInfo;

	NetConnectionGetGoingOrder mGetGoingOrder;
	/** 可接单的跑男 */
	NetConnectionGetSurroundRuningMan mRuningMen;

	int step = 1;

	/**
	 * The thread is created by getNewArrowMessage, paused and resumed with the activity, and
	 * destroyed in onDestroy.
	 */
	GetNewSurroundMessageThread messageThread;
	ShareThreeDialog mShareThreeDialog;

	/**
	 * shareOrder sets these two fields and CallonShareSuccess reads them. The share listener is
	 * created only once, so it cannot capture per-call arguments.
	 */
	String tmpOrderIDString;
	String tmpPacketType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters in onCreate. The geocoder exists before any order flow can start. InitView
		// must run before setStep(1) because setStep uses mAppBar and mMapParentView. InitData's
		// callbacks look for mSendAddr, which setStep has just created.
		mContext = this;
		app = Utility.getBaseApplication(this);

		mGeoSearch = FGeoCoder.newInstance(this);
		mGeoSearch.setOnGetGeoCodeResultListener(this);

		setContentView(R.layout.activity_new);

		InitView();
		setStep(1, null);
		InitData();
		InitSlidMenu();

		// When the configured startup page URL is non-empty, HangZhouActivity is opened on top
		// every time this activity is created.
		InitActivityBean();

	}

	/**
	 * 获得启动页图片内容
	 * 
	 */
	private void InitActivityBean() {

		String urString = mApplication.getBaseUserInfoConfig()
				.getActivityIndexBean().getStartupPageUrl();
		if (!TextUtils.isEmpty(urString)) {
			Intent intent = new Intent(this, HangZhouActivity.class);
			startActivity(intent);
		}
	}

	private void InitSlidMenu() {

		mySlidView = new MySlidView(this);
		mySlidView.InitSlidMenu();
		mySlidView.InitSlidView();
	}

	private void InitView() {

		mAppBar = (AppBar) findViewById(R.id.app_bar);
		// Click type 0 is the left button, 1 the right button and 2 the centre; any other value is
		// ignored.
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {

				if (type == 0) {
					onLeftButtonClicked();
				} else if (type == 1) {
					onRightButtonClicked();
				} else if (type == 2) {
					onCenterButtonClicked();
				}
			}

		};
		mAppBar.setShowArrow(true);
		mAppBar.setOnHeadViewClickListener(listener);

		mMapParentView = (MapParentView) findViewById(R.id.m_top_map);
		mMapView = (MapView) findViewById(R.id.map_view);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
		mBaiduMap.setOnMapLoadedCallback(this);
		// Index 2 is removed before index 1 so that index 1 still refers to the same child. In the
		// opposite order, the second call would remove a different view.
		mMapView.removeViewAt(2);
		mMapView.removeViewAt(1);

		// At startup the map is centred, at zoom 17, on the location cached in the application.
		LatLng currentPoint = new LatLng(app.getLocationBean().getLatitude(),
				app.getLocationBean().getLongitude());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(currentPoint);
		if (mBaiduMap != null)
			mBaiduMap.animateMapStatus(u);
		// The handler runs on the main looper; getNewArrowMessage uses it for a delayed start, and
		// onDestroy clears its pending callbacks.
		mHandler = new Handler(Looper.getMainLooper());

	}

	/**
	 * 切换当前需呀展示的界面（在动画结束后调用才有效）
	 * 
	 */
	public void setStep(int step, Bundle bundle) {

		if (step == 1) {// 第一步，这是创建订单
			// Found state 1 shows the right-hand app bar button and any other value hides it;
			// onResume repeats the same check.
			if (app.getBaseSystemConfig().getFoundState() == 1) {
				if (mAppBar != null) {
					mAppBar.setShowRight(true);
				} else {
					Log.i("Finals", "mAppBar== NULL");
				}
			} else {
				if (mAppBar != null) {
					mAppBar.setShowRight(false);
				} else {
					Log.i("Finals", "mAppBar== NULL");
				}
			}
			if (mAppBar != null) {

				mAppBar.setLeftIcon(R.drawable.icon_slid_switch_new, null);
			} else {
				Log.i("Finals", "mAppBar== NULL");
			}
			mMapParentView.setTouchAble(true);
			if (mSendAddr == null) {

				mSendAddr = new FragmentSendAddr();
			}
			// The fragment's existing argument bundle is cleared and refilled rather than
			// replaced, because Fragment.setArguments throws once the fragment is attached.
			// setArguments is used only when the fragment has no arguments yet.
			if (bundle != null)
				if (mSendAddr.getArguments() != null) {
					mSendAddr.getArguments().clear();
					mSendAddr.getArguments().putAll(bundle);
				} else
					mSendAddr.setArguments(bundle);
			// commitAllowingStateLoss lets the replace go through even after state has been saved;
			// if the activity is then recreated, that transaction may be lost.
			if (!isFinishing()) {
				FragmentTransaction mTransaction = getSupportFragmentManager()
						.beginTransaction();
				mTransaction.replace(R.id.order_panel, mSendAddr);
				if (!isFinishing())
					mTransaction.commitAllowingStateLoss();
			}
		} else if (step == 2) {
			// A missing SendType reads as 0, so a bundle without it routes to AddInfoFragment.
			int sendType = bundle.getInt("SendType");

			boolean isGoUUFast = bundle.getBoolean("isGoUUFast");
			Intent addInfoIntent = null;
			// isGoUUFast takes priority over sendType. It only calls openUUFastBuy on an added
			// fragment and starts no activity here.
			if (isGoUUFast) {
				if (mSendAddr != null && mSendAddr.isAdded()) {
					Utility.statistics(this,
							MainSlidingMenuActivity.class.getSimpleName(),
							WebViewtActivity.class.getSimpleName(),
							"ToWebViewtActivityUUFast");
					mSendAddr.openUUFastBuy();
				}
			} else {
				// Routing: 0 or 3 goes to AddInfoFragment; 11 to 14 go to
				// OfficeSendAndGetInfoActivity; types for which OrderModel.isMonkeySendType is
				// true go to ChooseRepairContentActivity with no statistics event; everything else
				// goes to FgbQueueAddInfoActivity. For example, sendType 12 logs
				// "ToOfficeSendAndGetInfoActivity12" and opens the office screen.
				if (sendType == 0
						|| 3 == sendType) {
					Utility.statistics(this,
							MainSlidingMenuActivity.class.getSimpleName(),
							AddInfoFragment.class.getSimpleName(),
							"ToAddInfoFragment" + sendType);
					addInfoIntent = new Intent(this,
							AddInfoFragment.class);
				} else if (11 == sendType
						|| 12 == sendType
						|| 14 == sendType
						|| 13 == sendType) {
					Utility.statistics(this,
							MainSlidingMenuActivity.class.getSimpleName(),
							OfficeSendAndGetInfoActivity.class.getSimpleName(),
							"ToOfficeSendAndGetInfoActivity" + sendType);
					addInfoIntent = new Intent(this,
							OfficeSendAndGetInfoActivity.class);
				} else if (OrderModel.isMonkeySendType(sendType)) {
					addInfoIntent = new Intent(this,
							ChooseRepairContentActivity.class);
				} else {
					Utility.statistics(this,
							MainSlidingMenuActivity.class.getSimpleName(),
							FgbQueueAddInfoActivity.class.getSimpleName(),
							"ToFgbQueueAddInfoActivity" + sendType);
					addInfoIntent = new Intent(this,
							FgbQueueAddInfoActivity.class);
				}
				// The whole incoming bundle is forwarded as extras, so the target screen sees
				// SendType and every other key.
				addInfoIntent.putExtras(bundle);
				startActivity(addInfoIntent);
			}
		}
	}

	private void InitData() {

		// The local receiver is registered before the first requests start, so pushes that arrive
		// while they run are handled.
		RegisterBroadCast();

		checkUpdate();
		GetAd(false);
		// Type 0 marks the automatic request; when the response carries type 0, updateCouponList
		// limits the dialog to once per calendar day.
		getCouponList(0);
		openFlashAd();
		CheckGpsPermission();
		// The share utility created here is later passed to DialogRedBag and ShareThreeDialog, and
		// it receives onActivityResult.
		mShareUtile = new FAuthUtil(this, null);
		mShareUtile.InitData();
	}

	/**
	 * 添加优惠券
	 * 
	 */
	private void getCouponList(int type) {
		// Any running coupon request is stopped first. Only a user with a non-empty user id
		// triggers a new request.
		StopGetCouponList();
		if (!TextUtils.isEmpty(app.getBaseUserConfig().getUUserId())) {
			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onSuccess(Object connection,
						BaseNetConnection.ResponseCode mCode) {
					// The identity check ignores callbacks from a request that has since been
					// replaced or stopped.
					if (connection == mNetConnectionGetCouponList) {
						List<CouponList> couponLists = mNetConnectionGetCouponList
								.getCouponLists();
						int TimeExtiredNum;
						int ListType;
						int Type;
						TimeExtiredNum = mNetConnectionGetCouponList
								.getTimeExtiredNum();
						ListType = mNetConnectionGetCouponList.getListType();
						Type = mNetConnectionGetCouponList.getType();
						// Only list types 1 and 2 reach the dialog. The type passed on comes from
						// the connection's getType(), not from the argument of getCouponList.
						if (ListType == 1 || ListType == 2) {
							updateCouponList(couponLists, TimeExtiredNum,
									ListType, Type);
						}
					}

				}

				@Override
				public void onFailure(Object connection,
						BaseNetConnection.ResponseCode mCode) {
					if (connection == mNetConnectionGetCouponList)
						Utility.toastGolbalMsg(MainSlidingMenuActivity.this,
								mCode.getMessage());
				}

				@Override
				public void onCanceled(Object connection) {

				}
			};

			mNetConnectionGetCouponList = new NetConnectionGetCouponList(this,
					requestCallBack);
			mNetConnectionGetCouponList.PostData("2", "", "0", type, 1, "");
		}
	}

	NetConnectionGetCouponList mNetConnectionGetCouponList = null;

	private void StopGetCouponList() {
		if (mNetConnectionGetCouponList != null) {
			mNetConnectionGetCouponList.StopThread();
			mNetConnectionGetCouponList = null;
		}
	}

	private void getSpecialEnter() {
		if (mSendAddr != null && mSendAddr.isAdded()) {
			mSendAddr.getSpecialEnter();
		}
	}

	/**
	 * 优惠券列表处理类
	 * 
	 * @param couponList
	 */
	private void updateCouponList(List<CouponList> couponList,
			int timeExtiredNum, int ListType, int type) {
		// A null or empty list shows nothing and leaves the stored show date unchanged.
		if (couponList == null || couponList.size() == 0)
			return;
		if (mCouponDialog == null) {
			mCouponDialog = new CouponDialog(this);
		}
		// The dialog is reused, but it is given the current fragment and list every time.
		mCouponDialog.setFragmentSendAddr(mSendAddr);
		mCouponDialog.UpdateList(couponList, timeExtiredNum, ListType);
		boolean isShowCoupon = true;
		long currentTimeInMillis = 0;
		// Type 0 is shown at most once per calendar day. Any other type always shows and does not
		// update the stored date.
		if (type == 0) {
			currentTimeInMillis = System.currentTimeMillis();
			isShowCoupon = isShowCoupon(currentTimeInMillis);
		}
		if (!isFinishing() && isShowCoupon) {
			mCouponDialog.show();
			if (type == 0) {
				// The date is written only when the dialog is actually shown, so a skipped or
				// finishing case does not use up the day.
				app.getBaseAppConfig().setCouponDialogShowDate(
						currentTimeInMillis);
			}
			// After the coupon dialog closes, the ad dialog is shown if InitAdDialog built it and
			// it is not already visible. This finishes the hand-off where InitAdDialog held it
			// back.
			mCouponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mFindDialog != null) {
						if (!mFindDialog.isShowing()) {
							if (!isFinishing())
								mFindDialog.show();
						}
					}
				}
			});
		}
	}

	/**
	 * Compares year, month and day in the default time zone. Last shown at 23:50 and now 00:10 the
	 * next day gives different days, so the result is true. Shown at 09:00 and checked at 21:00
	 * the same day gives false.
	 */
	private boolean isShowCoupon(long currentTimeInMillis) {
		boolean isShowCoupon = true;
		long lastTimeInMillis = app.getBaseAppConfig().getCouponDialogShowDate();
		Calendar lastDay = Calendar.getInstance();
		lastDay.setTimeInMillis(lastTimeInMillis);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(currentTimeInMillis);
		if (lastDay.get(Calendar.DAY_OF_MONTH) == today
				.get(Calendar.DAY_OF_MONTH)
				&& lastDay.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& lastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			isShowCoupon = false;
		}
		return isShowCoupon;
	}

	private void openFlashAd() {
		// Acts only when the launching intent has AdIsClicked true and a startup jump URL is
		// configured. It goes through DoActions, which sends a user without a token to login.
		boolean AdIsClicked = getIntent().getBooleanExtra("AdIsClicked", false);
		if (AdIsClicked
				&& !TextUtils.isEmpty(app.getBaseAppConfig()
						.getStartUpJumpUrl())) {

			DoActions(app.getBaseAppConfig().getStartUpJumpUrl(), "", "");
		}

	}

	private void RegisterBroadCast() {
		callbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("push_msg_center_action");
		filter.addAction("push_ad_action");
		filter.addAction("push_order_state_change_action");
		filter.addAction("com.alvirel.share.success");
		// Registered through Utility as a local receiver; the matching unregister is in onDestroy.
		Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
	}

	private void checkUpdate() {
		// A non-empty update URL opens the dialog activity with mode 2.
		if (!TextUtils.isEmpty(app.getBaseSystemConfig().getUpdateUrl()))
			Utility.OpenDialogActivity(this, 2, "");
	}

	private void UpLoad() {
		mApplication.getBaseAppFunction().UploadContacts(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent runs first so that UpdateState, which reads getIntent(), sees the new extras.
		setIntent(intent);
		// A GoToLogin extra only starts login and skips the menu, order and state handling below.
		if (intent != null && intent.hasExtra("GoToLogin")) {
			startLogin();
		} else {
			if (mySlidView.isMenuShowing()) {
				mySlidView.toggle(false);
			}
			if (step == 1) {
				couponToAddorder(intent);
			} else {
				setStep(1, null);
			}
			UpdateState();
		}
		super.onNewIntent(intent);
	}

	private FGeoCoder mGeoSearch = null;

	private CreateOrderHelper mCreateOrderHelper;

	/**
	 * 优惠券直接下单
	 * 
	 * @param intent
	 */
	public void couponToAddorder(Intent intent) {
		if (mSendAddr == null || !mSendAddr.isAdded()) {
			return;
		}
		LocationBean locationBean = mApplication.getLocationBean();
		// A latitude or longitude of exactly 0.0 is treated as having no fix.
		if (locationBean.getLatitude() == 0.0
				|| locationBean.getLongitude() == 0.0) {
			Log.e("Finals", "locationBean 定位失败");
			return;
		}
		int sendType = intent.getIntExtra("SendType", -1);
		// SendType 5 becomes 1 before the isGoUUFast check, so SendType 5 with SubSendType 1 also
		// counts as the fast path.
		if (sendType == 5) {
			sendType = 1;
		}
		int subSendType = intent.getIntExtra("SubSendType", -1);
		// A missing SendType (-1) or 101 ends the flow here with no geocode.
		if (sendType == -1 || sendType == 101) {
			return;
		}

		PriceRuleItem item = mApplication.getBaseAppConfig().getPriceRuleItem(
				locationBean.getCity(), locationBean.getCounty());
		OrderEnterBean orderEnterBean = Utility.getOrderEnterBean(sendType,
				subSendType, item);
		boolean isGoUUFast = (sendType == 1 && subSendType == 1);
		// A new helper replaces the old one on each call, so if a second intent arrives before the
		// geocode result, the result uses the later parameters.
		mCreateOrderHelper = new CreateOrderHelper();
		mCreateOrderHelper.setSendType(sendType);
		mCreateOrderHelper.setSubSendType(subSendType);
		mCreateOrderHelper.setGoUUFast(isGoUUFast);
		mCreateOrderHelper.setOrderEnterBean(orderEnterBean);
		// 先反查地址，结果在onGetReverseGeoCodeResult中继续下单
		if (mGeoSearch != null) {
			mGeoSearch.reverseGeoCode(new LatLng(locationBean.getLatitude(),
					locationBean.getLongitude()));
		}

	}

	/**
	 * Action 1 re-opens AddInfoFragment from a NewOrderBean extra. Any other action starts a
	 * coupon request when CounponType is nonzero.
	 */
	private void UpdateState() {

		Intent intent = getIntent();
		if (intent == null) {
			Log.e("Finals", "参数值不正确");
			return;
		}
		int Action = intent.getIntExtra("Action", 0);
		if (Action == 1) {
			NewOrderBean mBean = null;
			try {
				// Any exception while unparcelling leaves mBean null, which leads to the error log
				// below.
				mBean = intent.getParcelableExtra("NewOrderBean");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mBean != null) {
				Intent intent2 = new Intent(this, AddInfoFragment.class);
				intent2.putExtra("NewOrderBean", mBean);

				int Type = 0;
				// Maps the bean's send type to the Type extra: 0 to 0, 1 or 5 to 2, 3 to 1, 4 to
				// 4, and anything else to the default 0. For example, send type 5 gives Type 2
				// plus isNearBuy true.
				switch (mBean.getSendType()) {
				case 0:
					Type = 0;
					break;
				case 1:
				case 5:
					Type = 2;
					if (mBean.getSendType() == 5) {
						intent2.putExtra("isNearBuy", true);
					}
					break;
				case 3:
					Type = 1;
					break;
				case 4:
					Type = 4;
					break;
				default:
					break;
				}
				intent2.putExtra("Type", Type);
				intent2.putExtra("specialType", mBean.getGoodsType());
				startActivity(intent2);
			} else {
				Log.e("Finals", "再来一单失败");
			}
		} else {
			int type = intent.getIntExtra("CounponType", 0);
			if (type != 0) {
				getCouponList(type);
			} else {
				Log.e("Finals", "忽略");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (app.getBaseSystemConfig().getFoundState() == 1) {
			if (mAppBar != null) {
				mAppBar.setShowRight(true);
			} else {
				Log.i("Finals", "mAppBar== NULL");
			}
		} else {
			if (mAppBar != null) {
				mAppBar.setShowRight(false);
			} else {
				Log.i("Finals", "mAppBar== NULL");
			}
		}
		// Each resume refreshes the slide menu, the left red dot, the fragment's tip, ongoing
		// orders and red bag, and resumes the message thread that onPause paused.
		mySlidView.onResume();
		UpdateLeftPoint();
		if (mSendAddr != null && mSendAddr.isAdded()) {
			mSendAddr.showTopTip();
			getTraveOrderList();
			mSendAddr.updateRedBag();
		}
		if (messageThread != null) {
			messageThread.onResume();
		}
	}

	private NoGPSDialog noGPSDialog = null;
	private GPSPermissionDenyDialog mGpsPermissionDenyDialog = null;

	/**
	 * GPS off shows the no-GPS dialog. GPS on dismisses that dialog, then shows the permission
	 * dialog when CheckLocationPermission returns 1 and dismisses it otherwise. Both dialogs are
	 * created lazily and reused.
	 */
	private void CheckGpsPermission() {
		boolean isGpsOpen = Utility.isGpsEnable(this);
		if (!isGpsOpen) {
			if (noGPSDialog == null) {
				noGPSDialog = new NoGPSDialog(this);
			}
			noGPSDialog.show();
		} else {
			if (noGPSDialog != null) {
				noGPSDialog.dismiss();
			}
			int locationState = Utility.CheckLocationPermission(this);
			if (locationState == 1) {
				if (mGpsPermissionDenyDialog == null) {
					mGpsPermissionDenyDialog = new GPSPermissionDenyDialog(this);
				}
				mGpsPermissionDenyDialog.show();
			} else {
				if (mGpsPermissionDenyDialog != null) {
					mGpsPermissionDenyDialog.dismiss();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// 关闭菜单
		if (mySlidView.isMenuShowing()) {
			mySlidView.toggle();
		} else {
			exitBy2Click();
		}
	}

	/**
	 * Two presses within 2000 ms exit. Presses at 0 s and 1.5 s call app.exit(). Presses at 0 s
	 * and 2.5 s show the toast again, because the timer has already reset the flag. Each first
	 * press starts a new Timer.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true; // 准备退出
			Utility.toastGolbalMsg(mContext, "再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

		} else {
			app.exit(); // 销毁整个程序
		}
	}

	/**
	 * 刷新侧滑界面
	 * 
	 */
	public void RefreshSlidView() {
		// Only runs with a token. A successful response refreshes the slide menu's user info and
		// then the red bag.
		if (!TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			StopRefreshSlidView();

			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onSuccess(Object connection,
						BaseNetConnection.ResponseCode mCode) {
					// Results are used only when the connection is still the current one, so a
					// stopped request cannot overwrite newer data.
					if (connection == netConnectionGetUserInfo) {
						initUserInfo(netConnectionGetUserInfo.getuBean());
						updateRedBag();
					}

				}

				@Override
				public void onFailure(Object connection,
						BaseNetConnection.ResponseCode mCode) {
					if (connection == netConnectionGetUserInfo)
						Utility.toastGolbalMsg(mContext, mCode.getMessage());
				}

				@Override
				public void onCanceled(Object connection) {

				}
			};

			netConnectionGetUserInfo = new NetConnectionGetUserInfo(this,
					requestCallBack);
			netConnectionGetUserInfo.PostData();
		}
	}

	private void StopRefreshSlidView() {
		if (netConnectionGetUserInfo != null) {
			netConnectionGetUserInfo.StopThread();
			netConnectionGetUserInfo = null;
		}
	}

	/**
	 * 显示广告信息
	 * 
	 * @param list
	 */
	public void InitAdDialog(List<AdDialogItemInfo> list, boolean isFrom,
			List<MainMenuPagerModel> mPagerModels) {
		if (mSendAddr != null && mSendAddr.isAdded() && !isFrom) {
			mSendAddr.updateEnterView(mPagerModels);
		}
		// With no ads, or found state 0, no dialog is built. A user-started request with found
		// state 1 and an empty list falls back to the activity page. For example, an empty list
		// with state 1 and isFrom true calls showFindMore, while state 0 does nothing.
		if (list.size() == 0
				|| app.getBaseSystemConfig().getFoundState() == 0) {

			if (app.getBaseSystemConfig().getFoundState() == 1 && isFrom) {
				showFindMore();
			}
			return;
		}
		if (mFindDialog == null) {
			mFindDialog = new DialogADbar(this);
		}
		DialogADbar.onDialogAdbarItemClick itemClick = new DialogADbar.onDialogAdbarItemClick() {

			@Override
			public void DoActions(String urlString, String activityID,
					String title) {
				MainSlidingMenuActivity.this.DoActions(urlString, activityID,
						title);
			}
		};
		mFindDialog.InitData(list, itemClick);
		// The dialog waits while the coupon dialog is visible; the coupon dialog's dismiss
		// listener shows it later.
		if (app.getBaseSystemConfig().getFoundState() == 1
				&& !isFinishing()
				&& (mCouponDialog == null || !mCouponDialog.isShowing())) {
			mFindDialog.show();
		}
	}

	@FCallback(name = FragmentSendAddr.class)
	public void showAdDialog() {
		// Shows nothing until InitAdDialog has built the dialog at least once.
		if (mFindDialog != null)
			mFindDialog.show();
	}

	/**
	 * Returns the distance from screen pixel (0,0), the top-left corner, to the given location,
	 * cut to an int. It falls back to 100 when there is no map or projection, or the conversion
	 * throws.
	 */
	private int getRadius(LatLng location) {
		int radius = 100;
		Point mPoint = new Point(0, 0);
		if (mBaiduMap != null) {
			if (mBaiduMap.getProjection() != null) {
				LatLng mLatLng = null;
				Projection mProjection = null;

				try {
					if (mBaiduMap != null) {
						mProjection = mBaiduMap.getProjection();
					}
					if (mProjection != null) {
						mLatLng = mProjection.fromScreenLocation(mPoint);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mLatLng != null) {
					radius = (int) DistanceUtil.getDistance(mLatLng, location);
				}

			}
		}
		return radius;
	}

	/**
	 * 显示附近的跑男
	 * 
	 * @param mConfitVerChanged
	 */
	public void showRunningMenLocation(String man_count,
			List<Map<String, String>> list, int timeLng, boolean mConfitVerChanged) {
		// Every overlay on the map is cleared before the runner markers are redrawn.
		isJustLogin = false;
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		String cityString = "";
		String countyString = "";
		if (mSendAddr != null && mSendAddr.isAdded()
				&& mSendAddr.mResultItem != null) {
			cityString = mSendAddr.mResultItem.getCity();
			countyString = mSendAddr.mResultItem.getCounty();
		}
		// The default marker icon depends on the city and county of the fragment's selected
		// address; both are empty strings when no address is selected.
		BaseBitmapDescriptor bitmap = app.getBaseAppFunction()
				.getBitmapDescriptor(cityString, countyString);
		for (Map<String, String> map : list) {
			double lat = 0.0;
			double lng = 0.0;
			try {

				// POINT holds "longitude latitude" separated by a space. For example, "121.47
				// 31.23" gives lat 31.23 and lng 121.47. A null, short or non-numeric value is
				// caught and leaves both at 0.0.
				String value = map.get("POINT");
				String[] values = value.split(" ");

				lat = Double.parseDouble(values[1]);
				lng = Double.parseDouble(values[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Entries whose latitude or longitude is 0.0 (including parse failures) are skipped
			// rather than drawn.
			if (lat == 0.0 || lng == 0.0) {
				Log.e("Finals", "坐标不正确");
				continue;
			}
			LatLng cur = new LatLng(lat, lng);
			String SpecialDriverType = map.get("SpecialDriverType");
			OverlayOptions option = null;
			// SpecialDriverType "1" uses the office icon. Other entries use the city icon, and are
			// skipped when there is no city icon.
			if ("1".equals(SpecialDriverType)) {
				BitmapDescriptor officeBitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.office_running_icon);
				option = new MarkerOptions().position(cur).icon(officeBitmap);
			} else if (bitmap != null) {
				option = new MarkerOptions().position(cur).icon(
						bitmap.getBaiduDescriptor());
			}
			if (option != null)
				options.add(option);
		}
		if (mBaiduMap != null && options.size() > 0) {
			try {
				mBaiduMap.addOverlays(options);
			} catch (Exception e) {
				Log.e("Finals", "添加跑男失败");
				e.printStackTrace();
			}
		}
		// A non-empty list reports the server's count and time. An empty list reports "0" and 0,
		// whatever man_count holds.
		if (list.size() != 0) {
			if (mSendAddr.isAdded()) {
				mSendAddr.ShowRunManCount(man_count, timeLng, mConfitVerChanged);
			}
		} else {
			if (mSendAddr.isAdded()) {
				mSendAddr.ShowRunManCount("0", 0, mConfitVerChanged);
			}
		}
		// Clearing the field marks the request as finished, so the next
		// StopGetSurroundingRuningMen has nothing to stop.
		mRuningMen = null;
	}

	/**
	 * On failure, the old markers are removed and the fragment shows its failure state.
	 */
	public void ShowNoRuningMen() {
		mRuningMen = null;
		if (mBaiduMap != null) {
			mBaiduMap.clear();
		}
		if (mSendAddr != null && mSendAddr.isAdded()) {
			mSendAddr.FailGetRunManCount();
		}
	}

	@Override
	protected void onDestroy() {
		// Teardown unregisters the receiver, stops every request, destroys the map view, closes
		// the dialogs, and releases the share utility, red bag dialog and geocoder.
		Utility.UnRegisterLocalReceiver(this, callbackReceiver);
		StopRefreshSlidView();
		if (mBaiduMap != null) {
			mBaiduMap = null;
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		if (mySlidView != null) {
			mySlidView.onDestroy();
		}
		if (mFindDialog != null) {
			mFindDialog.dismiss();
			mFindDialog = null;
		}
		if (mCouponDialog != null) {
			mCouponDialog.dismiss();
			mCouponDialog = null;
		}
		if (mHandler != null) {
			// Removing pending callbacks drops a delayed message-thread start from
			// getNewArrowMessage, so no thread is created after destroy.
			mHandler.removeCallbacksAndMessages(null);

			mHandler = null;
		}
		if (mShareUtile != null) {
			mShareUtile.onDestory();
			mShareUtile = null;
		}
		if (mDialogRedBag != null) {
			mDialogRedBag.onDestroy();
			mDialogRedBag = null;
		}
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
			mGeoSearch = null;
		}
		DestoryMessageArrowThread();
		stopRequestAd();
		StopGetCouponList();
		StopGetOrderList();
		StopGetSurroundingRuningMen();
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		// Pauses the message thread; onResume resumes it.
		if (messageThread != null) {
			messageThread.onPause();
		}
		super.onPause();
	}

	/**
	 * Dispatches on the broadcast action. Message pushes refresh the red dots and the tip, ad
	 * pushes reload the ads, order-state pushes reload ongoing orders, and share success updates
	 * the red-packet records.
	 */
	class CallbackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("push_msg_center_action")) {
				mySlidView.isShowPoint();
				UpdateLeftPoint();
				if (mSendAddr != null && mSendAddr.isAdded()) {
					mSendAddr.showTopTip();
				}

			} else if (intent
					.getAction()
					.equals("push_ad_action")) {
				GetAd(false);
			} else if (intent
					.getAction()
					.equals("push_mission_center")) {
				mySlidView.isShowMissionPoint();
			} else if (intent.getAction().equals(
					"push_order_state_change_action")) {
				getTraveOrderList();
			} else if (intent.getAction().equals("com.alvirel.share.success")) {
				String Order = intent.getStringExtra("Order");
				String PackageType = intent.getStringExtra("PackageType");
				// PackageType "2" clears the stored red-packet bean, and any other non-empty type
				// removes the opened item for Order. An empty PackageType skips both, but
				// shareSuccess(2) still runs.
				if (!TextUtils.isEmpty(PackageType)) {
					if ("2".equals(PackageType)) {
						app.getBaseUserInfoConfig().setRedPcketPropetryBean("");
					} else {
						app.getBaseUserInfoConfig().removeOpenedRedPacketItem(
								Order);
					}
				}
				shareSuccess(2);
			}
		}
	}

	/**
	 * Set true after a login result and false each time runner markers are drawn.
	 */
	public boolean isJustLogin = true;

	/**
	 * 切换城市
	 * 
	 */
	private void onCenterButtonClicked() {

		if (mSendAddr != null && mSendAddr.isAdded())
			mSendAddr.selectCity();

	}

	/**
	 * 点击发现按钮
	 * 
	 */
	private void onRightButtonClicked() {

		// A logged-in user gets a user-started ad request, whose result shows the ad dialog or
		// falls back to showFindMore. Anyone else goes straight to the activity page.
		if (!TextUtils.isEmpty(app.getBaseUserConfig().getUUserId())) {
			GetAd(true);

		} else {

			showFindMore();
		}
	}

	/**
	 * 设置侧滑界面的信息
	 * 
	 * @param uBean
	 */
	public void initUserInfo(UserBean uBean) {
		mySlidView.initUserInfo(uBean);
	}

	/**
	 * 响应侧滑界面的点击事件
	 * 
	 */
	private void onLeftButtonClicked() {
		if (mySlidView != null) {
			// The statistics event is chosen from the menu state before the toggle: an open event
			// when it is closed, a close event when it is open.
			if (!mySlidView.isMenuShowing()) {
				Utility.statistics(mContext,
						MainSlidingMenuActivity.class.getSimpleName(),
						MySlidView.class.getSimpleName(), "OpenLeftSlideView");
			} else {
				Utility.statistics(mContext,
						MySlidView.class.getSimpleName(),
						MainSlidingMenuActivity.class.getSimpleName(),
						"CloseLeftSlideView");
			}
			mySlidView.toggle();
		}
	}

	/**
	 * 打开网页接口
	 * 
	 * @param title
	 * @param content
	 * @param shareType
	 * @param userType
	 */
	@Override
	public void OpenWeb(String title, String content, int shareType,
			int userType, String EnterpriseID) {
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			Utility.statistics(mContext,
					MainSlidingMenuActivity.class.getSimpleName(),
					ZVerifiphoneActivity.class.getSimpleName(),
					"ToZVerifiphoneActivity");
			Intent intent = Utility.getVerifiphoneActivity(this);
			intent.putExtra("type", 1);
			startActivityForResult(intent, Common.RC_Verifiphone);
		} else {
			IntentWeb(mContext, app, title, content, 0, shareType, userType, "",
					EnterpriseID);
		}
	}

	/**
	 * Login-gated launch of a side-menu screen with optional extras; OpenSlidItemForResult is the
	 * same but starts for a result.
	 */
	public void OpenSlidItem(Class<?> clazz, Bundle bundle) {
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			startLogin();

		} else {
			Intent intent = new Intent(getApplicationContext(), clazz);
			if (bundle != null)
				intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void OpenSlidItemForResult(Class<?> clazz, Bundle bundle,
			int requestCode) {
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			startLogin();

		} else {
			Intent intent = new Intent(getApplicationContext(), clazz);
			if (bundle != null)
				intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		}
	}

	public void startLogin() {
		Utility.statistics(mContext,
				MainSlidingMenuActivity.class.getSimpleName(),
				ZVerifiphoneActivity.class.getSimpleName(),
				"ToVerifiphoneActivity");
		Intent intent = Utility.getVerifiphoneActivity(this);
		intent.putExtra("type", 1);
		startActivityForResult(intent, Common.RC_Verifiphone);
	}

	/**
	 * 设置左上角的小红点是否显示
	 * 
	 */
	public void UpdateLeftPoint() {
		boolean isShow = false;
		if (mApplication.getBaseUserConfig().getUnReadMessageCount(
				"msg_num", 0) != 0
				&& !TextUtils.isEmpty(app.getBaseUserConfig().getUUserId())) {
			isShow = true;
		}

		String redNum = mApplication.getBaseAppConfig().getUserRedBagNum();

		if (!TextUtils.isEmpty(app.getBaseUserConfig().getUUserId())
				&& !TextUtils.isEmpty(redNum) && !"0".equals(redNum)) {
			isShow = true;
		}

		if (mAppBar != null) {
			mAppBar.setShowLeftPoint(isShow);
		} else {
			Log.i("Finals", "mAppBar== NULL");
		}
	}

	public void showFindMore() {
		Utility.statistics(mContext,
				MainSlidingMenuActivity.class.getSimpleName(),
				WebViewtActivity.class.getSimpleName(), "ToFindMore");
		// The page uses action 4018. City and county go through the single-argument
		// URLEncoder.encode, which uses the platform default charset; the token is added as it is.
		Intent intent = new Intent(this, WebViewtActivity.class);
		intent.putExtra("title", "活动中心");
		intent.putExtra(
				"url",
				app.getBaseAppConfig().getPageUrl()
						+ "?t="
						+ app.getBaseUserConfig().getToken()
						+ "&ctype=1&action=4018&v="
						+ DeviceUtils.getVersionWithPlam(mContext)
						+ "&city="
						+ URLEncoder.encode(app.getLocationBean().getCity())
						+ "&county="
						+ URLEncoder.encode(app.getLocationBean().getCounty()));
		startActivity(intent);
	}

	FAuthUtil mShareUtile;
	DialogRedBag mDialogRedBag;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share utility sees every result first, whatever the request code or result code.
		if (mShareUtile != null) {
			mShareUtile.onActivityResult(requestCode, resultCode, data);
		}
		// Only RESULT_OK results are handled; RC_Send and RC_Buy are accepted but do nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == Common.RC_Send || requestCode == Common.RC_Buy) {

			} else if (requestCode == 3) {
				if (data != null) {
					String result = data.getStringExtra("result");
					if (result != null) {
						Intent intent = new Intent(this,
								OrderDetailActivity.class);
						intent.putExtra("order_id", result);
						startActivity(intent);

					}
				}
			} else if (requestCode == Common.RC_Verifiphone) {
				// After verification, login-dependent state is reloaded. The coupon request uses
				// type 0, so it is still limited to once per day.
				isJustLogin = true;
				getSpecialEnter();
				RefreshSlidView();
				UpdateSurroundMessage();
				getCouponList(0);
			} else if (requestCode == 1987) {
				RefreshSlidView();
			} else if (requestCode == Common.EXIT_LOGIN) {
				// After EXIT_LOGIN, the fragment refreshes its view for its current address and
				// clears the recommended address info.
				if (mSendAddr != null && mSendAddr.isAdded()) {
					// 根据当前城市更新第二步界面的提示信息
					mSendAddr.updateView(mSendAddr.mResultItem, true);
				}
				if (mSendAddr != null && mSendAddr.isAdded()) {
					mSendAddr.ShowRecommentAddrInfo(null);
				}
			}
		}
	}

	/**
	 * Animates the map centre to the given point and keeps the current zoom; it does nothing after
	 * onDestroy has nulled the map.
	 */
	public void MoveMap(double Latitude, double Longitude) {
		LatLng ll = new LatLng(Latitude, Longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		if (mBaiduMap != null) {
			mBaiduMap.animateMapStatus(u);
		}
	}

	/**
	 * * 设置当前界面为推荐地址界面
	 * 
	 */
	public void setShowRecommentAddress() {
		if (mSendAddr != null) {
			mSendAddr.setShowRecommentAddress();
		}

	}

	/**
	 * * 打开网址Acitivity
	 * 
	 */
	public static void IntentWeb(Context context, BaseApplication mApp,
			String title, String action, int type, int shareType,
			int userType, String cityID, String EnterpriseId, int sendType,
			int SubSendType, String ordercity, String orderCounty) {
		Intent intent = new Intent(context, WebViewtActivity.class);
		InitIntentUrl(intent, context, mApp, title, action, type, shareType,
				userType, cityID, EnterpriseId, sendType, SubSendType,
				ordercity, orderCounty);
		context.startActivity(intent);
	}

	/**
	 * Builds the query string in a fixed order: t, ctype=1, action, v, city, mobile, county,
	 * sharetype, merchantType, cityId, EnterpriseId, sendType, subSendType, ordercity,
	 * ordercounty. Only city, county, ordercity and orderCounty are URL-encoded, so those four
	 * must be non-null. The other values are added as they are.
	 */
	public static void InitIntentUrl(Intent intent, Context context,
			BaseApplication mApp, String title, String action, int type,
			int shareType, int userType, String cityID, String EnterpriseId,
			int sendType, int SubSendType, String ordercity, String orderCounty) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(mApp.getBaseAppConfig().getPageUrl());
		buffer.append("?t=");
		buffer.append(mApp.getBaseUserConfig().getToken());
		buffer.append("&ctype=1");
		buffer.append("&action=");
		buffer.append(action);
		buffer.append("&v=");
		buffer.append(DeviceUtils.getVersionWithPlam(context));
		buffer.append("&city=");
		buffer.append(URLEncoder.encode(mApp.getLocationBean().getCity()));
		buffer.append("&mobile=");
		buffer.append(mApp.getBaseUserConfig().getUserPhone());
		buffer.append("&county=");
		buffer.append(URLEncoder.encode(mApp.getLocationBean().getCounty()));
		buffer.append("&sharetype=");
		buffer.append(shareType);
		buffer.append("&merchantType=");
		buffer.append(userType);
		buffer.append("&cityId=");
		buffer.append(cityID);
		buffer.append("&EnterpriseId=");
		buffer.append(EnterpriseId);
		buffer.append("&sendType=");
		buffer.append(sendType);
		buffer.append("&subSendType=");
		buffer.append(SubSendType);
		buffer.append("&ordercity=");
		buffer.append(URLEncoder.encode(ordercity));
		buffer.append("&ordercounty=");
		buffer.append(URLEncoder.encode(orderCounty));
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("url", buffer.toString());

	}

	/**
	 * * 打开网址Acitivity
	 * 
	 */
	public static void IntentWeb(Context context, BaseApplication mApp,
			String title, String action, int type, int shareType,
			int userType, String cityID, String EnterpriseId) {
		Intent intent = new Intent(context, WebViewtActivity.class);
		InitIntentUrl(intent, context, mApp, title, action, type, shareType,
				userType, cityID, EnterpriseId);
		context.startActivity(intent);
	}

	public static void InitIntentUrl(Intent intent, Context context,
			BaseApplication mApp, String title, String action, int type,
			int shareType, int userType, String cityID, String EnterpriseId) {
		InitWebIntentUrl(intent, context, mApp, title, action, type, shareType,
				userType, cityID, EnterpriseId, "");
	}

	/**
	 * Its query string matches the long form's up to EnterpriseId, without the sendType,
	 * subSendType, ordercity or ordercounty fields. A non-empty currentCity adds an encoded
	 * &curCity= at the end.
	 */
	public static void InitWebIntentUrl(Intent intent, Context context,
			BaseApplication mApp, String title, String action, int type,
			int shareType, int userType, String cityID, String EnterpriseId,
			String currentCity) {
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		if (TextUtils.isEmpty(currentCity))
			intent.putExtra(
					"url",
					mApp.getBaseAppConfig().getPageUrl()
							+ "?t="
							+ mApp.getBaseUserConfig().getToken()
							+ "&ctype=1&action="
							+ action
							+ "&v="
							+ DeviceUtils.getVersionWithPlam(context)
							+ "&city="
							+ URLEncoder.encode(mApp.getLocationBean()
									.getCity())
							+ "&mobile="
							+ mApp.getBaseUserConfig().getUserPhone()
							+ "&county="
							+ URLEncoder.encode(mApp.getLocationBean()
									.getCounty()) + "&sharetype=" + shareType
							+ "&merchantType=" + userType + "&cityId=" + cityID
							+ "&EnterpriseId=" + EnterpriseId);
		else
			intent.putExtra(
					"url",
					mApp.getBaseAppConfig().getPageUrl()
							+ "?t="
							+ mApp.getBaseUserConfig().getToken()
							+ "&ctype=1&action="
							+ action
							+ "&v="
							+ DeviceUtils.getVersionWithPlam(context)
							+ "&city="
							+ URLEncoder.encode(mApp.getLocationBean()
									.getCity())
							+ "&mobile="
							+ mApp.getBaseUserConfig().getUserPhone()
							+ "&county="
							+ URLEncoder.encode(mApp.getLocationBean()
									.getCounty()) + "&sharetype=" + shareType
							+ "&merchantType=" + userType + "&cityId=" + cityID
							+ "&EnterpriseId=" + EnterpriseId + "&curCity="
							+ URLEncoder.encode(currentCity));
	}

	@Override
	public void onMapLoaded() {
		MapStatus status = null;
		if (mBaiduMap != null)
			status = mBaiduMap.getMapStatus();
		// The map status is passed to the fragment; it is null if the map has already been
		// released.
		if (mSendAddr != null && mSendAddr.isAdded()) {
			mSendAddr.onMapStateFinishCallback(status, false);
		}
	}

	@Override
	public void DoActions(String urlString, String activityID, String title) {
		// A missing token always sends the user to login first, even for plain web URLs. With a
		// token, urlString must be non-null because equals is called on it directly.
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			startLogin();
		} else if (urlString.equals("ShareOrder")) {
			Bundle bundle = new Bundle();
			bundle.putString("order_id", activityID);
			OpenSlidItem(OrderDetailActivity.class, bundle);
		} else if (!TextUtils.isEmpty(urlString)) {
			// "##" commands are matched exactly, and unrecognised ones do nothing. Commands for
			// the fragment also do nothing unless it is added.
			if (urlString.startsWith("##")) {
				if (urlString.equals("##gotoRecharge")) {
					OpenSlidItem(RechargeActivity.class, null);
				} else if (urlString.equals("##gotoUserRecommendUser")) {
					OpenSlidItem(InviteShareActivity.class, null);
					// 用户推荐用户;
				} else if (urlString.equals("##gotoUserRecommendDriver")) {
					// 用户推荐跑男
					OpenWeb("推荐跑男", "4019", 1, 0, "");
				} else if (urlString.equals("##gotoDriverRecommendUser")) {
					// 跑男推荐用户
				} else if (urlString.equals("##gotoDriverRecommendDriver")) {
					// 跑男推荐跑男
				} else if (urlString.equals("##gotoShoppingMall")) {
					if (mSendAddr != null && mSendAddr.isAdded()) {

						mSendAddr.GoUUShop();
					}
				} else if (urlString.equals("##gotoShareOrder")) {
					Bundle bundle = new Bundle();
					bundle.putString("order_id", activityID);
					OpenSlidItem(OrderDetailActivity.class, bundle);
				} else if (urlString.equals("##goToGiveAction")) {
					if (mSendAddr != null && mSendAddr.isAdded()) {
						// The send types 0, 3 and 1 given to NextStep match the values setStep
						// routes (0 and 3 to AddInfoFragment).
						mSendAddr.NextStep(0, false,
								null);
					}
				} else if (urlString.equals("##goToTakeAction")) {

					if (mSendAddr != null && mSendAddr.isAdded()) {
						mSendAddr.NextStep(3, false,
								null);
					}
				} else if (urlString.equals("##goToBuyAction")) {
					// 前往代购
					if (mSendAddr != null && mSendAddr.isAdded()) {
						mSendAddr.NextStep(1, false, null);
					}
				}
			} else if (!TextUtils.isEmpty(urlString)) {
				// Plain URLs are formatted first and then filled with the selected address; the
				// title defaults when none is given.
				String s = replaceCity(FormatUtile.getFormateString(urlString,
						app, ""));
				Intent intent = new Intent(this, WebViewtActivity.class);
				if (TextUtils.isEmpty(title)) {
					intent.putExtra("title", "发现");
				} else {
					intent.putExtra("title", title);
				}

				intent.putExtra("url", s);
				startActivity(intent);
			}
		}
	}

	/**
	 * 用当前地址信息替换网址中的占位符
	 */
	private String replaceCity(String urlString) {
		SearchResultItem resultItem = mSendAddr.mResultItem;
		if (resultItem != null) {
			PriceRuleItem item = app.getBaseAppConfig().getPriceRuleItem(
					resultItem.getCity(), resultItem.getCounty());

			urlString = urlString.replace("{$lng}", "" + resultItem.getLng());
			urlString = urlString.replace("{$lat}", "" + resultItem.getLat());
			urlString = urlString.replace("{$address}",
					resultItem.getAddressTitle());
			if (item != null) {
				urlString = urlString.replace("{$cityid}", "" + item.getCityID());
			}
		}
		return urlString;
	}

	/**
	 * 跳转到界面
	 * 
	 * @param urlString
	 * @param activity
	 * @param mApp
	 */
	public static void DoActions(String urlString, Activity activity,
			BaseApplication mApp) {
		if (!TextUtils.isEmpty(urlString)) {
			if (urlString.startsWith("##")) {
				if (urlString.equals("##gotoRecharge")) {
					Intent intent = new Intent(activity, RechargeActivity.class);
					activity.startActivity(intent);
				} else if (urlString.equals("##gotoUserRecommendUser")) {
					// 用户推荐用户;
					Intent intent = new Intent(activity,
							InviteShareActivity.class);
					activity.startActivity(intent);
				} else if (urlString.equals("##gotoUserRecommendDriver")) {
					// 用户推荐跑男
					IntentWeb(activity, mApp, "推荐跑男", "4019", 0, 1, 0, "", "");
				} else if (urlString.equals("##gotoDriverRecommendUser")) {
					// 跑男推荐用户
				} else if (urlString.equals("##gotoDriverRecommendDriver")) {
					// 跑男推荐跑男
				}
			} else if (!TextUtils.isEmpty(urlString)) {
				String s = FormatUtile.getFormateString(urlString, mApp, "");
				Intent intent = new Intent(activity, WebViewtActivity.class);
				intent.putExtra("title", "发现");
				intent.putExtra("url", s);
				activity.startActivity(intent);
			}
		}
	}

	/*********************************************************************************
	 * 获得周围跑男
	 * 
	 */
	public void getSurroundingRuningMen(LatLng location, String cityNameString,
			String countyString) {
		// Stops any running runner request, then asks for runners within the distance from the
		// screen corner to location, sending longitude before latitude.
		StopGetSurroundingRuningMen();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == mRuningMen) {
					showRunningMenLocation(mRuningMen.getDriverNum(),
							mRuningMen.getDatas(), mRuningMen.getTimeLng(),
							mRuningMen.isNeedUpdateConfig());
				}

			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Every failure callback clears the markers and shows the failure state.
				ShowNoRuningMen();
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};

		mRuningMen = new NetConnectionGetSurroundRuningMan(this, requestCallBack);
		mRuningMen.PostData(String.valueOf(getRadius(location)),
				location.longitude, location.latitude, cityNameString,
				countyString);
	}

	/*********************************************************************************
	 * 停止获得周围跑男
	 * 
	 */

	private void StopGetSurroundingRuningMen() {

		if (mRuningMen != null) {
			mRuningMen.StopThread();
			mRuningMen = null;
		}
	}

	/*********************************************************************************
	 * 获得活动列表
	 * 
	 */

	private void GetAd(boolean isFrom) {
		// A new ad request replaces any running one. Each outcome callback nulls the field, so
		// stopRequestAd finds nothing once the request has finished.
		stopRequestAd();
		mConnectionGetAd = new NetConnectionGetAd(this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						if (connection == mConnectionGetAd) {
							InitAdDialog(
									mConnectionGetAd.getAdDialogItemInfoList(),
									mConnectionGetAd.isFromUser(),
									mConnectionGetAd.getMainMenuPagerModelList());
						}
						mConnectionGetAd = null;
					}

					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						if (connection == mConnectionGetAd) {
							// Failure messages are shown only for requests the user started;
							// automatic ones fail silently.
							if (mConnectionGetAd.isFromUser()) {
								Utility.toastGolbalMsg(
										MainSlidingMenuActivity.this,
										mCode.getMessage());
							}
						}
						mConnectionGetAd = null;
					}

					@Override
					public void onCanceled(Object connection) {
						mConnectionGetAd = null;
					}
				});
		mConnectionGetAd.PostData(isFrom);
	}

	private void stopRequestAd() {
		if (mConnectionGetAd != null) {
			mConnectionGetAd.StopThread();
			mConnectionGetAd = null;
		} else {
			Log.i("Finals", "mConnectionGetAd== NULL");
		}
	}

	public void updateOrderNum() {
		if (mSendAddr != null && mSendAddr.isAdded()) {
		}
	}

	/**
	 * Starts the message thread only if none exists. With a handler the start is delayed 1000 ms
	 * on the main looper; without one it starts at once.
	 */
	public void getNewArrowMessage() {
		if (messageThread == null) {
			if (mHandler != null) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						messageThread = new GetNewSurroundMessageThread(app,
								MainSlidingMenuActivity.this);
						messageThread.start();
					}
				}, 1000);
			} else {

				messageThread = new GetNewSurroundMessageThread(app,
						MainSlidingMenuActivity.this);
				messageThread.start();
			}
		}
	}

	public void UpdateSurroundMessage() {
		// Asks the running thread for fresh data; does nothing before getNewArrowMessage has
		// created it.
		if (messageThread != null)
			messageThread.Request();
	}

	public void DestoryMessageArrowThread() {
		if (messageThread != null) {
			messageThread.onDestory();
			messageThread = null;
		}

	}

	/**
	 * 更新周围消息
	 * 
	 * @param lists
	 */
	@FCallback(name = GetNewSurroundMessageThread.class)
	public void UpdateSurroundMessage(List<NewArroundMessage> lists) {

	}

	/**
	 * 根据定位信息更新周围消息
	 * 
	 * @param location
	 * @param city
	 * @param county
	 * @param isNeedUpdateArrowMessage
	 */
	@FCallback(name = FragmentSendAddr.class)
	public void UpdateArroundMessage(LatLng location, String city,
			String county, boolean isNeedUpdateArrowMessage) {
		// The new location is stored on the thread when it exists, and a refresh is requested only
		// when the flag is set.
		if (messageThread != null) {

			messageThread.setLocation(location, city, county);
		}
		if (isNeedUpdateArrowMessage) {
			UpdateSurroundMessage();
		}
	}

	public void closeSlidView() {
		if (mySlidView != null) {
			if (mySlidView.isMenuShowing()) {
				mySlidView.toggle(false);
			}
		}
	}

	@FCallback(name = FActivityLifecycleCallbacks.class)
	public void refreshUnReadCount() {
		if (mSendAddr != null && mSendAddr.isAdded()) {
			mSendAddr.refreshUnReadCount();
		}
	}

	@FCallback(name = FragmentSendAddr.class)
	public void UpdateCity(String name) {
		// Local builds prefix the city name in the title; other builds show the name alone.
		if (mAppBar != null)
			if (Utility.IsLocalVersion()) {
				mAppBar.setTitle("本地版本:" + name);
			} else {
				mAppBar.setTitle(name);
			}
	}

	public void updateRedBag() {
		// Checks only for null, not isAdded, unlike most calls into the fragment here.
		if (mSendAddr != null) {
			mSendAddr.updateRedBag();

		}
	}

	@FCallback(name = MainOrderEnterView.class)
	public void showRedBagDialog(RedPacketStateModel model) {
		// The red bag dialog is created once and reused. Each call reloads its data and sets a new
		// callback that starts the share flow once the share image has downloaded.
		if (model == null) {
			Log.e("Error", "model is null");
			return;
		}
		if (mDialogRedBag == null) {
			mDialogRedBag = new DialogRedBag(mContext, mShareUtile);

		}
		mDialogRedBag.initData(model);
		DialogRedBag.onDialogRedBagCallback redBagCallback = new DialogRedBag.onDialogRedBagCallback() {

			@Override
			public void onDownloadImageSuccess(String orderID, File shareImage,
					String PacketType) {
				shareOrder(orderID, shareImage, PacketType);
			}
		};
		mDialogRedBag.setDialogRedBagCallback(redBagCallback);
		mDialogRedBag.show();
	}

	/**
	 * 红包分享
	 * 
	 * @param orderIDString
	 * @param shareImage
	 */
	private void shareOrder(String orderIDString, File shareImage,
			String PacketType) {
		tmpOrderIDString = orderIDString;
		tmpPacketType = PacketType;
		// The share dialog and its listener are built only on the first call. Later calls reuse
		// them and swap in the new image; the listener reads the order id and type from the
		// fields.
		if (mShareThreeDialog == null) {
			UMShareListener snsListener = new UMShareListener() {

				@Override
				public void onStart(SHARE_MEDIA platform) {

				}

				@Override
				public void onResult(SHARE_MEDIA platform) {
					CallonShareSuccess();
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					Utility.toastGolbalMsg(MainSlidingMenuActivity.this,
							"分享失败");

				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Utility.toastGolbalMsg(MainSlidingMenuActivity.this,
							"分享取消");
				}
			};

			mShareThreeDialog = new ShareThreeDialog(this, mShareUtile,
					snsListener);

		}
		mShareThreeDialog.setShareFile(shareImage);
		mShareThreeDialog.show();
	}

	private void CallonShareSuccess() {
		// Reports the share for the stored order and packet type, with fixed arguments 1 and 2.
		mApplication.getBaseAppFunction().ShareSuccess(tmpOrderIDString, 1, 2,
				tmpPacketType);
	}

	public void shareSuccess(int state) {
		// The slide menu is always refreshed. Only a visible red bag dialog receives the state,
		// and only then is the fragment's red bag refreshed.
		RefreshSlidView();
		if (mDialogRedBag != null && mDialogRedBag.isShowing()) {
			mDialogRedBag.grabSuccess(state);
			if (mSendAddr != null && mSendAddr.isAdded())
				mSendAddr.updateRedBag();
		}
	}

	@Override
	public void onGetGeoCodeResult(FPoiDetailResult result, int code) {

	}

	@Override
	public void onGetReverseGeoCodeResult(List<FPoiResult> fResults, int code) {

		// Only the first result is used; an empty list stops the pending order. The location
		// string is "longitude,latitude", for example "120.15,30.28".
		if (fResults.size() > 0) {
			FPoiResult result = fResults.get(0);
			String cityString = result.city;
			String countyString = result.country;
			String addressTitle = result.name;
			String adressNote = result.address;
			String addressLoc = result.location.longitude + ","
					+ result.location.latitude;
			SearchResultItem mResultItem = new SearchResultItem(
					1, addressTitle, adressNote, "",
					addressLoc, 0, cityString, countyString, false, 0, "", 2,"");
			// The order continues only if couponToAddorder stored a helper and the fragment is
			// still added. The helper is not cleared afterwards.
			if (mCreateOrderHelper != null && mSendAddr != null
					&& mSendAddr.isAdded()) {
				mSendAddr.NextStep(mCreateOrderHelper.getSendType(),
						mCreateOrderHelper.getSubSendType(),
						mCreateOrderHelper.isGoUUFast(),
						mCreateOrderHelper.getOrderEnterBean(), mResultItem);
			}
		}

	}

	private void getTraveOrderList() {
		// Without a token the fragment is told there are no orders (null list, count 0), and no
		// request is made. This path needs mSendAddr to be non-null.
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			mSendAddr.updateOrderNum(null, 0);
			return;
		}
		StopGetOrderList();
		mGetGoingOrder = new NetConnectionGetGoingOrder(this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						if (connection == mGetGoingOrder) {

							// A successful response updates the count only for an added fragment
							// with a non-null list; failures and cancels leave the display
							// unchanged.
							if (mSendAddr != null && mSendAddr.isAdded())
								if (mGetGoingOrder.getBeanList() != null) {
									mSendAddr.updateOrderNum(
											mGetGoingOrder.getBeanList(),
											mGetGoingOrder.getTotalNum());
								}
						}

					}

					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {

					}

					@Override
					public void onCanceled(Object connection) {

					}
				});
		mGetGoingOrder.PostData();
	}

	/**
	 * Stops the ongoing-order request if one is running, or logs that there was none.
	 */
	private void StopGetOrderList() {
		if (mGetGoingOrder != null) {
			mGetGoingOrder.StopThread();
			mGetGoingOrder = null;

		} else {
			Log.i("Finals", "mGetGoingOrder == NULL");
		}
	}

}
