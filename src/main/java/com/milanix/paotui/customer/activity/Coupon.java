/*
 * Shows the user's coupons and either lets the caller pick one or lets the user browse them,
 * depending on the "Type" extra. With type 0, tapping a usable coupon selects it and the submit
 * button returns the chosen coupon ID to the caller via setResult. A checkbox can instead return
 * "-1", meaning no coupon. With types 1 and 2, tapping a usable coupon opens
 * MainSlidingMenuActivity to place an order. onCreate wires the views first, then InitData reads
 * the intent extras, configures the header and asks the list view to load. The list view reports
 * back through its data callback. The checkbox and the list's selected item are kept mutually
 * exclusive.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.customer.view.MyCouponListView;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

/**
 * 我的优惠卷
 *
 */

public class Coupon extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private MyCouponListView my_coupon_listview;
	private AppBar mAppBar;

	/**
	 * Comes from the default enterprise in the app config. In type 0, a positive value switches
	 * the header to enterprise and personal tabs. It is also passed to the list, and into the
	 * result for enterprise coupons.
	 */
	int EnterpriseID;

	TextView is_expired;
	View rl_submit_coupon;
	View submit_coupon;
	View is_selected;
	/**
	 * 0 means pick a coupon and return it; 1 and 2 mean browse. The value decides the header,
	 * whether the submit footer can appear, and what a tap on a list item does.
	 */
	int type = 0;

	/**
	 * Defaults to 50 when the extra is missing. In type 0, a coupon whose minimum use limit is
	 * above this cannot be selected; for example, a limit of 50 and a MinUseLimit of 60 only shows
	 * a toast.
	 */
	double CouponLimit;

	String token = "";

	/**
	 * Starts as the caller's current coupon and is handed to the list. On submit it is overwritten
	 * with the chosen coupon's ID, or "-1" when none is chosen, and returned under "CouponID".
	 */
	String CouponID;

	/**
	 * The coupon returned under "list"; it is null whenever "-1" is returned.
	 */
	CouponList curretnItem;

	TextView txt_couponTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon2);
		initView();
		InitData();

	}

	private void initView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				// Header click codes: 0 is back, 1 opens the instructions, 5 is the enterprise tab
				// and 6 is the personal tab.
				if (type == 0) {
					finish();
				} else if (type == 1) {
						OpenInstruction();

				}else if(type==5){
					EnterpriseCheck();

				}else if(type==6){
					PersionCheck();

				}

			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		// The left text is the enterprise tab (select 0) and the right text is the personal tab
		// (select 1), matching EnterpriseCheck and PersionCheck.
		mAppBar.setType4LeftText("企业优惠券");
		mAppBar.setType4RightText("个人优惠券");

		// 即将过期的num
		is_expired = ((TextView) findViewById(R.id.is_expired));
		is_expired.setVisibility(View.GONE);

		// 优惠券的列表
		my_coupon_listview = ((MyCouponListView) findViewById(R.id.my_coupon_listview));
		my_coupon_listview.setOnItemClickListener(this);

		// Receives the loaded list and the count of coupons close to expiry; in type 0 it toggles
		// the footer, otherwise the expiry hint.
		my_coupon_listview.setCouponListDataCallback(new MyCouponListView.CouponListDataCallback() {

			@Override
			public void onCouponListDataCallback(List<CouponList> data, int timeExtiredNum) {
				UpdateExtiredNum(data,timeExtiredNum);
			}
		});

		// 此布局放置"确定按钮"和复选框.
		rl_submit_coupon = findViewById(R.id.rl_submit_coupon);
		is_selected = findViewById(R.id.is_selected);
		is_selected.setOnClickListener(this);
		// 复选框默认不选中.
		is_selected.setSelected(false);

		submit_coupon = findViewById(R.id.submit_coupon);
		submit_coupon.setOnClickListener(this);

	}

	private void InitData() {
		EnterpriseID = mApplication.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseID();
		type = getIntent().getIntExtra("Type", 0);
		CouponLimit = getIntent().getDoubleExtra("CouponLimit", 50);
		token = getIntent().getStringExtra("Token");
		CouponID = getIntent().getStringExtra("CouponID");
		// A missing token becomes an empty string, so the list is always given a non-null value.
		if (TextUtils.isEmpty(token))
			token = "";




		// Only picking mode with an enterprise gets the two-tab header, starting on the enterprise
		// tab; every other case gets a plain title.
		if(type==0){
			if(EnterpriseID>0){
				mAppBar.setHeadType(1);
				mAppBar.setSelect(0);

			}else {
				mAppBar.setHeadType(0);
				mAppBar.setTitle("优惠券");
			}
		}else if(type==1){
			mAppBar.setHeadType(0);
			mAppBar.setTitle("我的优惠券");
		}else {

			mAppBar.setHeadType(0);
			mAppBar.setTitle("企业优惠券");

		}




		// The footer stays hidden until data arrives, so an empty or still-loading list never
		// shows the submit button.
		rl_submit_coupon.setVisibility(View.GONE);
		// The list's parameters are set before the reload is triggered.
		my_coupon_listview.setData(type, token, CouponID,EnterpriseID);
		// 网络请求数据
		my_coupon_listview.ReloadData();
	}

	private void UpdateExtiredNum(List<CouponList> data, int timeExtiredNum) {

		// In picking mode only the footer reacts to the data. The expiry hint is shown only when
		// browsing; for example, a count of 3 renders "有3张优惠券即将过期" with the number in orange.
		if (type==0){

			if(data.size()==0){

				rl_submit_coupon.setVisibility(View.GONE);

			}else {
				rl_submit_coupon.setVisibility(View.VISIBLE);
			}
		}else{
			if (timeExtiredNum == 0) {
				is_expired.setVisibility(View.GONE);
			}
			else {
				is_expired.setVisibility(View.VISIBLE);

					String strText="有<font color='#ff8b03'>" + timeExtiredNum	+ "</font>张优惠券即将过期";
					is_expired.setText(Html.fromHtml(strText));

			}
		}


	}

	/**
	 * Public so other code can end the list's pull-to-refresh indicator.
	 */
	public void StopRefresh() {
		my_coupon_listview.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(submit_coupon)) {
			Intent mIntent = new Intent();

			// A checked box wins over any list selection. Both the checkbox and an empty list
			// selection return "-1".
			if (is_selected.isSelected()) {

				// 如果复选框选中, 则CouponID直接写为"-1".
				CouponID = "-1";
				curretnItem=null;
			} else {
				curretnItem=my_coupon_listview.getSelectCoupon();

				if(curretnItem!=null){
					CouponID=curretnItem.getCouponID();
				}else {
					CouponID="-1";

				}

				// EnterpriseID goes into the result only when the chosen coupon is flagged as an
				// enterprise coupon.
				if(curretnItem!=null&&curretnItem.isFlagEnterprise){
					mIntent.putExtra("EnterpriseID", EnterpriseID);

				}





			}

			mIntent.putExtra("CouponID", CouponID);
			mIntent.putExtra("list", curretnItem);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		} else if (v.equals(is_selected)) {
			// Checking the box clears the list's selection so only one choice is active.
			// Unchecking it does not restore any earlier coupon.
			boolean isSelect = is_selected.isSelected();
			if (isSelect) {
				is_selected.setSelected(false);
			} else {
				my_coupon_listview.setSelectCoupon("-1");
				is_selected.setSelected(true);
				my_coupon_listview.CleanSelect();
				my_coupon_listview.notifyDataSetChanged();
			}
		}
	}


	private void  PersionCheck(){

		// Records the tab switch, marks the personal tab, and reloads the list with 0 in place of
		// the enterprise ID.
		Utility.statistics(Coupon.this, Coupon.class.getSimpleName(),
				MyCouponListView.class.getSimpleName(), "ToCouponPersonal");
		if(my_coupon_listview!=null){
			if(mAppBar!=null){
				mAppBar.setSelect(1);
			}else {
				Log.i("Finals","mAppBar== NULL");
			}
			my_coupon_listview.getMyCollectData(0);
			my_coupon_listview.setFlagEnterprise(false);
		}

	}

	private void  EnterpriseCheck(){
		// Records the tab switch, marks the enterprise tab, and reloads the list with the current
		// EnterpriseID.
		Utility.statistics(Coupon.this, Coupon.class.getSimpleName(),
				MyCouponListView.class.getSimpleName(), "ToCouponEnterprise");
		if(my_coupon_listview!=null){
			if(mAppBar!=null){
				mAppBar.setSelect(0);
			}else {
				Log.i("Finals","mAppBar== NULL");
			}
			my_coupon_listview.getMyCollectData(EnterpriseID);
			my_coupon_listview.setFlagEnterprise(true);

		}

	}



	private void OpenInstruction() {
		Utility.statistics(Coupon.this, Coupon.class.getSimpleName(),
				WebViewtActivity.class.getSimpleName(), "ToCouponExplain");
		// Opens the instructions page titled "使用说明" through MainSlidingMenuActivity.IntentWeb.
		MainSlidingMenuActivity.IntentWeb(this, mApplication, "使用说明",
				"4036", 0, 0, 0,
				"", "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// 列表第一项为头部, 需减一
		int position = itemPosition - 1;
		List<CouponList> couponlist = my_coupon_listview
				.getCouponList();
		// A tap on the header gives -1 and is rejected here, as is any index past the list; for
		// example, itemPosition 1 maps to index 0.
		if (!(position >= 0 && position < couponlist.size())) {
			return;
		}
		CouponList item = couponlist.get(position);

		// When browsing, statuses 1, -1 and -2 do nothing. Any other status opens ordering with
		// the coupon, its SendType and its SubSendType.
		if (type == 1||type==2) {
			// 可用的优惠券跳转到下单页面
			if (item.getCouponStatus() != 1 && item.getCouponStatus() != -1
					&& item.getCouponStatus() != -2) {
				Utility.statistics(Coupon.this, Coupon.class.getSimpleName(),
						MainSlidingMenuActivity.class.getSimpleName(), "ToMainSlidingMenuActivity");
				int sendType = item.getSendType();
				Intent intent = new Intent(Coupon.this, MainSlidingMenuActivity.class);
				intent.putExtra("Coupon", item);
				intent.putExtra("SendType", sendType);
				intent.putExtra("SubSendType", item.getSubSendType());
				startActivity(intent);
			}
		} else {
			// Per the toasts, 0 is usable, -1 is expired, -2 is unavailable and 1 is used. Any
			// other status is ignored.
			switch (item.getCouponStatus()) {
			case 0:
				if (item.getMinUseLimit() > CouponLimit) {
					Utility.toastGolbalMsg(Coupon.this,
							"超出最大优惠券使用金额");
				} else {
					// 该项已选中则取消选中; 未选中则选中该项并取消复选框.
					if (item.is_selected) {
						item.is_selected = false;
					} else {
						// Clearing every item before marking this one keeps at most one coupon
						// selected in the list.
						my_coupon_listview.CleanSelect();
						item.is_selected = true;
						my_coupon_listview.setSelectCoupon(item
								.getCouponID());
						if (is_selected.isSelected()) {
							is_selected.setSelected(false);
						}
					}
					// Redraws the list so the changed selection flags show.
					my_coupon_listview.notifyDataSetChanged();

				}

				break;
			case -1:
				Utility.toastGolbalMsg(Coupon.this, "该优惠券已过期");
				break;
			case -2:
				Utility.toastGolbalMsg(Coupon.this, "该优惠券不可用");
				break;
			case 1:
				Utility.toastGolbalMsg(Coupon.this, "该优惠券已使用");
				break;

			}
		}
	}

}
