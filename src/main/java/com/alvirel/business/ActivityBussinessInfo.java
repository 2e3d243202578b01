/*
 * Shows the enterprise page for the user's default enterprise, with a different header, panel and
 * item list depending on whether the user is an enterprise manager. onCreate binds views and
 * builds the item list from fixed labels. Each onResume then requests fresh data when the
 * enterprise ID is positive, and the success callback fills the text fields and rebuilds the list
 * with live counts. A new request first stops the previous one, and onDestroy stops any pending
 * one. Clicks on the coupon, account, recharge and edit views log a statistics event and then open
 * another screen.
 */
package com.alvirel.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvirel.activity.CouponActivity;
import com.alvirel.business.asyn.NetConGetEnterpriseInfo;
import com.alvirel.business.bean.EnterPriseInfoModel;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

/**
 * 企业信息
 * 
 */
public class ActivityBussinessInfo extends BaseActivity implements
		View.OnClickListener {

	BusinessSettingListView businessSettingListView;
	View back;
	View ll_business_panel;
	TextView txt_business_title;

	/**
	 * Read once in initData from the app config. A value of 0 or less skips the network request in
	 * onResume.
	 */
	int EnterpriseID;
	/**
	 * 1 means manager; any other value takes the member layout.
	 */
	int IsEnterPriseManager;

	View enterprise_coupon;
	View enterprise_account;
	View enterprise_recharge;

	TextView enterprise_recharge_note;

	TextView txt_enterprise_coupon;
	TextView txt_enterprise_account;

	TextView txt_enterprise_name;
	TextView txt_enterprise_createtime;

	EnterPriseInfoModel model;

	/**
	 * Icons and labels are index-matched arrays passed together to the list view: six entries for
	 * managers and four for members.
	 */
	int[] busineeItemIcon;
	String[] businessItemDesc;
	/**
	 * Only set for members once data has loaded, so the list view receives null before that and in
	 * manager mode.
	 */
	String[] businessItemCount;

	View business_ll_department;
	TextView txt_department;

	View business_img_edit;

	/**
	 * initView must run before initData, because initData writes to the views that initView looks
	 * up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_info);
		initView();
		// 组装页面信息
		initData();
	}

	public void initView() {
		businessSettingListView = (BusinessSettingListView) findViewById(R.id.businessList);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		txt_business_title = (TextView) findViewById(R.id.txt_business_title);
		ll_business_panel = findViewById(R.id.ll_business_panel);
		enterprise_coupon = findViewById(R.id.enterprise_coupon);
		enterprise_coupon.setOnClickListener(this);
		enterprise_account = findViewById(R.id.enterprise_account);
		enterprise_account.setOnClickListener(this);
		enterprise_recharge = findViewById(R.id.enterprise_recharge);
		enterprise_recharge.setOnClickListener(this);
		enterprise_recharge_note = (TextView) findViewById(R.id.enterprise_recharge_note);
		txt_enterprise_coupon = (TextView) findViewById(R.id.txt_enterprise_coupon);
		txt_enterprise_account = (TextView) findViewById(R.id.txt_enterprise_account);
		txt_enterprise_name = (TextView) findViewById(R.id.txt_enterprise_name);
		txt_enterprise_createtime = (TextView) findViewById(R.id.txt_enterprise_createtime);
		business_ll_department = findViewById(R.id.business_ll_department);
		txt_department = (TextView) findViewById(R.id.txt_department);
		business_img_edit = findViewById(R.id.business_img_edit);
		business_img_edit.setOnClickListener(this);
	}

	/**
	 * For managers both icons and labels are set here. For members only the icons are set, so
	 * businessItemDesc stays null and the check below skips initBusinessItem until
	 * updateEnterPriseInfo supplies the labels.
	 */
	public void initData() {
		EnterpriseID = mApplication.getBaseAppConfig().getDefaultEnterPriseItem()
				.getEnterpriseID();
		/** 是否是企业管理员，1 为是 */
		IsEnterPriseManager = mApplication.getBaseAppConfig().getDefaultEnterPriseItem()
				.getIsEnterpriseManager();
		if (IsEnterPriseManager == 1) {
			txt_business_title.setText("企业信息");
			ll_business_panel.setVisibility(View.VISIBLE);
			business_ll_department.setVisibility(View.GONE);
			business_img_edit.setVisibility(View.VISIBLE);
			busineeItemIcon = new int[] {
					R.drawable.business_icon_department,
					R.drawable.business_icon_admin,
					R.drawable.business_icon_rule,
					R.drawable.business_order_census,
					R.drawable.business_icon_bill,
					R.drawable.business_icon_help };
			businessItemDesc = new String[] { "设置部门", "管理人员", "设置使用规则",
					"查看订单统计", "申请发票", "新手帮助" };
			

		} else {
			txt_business_title.setText("UU跑腿企业版");
			busineeItemIcon = new int[] { R.drawable.business_icon_to_order,
					R.drawable.business_icon__item_coupon,
					R.drawable.business_icon_workmate,
					R.drawable.business_icon_help };
			

			ll_business_panel.setVisibility(View.GONE);
			business_ll_department.setVisibility(View.VISIBLE);
			business_img_edit.setVisibility(View.GONE);
		}
		if (businessSettingListView != null && busineeItemIcon != null
				&& businessItemDesc != null) {
			businessSettingListView.initBusinessItem(busineeItemIcon,
					businessItemDesc, IsEnterPriseManager,businessItemCount);
		}	
	}

	/** 获得企业信息 */
	private void getEnterpriseInfo() {
		// Stops any earlier request first, so the field always refers to the newest connection.
		StopGetEnterpriseInfo();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection,
					BaseNetConnection.ResponseCode responseCode) {
				// Compares with the current field, so a callback from a request that has since
				// been replaced or stopped is ignored.
				if (connection == mGetEnterpriseInfo) {
					updateEnterPriseInfo(mGetEnterpriseInfo.getModel());
				}

			}

			@Override
			public void onFailure(Object connection,
					BaseNetConnection.ResponseCode responseCode) {
				if (connection == mGetEnterpriseInfo) {
					Utility.toastGolbalMsg(ActivityBussinessInfo.this,
							responseCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		};
		mGetEnterpriseInfo = new NetConGetEnterpriseInfo(
				ActivityBussinessInfo.this, requestCallBack);
		// Starts the request for this enterprise; the result arrives through the callback above.
		mGetEnterpriseInfo.PostData(EnterpriseID);
	}

	/**
	 * The request in flight, or null when none is running. getEnterpriseInfo sets it and
	 * StopGetEnterpriseInfo clears it.
	 */
	private NetConGetEnterpriseInfo mGetEnterpriseInfo;

	private void StopGetEnterpriseInfo() {
		if (mGetEnterpriseInfo != null) {
			mGetEnterpriseInfo.StopThread();
			mGetEnterpriseInfo = null;
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch except back logs a statistics event with this class as the source before
		// navigating.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.enterprise_coupon:
			Utility.statistics(this,
					ActivityBussinessInfo.class.getSimpleName(),
					CouponActivity.class.getSimpleName(), "ToCoupon");
			Intent couponIntent = new Intent(ActivityBussinessInfo.this,
					CouponActivity.class);
			couponIntent.putExtra("Type", 2);
			startActivity(couponIntent);
			break;
		case R.id.enterprise_account:
			Utility.statistics(this,
					ActivityBussinessInfo.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToAccount");
			
			// Opens the web page with code 4002, passing the enterprise ID as text in the last
			// argument.
			MainSlidingMenuActivity.IntentWeb(ActivityBussinessInfo.this,
					mApplication, "账户明细", "4002", 0, 0, 0, "", EnterpriseID + "");
			
			break;
		case R.id.enterprise_recharge:
			Utility.statistics(this,
					ActivityBussinessInfo.class.getSimpleName(),
					RechargeActivity.class.getSimpleName(), "ToRechargeActivity");
			Intent RechargeIntent = new Intent(ActivityBussinessInfo.this,
					RechargeActivity.class);
			// The recharge screen receives the enterprise ID under the key EnterpriseID.
			RechargeIntent.putExtra("EnterpriseID", EnterpriseID);
			startActivity(RechargeIntent);
			break;
		case R.id.business_img_edit:
			Utility.statistics(this,
					ActivityBussinessInfo.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToEditEnpeiseInfo");
			MainSlidingMenuActivity.IntentWeb(ActivityBussinessInfo.this,
					mApplication, "UU企业版", "4056", 0, 0, 0, "", EnterpriseID + "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Ends any pending request along with the activity and drops the reference.
		StopGetEnterpriseInfo();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the figures refresh
		// whenever the user returns here.
		if (EnterpriseID > 0) {
			getEnterpriseInfo();
		}
	}

	/**
	 * A null model is stored but changes no view. For a member with 3 employees, 5 orders and 2
	 * coupons, the labels include 我的同事(3) and the counts are 5单 and 2张.
	 */
	void updateEnterPriseInfo(EnterPriseInfoModel model) {
		this.model = model;
		if (model != null) {
			txt_enterprise_coupon.setText(model.getCouponNum() + "张");
			txt_enterprise_account.setText("￥" + model.getAccountMoney());
			enterprise_recharge_note.setText(model
					.getEnterpriseRechargeInfo());
			txt_enterprise_name.setText(model.getEnterpriseName());
			txt_enterprise_createtime.setText(model.getCreateTime());
			txt_department.setText(model.getDepartmentName());
			// The manager label for staff gains the employee count, for example 管理人员(12人) for 12
			// employees.
			if (IsEnterPriseManager == 1) {
				businessItemDesc = new String[] { "设置部门",
						"管理人员(" + model.getTotalEmployeeNum() + "人)", "设置使用规则",
						"查看订单统计", "申请发票", "新手帮助" };
			}else {
				businessItemDesc = new String[] { "使用企业版下单", "个人业务使用企业优惠券", "我的同事("+model.getTotalEmployeeNum()+")", "新手帮助" };
				businessItemCount = new String[]{model.getPushEnterpriseOrderNum()+"单", model.getUserEnterpriseCouponNum()+"张"};
			}
			if (businessSettingListView != null && busineeItemIcon != null
					&& businessItemDesc != null) {
				businessSettingListView.initBusinessItem(busineeItemIcon,
						businessItemDesc, IsEnterPriseManager,businessItemCount);
			}

		}
	}

}
