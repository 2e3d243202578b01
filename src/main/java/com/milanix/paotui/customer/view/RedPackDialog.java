/*
 * Shows a prompt dialog in one of two modes chosen by dialogType. Mode 0 invites a friend whose
 * phone number is shown; any other mode shows fixed reward text and relabels the confirm button.
 * Confirming in mode 0 starts a recommend-info request whose panel items are handed to
 * OrderDetailActivity.initRecommend, while other modes call the activity's getMoney. The dialog
 * dismisses in both cases. The request keeps running after dismissal until onDestroy stops it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetRecommendInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseDialog;
import com.milanix.paotui.lib.util.Utility;

public class RedPackDialog extends BaseDialog implements View.OnClickListener {

	OrderDetailActivity mActivity;
	private TextView cancleTextView;
	private TextView sureTextViewView;
	private TextView phone_invite;
	private TextView tv_describe;
	BaseApplication app;
	private int width;
	private String receiverPhone;
	private int dialogType = 0;

	NetConnectionGetRecommendInfo netConnectionGetRecommendInfo = null;

	public RedPackDialog(OrderDetailActivity activity, String phone,
			int dialogType) {
		super(activity, R.style.FDialog);

		mActivity = activity;
		this.dialogType = dialogType;
		app = (BaseApplication) mActivity.getApplicationContext();

		receiverPhone = phone;
		setContentView(R.layout.dialog_redpack_new);
		InitWindow();
		initView();
		initData(receiverPhone, dialogType);
	}

	private void InitWindow() {
		Window window = getWindow();

		if (window != null) {
			ViewGroup.LayoutParams p = window.getAttributes();
			p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		WindowManager winManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The dialog width is a fixed fraction of the display width. It is applied to the root
		// layout, because the window itself only wraps its content.
		width = (int) (winManager.getDefaultDisplay().getWidth() * 0.8133);// 计算出dialog的宽度

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_root);
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		if (layoutParams != null) {
			// 设置根布局的宽度和高度
			layoutParams.width = width;
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			linearLayout.setLayoutParams(layoutParams);
		}
	}

	private void initView() {
		phone_invite = (TextView) findViewById(R.id.phone_invite);
		tv_describe = (TextView) findViewById(R.id.tv_describe);
		cancleTextView = (TextView) findViewById(R.id.cancle);
		cancleTextView.setOnClickListener(this);

		sureTextViewView = (TextView) findViewById(R.id.sure);
		sureTextViewView.setOnClickListener(this);
	}

	/**
	 * In mode 0 the text is set only when a phone number is given, so an empty number leaves the
	 * layout's default text. Other modes always overwrite both lines and the confirm label.
	 */
	public void initData(String phone, int dialogType) {
		this.receiverPhone = phone;
		this.dialogType = dialogType;
		if (dialogType == 0) {
			if (!TextUtils.isEmpty(receiverPhone)) {
				phone_invite.setText("我们为您的朋友(" + receiverPhone + ")");
				tv_describe.setText("准备了一个大礼包!");
			}
		} else {
			phone_invite.setText("每晒一单");
			tv_describe.setText("就有机会获得红包奖励！");
			sureTextViewView.setText("立即告知");
		}
	}

	/**
	 * 给好友派单dialog的监听事件
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(cancleTextView))
			dismiss();
		else if (v.equals(sureTextViewView)) {
			if (dialogType == 0) {
				GetRecommendInfo();
			} else {
				mActivity.getMoney();
			}
			dismiss();
		}
	}

	/**
	 * Any earlier request is stopped first, so at most one is in flight and the field always
	 * refers to the newest one.
	 */
	private void GetRecommendInfo() {
		StopGetRecommendInfo();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onFailure(Object mR, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(mActivity, mCode.getMessage());
			}

			@Override
			public void onSuccess(Object mR, BaseNetConnection.ResponseCode mCode) {
				// The identity check drops results from a request that has since been replaced or
				// stopped, because the field then holds another object or null.
				if (mR == netConnectionGetRecommendInfo) {
					mActivity.initRecommend(netConnectionGetRecommendInfo
							.getPanelItems());
				}
			}

			@Override
			public void onCanceled(Object mR) {

			}
		};

		netConnectionGetRecommendInfo = new NetConnectionGetRecommendInfo(
				mActivity, requestCallBack);
		netConnectionGetRecommendInfo.PostData("2");
	}

	private void StopGetRecommendInfo() {
		if (netConnectionGetRecommendInfo != null) {
			netConnectionGetRecommendInfo.StopThread();
			netConnectionGetRecommendInfo = null;
		}
	}

	public int getDialogType() {
		return dialogType;
	}

	/**
	 * Changing the type refreshes the texts at once, using the stored phone number.
	 */
	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
		initData(receiverPhone, dialogType);
	}

	public void onDestroy() {
		StopGetRecommendInfo();
	}

}
