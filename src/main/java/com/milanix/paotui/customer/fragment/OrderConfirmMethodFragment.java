/*
 * Fragment for choosing how to pay inside FgbOrderConfirmActivity, whose pay method id and account
 * balance it reads and writes. The ids are 0 for weixin, 1 for aliay, 2 for balance and 3 for the
 * free-of-payment row. On each view creation it reads the amount due from its arguments and shows
 * the balance row either normal or greyed, depending on whether the balance covers that amount. It
 * also marks the activity's current method and enables or disables the third-party rows. A row
 * click stores the new id in the activity and asks the activity to change fragment.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.UnbindFreeOfPaymentDialog;

import finals.view.RechargeDialog;

public class OrderConfirmMethodFragment extends BaseFragment {

	@Bind(R.id.li_balance)
	View li_balance;
	@Bind(R.id.img_freeOfPayment)
	View img_freeOfPayment;
	@Bind(R.id.tv_balance)
	TextView tv_balance;
	@Bind(R.id.img_aliay)
	View img_aliay;
	@Bind(R.id.img_weixin)
	View img_weixin;
	@Bind(R.id.li_aliay)
	View li_aliay;
	@Bind(R.id.li_freeOfPayment)
	View li_freeOfPayment;
	@Bind(R.id.img_balance)
	View img_balance;
	@Bind(R.id.li_weixin)
	View li_weixin;
	@Bind(R.id.tv_balance_gray)
	TextView tv_balance_gray;
	@Bind(R.id.li_balance_gray)
	View li_balance_gray;

	public static OrderConfirmMethodFragment newInstance(Bundle bundle) {
		OrderConfirmMethodFragment fragment = new OrderConfirmMethodFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private double mNeedPayMoney;
	private View mRootView;
	private FgbOrderConfirmActivity mAcitvity;
	private PreCalcCostResult mCostResult;
	private UnbindFreeOfPaymentDialog mFreeOfPaymentDialog;

	public static final int BIND_FREE_OF_PAYMENT = 0x1;

	@Override
	public void refreshInfo() {

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an FgbOrderConfirmActivity; both this reference and the application are
		// taken here, before onCreateView uses them.
		mAcitvity = (FgbOrderConfirmActivity) getActivity();
		mApp = (BaseApplication) getActivity().getApplication();
	}

	private BaseApplication mApp;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated root is kept across view recreation; since a view may have only one parent,
		// it is detached from any previous parent before being returned.
		if (mRootView == null) {
			mRootView = inflater.inflate(
					R.layout.fragment_order_confirm_method, container, false);
		}
		ButterKnife.bind(this, mRootView);
		ViewParent mParent = mRootView.getParent();
		if (mParent instanceof ViewGroup) {
			((ViewGroup) mParent).removeView(mRootView);
		}
		initData();
		return mRootView;
	}

	private void initData() {
		// Order matters: getBundleDatas sets mNeedPayMoney and the order model, which
		// initBalanceLay and the enable check below both read.
		getBundleDatas();
		initBalanceLay();
		setSelectPayType(mAcitvity.getPayMethodID());
		// 无需支付时禁用第三方支付方式
		if (0 == mNeedPayMoney) {
			// The balance rows are not touched here, so a zero amount still leaves balance
			// selectable.
			li_weixin.setEnabled(false);
			li_aliay.setEnabled(false);
			li_freeOfPayment.setEnabled(false);
		} else {
			li_weixin.setEnabled(true);
			li_aliay.setEnabled(true);
			li_freeOfPayment.setEnabled(true);
		}
	}

	private void initBalanceLay() {
		// E.g. a balance of 5.0 against 8.5 due shows the grey row with the balance text; an equal
		// balance counts as enough.
		if (mAcitvity.mAccountMoney < mNeedPayMoney) {
			li_balance.setVisibility(View.GONE);
			li_balance_gray.setVisibility(View.VISIBLE);
			tv_balance_gray.setText("账户余额: ￥" + mAcitvity.mAccountMoney);
		} else {
			li_balance.setVisibility(View.VISIBLE);
			tv_balance.setText("账户余额: ￥" + mAcitvity.mAccountMoney);
			li_balance_gray.setVisibility(View.GONE);
		}
		// 货款支付订单 此处不显示余额和充值选项
		if (null != mOrderModel
				&& 0d != parseMoney(mOrderModel.getNeedPayGoodsMoney())) {
			li_balance.setVisibility(View.GONE);
			li_balance_gray.setVisibility(View.GONE);
		}
	}

	public void setSelectPayType(int id) {
		// Any id other than 0, 1 or 3, such as 2, selects the balance image; exactly one image
		// ends up selected.
		if (id == 0) {
			img_weixin.setSelected(true);
			img_aliay.setSelected(false);
			img_balance.setSelected(false);
			img_freeOfPayment.setSelected(false);
		} else if (id == 1) {
			img_aliay.setSelected(true);
			img_weixin.setSelected(false);
			img_balance.setSelected(false);
			img_freeOfPayment.setSelected(false);
		} else if (id == 3) {
			img_freeOfPayment.setSelected(true);
			img_aliay.setSelected(false);
			img_weixin.setSelected(false);
			img_balance.setSelected(false);
		} else {
			img_balance.setSelected(true);
			img_weixin.setSelected(false);
			img_aliay.setSelected(false);
			img_freeOfPayment.setSelected(false);
		}
	}

	private void getBundleDatas() {
		Bundle extras = getArguments();
		if (extras == null)
			return;

		// With an order model the amount due is its goods money; otherwise it comes from the
		// pre-calculated cost stored under the mCostResult key. An order model key holding null
		// leaves the amount at 0.
		if (extras.containsKey("OrderModel")) {
			OrderModel orderModel = extras
					.getParcelable("OrderModel");
			if (orderModel != null) {
				mOrderModel = orderModel;
				mNeedPayMoney = parseMoney(orderModel.getNeedPayGoodsMoney());
			}
		} else {
			mCostResult = (PreCalcCostResult) extras
					.getParcelable("mCostResult");
			mNeedPayMoney = parseMoney(mCostResult.getNeedPayMoney());
		}
	}

	/** Money amounts now travel as text; an empty or malformed one counts as 0. */
	private static double parseMoney(String money) {
		// A null string also yields 0, since its NullPointerException falls into the same catch.
		try {
			return Double.parseDouble(money);
		} catch (Exception e) {
			return 0;
		}
	}

	@OnClick({ R.id.li_balance, R.id.li_weixin, R.id.li_aliay,
			R.id.li_freeOfPayment })
	void onClick(View view) {
		// Stays 0, the weixin id, for any view id not listed.
		int payMethodID = 0;
		switch (view.getId()) {
		case R.id.li_balance:
			payMethodID = 2;
			break;
		case R.id.li_weixin:
			payMethodID = 0;
			break;
		case R.id.li_aliay:
			payMethodID = 1;
			break;
		case R.id.li_freeOfPayment:
			// Unless the app config reports non-secret pay as opened (value 1), the click only
			// shows the prompt dialog, created once and reused, and returns without changing the
			// selection or the activity.
			if (1 != mApp.getBaseAppConfig().getIsOpenNonSecretPay()) {
				// 未开通免密支付时弹出提示
				if (null == mFreeOfPaymentDialog)
					mFreeOfPaymentDialog = new UnbindFreeOfPaymentDialog(mAcitvity);

				mFreeOfPaymentDialog.show();
				return;
			}
			payMethodID = 3;
			break;
		}
		setSelectPayType(payMethodID);
		mAcitvity.setPayMethodID(payMethodID);
		mAcitvity.changeFragment();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK never reach the base class.
		if (resultCode == Activity.RESULT_OK) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	RechargeDialog mRechargeDialog;

	void ShowRechargeDialog() {
		// Created lazily on the first call and reused afterwards.
		if (mRechargeDialog == null)
			mRechargeDialog = new RechargeDialog(mAcitvity);
		mRechargeDialog.show();

	}

	@Override
	public void onDestroyView() {
		// Unbinding nulls the bound fields while mRootView is kept, so the next onCreateView binds
		// them again.
		ButterKnife.unbind(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Dismissed here so its window is not left showing after the fragment is gone.
		if (mFreeOfPaymentDialog != null) {
			mFreeOfPaymentDialog.dismiss();
			mFreeOfPaymentDialog = null;
		}
		super.onDestroy();
	}
}
