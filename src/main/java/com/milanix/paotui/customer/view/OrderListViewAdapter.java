/*
 * Backs the customer's order list: it holds the loaded MyOrderItem rows, draws each one as an
 * order card or, when there are none, as a single full-height empty placeholder, and turns taps on
 * a row's action buttons into network requests, dialogs or screen launches. The tap listener reads
 * a Map tag with keys Type and Position from the tapped view and switches on the type code. Each
 * request kind has its own connection field; starting one stops the earlier instance first, and
 * most success callbacks compare the reporting connection with that field so a superseded reply is
 * ignored. The tip and payment path shares state across calls: an action sets orderItem,
 * getPayeTypes stores mPayMoney and mRewardID, and submitOrder reads them when the pay-type reply
 * arrives. The owner calls onDestory to stop pending requests and close the completion dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dramenia.adapter.FeedbackChatAdapter;
import com.alvirel.activity.SendRedPacketActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.view.OrderListBottomView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentRFragmentComment;
import com.milanix.paotui.customer.activity.CommentRFragmentReward;
import com.milanix.paotui.customer.activity.CommentRewardActivity;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.UnPayActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetOrderDetial;
import com.milanix.paotui.customer.asyn.net.NetConGetOrderTrace;
import com.milanix.paotui.customer.asyn.net.NetConnectionCancelOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetMoneyList;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionReceiverSMS;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionUpdateOrderState;
import com.milanix.paotui.customer.asyn.net.NetConnectionWantNewOrder;
import com.milanix.paotui.customer.fragment.OrderFunctionView;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.customer.req.CargoOnRoadReq;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */
public class OrderListViewAdapter extends BaseAdapter {
	/**
	 * Chooses the empty placeholder: 1 selects the no-search-result layout, any other value the
	 * generic empty-orders layout, as getItemViewType shows.
	 */
	int SearchType = 0;
	/**
	 * Created empty in the constructor and only grown or cleared through AddData and CleanData, so
	 * it is never null.
	 */
	private List<MyOrderItem> lists;
	Context context;
	BaseApplication mApp;
	/**
	 * Built on the first tap of the complete-order action and reused after that; dismissed by a
	 * successful state update and dismissed and released by onDestory.
	 */
	CommonDialog completeOrderDialog;
	NetConnectionGetPayType netConnectionGetPayType;
	/**
	 * mPayMoney and mRewardID are written by getPayeTypes and read later by submitOrder when the
	 * pay-type reply arrives; a newer getPayeTypes call overwrites them.
	 */
	String mPayMoney;
	int mRewardID;
	NetConGetOrderTrace netConnectionGetOrderTrace;
	NetConnectionGetMoneyList netConnectionGetMoneyList;
	NetConGetOrderDetial getOrderDetial;
	DialogAddTips mAddtipsDialog;
	/**
	 * Optional; called with the order id after a delete request succeeds.
	 */
	OnDeleteOrderListener onDeleteOrderListener;

	/**
	 * The application context must be a BaseApplication, or the cast throws ClassCastException;
	 * orderListView is needed later by UpdateDriverHeight, UpdateData and openDetial.
	 */
	public OrderListViewAdapter(Context context, OrderListView orderListView,
								int SearchType) {
		this.context = context;
		this.mApp = (BaseApplication) context.getApplicationContext();
		this.orderListView = orderListView;
		this.lists = new ArrayList<MyOrderItem>();

	}

	public void setSearchType(int type) {
		this.SearchType = type;
	}

	/**
	 * Appends without notifying, so the caller must call notifyDataSetChanged, as with any
	 * BaseAdapter, for new rows to appear. Day headers compare each row with the one before it, so
	 * rows are expected in add-time order.
	 */
	public void AddData(List<MyOrderItem> lists) {
		this.lists.addAll(lists);
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes change what the adapter shows.
	 */
	public List<MyOrderItem> getDatas() {
		return this.lists;
	}

	public void CleanData() {
		this.lists.clear();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the loaded rows, including every index
	 * while the list is empty and only the placeholder is drawn.
	 */
	public MyOrderItem getOrderItem(int index) {
		return this.lists.get(index);
	}

	/**
	 * Sets the divider height of the wrapped ListView to 0; needs a non-null orderListView.
	 */
	public void UpdateDriverHeight() {
		ListView refreshableView = orderListView.getRefreshableView();
		if (this.lists.size() == 0) {
			refreshableView.setDividerHeight(0);
		} else {
			refreshableView.setDividerHeight(0);
		}
	}

	@Override
	public int getCount() {
		// Reports one row when there is no data so the placeholder is drawn: 0 orders give a count
		// of 1, 5 orders give 5.
		return this.lists.size() == 0 ? 1 : this.lists.size();
	}

	@Override
	public int getItemViewType(int position) {
		// View types are 0 for the no-search-result placeholder, 1 for the empty-orders
		// placeholder and 2 for an order card; once any data exists every position is type 2.
		if (this.lists.size() == 0) {
			return SearchType == 1 ? 0 : 1;
		}

		return 2;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three codes 0 to 2 that getItemViewType returns, or ListView recycling
		// breaks for the highest code.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// While empty this returns the boxed position instead of an order, so callers check the
		// view type before casting.
		return this.lists.size() == 0 ? position : this.lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int itemType = getItemViewType(position);
		switch (itemType) {
			case 0:
				if (view == null) {
					view = LayoutInflater.from(context).inflate(
							R.layout.list_no_search_result, null);
				}
				// Stretches the placeholder to the list's own height so the message fills the
				// view. The view is inflated without a parent, so its XML layout params are not
				// applied and AbsListView params are set here; the check runs on every bind
				// because the parent height can change.
				if (parent != null && view.getHeight() != parent.getHeight()) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight());
					view.setLayoutParams(params);
				}
				break;
			case 1:
				if (view == null) {
					view = LayoutInflater.from(context).inflate(
							R.layout.item_list_empty, null);
					// The icon and text are filled only on first inflation; a recycled placeholder
					// of this type already carries them.
					ImageView empty_icon = (ImageView) view.findViewById(R.id.empty_icon);
					if (empty_icon != null) {
						empty_icon.setImageResource(R.drawable.icon_order_empty);
					}
					TextView empty_content = (TextView) view.findViewById(R.id.empty_content);
					if (empty_content != null) {
						empty_content.setText("没有此类订单");
					}
				}
				// Same full-height sizing as the no-search-result placeholder above.
				if (parent != null && view.getHeight() != parent.getHeight()) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight());
					view.setLayoutParams(params);
				}
				break;
			case 2:
				// A recycled view without a tag is not reused; the placeholders created above
				// never receive a tag in this class.
				if (view == null || view.getTag() == null) {
					view = LayoutInflater.from(context).inflate(
							R.layout.ordermanage_item, null);
				}
				initCommonOrder(view, position);
				break;
		}
		return view;
	}

	/**
	 * Binds one order card field by field from lists.get(position); getView calls it only for type
	 * 2, so position always indexes a loaded row.
	 */
	private void initCommonOrder(View view, int position) {
		final MyOrderItem item = this.lists.get(position);
		setTitle(view, item, context);
		View order_time = DeviceUtils.getHolderView(view, R.id.order_time);
		TextView time_text = (TextView) DeviceUtils.getHolderView(view, R.id.time_text);
		View appointment_time = DeviceUtils.getHolderView(view, R.id.appointment_time);
		TextView appointment_time_title = (TextView) DeviceUtils.getHolderView(view, R.id.appointment_time_title);
		TextView appointment_time_text = (TextView) DeviceUtils.getHolderView(view, R.id.appointment_time_text);
		// The generic order-time row is always hidden; the add time or appointment time is shown
		// in other views.
		order_time.setVisibility(View.GONE);
		// IsSubscribe is compared with the string "1"; any other value, null included, is treated
		// as an unscheduled order showing its add time.
		if ("1".equals(item.getIsSubscribe())) {
			appointment_time_title.setText("预约时间");
			appointment_time_text.setText(getListOrderTime(item.getSysTime(), item.getSubscribeTime()));
		} else {
			appointment_time.setVisibility(View.GONE);
			time_text.setText(getListOrderTime(item.getSysTime(), item.getAddTime()));
		}

		TextView start_address_title = (TextView) DeviceUtils.getHolderView(view, R.id.start_addr_title);
		TextView end_address_title = (TextView) DeviceUtils.getHolderView(view, R.id.end_addr_title);
		// Labels the start and end address rows by send type; single-address types set only the
		// start label because their end row is hidden below.
		switch (item.getSendType()) {
			case 0:
			case 11:
			case 13:
				start_address_title.setText("发货地址");
				end_address_title.setText("收货地址");
				break;
			case 1:
				start_address_title.setText("购买地址");
				end_address_title.setText("收货地址");
			case 5:
				start_address_title.setText("购买地址");
				end_address_title.setText("收货地址");
				break;
			case 3:
			case 12:
			case 14:
				start_address_title.setText("取货地址");
				end_address_title.setText("收货地址");
				break;
			case 4:
				start_address_title.setText("排队地点");
				break;
			case 6:
			case 7:
				start_address_title.setText("帮帮地点");
				break;
			case 8:
				start_address_title.setText("取车地点");
				break;
			case 16:
				start_address_title.setText("上门地点");
				break;
			// Type 10 takes its start label from the app config entry matched by send type, sub
			// send type and city name, and falls back to a fixed label when no entry exists.
			case 10:
				CustomContentBean bean = mApp.getBaseAppConfig().getCustomContentBean(item.getSendType() + "", item.getSubSendType() + "", item.getCityName(), "");
				if (bean != null) {
					start_address_title.setText(bean.getServiceIocationName());
				} else {
					start_address_title.setText("服务地点");
				}
				break;
			default:
				start_address_title.setText("发货地址");
				end_address_title.setText("收货地址");
				break;
		}
		TextView mStartAdd = (TextView) DeviceUtils.getHolderView(view, R.id.start_addr);
		mStartAdd.setText(item.getStartAddress());
		View endItem = DeviceUtils.getHolderView(view, R.id.end_ll);
		// 只有一个地址的订单类型不显示终点
		switch (item.getSendType()) {
			case 4: // 排队
			case 6:
			case 7:
			case 8: // 取车
			case 10:
			case 16:
				endItem.setVisibility(View.GONE);
				break;
			default:
				endItem.setVisibility(View.VISIBLE);
				// The end address text is looked up and filled only when its row is visible.
				TextView mEndAdd = (TextView) DeviceUtils.getHolderView(view, R.id.end_addr);
				mEndAdd.setText(item.getDestination());
				break;
		}

		TextView mPhoneTips = (TextView) DeviceUtils.getHolderView(view, R.id.phone_tip);
		// Single-address and isMonkeySendType orders label the phone as a contact number, type 10
		// uses the config entry's label, and every other type labels it as the receiver's phone.
		if (item.getSendType() == 4 || item.getSendType() == 6 || item.getSendType() == 7 || item.getSendType() == 8 || OrderModel.isMonkeySendType(item.getSendType())) {
			mPhoneTips.setText("联系电话");
		} else if (item.getSendType() == 10) {
			CustomContentBean bean = mApp.getBaseAppConfig().getCustomContentBean(item.getSendType() + "", item.getSubSendType() + "", item.getCityName(), "");
			if (bean != null) {
				mPhoneTips.setText(bean.getContactNumberName());
			} else {
				mPhoneTips.setText("联系电话");
			}
		} else {
			mPhoneTips.setText("收货电话");
		}
		TextView phoneNum = (TextView) DeviceUtils.getHolderView(view, R.id.phone);
		// The stored number goes through Utility.parcePhoneNumber before display.
		phoneNum.setText(Utility.parcePhoneNumber(item.getReceiverPhone()));
		// 交易确认码
		View llReceiveCodeView = view.findViewById(R.id.ll_identifycoed);
		TextView receiveCode = (TextView) DeviceUtils.getHolderView(view, R.id.receive_code);
		TextView receiveCodeType = (TextView) DeviceUtils.getHolderView(view, R.id.tv_indentifycode);
		// The confirmation-code row appears only for a non-empty code; TextUtils.isEmpty also
		// treats null as empty.
		if (TextUtils.isEmpty(item.getReceiveCode())) {
			llReceiveCodeView.setVisibility(View.GONE);
		} else {
			llReceiveCodeView.setVisibility(View.VISIBLE);
			receiveCodeType.setText("UU确认码");
			receiveCode.setText(item.getReceiveCode());
		}

		View add_tips_ll = DeviceUtils.getHolderView(view, R.id.add_tips_ll);
		TextView add_tips_tv = (TextView) DeviceUtils.getHolderView(view, R.id.add_tips_tv);
		// A zero OnlineFee hides the add_tips row; any other amount is shown there with a yuan
		// suffix.
		if (item.getOnlineFee() == 0) {
			add_tips_ll.setVisibility(View.GONE);
		} else {
			add_tips_ll.setVisibility(View.VISIBLE);
			add_tips_tv.setText(item.getOnlineFee() + "元");
		}
		// 时间
		TextView tv_order_time_day = (TextView) DeviceUtils.getHolderView(view, R.id.tv_order_time_day);
		// The day label always comes from the add time, even for scheduled orders, while the clock
		// text below switches to the appointment time.
		tv_order_time_day.setText(getOrderTimeDay(item.getSysTime(), item.getAddTime()));
		TextView tv_order_time = (TextView) DeviceUtils.getHolderView(view, R.id.tv_order_time);
		if ("1".equals(item.getIsSubscribe())) {
			// Scheduled orders show a scheduled prefix plus the relative day and time from
			// getListOrderTime; others show only the hour and minute from getOrderTime.
			tv_order_time.setText("预约" + getListOrderTime(item.getSysTime(), item.getSubscribeTime()));
		} else {
			tv_order_time.setText(getOrderTime(item.getSysTime(), item.getAddTime()));
		}
		View start_icon = DeviceUtils.getHolderView(view, R.id.start_icon);
		View end_icon = DeviceUtils.getHolderView(view, R.id.end_icon);
		setAddrIcon(start_icon, end_icon, item.getSendType());
		// 每一天的数据,和上一天的数据
		View order_divider_line = DeviceUtils.getHolderView(view, R.id.order_divider_line);
		// The day header shows on the first row and wherever the previous row's add time falls on
		// another day, as judged by FeedbackChatAdapter.isInSameDay; otherwise a divider line
		// takes its place.
		if (position == 0) {
			tv_order_time_day.setVisibility(View.VISIBLE);
			order_divider_line.setVisibility(View.GONE);
		} else if (position > 0) {
			MyOrderItem preItem = null;
			// Any failure here leaves preItem null, which makes the row show the day header.
			try {
				preItem = this.lists.get(position - 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (preItem != null && FeedbackChatAdapter.isInSameDay(preItem.getAddTime(), item.getAddTime())) {
				tv_order_time_day.setVisibility(View.GONE);
				order_divider_line.setVisibility(View.VISIBLE);
			} else {
				tv_order_time_day.setVisibility(View.VISIBLE);
				order_divider_line.setVisibility(View.GONE);
			}
		}

		OrderListBottomView orderListBottomView = (OrderListBottomView) DeviceUtils.getHolderView(view, R.id.orderListBottomView);
		// The bottom view receives the row position and the HideOperateView flag, and its action
		// taps are routed to onOrderOperateListener.
		orderListBottomView.updateView(item, position, HideOperateView);
		orderListBottomView.setOnOrderOperateListener(onOrderOperateListener);
	}

	/**
	 * Dispatches a tap by the Type code in the tapped view's Map tag, the shape setTag builds, and
	 * finds the order by Position; a view without a tag is ignored, and a missing key throws on
	 * unboxing. Codes: 0 rate, 13 reward, 2 add tip, 3 and 4 post state 8 or 11, 5 open
	 * UnPayActivity, 6 want-new-order request, 8 SMS, 9 pay, 10 confirm completion, 11 delete, 12
	 * chat with the driver.
	 */
	OrderListBottomView.OnOrderOperateListener onOrderOperateListener = new OrderListBottomView.OnOrderOperateListener() {
		@Override
		public void OnOrderOperate(View view) {
			@SuppressWarnings("unchecked")
			Map<String, Integer> itemMap = (Map<String, Integer>) view.getTag();
			if (itemMap != null) {
				int typeInt = itemMap.get("Type");
				int positioinInt = itemMap.get("Position");
				MyOrderItem item = lists.get(positioinInt);
				if (typeInt == 0) {
					// 点击提交评价
					Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), CommentRFragmentComment.class.getSimpleName(), "0070");
					GetOrderDetial(0, item);
				} else if (typeInt == 13) {
					// 点赏
					if (item.getIsOpenRedPacketByDriver() == 1) {
						// Comment type 2 is chosen when the driver opened the red packet, and
						// openCommentRewardActivity sends it to SendRedPacketActivity; type 1 in
						// the else branch opens CommentRewardActivity.
						GetOrderDetial(2, item);
					} else {
						GetOrderDetial(1, item);
					}
					Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), CommentRFragmentReward.class.getSimpleName(), "0067");
				} else if (typeInt == 2) {
					// 加价
					orderItem = lists.get(positioinInt);
					// orderItem must be set before getRewardList, which posts its order id, and
					// stays set for the later tip payment through AddTips and getPayeTypes.
					positionItem = positioinInt;
					Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), DialogAddTips.class.getSimpleName(), "0053");
					getRewardList();
				} else if (typeInt == 3) {
					// Posts a state change for the order; on success the list reloads through
					// UpdateData.
					CargoOnRoadReq req = new CargoOnRoadReq(item.getOrderID(), 8);
					StartUpdateOrderState(req);
				} else if (typeInt == 4) {
					CargoOnRoadReq req = new CargoOnRoadReq(item.getOrderID(), 11);
					StartUpdateOrderState(req);
				} else if (typeInt == 5) {
					Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), UnPayActivity.class.getSimpleName(), "ToUnPayActivity");
					Intent intent = new Intent(context,
							UnPayActivity.class);
					String order_id = item.getOrderID();
					intent.putExtra("order_id", order_id);
					context.startActivity(intent);
				} else if (typeInt == 6) {
					if (item.getState() == 1) {
						Utility.statistics(context, OrderFunctionView.class.getSimpleName(), OrderFunctionView.class.getSimpleName(), "0054");
					} else if (item.getState() == 10 || item.getState() == 11) {
						Utility.statistics(context, OrderFunctionView.class.getSimpleName(), OrderFunctionView.class.getSimpleName(), "0072");
					}
					if (item != null) {
						// Only one want-new-order request runs at a time; the earlier one is
						// stopped before the new callback and connection are created.
						stopWantNewOrderAsyn();
						NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
							@Override
							public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
								// A reply from an older, stopped connection fails this identity
								// check and is ignored.
								if (connection == mWantNewOrderAsyn) {
									mWantNewOrderAsyn.GoOrder();
								}
							}

							@Override
							public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
								if (connection == mWantNewOrderAsyn) {
									Utility.toastGolbalMsg(context, mCode.getMessage());
								}
							}

							@Override
							public void onCanceled(Object connection) {

							}
						};
						mWantNewOrderAsyn = new NetConnectionWantNewOrder(context, requestCallBack);
						mWantNewOrderAsyn.PostData(item.getOrderID());
					} else {
						Log.e("Finals", "没有这个订单");
					}

				} else if (typeInt == 8) {
					// Requests the SMS recipient and text with type 1; a successful reply is
					// passed to Utility.OpenMessage.
					GetReceiveSmsContent(item.getOrderID(), 1);
				} else if (typeInt == 9) {
					// Sets orderItem, then fetches pay types with source type 1, which submitOrder
					// turns into business type 2, the outstanding fee as amount and reward id 0.
					orderItem = lists.get(positioinInt);
					getPayeTypes("1", "" + orderItem.getNeedPayMoney(), 0);
				} else if (typeInt == 10) {
					// The dialog is built once and reused, but its text and click listener are
					// reset on every tap so the confirmation applies to the order just tapped.
					if (completeOrderDialog == null) {
						completeOrderDialog = new CommonDialog(context,
								0);
					}
					StringBuffer title = new StringBuffer();
					if (item.getSendType() == 4) {
						title.append("完成订单后跑男无需输入UU确认码！\n");
						title.append(" 请确定是否结束排队");
					} else if (item.getSendType() == 6 || item.getSendType() == 7
							|| item.getSendType() == 8 || item.getSendType() == 10
							|| OrderModel.isMonkeySendType(item.getSendType())) {
						title.append("完成订单后跑男无需输入UU确认码！\n");
						title.append(" 请确定是否结束服务");
					} else {
						title.append("完成订单后跑男无需输入UU确认码！\n");
						title.append("请确定收件人已收到物品");
					}
					completeOrderDialog.setCommonContent(title.toString());
					completeOrderDialog.setCancelButtonText("取消");
					completeOrderDialog.setSureButtonText("确认");
					completeOrderDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
						@Override
						public void onClick(BaseDialog mDialog, int which) {
							// Button index 1 is the confirm button here and posts state 2 for the
							// order; any other index only closes the dialog.
							if (which == 1) {
								CargoOnRoadReq req = new CargoOnRoadReq(item.getOrderID(), 2);
								StartUpdateOrderState(req);
								mDialog.dismiss();
							} else {
								mDialog.dismiss();
							}
						}
					});
					// Avoids showing the same dialog twice when the action is tapped again while
					// it is open.
					if (!completeOrderDialog.isShowing()) {
						completeOrderDialog.show();
					}
				} else if (typeInt == 11) {
					ShowDeleteOrderTips(item);
				} else if (typeInt == 12) {
					// Chat needs an Activity context; when the row has no driver avatar, the order
					// trace is fetched first and the chat opens from its reply.
					if (item != null && context instanceof Activity) {
						// 单聊
						if (TextUtils.isEmpty(item.getDriverHeader())) {
							GetOrderDriverHead(item);
						} else {
							Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), FinalsChatActivity.class.getSimpleName(), "ToSingleDriverChat");
							// The chat title is the driver's name and job number separated by one
							// space.
							String titleString = item.getDriverName() + " " + item.getDriverJobNumber();
							mApp.getBaseAppFunction().StartSingleChat((Activity) context, titleString, item.getDriverJImId(), "跑男", item.getDriverHeader());

						}
					}
				}
			}
		}
	};
	OrderListView orderListView;
	int positionItem;

	/**
	 * @param startView 开始地址
	 * @param endView   终点
	 * @param sendType  订单类型
	 */
	private void setAddrIcon(View startView, View endView, int sendType) {
		// Follows the same send-type grouping as the address titles in initCommonOrder;
		// single-address types set only the start icon because their end row is hidden.
		switch (sendType) {
			case 0:
			case 11:
			case 13:
				startView.setBackgroundResource(R.drawable.icon_list_send);
				endView.setBackgroundResource(R.drawable.icon_list_collect);
				break;
			case 1:
			case 5:
				startView.setBackgroundResource(R.drawable.icon_list_buy);
				endView.setBackgroundResource(R.drawable.icon_list_collect);
				break;
			case 3:
			case 12:
			case 14:
				startView.setBackgroundResource(R.drawable.icon_list_get);
				endView.setBackgroundResource(R.drawable.icon_list_collect);
				break;
			case 4:
				startView.setBackgroundResource(R.drawable.icon_list_waitline);
				break;
			case 6:
			case 7:
			case 8:
			case 10:
			case 16:
				startView.setBackgroundResource(R.drawable.icon_list_help);
				break;
			default:
				startView.setBackgroundResource(R.drawable.icon_list_get);
				endView.setBackgroundResource(R.drawable.icon_list_collect);
				break;
		}
	}

	/**
	 * Static and needs no adapter instance; it uses findViewById on the given view, so that view
	 * must contain tv_ordername, tv_ordertype and tv_order_state.
	 */
	public static void setTitle(View view, MyOrderItem item, Context context) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_ordername);
		tvTitle.setText(OrderModel.getStateString(item.getSendType(), item.getSubSendName(), item.getIsUUQBuy()));

		TextView tv_ordertype = (TextView) view.findViewById(R.id.tv_ordertype);
		// SendReceiveType 1 shows a third-party platform badge through setThirdOrderInfo, 2 shows
		// a receive badge, anything else hides the badge.
		switch (item.getSendReceiveType()) {
			case 1:
				setThirdOrderInfo(item, tv_ordertype);
				break;
			case 2:
				tv_ordertype.setVisibility(View.VISIBLE);
				tv_ordertype.setText("收");
				break;
			default:
				tv_ordertype.setVisibility(View.GONE);
				break;
		}

		// A multi-order count above 1 overrides that badge with the number of extra orders
		// carried: a count of 3 gives 捎带2单.
		if (item.getMultOrderNum() > 1) {
			tv_ordertype.setVisibility(View.VISIBLE);
			tv_ordertype.setText("捎带" + (item.getMultOrderNum() - 1) + "单");
		}


		TextView tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
		UpdateOrderState(context, item.getState(), item.getSendType(), tv_order_state);
		// Replaces the colour UpdateOrderState just set, so in this title every state uses the
		// color_666666 resource.
		tv_order_state.setTextColor(context.getResources().getColor(R.color.color_666666));
	}

	private void UpdateBottomLeft(MyOrderItem item, View arrive_pay_view, TextView txt_arrive_pay) {
		if (item.getState() == -1
				|| item.getState() == 0
				|| item.getState() == 1
				|| item.getState() == 2
				|| item.getPayType() != 2
				|| item.getCompletePay() != 0) {
			arrive_pay_view.setVisibility(View.GONE);
		} else {
			// 订单跑腿费未支付
			arrive_pay_view.setVisibility(View.VISIBLE);
			txt_arrive_pay.setText("订单跑腿费：" + item.getNeedPayMoney() + "元"
					+ "未支付，请尽快支付");
		}

	}

	/**
	 * Maps server state codes to a label and colour: -1 cancelled, 0 awaiting payment, 1 and 2
	 * awaiting acceptance, 3, 4, 41 and 42 the pickup or purchase phase, 5 to 9, 61 and 62 the
	 * delivery phase, 10 and 11 completed; any other code shows as awaiting acceptance.
	 */
	public static void UpdateOrderState(Context context, int state,
										int sendType, TextView tv_order_state) {
		switch (state) {
			case -1:// 已取消
				tv_order_state.setText("已取消");
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_333333));
				break;

			case 0:// 待支付
				tv_order_state.setText("待支付");
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_ff8b03));
				break;
			case 1:
			case 2:// 待接单
				tv_order_state.setText("待接单");
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_ff8b03));
				break;
			case 3:
			case 4:
			case 41:
			case 42:
				// In the pickup phase the label depends on send type: queue, service and
				// isMonkeySendType orders read as in progress, types 1 and 5 as buying, every
				// other type as picking up.
				if (sendType == 4) {
					tv_order_state.setText("进行中");
				} else if (sendType == 6
						|| sendType == 7
						|| sendType == 8
						|| sendType == 10
						|| OrderModel.isMonkeySendType(sendType)) {
					tv_order_state.setText("进行中");
				} else if (sendType == 1
						|| sendType == 5
				) {
					tv_order_state.setText("购买中");
				} else {
					tv_order_state.setText("取货中");
				}
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_ff8b03));
				break;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 61:
			case 62:
				// Service-type orders stay in progress here; every other type reads as delivering.
				if (sendType == 4) {
					tv_order_state.setText("进行中");
				} else if (sendType == 6
						|| sendType == 7
						|| sendType == 8
						|| sendType == 10
						|| OrderModel.isMonkeySendType(sendType)) {
					tv_order_state.setText("进行中");
				} else if (sendType == 1
						|| sendType == 5
				) {
					tv_order_state.setText("送货中");
				} else {
					tv_order_state.setText("送货中");
				}
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_ff8b03));

				break;
			case 10:
			case 11:// 已完成
				tv_order_state.setText("已完成");
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_333333));
				break;
			default:
				tv_order_state.setText("待接单");
				tv_order_state.setTextColor(context.getResources().getColor(R.color.color_ff8b03));
				break;
		}
	}

	/**
	 * Fetches the full order before opening the comment or reward screen; commentType is stored on
	 * the connection and read back in onSuccess, so the reply opens the screen for the type that
	 * was requested.
	 */
	private void GetOrderDetial(int commentType, MyOrderItem item) {
		StopGetOrderDetial();
		getOrderDetial = new NetConGetOrderDetial(context, true, new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == getOrderDetial) {
					openCommentRewardActivity(getOrderDetial.getOrderModel(), getOrderDetial.getCommentType());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(context, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		});
		getOrderDetial.setCommentType(commentType);
		getOrderDetial.PostData(item.getOrderID());
	}

	private void StopGetOrderDetial() {
		if (getOrderDetial != null) {
			getOrderDetial.StopThread();
			getOrderDetial = null;
		}
	}

	/**
	 * Deletes only after the user confirms; button index 0 just closes the dialog.
	 */
	private void ShowDeleteOrderTips(MyOrderItem item) {
		final MyOrderItem itemOrder = item;
		CommonDialog commonDialog = new CommonDialog(context,
				0);
		commonDialog.setCommonContent("是否删除此订单？");
		commonDialog.setSureButtonText("确定");
		commonDialog.setCancelButtonText("取消");
		CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener() {
			@Override
			public void onClick(BaseDialog mDialog, int which) {
				if (which == 0) {
					mDialog.dismiss();
				} else {
					// Receive-side orders (SendReceiveType 2) are posted with code -2, every other
					// order with -1, both with an empty reason.
					if (itemOrder.getSendReceiveType() == 2) {
						CancelOrderReq req = new CancelOrderReq(itemOrder.getOrderID(), "", -2);
						SubmitCancelOrder(req);
					} else {
						CancelOrderReq req = new CancelOrderReq(itemOrder.getOrderID(), "", -1);
						SubmitCancelOrder(req);
					}
					mDialog.dismiss();
				}
			}
		};
		commonDialog.setOnCommonDialogClickListener(mListener);
		commonDialog.show();
	}

	/**
	 * Opens FgbOrderConfirmActivity with a PayMoneyReq for mPayMoney and the chosen pay types;
	 * source type 1 maps to business type 2, any other, such as the tip path's 4, to business type
	 * 4, and mRewardID becomes the extended id. A null pay-type list or order only logs and opens
	 * nothing.
	 */
	public void submitOrder(MyOrderItem item,
							 NetConnectionGetPayType.PayTypeListBean payTypeListBean, String SourceType) {
		if (payTypeListBean != null) {
			if (item != null) {
				Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), FgbOrderConfirmActivity.class.getSimpleName(), "ToFgbOrderConfirmActivity");
				Intent intent = new Intent(context, FgbOrderConfirmActivity.class);
				OrderModel model = new OrderModel();
				model.setOrderID(item.getOrderID());
				model.setPayType(item.getPayType());
				model.setExtendedID(mRewardID);
				if ("1".equals(SourceType)) {
					model.setBusinessType("2");
				} else {
					model.setBusinessType("4");
				}
				PayMoneyReq payMoneyReq = new PayMoneyReq(1, mPayMoney, payTypeListBean);
				payMoneyReq.setPayOrderSpecialMoney(model);
				intent.putExtra("PayMoneyReq", payMoneyReq);
				context.startActivity(intent);
			} else {
				Log.e("PayTag", "MyOrderItem == null");
			}
		} else {
			Log.e("PayTag", "获取支付列表失败");
		}
	}

	MyOrderItem orderItem;

	// 加小费弹框
	public void ShowAddTipDialog(ArrayList<RewardModel> mList) {
		// A null or empty reward list shows a failure toast instead of the dialog. A new dialog is
		// created on each call and given this adapter, whose AddTips method is marked as its
		// callback.
		if (mList != null && mList.size() != 0) {
			mAddtipsDialog = new DialogAddTips(context, this);
			if (!mAddtipsDialog.isShowing()) {
				mAddtipsDialog.updateData(mList);
				mAddtipsDialog.show();
			}
		} else {
			Utility.toastGolbalMsg(context, "数据获取失败");
		}
	}

	/**
	 * Loads the order trace and starts the single chat from the returned order's driver name, job
	 * number, chat id and avatar; a null result or a non-Activity context opens nothing.
	 */
	private void GetOrderDriverHead(MyOrderItem item) {
		StopGetOrderHead();
		netConnectionGetOrderTrace = new NetConGetOrderTrace(context, true,
				new NetConnectionThread.FRequestCallBack() {
					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						if (connection == netConnectionGetOrderTrace) {
							MyOrderItem order = netConnectionGetOrderTrace.getMyOrderItem();
							if (order != null) {
								String titleString = order.getDriverName() + " " + order.getDriverJobNumber();
								if (context instanceof Activity) {
									mApp.getBaseAppFunction().StartSingleChat((Activity) context, titleString, order.getDriverJImId(), "跑男", order.getDriverHeader());
								}
							}

						}

					}

					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(context, mCode.getMessage());
					}

					@Override
					public void onCanceled(Object connection) {

					}
				});
		netConnectionGetOrderTrace.PostData(new OrderModel(), item.getOrderID(), item);
	}

	private void StopGetOrderHead() {
		if (netConnectionGetOrderTrace != null) {
			netConnectionGetOrderTrace.StopThread();
			netConnectionGetOrderTrace = null;
		}
	}

	/**
	 * Reads orderItem, set by the add-tip action, posts its order id with type "2" and shows the
	 * returned reward list in the tip dialog.
	 */
	private void getRewardList() {
		StopGetRewardList();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetMoneyList) {
					ShowAddTipDialog(netConnectionGetMoneyList.getmList());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(context, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};

		netConnectionGetMoneyList = new NetConnectionGetMoneyList(context, fRequestCallBack);
		netConnectionGetMoneyList.PostData(orderItem.getOrderID(), "2");
	}

	private void StopGetRewardList() {
		if (netConnectionGetMoneyList != null) {
			netConnectionGetMoneyList.StopThread();
			netConnectionGetMoneyList = null;
		}
	}


	// 加小费回调
	@FCallback(name = DialogAddTips.class)
	public void AddTips(String count, int rewardID) {
		// Tip payments use source type 4, so submitOrder records business type 4 and the chosen
		// reward id.
		getPayeTypes("4", count, rewardID);
	}

	/**
	 * Builds the Map tag that onOrderOperateListener reads: Position indexes lists and Type
	 * selects the action.
	 */
	void setTag(View view, int position, int type) {
		Map<String, Integer> itemMap = new HashMap<String, Integer>();
		itemMap.put("Position", position);
		itemMap.put("Type", type);
		view.setTag(itemMap);
	}

	public interface OnDeleteOrderListener {
		public void onDeleteOrder(String orderID);
	}

	public void setOnDeleteOrderListener(
			OnDeleteOrderListener onDeleteOrderListener) {
		this.onDeleteOrderListener = onDeleteOrderListener;
	}

	public void UpdateData() {
		if (orderListView != null) {
			// Reloads by triggering the list's pull-down refresh with a null argument; without an
			// orderListView nothing happens.
			orderListView.onPullDownToRefresh(null);
		}
	}

	/** Opens the order's detail, as a tap on its row in the list does. */
	public void openDetial(OrderModel model) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		// The list view's own type value is forwarded as order_type.
		intent.putExtra("order_type", orderListView.type);
		intent.putExtra("order_id", model.getOrderID());
		context.startActivity(intent);
	}

	public void openCommentRewardActivity(OrderModel model, int commentType) {
		Intent intent = null;
		// Comment type 2 opens SendRedPacketActivity with the model under OrderModel; types 0 and
		// 1 open CommentRewardActivity with the type under Type and the model under orderNo.
		if (commentType == 2) {
			intent = new Intent(context, SendRedPacketActivity.class);
			intent.putExtra("OrderModel", model);
		} else {
			intent = new Intent(context, CommentRewardActivity.class);
			intent.putExtra("Type", commentType);
			intent.putExtra("orderNo", model);
		}
		context.startActivity(intent);
	}

	private void parseSubscribeTime(TextView text, String SubscribeTime, String SubscribeEndTime) {
		try {
			String[] startTimeStrings = SubscribeTime.split(" ");
			String[] endTimeStrings = SubscribeEndTime.split(" ");
			String startDay = startTimeStrings[0];
			startDay = startDay.replace("-", "月") + "日";
			String hourofStart = startTimeStrings[1];

			String endDay = endTimeStrings[0];
			endDay = endDay.replace("-", "月") + "日";
			String hourofEnd = endTimeStrings[1];

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(startDay);
			stringBuffer.append(" ");
			stringBuffer.append(hourofStart);
			if (!startDay.equals(endDay)) {
				stringBuffer.append(" - ");
				stringBuffer.append(endDay);
				stringBuffer.append(" ");
			} else {
				stringBuffer.append("-");
			}
			stringBuffer.append(hourofEnd);
			text.setText(stringBuffer.toString());
		} catch (Exception e) {
			e.printStackTrace();
			text.setText(SubscribeTime + "-" + SubscribeEndTime);
		}
	}

	/**
	 * Stores the amount and reward id, then fetches pay types for orderItem, which the pay or
	 * add-tip action must already have set or this throws NullPointerException. The reply carries
	 * the order and source type back, and onSuccess passes them to submitOrder.
	 */
	@FCallback(name = DialogAddTips.class)
	public void getPayeTypes(String sourceType, String money, int rewardID) {
		mPayMoney = money;
		mRewardID = rewardID;
		StopGetPayeTypes();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetPayType) {
					submitOrder(netConnectionGetPayType.getMyOrderItem(), netConnectionGetPayType.getPayTypeListBean(), netConnectionGetPayType.getSourceType());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(context, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionGetPayType = new NetConnectionGetPayType(context, requestCallBack);
		// The order travels with the request, so submitOrder gets the item that was current when
		// the request was made even if orderItem changes afterwards.
		netConnectionGetPayType.setMyOrderItem(orderItem);
		netConnectionGetPayType.PostData(orderItem.getOrderID(), sourceType);
	}

	private void StopGetPayeTypes() {
		if (netConnectionGetPayType != null) {
			netConnectionGetPayType.StopThread();
			netConnectionGetPayType = null;
		}
	}

	/**
	 * Shows a platform name followed by " # " and the order code for thirdplat types 1 to 4; an
	 * empty code, an unknown type or a null item hides the view, and a null view is left alone.
	 */
	public static void setThirdOrderInfo(MyOrderItem item, TextView third_order_id) {
		if (item != null) {
			if (third_order_id != null) {
				if (!TextUtils.isEmpty(item.getThirdplatOrderCode())) {
					int thirdOrderType = item.getThirdplatType();
					switch (thirdOrderType) {
						case 4:
							if (third_order_id != null) {
								third_order_id.setVisibility(View.VISIBLE);
								third_order_id.setText("美团" + " # " + item.getThirdplatOrderCode());
							}
							break;
						case 2:
							if (third_order_id != null) {
								third_order_id.setVisibility(View.VISIBLE);
								third_order_id.setText("百度" + " # " + item.getThirdplatOrderCode());
							}
							break;
						case 3:
							if (third_order_id != null) {
								third_order_id.setVisibility(View.VISIBLE);
								third_order_id.setText("饿了么" + " # " + item.getThirdplatOrderCode());
							}
							break;
						case 1:
							if (third_order_id != null) {
								third_order_id.setVisibility(View.VISIBLE);
								third_order_id.setText("有赞" + " # " + item.getThirdplatOrderCode());
							}
							break;
						default:
							if (third_order_id != null) {
								third_order_id.setVisibility(View.GONE);
							}
							break;
					}
				} else {

					third_order_id.setVisibility(View.GONE);
				}
			}
		} else {
			if (third_order_id != null) {
				third_order_id.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both times are parsed as yyyy-MM-dd HH:mm and sysTime is moved to its midnight; the
	 * whole-day gap to the target picks 今天, 明天 or 后天 for 0 to 2 days ahead, 昨天 for the day before,
	 * or MM-dd otherwise, followed by the target's HH:mm. Unparseable input is returned unchanged.
	 */
	public static String getListOrderTime(String sysTime, String subscribeTime) {
		String[] noonStrings = new String[]{"今天", "明天", "后天"};
		String[] oldStrings = new String[]{"昨天"};
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
		GregorianCalendar gc = new GregorianCalendar();
		try {
			Date startTime = df.parse(sysTime);
			Date currentDate = df.parse(subscribeTime);
			gc.setTime(currentDate);
			startTime.setHours(0);
			startTime.setMinutes(0);
			startTime.setSeconds(0);
			long cost_time = gc.getTimeInMillis() - startTime.getTime();
			int duration = 0;
			// Integer division rounds toward zero, so a negative gap drops one more day: 5 hours
			// before midnight gives -5/24 = 0, then -1, which maps to yesterday; 30 hours before
			// gives -1, then -2, which falls through to MM-dd.
			if (cost_time < 0) {
				duration = (int) (cost_time / (24 * 60 * 60 * 1000)) - 1;
			} else {
				// 30 hours after midnight gives duration 1, the tomorrow label; 72 hours gives 3,
				// past the table, so MM-dd is used.
				duration = (int) (cost_time / (24 * 60 * 60 * 1000));
			}
			StringBuffer stringBuffer = new StringBuffer();
			if (duration < 0) {
				// Turns -1 into index 0 of oldStrings and -2 or lower into indexes past its end.
				duration = Math.abs(duration) - 1;
				if (duration < oldStrings.length) {
					stringBuffer.append(oldStrings[duration]);
				} else {
					stringBuffer.append(String.format("%02d-%02d", (gc.get(GregorianCalendar.MONTH) + 1), gc.get(GregorianCalendar.DATE)));
				}
			} else {
				if (duration < noonStrings.length) {
					stringBuffer.append(noonStrings[duration]);
				} else {
					stringBuffer.append(String.format("%02d-%02d", (gc.get(GregorianCalendar.MONTH) + 1), gc.get(GregorianCalendar.DATE)));
				}
			}
			if (currentDate != null) {
				stringBuffer.append(" " + String.format("%02d:%02d", gc.get(GregorianCalendar.HOUR_OF_DAY), gc.get(GregorianCalendar.MINUTE)));
			}
			subscribeTime = stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subscribeTime;
	}

	/**
	 * Uses the same day arithmetic as getListOrderTime but returns only the day label, with no
	 * time of day.
	 */
	private String getOrderTimeDay(String sysTime, String subscribeTime) {
		String[] noonStrings = new String[]{"今天", "明天", "后天"};
		String[] oldStrings = new String[]{"昨天"};
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
		GregorianCalendar gc = new GregorianCalendar();
		GregorianCalendar startGc = new GregorianCalendar();
		try {
			Date startTime = df.parse(sysTime);
			Date currentDate = df.parse(subscribeTime);
			startGc.setTime(startTime);
			gc.setTime(currentDate);
			boolean isSameYear = false;
			// Decides whether dates older than yesterday need the year: a target in a different
			// year from sysTime shows year, month and day, while future dates beyond two days
			// always show MM-dd.
			if (startGc.get(GregorianCalendar.YEAR) == gc.get(GregorianCalendar.YEAR)) {
				isSameYear = true;
			}
			startTime.setHours(0);
			startTime.setMinutes(0);
			startTime.setSeconds(0);
			long cost_time = gc.getTimeInMillis() - startTime.getTime();
			int duration = 0;
			if (cost_time < 0) {
				duration = (int) (cost_time / (24 * 60 * 60 * 1000)) - 1;
			} else {
				duration = (int) (cost_time / (24 * 60 * 60 * 1000));
			}
			StringBuffer stringBuffer = new StringBuffer();
			if (duration < 0) {
				duration = Math.abs(duration) - 1;
				if (duration < oldStrings.length) {
					stringBuffer.append(oldStrings[duration]);
				} else {
					if (isSameYear) {
						stringBuffer.append(String.format("%02d-%02d", (gc.get(GregorianCalendar.MONTH) + 1), gc.get(GregorianCalendar.DATE)));
					} else {
						stringBuffer.append(String.format("%02d-%02d-%02d", gc.get(GregorianCalendar.YEAR), (gc.get(GregorianCalendar.MONTH) + 1), gc.get(GregorianCalendar.DATE)));
					}
				}
			} else {
				if (duration < noonStrings.length) {
					stringBuffer.append(noonStrings[duration]);
				} else {
					stringBuffer.append(String.format("%02d-%02d", (gc.get(GregorianCalendar.MONTH) + 1), gc.get(GregorianCalendar.DATE)));
				}
			}
			subscribeTime = stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subscribeTime;
	}

	/**
	 * Returns only the hour and minute with a leading space, e.g. " 09:05"; unparseable input is
	 * returned unchanged.
	 */
	private String getOrderTime(String sysTime, String subscribeTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
		GregorianCalendar gc = new GregorianCalendar();
		Date currentDate;
		try {
			currentDate = df.parse(subscribeTime);
			gc.setTime(currentDate);
		} catch (Exception e) {
			e.printStackTrace();
			return subscribeTime;
		}
		StringBuffer stringBuffer = new StringBuffer();
		if (currentDate != null) {
			stringBuffer.append(" " + String.format("%02d:%02d", gc.get(GregorianCalendar.HOUR_OF_DAY), gc.get(GregorianCalendar.MINUTE)));
		}
		subscribeTime = stringBuffer.toString();
		return subscribeTime;
	}

	/**
	 * The single want-new-order request in flight, stopped by stopWantNewOrderAsyn and by
	 * onDestory.
	 */
	private NetConnectionWantNewOrder mWantNewOrderAsyn;

	private void stopWantNewOrderAsyn() {
		if (mWantNewOrderAsyn != null) {
			mWantNewOrderAsyn.StopThread();
			mWantNewOrderAsyn = null;
		}
	}

	/**
	 * Stops the pending want-new-order, pay-type, SMS, delete, driver-trace and order-detail
	 * requests, then dismisses and releases the completion dialog.
	 */
	public void onDestory() {
		stopWantNewOrderAsyn();
		StopGetPayeTypes();
		StopGetReceiveSmsContent();
		StoSubmitCancelOrder();
		StopGetOrderHead();
		StopGetOrderDetial();
		if (completeOrderDialog != null) {
			completeOrderDialog.dismiss();
			completeOrderDialog = null;
		}
	}

	NetConnectionReceiverSMS getContentSMS;

	private void GetReceiveSmsContent(String orderID, int type) {
		// Stopping first means only the latest request's reply reaches Utility.OpenMessage.
		StopGetReceiveSmsContent();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection,
								  BaseNetConnection.ResponseCode mCode) {
				if (connection == getContentSMS) {
					Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(), "send_sms", "0061");
					Utility.OpenMessage(context, getContentSMS.getMobile(), getContentSMS.getSMSContent());
				}
			}

			@Override
			public void onFailure(Object connection,
								  BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(context, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		getContentSMS = new NetConnectionReceiverSMS(context, requestCallBack);
		getContentSMS.PostData(orderID, type);
	}

	private void StopGetReceiveSmsContent() {
		if (getContentSMS != null) {
			getContentSMS.StopThread();
			getContentSMS = null;
		}
	}

	NetConnectionCancelOrder netConnectionCancelOrder = null;

	/**
	 * On success the delete is announced twice: a local broadcast with action delete.order.action,
	 * then onDeleteOrderListener if one is set.
	 */
	private void SubmitCancelOrder(final CancelOrderReq cancelOrderReq) {
		StoSubmitCancelOrder();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.statistics(context, OrderListViewAdapter.class.getSimpleName(),
						OrderListViewAdapter.class.getSimpleName(), "0078");
				Utility.toastGolbalMsg(context, "删除订单成功");
				sendLocalBroadcast(cancelOrderReq.getOrder(), "delete.order.action");
				if (onDeleteOrderListener != null) {
					onDeleteOrderListener.onDeleteOrder(cancelOrderReq.getOrder());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(context, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionCancelOrder = new NetConnectionCancelOrder(context, fRequestCallBack);
		netConnectionCancelOrder.PostData(cancelOrderReq);
	}

	private void StoSubmitCancelOrder() {
		if (netConnectionCancelOrder != null) {
			netConnectionCancelOrder.StopThread();
			netConnectionCancelOrder = null;
		}
	}

	/**
	 * The order id travels in the extra named orderID, and the broadcast is sent through
	 * Utility.sendLocalBroadcast with the application.
	 */
	private void sendLocalBroadcast(String orderID, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("orderID", orderID);
		Utility.sendLocalBroadcast(mApp, intent);

	}

	/**
	 * The flag is passed to each row's OrderListBottomView.updateView, so it affects rows bound
	 * after the change.
	 */
	public void setHideOperateView(boolean hideOperateView) {
		HideOperateView = hideOperateView;
	}

	private boolean HideOperateView = false;

	NetConnectionUpdateOrderState updateOrderState;

	// 订单状态更新
	private void StartUpdateOrderState(CargoOnRoadReq req) {
		// Posted state codes are 8 and 11 from actions 3 and 4 and 2 from the completion dialog;
		// on success the completion dialog is dismissed if it exists and the list refreshes to
		// show the new state.
		StopUpdateOrderState();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == updateOrderState) {
					if (completeOrderDialog != null) {
						completeOrderDialog.dismiss();
					}
					UpdateData();
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(context, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		updateOrderState = new NetConnectionUpdateOrderState(context, requestCallBack);
		updateOrderState.PostData(req);
	}

	private void StopUpdateOrderState() {
		if (updateOrderState != null) {
			updateOrderState.StopThread();
			updateOrderState = null;
		}
	}
}
