/*
 * Invoice page that reads the enterprise id and invoice limits from its intent and shows the
 * remaining invoiceable amount. It then places either the offline fragment (Step 0) or the online
 * fragment (Step 1) into the content container. Fragments that the fragment manager restored are
 * reused, so recreation does not stack new instances. The public money fields are read by the
 * fragments, which is why they are filled before SetStep runs. The "more" link opens the invoice
 * record list, and a result with request code 3 and RESULT_OK closes this page with RESULT_OK.
 */
package com.alvirel.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alvirel.business.bean.BussinessApplyTicket;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseFragmentActivity;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

/**
 * 我的发票 Activity
 */
public class BussinessApplyTicketActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	View backView;
	TextView titleTextView;

	BussinessApplyTicketFragmentOff bussinessOfFragment;
	BussinessApplyTicketFragmentOn bussinessOnFragment;

	/**
	 * Read from the "Type" extra, default 0. Non-zero forces the online fragment and hides the
	 * record link.
	 */
	int Type = 0;

	// 企业ID
	public int EnterpriseID = 0;
	// 企业类型
	public int EnterType = 0;

	// < EnterpriseInfoApp ：剩余可开票金额
	public double SurplusInvoiceMoney = 0;
	// < EnterpriseInfoApp ：最低开票金额
	public double MinInvoiceMoney = 0;
	// < EnterpriseInfoApp ：最高开票金额
	public double MaxInvoiceMoney = 0;

	BussinessApplyTicketFragment currentFragment;

	TextView moreTextView;

	TextView moneyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_activity_apply_ticket);
		// InitView must run first, because InitData writes into moneyTextView and moreTextView.
		InitView();
		InitData();
	}

	private void InitView() {
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.txt_business_title);
		titleTextView.setText("我的发票");

		moreTextView = (TextView) findViewById(R.id.more);
		moreTextView.setVisibility(View.VISIBLE);
		moreTextView.setText("开票记录");
		moreTextView.setOnClickListener(this);

		moneyTextView = (TextView) findViewById(R.id.money);
	}

	private void InitData() {
		EnterpriseID = getIntent().getIntExtra("EnterpriseID", 0);
		EnterType = getIntent().getIntExtra("EnterType", 0);

		SurplusInvoiceMoney = getIntent().getDoubleExtra("SurplusInvoiceMoney",
				0);
		MinInvoiceMoney = getIntent()
				.getDoubleExtra("MinInvoiceMoney", 0);
		MaxInvoiceMoney = getIntent().getDoubleExtra("MaxInvoiceMoney", 0);
		moneyTextView.setText("￥ " + BussinessApplyTicket.formate2FString(SurplusInvoiceMoney));

		// 查看发票和申请发票
		Type = getIntent().getIntExtra("Type", 0);

		// After recreation the manager already holds the fragments. Picking them up lets SetStep
		// reuse them instead of creating duplicates.
		List<Fragment> mFragments = getSupportFragmentManager().getFragments();
		if (mFragments != null && mFragments.size() > 0) {
			for (int i = 0; i < mFragments.size(); i++) {
				Fragment curFragment = mFragments.get(i);
				if (curFragment instanceof BussinessApplyTicketFragmentOff) {
					bussinessOfFragment = (BussinessApplyTicketFragmentOff) curFragment;
				} else if (curFragment instanceof BussinessApplyTicketFragmentOn) {
					bussinessOnFragment = (BussinessApplyTicketFragmentOn) curFragment;
				}
			}
		}

		// Example: Surplus 120 and Min 50 give Step 1. Surplus 30 and Min 50 give Step 0. Surplus
		// 0 and Min 0 pass the first test but give Step 0, because the amount is not above zero.
		int Step;
		if (Type == 0) {
			// 剩余可开票金额 >= MinInvoiceMoney 时可开票
			if (SurplusInvoiceMoney >= MinInvoiceMoney) {
				// (>0线上 <= 0 线下)
				if (SurplusInvoiceMoney <= 0) {
					Step = 0;
				} else {
					Step = 1;
				}
			} else {
				Step = 0;
			}

			moreTextView.setVisibility(View.VISIBLE);
		} else {
			Step = 1;

			// INVISIBLE hides the link but keeps its space in the layout.
			moreTextView.setVisibility(View.INVISIBLE);
		}
		SetStep(Step);
	}

	private void SetStep(int Step) {
		switch (Step) {
		case 0:
			if (bussinessOfFragment == null) {
				bussinessOfFragment = new BussinessApplyTicketFragmentOff();
			}
			currentFragment = bussinessOfFragment;
			break;
		case 1:
			if (bussinessOnFragment == null) {
				bussinessOnFragment = new BussinessApplyTicketFragmentOn();
			}
			currentFragment = bussinessOnFragment;
			break;
		}
		BussinessApplyTicket model = null;
		try {
			// An optional parcelable model is handed to the online fragment. A model whose
			// operation type is 3 also hides the amount line.
			if (getIntent().hasExtra("BussinessApplyTicket")) {
				model = getIntent().getParcelableExtra("BussinessApplyTicket");
				bussinessOnFragment.SetBussinessApplyTicket(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (model != null && model.getOperationType() == 3) {
			moneyTextView.setVisibility(View.GONE);
		}

		// No transaction is made while finishing. The commit is wrapped so that an exception, such
		// as committing after state was saved, is printed instead of crashing the page.
		if (!isFinishing()) {
			FragmentTransaction mTransaction = getSupportFragmentManager()
					.beginTransaction();
			mTransaction.replace(com.alvirel.chat.R.id.content, currentFragment);
			if (!isFinishing()) {
				try {
					mTransaction.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backView)) {
			finish();
		} else if (view.equals(moreTextView)) {
			Utility.statistics(this,
					BussinessApplyTicketActivity.class.getSimpleName(),
					BussinessTicketRecordActvity.class.getSimpleName(),
					"ToBussinessTicketRecordActvity");
			Intent intent = new Intent(this, BussinessTicketRecordActvity.class);
			// The record page receives the same enterprise id that came in with this page's
			// intent.
			intent.putExtra("EnterpriseID", EnterpriseID);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A request code of 3 with RESULT_OK is passed up to this page's caller before closing;
		// other results only reach the base class.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
