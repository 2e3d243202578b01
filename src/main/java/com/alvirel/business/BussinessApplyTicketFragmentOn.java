/*
 * Runs an invoice application form inside a fragment. InitView binds the widgets and takes the
 * amount limits and remaining balance from the host activity, and InitData fills the form from the
 * shared BussinessApplyTicket and asks the server for invoice content and type options. Tapping
 * one of the two header views switches the form between personal and company mode, which changes
 * the name label, its length filter and whether the taxpayer code is shown. SubmitInfo checks the
 * amount and the required fields, copies every field into mApplyTicket and starts
 * BussinessSubmitTicketActivity with request code 3. The host activity can swap in the ticket or
 * push option lists through the FCallback-annotated methods.
 */
package com.alvirel.business;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.business.bean.BussinessApplyTicket;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetconnectionGetCommonQuestion;
import com.milanix.paotui.customer.view.CommentView;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;
import java.util.Map;

public class BussinessApplyTicketFragmentOn extends BussinessApplyTicketFragment
		implements View.OnClickListener {
	/**
	 * These defaults hold only until InitView overwrites all three with the host activity's
	 * values.
	 */
	public double minTicketInteger = 50, maxTicketInteger = 100000,
			surplusInvoiceMoney = 0.00;
	/**
	 * persionLength and compotentLenght are reloaded from integer resources in InitView, while
	 * taxpayerCodeLenght keeps 18.
	 */
	int persionLength = 12;
	int compotentLenght = 12;
	int taxpayerCodeLenght = 18;

	/**
	 * Index 0 is the personal header and index 1 is the company header. Which one is chosen is
	 * kept only in each view's selected state.
	 */
	View[] ticket_types;
	EditText enter_money_edit;
	EditText enter_enterprise_edit;
	TextView tv_name;
	CommentView invoice_types;
	CommentView ticketContents;
	EditText edit_taxpayer_code;
	View must_fill, ll_taxpayer_code;
	EditText edit_register_address;
	EditText edit_register_phone;
	EditText edit_bank_name;
	EditText edit_bank_account;
	View sureView, cancelView;
	TextView error_tips;
	TextView bottomInfoTextView;

	/**
	 * This is the model the form reads from and writes into. The host activity may hand one in
	 * through SetBussinessApplyTicket.
	 */
	BussinessApplyTicket mApplyTicket;

	@Override
	protected View getRootView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.bussiness_activity_apply_ticket_on,
				container, false);
	}

	@Override
	protected void InitView() {
		minTicketInteger = mActivity.MinInvoiceMoney;
		maxTicketInteger = mActivity.MaxInvoiceMoney;
		surplusInvoiceMoney = mActivity.SurplusInvoiceMoney;
		// A ticket that SetBussinessApplyTicket supplied before the views existed is kept, not
		// replaced by these defaults.
		if (mApplyTicket == null) {
			mApplyTicket = new BussinessApplyTicket(0, mActivity.EnterpriseID,
					0, 0, "", "", "", "", "", 1);
		}
		persionLength = mActivity.getResources().getInteger(
				R.integer.ticket_persion_length);
		compotentLenght = mActivity.getResources().getInteger(
				R.integer.ticket_compent_length);
		enter_money_edit = (EditText) rootView
				.findViewById(R.id.enter_money_edit);
		// RefreshTicketInfo, called from InitData, later overwrites this with the ticket's amount,
		// or with blank when that amount is 0.
		enter_money_edit.setText(BussinessApplyTicket
				.formate2FString(minTicketInteger));
		enter_money_edit.addTextChangedListener(mTextWatcher);
		enter_enterprise_edit = (EditText) rootView
				.findViewById(R.id.enter_enterprise_edit);
		error_tips = (TextView) rootView.findViewById(R.id.error_tips);
		error_tips.setVisibility(View.GONE);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		ll_taxpayer_code = rootView.findViewById(R.id.ll_taxpayer_code);
		must_fill = rootView.findViewById(R.id.must_fill);
		ticket_types = new View[2];
		int id = 0;
		for (int i = 0; i < ticket_types.length; i++) {
			// The ids are resolved by name as ticket_type0 and ticket_type1, so the layout must
			// define both. A missing id makes findViewById return null, and the next line then
			// throws.
			id = mActivity.getResources().getIdentifier("ticket_type" + i,
					"id", mActivity.getPackageName());
			ticket_types[i] = rootView.findViewById(id);
			ticket_types[i].setOnClickListener(this);
		}
		// The personal header is selected by default.
		setTicketType(ticket_types[0]);
		invoice_types = (CommentView) rootView.findViewById(R.id.invoice_types);
		ticketContents = (CommentView) rootView.findViewById(R.id.infos);
		edit_taxpayer_code = (EditText) rootView
				.findViewById(R.id.edit_taxpayer_code);
		InputFilter[] filter1 = { new InputFilter.LengthFilter(
				taxpayerCodeLenght) };
		edit_taxpayer_code.setFilters(filter1);

		edit_register_address = (EditText) rootView
				.findViewById(R.id.edit_register_address);
		edit_register_phone = (EditText) rootView
				.findViewById(R.id.edit_register_phone);
		edit_bank_name = (EditText) rootView.findViewById(R.id.edit_bank_name);
		edit_bank_account = (EditText) rootView
				.findViewById(R.id.edit_bank_account);
		sureView = rootView.findViewById(com.alvirel.chat.R.id.sure);
		sureView.setOnClickListener(this);
		cancelView = rootView.findViewById(com.alvirel.chat.R.id.cancel);
		cancelView.setOnClickListener(this);
		bottomInfoTextView = (TextView) rootView
				.findViewById(R.id.bottom_ticket_introduct);
		String infoString = mActivity.getResources().getString(
				R.string.bussiness_ticket_off_tips);
		// The literal "100" in the tip is replaced by the minimum. Because the minimum is a
		// double, 50 is shown as "50.0".
		infoString = infoString.replace("100", minTicketInteger + "");
		infoString = infoString.replace("TEL", mApplication.getBaseAppConfig()
				.getServerPhone());
		bottomInfoTextView.setText(infoString);
	}

	@Override
	protected void InitData() {
		super.InitData();
		RefreshTicketInfo();
		// A successful response may also replace the bottom tip text set in InitView.
		GetCommonQuestion(5);
	}

	@Override
	public void onClick(View v) {
		// Any view other than sure and cancel is treated as one of the header views.
		if (v.equals(sureView))// 提交
		{
			SubmitInfo();
		} else if (v.equals(cancelView))// 取消
		{
			mActivity.finish();
		} else {// 抬头
			setTicketType(v);
		}
	}

	/**
	 * 提交信息
	 */
	private void SubmitInfo() {
		// Empty or unparsable input leaves 0. When the minimum is positive, that input is then
		// reported as below the minimum.
		double ticketMoney = 0.00;
		try {
			ticketMoney = Double.parseDouble(enter_money_edit.getText()
					.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ticketMoney < minTicketInteger) {
			Utility.toastGolbalMsg(mActivity, "开票金额不能小于" + minTicketInteger
					+ "元");
		} else if (ticketMoney > maxTicketInteger) {
			Utility.toastGolbalMsg(mActivity, "开票金额不能大于最大可开发票金额");
		} else if (mActivity.Type == 0 && ticketMoney > surplusInvoiceMoney) {
			Utility.toastGolbalMsg(mActivity, "开票金额不能大于最大可用发票金额");
		} else {
			mApplyTicket.setInvoiceMoney(ticketMoney);
			int ticketType = getTicketType();
			if (ticketType == -1) {
				Utility.toastGolbalMsg(mActivity, "请选择发票抬头");
				return;
			}
			// The header is stored 1-based, so personal is 1 and company is 2. RefreshTicketInfo
			// subtracts 1 to turn it back into an array index.
			mApplyTicket.setInvoiceHead(ticketType + 1);
			String invoiceNameString = enter_enterprise_edit.getText()
					.toString();
			// The name may be empty for the personal header but is required for the company
			// header.
			if (TextUtils.isEmpty(invoiceNameString) && ticketType == 1) {
				Utility.toastGolbalMsg(mActivity, "请输入企业名称");
				return;
			}
			mApplyTicket.setName(invoiceNameString);

			String invoiceContent = ticketContents.getCheckReason();
			if (TextUtils.isEmpty(invoiceContent)) {
				Utility.toastGolbalMsg(mActivity, "请选择发票内容");
				return;
			}
			mApplyTicket.setInvoiceContent(invoiceContent);

			String invoiceType = invoice_types.getCheckReason();
			// Only these two labels are mapped. Any other label, or no selection, leaves the
			// invoice type already held in mApplyTicket.
			if (!TextUtils.isEmpty(invoiceType) && invoiceType.equals("普通发票")) {
				mApplyTicket.setInvoiceType(1);
			} else if (!TextUtils.isEmpty(invoiceType)
					&& invoiceType.equals("电子发票")) {
				mApplyTicket.setInvoiceType(2);
			}

			String taxpayerString = edit_taxpayer_code.getText().toString();
			if (ticketType == 1 && TextUtils.isEmpty(taxpayerString)) {
				Utility.toastGolbalMsg(mActivity, "请输入纳税人识别码");
				return;
			}
			// The taxpayer code is stored even in personal mode, where its row is hidden.
			mApplyTicket.setTaxpayerCode(taxpayerString);
			String registerAddresString = edit_register_address.getText()
					.toString();
			mApplyTicket.setRegisteredAddress(registerAddresString);
			String registerPhoneString = edit_register_phone.getText()
					.toString();
			mApplyTicket.setRegisteredPhone(registerPhoneString);
			String bankNameString = edit_bank_name.getText().toString();
			mApplyTicket.setBankName(bankNameString);
			String bankAccountString = edit_bank_account.getText().toString();
			mApplyTicket.setBankAccount(bankAccountString);

			Intent intent = new Intent(mActivity,
					BussinessSubmitTicketActivity.class);
			intent.putExtra("BussinessApplyTicket", mApplyTicket);
			mActivity.startActivityForResult(intent, 3);
		}
	}

	/**
	 * 获取选中的发票抬头
	 * 
	 * @return 选中的抬头序号，未选中返回-1
	 */
	protected int getTicketType() {
		// Returns the index of the first selected header, or -1 when none is selected.
		int type = -1;
		for (int i = 0; i < ticket_types.length; i++) {
			if (ticket_types[i].isSelected()) {
				type = i;
				break;
			}
		}
		return type;
	}

	/**
	 * The content list reselects the entry matching the content stored in the ticket. The type
	 * list always resets to its first entry.
	 */
	@FCallback(name = BussinessApplyTicketActivity.class)
	public void UpdateTicketContent(List<Map<String, String>> checkList,
			List<Map<String, String>> typeList) {
		if (ticketContents != null) {
			ticketContents.UpdataChangeView(checkList);
			int index = ticketContents.getSelectByString(mApplyTicket
					.getInvoiceContent());
			ticketContents.setSelect(index);
		}
		if (invoice_types != null) {
			invoice_types.UpdataChangeView(typeList);
			invoice_types.setSelect(0);
		}
	}

	/**
	 * A null argument is ignored and the current ticket is kept.
	 */
	@FCallback(name = BussinessApplyTicketActivity.class)
	public void SetBussinessApplyTicket(BussinessApplyTicket mApplyTicket) {
		if (mApplyTicket != null) {
			this.mApplyTicket = mApplyTicket;
		}
	}

	/**
	 * 设置发票抬头
	 * 
	 * @param view
	 */
	protected void setTicketType(View view) {
		// Views are compared by reference. The matching view is selected and the others are
		// deselected, so a view not in the array leaves none selected.
		for (int i = 0; i < ticket_types.length; i++) {
			if (view == ticket_types[i]) {
				ticket_types[i].setSelected(true);
				if (i == 0) {
					tv_name.setText("个人名称");
					enter_enterprise_edit.setHint("请输入个人姓名，可不填写");
					InputFilter[] filters = { new InputFilter.LengthFilter(
							persionLength) };
					enter_enterprise_edit.setFilters(filters);
					ll_taxpayer_code.setVisibility(View.GONE);
					must_fill.setVisibility(View.GONE);
				} else {
					tv_name.setText("单位名称");
					InputFilter[] filters = { new InputFilter.LengthFilter(
							compotentLenght) };
					enter_enterprise_edit.setFilters(filters);
					enter_enterprise_edit.setHint("请输入公司名称");
					ll_taxpayer_code.setVisibility(View.VISIBLE);
					must_fill.setVisibility(View.VISIBLE);
				}

			} else
				ticket_types[i].setSelected(false);
		}
	}

	/**
	 * 更新界面数据
	 */
	public void RefreshTicketInfo() {
		if (enter_money_edit != null) {
			// An amount of exactly 0 is shown as an empty field instead of "0.00".
			if (mApplyTicket.getInvoiceMoney() == 0)
				enter_money_edit.setText("");
			else
				enter_money_edit.setText(BussinessApplyTicket
						.formate2FString(mApplyTicket.getInvoiceMoney()));
			// When the activity's Type is 1 the amount cannot be edited.
			if (mActivity.Type == 1)
			{
				enter_money_edit.setEnabled(false);
			}
			try {
				String valueString = enter_money_edit.getText().toString();
				// This moves the cursor to the end of the text that was just set.
				enter_money_edit.setSelection(valueString.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (ticket_types != null) {
			// InvoiceHead 0 or below falls back to personal. Values above 2 index past the array,
			// so the current header stays unchanged.
			int invoicehead = mApplyTicket.getInvoiceHead() - 1;
			if (invoicehead < 0)
				invoicehead = 0;
			if (invoicehead < ticket_types.length) {
				View itemView = ticket_types[invoicehead];
				if (itemView != null)
					setTicketType(itemView);
			}
		}
		if (enter_enterprise_edit != null) {
			enter_enterprise_edit.setText(mApplyTicket.getName());
		}

	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String textString = s.toString();
				int posDot = textString.indexOf(".");
				// Only a third digit after the dot is cut. For "12.345", posDot is 2 and 6-2-1=3,
				// so index 5 is deleted, giving "12.34". The delete fires this watcher again with
				// the shorter text, while the parse below still reads "12.345". A leading dot
				// (posDot 0) is not trimmed.
				if (posDot > 0) {
					if (textString.length() - posDot - 1 > 2) {
						s.delete(posDot + 3, posDot + 4);
					}
				}
				// Empty or unparsable text counts as 0, so the minimum-amount tip appears whenever
				// the minimum is positive.
				double cost = 0;
				try {
					cost = Double.parseDouble(textString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (cost > maxTicketInteger) {
					if (error_tips != null) {
						error_tips.setText("最大金额不能超过"
								+ BussinessApplyTicket
										.formate2FString(maxTicketInteger)
								+ "元");
						error_tips.setVisibility(View.VISIBLE);
					}
				} else if (cost < minTicketInteger) {
					if (error_tips != null) {
						error_tips.setText("最小金额不能小于"
								+ BussinessApplyTicket
										.formate2FString(minTicketInteger)
								+ "元");
						error_tips.setVisibility(View.VISIBLE);
					}
				} else if (error_tips != null) {
					error_tips.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Stopping here also clears the field, so a late success fails the identity check and does
		// not touch the views.
		StopGetCommonQuestion();
		super.onDestroy();
	}

	NetconnectionGetCommonQuestion netconnectionGetCommonQuestion;

	/**
	 * 获取发票信息
	 */
	private void GetCommonQuestion(int Type) {
		// Any earlier request is cancelled first. The identity check in onSuccess drops responses
		// from a request that has been replaced.
		StopGetCommonQuestion();
		netconnectionGetCommonQuestion = new NetconnectionGetCommonQuestion(
				mActivity, new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object mRequestThread,
							BaseNetConnection.ResponseCode mResponseCode) {
						if (mRequestThread == netconnectionGetCommonQuestion) {
							UpdateReasons(
									netconnectionGetCommonQuestion.getLists(),
									netconnectionGetCommonQuestion
											.getInvoiceTypes());
							// A non-empty server message replaces the bottom tip text.
							if (!TextUtils.isEmpty(mResponseCode.getMessage()))
								bottomInfoTextView.setText(mResponseCode
										.getMessage());
						}
					}

					@Override
					public void onFailure(Object mRequestThread,
							BaseNetConnection.ResponseCode mResponseCode) {
						Utility.toastGolbalMsg(mActivity,
								mResponseCode.getMessage());
					}

					@Override
					public void onCanceled(Object mRequestThread) {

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

	public void UpdateReasons(List<Map<String, String>> lists,
			List<Map<String, String>> typeList) {
		UpdateTicketContent(lists, typeList);
	}

}
