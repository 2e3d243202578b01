/*
 * Lets the customer tip the courier with a red packet: it loads a list of amounts for the order,
 * records the chosen amount on the host CommentRewardActivity, and starts payment through the
 * host. The host's order, selected reward and success flag are shared state. InitData shows the
 * success view directly for an order that already has a reward, otherwise it requests the amount
 * list. The public RewardSuccess switches to the success view and fills it from the selected
 * reward or, failing that, from the order.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.FBaseFragment;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetMoneyList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.customer.view.RewardListView;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;

public class CommentRFragmentReward extends FBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	OrderModel mOrderModel;// 订单对象
	CommentRewardActivity mActivity;

	RewardListView mRewardListView = null;// 打赏金额选择列表
	TextView submitTextView;// 支付按钮
	View successView;// 打赏成功后的显示整体View
	View normalView;
	ImageView reward_result_iv;// 打赏成功后的红包图片
	TextView reward_result_txt;// 打赏成功后的红包提示文本框
	View goToCommentLayout;// 打赏成功后的去评论引导Layout
	View goToCommentButton;// 去评论按钮
	FImageLoader fImageLoader;// 图片加载器

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a CommentRewardActivity; its image loader and order are read once here.
		mActivity = (CommentRewardActivity) getActivity();
		fImageLoader = mActivity.fImageLoader;
		mOrderModel = mActivity.mOrderModel;
	}

	@Override
	protected int getRootViewID() {
		return R.layout.fragment_reward;
	}

	@Override
	protected void InitView() {
		super.InitView();
		mRewardListView = (RewardListView) mRootView
				.findViewById(R.id.reward_list);
		mRewardListView.setOnItemClickListener(this);
		submitTextView = (TextView) mRootView.findViewById(R.id.submit);
		submitTextView.setOnClickListener(this);
		mRewardListView.setSubmitView(submitTextView);

		// 初始化打赏完成界面
		successView = mRootView.findViewById(R.id.reward_result_ll);
		normalView = mRootView.findViewById(R.id.reward_normal);
		reward_result_iv = (ImageView) mRootView
				.findViewById(R.id.reward_result_iv);
		reward_result_txt = (TextView) mRootView
				.findViewById(R.id.reward_result_txt);
		goToCommentLayout = mRootView
				.findViewById(R.id.go_to_comment_layout);
		goToCommentButton = mRootView
				.findViewById(R.id.go_to_comment_button);
		goToCommentButton.setOnClickListener(this);
	}

	@Override
	protected void InitData() {
		super.InitData();
		// A reward amount above zero means the order was already tipped.
		if (mOrderModel != null && mOrderModel.getRewardMoney() > 0) {
			// 如果已打赏则显示打赏完成界面
			RewardSuccess();
		} else {
			successView.setVisibility(View.GONE);
			normalView.setVisibility(View.VISIBLE);
			if (mOrderModel != null) {
				GetRewardList();
			} else {
				// Without an order the amount list is never requested; only an error is logged.
				Log.e("CommentRFragmentReward", "mOrderModel == NULL");
			}
		}
	}

	public void refreshInfo(OrderModel orderModel) {
		mOrderModel = orderModel;
	}

	NetConnectionGetMoneyList netConnectionGetMoneyList = null;// 获取打赏列表网络连接对象

	/**
	 * 获取打赏金额列表
	 */
	private void GetRewardList() {
		StopGetRewardList();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// The identity check drops callbacks from a request that a newer GetRewardList
				// call has replaced.
				if (connection == netConnectionGetMoneyList) {
					ShowRewardDialog(netConnectionGetMoneyList.getmList());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetMoneyList) {
					Utility.toastGolbalMsg(mActivity, mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		};
		netConnectionGetMoneyList = new NetConnectionGetMoneyList(mActivity,
				requestCallBack);
		netConnectionGetMoneyList.PostData(mOrderModel.getOrderID(), "1");
	}

	/**
	 * 停止获取打赏列表
	 */
	private void StopGetRewardList() {
		if (netConnectionGetMoneyList != null) {
			netConnectionGetMoneyList.StopThread();
			netConnectionGetMoneyList = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The selection is stored on the host so that payment and RewardSuccess use the same
		// model. A selected amount "5" makes the button read "打赏TA(5元红包)"; a null selection leaves
		// the text unchanged.
		mActivity.mRewardModel = mRewardListView.getCurrent(position);// 获取当前选择的打赏金额信息
		if (mActivity.mRewardModel != null) {
			String result = "打赏TA(" + mActivity.mRewardModel.getRewardMoney()
					+ "元红包)";
			submitTextView.setText(result);// 修改打赏金额显示
		} else {
			Log.i("CommentRFragmentReward", "RewardModel == NULL");
		}
	}

	/**
	 * 显示红包金额列表
	 * 
	 * @param mList
	 */
	private void ShowRewardDialog(ArrayList<RewardModel> mList) {
		if (mRewardListView != null) {
			mRewardListView.UpdateData(mList, fImageLoader);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(submitTextView)) {
			// 点击支付打赏
			if (mActivity.mRewardModel != null) {
				// Payment starts only after an amount has been selected; the order ID and "5" go
				// to the host as they are.
				mActivity.getPayTypes(mOrderModel.getOrderID(), "5");
			} else {
				Utility.toastGolbalMsg(mActivity, "请选择打赏金额");
			}
		} else if (view.equals(goToCommentButton)) {
			// 点击去评论
			Utility.statistics(mActivity, CommentRFragmentReward.class
					.getSimpleName(), CommentRFragmentComment.class
					.getSimpleName(), "0070");
			// Switches the host to step 0 after logging the statistics event.
			mActivity.setStep(0);
		}
	}

	/**
	 * 打赏成功
	 */
	public void RewardSuccess() {
		mActivity.mHandleSuccess = true;
		successView.setVisibility(View.VISIBLE);
		normalView.setVisibility(View.GONE);
		// The chosen amount string is parsed into the order's reward money; a non-numeric value is
		// caught and printed, and the order's amount stays as it was.
		if (mActivity.mRewardModel != null) {
			try {
				mOrderModel.setRewardMoney(Double
						.parseDouble(mActivity.mRewardModel.getRewardMoney()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A reward picked in this session supplies the title and picture; otherwise, as when an
		// already tipped order is reopened, the order's own stored ones are shown.
		if (mActivity.mRewardModel != null) {
			reward_result_txt.setText(mActivity.mRewardModel.getRewardTitle());
			if (fImageLoader != null) {
				fImageLoader.display(reward_result_iv,
						mActivity.mRewardModel.getRewardPic());
			}
		} else {
			reward_result_txt.setText(mOrderModel.getRewardTitle());
			if (fImageLoader != null) {
				fImageLoader.display(reward_result_iv,
						mOrderModel.getRewardPic());
			}
		}
		// The go-to-comment prompt is hidden when the order already has a rating.
		if (mOrderModel.getPraise() > 0) {
			goToCommentLayout.setVisibility(View.GONE);
		} else {
			goToCommentLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// The pending amount-list request is stopped before teardown.
		StopGetRewardList();
		super.onDestroy();
	}
}
