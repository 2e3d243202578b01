/*
 * Shows a finished order's driver card (photo, name, badges, distance, time and price) and hosts
 * either the comment fragment or the reward fragment in R.id.content, chosen by the "Type" extra
 * and switchable through setStep. The order arrives as the parcelable "orderNo" extra, and without
 * it the activity closes at once. The public getPayTypes fetches payment options and passes them
 * to goToPay, which opens the payment screen; a RESULT_OK reply is then forwarded to the reward
 * fragment. The public goFeedBack posts a feedback query whose result routes to a chat or a
 * feedback page. Each network helper is kept in a field and stopped before a replacement starts.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.dramenia.activity.FeedbackPageNewActivity;
import com.alvirel.activity.BaseOrderDBActivity;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.util.FImageLoader;
import com.alvirel.util.FUnicornInfo;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnGetFeedbackChat;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.customer.view.FeedBackPopWindow;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

/**
 * 订单评价和打赏界面
 */
public class CommentRewardActivity extends BaseOrderDBActivity implements
		View.OnClickListener {

	/**
	 * Request code for the payment screen; onActivityResult matches it to tell a finished reward
	 * payment apart from other results.
	 */
	private final static int FgbOrderConfirm_requestCode = 101;

	CommentRFragmentComment mFragmentComment = null;
	CommentRFragmentReward mFragmentReward = null;

	OrderModel mOrderModel = null;
	FImageLoader fImageLoader = null;

	int Type; // 0 //评价界面 1 //打赏界面
	/**
	 * Snapshot of the step the activity was opened with; onBackPressed compares Type against it to
	 * decide whether Back returns to that step or closes the screen.
	 */
	int mOriginalType;

	RewardModel mRewardModel = null;

	TextView RealName;// 名字
	ImageView Photo;// 头像
	TextView JobNumber;// 工号
	View officePaonanView, vipPaonanView, driverLevalView, userinfoView;
	TextView distanceTextView, timeTextView, priceTextView;
	View driverMobileView, distanceView;
	View divideLine;

	AppBar mAppBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fImageLoader = new FImageLoader(this);

		Type = getIntent().getIntExtra("Type", 0);
		mOriginalType = Type;

		mOrderModel = getIntent().getParcelableExtra("orderNo");
		// The return is needed: without it, InitView and InitData would still run and dereference
		// the null model.
		if (mOrderModel == null) {
			Log.e("CommentRewardActivity", "没有传过来订单数据");
			finish();
			return;
		}

		setContentView(R.layout.activity_comment_reward);
		InitView();
		InitData();

		setStep(Type);
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		// Action 0 behaves like the system Back key, so the same step-return logic in
		// onBackPressed applies; action 1 opens the order menu anchored to the tapped view.
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int action, View view) {
				if (action == 0)
					onBackPressed();
				else if (action == 1) {
					showFeedBackPopWindow(view);
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);

		// 基础信息
		Photo = (ImageView) findViewById(R.id.usser_head);
		RealName = (TextView) findViewById(R.id.name);
		JobNumber = (TextView) findViewById(R.id.number);
		officePaonanView = findViewById(R.id.office);
		vipPaonanView = findViewById(R.id.vip);
		driverLevalView = findViewById(R.id.leval);
		driverLevalView.setVisibility(View.GONE);
		driverMobileView = findViewById(R.id.driver_mobile);
		driverMobileView.setOnClickListener(this);
		distanceTextView = (TextView) findViewById(R.id.distance);
		timeTextView = (TextView) findViewById(R.id.time);
		priceTextView = (TextView) findViewById(R.id.price);

		userinfoView = findViewById(R.id.userinfo_ll);
		distanceView = findViewById(R.id.distance_ll);
		divideLine = findViewById(R.id.divide_line);
	}

	private void InitData() {
		if (fImageLoader != null) {
			if (!TextUtils.isEmpty(mOrderModel.getPhoto())) {
				fImageLoader.display(Photo, mOrderModel.getPhoto());
			}
		}

		RealName.setText(mOrderModel.getDriverShortName());
		JobNumber.setText(mOrderModel.getJobNumber());

		// Each badge is shown or hidden explicitly on every call, so refilling the card never
		// leaves a stale badge visible.
		if (4 == mOrderModel.getDriverType())
			vipPaonanView.setVisibility(View.VISIBLE);
		else
			vipPaonanView.setVisibility(View.GONE);

		if (mOrderModel.getIsOfficeDriver() == 1) {
			officePaonanView.setVisibility(View.VISIBLE);
		} else {
			officePaonanView.setVisibility(View.GONE);
		}

		int Size = getResources().getDimensionPixelSize(R.dimen.content_12dp);
		// 这些配送类型不展示配送距离
		if (5 == mOrderModel.getSendType()
				|| 4 == mOrderModel.getSendType()
				|| 6 == mOrderModel.getSendType()
				|| 7 == mOrderModel.getSendType()
				|| 8 == mOrderModel.getSendType()
				|| 10 == mOrderModel.getSendType()
				|| OrderModel.isMonkeySendType(mOrderModel.getSendType())) {
			distanceTextView.setText("");
		} else {
			String distance = "配送距离{" + mOrderModel.getDistance() + "}公里，";
			// -1 marks a value that failed to parse; the original text is then shown without the
			// kilometre unit.
			double Distance = -1;

			try {
				Distance = Double.parseDouble(mOrderModel.getDistance());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			if (Distance == -1) {
				distance = "配送距离{" + mOrderModel.getDistance() + "}，";
			} else if (Distance < 0.1) {
				distance = "配送距离{小于100米}，";
			} else if (Distance < 1) {
				distance = "配送距离{" + Distance * 1000 + "}米，";
			}

			int dstart = distance.indexOf("{");
			// The minus one accounts for the "{" removed before styling. For "配送距离{3.2}公里，" the
			// brace is at 4 and "}" at 8, so the bold span is 4..7, which is "3.2" in the
			// brace-free text.
			int dend = distance.indexOf("}") - 1;
			if (dstart > 0 && dend > 0) {
				Utility.changeTextStyle(this, distanceTextView,
						distance.replace("{", "").replace("}", ""), dstart,
						dend, Size, R.color.color_333333,
						Typeface.BOLD);
			} else {
				distanceTextView.setText(distance.replace("{", "").replace("}",
						""));
			}
		}
		int ElapsedTime = 0;
		try {
			ElapsedTime = Integer.parseInt(mOrderModel.getElapsedTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A zero or unparseable elapsed time is shown as 1 minute rather than 0.
		if (ElapsedTime == 0) {
			ElapsedTime = 1;
		}
		String htime = "用时" + ElapsedTime + "分钟，";
		// For "用时12分钟，" start is 1 + 1 = 2 and end is 4, so "12" is the span passed for bold
		// styling.
		int start = htime.indexOf("时") + 1;
		int end = htime.indexOf("分");
		if (start > 0 && end > 0) {
			Utility.changeTextStyle(this, timeTextView, htime, start, end, Size,
					R.color.color_333333, Typeface.BOLD);
		} else {
			timeTextView.setText(htime);
		}

		String cost = "费用" + mOrderModel.getMoney() + "元";
		// Same scheme for the price: in "费用8.5元" the span runs from 2 to 5, covering "8.5".
		start = cost.indexOf("用") + 1;
		end = cost.indexOf("元");
		if (start > 0 && end > 0) {
			Utility.changeTextStyle(this, priceTextView, cost, start, end, Size,
					R.color.color_333333, Typeface.BOLD);
		} else {
			priceTextView.setText(cost);
		}

		// State -1 shrinks the card and removes the top-right menu; a send-receive type of 2 also
		// removes the menu.
		if (mOrderModel.getState() == -1) {
			CancelOrderView();
			mAppBar.setShowRight(false);
		}
		if(mOrderModel.getSendReceiveType() == 2){
			mAppBar.setShowRight(false);
		}
	}

	public void setStep(int type) {
		this.Type = type;
		// 从FragmentManager中取回已存在的fragment
		if (getSupportFragmentManager().getFragments() != null) {
			List<Fragment> lists = getSupportFragmentManager().getFragments();
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					Fragment curFragment = lists.get(i);
					if (curFragment instanceof CommentRFragmentComment) {
						mFragmentComment = (CommentRFragmentComment) curFragment;
					} else if (curFragment instanceof CommentRFragmentReward) {
						mFragmentReward = (CommentRFragmentReward) curFragment;
					}
				}
			}
		}

		Fragment currentFragment = null;
		// Any type other than 0 or 1 still updates Type but leaves the title and the displayed
		// fragment unchanged.
		switch (type) {
		case 0:
			mAppBar.setTitle("订单评价");
			if (mFragmentComment == null) {
				mFragmentComment = new CommentRFragmentComment();
			}
			currentFragment = mFragmentComment;
			break;
		case 1:
			mAppBar.setTitle("订单打赏");
			if (mFragmentReward == null) {
				mFragmentReward = new CommentRFragmentReward();
			}
			currentFragment = mFragmentReward;
			break;
		default:
			break;
		}
		if (currentFragment != null) {
			// A fragment that is not yet attached replaces the current content. One that is
			// already attached is only refreshed with the current order model. The commit is
			// skipped while finishing and tolerates state loss, so a call after
			// onSaveInstanceState does not crash.
			if (!currentFragment.isAdded()) {
				FragmentTransaction mTransaction = getSupportFragmentManager()
						.beginTransaction();
				mTransaction.replace(R.id.content, currentFragment);
				if (!isFinishing()) {
					try {
						mTransaction.commitAllowingStateLoss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				if (currentFragment == mFragmentComment) {
					mFragmentComment.refreshInfo(mOrderModel);
				} else if (currentFragment == mFragmentReward) {
					mFragmentReward.refreshInfo(mOrderModel);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(driverMobileView) && mOrderModel != null)
			Utility.CallPhone(this, mOrderModel.getDriverMobile());
	}

	/**
	 * For a cancelled order the distance row is always hidden, and the user info block and its
	 * divider are hidden only when there is no receiver phone.
	 */
	private void CancelOrderView() {
		distanceView.setVisibility(View.GONE);
		if (TextUtils.isEmpty(mOrderModel.getAccepPhone())) {
			userinfoView.setVisibility(View.GONE);
			divideLine.setVisibility(View.GONE);
		}
	}

	FeedBackPopWindow feedBackPopWindow = null;

	/**
	 * 显示右上角menu
	 * 
	 * @param moreView
	 *            右上角按钮对应的view
	 */
	private void showFeedBackPopWindow(View moreView) {
		if (moreView == null)
			return;

		// The popup is created once and reused. InitData is called on every open so it reflects
		// the current order, and the delete listener is set again each time.
		if (feedBackPopWindow == null) {
			feedBackPopWindow = new FeedBackPopWindow(this);
		}
		feedBackPopWindow.InitData(true, mOrderModel.getSendReceiveType(), mOrderModel.getOrderID(), 2)
				.showPopupWindow(moreView);

		feedBackPopWindow
				.setOnDeleteOrderSuccessListener(new FeedBackPopWindow.OnDeleteOrderSuccessListener() {

					@Override
					public void onDeleteOrderSuccess(String orderID) {
						Utility.statistics(CommentRewardActivity.this,
								CommentRewardActivity.class.getSimpleName(),
								MyOrderActivity.class.getSimpleName(), "0078");

						// After the local deletion, the broadcast tells other screens which order
						// went away; sendLocalBroadcast also finishes this activity.
						deleteCurrentOrder(orderID);
						sendLocalBroadcast(orderID, "delete.order.action");
					}
				});
	}

	/**
	 * Sends the order ID and the whole order model, then always finishes the activity, so both
	 * callers rely on this call to close the screen.
	 */
	private void sendLocalBroadcast(String orderID, String boradcastType) {
		Intent intent = new Intent();
		intent.setAction(boradcastType);
		intent.putExtra("orderID", orderID);
		intent.putExtra("OrderModel", mOrderModel);
		Utility.sendLocalBroadcast(this, intent);

		finish();
	}

	/**
	 * 跳转付款界面
	 * 
	 * @param mPayBeans
	 */
	private void goToPay(NetConnectionGetPayType.PayTypeListBean mPayBeans) {
		// Does nothing useful unless a pay list, a reward and an order are all present; each
		// missing piece only produces a log line.
		if (mPayBeans != null) {
			if (mRewardModel != null && mOrderModel != null) {
				Intent intent = new Intent(CommentRewardActivity.this,
						FgbOrderConfirmActivity.class);
				// Mutates the shared order model so the payment screen treats it as a reward
				// payment tied to this reward's ID; the model keeps these values afterwards.
				mOrderModel.setBusinessType("5");// 以打赏为跳转类型
				mOrderModel.setExtendedID(mRewardModel.getRewardID());
				PayMoneyReq PayMoneyReq = new PayMoneyReq(1,
						mRewardModel.getRewardMoney(), mPayBeans);
				PayMoneyReq.setPayOrderSpecialMoney(mOrderModel);
				intent.putExtra("PayMoneyReq", PayMoneyReq);
				startActivityForResult(intent, CommentRewardActivity.FgbOrderConfirm_requestCode);
			} else {
				Log.e("Finals", "mRewardModel == NULL");
			}
		} else {

			Log.e("feng", "获取支付列表失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the payment screen counts; cancelled or other results fall
		// through to the superclass alone.
		if (resultCode == RESULT_OK) {
			if (requestCode == CommentRewardActivity.FgbOrderConfirm_requestCode) {
				RewardSuccess();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void RewardSuccess() {
		if (mFragmentReward != null && mFragmentReward.isAdded()) {
			mFragmentReward.RewardSuccess();
		}
	}

	// **************************联网获取意见反馈
	String OpinionSubject = "";

	/**
	 * Stores the subject first because GotoOrder later reads the field to pick its route.
	 */
	public void goFeedBack(String OpinionSubject) {
		this.OpinionSubject = OpinionSubject;
		getFeedbackInfo();
	}

	private void getFeedbackInfo() {
		// Stops any earlier request, so only the latest query can deliver a result. The identity
		// checks in the callbacks also drop replies from a replaced connection.
		StopFeedBack();
		netConnGetFeedbackChat = new NetConnGetFeedbackChat(this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						if (connection == netConnGetFeedbackChat) {
							GotoChat(netConnGetFeedbackChat.getParentItem());
						}
					}

					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						// A failure with state 1 is routed to GotoOrder rather than reported; any
						// other failure is shown as a toast with the server message.
						if (mCode.getState() == 1) {
							if (connection == netConnGetFeedbackChat) {
								GotoOrder();
							}
						} else {
							Utility.toastGolbalMsg(
									CommentRewardActivity.this,
									mCode.getMessage());
						}
					}

					@Override
					public void onCanceled(Object connection) {

					}
				});
		netConnGetFeedbackChat.PostData(mOrderModel.getOrderID(), "2", "1",
				OpinionSubject);
	}

	NetConnGetFeedbackChat netConnGetFeedbackChat;

	private void StopFeedBack() {
		if (netConnGetFeedbackChat != null) {
			netConnGetFeedbackChat.StopThread();
			netConnGetFeedbackChat = null;
		}
	}

	private void OpenQiYu() {
		mApplication.getBaseAppFunction().ReInitQiYu();
		// The dialog cannot be dismissed by the user and is handed to OpenFeedback; on success the
		// chat intent for this order is started.
		BaseProgressDialog progressDialog = new BaseProgressDialog(
				CommentRewardActivity.this, "正在交互，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		StopGetUnicornInfo();
		fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				startActivity(Utility.getQiYuIntent(CommentRewardActivity.this,
						mOrderModel.getOrderID()));
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(CommentRewardActivity.this,
						mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		});
		fUnicornInfo.OpenFeedback(progressDialog, mOrderModel.getOrderID());
	}

	private void StopGetUnicornInfo() {
		if (fUnicornInfo != null) {
			fUnicornInfo.onDestroy();
			fUnicornInfo = null;
		}
	}

	FUnicornInfo fUnicornInfo;

	private void GotoChat(FeedbackListItem currentItem) {
		// A null order passes a null city name to the check. In a directly-run city the OpenQiYu
		// path is used instead of the in-app chat screen.
		boolean isDirectly = Utility.isDirectlyCity(mApplication,
				mOrderModel == null ? null : mOrderModel.getCityName());
		if (isDirectly) {
			OpenQiYu();
			return;
		} else {
			Intent intent = new Intent(this, FeedbackChatNewActivity.class);
			if (mOrderModel != null) {
				intent.putExtra("OrderId", mOrderModel.getOrderID());
			}
			intent.putExtra("OrderCode", currentItem.OrderCode);
			intent.putExtra("ChatId", "" + currentItem.ID);
			intent.putExtra("Opinion", currentItem.Opinion);
			intent.putExtra("AddTime", currentItem.AddTime);
			startActivity(intent);
		}
	}

	private void GotoOrder() {
		boolean isDirectly = Utility.isDirectlyCity(mApplication,
				mOrderModel == null ? null : mOrderModel.getCityName());
		// Subject "1" leads to a chat (OpenQiYu in direct cities, otherwise gotoFeedbackChat).
		// Every other subject opens the feedback page with ProblemScore "1".
		if ("1".equals(OpinionSubject)) {
			if (isDirectly) {
				OpenQiYu();
				return;
			} else {
				Utility.gotoFeedbackChat(this, mOrderModel.getOrderID(),
						mOrderModel.getOrder(), OpinionSubject);
			}
		} else {
			Intent traceintent = new Intent(this, FeedbackPageNewActivity.class);
			traceintent.putExtra("OrderId", mOrderModel.getOrderID());
			traceintent.putExtra("OrderCode", mOrderModel.getOrder());
			traceintent.putExtra("CityName", mOrderModel.getCityName());
			traceintent.putExtra("ProblemScore", "1");
			startActivity(traceintent);
		}
	}

	// --------------------联网获取支付列表
	NetConnectionGetPayType netConnectionGetPayType = null;

	public void getPayTypes(String orderID, String type) {
		// A previous pay-type request is stopped first. Its callback checks that it is still the
		// current connection before calling goToPay, so a stale reply cannot open the payment
		// screen.
		StopGetPayTypes();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetPayType) {
					goToPay(netConnectionGetPayType.getPayTypeListBean());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(CommentRewardActivity.this,
						mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionGetPayType = new NetConnectionGetPayType(this, mCallBack);
		netConnectionGetPayType.PostData(orderID, type);
	}

	public void StopGetPayTypes() {
		if (netConnectionGetPayType != null) {
			netConnectionGetPayType.StopThread();
			netConnectionGetPayType = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (mOrderModel == null) {
			finish();
			return;
		} else if (Type != mOriginalType) {
			if (mOrderModel.getPraise() <= 0
					|| !(mOrderModel.getRewardMoney() > 0)) {
				setStep(mOriginalType);
				return;
			}
		}
		// Only after a successful comment or reward is the change broadcast, which also finishes
		// the activity; otherwise the screen just closes.
		if (mHandleSuccess) {
			// 如果操作成功（发布打赏或者评价），才通知
			sendLocalBroadcast(mOrderModel.getOrderID(),
					"comment.order.action");
		}
		finish();
	}

	/** 是否成功处理（评价或者打赏） */
	boolean mHandleSuccess = false;

	@Override
	protected void onDestroy() {
		// Stops the pay-type and feedback requests and releases the popup and image loader before
		// the activity is torn down.
		StopGetPayTypes();
		StopFeedBack();
		if (feedBackPopWindow != null) {
			feedBackPopWindow.onDestroy();
		}
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		super.onDestroy();
	}
}
