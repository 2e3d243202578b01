/*
 * Lets the customer rate a finished or cancelled order with stars, pick tags for that star level,
 * add free text and submit, inside the host CommentRewardActivity, whose order object and step
 * switching it shares. On startup InitData chooses between the editable form (with a guide
 * overlay) and the read-only result view, then getData asks the server for tag data, handing over
 * the two maps that onRatingChanged later reads. When that request succeeds, the current rating is
 * re-applied so the tag group and title match the star level. Submitting goes through
 * SubmitComment, and its success path, SubmitSuccess, switches to the result view and decides
 * whether to offer the reward prompt. onDestroy stops both network requests.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.activity.SendRedPacketActivity;
import com.milanix.paotui.customer.FBaseFragment;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionCommentStar;
import com.milanix.paotui.customer.asyn.net.NetConnectionSubmitComment;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.NotesViewCommentGroup;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentRFragmentComment extends FBaseFragment implements
		RatingBar.OnRatingBarChangeListener, View.OnClickListener {
	private CommentRewardActivity activity;
	private OrderModel mOrderModel;//订单对象

	/**
	 * Overwritten by the order's stored praise when the order was already rated; the tag request's
	 * success callback pushes this value back into the rating bar.
	 */
	private int mRating = 5;//星级（0-5星）初始默认5星
	private View CancelView;//顶部订单已取消的显示View
	private RatingBar RatingBarView;//服务评星控件

	private TextView CommentResultTextView;//评论内容的显示文本框
	private View CommentResultView;// 评论结果显示整体View
	private View CommentView;// 评论页面View
	private TextView ReasonTitleTextView;// 服务评价标签标题
	private NotesViewCommentGroup CommentInfosGroupView;// 评论标签的View
	private EditText CommentInfosEditText;// 评论标签详细内容填写框
	private View SubmitView;// 提交评论按钮

	private View popwindowView;//评价后的引导页面View
	private View popwindowCloseView;//点击关闭评价后的引导页面

	private NotesViewCommentGroup CommentResultInfosGroupView;// 评论完成标签View

	/**
	 * Keyed by the star count as a decimal string, e.g. "3" for three stars, matching the
	 * String.valueOf lookups in onRatingChanged.
	 */
	private HashMap<String, List<Map<String, String>>> reasons;// 星级对应的标签数据
	private HashMap<String, String> reasonsTitle;// 星级对应的标签标题

	NetConnectionSubmitComment netConnectionSubmitComment;//提交评论网络链接对象

	private TextView commentResultTip;//提交评论后提示的文本框
	private View goToRewardLayout;//提交评论后去打赏的引导页View
	private View goToRewardButton;//提交评论后去打赏的引导页面点击跳转View

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a CommentRewardActivity or this cast throws; the order is read from it
		// once here and only refreshInfo replaces it later.
		activity = (CommentRewardActivity) getActivity();
		mOrderModel = activity.mOrderModel;
	}

	@Override
	protected int getRootViewID() {
		return R.layout.fragment_comment;
	}

	@Override
	protected void InitView() {
		super.InitView();
		CancelView = mRootView.findViewById(R.id.comment_order_cancel);
		RatingBarView = (RatingBar) mRootView.findViewById(R.id.comment_rating);
		RatingBarView.setOnRatingBarChangeListener(this);
		CommentResultView = mRootView.findViewById(R.id.comment_result);
		CommentResultTextView = (TextView) mRootView
				.findViewById(R.id.comment_tv2);
		CommentView = mRootView.findViewById(R.id.comment_ll);
		ReasonTitleTextView = (TextView) mRootView
				.findViewById(R.id.comment_reason_title);
		CommentInfosGroupView = (NotesViewCommentGroup) mRootView
				.findViewById(R.id.comment_infos);
		CommentInfosEditText = (EditText) mRootView
				.findViewById(R.id.comment_infos_add);
		SubmitView = mRootView.findViewById(R.id.comment_submit);
		// Submit starts disabled; the tag group view receives the button on the next lines.
		SubmitView.setEnabled(false);
		SubmitView.setOnClickListener(this);
		CommentInfosGroupView.setSubmitButton(SubmitView);

		popwindowView = mRootView.findViewById(R.id.comment_popwindow);
		popwindowCloseView = mRootView.findViewById(R.id.close);
		popwindowCloseView.setOnClickListener(this);

		commentResultTip = (TextView) mRootView
				.findViewById(R.id.comment_result_tip);
		CommentResultInfosGroupView= (NotesViewCommentGroup) mRootView.findViewById(R.id.comment_result_infos);
		goToRewardLayout = mRootView
				.findViewById(R.id.go_to_reward_layout);
		goToRewardButton = mRootView
				.findViewById(R.id.go_to_reward_button);
		goToRewardButton.setOnClickListener(this);
	}

	@Override
	protected void InitData() {
		super.InitData();
		reasons = new HashMap<String, List<Map<String, String>>>();
		reasonsTitle = new HashMap<String, String>();
		// A praise above zero means the order was already rated, so the result view with a locked
		// rating bar is shown and the guide overlay is not. Otherwise the form opens at the
		// default of 5 stars with the overlay visible.
		if (mOrderModel != null && mOrderModel.getPraise() > 0) {
			mRating = mOrderModel.getPraise();
			setStep(1);
		} else {
			showPopupwindow(true);
			mRating = 5;
			setStep(0);
		}
		// State -1 is treated as a cancelled order here: it shows the cancel banner, and getData
		// requests tags with 0 instead of 1.
		if (mOrderModel != null && mOrderModel.getState() == -1) {
			CancelView.setVisibility(View.VISIBLE);
		} else {
			CancelView.setVisibility(View.GONE);
		}
		getData();
	}

	/**
	 * Only swaps the reference and redraws nothing; the new order is used by later calls such as
	 * getData, a click or SubmitSuccess.
	 */
	public void refreshInfo(OrderModel orderModel) {
		mOrderModel = orderModel;
	}

	/**
	 * 是否显示评价引导页popupwindow
	 * @param isShow
	 */
	private void showPopupwindow(boolean isShow) {
		if (isShow) {
			popwindowView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the overlay's layout space, unlike the GONE used for other views.
			popwindowView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Step 0 is the editable form; any other value shows the result view and turns the rating bar
	 * into a read-only indicator.
	 */
	private void setStep(int step) {
		if (step == 0) {
			CommentResultView.setVisibility(View.GONE);
			CommentView.setVisibility(View.VISIBLE);
			RatingBarView.setIsIndicator(false);
		} else {
			CommentResultView.setVisibility(View.VISIBLE);
			CommentView.setVisibility(View.GONE);
			CommentResultTextView.setText("");
			RatingBarView.setIsIndicator(true);
		}
	}
	/**
	 * 获取服务评论标签信息
	 */
	private void getData() {
		// With no order no request is made, so the tag maps stay empty and onRatingChanged shows
		// an empty gray title.
		if (mOrderModel != null) {
			if (mOrderModel.getState() == -1) {
				GetCommonStar(0);
			} else {
				GetCommonStar(1);
			}
		}
	}

	NetConnectionCommentStar mNetConnectionCommentStar = null;//服务评价标签网络链接对象
	/**
	 * 停止获取服务评论标签信息
	 */
	public void StopGetCommonStar() {
		if (mNetConnectionCommentStar != null) {
			mNetConnectionCommentStar.StopThread();
			mNetConnectionCommentStar = null;
		}
	}
	/**
	 * 获取服务评论标签信息
	 * @param whetherFinish（订单状态）
	 */
	public void GetCommonStar(int whetherFinish) {
		// Any earlier tag request is stopped first, so only one request and its callback are
		// active at a time.
		StopGetCommonStar();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (RatingBarView != null) {
					// RatingBar notifies its listener only when the value actually changes, so
					// when the bar already shows mRating the listener is called directly to load
					// the tags; otherwise setRating triggers it.
					if(mRating == RatingBarView.getRating()){
						onRatingChanged(RatingBarView, mRating, false);
					}else{
						RatingBarView.setRating(mRating);	
					}
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// 获取服务评价标签失败
				Utility.toastGolbalMsg(mActivity, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		mNetConnectionCommentStar = new NetConnectionCommentStar(mActivity,
				reasons, reasonsTitle, requestCallBack);
		mNetConnectionCommentStar.postData(whetherFinish);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Only a change made by the user dismisses the guide overlay, not programmatic ones from
		// the tag callback.
		if(fromUser){
			showPopupwindow(false);
		}
		// The float is truncated. A value of 0 is raised to 1 and written back, which re-enters
		// this method with 1 before this call continues with 1 as well.
		int ratingInt = (int) rating;
		if (ratingInt == 0) {
			ratingInt = 1;
			ratingBar.setRating(ratingInt);
		}
		// An empty title map means tag data has not arrived: the title is cleared and grayed. When
		// data exists but has no title for this level, the text is cleared and the color is left
		// unchanged.
		if (reasonsTitle.size() > 0) {
			String titleString = reasonsTitle.get(String.valueOf(ratingInt));
			if (TextUtils.isEmpty(titleString)) {
				ReasonTitleTextView.setText("");
			} else {
				ReasonTitleTextView.setText(titleString);
				ReasonTitleTextView.setTextColor(getResources().getColor(R.color.theme_text));
			}
		} else {
			ReasonTitleTextView.setText("");
			ReasonTitleTextView.setTextColor(getResources().getColor(R.color.lightgray));
		}
		List<Map<String, String>> ittemMap = reasons.get(String
				.valueOf(ratingInt));
		// A level without tags gives an empty list, so the group is cleared instead of being
		// handed null.
		if (ittemMap == null) {
			ittemMap = new ArrayList<Map<String, String>>();
		}
		CommentInfosGroupView.UpdataChangeView(ittemMap);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(SubmitView)) { // 点击提交评价
			// Checks run in order, stars then selected tags then order, and each failure shows a
			// toast without submitting.
			int ratingInt = (int) RatingBarView.getRating();
			if (ratingInt == 0) {
				Toast.makeText(activity, "没有选择服务评价星级", Toast.LENGTH_SHORT).show();
			} else {
				String commentString = CommentInfosGroupView.getCheckString();
				if (TextUtils.isEmpty(commentString)) {
					Utility.toastGolbalMsg(activity, "没有选择服务评价标签");
				} else {
					// Sends the typed note and the joined tag string; the final 1 is the anonymity
					// flag named in the SubmitComment javadoc.
					if (mOrderModel != null) {
						// 提交评价
						SubmitComment(mOrderModel.getOrderID(), ratingInt,
								CommentInfosEditText.getText().toString(),
								commentString, 1);
					} else {
						Toast.makeText(activity, "没有订单号", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} else if (view.equals(popwindowCloseView)) {//点击关闭评价引导页
			showPopupwindow(false);
		} else if (view.equals(goToRewardButton)) {//点击去打赏
			Utility.statistics(
					mActivity,
					CommentRFragmentComment.class.getSimpleName(),
					CommentRFragmentReward.class.getSimpleName(), "0067");
			// The city's price rule decides where the button leads: with driver red packets
			// enabled (1) it opens SendRedPacketActivity with the order as an extra; with no rule
			// or the flag off it switches the host to step 1.
			PriceRuleItem mItem = mApplication.getBaseAppConfig().getPriceRuleItem(mOrderModel.getCityName());
			if (mItem != null) {
				if (mItem.getIsOpenRedPacketByDriver() == 1) {
					Utility.statistics(
							mActivity,
							CommentRFragmentComment.class.getSimpleName(),
							SendRedPacketActivity.class.getSimpleName(),
							"ToSendRedPacketActivity");
					Intent intent = new Intent(mActivity,
							SendRedPacketActivity.class);
					intent.putExtra("OrderModel", mOrderModel);
					mActivity.startActivity(intent);
				} else {
					activity.setStep(1);
				}
			} else {
				activity.setStep(1);
			}
		}
	}
	/**
	 * 提交评价成功
	 */
	private void SubmitSuccess() {
		// Sets the host's success flag before the views change.
		activity.mHandleSuccess = true;
		showPopupwindow(false);
		setStep(1);
		int ratingInt = (int) RatingBarView.getRating();
		// Four or five stars get the first thanks message and 1 to 3 stars the second.
		if (ratingInt >= 4) {
			commentResultTip.setText("“感谢您的评价，我将用更加热情的服务，让更多的客户满意！”");
		} else {
			commentResultTip.setText("“感谢您的评价，我们将核实师傅的情况，并加以改善！”");
		}
		// The tags checked on the form are copied into the result tag group.
		CommentResultInfosGroupView.UpdataChangeView(CommentInfosGroupView.getCheckGroup());
		if (!TextUtils.isEmpty(CommentInfosEditText.getText().toString())) {
			CommentResultTextView.setText(CommentInfosEditText.getText()
					.toString());
			CommentResultTextView.setVisibility(View.VISIBLE);
		} else {
			CommentResultTextView.setVisibility(View.GONE);
		}
		if (mOrderModel != null) {
			// Storing the praise makes a later InitData treat the order as rated and open on the
			// result view.
			mOrderModel.setPraise(ratingInt);
			// The reward prompt needs no reward yet (0), exactly 5 stars and a non-empty phone.
			// Send/receive type 1 shows it outright. Other types also need the city rule's driver
			// red packet flag and the system receiver flag both equal to 1; e.g. 5 stars, type 2,
			// rule flag 1 but system flag 0 hides it.
			if (mOrderModel.getRewardMoney() == 0 && ratingInt == 5
					&& !TextUtils.isEmpty(mOrderModel.getAccepPhone())) {
				if (mOrderModel.getSendReceiveType() == 1) {
					goToRewardLayout.setVisibility(View.VISIBLE);
				} else {
					PriceRuleItem mItem = mApplication.getBaseAppConfig()
							.getPriceRuleItem(mOrderModel.getCityName());
					if (mItem != null
							&& mItem.getIsOpenRedPacketByDriver() == 1
							&& mApplication.getBaseSystemConfig()
									.getOpenReceiverSendRedPacket() == 1) {
						goToRewardLayout.setVisibility(View.VISIBLE);
					} else {
						goToRewardLayout.setVisibility(View.GONE);
					}
				}
			} else {
				goToRewardLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Any pending tag or submit request is stopped before the fragment is torn down.
		StopGetCommonStar();
		StopSubmitComment();
		super.onDestroy();
	}
	/**
	 * 提交评论数据
	 * @param orderID（订单ID）
	 * @param Praise（评论星级）
	 * @param Note（详细评论）
	 * @param Reason（评论标签）
	 * @param Anonymity（是否匿名）
	 */
	public void SubmitComment(String orderID, int Praise, String Note,
			String Reason, int Anonymity) {
		// A repeated submit stops the earlier request and starts a fresh one.
		StopSubmitComment();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(mActivity, "评价成功，谢谢评价");
				Utility.statistics(mActivity, CommentRFragmentComment.class
						.getSimpleName(), CommentRFragmentComment.class
						.getSimpleName(), "0071");
				SubmitSuccess();
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// 提交评价失败
				Utility.toastGolbalMsg(mActivity, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionSubmitComment = new NetConnectionSubmitComment(mActivity,
				requestCallBack);
		netConnectionSubmitComment.PostData(orderID, Praise, Note, Reason,
				Anonymity);
	}
	/**
	 * 停止提交评论链接
	 */
	public void StopSubmitComment() {
		// The field is nulled after stopping, so calling this again or with nothing pending does
		// nothing.
		if (netConnectionSubmitComment != null) {
			netConnectionSubmitComment.StopThread();
			netConnectionSubmitComment = null;
		}
	}	
}
