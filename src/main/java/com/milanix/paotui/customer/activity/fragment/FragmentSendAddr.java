/*
 * Runs the map-centred address picker on the home screen. When the map shared by the host activity
 * stops moving, the screen centre is reverse-geocoded. The first result becomes mResultItem, which
 * feeds the top address bar, the city sent to the activity, the nearby-runner query and a history
 * request that may offer a guessed address. An address can also come from the address-selection
 * screen or from a recommendation, and both recentre the map through UpdatePosition. The activity
 * calls back in with runner counts and entry-page models, and updateView refreshes the order-entry
 * panel only when the city ID changes or a config-changed flag is set.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.SelectAddressActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.net.NetConnectionGetLocalAddress;
import com.alvirel.net.NetConnectionGetOrderEnter;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.customer.view.DoingOrderTipAnimView;
import com.milanix.paotui.customer.view.MainOrderEnterView;
import com.milanix.paotui.customer.view.OrderTraceView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.DragCallback;
import finals.view.drag.DragViewOrderEnter;

import java.util.List;

/**
 * 选择地址界面
 */
public class FragmentSendAddr extends Fragment implements View.OnClickListener,
		BaiduMap.OnMapStatusChangeListener, OnGetFGeoCoderResultListener, DragCallback {
	/**
	 * Host activity, cast in onCreate; the fragment calls into it for login, navigation, city
	 * updates and runner queries.
	 */
	MainSlidingMenuActivity mActivity;
	View rootView;
	BaseApplication app;
	// 地图基本操作
	public SearchResultItem mResultItem;

	/**
	 * Map view and map are supplied by setMapView from the activity's MapView, so every map call
	 * here depends on setMapView having run first.
	 */
	MapView mMapView;
	BaiduMap mBaiduMap;
	private DragViewOrderEnter dragview;

	View mainslid_menu_msg_icon;
	TextView surround_man;// 周围人数
	View running_man_msg_tip;
	View time_ll;
	View ll_city_detail;
	LinearLayout ll_sacnning, ll_sacnned_successed, ll_scanning_failed,
			ll_location;
	View mainslid_menu_minut_circle;

	TextView tv_sacnning, wait_minute = null, tv_address, tv_failcity,
			txt_time_tip;
	/**
	 * City from the last UpdateCity call; it picks failure type 1 over 0 and is sent to the
	 * address screen when AddrFailType is 1.
	 */
	String cityName;

	FImageLoader fImageLoader;

	MainOrderEnterView order_quickentry;
	// 浮动在地图顶上
	View icon_location;
	private View RecommendAddrView;
	private OrderTraceView doing_order_view;

	private TextView RecommendAddrTextView;

	private View RecommendAddrCloseView;

	FGeoCoder mGeoSearch = null;
	Handler mHandler;
	/**
	 * Set by FailgetAdress and reset to 0 by a successful reverse geocode; it decides whether the
	 * failure bar opens address selection or city selection.
	 */
	int AddrFailType = 0;// 0 其他原因 1 没有位置信息
	/**
	 * Both requests are kept in fields so a new request can cancel the previous one and callbacks
	 * can compare identity to ignore stale responses.
	 */
	NetConnectionGetLocalAddress netConnectionGetLocalAddress;
	NetConnectionGetOrderEnter netConnectionGetOrderEnter;

	View TopTipView;
	TextView TopTipTextView, OrderNumTextView;

	View OrderNumView;

	/**
	 * Cleared whenever the address bar enters the scanning or failed state, so tapping the
	 * recommendation only applies one shown for the current result.
	 */
	private SearchResultItem recommendResultItem;

	DoingOrderTipAnimView doing_order_dot_layout;// 进行中订单动画

	/**
	 * One-shot gate: while true, getHistoryList may run and a recommendation may show;
	 * ShowRecommentAddrInfo and the close button set it false, and only setShowRecommentAddress
	 * sets it true again.
	 */
	private boolean showRecommentAddrView = true;

	/**
	 * City ID of the price rule last rendered in the entry panel; -1 means no city, so the first
	 * real city always counts as a change.
	 */
	private int mCityID = -1;

	/**
	 * Request code for the city picker, matched in onActivityResult.
	 */
	static int SELECT_CITY = 2014;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The geocoder reports back to this fragment through onGetGeoCodeResult and
		// onGetReverseGeoCodeResult.
		app = (BaseApplication) getActivity().getApplication();
		mActivity = (MainSlidingMenuActivity) getActivity();
		fImageLoader = new FImageLoader(mActivity);
		mGeoSearch = FGeoCoder.newInstance(mActivity);
		mGeoSearch.setOnGetGeoCodeResultListener(this);
		// The handler is bound to the main looper, so the delayed runnables below touch views on
		// the UI thread.
		mHandler = new Handler(Looper.getMainLooper());

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Views are looked up and wired only on the first call; later calls reuse the cached
		// rootView, so listeners are not attached twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_new_first, container,
					false);
			dragview = (DragViewOrderEnter) rootView
					.findViewById(R.id.dragview);
			dragview.setonDragCallback(this);
			order_quickentry = (MainOrderEnterView) rootView
					.findViewById(R.id.order_quickentry);
			// The entry view gets the root and the drag view so it can work with the surrounding
			// layout.
			order_quickentry.setFragmentView(rootView);
			order_quickentry.setDragViewOrderEnter(dragview);
			mainslid_menu_minut_circle = rootView
					.findViewById(R.id.mainslid_menu_minut_circle);
			time_ll = rootView.findViewById(R.id.ll_time);
			time_ll.setOnClickListener(this);
			tv_address = (TextView) rootView.findViewById(R.id.tv_address);
			surround_man = (TextView) rootView
					.findViewById(R.id.surround_running);
			ll_sacnned_successed = (LinearLayout) rootView
					.findViewById(R.id.ll_sacnned_successed);
			ll_sacnning = (LinearLayout) rootView
					.findViewById(R.id.scan_location);
			tv_sacnning = (TextView) rootView.findViewById(R.id.scanning);
			ll_scanning_failed = (LinearLayout) rootView
					.findViewById(R.id.ll_scann_fail);
			ll_scanning_failed.setOnClickListener(this);
			ll_location = (LinearLayout) rootView
					.findViewById(R.id.ll_location);
			tv_failcity = (TextView) rootView.findViewById(R.id.tv_fail);
			ll_city_detail = rootView.findViewById(R.id.rl_city_detail);
			ll_city_detail.setOnClickListener(this);
			icon_location = rootView.findViewById(R.id.icon_location);
			TopTipView = rootView.findViewById(R.id.layout_new_first_tip);
			TopTipTextView = (TextView) rootView
					.findViewById(R.id.new_first_tip);
			TopTipTextView.setOnClickListener(this);
			OrderNumView = rootView.findViewById(R.id.order_num_tip_ll);
			OrderNumView.setOnClickListener(this);
			OrderNumTextView = (TextView) rootView
					.findViewById(R.id.order_num_tip);
			doing_order_dot_layout = (DoingOrderTipAnimView) rootView
					.findViewById(R.id.doing_order_dot_layout);
			mainslid_menu_msg_icon = rootView
					.findViewById(R.id.mainslid_menu_msg_icon);
			running_man_msg_tip = rootView
					.findViewById(R.id.running_man_msg_tip);
			running_man_msg_tip.setOnClickListener(this);
			wait_minute = (TextView) rootView.findViewById(R.id.wait_minute);

			txt_time_tip = (TextView) rootView.findViewById(R.id.txt_time_tip);

			RecommendAddrView = rootView.findViewById(R.id.recommend_addr_ll);
			RecommendAddrCloseView = rootView
					.findViewById(R.id.recommend_addr_close);
			RecommendAddrCloseView.setOnClickListener(this);

			RecommendAddrTextView = (TextView) rootView
					.findViewById(R.id.recommend_addr_tv);
			RecommendAddrTextView.setOnClickListener(this);

			doing_order_view = (OrderTraceView) rootView
					.findViewById(R.id.doing_order_view);
			AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 2 opens the full order list instead of a detail page when there are
					// more than three orders. For example, with a total of 5, tapping position 2
					// opens MyOrderActivity with OrderState 3.
					if (position == 2
							&& doing_order_view.getTotalNum() > 3) {
						Utility.statistics(mActivity,
								FragmentSendAddr.class.getSimpleName(),
								MyOrderActivity.class.getSimpleName(),
								"ToDoneOrderList");
						Bundle bundle = new Bundle();
						bundle.putInt("OrderState", 3);
						mActivity.OpenSlidItem(MyOrderActivity.class, bundle);
					} else {
						OrderModel bean = null;
						// An out-of-range position throws; the exception is caught, bean stays
						// null and the tap does nothing.
						try {
							bean = doing_order_view.getLists().get(position);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (bean != null) {
							Utility.statistics(
									mActivity,
									FragmentSendAddr.class.getSimpleName(),
									OrderDetailActivity.class.getSimpleName(),
									"ToOrderDetailActivity");
							Intent intent = new Intent(mActivity,
									OrderDetailActivity.class);
							intent.putExtra("order_id", bean.getOrderID());
							mActivity.startActivity(intent);

						}
					}

				}
			};
			doing_order_view.setOnItemClickListener(onItemClickListener);
			// The address bar stays hidden until the map reports its first status change.
			HideAddress();
			if (mActivity instanceof MainSlidingMenuActivity) {
				// Without this the map stays null, no status events arrive and no geocoding ever
				// starts.
				setMapView(mActivity.mMapView);
				mBaiduMap.setOnMapStatusChangeListener(this);
			}
			// Starts with no city: mCityID becomes -1 and the entry panel renders without a price
			// rule.
			updateView(null, false);

		}
		// A view can have only one parent, so the cached root is detached from its old container
		// before it is returned; removeAllViews empties that whole container.
		ViewParent parent = rootView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}
		return rootView;
	}

	/**
	 * The list of orders in progress is shown only for a logged-in user, meaning one with a
	 * non-empty token; otherwise it is hidden.
	 */
	public void updateOrderNum(List<OrderModel> Orderlists,int totalNum) {
		if (!TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			if (doing_order_view != null) {
				doing_order_view.setVisibility(View.VISIBLE);
				doing_order_view.UpdateData(fImageLoader, Orderlists,
						totalNum);
			}
		} else {
			if (doing_order_view != null) {
				doing_order_view.setVisibility(View.GONE);

			}
		}
	}

	@Override
	public void onResume() {
		// Re-shows the current address on return, for example after another screen has changed
		// mResultItem.
		UpdateAddress();

		refreshUnReadCount();
		if (order_quickentry != null) {
			order_quickentry.onResume();
		}

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Setting the geocoder to null makes ReverseGeoCode a no-op for any late map events.
		if (mGeoSearch != null) {
			mGeoSearch.destroy();
			mGeoSearch = null;
		}
		if (order_quickentry != null) {
			order_quickentry.onDestory();
		}

		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		if (order_quickentry != null) {
			order_quickentry.stopArrowAnim();
		}
		stopTimeAnim();
		stopMessageAnim();
		if (doing_order_dot_layout != null) {
			doing_order_dot_layout.stopAnim();
		}
		// Removing all callbacks drops pending 500 ms and 400 ms posts so they cannot touch views
		// after destruction.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (doing_order_view != null) {
			doing_order_view.onDestory();
		}
		// Cancels both in-flight network requests so their callbacks do not arrive after
		// destruction.
		StopGetSpecialEnter();
		StopGetHistoryList();
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

		if (view.equals(time_ll)) {
			if (txt_time_tip != null) {
				txt_time_tip.setVisibility(View.VISIBLE);
			}
			// Removing the pending hide first restarts the 3-second timer on repeated taps, so the
			// tip stays for 3 seconds after the latest tap.
			mHandler.removeCallbacks(timeDescShow);
			mHandler.postDelayed(timeDescShow, 3000);
		} else if (view.equals(ll_city_detail)) {
			chooseAddr();
		} else if (view.equals(ll_scanning_failed)) {
			// Type 1 (no location information, though a city is known) goes to address selection;
			// any other failure goes to city selection.
			if (AddrFailType == 1) {
				chooseAddr();
			} else {
				selectCity();
			}
		} else if (view.equals(TopTipTextView)) {
			MainSlidingMenuActivity.IntentWeb(mActivity, app, "消息通知",
					"4001", 0, 0, 0, "", "");
		}else if (view.equals(OrderNumView)) {
			Utility.statistics(mActivity, FragmentSendAddr.class.getSimpleName(), MyOrderActivity.class.getSimpleName(), "ToDoneOrderList");
			Bundle bundle = new Bundle();
			bundle.putInt("OrderState", 3);
			mActivity.OpenSlidItem(MyOrderActivity.class, bundle);
		}else if (view.equals(running_man_msg_tip)) {
			Bundle bundle = new Bundle();
			bundle.putInt("OrderState", 3);
			app.getBaseUserConfig().setHasUnReadSingleChatMessageCount(false);
			mActivity.OpenSlidItem(MyOrderActivity.class, bundle);
		}else if (view.equals(RecommendAddrCloseView)) {
			showRecommentAddrView = false;
			RecommendAddrView.setVisibility(View.GONE);
		}else if (view.equals(RecommendAddrTextView)) {
			// Adopting the recommendation recentres the map, refreshes the bar and the city, and
			// starts runner and history queries through UpdatePosition.
			if (recommendResultItem != null) {
				mResultItem = recommendResultItem;
				UpdatePosition();
				UpdateAddress();
				showTopAddress(mResultItem.getAddressTitle(),
						mResultItem.getUserNote());
				UpdateCity(mResultItem.getCity());
			}

		}
	}

	private void startAnmition() {
		// Moves the location pin up 40 pixels over 200 ms, and REVERSE with one repeat brings it
		// back down, giving one bounce per map stop.
		Animation anim = new TranslateAnimation(0, 0, 0, -40);
		anim.setDuration(200);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.setRepeatMode(TranslateAnimation.REVERSE);
		anim.setRepeatCount(1);
		icon_location.startAnimation(anim);

	}

	@FCallback(name = MainSlidingMenuActivity.class)
	public void selectCity() {
		// City selection needs a logged-in user; the chosen city comes back in onActivityResult
		// under SELECT_CITY.
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			mActivity.startLogin();
		} else {
			Intent intent = Utility.changeSelectCity(mActivity, app, mResultItem);
			startActivityForResult(intent, SELECT_CITY);
		}
	}

	/**
	 * The shorter overloads fill in subSendType 0 and the current mResultItem.
	 */
	public void NextStep(int sendType, boolean isGoUUFast,
			OrderEnterBean orderEnterBean) {
		NextStep(sendType, 0, isGoUUFast, orderEnterBean, mResultItem);
	}

	public void NextStep(int sendType, int subSendType, boolean isGoUUFast,
			OrderEnterBean orderEnterBean) {
		NextStep(sendType, subSendType, isGoUUFast, orderEnterBean, mResultItem);
	}

	public void NextStep(int sendType, int subSendType, boolean isGoUUFast,
			OrderEnterBean orderEnterBean, SearchResultItem resultItem) {
		// A missing token sends the user to login. Otherwise the address and order options are
		// packed into a bundle and the activity is moved to step 2, and a null address only shows
		// a toast.
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())
				&& mActivity instanceof MainSlidingMenuActivity) {
			mActivity.startLogin();
		} else {
			if (mActivity instanceof MainSlidingMenuActivity && resultItem != null) {

				Bundle bundle = new Bundle();
				bundle.putParcelable("SearchResultItem",
						resultItem);
				bundle.putInt("SendType", sendType);
				bundle.putBoolean("isGoUUFast",
						isGoUUFast);
				if (orderEnterBean != null) {
					// The title is added only when an entry bean is given; the bean itself is put
					// in the bundle even when null.
					bundle.putString("Title", orderEnterBean.getName());
				}
				bundle.putInt("SubSendType",
						subSendType);
				bundle.putParcelable("OrderEnterBean",
						orderEnterBean);
				mActivity.setStep(2, bundle);

			} else {
				Utility.toastGolbalMsg(mActivity, "请选择地址");
			}
		}
	}

	public void GoUUShop() {
		NextStep(1, true, null);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapstatus) {
		onMapStateFinishCallback(mapstatus, true);
	}

	public void onMapStateFinishCallback(MapStatus mapstatus, boolean anim) {
		if (mapstatus != null) {
			// targetScreen is the map centre in screen pixels; the projection turns it back into a
			// LatLng for reverse geocoding.
			Point mCenterPoint = mapstatus.targetScreen;
			if (mCenterPoint != null) {
				if (anim) {
					startAnmition();
				}
				if (mBaiduMap != null) {
					// Projection errors are swallowed, so that map stop simply leaves the address
					// unresolved.
					try {
						Projection project = mBaiduMap.getProjection();
						if (project != null) {
							LatLng currentPoint = project
									.fromScreenLocation(mCenterPoint);
							ReverseGeoCode(currentPoint);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void ReverseGeoCode(LatLng currentPoint) {
		if (mGeoSearch != null) {
			mGeoSearch.reverseGeoCode(currentPoint);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapstatus) {
		// Each map movement sets the runner text to its loading message until ShowRunManCount or
		// FailGetRunManCount replaces it.
		WaitRunManCount();
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapstatus, int reason) {
		WaitRunManCount();
	}

	@Override
	public void onMapStatusChange(MapStatus mapstatus) {
		WaitRunManCount();
		// While dragging, the bar is hidden and then shown in the scanning state by statusChande,
		// and any recommendation is dropped.
		HideAddress();
		statusChande();
	}

	private void FailgetAdress(int type) {

		// Failure clears the current address and recommendation and resets the entry panel, so
		// NextStep later asks the user to choose an address.
		updateView(null,false);
		ll_location.setVisibility(View.VISIBLE);
		ll_sacnned_successed.setVisibility(View.GONE);
		ll_sacnning.setVisibility(View.GONE);
		ll_scanning_failed.setVisibility(View.VISIBLE);
		RecommendAddrView.setVisibility(View.GONE);
		recommendResultItem = null;
		AddrFailType = type;
		mResultItem = null;
		if (type == 1) {

			tv_failcity.setText("没有位置信息，请点击这里获取位置信息");
		} else {
			tv_failcity.setText("获取位置失败，请点击这里获取位置信息");
		}
	}

	private void HideAddress() {
		ll_location.setVisibility(View.GONE);
	}

	private void statusChande() {
		ll_location.setVisibility(View.VISIBLE);
		ll_sacnned_successed.setVisibility(View.GONE);
		ll_scanning_failed.setVisibility(View.GONE);
		ll_sacnning.setVisibility(View.VISIBLE);
		RecommendAddrView.setVisibility(View.GONE);
		recommendResultItem = null;
		tv_sacnning.setText("正在获取当前位置");
		// Cancels and hides the waiting-time tip so it does not stay open while the map moves.
		StopShowTimeDesc();
	}

	@Override
	public void onGetGeoCodeResult(FPoiDetailResult result, int code) {
		if (result != null) {
			// Used after city selection: the map is animated to the geocoded city location.
			mBaiduMap
					.animateMapStatus(MapStatusUpdateFactory.newLatLng(result
							.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(final List<FPoiResult> fResults,
			int code) {
		if (code != 0) {
			// Results are applied after a 500 ms delay on the main handler, on the error path as
			// well as the success path.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					FailgetAdress(0);
				}
			}, 500);

		} else if (fResults.size() == 0) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// With no results, a known city gives type 1, which leads to address
					// selection; an unknown city gives type 0, which leads to city selection.
					if (TextUtils.isEmpty(cityName)) {
						FailgetAdress(0);
					} else {
						FailgetAdress(1);
					}
				}
			}, 500);
		} else if (fResults.size() > 0) {
			AddrFailType = 0;

			// Only the first result is used; its "country" field is stored as the county, and the
			// location string is "longitude,latitude", such as "116.4,39.9".
			FPoiResult result = fResults.get(0);
			String cityString = result.city;
			String countyString = result.country;
			String addressTitle = result.name;
			String adressNote = result.address;
			String addressLoc = result.location.longitude + ","
					+ result.location.latitude;
			boolean isNeedUpdateArrowMessage = false;
			// The flag is true only when a previous address exists and its county differs from the
			// new one, and it is passed on to UpdateArroundMessage.
			if (mResultItem != null
					&& !mResultItem.getCounty().equals(countyString)) {
				isNeedUpdateArrowMessage = true;
			}
			mResultItem = new SearchResultItem(1, addressTitle, adressNote, "",
					addressLoc, 0, cityString, countyString, false, 0, "",
					2, "");
			ll_location.setVisibility(View.GONE);

			// The title is shown after 500 ms, and the runnable reads mResultItem at run time, so
			// a newer result replaces this one on screen.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mResultItem != null) {
						showTopAddress(mResultItem.getAddressTitle(), "");
					}
				}
			}, 500);
			UpdateCity(cityString);

			if (mActivity != null) {
				mActivity.getSurroundingRuningMen(result.location,
						mResultItem.getCity(), mResultItem.getCounty());
			}
			if (mActivity != null) {

				mActivity.UpdateArroundMessage(result.location, result.city,
						result.country, isNeedUpdateArrowMessage);
			}
			// Starts the history request only if the recommendation gate is still open.
			getHistoryList();

		}
	}

	private void getHistoryList() {
		if (showRecommentAddrView) {
			StopGetHistoryList();
			// onSuccess checks connection identity, so a response from a request already replaced
			// by a newer one is ignored; failures and cancels are silent.
			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					if (connection == netConnectionGetLocalAddress) {
						List<SearchResultItem> datas = netConnectionGetLocalAddress
								.getDatas();
						if (datas != null && !datas.isEmpty()) {
							ShowRecommentAddrInfo(datas.get(0));
						}
					}
				}

				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {

				}

				@Override
				public void onCanceled(Object connection) {

				}
			};
			netConnectionGetLocalAddress = new NetConnectionGetLocalAddress(
					mActivity, requestCallBack);
			// Four history queries are sent together with the current address; only the first
			// returned item is offered as a recommendation.
			HistoryReq[] historyReqs = new HistoryReq[] {
					new HistoryReq(1, 1, 30, "", ""),
					new HistoryReq(4, 1, 30, "", ""),
					new HistoryReq(8, 1, 30, "", ""),
					new HistoryReq(9, 1, 30, "", ""), };
			netConnectionGetLocalAddress.PostData(historyReqs, "", mResultItem);
		}
	}

	private void StopGetHistoryList() {
		if (netConnectionGetLocalAddress != null) {
			netConnectionGetLocalAddress.StopThread();
			netConnectionGetLocalAddress = null;
		}
	}

	@FCallback(name = MainSlidingMenuActivity.class)
	public void ShowRecommentAddrInfo(SearchResultItem historyAddr) {
		// The recommendation counts as a duplicate only when the title and note both match and the
		// note is empty. For example, "A"/"" against "A"/"" is hidden, while "A"/"x" against
		// "A"/"x" is still shown.
		boolean isSame = false;

		if (mResultItem != null
				&& historyAddr != null
				&& (mResultItem.getAddressTitle().equals(historyAddr
						.getAddressTitle()) && mResultItem.getUserNote()
						.equals(historyAddr.getUserNote()))) {
			if (TextUtils.isEmpty(mResultItem.getUserNote())) {
				isSame = true;
			}
		}
		if (mResultItem != null && historyAddr != null && !isSame) {
			if (showRecommentAddrView) {
				recommendResultItem = historyAddr;
				RecommendAddrTextView.setText("猜您在："
						+ recommendResultItem.getAddressTitle()
						+ recommendResultItem.getUserNote());
				RecommendAddrView.setVisibility(View.VISIBLE);
			} else {
				RecommendAddrView.setVisibility(View.GONE);
			}

		} else {
			RecommendAddrView.setVisibility(View.GONE);
		}
		// The gate closes after every call, so at most one recommendation is shown until
		// setShowRecommentAddress reopens it.
		showRecommentAddrView = false;
	}

	public void setMapView(MapView mapView) {
		mMapView = mapView;
		mBaiduMap = mMapView.getMap();
	}

	@FCallback(name = MainSlidingMenuActivity.class)
	public void ShowRunManCount(String count, int minute,boolean mConfitVerChanged) {
		// Called by the activity with the runner count and minutes; a config-version change forces
		// the entry panel to re-render.
		setRunManTimeAndNumber(count, minute);
		updateView(mResultItem,mConfitVerChanged);
	}

	public void WaitRunManCount() {
		surround_man.setText("数据加载中");
	}

	public void FailGetRunManCount() {
		surround_man.setText("获取跑男信息失败");
		updateView(mResultItem,false);
	}

	private void setRunManTimeAndNumber(String count, int time) {
		// A count of "0" hides the time row and shows the no-runners message. Counts containing
		// "超过" and plain numbers each get their own phrase, with the count coloured through
		// Html.fromHtml.
		if ("0".equals(count)) {
			if (time_ll != null) {
				time_ll.setVisibility(View.GONE);
			}
		} else {
			if (time_ll != null) {
				time_ll.setVisibility(View.VISIBLE);
			}

		}
		StringBuffer buffer = new StringBuffer();
		if ("0".equals(count)) {
			buffer.append("附近暂无跑男，请稍等");
		} else if (count.contains("超过")) {
			buffer.append("附近跑男");
			buffer.append("<font color='#333333'>");
			buffer.append(count);
			buffer.append("位");
			buffer.append("</font>");
			buffer.append("，等待为您服务");

		} else {
			buffer.append("附近有");
			buffer.append("<font color='#333333'>");
			buffer.append(count);
			buffer.append("位跑男");
			buffer.append("</font>");
			buffer.append("为您服务");
		}
		surround_man.setText(Html.fromHtml(buffer.toString()));
		if (wait_minute != null) {
			// The minutes are shown as plain text and the circle animation is restarted on every
			// update.
			wait_minute.setText("" + time);
			startTimeAnim();
		}
	}

	Runnable timeDescShow = new Runnable() {

		@Override
		public void run() {
			if (txt_time_tip != null) {
				txt_time_tip.setVisibility(View.GONE);
			}
		}
	};

	public void chooseAddr() {
		// A logged-in user is required. When AddrFailType is 1 only the city name is passed;
		// otherwise the current address is passed if one exists. The result returns under request
		// 506.
		if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			mActivity.startLogin();
		} else {
			Utility.statistics(mActivity,
					FragmentSendAddr.class.getSimpleName(),
					SelectAddressActivity.class.getSimpleName(),
					"ToSelectAddressActivity");
			Intent intent = Utility.getSelectAddressActivity(getActivity());
			if (AddrFailType == 1) {
				if (!TextUtils.isEmpty(cityName)) {
					intent.putExtra("City", cityName);
				}
			} else {
				if (mResultItem != null) {
					intent.putExtra("SearchResultItem",
							mResultItem);
				}
			}
			intent.putExtra("addressType", 1);
			startActivityForResult(intent, 506);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 506 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The chosen address replaces the current one; UpdatePosition then recentres the
				// map and refreshes the runner and history queries.
				mResultItem = data
						.getParcelableExtra("SearchResultItem");
				UpdatePosition();
				UpdateAddress();
				if (mResultItem != null) {
					showTopAddress(mResultItem.getAddressTitle(),
							mResultItem.getUserNote());
					UpdateCity(mResultItem.getCity());
				}
			}
		}else if(requestCode == SELECT_CITY && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// An empty city name is ignored; otherwise the city is stored and geocoded by name
				// so the map moves there.
				String cityString = data.getStringExtra("CityName");
				if(!TextUtils.isEmpty(cityString)) {
					UpdateCity(cityString);
					if(mGeoSearch!=null) {
						mGeoSearch.geocode(cityString, cityString);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void UpdatePosition() {
		// Centres the map on the address at zoom level 17 and sets the runner text to its loading
		// message before querying again.
		LatLng current = new LatLng(mResultItem.getLat(), mResultItem.getLng());
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(current, 17);
		mBaiduMap.setMapStatus(u);
		WaitRunManCount();
		if (mActivity != null) {

			mActivity.getSurroundingRuningMen(current, mResultItem.getCity(),
					mResultItem.getCounty());
		}
		getHistoryList();
	}

	public void UpdateAddress() {
		if (mResultItem != null) {
			showTopAddress(mResultItem.getAddressTitle(),
					mResultItem.getUserNote());

		}
	}

	private void showTopAddress(String addressTitle, String adressNote) {

		ll_location.setVisibility(View.VISIBLE);
		// Only the title is written to the bar; the note parameter is not displayed.
		tv_address.setText(addressTitle);
		ll_sacnned_successed.setVisibility(View.VISIBLE);
		ll_sacnning.setVisibility(View.GONE);
		ll_scanning_failed.setVisibility(View.GONE);
	}

	public void UpdateCity(String name) {
		// Stores the city for the failure and chooseAddr logic and forwards it to the activity.
		cityName = name;
		if (mActivity != null) {
			mActivity.UpdateCity(name);
		}
	}

	public void showTopTip() {
		// This only hides the tip when there are no unread messages; it never makes the tip
		// visible.
		if (app.getBaseUserConfig().getUnReadMessageCount(
				"msg_num", 0) == 0) {
			TopTipView.setVisibility(View.GONE);
		}
	}

	public void updateView(SearchResultItem ResultItem,boolean mConfitVerChanged) {
		if (ResultItem != null) {
			// The price rule for the city and county decides the panel. For example, with mCityID
			// -1 and a rule for city 5, the panel re-renders, special entries are fetched and
			// mCityID becomes 5. A second call for city 5 with the flag false does nothing.
			PriceRuleItem item = app.getBaseAppConfig().getPriceRuleItem(
					ResultItem.getCity(), ResultItem.getCounty());
			if (item.getCityID() != mCityID || mConfitVerChanged) {
				order_quickentry.updateView(this, item);
				if (item.getCityID() != mCityID) {
					getSpecialEnter();
				}
				mCityID = item.getCityID();
			}

		} else {
			// A null address resets to the "no city" state, so the next real city always triggers
			// a refresh.
			mCityID = -1;
			order_quickentry.updateView(this, null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (order_quickentry != null) {
			order_quickentry.onPause();
		}
	}

	@FCallback(name = MainSlidingMenuActivity.class)
	public void refreshUnReadCount() {
		order_quickentry.refreshUnReadCount();
	}

	private void StopShowTimeDesc() {
		if (mHandler != null) {
			mHandler.removeCallbacks(timeDescShow);
		}
		if (txt_time_tip != null) {
			txt_time_tip.setVisibility(View.GONE);
		}
	}

	private void startTimeAnim() {
		if (mainslid_menu_minut_circle != null) {
			// Clearing first makes the animation restart from the beginning instead of continuing
			// an earlier run.
			mainslid_menu_minut_circle.clearAnimation();
			mainslid_menu_minut_circle.startAnimation(AnimationUtils
					.loadAnimation(mActivity, R.anim.menu_time_anim));
		}
	}

	private void stopTimeAnim() {
		if (mainslid_menu_minut_circle != null) {
			mainslid_menu_minut_circle.clearAnimation();
		}
	}

	private void startMessageAnim() {
		if (mainslid_menu_msg_icon != null) {
			mainslid_menu_msg_icon.clearAnimation();
			mainslid_menu_msg_icon.startAnimation(AnimationUtils.loadAnimation(
					mActivity, R.anim.fgb_run_man_message_icon_anim));
		}
	}

	private void stopMessageAnim() {
		if (mainslid_menu_msg_icon != null) {
			mainslid_menu_msg_icon.clearAnimation();
		}
	}

	public void updateRedBag() {
		if (order_quickentry != null) {
			order_quickentry.initRedBagData();
		}
	}

	public static void OpenUUFastBuy(BaseApplication app,
			SearchResultItem endAddResultItem, Activity mActivity) {
		// Returns quietly without an activity or application, and does nothing when no shopping
		// URL is configured.
		if (mActivity == null || app == null) {
			return;
		}
		String urlString = app.getBaseAppConfig().getShoppingMallUrl();
		if (!TextUtils.isEmpty(urlString)) {
			urlString = FormatUtile.getFormateString(urlString, app, "");
			if (endAddResultItem != null) {
				PriceRuleItem item = app.getBaseAppConfig().getPriceRuleItem(
						endAddResultItem.getCity(),
						endAddResultItem.getCounty());
				if (item != null) {
					// Placeholders are replaced only when a price rule exists for the address;
					// with no rule nothing opens, and with no address a toast asks the user to
					// choose one. The county is filled into the "{&county}" placeholder.
					urlString = urlString.replace("{$lng}", ""
							+ endAddResultItem.getLng());
					urlString = urlString.replace("{$lat}", ""
							+ endAddResultItem.getLat());
					urlString = urlString.replace("{$cityname}",
							endAddResultItem.getCity());
					urlString = urlString.replace("{$cityid}",
							"" + item.getCityID());
					urlString = urlString.replace("{&county}",
							endAddResultItem.getCounty());
					urlString = urlString.replace("{$addresstitle}",
							endAddResultItem.getAddressTitle());
					urlString = urlString.replace("{$addressdetail}",
							endAddResultItem.getAdressNote());
					Intent intent = new Intent(mActivity, WebViewtActivity.class);
					intent.putExtra("title", "UU特卖");
					intent.putExtra("url", urlString);
					mActivity.startActivityForResult(intent, 10);
				}
			} else {
				Utility.toastGolbalMsg(mActivity, "请选择地址");
			}
		}
	}

	public void openUUFastBuy() {
		OpenUUFastBuy(app, mResultItem, mActivity);
	}

	@FCallback(MainSlidingMenuActivity.class)
	public void updateEnterView(final List<MainMenuPagerModel> mPagerModels) {
		// Applied after 400 ms: the entry models are set first, then the panel is re-rendered with
		// the rule for the current address, if there is one.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (order_quickentry != null) {
					order_quickentry.setModeList(mPagerModels);
				}
				if (mResultItem != null) {
					PriceRuleItem item = app.getBaseAppConfig()
							.getPriceRuleItem(mResultItem.getCity(),
									mResultItem.getCounty());
					order_quickentry.updateView(FragmentSendAddr.this, item);
				}
			}
		}, 400);

	}

	@Override
	public void onDragBack(int type) {
		if (order_quickentry != null) {
			// Passes the drag type on to the entry view's arrow animation.
			order_quickentry.startArrowAnim(type);
		}
	}

	@Override
	public void onDragProgress(float fraction) {

	}

	public void getSpecialEnter() {
		// Needs a token and an address, and cancels any earlier request first.
		if (!TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
			if (mResultItem != null) {
				StopGetSpecialEnter();
				NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						if (connection == netConnectionGetOrderEnter) {
							// A success forces a re-render through the flag; mCityID already
							// matches, so this does not trigger another fetch.
							updateView(mResultItem,true);
						}
					}

					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(mActivity, mCode.getMessage());
					}

					@Override
					public void onCanceled(Object connection) {

					}
				};
				netConnectionGetOrderEnter = new NetConnectionGetOrderEnter(
						mActivity, requestCallBack);
				netConnectionGetOrderEnter.postData(mResultItem.getCity(),
						mResultItem.getCounty());
			}

		}
	}

	private void StopGetSpecialEnter() {
		if (netConnectionGetOrderEnter != null) {
			netConnectionGetOrderEnter.StopThread();
			netConnectionGetOrderEnter = null;
		}
	}

	public void setShowRecommentAddress() {
		// Reopens the recommendation gate so the next reverse geocode or UpdatePosition can offer
		// a history address again.
		showRecommentAddrView = true;
	}

}
