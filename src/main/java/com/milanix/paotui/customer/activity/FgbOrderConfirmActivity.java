/*
 * Shows the order-confirm screen as a bottom-anchored window that hosts one OrderConfirmFragment.
 * That fragment is reused from the fragment manager or built from the launching intent's extras.
 * The activity also holds the payment state its fragments share: the pay method chosen through
 * getPayMethodID and setPayMethodID, and the balance filled in by initUserInfo. The close icon
 * finishes the activity, and showPaySuccessDialog displays a result dialog. onDestroy dismisses
 * that dialog and records a page statistic while an incomplete order is stored.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.fragment.OrderConfirmFragment;
import com.milanix.paotui.customer.view.SellerPaySuccess;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;
import java.util.Map;

public class FgbOrderConfirmActivity extends BaseFragmentActivity implements
		View.OnClickListener {

    private ImageView appheader_close;
	private OrderConfirmFragment mOrderConfirmFragment;

	private SellerPaySuccess mSellerPaySuccess;

	/** Account balance and chosen pay method (0 weixin, 1 aliay, 2 balance, 3 freeOfPayment) that OrderConfirmMethodFragment shows and sets. */
	public double mAccountMoney;
	/**
	 * Starts at -1, outside the listed codes, until a fragment calls setPayMethodID.
	 */
	private int mPayMethodID = -1;

	public int getPayMethodID() {
		return mPayMethodID;
	}

	public void setPayMethodID(int payMethodID) {
		mPayMethodID = payMethodID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fgb_activity_order_confirm);
		InitWindow();
		initView();
		initData();
	}

	/**
	 * Full width, content height and bottom gravity pin the screen to the bottom of the display;
	 * the params object returned by getAttributes is changed in place.
	 */
	private void InitWindow() {
		Window window = this.getWindow();
		ViewGroup.LayoutParams params = window.getAttributes();
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		// 添加动画
		window.setWindowAnimations(R.style.mystyle);
	}

	private void initView() {
        appheader_close = (ImageView) findViewById(R.id.appheader_close);

        appheader_close.setOnClickListener(this);

    }

	private void initData() {
		changeFragment();
	}

	public void changeFragment() {
		// Fragments that survive a recreation are reused, so a second OrderConfirmFragment is not
		// stacked; if several match, the last one in the list wins.
		if ((getSupportFragmentManager().getFragments() != null)) {
			List<Fragment> lists = getSupportFragmentManager().getFragments();
			for (int i = 0; i < lists.size(); i++) {
				if (lists.get(i) instanceof OrderConfirmFragment) {
					mOrderConfirmFragment = (OrderConfirmFragment) lists.get(i);
				}
			}

		}

		if (mOrderConfirmFragment == null) {
			// A new fragment receives the intent extras, so whatever the caller put in the
			// launching intent reaches it.
			mOrderConfirmFragment = OrderConfirmFragment.newInstance(getIntent().getExtras());
		}
		// No transaction is started once finish has been called.
		if (!isFinishing()) {
			FragmentTransaction mTransaction = getSupportFragmentManager()
					.beginTransaction();
			mTransaction.replace(R.id.pay_framelayout_container,
					mOrderConfirmFragment);
			try {
				// commitAllowingStateLoss lets the replace go through even after the activity
				// state was saved; any other exception is only printed.
				mTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** The account balance from the older user-info request (GetUserInfoAsyn). */
	public void initUserInfo(UserBean uBean) {
		mAccountMoney = uBean.getAccountMoney();
	}

	public void showPaySuccessDialog(List<Map<String, String>> errorList) {
		// Each call builds a new dialog and overwrites the reference, so onDestroy dismisses only
		// the latest one.
		mSellerPaySuccess = new SellerPaySuccess(this, errorList);
		mSellerPaySuccess.show();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(appheader_close)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that it does not outlive its activity
		// window.
		if (mSellerPaySuccess != null) {
			mSellerPaySuccess.dismiss();
			mSellerPaySuccess = null;
		}
		//页面统计
		if (mApplication.getBaseUserConfig().getIncompletedOrderInfo() != null) {
			Utility.statistics(this, OrderConfirmFragment.class.getSimpleName(), "addOrderPage", "0050");
		}
		super.onDestroy();
	}
}
