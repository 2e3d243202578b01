/*
 * Shows the rating screen for one delivery order passed in through the intent, either finished or
 * cancelled, with the courier's details, a star bar, tag choices and a free-text box. On start,
 * and on each pull-to-refresh, it hands the shared reasons maps to CommentStarAsyn; each star
 * change then reads those maps to fill the tag view. Submitting sends one comma-joined string to
 * CommentAsyn, whose callback mSuccess turns the form into a read-only summary. The tip flow runs
 * GetMoneyListAsyn, then RewardDialog, then getPayTypes, goToPay and the payment screen, and a
 * request-code 1001 result ends in rewardSuccess. The result field is handed back to the caller in
 * finish.
 */
package com.milanix.paotui.customer.activity;

import com.alvirel.bean.PayMoneyReq;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.anno.FCallback;
import com.alvirel.feedback.FeedbackChatActivity;
import com.alvirel.feedback.FeedbackPageActivity;
import com.lidroid.xutils.BitmapUtils;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.CommentAsyn;
import com.milanix.paotui.customer.asyn.CommentStarAsyn;
import com.milanix.paotui.customer.asyn.GetMoneyListAsyn;
import com.milanix.paotui.customer.asyn.GetPayTypeAsyn;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.customer.view.DialogSellDetial;
import com.milanix.paotui.customer.view.NotesViewGroup;
import com.milanix.paotui.customer.view.RewardDialog;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FSwipeRefreshLayout;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentActivity extends BaseActivity implements
		View.OnClickListener, RatingBar.OnRatingBarChangeListener,
		SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener {

	EditText chat_ed;

	TextView reasionTitleTextView;

	RelativeLayout help;

	OrderModel orderModel;

	ImageView backView;
	TextView titleTextView;

	ImageView Photo;
	TextView RealName;
	View driver_leaval;
	TextView JobNumber;
	TextView serviceNumTextView;
	ImageView driver_mobile;

	FSwipeRefreshLayout swipeLayout;

	NotesViewGroup infosView;

	RatingBar ratingBar;
	Button btn_sure;
	TextView pay_tv, time_tv, tips1_tv;

	/**
	 * Keyed by the star count as a string ("1" to "5"); each entry is the list of tag maps for
	 * that count, and mSuccess reads their "ReasonID" and "Title" keys.
	 */
	Map<String, List<Map<String, String>>> reasons;
	Map<String, String> reasonsTitle;
	/**
	 * Tag list for the star count chosen last; mSuccess matches the checked ids against it, so it
	 * must come from the same rating that was submitted.
	 */
	List<Map<String, String>> ittemMap;

	// 订单里驾人员手机号
	String driver_mobile_str;
	BaseApplication app;

	View commentResultView;

	TextView comment_tv2;

	View commentNobody;

	DialogSellDetial selldetial;
	// 返回结果：0／取消 -1／已评价或已打赏
	int result = 0;
	View order_finish_distance;
	TextView txt_cancel_reason;
	TextView request_comment_txt;
	TextView request_reward_icon;
	LinearLayout comment_ll;
	
	private View suggest_rl;//信件提示View

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();
		setContentView(R.layout.activity_comment);
		initView();
		initData();
	}

	/**
	 * 初始化控件id
	 */
	private void initView() {
		// 头部
		titleTextView = (TextView) findViewById(R.id.appheader_txt_title);
		titleTextView.setText("订单评价");
		backView = (ImageView) findViewById(R.id.appheader_btn_left);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		// 中间
		Photo = (ImageView) findViewById(R.id.usser_head);
		RealName = (TextView) findViewById(R.id.name);
		driver_leaval = findViewById(R.id.driver_leaval);
		JobNumber = (TextView) findViewById(R.id.number);
		serviceNumTextView = (TextView) findViewById(R.id.service_num);
		driver_mobile = (ImageView) findViewById(R.id.driver_mobile);
		driver_mobile.setOnClickListener(this);
		// 评价
		ratingBar = (RatingBar) findViewById(R.id.comment_rating);
		ratingBar.setOnRatingBarChangeListener(this);
		infosView = (NotesViewGroup) findViewById(R.id.infos);
		chat_ed = (EditText) findViewById(R.id.chat_ed);
		chat_ed.setOnTouchListener(this);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		// 底部
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		help = (RelativeLayout) findViewById(R.id.help);
		tips1_tv = (TextView) findViewById(R.id.tips1_tv);
		help.setOnClickListener(this);
		reasionTitleTextView = (TextView) findViewById(R.id.reason_title);
		commentNobody = findViewById(R.id.comment_nobody);
		commentNobody.setOnClickListener(this);
		setAnonymity(false);
		swipeLayout = (FSwipeRefreshLayout) findViewById(R.id.swipte);
		swipeLayout.setColorSchemeResources(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(this);
		order_finish_distance = findViewById(R.id.order_finish_distance);
		txt_cancel_reason = (TextView) findViewById(R.id.txt_cancel_reason);
		comment_ll = (LinearLayout) findViewById(R.id.comment_ll);
		reward_result_ll = findViewById(R.id.reward_result_ll);
		reward_result_iv = (ImageView) findViewById(R.id.reward_result_iv);
		reward_result_txt = (TextView) findViewById(R.id.reward_result_txt);
		request_comment_txt=(TextView) findViewById(R.id.request_comment_txt);
		request_reward_icon=(TextView) findViewById(R.id.request_reward_icon);
		request_reward_icon.setOnClickListener(this);
		suggest_rl = findViewById(R.id.suggest_rl);	
	}
	
	BitmapUtils bitmapUtils;

	/**
	 * Needs an OrderModel under the extra key "orderNo", because the config request at the end
	 * reads orderModel's state.
	 */
	private void initData() {
		bitmapUtils = new BitmapUtils(this);
		// 获取上一页的对象
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderModel = (OrderModel) bundle.getSerializable("orderNo");
			if (orderModel != null) {
				RealName.setText(orderModel.getDriverName());
				JobNumber.setText(orderModel.getJobNumber());
				pay_tv.setText(orderModel.getPrice());
				time_tv.setText(orderModel.getElapsedTime());

				// Driver type 4 is the only value that shows the driver_leaval badge.
				if (4 == orderModel.getDriverType()) {
					driver_leaval.setVisibility(View.VISIBLE);
				} else {
					driver_leaval.setVisibility(View.GONE);
				}

				serviceNumTextView.setText(orderModel.getServiceScore());
				driver_mobile_str = orderModel.getDriverMobile();
				bitmapUtils.display(Photo, orderModel.getPhoto());
				// State -1 means cancelled: it shows the cancel note in place of the distance row
				// and hides the tip button; any other state goes through the finished branch.
				if (orderModel.getState() == -1) {
					tips1_tv.setText("订单已取消");
					order_finish_distance.setVisibility(View.GONE);
					txt_cancel_reason.setVisibility(View.VISIBLE);
					txt_cancel_reason.setText("取消原因："
							+ orderModel.getDropNote());
					request_reward_icon.setVisibility(View.GONE);
				} else {
					// Send types 4, 6, 7 and 8 show the "order finished" text; every other type
					// shows the "arrived safely" text.
					if (orderModel.getSendType() == 4
							|| orderModel.getSendType() == 6
							|| orderModel.getSendType() == 7
							|| orderModel.getSendType() == 8) {
						tips1_tv.setText("订单已完成");
					} else {
						tips1_tv.setText("已安全送达目的地");
					}
					order_finish_distance.setVisibility(View.VISIBLE);
					txt_cancel_reason.setVisibility(View.GONE);
					// Here mCurrentModel is still null, so rewardSuccess can only show a tip that
					// the order already records, and it leaves result at 0.
					rewardSuccess();
					// A stored praise above zero means the order was already rated, so that score
					// replaces the default of 5 and the view is locked by commentSuccess.
					if (orderModel.getPraise() > 0) {
						mRating = orderModel.getPraise();
						commentSuccess();
					}
				}
			}
		}
		// 获取评价配置
		reasons = new HashMap<String, List<Map<String, String>>>();
		reasonsTitle = new HashMap<String, String>();
		// The fifth argument is 0 for cancelled orders and 1 otherwise; mRating is the default of
		// 5 unless a stored praise replaced it.
		if (orderModel.getState() == -1) {
			new CommentStarAsyn(this, reasons, reasonsTitle, swipeLayout, 0,
					mRating).execute("");
		} else {
			new CommentStarAsyn(this, reasons, reasonsTitle, swipeLayout, 1,
					mRating).execute("");
		}
	}

	/**
	 * Returns the whole minutes from strTime to stpTime, multiplied by 60 when typeCode is
	 * TYPE_second; integer division drops the leftover seconds, so 10:00:00 to 10:02:30 gives 2
	 * minutes, or 120 seconds rather than 150. If either string fails to parse, the result is "1".
	 */
	private String getmTime(String strTime, String stpTime, int typeCode) {
		long mTime = 1;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			mTime = (sdf.parse(stpTime).getTime() - sdf.parse(strTime).getTime()) / (60 * 1000);
			if (typeCode == TYPE_second) {
				mTime = mTime * 60;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mTime + "";
	}
	
	private final int TYPE_second = 1;
	private final int TYPE_minute = 2;

	@FCallback(name = CommentStarAsyn.class)
	public void UpdateCommentView(float rating) {
		ratingBar.setRating(rating);
	}

	// 点击处理
	@Override
	public void onClick(View v) {
		if (v.equals(backView)) {
			this.finish();
		} else if (v.equals(driver_mobile)) {
			if (driver_mobile_str != null) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ driver_mobile_str));
				startActivity(intent);
			}
		} else if (v.equals(btn_sure)) {
			// 评价
			int ratingInt = (int) ratingBar.getRating();
			if (ratingInt == 0) {
				Toast.makeText(CommentActivity.this, "没有选择服务评价星级",
						Toast.LENGTH_SHORT).show();
			} else {
				if (orderModel != null) {
					StringBuffer sb = new StringBuffer();
					// Fields are joined in the order fixed value, order id, stars, text, tag ids,
					// anonymity flag. Text and tags are URL-encoded, so their commas become %2C
					// and cannot split the list. For example, order 123, 4 stars, text "ok", tags
					// "3,5" and anonymous gives "2017,123,4,ok,3%2C5,1".
					sb.append("2017,");
					sb.append(orderModel.getOrderID() + ",");
					sb.append(ratingInt + ",");
					sb.append(URLEncoder.encode(chat_ed.getText().toString())
							+ ",");
					sb.append(URLEncoder.encode(infosView.getCheckString())
							+ ",");
					sb.append(isAnonymity());
					new CommentAsyn(this).execute(sb.toString());
				} else {
					Toast.makeText(CommentActivity.this, "没有订单号",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.equals(help)) {
			if (orderModel != null) {
				// The dialog is created once and reused; each click only loads a new page URL into
				// it.
				if (selldetial == null) {
					selldetial = new DialogSellDetial(this);
				}
				StringBuffer sb = new StringBuffer();
				// The help page URL carries the token, city and county (URL-encoded), order id and
				// app version as query parameters.
				sb.append(app.getPageUrl());
				sb.append("?t=" + app.getToken());
				sb.append("&ctype=1");
				sb.append("&action=4025&city="
						+ URLEncoder.encode(app.getLocationBean().getCity()));
				sb.append("&county="
						+ URLEncoder.encode(app.getLocationBean().getCounty()));
				sb.append("&order=" + orderModel.getOrderID());
				sb.append("&v=" + DeviceUtils.getVersionWithPlam(this));
				selldetial.setWebPage(sb.toString());
				selldetial.show();
			} else {
				Toast.makeText(CommentActivity.this, "没有订单号",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.equals(commentNobody)) {
			// Anonymity is kept only as the selected state of the commentNobody view; isAnonymity
			// turns it into 1 or 0 for the submit string.
			setAnonymity(!commentNobody.isSelected());
		} else if (v.equals(request_reward_icon)) {
			getRewardList();
		}
	}

	private void setAnonymity(boolean anonymity) {
		commentNobody.setSelected(anonymity);
	}

	private int isAnonymity() {
		int bol = 0;
		if (commentNobody.isSelected()) {
			bol = 1;
		}
		return bol;
	}

	// 跳转到投诉页面
	public void GotoOrder() {
		Intent traceintent = new Intent(this.getApplicationContext(),
				FeedbackPageActivity.class);
		traceintent.putExtra("order", orderModel.getOrder());
		traceintent.putExtra("OrderID", orderModel.getOrderID());
		traceintent.putExtra("ProblemScore", "1");
		startActivity(traceintent);
	}

	// 跳转到查看投诉页面
	public void GotoChat(FeedbackListItem currentItem) {
		Intent intent = new Intent(this, FeedbackChatActivity.class);
		if (orderModel != null)
			intent.putExtra("OrderNo", orderModel.getOrderID());
		intent.putExtra("OrderCode", currentItem.OrderCode);
		intent.putExtra("id", currentItem.ID + "");
		intent.putExtra("Opinion", currentItem.Opinion);
		intent.putExtra("AddTime", currentItem.AddTime);
		this.startActivity(intent);
	}

	// 星级评论Bar数值变化监听
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		int ratingInt = (int) rating;
		// A zero rating is raised to one star, so the bar never rests at zero and the lookups
		// below always use a key from "1" upward.
		if (ratingInt == 0) {
			ratingInt = 1;
			ratingBar.setRating(ratingInt);
		}

		if (reasonsTitle.size() > 0) {
			String titleString = reasonsTitle.get(String.valueOf(ratingInt));
			// A star count with no title clears the heading, and empty maps before the config
			// arrives also turn it light gray.
			if (TextUtils.isEmpty(titleString)) {
				reasionTitleTextView.setText("");
			} else {
				reasionTitleTextView.setText(titleString);
				reasionTitleTextView.setTextColor(getResources().getColor(
						R.color.theme_text));
			}
		} else {
			reasionTitleTextView.setText("");
			reasionTitleTextView.setTextColor(getResources().getColor(
					R.color.lightgray));
		}

		ittemMap = reasons.get(String.valueOf(ratingInt));
		// A star count with no configured tags falls back to an empty list, so the tag view is
		// cleared rather than left showing the last count's tags.
		if (ittemMap == null) {
			ittemMap = new ArrayList<Map<String, String>>();
		}
		infosView.UpdataChangeView(ittemMap);
		
		comment_ll.setVisibility(View.VISIBLE);
		//已经评价
		if(orderModel.getPraise()>0){			
			infosView.setVisibility(View.GONE);
			suggest_rl.setVisibility(View.GONE);
			btn_sure.setVisibility(View.GONE);
		}
	}

	// 星级评论更新
	@Override
	public void onRefresh() {
		if (reasons != null && reasonsTitle != null) {
			// The maps are cleared in place rather than replaced, because the same instances are
			// passed to the new task and later read by onRatingChanged.
			reasons.clear();
			reasonsTitle.clear();
			if (orderModel.getState() == -1) {
				new CommentStarAsyn(this, reasons, reasonsTitle, swipeLayout, 0,
						mRating).execute("");
			} else {
				new CommentStarAsyn(this, reasons, reasonsTitle, swipeLayout, 1,
						mRating).execute("");
			}
		}
	}

	@FCallback(name = CommentAsyn.class)
	public void mSuccess() {
		// -1 tells the caller through finish that the order was rated.
		result = -1;
		findViewById(R.id.view01).setVisibility(View.VISIBLE);
		tips1_tv.setVisibility(View.GONE);
		titleTextView.setText("订单详情");
		ratingBar.setIsIndicator(true);
		commentResultView = findViewById(R.id.comment_result);
		comment_ll.setVisibility(View.GONE);
		commentResultView.setVisibility(View.VISIBLE);
		request_comment_txt.setVisibility(View.GONE);
		swipeLayout.setRefreshable(false);
		comment_tv2 = (TextView) findViewById(R.id.comment_tv2);
		StringBuffer sb = new StringBuffer();
		// Each checked id is matched against the current tag list by "ReasonID" and shown as
		// #Title#, and the typed text follows the tags.
		if (!TextUtils.isEmpty(infosView.getCheckString())) {
			String[] commentList = infosView.getCheckString().split(",");
			for (int i = 0; i < commentList.length; i++) {
				for (Map<String, String> mMap : ittemMap) {
					if (mMap.get("ReasonID").equals(commentList[i])) {
						sb.append("#" + mMap.get("Title") + "#");
					}
				}
			}
		}
		if (!"".equals(chat_ed.getText().toString())) {
			sb.append(chat_ed.getText().toString());
		}
		if (!TextUtils.isEmpty(sb.toString())) {
			SpannableString spanStr = new SpannableString("评价：" + sb.toString());
			ForegroundColorSpan span = new ForegroundColorSpan(0xff5278a5);
			try {
				// 只给 #标签# 部分着色
				if (sb.toString().indexOf("#") >= 0) {
					// The span runs from the first '#' to just past the last one, shifted by the
					// three-character prefix. For "#A##B#good" the '#' marks sit at 0 and 5, so it
					// colors characters 3 to 9 of the full text, exactly "#A##B#".
					spanStr.setSpan(span,
							sb.toString().indexOf("#") + "评价：".length(),
							sb.toString().lastIndexOf("#") + "评价：".length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				comment_tv2.setText(spanStr);
			} catch (Exception e) {
				// If setting the span throws, the same text is still shown, only without the
				// color.
				comment_tv2.setText(spanStr);
			}
		}
	}

	@Override
	public void finish() {
		// Runs on every exit path, including the back button at the top, so the caller always gets
		// 0 or -1.
		setResult(result);
		super.finish();
	}
	/** 获取支付方式 **/
	public void getPayTypes(String sourseName, double money,int RewardID) {
		// Amount and id are stored because goToPay runs later, after the pay types come back, and
		// reads them from these fields.
		mRewardMoney = money;
		mRewardID = RewardID;
		GetPayTypeAsyn asyn = new GetPayTypeAsyn(this, null);
		asyn.execute(orderModel.getOrderID(), sourseName);
	}
	int mRewardID;
	double mRewardMoney;
	/** 跳转支付页面 **/
	public void goToPay(NetConnectionGetPayType.PayTypeListBean payTypeListBean) {
		Intent intent = new Intent(this, FgbOrderConfirmActivity.class);
		// Marks the order as business type "5" and loads the tip amount and reward id onto it
		// before it is wrapped in the payment request.
		orderModel.setBusinessType("5");
		orderModel.setNeedPayGoodsMoney(String.valueOf(mRewardMoney));
		orderModel.setExtendedID(mRewardID);
		PayMoneyReq payMoneyReq = new PayMoneyReq(PayMoneyReq.ORDER_SPECIAL_MONEY_PAY,
				String.valueOf(mRewardMoney), payTypeListBean);
		payMoneyReq.setPayOrderSpecialMoney(orderModel);
		intent.putExtra("PayMoneyReq", payMoneyReq);
		// Request code 1001 is the one onActivityResult checks before calling rewardSuccess.
		startActivityForResult(intent, 1001);
	}

	/** 获取打赏列表 **/
	private void getRewardList() {
		new GetMoneyListAsyn(this).execute(orderModel.getOrderID(), "1");
	}

	RewardDialog mRewardDialog;

	/** 显示打赏列表 **/
	@FCallback(name = GetMoneyListAsyn.class)
	public void ShowRewardDialog(ArrayList<RewardModel> mList) {
		if (mList != null) {
			mRewardDialog = new RewardDialog(this, mList);
			if (!mRewardDialog.isShowing()) {
				mRewardDialog.show();
			}
		}
	}

	private RewardModel mCurrentModel;

	/**
	 * Once a model is set here, rewardSuccess shows it in place of the tip stored on the order.
	 */
	public void setRewardModel(RewardModel rewardModel) {
		mCurrentModel = rewardModel;
	}
	View reward_result_ll;
	ImageView reward_result_iv;
	TextView reward_result_txt;

	/** 打赏成功 **/
	private void rewardSuccess() {
		// A tip chosen on this screen sets result to -1 and closes the dialog; a tip that the
		// order already records is only shown.
		if (mCurrentModel != null) {
			reward_result_ll.setVisibility(View.VISIBLE);
			request_reward_icon.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mCurrentModel.getRewardPic())) {
				bitmapUtils.display(reward_result_iv,
						mCurrentModel.getRewardPic());
			}
			reward_result_txt.setText(mCurrentModel.getRewardTitle());
			if (mRewardDialog != null) {
				mRewardDialog.dismiss();
			}
			result = -1;
		}else if(orderModel.getRewardMoney()>0){
			reward_result_ll.setVisibility(View.VISIBLE);
			request_reward_icon.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(orderModel.getRewardPic())) {
				bitmapUtils.display(reward_result_iv,
						orderModel.getRewardPic());
			}
			reward_result_txt.setText(orderModel.getRewardTitle());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled result skips the parent call; a successful tip payment is the only case
		// that refreshes the tip display.
		if (resultCode != Activity.RESULT_CANCELED) {// 判断是否按了其它键而退出的
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 1001) {
					rewardSuccess();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// While the text box can scroll, parents may not steal the gesture and pull-to-refresh is
		// off until ACTION_UP. Returning false lets the EditText still handle the touch itself.
		if (Utility.canVerticalScroll(chat_ed)) {
			view.getParent().requestDisallowInterceptTouchEvent(true);
			swipeLayout.setRefreshable(false);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				view.getParent().requestDisallowInterceptTouchEvent(false);
				swipeLayout.setRefreshable(true);
			}
		}
		return false;
	}

	/**
	 * Default score of 5, replaced in initData by a stored praise and passed to CommentStarAsyn.
	 */
	private int mRating=5;

	/**
	 * Read-only view for orders rated before this screen opened. Unlike mSuccess, it hides the
	 * comment text view, since no text was entered here, and it leaves result unchanged.
	 */
	private void commentSuccess() {

		findViewById(R.id.view01).setVisibility(View.VISIBLE);
		findViewById(R.id.comment_tv2).setVisibility(View.GONE);
		titleTextView.setText("订单详情");
		ratingBar.setIsIndicator(true);
		commentResultView = findViewById(R.id.comment_result);
		tips1_tv.setVisibility(View.GONE);
		request_comment_txt.setVisibility(View.GONE);
		commentResultView.setVisibility(View.VISIBLE);
		swipeLayout.setRefreshable(false);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before the activity is destroyed keeps the dialog from outliving its window.
		if(mRewardDialog!=null){
			mRewardDialog.dismiss();
			mRewardDialog=null;
		}
		super.onDestroy();
	}
}
