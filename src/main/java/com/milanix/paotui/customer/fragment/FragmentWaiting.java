/*
 * Shows an order that is still waiting for a runner, and animates the wait on the host activity's
 * map and in the panel. refreshInfo is the entry point once mOrderModel is set. It fills the order
 * views, centres the map and asks once for nearby runners to draw as markers, sets the labels and
 * the share row, then either shows how many runners the order was pushed to or starts a per-second
 * countdown. The countdown runs on a main-looper Handler and ends in a scale animation and a
 * looping frame animation. onDestroy stops the network thread, the pending handler posts and the
 * animations that this code started.
 */
package com.milanix.paotui.customer.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.bean.OrderPopUpSortBean;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.net.NetConnectionGetSurroundRuningMan;
import com.alvirel.util.FImageLoader;
import com.alvirel.view.CustomMapView;
import com.alvirel.view.OrderDetialScrollView;
import com.alvirel.view.OrderWaitScrollView;
import com.alvirel.view.WaitingAnimView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the waiting stage of an order; it reads mOrderModel, mActivity and mApplication
 * from BaseFragment and reports clicks to the host when it is an OrderDetailActivity.
 */
public class FragmentWaiting extends BaseFragment implements View.OnClickListener {

	/**
	 * Limits the nearby-runner request to one per fragment: it is set before posting and cleared
	 * only on failure or cancel, so after a success later refreshes do not fetch again.
	 */
	private boolean hasSurroundingRuningMen = false;
	CustomMapView mMapView;
	/**
	 * Static, so every instance shares it; the value is sent as the search radius, and while it is
	 * 0 getSurroundingRuningMen sends nothing.
	 */
	public static int mapRadius;
	View waitingView;
	NetConnectionGetSurroundRuningMan mRuningMen;
	MyRunnable runnable = null;
	/**
	 * Seconds left on the countdown; UpdatePanelData sets it and each MyRunnable tick lowers it by
	 * one.
	 */
	int waitingtime = 0;
	TextView tv_count_down;
	TextView notificationRunmanNo;  // 两种状态下的文字不一样

	/**
	 * True once a countdown tick has started the rotating circle, so later ticks don't restart it;
	 * StopWaitAnim clears it.
	 */
	boolean isAniming = false;
	/**
	 * Bound to the main looper so the countdown runnable can touch views directly; StopWaitAnim
	 * removes every post on it.
	 */
	Handler myHandler =new Handler(Looper.getMainLooper());

	OrderInfoView mOrderInfoView;
	 public OrderFunctionView functionView;

	TextView rAddrView, rPhoneView, waiting_runman_add, waiting_runman_receive, waiting_time;
	TextView timeTextView;
	View timeLinearLayout;  // 时间栏
	View timeProgressBar;
	View order_fee_ll;//费用预估布局
	TextView order_fee;//费用预估

	// 分享的layout
	View order_share_ll ;
	View order_share_share, order_share_show; // 分享，显示的布局
	View order_share_share_lefticon;
	TextView order_share_share_txt;
	View headBgView,waitingRound,divider_line_view,manHeadRoundBgView;
	OrderWaitScrollView scroll_order_trace;
	OrderTypeStateView orderTypeStateView;// 滑动的标题，用来显示订单状态
	private FImageLoader mFImageLoader;
	ImageView order_advertisement;//广告
	WaitingAnimView view_anmination;
	ImageView mainslid_menu_minut_circle;
	private AnimationDrawable customerServiceAnim;
	@Override
	protected int getRootViewID() {
		return R.layout.fragment_waiting;
	}

	@Override
	protected void InitView() {
		super.InitView();
		// The map view belongs to the host activity and is read here only when the host is an
		// OrderDetailActivity.
		if(mActivity instanceof OrderDetailActivity){
			mMapView = ((OrderDetailActivity) mActivity).getMapView();
		}
		waitingView = mRootView.findViewById(R.id.waiting_view);
		waitingView.setOnClickListener(this);
		notificationRunmanNo = (TextView)mRootView.findViewById( R.id.notification_runman_no );
		mainslid_menu_minut_circle = (ImageView)mRootView.findViewById( R.id.mainslid_menu_minut_circle );
		functionView = (OrderFunctionView) mRootView.findViewById(R.id.functions);
		mOrderInfoView = (OrderInfoView)mRootView.findViewById( R.id.order_info );
		rAddrView = (TextView)mRootView.findViewById( R.id.receive_addr_1 );
		rPhoneView = (TextView)mRootView.findViewById( R.id.receive_num1 );
		rPhoneView.setOnClickListener( this );
		timeTextView = (TextView)mRootView.findViewById( R.id.time );
		timeLinearLayout = mRootView.findViewById( R.id.timelayout );
		waiting_runman_add = (TextView)mRootView.findViewById( R.id.waiting_runman_add );
		waiting_runman_receive = (TextView)mRootView.findViewById( R.id.waiting_runman_receive );
		waiting_time = (TextView)mRootView.findViewById( R.id.waiting_time );
		timeProgressBar = mRootView.findViewById( R.id.time_progress);
		tv_count_down = (TextView) mRootView.findViewById(R.id.tv_count_down);
		view_anmination = (WaitingAnimView)mRootView.findViewById(R.id.view_anmination);
		//费用预估
		order_fee_ll = mRootView.findViewById(R.id.order_fee_ll);
		order_fee = (TextView)mRootView.findViewById( R.id.order_fee );
		// 分享
		order_share_ll = mRootView.findViewById(R.id.order_share_ll);
		order_share_show = mRootView.findViewById(R.id.order_share_show);
		order_share_show.setOnClickListener(this);
		order_share_share = mRootView.findViewById(R.id.order_share_share);
		order_share_share.setOnClickListener(this);
		order_share_share_lefticon = mRootView.findViewById(R.id.order_share_share_lefticon);
		order_share_share_txt = (TextView)mRootView.findViewById( R.id.order_share_share_txt );
		divider_line_view = mRootView.findViewById(R.id.divider_line_view);
		manHeadRoundBgView = mRootView.findViewById(R.id.manHeadRoundBgView);
		waitingRound = mRootView.findViewById( R.id.waitingRound );
		orderTypeStateView = (OrderTypeStateView) mRootView.findViewById(R.id.orderTypeStateView);
		orderTypeStateView.setOnClickListener(this);
		headBgView = mRootView.findViewById( R.id.headBgView );
		scroll_order_trace = (OrderWaitScrollView) mRootView.findViewById(R.id.orderTraceLayout);

		// 滑动时更新标题栏透明度
		OrderDetialScrollView.ScrollListener scrollListener = new OrderDetialScrollView.ScrollListener() {
			// On each scroll, the title-bar fade uses scrollY plus the header height, a 28dp gap
			// and the function bar height as the position; e.g. 100 + 300 + 56 (28dp at density 2)
			// + 120 = 576 px, compared against the scroll view's height.
			@Override
			public void scrollOritention(int l, int t, int oldl, int oldt) {
				((OrderDetailActivity)mActivity).changeTitleBarAlpha( null, orderTypeStateView,scroll_order_trace.getScrollY()+headBgView.getHeight()+ DensityUtil.dip2px(mActivity,28f)+functionView.getHeight(),scroll_order_trace.getHeight(),waitingRound, divider_line_view,manHeadRoundBgView);

			}
		};
		scroll_order_trace.setScrollListener(scrollListener);
		order_advertisement = (ImageView) mRootView.findViewById( R.id.order_advertisement );
		order_advertisement.setOnClickListener( this );
	}


	/**
	 * Does nothing until the fragment is attached and has a model; each step reads mOrderModel. It
	 * can run many times: every call recentres the map, recomputes the remaining wait and restarts
	 * the countdown chain.
	 */
	@Override
	public void refreshInfo() {
		if(!isAdded()){
			return;	
		}
		if(mOrderModel == null){
			return;	
		}
		mOrderInfoView.refreshInfo( mOrderModel );
		UpdatePosition(mOrderModel );
		UpdateWaitTips();
		showShareActivity();
		UpdatePanelData();
		functionView.refreshInfo(mOrderModel);
		orderTypeStateView.updateOrderTypeTitle(mOrderModel);
		updateOrderState();
		updateAdImageView();
	}
	/**
	 * Pauses and resumes the waiting background view together with the fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();		
		view_anmination.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();		
		view_anmination.onResume();
	}

	private void UpdatePosition(OrderModel mOrderModel) {
		// getLngLat gives longitude at index 0 and latitude at index 1, so the indices are swapped
		// when building the LatLng, which takes latitude first.
		double[] p = Utility.getLngLat(mOrderModel.getPointLocation());
		LatLng currentPoint = new LatLng(p[1], p[0]);
		mMapView.setLocation(currentPoint, false);
		// Scrolls the map vertically by wait_padding so the centred point is offset from the panel
		// that covers the map.
		mMapView.ScrollByMap(0, mActivity.getResources().getDimensionPixelSize(R.dimen.wait_padding));
		getSurroundingRuningMen(mOrderModel, currentPoint);
	}

	private void UpdateWaitTips() {
		// Labels and time text depend on the subscribe flag and send type. The two branches match
		// except in their final else: a reservation shows the formatted reserved time, while an
		// immediate order picks its time text by send type.
		if (mOrderModel.getIsSubscribe() == 1) {
			if (mOrderModel.getSendType() == 4) {
				waiting_runman_add.setText("排队地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("排队时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if(mOrderModel.getSendType() == 6 || mOrderModel.getSendType() == 7 ){
				//预约帮帮.买
				waiting_runman_add.setText("帮帮地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("帮帮时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if(OrderModel.isMonkeySendType( mOrderModel.getSendType())){
				//上门
				waiting_runman_add.setText("上门地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("上门时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if(mOrderModel.getSendType() == 8){
				//取车
				waiting_runman_add.setText("取车地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("取车时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if (mOrderModel.getSendType() == 10){
				// Send type 10 takes its three labels from app config, keyed by send type, sub
				// send type and city; e.g. type 10, sub type 2 looks up "10","2". Without a config
				// entry it falls back to generic labels.
				CustomContentBean customContentBean = mApplication.getBaseAppConfig().getCustomContentBean(""+mOrderModel.getSendType(),""+mOrderModel.getSubSendType(),mOrderModel.getCityName(),"");
				if(customContentBean!=null){
					waiting_runman_add.setText(customContentBean.getServiceIocationName());
					waiting_runman_receive.setText(customContentBean.getContactNumberName());
					waiting_time.setText(customContentBean.getServiceTimeName());
				}else{
					waiting_runman_add.setText("地点：");
					waiting_runman_receive.setText("电话：");
					waiting_time.setText("时间：");
				}
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}
			else {
				waiting_runman_add.setText("收货地址：");
				waiting_runman_receive.setText("收货电话：");
				waiting_time.setText("预约时间：");
				timeTextView.setText(getWaitTime(mOrderModel));
			}
		} else {

			if (mOrderModel.getSendType() == 4) {
				waiting_runman_add.setText("排队地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("排队时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if(mOrderModel.getSendType() == 6 || mOrderModel.getSendType() == 7  ){
				//帮帮(实时.买)
				waiting_runman_add.setText("帮帮地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("帮帮时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if(OrderModel.isMonkeySendType( mOrderModel.getSendType())){
				//上门
				waiting_runman_add.setText("上门地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("上门时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}else if(mOrderModel.getSendType() == 8){
				//取车
				waiting_runman_add.setText("取车地点：");
				waiting_runman_receive.setText("联系电话：");
				waiting_time.setText("取车时间：");
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			} else if (mOrderModel.getSendType() == 10){
				CustomContentBean customContentBean = mApplication.getBaseAppConfig().getCustomContentBean(""+mOrderModel.getSendType(),""+mOrderModel.getSubSendType(),mOrderModel.getCityName(),"");
				if(customContentBean!=null){
					waiting_runman_add.setText(customContentBean.getServiceIocationName());
					waiting_runman_receive.setText(customContentBean.getContactNumberName());
					waiting_time.setText(customContentBean.getServiceTimeName());
				}else{
					waiting_runman_add.setText("地点：");
					waiting_runman_receive.setText("电话：");
					waiting_time.setText("时间：");
				}
				timeTextView.setText(mOrderModel.getLineUpTimeInfo());
			}

			else {
				// This branch sets no receive-phone label, so that view keeps whatever text it
				// already had.
				waiting_runman_add.setText("收货地址：");
				switch (mOrderModel.getSendType()) {
					case 1:
					case 5:
						waiting_time.setText("购买时间：");
						timeTextView.setText("立即前往");
						break;
					case 3:
					case 12:
					case 14:
						waiting_time.setText("取货时间：");
						timeTextView.setText("立即取货");
						break;
					default:
						waiting_time.setText("发货时间：");
						timeTextView.setText("立即发货");
						break;
				}
			}
		}
		// For the send types whose labels name a service location, the address shown is the start
		// address; all other types show the delivery (end) address.
		if (mOrderModel.getSendType() == 4 || mOrderModel.getSendType() == 6|| mOrderModel.getSendType() == 7
				|| mOrderModel.getSendType() == 8 || mOrderModel.getSendType() == 10
				||OrderModel.isMonkeySendType( mOrderModel.getSendType())) {
			rAddrView.setText(mOrderModel.getStAddress());
		}else {
			rAddrView.setText(mOrderModel.getEnAddress());
		}

		// Marks the receiver phone with "(自己)" when it equals the logged-in user's phone.
		if (mApplication.getBaseUserConfig().getUserPhone().equals(mOrderModel.getReceiverPhone())) {
			rPhoneView.setText(Utility.parcePhoneNumber(mOrderModel.getReceiverPhone()) + "(自己)");
		}else {
			rPhoneView.setText(Utility.parcePhoneNumber(mOrderModel.getReceiverPhone()));
		}
		// The fee row is hidden first and shown only when the online fee parses to a non-zero
		// number. Text that fails to parse leaves fee at 0, so the row stays hidden; "12.5" shows
		// as "12.5元".
		order_fee_ll.setVisibility(View.GONE);
		double fee = 0;
		try {
			fee = Double.parseDouble(mOrderModel.getOnlineFee());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if (fee != 0) {
			order_fee.setText(mOrderModel.getOnlineFee() + "元");
			order_fee_ll.setVisibility(View.VISIBLE);
		}
	}

	private String getWaitTime(OrderModel mOrdermodel) {
		// The display string is built from the server time and the reserved time.
		String timeString = FormatUtile.getOrderTime( mOrdermodel.getSysTime(), mOrdermodel.getSubscribeTime(),mApplication );

		return timeString;
	}

	private void showShareActivity() {
		// Everything is hidden first so a refresh never leaves a stale row. Rows appear only when
		// getSendReceiveType() is 1, and the free-order share wins over the red-packet share.
		order_share_ll.setVisibility(View.GONE);
		order_share_share.setVisibility(View.GONE);
		order_share_show.setVisibility(View.GONE);
		if (mOrderModel.getSendReceiveType() == 1) {
			boolean isTuiFreeOrder = mOrderModel.getShareFreeOrdersUrl() == 1;
			boolean isShowSharePage = (mApplication.getBaseSystemConfig().getOpenUserShareOrder() == 1
					&& mOrderModel.getShowSharePage() == 1);
			if (isTuiFreeOrder && isShowSharePage) {
				// When both flags hold and the city's price rule lists a pop-up named
				// "ShareFreeOrder", the share-page flag is cleared. The free-order flag stays
				// true, so the free-order row is still the one shown.
				PriceRuleItem priceItem = mApplication.getBaseAppConfig().getPriceRuleItem(mApplication.getBaseUserConfig().getCityName());
				if (priceItem != null) {
					List<OrderPopUpSortBean> mPopUpSort = priceItem.getOrderPopUpSort();
					for (int i = 0; i < mPopUpSort.size(); i++) {
						if ("ShareFreeOrder".equals(mPopUpSort.get(i).getName())) {
							isShowSharePage = false;
							break;
						}
						if ("ShareFreeOrder".equals(mPopUpSort.get(i).getName())) {
							isTuiFreeOrder = false;
							break;
						}
					}
				}
			}

			if (isTuiFreeOrder) {
				order_share_share.setVisibility(View.VISIBLE);
				order_share_ll.setVisibility(View.VISIBLE);
				order_share_share_lefticon.setBackgroundResource(R.drawable.icon_share_freeorder);

				order_share_share_txt.setText(mOrderModel.getShareFreeOrdersTitle());
			}else if(isShowSharePage){
				order_share_share.setVisibility(View.VISIBLE);
				
				order_share_ll.setVisibility(View.VISIBLE);
				order_share_share_lefticon.setBackgroundResource(R.drawable.send_redpick);
				order_share_share_txt.setText("给好友发红包");
			}
		}
	}

	private void UpdatePanelData() {

		// A non-zero push count ends the countdown view. Otherwise remaining = countdown minus
		// whole seconds since the request; e.g. 60 − 15400/1000 = 60 − 15 = 45. If more time has
		// passed the value is ≤ 0, and the first tick goes straight to the customer-service
		// animation.
		if (mOrderModel.getPushDriverNum() != 0) {
			StopWaitAnim();
			stopTimeAnim();
			timeProgressBar.setVisibility(View.GONE);
			notificationRunmanNo.setText("已经推送给"+mOrderModel.getPushDriverNum()+"位跑男");
		}else {
			timeProgressBar.setVisibility(View.VISIBLE);
			waitingtime = mOrderModel.getCountDownTime() - (int) ((System.currentTimeMillis() -mOrderModel.getRequestSystemTime())/1000);
			StartWaitTipAnim();
		}
	}
	public void updateOrderState(){
		if(mActivity instanceof OrderDetailActivity){
			if(orderTypeStateView != null){
				// The state title comes from the activity's mPageTitle, so it follows whatever the
				// activity last set.
				orderTypeStateView.updateOrderState(((OrderDetailActivity)mActivity).mPageTitle);
			}
		}
	}
	private void updateAdImageView() {
		// The ad is loaded at most once while visible. An empty URL hides it, and only the load
		// callbacks make it visible.
		if(order_advertisement.getVisibility() == View.VISIBLE){
			return;
		}
		String imgUrl = mApplication.getBaseUserConfig().getOrderDetailActivityPic();
		if(!TextUtils.isEmpty(imgUrl)){
			getFImageLoader().display(order_advertisement, imgUrl, new FImageLoader.BitmapLoadCallBack() {
				@Override
				public void onLoadStarted(View view, String imageUri) {
				}
				@Override
				public void onLoadCompleted(View view, String imageUri,
											Bitmap loadedImage) {
					order_advertisement.setImageBitmap(loadedImage);
					order_advertisement.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoadFailed(View view, String imageUri, Drawable failDrawable) {
					order_advertisement.setVisibility(View.GONE);
				}
			});
		}else{
			order_advertisement.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {

		// Clicks are matched by view identity; the waiting view's click does nothing.
		if (v.equals(waitingView)) {

		} 
		else if (v.equals(order_share_show)) {
			if (mActivity instanceof OrderDetailActivity) {
				((OrderDetailActivity) mActivity).getMoney();
			}
		}else if (v.equals(order_share_share)) {
			// 拉起分享页
			if (mActivity instanceof OrderDetailActivity) {
				// Uses the same free-order flag as showShareActivity, so the dialog matches the
				// row that was shown.
				if(mOrderModel.getShareFreeOrdersUrl() == 1){
					((OrderDetailActivity) mActivity).showShareFreeOrderDialog(true);
				}else {
					((OrderDetailActivity) mActivity).showShareDialog();
				}
			}
		}  	else if (v.equals(rPhoneView)) {
			if (mOrderModel != null){
				Utility.CallPhone(mActivity,mOrderModel.getReceiverPhone());
			}
		} else if (v.equals(orderTypeStateView)) {
			if (mActivity instanceof OrderDetailActivity) {
				((OrderDetailActivity) mActivity).getOrderTraceDetail();
			}
		}else if (v.equals(order_advertisement)) {
			if (mActivity instanceof OrderDetailActivity) {
				// Logs a statistics event, then fills the configured URL with the order id before
				// handing it to the activity.
				Utility.statistics( mActivity, FragmentOrderTrace.class.getSimpleName(),FragmentOrderTrace.class.getSimpleName(), "0083" );//订单页图片
				String url = mApplication.getBaseUserConfig().getOrderDetailActivityUrl();
				url = FormatUtile.getFormateString(url,mApplication, mOrderModel.getOrderID());
				((OrderDetailActivity)mActivity).DoActions(url, "", "");
			}
		}
	}

	@Override
	public void onDestroy() {

		// Releases resources before super.onDestroy: the image loader, the runner request thread,
		// the function view, the handler posts and all three animations.
		if(mFImageLoader != null){
			mFImageLoader.onDestroy();
			mFImageLoader = null;
		}
		StopGetSurroundRunningMan();
		if(functionView != null){
			functionView.onDestory();
		}

		stopTimeAnim();
		StopWaitAnim();
		stopCustomerServiceAnim();

		super.onDestroy();
	}

	
	/**
	 * Replaces every marker on the map with one icon per nearby runner; the icon is chosen per
	 * city, with a fixed icon when there is no order.
	 */
	private void showRunningMenLocation(String man_count,List<Map<String, String>> list, int timeLng) {
		if(mMapView!=null){
			try {
				mMapView.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<FinalsOverlay> options = new ArrayList<FinalsOverlay>();
		BaseBitmapDescriptor bitmap =null;
		if(mOrderModel!=null){
			bitmap = mApplication.getBaseAppFunction().getBitmapDescriptor(mOrderModel.getCityName(),"");
		}else{
			bitmap = new BaseBitmapDescriptor().icon(R.drawable.icon_loc_004);
		}

		for (Map<String, String> map : list) {
			double lat = 0;
			double lng = 0;
			try {
				// Each "POINT" value is "lng lat" split on a space; "116.40 39.91" gives lat 39.91
				// and lng 116.40. Parse errors leave 0, and the point is skipped.
				String[] point_location = map.get("POINT").split(" ");
				lat = Double.parseDouble(point_location[1]);
				lng = Double.parseDouble(point_location[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (lat == 0 || lng == 0) {
				Log.e("Finals", "坐标不正确");
				continue;
			}
			LatLng cur = new LatLng( lat,lng);
			if (null != bitmap) {
				FinalsOverlay option = new FinalsOverlay()
						.position(cur).icon(bitmap);
				options.add(option);
			}
		}
		// Markers are added in a single batch, and only when at least one point parsed.
		if(mMapView != null && options.size()>0){
			try {
				mMapView.addMarkers(options);
			} catch (Exception e) {
				Log.e("Finals", "添加跑男失败");
				e.printStackTrace();
			}
		}
	}


	public void getSurroundingRuningMen(OrderModel mOrderModel,LatLng location) {
		// Sends only when no request has been made yet, the radius is non-zero and a location
		// exists. Any earlier thread is stopped first.
		if (!hasSurroundingRuningMen
				&& mapRadius != 0 && location!=null) {
			hasSurroundingRuningMen = true;
			StopGetSurroundRunningMan();
			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
					hasSurroundingRuningMen = false;
					Utility.toastGolbalMsg(mActivity, mCode.getMessage());
				}

				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					// Only the response from the current mRuningMen is drawn; a reply from a
					// stopped or replaced request is ignored.
					if(connection == mRuningMen){
						showRunningMenLocation(mRuningMen.getDriverNum(),mRuningMen.getDatas(), mRuningMen.getTimeLng());
					}
				}

				@Override
				public void onCanceled(Object connection) {
					hasSurroundingRuningMen = false;
				}
			};
			mRuningMen = new NetConnectionGetSurroundRuningMan(
					mActivity, requestCallBack);
			
			// Posts the radius as a string, then longitude, latitude and the order's city.
			mRuningMen.PostData(
					String.valueOf(mapRadius), location.longitude,
					location.latitude, mOrderModel.getCityName(),"");
		
		} 

	}
	
	private void StopGetSurroundRunningMan() {

		// Nulling the field after StopThread also makes the identity check in onSuccess reject the
		// old request.
		if (mRuningMen != null) {
			mRuningMen.StopThread();
			mRuningMen = null;
		}
		
	}


	private void StartWaitTipAnim() {
		// A single runnable is created lazily. Its pending post is removed before reposting, so
		// repeated refreshes don't run two chains that each tick once a second.
		if (runnable == null) {
			runnable = new MyRunnable();
		}
		myHandler.removeCallbacks(runnable);
		myHandler.post(runnable);
	}
	private void StopWaitAnim() {
		if (myHandler != null) {
			// Clears every post on the handler, not only the countdown runnable, and resets
			// isAniming so the next start reloads the circle animation.
			myHandler.removeCallbacksAndMessages(null);
			myHandler.removeCallbacks(runnable);
		}
		isAniming = false;
	}
	
	class MyRunnable implements Runnable { 
		@Override
		public void run() {
			// Each tick shows the current value, lowers it and reposts itself after one second.
			// With 3 left it shows 3, 2, 1; after showing 1 the value is 0, so the circle stops
			// and the scale animation starts, and the next tick finds 0 and starts the
			// customer-service animation.
			if (waitingtime > 0) {
				if (!isAniming) {
					isAniming = true;
					startTimeAnim();
				}
				tv_count_down.setText(String.valueOf(waitingtime));
				notificationRunmanNo.setText("正在帮您呼叫跑男");
				// Reaching exactly 0 here is what triggers the one-time scale animation; a value
				// that starts at or below 0 never gets here.
				waitingtime--;
				if (waitingtime == 0) {
					stopTimeAnim();
					startScaleAnimation();
				}


				// 一秒后再次刷新倒计时
				myHandler.postDelayed(this, 1000);
			} else {
				startCustomerServiceAnim();
			}
		}
	}
	// 缩小，放大
	private void startScaleAnimation() {

		// Three sets start together. The progress circle shrinks to 0.3 while fading out, pauses,
		// grows to 1.1 while fading in, then settles at 1.0. The text does the same over 600 ms,
		// and the background dips to 0.96, overshoots to 1.1 and settles.
		ObjectAnimator animatorIconX = ObjectAnimator.ofFloat(timeProgressBar,"scaleX",1f,0.3f);
		ObjectAnimator animatorIconY = ObjectAnimator.ofFloat(timeProgressBar,"scaleY",1f,0.3f);
		ObjectAnimator animatorIconX2 = ObjectAnimator.ofFloat(timeProgressBar,"scaleX",0.3f,1.1f);
		ObjectAnimator animatorIconY2 = ObjectAnimator.ofFloat(timeProgressBar,"scaleY",0.3f,1.1f);
		ObjectAnimator animatorIconX3 = ObjectAnimator.ofFloat(timeProgressBar,"scaleX",1.1f,1.0f);
		ObjectAnimator animatorIconY3 = ObjectAnimator.ofFloat(timeProgressBar,"scaleY",1.1f,1.0f);

		ObjectAnimator animatorIconAlpha = ObjectAnimator.ofFloat(timeProgressBar,"alpha",1.0f,0.0f);
		ObjectAnimator animatorIconAlpha2 = ObjectAnimator.ofFloat(timeProgressBar,"alpha",0.0f,1.0f);

		AnimatorSet animatorTimeSet = new AnimatorSet();
		animatorTimeSet.setDuration(200);
		animatorTimeSet.setInterpolator(new AccelerateInterpolator());
		animatorTimeSet.play(animatorIconX).with(animatorIconY).with(animatorIconAlpha);
		ValueAnimator delayAnim= ValueAnimator.ofFloat(0.0f,1.0f);
		delayAnim.setDuration(130);
		animatorTimeSet.play(delayAnim).after(animatorIconX);
		animatorTimeSet.play(animatorIconX2).with(animatorIconY2).with(animatorIconAlpha2).after(delayAnim);
		animatorTimeSet.play(animatorIconX3).with(animatorIconY3).after(animatorIconX2);
		// When the first shrink ends, the circle image becomes the customer-service frames while
		// the circle is small and faded, so the swap is hidden by the grow-back.
		animatorIconX.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				startCustomerServiceAnim();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
//============================动画文字========================================
		ObjectAnimator animatorNoteX = ObjectAnimator.ofFloat(notificationRunmanNo,"scaleX",1f,0.3f,1.1f,1.0f);
		animatorNoteX.setDuration(600);
		ObjectAnimator animatorNoteY = ObjectAnimator.ofFloat(notificationRunmanNo,"scaleY",1f,0.3f,1.1f,1.0f);
		animatorNoteY.setDuration(600);
		ObjectAnimator animatorNoteAlpha = ObjectAnimator.ofFloat(notificationRunmanNo,"alpha",1.0f,0.0f,1.0f);
		animatorNoteAlpha.setDuration(400);
		AnimatorSet animatorNoteSet = new AnimatorSet();
		animatorNoteSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorNoteSet.playTogether(animatorNoteX,animatorNoteY,animatorNoteAlpha);

		//=================等待背景动画==========================================
		ObjectAnimator animatorBackgroundX = ObjectAnimator.ofFloat(view_anmination,"scaleX",1f,0.96f);
		ObjectAnimator animatorBackgroundY = ObjectAnimator.ofFloat(view_anmination,"scaleY",1f,0.96f);
		ObjectAnimator animatorBackgroundX2 = ObjectAnimator.ofFloat(view_anmination,"scaleX",0.96f,1.1f);
		ObjectAnimator animatorBackgroundY2 = ObjectAnimator.ofFloat(view_anmination,"scaleY",0.96f,1.1f);
		ObjectAnimator animatorBackgroundX3 = ObjectAnimator.ofFloat(view_anmination,"scaleX",1.1f,1.0f);
		ObjectAnimator animatorBackgroundY3 = ObjectAnimator.ofFloat(view_anmination,"scaleY",1.1f,1.0f);
		AnimatorSet animatorBackgroundSet = new AnimatorSet();
		animatorBackgroundSet.setDuration(200);
		animatorBackgroundSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorBackgroundSet.play(animatorBackgroundX).with(animatorBackgroundY);
		animatorBackgroundSet.play(animatorBackgroundX2).with(animatorBackgroundY2).after(animatorBackgroundX);
		animatorBackgroundSet.play(animatorBackgroundX3).with(animatorBackgroundY3).after(animatorBackgroundX2);

//=========================整个动画播放===================================================
		AnimatorSet animatorSet =new AnimatorSet();
		animatorSet.playTogether(animatorTimeSet,animatorNoteSet,animatorBackgroundSet);
		animatorSet.start();
	}
	private void startTimeAnim() {

		// The circle image is reset and its old animation cleared before the rotation starts, so a
		// restart doesn't stack animations.
		if(mainslid_menu_minut_circle!=null) {
			mainslid_menu_minut_circle.setImageResource(R.drawable.mainslid_menu_minut_circle_bg);
			mainslid_menu_minut_circle.clearAnimation();
			mainslid_menu_minut_circle.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.menu_time_anim));
		}
	}

	private void stopTimeAnim() {
		if(mainslid_menu_minut_circle!=null) {
			mainslid_menu_minut_circle.clearAnimation();
		}
	}

	//开启客服动画
	private void startCustomerServiceAnim(){
		// Starts only when no frame animation is running. The runnable and the scale listener can
		// both call this, and the second call is then a no-op. The drawable is cast to
		// AnimationDrawable, so the resource must be an animation list.
		if (customerServiceAnim==null||!customerServiceAnim.isRunning()) {
			mainslid_menu_minut_circle.setImageResource(R.drawable.order_waiting_customer_service);
			notificationRunmanNo.setText("系统正在为您派单");
			customerServiceAnim = (AnimationDrawable)mainslid_menu_minut_circle.getDrawable();
			customerServiceAnim.start();
		}
	}
	//停止客服动画
	private void stopCustomerServiceAnim(){
		// Stops the frame animation only if it was ever started.
		if (customerServiceAnim!=null){
			customerServiceAnim.stop();
		}
	}
	private FImageLoader getFImageLoader() {
		// Created lazily; onDestroy destroys and nulls it, so a later call would create a new
		// loader.
		if (mFImageLoader == null) {
			mFImageLoader = new FImageLoader(mActivity);
		}
		return mFImageLoader;
	}
}
