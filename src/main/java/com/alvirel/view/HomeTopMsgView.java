/*
 * Shows the top strip of the home screen: either the user's ongoing orders in an OrderTraceView or
 * a rolling list of nearby messages in a NewSoundMessage, with at most one of them attached at a
 * time. getTraveOrderList throttles order fetches by updateDuration. With a login token it
 * requests ongoing orders. With no token, with zero orders or on failure, it falls back to a
 * message request, which runs only if getSoundMessage has stored a location and that city's price
 * rule enables rolling messages. Each network callback refills orderDatas or soundDatas and calls
 * updateTopView, which swaps the single child. The context must be a MainSlidMenuActivity, and the
 * host forwards onPause, onResume and onDestroy.
 */
package com.alvirel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alvirel.activity.FragmentHome;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.bean.SoundMessageBean;
import com.alvirel.net.NetConSoundMessage;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetGoingOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.OrderTraceView;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 首页上方– 正在进行的订单和滚动信息
 */
public class HomeTopMsgView extends LinearLayout {
	/**
	 * The one child now attached (doing_order_view, arround_wheelview or null); onPause and
	 * onResume compare against it so only a shown message wheel is paused or resumed.
	 */
	View currentView = null;
	Context mContext;
	OrderTraceView doing_order_view;
	NewSoundMessage arround_wheelview;
	MainSlidMenuActivity mActivity;
	List<OrderModel> orderDatas;
	List<SoundMessageBean> soundDatas;
	SoundMsgReq mSoundMsgReq;
	BaseApplication mApplication;
	/**
	 * SystemClock.elapsedRealtime of the last successful order fetch; failures leave it unchanged
	 * so the next getTraveOrderList call retries at once.
	 */
	public long LastOrderUpdateTime = 0;// 订单更新时间
	NetConnectionGetGoingOrder mGetGoingOrder;
	NetConSoundMessage netConSoundMessage;
	/**
	 * Minimum gap between order fetches in milliseconds, derived in initView from a config value
	 * in minutes.
	 */
	int updateDuration = 0;

	public HomeTopMsgView(Context context) {
		super(context);
		this.initView(context);
	}

	public HomeTopMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		this.setOrientation(LinearLayout.VERTICAL);
		// In the layout editor there is no application or activity, so the config lookups and the
		// activity cast are skipped there.
		if (!isInEditMode()) {
			mApplication = Utility.getBaseApplication(mContext);
			// A context that is not a MainSlidMenuActivity makes this cast throw
			// ClassCastException.
			mActivity = (MainSlidMenuActivity) context;
			orderDatas = new ArrayList<OrderModel>();
			soundDatas = new ArrayList<SoundMessageBean>();
			// Example: a configured value of 2 minutes gives 2 * 60 * 1000 = 120000 ms.
			updateDuration = mApplication.getBaseSystemConfig()
					.getHallUpdateOrderListTime()
					* 60 * 1000;
		}
	}

	private void clearSoundReq() {
		if (mSoundMsgReq != null) {
			mSoundMsgReq = null;
		}
	}

	/**
	 * Replaces any earlier location, so later fallbacks always use the most recent one passed to
	 * getSoundMessage.
	 */
	private void setSoundReq(double longitude, double latitude, String cityName,
			String County) {
		clearSoundReq();
		mSoundMsgReq = new SoundMsgReq(longitude, latitude, cityName, County);
	}

	/**
	 * Holds the last location and region so that startSoundMessage, called later from order
	 * callbacks, can reuse them and IsOpenRollingMessage can look up the city rule.
	 */
	private class SoundMsgReq {
		double longitude;
		double latitude;
		String cityName;
		String County;

		public SoundMsgReq(double longitude, double latitude, String cityName,
				String county) {
			super();
			this.longitude = longitude;
			this.latitude = latitude;
			this.cityName = cityName;
			this.County = county;
		}

	}

	/**
	 * Messages are fetched at once only when no order request is in flight and no orders are held;
	 * otherwise the stored location waits for an order callback to start the message request.
	 */
	public void getSoundMessage(double longitude, double latitude,
			String cityName, String County) {
		setSoundReq(longitude, latitude, cityName, County);
		if (mGetGoingOrder == null) {
			if (orderDatas.size() == 0) {
				startSoundMessage();
			}
		}
	}

	/**
	 * Clears the strip and attaches one child. With isUpdateOrder true the order view is shown
	 * even for an empty list. With false it shows messages only if any exist, so the strip can be
	 * left empty.
	 */
	public void updateTopView(boolean isUpdateOrder, int orderSum) {
		removeAllViews();
		currentView = null;
		if (isUpdateOrder) {
			if (doing_order_view == null) {
				doing_order_view = new OrderTraceView(mContext);
				// The listener is attached once, when the order view is first created, and reused
				// on later updates.
				doing_order_view
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (mActivity != null) {
									int totalNum = 0;
									if (doing_order_view != null) {
										totalNum = doing_order_view
												.getTotalNum();
									}
									// When more than three orders exist, a tap on the third row
									// opens the order list with OrderState 3 instead of a single
									// order.
									if (position == 2 && totalNum > 3) {
										Utility.statistics(
												mActivity,
												FragmentHome.class.getSimpleName(),
												MyOrderActivity.class
														.getSimpleName(),
												"ToDoneOrderList");// 记录用户操作
										Bundle bundle = new Bundle();
										bundle.putInt("OrderState", 3);
										mActivity.OpenSlidItem(
												MyOrderActivity.class, bundle);
									} else {
										OrderModel bean = null;
										// A position beyond the list throws inside get; the
										// exception is caught, bean stays null and no screen is
										// opened.
										try {
											if (doing_order_view != null) {
												List<OrderModel> lists = doing_order_view
														.getLists();
												bean = lists.get(position);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (bean != null) {
											Utility.statistics(
													mActivity,
													FragmentHome.class
															.getSimpleName(),
													OrderDetailActivity.class
															.getSimpleName(),
													"ToOrderDetailActivity");// 记录用户操作
											Intent intent = new Intent(
													mActivity,
													OrderDetailActivity.class);
											intent.putExtra("order_id",
													bean.getOrderID());
											mActivity.startActivity(intent);
										}
									}
								}
							}
						});
			}
			doing_order_view.UpdateData(orderDatas, orderSum);
			currentView = doing_order_view;
		} else {
			if (soundDatas.size() > 0) {
				if (arround_wheelview == null) {
					arround_wheelview = new NewSoundMessage(mContext, null);
				}
				arround_wheelview.UpdateList(soundDatas, 5000);
				currentView = arround_wheelview;
			}
		}
		if (currentView != null) {
			addView(currentView,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Only the message wheel has pause and resume handling; the order view is untouched.
	 */
	public void onPause() {
		if (currentView != null) {
			if (currentView == arround_wheelview) {
				arround_wheelview.onPause();
			}
		}
	}

	public void onResume() {
		if (currentView != null) {
			if (currentView == arround_wheelview) {
				arround_wheelview.onResume();
			}
		}
	}

	/**
	 * Tears down both children and cancels any pending order or message request, so no callback
	 * can update the view afterward.
	 */
	public void onDestroy() {
		if (doing_order_view != null) {
			doing_order_view.onDestory();
		}
		if (arround_wheelview != null) {
			arround_wheelview.onDestory();
		}
		stopNetSoundMessage();
		StopGetOrderList();
	}

	public void getTraveOrderList() {
		long cTime = SystemClock.elapsedRealtime();
		// Example: updateDuration 120000, last update at 1000000 and now 1100000 gives a 100000 ms
		// gap, below the limit, so no request is made.
		boolean state = (cTime - LastOrderUpdateTime) >= updateDuration;
		if (state) {
			getOrderList();
		}
	}

	private void getOrderList() {
		// Without a token no order request is made, and the strip goes straight to messages.
		if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			startSoundMessage();
		} else {
			// Cancels the previous request first so that only one order request is in flight at a
			// time.
			StopGetOrderList();
			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
				@Override
				public void onSuccess(Object connection,
						BaseNetConnection.ResponseCode mCode) {
					if (connection instanceof NetConnectionGetGoingOrder) {
						NetConnectionGetGoingOrder mGetGoingOrder = (NetConnectionGetGoingOrder) connection;
						LastOrderUpdateTime = SystemClock.elapsedRealtime();
					    if(orderDatas.size()>0){
							orderDatas.clear();
						}
						if(soundDatas.size()>0){
							soundDatas.clear();
						}
						// With zero orders a message request starts, yet updateTopView still shows
						// the empty order view until that request succeeds and replaces it.
						if (mGetGoingOrder.getTotalNum() > 0) {
							orderDatas.addAll(mGetGoingOrder.getBeanList());
						}else{
							startSoundMessage();
						}
						updateTopView(true, mGetGoingOrder.getTotalNum());
					}
					// Clearing the field tells getSoundMessage that no order request is pending.
					mGetGoingOrder = null;
				}

				@Override
				public void onFailure(Object connection,
						BaseNetConnection.ResponseCode mCode) {
					// Clears the held orders but does not redraw, then falls back to messages.
					if(orderDatas.size()>0){
						orderDatas.clear();
					}
					startSoundMessage();
					mGetGoingOrder = null;
				}

				@Override
				public void onCanceled(Object connection) {
					mGetGoingOrder = null;
				}
			};
			mGetGoingOrder = new NetConnectionGetGoingOrder(
					mActivity, requestCallBack);
			mGetGoingOrder.PostData();
		}
	}

	/**
	 * Stops and drops the pending order request; with none it only logs.
	 */
	private void StopGetOrderList() {
		if (mGetGoingOrder != null) {
			mGetGoingOrder.StopThread();
			mGetGoingOrder = null;
		} else {
			Log.i("Finals", "mGetGoingOrder == NULL");
		}
	}

	private void stopNetSoundMessage() {
		if (netConSoundMessage != null) {
			netConSoundMessage.StopThread();
			netConSoundMessage = null;
		}
	}

	/**
	 * Runs only when a location is stored and rolling messages are enabled for its city; any
	 * earlier message request is stopped first.
	 */
	private void startSoundMessage() {
		if (mSoundMsgReq != null) {
			if (IsOpenRollingMessage()) {
				stopNetSoundMessage();
				netConSoundMessage = new NetConSoundMessage(
						mActivity, new NetConnectionThread.FRequestCallBack() {
					@Override
					public void onSuccess(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						// Ignores responses from a request that has since been replaced or
						// stopped.
						if (connection == netConSoundMessage) {
							if(soundDatas.size()>0){
								soundDatas.clear();
							}
							soundDatas
									.addAll(netConSoundMessage.getLists());
							updateTopView(false, 0);
						}
					}

					// On failure or cancel the current view and soundDatas stay as they are.
					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode) {
					}

					@Override
					public void onCanceled(Object connection) {
					}
				});
				netConSoundMessage.PostData(mSoundMsgReq.longitude,
						mSoundMsgReq.latitude, mSoundMsgReq.cityName,
						mSoundMsgReq.County);
			}
		}
	}
	
	/**
	 * True only when the price rule for the stored city and county has its rolling-message flag
	 * equal to 1; without an application or a stored location it returns false.
	 */
	private boolean IsOpenRollingMessage() {
		boolean IsOpen = false;
		if (mApplication != null && mSoundMsgReq != null) {
			PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig()
					.getPriceRuleItem(mSoundMsgReq.cityName, mSoundMsgReq.County);
			IsOpen = priceRuleItem.getIsOpenRollingMessage() == 1;
		}
		return IsOpen;
	}

}
