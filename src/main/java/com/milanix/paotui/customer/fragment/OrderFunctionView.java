/*
 * Renders the row of action buttons under an order and runs the action each button triggers.
 * refreshInfo must receive an OrderModel first. It stores the order in a field and sets the label,
 * visibility and enabled state of four buttons and two extra views from the order's state, send
 * type, send/receive type and pay flags. onClick reads that same stored order to choose between
 * dialogs, activities started for result through OrderDetailActivity, and network requests. Each
 * kind of request lives in its own field and is stopped before a new one starts; the host calls
 * onDestory to stop them and dismiss the queue and completion dialogs.
 */
package com.milanix.paotui.customer.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentRFragmentComment;
import com.milanix.paotui.customer.activity.CommentRFragmentReward;
import com.milanix.paotui.customer.activity.CommentRewardActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetMoneyList;
import com.milanix.paotui.customer.asyn.net.NetConnectionReceiverSMS;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionUpdateOrderState;
import com.milanix.paotui.customer.asyn.net.NetConnectionWantNewOrder;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.CargoOnRoadReq;
import com.milanix.paotui.customer.view.DialogAddTips;
import com.milanix.paotui.customer.view.ImportGoodsMoneyDialog;
import com.milanix.paotui.customer.view.QueueAddTimeLengthDialog;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class OrderFunctionView extends LinearLayout implements View.OnClickListener {
	/**
	 * Four action buttons (layout ids item0_0 to item0_3); refreshInfo sets what they show and
	 * onClick tells them apart by identity.
	 */
	TextView item0TextView;
	TextView item1TextView;
	TextView item2TextView;
	TextView item3TextView;
	BaseApplication mApp;
	View rootView;
	/**
	 * Text of the pay-on-arrival panel, filled with the amount still owed when the order is pay
	 * type 2 and not yet paid.
	 */
	TextView txt_arrive_pay;
	/**
	 * arrive_pay_view is the pay-on-arrival panel; view_delete_complete is shown alongside the
	 * item0 and item3 actions and hidden whenever the pay-on-arrival panel is shown.
	 */
	View arrive_pay_view, view_delete_complete;

	public OrderFunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	@SuppressLint("NewApi")
	public OrderFunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context);
	}

	/**
	 * Inflates the layout and looks up the child views once; every other method assumes these
	 * fields are set.
	 */
	private void InitView(final Context context) {
		LinearLayout.LayoutParams mLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Inflated without a parent and then added with match-parent params, so this view's own
		// params decide the child's size rather than the layout root's.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.view_orderfunction, null);
		addView(rootView, mLayoutParams);
		// In the layout editor only the inflated layout is drawn; the application cast and view
		// lookups run only on a device.
		if (!isInEditMode()) {
			mApp = (BaseApplication) context.getApplicationContext();
			item0TextView = (TextView) rootView.findViewById(R.id.item0_0);
			item1TextView = (TextView) rootView.findViewById(R.id.item0_1);
			item2TextView = (TextView) rootView.findViewById(R.id.item0_2);
			item3TextView = (TextView) rootView.findViewById(R.id.item0_3);
			view_delete_complete = rootView.findViewById(R.id.view_delete_complete);
			arrive_pay_view = rootView.findViewById(R.id.arrive_pay_view);
			txt_arrive_pay = (TextView) rootView
					.findViewById(R.id.txt_arrive_pay);
			try {
				item0TextView.setOnClickListener(this);
				item1TextView.setOnClickListener(this);
				item2TextView.setOnClickListener(this);
				item3TextView.setOnClickListener(this);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A null order is ignored and the previous state is kept. Otherwise the order is stored for
	 * onClick and the buttons are rebuilt from scratch, so the same view can be refreshed as the
	 * order changes.
	 */
	public void refreshInfo(OrderModel mOrderModel) {
		if (mOrderModel == null)
			return;
		this.mOrderModel = mOrderModel;
		// Baseline for every call: item0, item1 and item3 hidden and enabled, item2 visible with
		// the repeat-order label. arrive_pay_view is not reset here, so branches that never touch
		// it keep its previous visibility.
		item0TextView.setVisibility(View.INVISIBLE);
		item0TextView.setBackgroundResource(R.drawable.white_selector);
		item0TextView.setEnabled(true);
		item1TextView.setVisibility(View.INVISIBLE);
		item1TextView.setEnabled(true);
		item2TextView.setVisibility(View.VISIBLE);
		item2TextView.setText("再来一单");
		item3TextView.setVisibility(View.INVISIBLE);
		view_delete_complete.setVisibility(View.GONE);
		// item3 is decided only while the state is neither 10 nor 11. Send type 4 gets the queue
		// add-time label only when send/receive type is 1 and state is 3 or more; other send types
		// show item3 when the order's finish-button flag is 1, keeping its current text.
		if (mOrderModel.getState() != 10 && mOrderModel.getState() != 11) {
			if (mOrderModel.getSendType() == 4) {
				if (mOrderModel.getSendReceiveType() == 1) {
					if (mOrderModel.getState() >= 3) {
						item3TextView.setVisibility(View.VISIBLE);
						item3TextView.setText("排队加时");
						view_delete_complete.setVisibility(View.VISIBLE);
					}
				}
			} else {
				if (mOrderModel.getIsFinishButtonShow() == 1) {
					item3TextView.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.VISIBLE);
				}
			}
		}
		// For send/receive type 2 no state switch runs. item0 becomes the rating action only in
		// states 10 or 11 (disabled once praise is above 0), item1 dials the sender and item2 is
		// removed.
		if (mOrderModel.getSendReceiveType() == 2) {
			if (mOrderModel.getState() != 10 && mOrderModel.getState() != 11) {
				item0TextView.setVisibility(View.GONE);
			} else if (mOrderModel.getPraise() <= 0) {
				item0TextView.setText("去评价");
				item0TextView.setVisibility(View.VISIBLE);
				view_delete_complete.setVisibility(View.VISIBLE);
			} else {
				item0TextView.setText("已评价");
				item0TextView.setEnabled(false);
				item0TextView.setVisibility(View.VISIBLE);
				view_delete_complete.setVisibility(View.VISIBLE);
			}
			item1TextView.setVisibility(View.VISIBLE);
			item1TextView.setText("联系发货人");
			item2TextView.setVisibility(View.GONE);
		} else {
			// Cases 0–2, 7, 8, 10, 11 and unknown states return early. Cases 3–6 and 9, 41, 42,
			// 61, 62 break out and fall into the shared notify block after the switch.
			switch (mOrderModel.getState()) {
			case 0:
			case 1:
			case 2:
				item1TextView.setText("追加费用");
				item1TextView.setVisibility(View.VISIBLE);
				// Returning here skips the shared notify block, so item1 keeps the add-fee label
				// set just above.
				return;
			case 3:
			case 4:
			case 5:
			case 6:
				// Pay type 2 with completePay 0 means the fee is still owed. item2 turns into the
				// pay button, the panel shows needPayMoney, and item1 and view_delete_complete are
				// hidden.
				if (mOrderModel.getPayType() == 2 && mOrderModel.getCompletePay() == 0) {
					item1TextView.setVisibility(View.GONE);
					item2TextView.setText("支付跑腿费");
					arrive_pay_view.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.GONE);
					txt_arrive_pay.setText("跑腿费：" + mOrderModel.getNeedPayMoney() + "元");
				} else {
					arrive_pay_view.setVisibility(View.GONE);
					// Send types 1 and 5 show a goods-payment button only for a positive online
					// goods limit.
					if (1 == mOrderModel.getSendType() || 5 == mOrderModel.getSendType()) {
						//对商品判断是否发起在线支付
						double goodsPrice = 0;
						try {
							// An empty string leaves goodsPrice at 0, and an unparseable one is
							// logged and also leaves 0, so the button stays hidden. For example,
							// "12.5" gives 12.5 and shows it.
							if(!TextUtils.isEmpty(mOrderModel.getMaxOnlinePayGoodsMoney())) {
								goodsPrice = Double.parseDouble(mOrderModel.getMaxOnlinePayGoodsMoney());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(goodsPrice > 0) {//需要支付商品费
							item0TextView.setText("支付商品费");
							item0TextView.setVisibility(View.VISIBLE);
							view_delete_complete.setVisibility(View.VISIBLE);
						}
					} else if (10 == mOrderModel.getSendType()) {
						// For send type 10 the label comes from app config keyed by send type, sub
						// send type and city; without a match the built-in service-fee text is
						// used.
						CustomContentBean customContentBean = mApp
								.getBaseAppConfig().getCustomContentBean("" + mOrderModel.getSendType(), "" + mOrderModel.getSubSendType(), mOrderModel.getCityName(), "");
						if(customContentBean != null) {
							item0TextView.setText(customContentBean.getAddPriceBtnText());
						} else {
							item0TextView.setText("支付服务费");
						}
						item0TextView.setVisibility(View.VISIBLE);
						view_delete_complete.setVisibility(View.VISIBLE);
					} else if(OrderModel.isMonkeySendType(mOrderModel.getSendType())) {
						item0TextView.setText("支付服务费");
						item0TextView.setVisibility(View.VISIBLE);
						view_delete_complete.setVisibility(View.VISIBLE);
					} else {
						item0TextView.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 7:
				if (mOrderModel.getPayType() == 2 && mOrderModel.getCompletePay() == 0) {
					item1TextView.setVisibility(View.GONE);
					item2TextView.setText("支付跑腿费");
					arrive_pay_view.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.GONE);
					txt_arrive_pay.setText("跑腿费：" + mOrderModel.getNeedPayMoney() + "元");
				} else {
					arrive_pay_view.setVisibility(View.GONE);
					item0TextView.setText("同意返程");
					item0TextView.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.VISIBLE);
					item1TextView.setText("通知收货人");
					item1TextView.setVisibility(View.VISIBLE);
				}
				return;
			case 8:
				if (mOrderModel.getPayType() == 2 && mOrderModel.getCompletePay() == 0) {
					item1TextView.setVisibility(View.GONE);
					item2TextView.setText("支付跑腿费");
					arrive_pay_view.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.GONE);
					txt_arrive_pay.setText("跑腿费：" + mOrderModel.getNeedPayMoney() + "元");
				} else {
					arrive_pay_view.setVisibility(View.GONE);
					item0TextView.setText("确认收货");
					item0TextView.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.VISIBLE);
					item1TextView.setText("通知收货人");
					item1TextView.setVisibility(View.VISIBLE);
				}
				return;
			// These states change nothing in the switch and only get the shared notify block
			// below.
			case 9:
			case 41:
			case 42:
			case 61:
			case 62:
				break;
			case 10:
			case 11:
				if (mOrderModel.getPayType() == 2 && mOrderModel.getCompletePay() == 0) {
					item1TextView.setVisibility(View.GONE);
					item2TextView.setText("支付跑腿费");
					arrive_pay_view.setVisibility(View.VISIBLE);
					view_delete_complete.setVisibility(View.GONE);
					txt_arrive_pay.setText("跑腿费：" + mOrderModel.getNeedPayMoney() + "元");
				} else {
					arrive_pay_view.setVisibility(View.GONE);
					item2TextView.setText("再来一单");

					// When the city's price rule has the driver red-packet flag at 1, item0 stays
					// hidden from the baseline and no reward button appears; a missing rule falls
					// to the reward branch.
					PriceRuleItem mItem = mApp.getBaseAppConfig().getPriceRuleItem(mOrderModel.getCityName());
					if (mItem != null && mItem.getIsOpenRedPacketByDriver() == 1) {
						view_delete_complete.setVisibility(View.GONE);
					}else {
						view_delete_complete.setVisibility(View.VISIBLE);
						// A reward above 0 leaves the button visible but disabled, so onClick
						// never reaches openReward again.
						if (mOrderModel.getRewardMoney() <= 0) {
							item0TextView.setText("去打赏");
							item0TextView.setVisibility(View.VISIBLE);
						} else {
							item0TextView.setText("已打赏");
							item0TextView.setEnabled(false);
							item0TextView.setVisibility(View.VISIBLE);
						}
					}
					if (mOrderModel.getPraise() <= 0) {
						item1TextView.setText("去评价");
						item1TextView.setVisibility(View.VISIBLE);
					} else {
						item1TextView.setText("已评价");
						item1TextView.setEnabled(false);
						item1TextView.setVisibility(View.VISIBLE);
					}
				}
				return;
			default:
				return;
			}
			// Shared tail for states 3–6 and 9, 41, 42, 61, 62: the same pay-on-arrival check,
			// otherwise item1 becomes the notify action handled by OpenMessage in onClick.
			if (mOrderModel.getPayType() == 2 && mOrderModel.getCompletePay() == 0) {
				item1TextView.setVisibility(View.GONE);
				item2TextView.setText("支付跑腿费");
				arrive_pay_view.setVisibility(View.VISIBLE);
				view_delete_complete.setVisibility(View.GONE);
				txt_arrive_pay.setText("跑腿费：" + mOrderModel.getNeedPayMoney() + "元");
			} else {
				arrive_pay_view.setVisibility(View.GONE);
				item1TextView.setVisibility(View.VISIBLE);
				// Send types 4, 6, 7, 8, 10 and the types accepted by isMonkeySendType get the
				// contact wording; all others get the receiver wording.
				if (mOrderModel.getSendType() != 4
						&& mOrderModel.getSendType() != 6
						&& mOrderModel.getSendType() != 7
						&& mOrderModel.getSendType() != 8
						&& !OrderModel.isMonkeySendType(mOrderModel.getSendType())) {
					if(mOrderModel.getSendType() == 10) {
						item1TextView.setText("通知联系人");
					} else {
						item1TextView.setText("通知收货人");
					}
				} else {
					item1TextView.setText("通知联系人");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first refreshInfo do nothing, since there is no stored order.
		if (mOrderModel == null)
			return;
		if (v.equals(item0TextView)) {
			// item0 dispatch mirrors refreshInfo's labels: rating for send/receive type 2, goods
			// money dialog for states 3–6, state advance for 7–8, reward for 10–11; other states
			// do nothing.
			if (mOrderModel.getSendReceiveType() == 2) {
				openCommen();
			} else {
				switch (mOrderModel.getState()) {
				case 3:
				case 4:
				case 5:
				case 6:
					showImportGoodsMoneyDialog();
					break;
				case 7:
				case 8:
					SureBackOrFinish();
					break;
				case 10:
				case 11:
					openReward();
					break;
				}
			}
		} else if (v.equals(item1TextView)) {
			if (mOrderModel.getSendReceiveType() == 2) {
				// Opens the dialer prefilled with the sender's phone rather than calling directly;
				// a failure to start it is shown as a toast.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mOrderModel.getFromPhone()));
				try {
					getContext().startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(getContext(), "拨打电话失败，请开启电话权限",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// States 0–2 fetch the amount list for the add-fee dialog, 10–11 open rating, and
				// every other state requests the SMS text to notify the receiver.
				switch (mOrderModel.getState()) {
				case 0:
				case 1:
				case 2:
					getRewardList();
					break;
				case 10:
				case 11:
					openCommen();
					break;
				default:
					OpenMessage(mOrderModel.getOrderID());
					break;
				}
			}
		} else if (v.equals(item2TextView)) {
			// The unpaid pay-on-arrival case hands payment to OrderDetailActivity with the owed
			// amount; states -1 to 2 always repeat the order instead. Outside OrderDetailActivity
			// the tap does nothing.
			if (mOrderModel.getPayType() == 2 && mOrderModel.getCompletePay() == 0
					&& mOrderModel.getState() != -1
					&& mOrderModel.getState() != 0
					&& mOrderModel.getState() != 1
					&& mOrderModel.getState() != 2) {
				if (getContext() instanceof OrderDetailActivity) {
					((OrderDetailActivity) getContext()).getPayeTypes("1", ""
							+ mOrderModel.getNeedPayMoney(), 0);
				}
			} else {
				CreateNewOrder();
			}
		} else if(v.equals(item3TextView)) {
			// item3 is the queue add-time action for send type 4 and the complete-order action for
			// every other send type.
			if (mOrderModel.getSendType() == 4) {
				showQueueAddTimeLengthDialog();
			} else {
				completeOrder();
			}
		}

	}

	private QueueAddTimeLengthDialog mQueueAddTimeLengthDialog;

	/**
	 * 显示排队加时对话框
	 */
	private void showQueueAddTimeLengthDialog() {
		// Without a price rule for the order's city the dialog cannot get its time bounds, so a
		// toast asks for a reload.
		BaseApplication app = ((BaseApplication) getContext().getApplicationContext());
		PriceRuleItem priceRuleItem = app.getBaseAppConfig().getPriceRuleItem(mOrderModel.getCityName());
		if (priceRuleItem == null) {
			Utility.toastGolbalMsg(getContext(), "数据有误,请重新加载");
			return;
		}
		int minTime = priceRuleItem.getQueueMinTime();
		int maxTime = priceRuleItem.getQueueMaxTime();
		int QueueTimeUnitInterval = priceRuleItem.getQueueTimeUnitInterval();
		// From state 6 on, the gap between the order's system time and subscribe end time, divided
		// by 60, can raise the dialog's bounds.
		if (mOrderModel.getState() >= 6) {
			String beginRuleTime = mOrderModel.getSysTime();
			String endRuleTime = mOrderModel.getSubcribeEndTime();
			int time = FormatUtile.timeDifferences(beginRuleTime, endRuleTime);
			time = time / 60;
			// Example with min 30, max 120, interval 10 and gap 47: 47 % 10 = 7, so the gap rounds
			// up to 50, max becomes 120 + (50 − 30) = 140 and min becomes 50. A gap of 30 or less
			// keeps the rule's bounds; a gap over max shows a toast and no dialog.
			if (time > 0 && time > minTime) {
				if (time <= maxTime) {
					int surPlus = time % QueueTimeUnitInterval;
					if (surPlus != 0) {
						time = QueueTimeUnitInterval
								* (time / QueueTimeUnitInterval + 1);
					} else {
						time = QueueTimeUnitInterval
								* (time / QueueTimeUnitInterval);
					}
					maxTime += (time - minTime);
					minTime = time;
				} else if (time > maxTime) {
					Utility.toastGolbalMsg(getContext(), "排队结束时间已超过系统最大排队时长");
					return;
				}
			}
		}
		// A new dialog is built on each tap and the field keeps only the latest one, which is the
		// one onDestory dismisses.
		mQueueAddTimeLengthDialog = new QueueAddTimeLengthDialog(getContext(),
				minTime, maxTime, QueueTimeUnitInterval,0);
		mQueueAddTimeLengthDialog.setQueueTime(mOrderModel.getLineUpTimeInfo());
		mQueueAddTimeLengthDialog.setOrderModel(mOrderModel);
		mQueueAddTimeLengthDialog.show();

	}

	NetConnectionReceiverSMS netConnectionReceiverSMS;

	/**
	 * Stops any pending SMS request and posts the order id with 1. On success the server's mobile
	 * number and message text open the messaging app.
	 */
	private void OpenMessage(String OrderStr) {
		StopOpenMessage();

		netConnectionReceiverSMS = new NetConnectionReceiverSMS(getContext(),
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						// Only the connection currently held may open the messaging app, so a
						// callback from a stopped request is ignored.
						if (connection == netConnectionReceiverSMS) {
							Utility.statistics(getContext(),
									OrderFunctionView.class.getSimpleName(),
									"send_sms", "0061");
							Utility.OpenMessage(getContext(),
									netConnectionReceiverSMS.getMobile(),
									netConnectionReceiverSMS.getSMSContent());
						}
					}

					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(getContext(), mCode.getMessage());
					}

					@Override
					public void onCanceled(Object connection) {

					}
				});
		netConnectionReceiverSMS.PostData(OrderStr, 1);
	}

	/**
	 * Stops the pending SMS request and clears the field so its late callbacks fail the identity
	 * check.
	 */
	private void StopOpenMessage() {
		if (netConnectionReceiverSMS != null) {
			netConnectionReceiverSMS.StopThread();
			netConnectionReceiverSMS = null;
		}
	}

	NetConnectionWantNewOrder mNetConnectionWantNewOrder;

	/**
	 * Order from the last refreshInfo; every click handler and callback reads it.
	 */
	OrderModel mOrderModel;

	/**
	 * Asks the server about repeating the stored order and, on success, calls GoOrder on the same
	 * connection to continue.
	 */
	private void CreateNewOrder() {
		if (mOrderModel == null) {
			Log.e("Finals", "订单无效");
			return;
		}
		stopWantNewOrderAsyn();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (mNetConnectionWantNewOrder == connection) {
					// Records a statistics event only for state 1 or states 10 and 11; GoOrder
					// runs for every state.
					if (mOrderModel.getState() == 1) {
						Utility.statistics(
								getContext(),
								OrderFunctionView.class.getSimpleName(),
								OrderFunctionView.class.getSimpleName(),
								"0054");
					} else if (mOrderModel.getState() == 10
							|| mOrderModel.getState() == 11) {
						Utility.statistics(
								getContext(),
								OrderFunctionView.class.getSimpleName(),
								OrderFunctionView.class.getSimpleName(),
								"0072");
					}
					mNetConnectionWantNewOrder.GoOrder();
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (mNetConnectionWantNewOrder == connection) {
					Utility.toastGolbalMsg(getContext(), mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		mNetConnectionWantNewOrder = new NetConnectionWantNewOrder(getContext(),
				requestCallBack);
		mNetConnectionWantNewOrder.PostData(mOrderModel.getOrderID());
	}

	private void stopWantNewOrderAsyn() {
		if (mNetConnectionWantNewOrder != null) {
			mNetConnectionWantNewOrder.StopThread();
			mNetConnectionWantNewOrder = null;
		}
	}

	/**
	 * Stops all four kinds of request, dismisses the queue dialog and the completion dialog, and
	 * clears the completion dialog so completeOrder builds a new one.
	 */
	public void onDestory() {
		stopWantNewOrderAsyn();
		StopOpenMessage();
		StopGetRewardList();
		StopUpdateOrderState();
		if (mQueueAddTimeLengthDialog != null) {
			mQueueAddTimeLengthDialog.dismiss();
			mQueueAddTimeLengthDialog.onDestroy();
		}
		if (completeOrderDialog != null) {
			completeOrderDialog.dismiss();
			completeOrderDialog = null;
		}
	}

	/**
	 * Starts the rating/reward screen in mode 1 with the whole order as extra; only an
	 * OrderDetailActivity host can start it for result with code COMMENT.
	 */
	private void openReward() {

		Utility.statistics(getContext(),
				OrderFunctionView.class.getSimpleName(),
				CommentRFragmentReward.class.getSimpleName(), "0067");
		Intent intent = new Intent(getContext(), CommentRewardActivity.class);
		intent.putExtra("orderNo", mOrderModel);
		intent.putExtra("Type", 1);
		if (getContext() instanceof OrderDetailActivity) {
			((OrderDetailActivity) getContext()).startActivityForResult(intent,
					OrderDetailActivity.COMMENT);
		}
	}

	/**
	 * Same screen as openReward but in mode 0; send/receive type 2 and states 10–11 both reach it.
	 */
	private void openCommen() {

		Utility.statistics(getContext(),
				OrderFunctionView.class.getSimpleName(),
				CommentRFragmentComment.class.getSimpleName(), "0070");
		Intent intent = new Intent(getContext(), CommentRewardActivity.class);
		intent.putExtra("orderNo", mOrderModel);
		intent.putExtra("Type", 0);
		if (getContext() instanceof OrderDetailActivity) {
			((OrderDetailActivity) getContext()).startActivityForResult(intent,
					OrderDetailActivity.COMMENT);
		}
	}

	/**
	 * State 7 posts a state update with 8 and state 8 posts one with 11; any other state sends
	 * nothing.
	 */
	private void SureBackOrFinish() {
		CargoOnRoadReq req;
		switch (mOrderModel.getState()) {
		case 7:
			req = new CargoOnRoadReq(mOrderModel.getOrderID(), 8);
			StartUpdateOrderState(req);
			break;
		case 8:
			req = new CargoOnRoadReq(mOrderModel.getOrderID(), 11);
			StartUpdateOrderState(req);
			break;
		}
	}

	NetConnectionGetMoneyList netConnectionGetMoneyList;

	/**
	 * Posts the order id with "2". On success an OrderDetailActivity host opens its add-tip dialog
	 * with the returned list; other hosts get nothing.
	 */
	private void getRewardList() {
		StopGetRewardList();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetMoneyList) {
					if (getContext() instanceof OrderDetailActivity) {
						Utility.statistics(getContext(),
								OrderFunctionView.class.getSimpleName(),
								DialogAddTips.class.getSimpleName(), "0053");
						((OrderDetailActivity) getContext())
								.ShowAddTipDialog(netConnectionGetMoneyList
										.getmList());
					}
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(getContext(), mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionGetMoneyList = new NetConnectionGetMoneyList(getContext(),
				requestCallBack);
		netConnectionGetMoneyList.PostData(mOrderModel.getOrderID(), "2");
	}

	private void StopGetRewardList() {
		if (netConnectionGetMoneyList != null) {
			netConnectionGetMoneyList.StopThread();
			netConnectionGetMoneyList = null;
		}
	}

	ImportGoodsMoneyDialog mImportGoodsMoneyDialog;

	/**
	 * 显示录入商品费Dialog
	 */
	private void showImportGoodsMoneyDialog() {
		Utility.statistics(getContext(),
				OrderFunctionView.class.getSimpleName(),
				ImportGoodsMoneyDialog.class.getSimpleName(), "0062");
		// The goods money dialog is created once and reused; each tap gives it the latest order,
		// and show is skipped if it is already visible.
		if (mImportGoodsMoneyDialog == null) {
			mImportGoodsMoneyDialog = new ImportGoodsMoneyDialog(getContext());
		}
		mImportGoodsMoneyDialog.setOrderModel(mOrderModel);
		if (!mImportGoodsMoneyDialog.isShowing()) {
			mImportGoodsMoneyDialog.show();
		}
	}

	CommonDialog completeOrderDialog;

	/**
	 * 显示完成订单对话框
	 */
	private void completeOrder() {
		// The completion dialog is reused; its text and listener are replaced on each call to
		// match the current order's send type.
		if (completeOrderDialog == null) {
			completeOrderDialog = new CommonDialog(getContext(), 0);
		}
		StringBuffer content = new StringBuffer();
		if (mOrderModel.getSendType() == 4) {
			content.append("完成订单后跑男无需输入UU确认码！\n");
			content.append("请确定是否结束排队");
		} else if (mOrderModel.getSendType() == 6
				|| mOrderModel.getSendType() == 7
				|| mOrderModel.getSendType() == 8
				|| mOrderModel.getSendType() == 10
				|| OrderModel.isMonkeySendType(mOrderModel.getSendType())) {
			content.append("完成订单后跑男无需输入UU确认码！\n");
			content.append("请确定是否结束服务");
		} else {
			content.append("完成订单后跑男无需输入UU确认码！\n");
			content.append("请确定收件人已收到物品");
		}
		completeOrderDialog.setCommonContent(content.toString());
		completeOrderDialog.setCancelButtonText("取消");
		completeOrderDialog.setSureButtonText("确认");
		completeOrderDialog
				.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

					@Override
					public void onClick(BaseDialog mDialog, int state) {
						// State 1 is the confirm button: it closes the dialog and posts a state
						// update with 2. Any other state only closes it.
						if (state == 1) {
							mDialog.dismiss();
							CargoOnRoadReq req = new CargoOnRoadReq(
									mOrderModel.getOrderID(),
									2);
							StartUpdateOrderState(req);
						} else {
							mDialog.dismiss();
						}
					}
				});
		completeOrderDialog.show();
	}

	NetConnectionUpdateOrderState updateOrderState;

	/**
	 * Single path for every state change here (values 8, 11 and 2); a new call stops the previous
	 * pending update first.
	 */
	private void StartUpdateOrderState(CargoOnRoadReq req) {
		StopUpdateOrderState();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// On success the completion dialog is closed and an OrderDetailActivity host
				// reloads the order, which can call refreshInfo again with the new state.
				if (connection == updateOrderState) {
					if(completeOrderDialog != null) {
						completeOrderDialog.dismiss();
					}
					if (getContext() instanceof OrderDetailActivity) {
						((OrderDetailActivity) getContext())
								.GetOrderDetial(true);
					}
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(getContext(), mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		updateOrderState = new NetConnectionUpdateOrderState(getContext(),
				requestCallBack);
		updateOrderState.PostData(req);
	}

	private void StopUpdateOrderState() {
		if (updateOrderState != null) {
			updateOrderState.StopThread();
			updateOrderState = null;
		}
	}
}
