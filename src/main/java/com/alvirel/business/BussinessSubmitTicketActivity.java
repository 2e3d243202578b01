/*
 * Shows an invoice application received in the intent, collects the receiver's details and submits
 * them. InitData fills the read-only fields and prefills the editable ones. Invoice type 1 shows
 * the address row, and every other type shows the email row. SubmitInfo validates the inputs in
 * order and writes each accepted value into mApplyTicket before posting it. A successful reply
 * sets RESULT_OK and shows a dialog whose dismissal closes the screen.
 */
package com.alvirel.business;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.business.asyn.NetConSubmitEnterpriseTicketInfo;
import com.alvirel.business.bean.BussinessApplyTicket;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

public class BussinessSubmitTicketActivity extends BaseActivity implements
		View.OnClickListener {
	AppBar mAppBar;
	BussinessApplyTicket mApplyTicket;
	// 显示信息
	TextView ticket_type_and_type;// 发票类型
	TextView ticketHeadView;// 抬头信息
	TextView ticketContentTextView;// 内容
	TextView ticketCostTextView;// 金额
	TextView ticketTimeTextView;// 日期
	EditText ticketAddressEditText;// 发票邮寄地址
	EditText ticketReceiveNameEditText;// 发票接收人姓名
	EditText ticketReceivePhoneEditText;// 发票接收人电话
	EditText ticket_email;// 收票人邮箱
	View ll_ticker_addr;
	View ll_ticker_email;
	View sureView;
	View cancelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_activity_submit_ticket_info);
		InitView();
		InitData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("收票信息");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int viewFlag, View view) {
				if (viewFlag == 0) {
					finish();
				}
			}
		};

		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setShowRight(false);

		ticket_type_and_type = (TextView) findViewById(R.id.ticket_type_and_type);
		ticketHeadView = (TextView) findViewById(R.id.ticket_head);
		ticketContentTextView = (TextView) findViewById(R.id.ticket_content);
		ticketCostTextView = (TextView) findViewById(R.id.ticket_cost);
		ticketTimeTextView = (TextView) findViewById(R.id.ticket_time);
		ticketAddressEditText = (EditText) findViewById(R.id.ticket_addr);
		ticketReceivePhoneEditText = (EditText) findViewById(R.id.ticket_receive_phone);
		ticketReceiveNameEditText = (EditText) findViewById(R.id.ticket_receive_name);
		ticket_email = (EditText) findViewById(R.id.ticket_email);
		ll_ticker_addr = findViewById(R.id.ll_ticker_addr);
		ll_ticker_email = findViewById(R.id.ll_ticker_email);

		sureView = findViewById(com.alvirel.chat.R.id.sure);
		sureView.setOnClickListener(this);
		cancelView = findViewById(com.alvirel.chat.R.id.cancel);
		cancelView.setOnClickListener(this);
	}

	private void InitData() {
		// When the extra is absent or null, the screen toasts and finishes. The return stops the
		// view-filling code below from dereferencing a null ticket.
		if (this.getIntent().hasExtra("BussinessApplyTicket")) {
			mApplyTicket = this.getIntent().getParcelableExtra(
					"BussinessApplyTicket");
		}
		if (mApplyTicket == null) {
			Utility.toastGolbalMsg(BussinessSubmitTicketActivity.this,
					"没有发票信息");
			finish();
			return;
		}

		ticket_type_and_type.setText(mApplyTicket.getInvoiceTypeString() + "/"
				+ mApplyTicket.getInvoiceHeadString());
		String nameString = mApplyTicket.getName();
		if (mApplyTicket.getInvoiceHead() == 1
				&& TextUtils.isEmpty(nameString)) {// 个人没有抬头设置为默认
			nameString = "个人";
		}
		ticketHeadView.setText(nameString);
		ticketContentTextView.setText(mApplyTicket.getInvoiceContent());
		// The amount is formatted by formate2FString and then suffixed with the yuan sign.
		ticketCostTextView.setText(BussinessApplyTicket
				.formate2FString(mApplyTicket.getInvoiceMoney()) + "元");
		ticketTimeTextView.setText(mApplyTicket.getAddTime() + "");

		ticketAddressEditText.setText(mApplyTicket.getReceiptAddress());
		ticketReceiveNameEditText.setText(mApplyTicket.getReceiptPeopleName());

		// The receiver's phone is prefilled from the ticket, or from the logged-in user's phone
		// when the ticket has none.
		if (TextUtils.isEmpty(mApplyTicket.getMobile())) {
			ticketReceivePhoneEditText.setText(mApplication
					.getBaseUserConfig().getUserPhone());
		} else {
			ticketReceivePhoneEditText.setText(mApplyTicket.getMobile());
		}

		if (mApplyTicket.getInvoiceType() == 1) {
			ll_ticker_addr.setVisibility(View.VISIBLE);
			ll_ticker_email.setVisibility(View.GONE);
		} else {
			ll_ticker_addr.setVisibility(View.GONE);
			ll_ticker_email.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(cancelView)) {
			finish();
		} else if (v.equals(sureView)) {
			SubmitInfo();
		}
	}

	/**
	 * Checks the name, then the phone, then the address (type 1 only), then the email (type 2
	 * only), stopping at the first failure. Values that passed earlier stay written to
	 * mApplyTicket. For example, a valid name with a bad phone stores the name, shows the phone
	 * toast and posts nothing.
	 */
	private void SubmitInfo() {
		String receiveNameString = ticketReceiveNameEditText.getText()
				.toString();
		if (TextUtils.isEmpty(receiveNameString)) {
			Utility.toastGolbalMsg(BussinessSubmitTicketActivity.this,
					"请输入收票人姓名");
		} else {
			mApplyTicket.setReceiptPeopleName(receiveNameString);
			String receivePhoenString = ticketReceivePhoneEditText.getText()
					.toString();
			if (!FormatUtile.checkMobile(receivePhoenString)) {
				Utility.toastGolbalMsg(BussinessSubmitTicketActivity.this,
						"请输入正确的手机号");
			} else {
				mApplyTicket.setMobile(receivePhoenString);
				String addreString = ticketAddressEditText.getText().toString();
				// An empty address is rejected only for type 1; for other types whatever was typed
				// is still stored.
				if (mApplyTicket.getInvoiceType() == 1
						&& TextUtils.isEmpty(addreString)) {
					Utility.toastGolbalMsg(BussinessSubmitTicketActivity.this,
							"请输入详细地址，楼层/门牌号");
				} else {
					mApplyTicket.setReceiptAddress(addreString);
					String ticketEmailString = ticket_email.getText()
							.toString();
					// The email is validated only for type 2. A type other than 1 or 2 therefore
					// needs neither an address nor an email.
					if ((mApplyTicket.getInvoiceType() == 2)
							&& (!FormatUtile.isEmail(ticketEmailString))) {
						Utility.toastGolbalMsg(
								BussinessSubmitTicketActivity.this, "请输入正确的邮箱");
					} else {
						mApplyTicket.setRecEmail(ticketEmailString);
						// 提交收票信息
						StopSubmitThread();
						// The previous request was stopped just above. This field is the instance
						// the callbacks compare against, so only replies to the newest request
						// act.
						mSubmitEnterpriseTicketInfo = new NetConSubmitEnterpriseTicketInfo(
								BussinessSubmitTicketActivity.this,
								new NetConnectionThread.FRequestCallBack() {
									@Override
									public void onSuccess(Object paramObject,
											BaseNetConnection.ResponseCode mCode) {
										if (paramObject == mSubmitEnterpriseTicketInfo) {
											onSubmitSuccess(mCode.getMessage());
										}
									}

									@Override
									public void onFailure(Object paramObject,
											BaseNetConnection.ResponseCode mCode) {
										if (paramObject == mSubmitEnterpriseTicketInfo) {
											Utility.toastGolbalMsg(
													BussinessSubmitTicketActivity.this,
													mCode.getMessage());
										}
									}

									@Override
									public void onCanceled(Object paramObject) {

									}
								});
						mSubmitEnterpriseTicketInfo.PostData(mApplyTicket);
					}
				}
			}
		}
	}

	private NetConSubmitEnterpriseTicketInfo mSubmitEnterpriseTicketInfo;

	private void StopSubmitThread() {
		if (mSubmitEnterpriseTicketInfo != null) {
			mSubmitEnterpriseTicketInfo.StopThread();
			mSubmitEnterpriseTicketInfo = null;
		}
	}

	/**
	 * msg replaces the default "processed within 7 working days" text unless it is empty. The
	 * dismiss listener sets the result again and finishes, so closing the dialog always returns
	 * RESULT_OK to the caller.
	 */
	public void onSubmitSuccess(String msg) {
		setResult(RESULT_OK);
		BussinessAddPersnSuccessDialog resultDialog = new BussinessAddPersnSuccessDialog(
				BussinessSubmitTicketActivity.this);
		resultDialog.setDialogTitle("您的申请提交");
		if (TextUtils.isEmpty(msg)) {
			resultDialog.setDialogContent("我们将在7个工作日内为您处理");
		} else {
			resultDialog.setDialogContent(msg);
		}
		resultDialog.setSubTitleContent("(不含邮寄时间)");
		resultDialog
				.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						setResult(RESULT_OK);
						finish();
					}
				});
		resultDialog.show();
	}

	/**
	 * Stops and clears any running submit request before the base teardown.
	 */
	protected void onDestroy() {
		StopSubmitThread();
		super.onDestroy();
	}
}
