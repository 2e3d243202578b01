/*
 * Lets the user cancel an order: it reads a CancelOrderReq and optional tip texts from the
 * launching intent, loads the list of cancellation reasons from the server, and posts the
 * cancellation with the chosen reason and free text. Each of the two network requests is held in a
 * field and stopped before it is replaced and again in onDestroy. A successful cancel sends a
 * local broadcast, records a statistic, lowers the stored order count for non-zero order types,
 * sets RESULT_OK and closes the screen without a transition animation.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionCancelOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetconnectionGetCommonQuestion;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.CancelReason;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CancelOrderActivity extends BaseActivity implements
		View.OnClickListener {
	CancelOrderReq cancelOrderReq;
	NetConnectionCancelOrder netConnectionCancelOrder;

	AppBar mAppBar;

	EditText feedbackEditText;

	CancelReason mCancelReason;
	View sureView;

	View continueView;
	View cancelView;
	TextView priceOffView,dropOrderTips;
	String[] reasonStrings;
	NetconnectionGetCommonQuestion netconnectionGetCommonQuestion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and paired with the finish override, so the screen opens
		// and closes with no transition animation.
		overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancelorder);
		InitView();
		InitData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			
			@Override
			public void onHeadViewClicked(int choose, View view) {
				if (choose==0) {
					CancelOrderActivity.this.finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		feedbackEditText = (EditText) findViewById(R.id.feedback_edit);
		mCancelReason = (CancelReason) findViewById(R.id.reasons);
		continueView = findViewById(R.id.continue_view);
		continueView.setOnClickListener(this);
		cancelView = findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		priceOffView=(TextView)findViewById(R.id.price);
		dropOrderTips=(TextView)findViewById(R.id.drop_tips);
	}

	private void InitData() {
		boolean hasDriver=false;
		Bundle bundle = this.getIntent().getExtras();
		// If the intent has no extras this block is skipped, hasDriver stays false and reasons are
		// loaded with type 9.
		if (bundle != null) {
			cancelOrderReq = bundle.getParcelable("cancelOrderReq");
			// Without a request there is nothing to cancel, so the screen closes at once and the
			// return also skips loading reasons.
			if (cancelOrderReq == null) {
				finish();
				return;
			}
			String tipString=bundle.getString("Tips");
			String dropTipString=bundle.getString("DropNote");
			 hasDriver=bundle.getBoolean("HasDriver",false);
			if (!TextUtils.isEmpty(tipString)) {
				priceOffView.setText(tipString);
				priceOffView.setVisibility(View.VISIBLE);
			}else {
				priceOffView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(dropTipString)) {
				// The count from Utility.getCount over "{" and "}" is passed to setNewText along
				// with the small content text size, orange colour and bold style.
				int count=Utility.getCount(dropTipString, "{", "}");
				int size=getResources().getDimensionPixelSize(R.dimen.content_txt_small);
				Utility.setNewText(this, dropOrderTips, dropTipString, count, size, R.color.orange, Typeface.BOLD);
			}
		}
		// The reason list type depends on whether a driver has taken the order
		if (hasDriver) {
			GetCommonQuestion(10);
		} else {
			GetCommonQuestion(9);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(continueView)) {
			finish();
		} else if (view.equals(cancelView)) {
			SubmitFeedback();
		}
	}

	private void SubmitFeedback() {
		// Submission is refused only when the free text is empty and no reason is selected
		// (getCurrent returns -1); either one alone is enough.
		if (TextUtils.isEmpty(feedbackEditText.getText().toString())
				&& mCancelReason.getCurrent() == -1) {
			Toast.makeText(this, "请填写取消订单的原因，我们需要您的建议", Toast.LENGTH_SHORT).show();
			return;
		}

		// The note is the selected reason text followed directly by the free text with no
		// separator, e.g. reason "A" and text "B" give "AB".
		cancelOrderReq.setNote(mCancelReason.getCurrentString()
				+ feedbackEditText.getText().toString());
		// Any earlier cancel request is stopped before a new one is created, so a second tap
		// replaces the first request.
		StoSubmitFeedback();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				CancelSuccess();
				Utility.toastGolbalMsg(CancelOrderActivity.this, "取消订单成功");
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// The failure toast shows the message carried by the response code.
				String strMsg = mCode.getMessage();
				Utility.toastGolbalMsg(CancelOrderActivity.this, strMsg);
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionCancelOrder = new NetConnectionCancelOrder(this,
				fRequestCallBack);
		netConnectionCancelOrder.PostData(cancelOrderReq);
	}

	private void StoSubmitFeedback() {
		if (netConnectionCancelOrder != null) {
			netConnectionCancelOrder.StopThread();
			netConnectionCancelOrder = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}
	/**
	 * Reached from the cancel request's success callback; finish comes last, after the result code
	 * has been set.
	 */
	public void CancelSuccess() {
		sendLocalBroadcast();
		Utility.statistics(this, CancelOrderActivity.class.getSimpleName(),
				OrderDetailActivity.class.getSimpleName(), "0058");
		UpdateTraceOrderNum();	
		setResult(RESULT_OK);
		finish();
	}

	public void sendLocalBroadcast() {
		Intent intent = new Intent();
		intent.setAction("cancel.order.action");
		Utility.sendLocalBroadcast(this, intent);
	}
	private void UpdateTraceOrderNum() {
		// Type 0 leaves the stored count unchanged. For other types the count string is parsed and
		// lowered by one, e.g. "3" becomes "2"; an empty value is skipped, and a non-numeric one
		// throws NumberFormatException, which is caught and printed, leaving the count as it was.
		if (cancelOrderReq.getType() != 0) {
			String orderNum = mApplication.getBaseUserConfig()
					.getOrderTotalNum();
			if (!TextUtils.isEmpty(orderNum)) {
				try {
					int num = Integer.valueOf(orderNum);
					num--;
					mApplication.getBaseUserConfig().setOrderTotalNum(num+"");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

public void UpdateReasons(List<Map<String, String>> lists){
	// Each server entry's "Title" value becomes one reason, in order; a null or empty list falls
	// back to the reasons in R.array.cancel_order_reasons.
	if (lists != null && lists.size() != 0) {
		reasonStrings = new String[lists.size()];
		List<String> list=new ArrayList<String>();
		for (int i = 0; i < lists.size(); i++) {
			String string = lists.get(i).get("Title");
			list.add(string);
		}
		list.toArray(reasonStrings);
	}else {
		reasonStrings = this.getResources().getStringArray(
				R.array.cancel_order_reasons);
	}
	mCancelReason.setReason(reasonStrings);
}

	@Override
	protected void onDestroy() {
		// Both tracked requests are stopped before teardown, the same stop-before-replace step
		// used when they are started.
		StoSubmitFeedback();
		StopGetCommonQuestion();
		super.onDestroy();
	}

	private void GetCommonQuestion(int Type) {
		// An earlier reasons request is stopped first, so only the latest request can fill the
		// list.
		StopGetCommonQuestion();
		netconnectionGetCommonQuestion = new NetconnectionGetCommonQuestion(
                CancelOrderActivity.this, new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                        // Only a response from the request currently held in the field updates the
                        // reasons; a callback from a replaced request is ignored.
                        if (connection == netconnectionGetCommonQuestion) {
                            UpdateReasons(netconnectionGetCommonQuestion.getLists());
                        }
                    }

                    @Override
                    public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                        String mMsg = mCode.getMessage();
                        Utility.toastGolbalMsg(CancelOrderActivity.this, mMsg);
                    }

                    @Override
                    public void onCanceled(Object connection) {

                    }

                });
		netconnectionGetCommonQuestion.PostData(Type);
	}

	private void StopGetCommonQuestion() {
		if (netconnectionGetCommonQuestion != null) {
			netconnectionGetCommonQuestion.StopThread();
			netconnectionGetCommonQuestion = null;
		}
	}
}
