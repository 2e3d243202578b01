/*
 * Shows the user's coupons in a CouponListView and, in type 0, lets the user pick one to return.
 * initData reads the extras and hands them to the list, then loads either the personal list (id 0)
 * or the enterprise list (EnterpriseID). The list reports back through UpdataView and
 * changeNoUserCouponState. In choosing mode the submit button returns the choice, with "-1"
 * meaning no coupon; the expiry banner shows only outside choosing mode.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.view.CouponListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

/**
 * The coupons of the user. Type 1 browses the personal coupons, type 2 the enterprise ones; type 0
 * (an order's price screen) chooses one coupon, or none, for the price token and returns CouponID,
 * list and, for an enterprise coupon, EnterpriseID.
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener,
		CouponListView.CouponListCallBack {

	AppBar mAppBar;
	TextView is_expired;
	CouponListView mCouponListView;
	View rl_submit_coupon;
	View is_selected;
	View submit_coupon;

	int type = 0;
	/**
	 * Passed to the list together with the token and the current CouponID; it is 50 when the extra
	 * is missing.
	 */
	double CouponLimit;
	String token = "";
	/**
	 * The coupon chosen so far, taken from the extra. On submit it becomes "-1" when no coupon is
	 * chosen.
	 */
	String CouponID;
	/**
	 * The app config's default enterprise. The enterprise list is loaded with this id, while 0
	 * loads the personal list.
	 */
	int EnterpriseID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initView();
		initData();
	}

	private void initView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {

			// 0 closes, 1 opens the usage notes, 5 and 6 switch to the enterprise and personal tabs.
			@Override
			public void onHeadViewClicked(int whichone, View view) {
				if (whichone == 0) {
					finish();
				} else if (whichone == 1) {
					openInstruction();
				} else if (whichone == 5) {
					selectTab(0);
				} else if (whichone == 6) {
					selectTab(1);
				}
			}
		});
		mAppBar.setType4LeftText("企业优惠券");
		mAppBar.setType4RightText("个人优惠券");

		is_expired = (TextView) findViewById(R.id.is_expired);
		is_expired.setVisibility(View.GONE);

		mCouponListView = (CouponListView) findViewById(R.id.coupon_listview);
		mCouponListView.setCallBack(this);

		// "不使用优惠券" with the confirm button, shown only when choosing.
		rl_submit_coupon = findViewById(R.id.rl_submit_coupon);
		is_selected = findViewById(R.id.is_selected);
		is_selected.setOnClickListener(this);
		is_selected.setSelected(false);
		submit_coupon = findViewById(R.id.submit_coupon);
		submit_coupon.setOnClickListener(this);
	}

	private void initData() {
		// EnterpriseID is read before the branches below, which pass it to UpdateCouponList.
		EnterpriseID = mApplication.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseID();
		type = getIntent().getIntExtra("Type", 0);
		CouponLimit = getIntent().getDoubleExtra("CouponLimit", 50);
		token = getIntent().getStringExtra("Token");
		CouponID = getIntent().getStringExtra("CouponID");
		// A missing token becomes an empty string, so the list never receives null.
		if (TextUtils.isEmpty(token)) {
			token = "";
		}
		// The bar stays hidden until UpdataView reports a non-empty list in choosing mode.
		rl_submit_coupon.setVisibility(View.GONE);
		mCouponListView.setData(type, token, CouponID, CouponLimit);

		if (type == 1) {
			mAppBar.setHeadType(0);
			mAppBar.setTitle("我的优惠券");
			mCouponListView.setFlagEnterprise(false);
			mCouponListView.UpdateCouponList(0);
		} else if (type == 2) {
			mAppBar.setHeadType(0);
			mAppBar.setTitle("企业优惠券");
			mCouponListView.UpdateCouponList(EnterpriseID);
		} else if (EnterpriseID > 0) {
			// With an enterprise account the choice starts on the enterprise tab.
			mAppBar.setHeadType(1);
			selectTab(0);
		} else {
			mAppBar.setHeadType(0);
			mAppBar.setTitle("优惠券");
			mCouponListView.setFlagEnterprise(false);
			mCouponListView.UpdateCouponList(0);
		}
	}

	/** Tab 0 lists the enterprise coupons, tab 1 the personal ones. */
	void selectTab(int index) {
		// Logs which tab was opened before switching to it.
		Utility.statistics(this, CouponActivity.class.getSimpleName(), CouponListView.class.getSimpleName(),
				index == 0 ? "ToCouponEnterprise" : "ToCouponPersonal");
		mAppBar.setSelect(index);
		mCouponListView.setFlagEnterprise(index == 0);
		// The enterprise tab loads with EnterpriseID and the personal tab with 0, matching the
		// flag set just before.
		mCouponListView.UpdateCouponList(index == 0 ? EnterpriseID : 0);
	}

	private void openInstruction() {
		Utility.statistics(this, CouponActivity.class.getSimpleName(),
				WebViewtActivity.class.getSimpleName(), "ToCouponExplain");
		// Logs the tap, then opens the usage notes through MainSlidingMenuActivity.IntentWeb under
		// the title 使用说明.
		MainSlidingMenuActivity.IntentWeb(this, mApplication, "使用说明", "4036", 0, 0, 0, "", "");
	}

	@Override
	public void UpdataView(List<CouponList> lists, int TimeExpiredNum, int EnterpriseID) {
		if (type == 0) {
			// In choosing mode the no-coupon bar shows only when the list has coupons, and the
			// expiry count is ignored.
			rl_submit_coupon.setVisibility(lists.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (TimeExpiredNum == 0) {
			is_expired.setVisibility(View.GONE);
		} else {
			is_expired.setVisibility(View.VISIBLE);
			// For example, 3 expiring coupons show 有3张优惠券即将过期 with the count in the given font
			// color.
			is_expired.setText(Html.fromHtml("有<font color='#ff8b03'>" + TimeExpiredNum
					+ "</font>张优惠券即将过期"));
		}
	}

	/** Choosing a coupon unticks "no coupon"; clearing the choice leaves it as it is. */
	@Override
	public void changeNoUserCouponState(boolean isChoose) {
		if (isChoose) {
			is_selected.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(submit_coupon)) {
			Intent mIntent = new Intent();
			CouponList currentItem = null;
			// A ticked no-coupon box wins over any list selection and returns CouponID "-1" with a
			// null list.
			if (is_selected.isSelected()) {
				CouponID = "-1";
			} else {
				currentItem = mCouponListView.getSelectItem();
				// If nothing is ticked and no coupon is chosen, the result is also "-1".
				CouponID = currentItem != null ? currentItem.getCouponID() : "-1";
				if (currentItem != null && currentItem.isFlagEnterprise) {
					// The result carries EnterpriseID only when the chosen coupon is an enterprise
					// one.
					mIntent.putExtra("EnterpriseID", EnterpriseID);
				}
			}
			mIntent.putExtra("CouponID", CouponID);
			mIntent.putExtra("list", currentItem);
			// The result is always RESULT_OK here, even with no coupon. Leaving through the app
			// bar instead finishes without a result.
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		} else if (v.equals(is_selected)) {
			// Ticking "no coupon" clears the chosen coupon; unticking leaves the list alone.
			if (is_selected.isSelected()) {
				is_selected.setSelected(false);
			} else {
				is_selected.setSelected(true);
				// CleanSelect drops the list's choice, and notifyDataSetChanged redraws the rows
				// so the selection mark disappears.
				mCouponListView.CleanSelect();
				mCouponListView.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The destroy is passed on to the list before the activity's own teardown.
		mCouponListView.onDestroy();
		super.onDestroy();
	}
}
