/*
 * Shows the user's wallet: account balance, U coin and coupon count. onCreate binds the views
 * first and then starts GetUserInfoAsyn. The FCallback annotation ties that task to initUserInfo,
 * which fills the three text views with the result. Pull-to-refresh repeats the same fetch.
 * CallbackStopRefresh only ends the refresh spinner and leaves the shown values as they are.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.asyn.GetUserInfoAsyn;

import finals.view.FSwipeRefreshLayout;

/**
 * 我的钱包
 * */

public class MyWalletActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{
	View backView ;//返回主菜单键
	BaseApplication mApp ;
	View couponView, umoneyView, accountView;
	TextView umoneyTextView, couponTextView, accountTextView ;
	FSwipeRefreshLayout mRefreshLayout ;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mApp = (BaseApplication) getApplication() ;
		setContentView(R.layout.activity_mywallet);
		// The views must be bound before the fetch starts, because initUserInfo writes into the
		// text views and the refresh layout.
		InitView();
		InitData() ;
    }
	
	private void InitData( ){

		getData();
		
	}
	
	private void getData() {
		// Every call starts a fresh task, so pulling to refresh while one is still running sends
		// another request.
		new GetUserInfoAsyn(this).execute("");
	}

	
	private void InitView() {

		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		
		mRefreshLayout = (FSwipeRefreshLayout)findViewById(R.id.swipte);
		mRefreshLayout.setOnRefreshListener(this);
		
		accountView = findViewById(R.id.account);
		accountView.setOnClickListener(this);
		
		umoneyView = findViewById(R.id.u_money);
		umoneyView.setOnClickListener(this);

		couponView = findViewById(R.id.coupon);
		couponView.setOnClickListener(this);

		accountTextView = (TextView)findViewById(R.id.account_tv);
		umoneyTextView = (TextView)findViewById(R.id.u_money_tv);
		couponTextView = (TextView)findViewById(R.id.coupon_tv);
	}
	
	
	public void onClick(View v) {
		if (v.equals(accountView)) {
			// 账户明细
			MainSlidingMenuActivity.IntentWeb(this, mApp, "账户明细", "4002", 0, 0, 0, "", "") ;
		
		}else if (v.equals(umoneyView)) {
			// 我的U币
			MainSlidingMenuActivity.IntentWeb(this, mApp, "我的U币", "4014", 0, 0, 0, "", "") ;
		
		}else if (v.equals(couponView)) {
			// Coupons open as a native screen rather than a web page, passing type 1 and started
			// for a result with request code 1001.
			Intent intent = new Intent(getApplicationContext(),Coupon.class);
			intent.putExtra("type", 1);
			
			startActivityForResult(intent, 1001);
		} else if (v.equals(backView)) {
			finish() ;
		}
	}
	
	@FCallback(name = GetUserInfoAsyn.class)
	public void initUserInfo(UserBean uBean) {
		// The spinner is cleared here too, so it also stops after the first load, where no pull
		// started it.
		mRefreshLayout.setRefreshing(false);
		
		// Appending "" turns each number into its text form, so a balance of 12.5 shows as "12.5".
		umoneyTextView.setText(uBean.getUUCoin()+"");
		accountTextView.setText(uBean.getAccountMoney()+"");
		couponTextView.setText(uBean.getCouponNum()+"");
	}

	@Override
	public void onRefresh() {
		getData();
	}

	public void CallbackStopRefresh(){
		mRefreshLayout.setRefreshing(false);
	}
	
}
