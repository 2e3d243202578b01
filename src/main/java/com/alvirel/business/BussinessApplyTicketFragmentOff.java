/*
 * Offline invoice fragment. It takes the minimum and maximum invoice amounts from the host
 * activity, shows the minimum, and builds a tips text from a string resource by filling in that
 * minimum and the service phone. It then requests common-question text with type 5 and, on a
 * non-empty success, replaces the tips with the server text. Only one request is live at a time: a
 * new request stops the old one, and onDestroy stops the last.
 */
package com.alvirel.business;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetconnectionGetCommonQuestion;
import com.milanix.paotui.lib.util.Utility;

public class BussinessApplyTicketFragmentOff extends
		BussinessApplyTicketFragment {
	
	TextView topInfoTextView;
	TextView bottomInfoTextView;

	// 最小发票开票值
	public int minTicketInteger = 50;
	// 最大发票开票值
	public int maxTicketInteger = 100000;

	TextView min_limit_money;

	@Override
	protected View getRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.bussiness_activity_apply_ticket_off,
				container, false);
	}

	TextView moneyTextView;
	
	NetconnectionGetCommonQuestion netconnectionGetCommonQuestion;

	@Override
	protected void InitView() {

		// The cast truncates the decimals; for example, 49.9 becomes 49.
		minTicketInteger = (int) mActivity.MinInvoiceMoney;
		maxTicketInteger = (int) mActivity.MaxInvoiceMoney;

		min_limit_money = (TextView) rootView.findViewById(R.id.min_limit_money);
		min_limit_money.setText("单张发票金额需大于" + minTicketInteger + "元");

		
		moneyTextView = (TextView) rootView.findViewById(R.id.money);

		topInfoTextView = (TextView) rootView.findViewById(R.id.top_ticket_info);
		bottomInfoTextView = (TextView) rootView.findViewById(R.id.bottom_ticket_introduct);
		
		// String.replace swaps every occurrence of the literal "100" and "TEL", so any other "100"
		// in the resource text changes as well.
		String infoString = mActivity.getResources().getString(R.string.bussiness_ticket_off_tips);

		// 100 替换为最小申请发票金额
		infoString = infoString.replace("100", "" + minTicketInteger);
		// TEL 替换为客服电话
		infoString = infoString.replace("TEL", mApplication.getBaseAppConfig().getServerPhone());
		
		bottomInfoTextView.setText(infoString);
	}

	@Override
	protected void InitData() {
		super.InitData();
		// Runs after the base setup; type 5 selects which question text the server returns.
		GetCommonQuestion(5);
	}
	
	/**
	 * 获取常见问题
	 */
	private void GetCommonQuestion(int Type) {
		// Stopping the previous request first keeps a single request in flight.
		StopGetCommonQuestion();
		netconnectionGetCommonQuestion = new NetconnectionGetCommonQuestion(
				mActivity, new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						// On failure the server message is shown as a toast, and the local tips
						// stay.
						Utility.toastGolbalMsg(mActivity, mCode.getMessage());
					}

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						// Compares the callback's connection with the current request, so a result
						// from a request that was already replaced is ignored.
						if (connection == netconnectionGetCommonQuestion) {
							// An empty message keeps the locally built tips text.
							if (!TextUtils.isEmpty(mCode.getMessage())) {
								bottomInfoTextView.setText(mCode.getMessage());
							}
						}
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
	
	@Override
	public void onDestroy() {
		// Stops the pending request before the base teardown so that no callback touches the
		// destroyed views.
		StopGetCommonQuestion();
		super.onDestroy();
	}
}
