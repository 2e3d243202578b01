/*
 * Drop-down menu on an order screen offering feedback, complaint, order deletion or order
 * cancellation. InitData chooses which entries show. onClick forwards feedback and cancel choices
 * to the hosting activity after checking its type, then closes the menu. Delete first asks for
 * confirmation in a dialog, then sends a cancel-order request whose callback toasts the result and
 * notifies OnDeleteOrderSuccessListener. Only one request is kept in netConnectionCancelOrder;
 * starting another one or calling onDestroy stops the previous one.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dramenia.activity.FeedbackChatNewActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentRewardActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionCancelOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.lib.util.Utility;

public class FeedBackPopWindow extends PopupWindow implements View.OnClickListener {
	Activity mContext;
	View mContentView,feedback_layout;
	TextView order_feedback, online_complain, order_delete,cancel_order;
	private String OrderID;
	/**
	 * Decides the code put into the delete request: 2 selects -2, any other value selects -1.
	 */
	private int SendReceiveType;
	/**
	 * A value of 1 shows only the cancel entry; any other value shows the feedback group instead.
	 */
	private int mType;
	OnDeleteOrderSuccessListener onDeleteOrderSuccessListener;
	NetConnectionCancelOrder netConnectionCancelOrder = null;

	int width;

	/**
	 * Picks which statistics code is logged for feedback clicks; stays 0 unless setOrderState is
	 * called.
	 */
	private int orderState = 0;

	public FeedBackPopWindow(Activity context) {
		super(context);
		this.mContext = context;
		this.mContentView = LayoutInflater.from(context).inflate(
				R.layout.feedback_popwindow, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(mContentView);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Together with focusable and the background set below, this lets a touch outside close
		// the window.
		this.setOutsideTouchable(true);
		this.update();

		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		feedback_layout = mContentView.findViewById(R.id.feedback_layout);
		order_feedback = (TextView) mContentView
				.findViewById(R.id.order_feedback);
		online_complain = (TextView) mContentView
				.findViewById(R.id.online_complain);
		order_delete = (TextView) mContentView.findViewById(R.id.order_delete);
		cancel_order = (TextView) mContentView.findViewById(R.id.cancel_order);

		order_feedback.setOnClickListener(this);
		online_complain.setOnClickListener(this);
		order_delete.setOnClickListener(this);
		cancel_order.setOnClickListener(this);
	}

	// 显示popupWindow
	public void showPopupWindow(View parent) {
		// Works as a toggle: calling it while the menu is showing closes the menu instead of
		// opening it again.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}

	public FeedBackPopWindow InitData(boolean needDeleteView,
			int sendReceiveType, String orderId, int type) {
		// Only ever turns the delete entry on; passing false leaves its current visibility,
		// whether that comes from the layout or an earlier call.
		if (needDeleteView) {
			order_delete.setVisibility(View.VISIBLE);
		}
		SendReceiveType = sendReceiveType;
		OrderID = orderId;
		this.mType = type;
		changeView();
		// Returns this so setup can be chained straight into showPopupWindow.
		return this;
	}
	
	private void changeView(){
		if(mType == 1){
			feedback_layout.setVisibility(View.GONE);
			cancel_order.setVisibility(View.VISIBLE);
		}else{
			feedback_layout.setVisibility(View.VISIBLE);
			cancel_order.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		if (view.equals(order_feedback)) {
			// Feedback and complaint differ only in the argument passed to goFeedBack, "0" or "1".
			// Statistics are logged only when the host is OrderDetailActivity, with the code
			// chosen by whether orderState is 10 or 11.
			if (mContext instanceof OrderDetailActivity) {
				if (orderState == 10 || orderState == 11) {
					Utility.statistics(mContext,FeedBackPopWindow.class.getSimpleName(),FeedbackChatNewActivity.class.getSimpleName(),"0076");
				}else {
					Utility.statistics(mContext,FeedBackPopWindow.class.getSimpleName(),FeedbackChatNewActivity.class.getSimpleName(),"0065");
				}
				((OrderDetailActivity) mContext).goFeedBack("0");
			} else if (mContext instanceof CommentRewardActivity) {
				((CommentRewardActivity) mContext).goFeedBack("0");
			}
		} else if (view.equals(online_complain)) {
			if (mContext instanceof OrderDetailActivity) {
				if (orderState == 10 || orderState == 11) {
					Utility.statistics(mContext,FeedBackPopWindow.class.getSimpleName(),FeedbackChatNewActivity.class.getSimpleName(),"0077");
				}else {
					Utility.statistics(mContext,FeedBackPopWindow.class.getSimpleName(),FeedbackChatNewActivity.class.getSimpleName(),"0066");
				}
				((OrderDetailActivity) mContext).goFeedBack("1");
			} else if (mContext instanceof CommentRewardActivity) {
				((CommentRewardActivity) mContext).goFeedBack("1");
			}
		} else if (view.equals(order_delete)) {
			DeleteOrder();
		}else if (view.equals(cancel_order)) {
			if (mContext instanceof OrderDetailActivity) {
				((OrderDetailActivity) mContext).ShowAnotherFunction();
			}
		}
		// Runs after every entry, so the menu closes even when the host matches neither activity
		// type.
		this.dismiss();
	}

	/**
	 * 方法名称：DeleteOrder
	 * <p>
	 * 功能说明：删除订单
	 */
	private void DeleteOrder() {
		CommonDialog commonDialog = new CommonDialog(mContext,
				0);
		commonDialog.setCommonContent("确认删除此条订单？");
		commonDialog.setSureButtonText("确定");
		commonDialog.setCancelButtonText("取消");

		CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener() {

			@Override
			public void onClick(BaseDialog mDialog, int index) {
				// 0 为取消按钮
				if (index == 0) {
					mDialog.dismiss();
				} else {
					CancelOrderReq req;
					if (SendReceiveType == 2) {
						req = new CancelOrderReq(OrderID, "", -2);
					} else {
						req = new CancelOrderReq(OrderID, "", -1);
					}
					// The dialog is dismissed right after submitting; the outcome arrives later
					// through the request callback.
					SubmitCancelOrder(req);
					mDialog.dismiss();
				}
			}
		};
		commonDialog.setOnCommonDialogClickListener(mListener);
		commonDialog.show();
	}

	private void SubmitCancelOrder(CancelOrderReq cancelOrderReq) {
		// Stops any request still running, so its callback cannot report on an earlier delete.
		StoSubmitCancelOrder();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode mResponseCode) {
				Utility.toastGolbalMsg(mContext,"删除订单成功");
				if (onDeleteOrderSuccessListener != null) {
					// Passes the deleted order id so the owner can remove the order; the success
					// toast shows even when no listener is set.
					onDeleteOrderSuccessListener.onDeleteOrderSuccess(OrderID);
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode mResponseCode) {
				Utility.toastGolbalMsg(mContext,mResponseCode.getMessage());
			}

			@Override
			public void onCanceled(Object object) {

			}
		};
		netConnectionCancelOrder = new NetConnectionCancelOrder(mContext,
				fRequestCallBack);
		netConnectionCancelOrder.PostData(cancelOrderReq);
	}

	private void StoSubmitCancelOrder() {
		if (netConnectionCancelOrder != null) {
			netConnectionCancelOrder.StopThread();
			netConnectionCancelOrder = null;
		}
	}

	public interface OnDeleteOrderSuccessListener {
		public void onDeleteOrderSuccess(String orderId);
	}

	public void onDestroy() {
		// Call this from the host's teardown so that a pending delete request is stopped.
		StoSubmitCancelOrder();
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}
	
	public void setOnDeleteOrderSuccessListener(
			OnDeleteOrderSuccessListener onDeleteOrderSuccessListener) {
		this.onDeleteOrderSuccessListener = onDeleteOrderSuccessListener;
	}
}
