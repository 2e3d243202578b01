/*
 * Drives the cost bar on the order submission screen, switching it between a loading state, a
 * result state and a retry state. initView stores the order type and calls ResetCostView, which
 * disables the view, writes a waiting message and shows the spinner through showCalCostingView.
 * When data arrives, the caller leaves that state through showStartMoney, setCostView or
 * showRecalc; each hides the spinner and shows the submit button again. Child views are looked up
 * in onFinishInflate, so these methods rely on inflation having finished, and most of them skip a
 * view that was not found.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.lib.util.Utility;

/**
 * 订单提交页面订单费用显示界面
 */
public class OrderCostView extends RelativeLayout {
	/** 上下文 **/
	private Context mContext;
	/**
	 * 费用显示文本框
	 */
	private TextView cost_txt;
	/** 进度条小图标 **/
	private ProgressBar progress_icon;
	/**
	 * 提交订单按钮
	 */
	private TextView submit_order;

	/**
	 * 费用箭头
	 */
	private View arrow;
	/**
	 * 费用描述
	 */
	private View buy_cost_describe;
	/** 描述1 **/
	private TextView buy_cost_describe_1;
	/** 描述2 **/
	private TextView buy_cost_describe_2;
	/**
	 * 下单类型，为1或5时显示购买费用描述
	 */
	private int mSendType;

	public OrderCostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	private void initData(Context context) {
		// 由于布局中使用了该类，因此，编辑时会出现异常
		if (isInEditMode()) {
			return;
		}
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// A child id missing from the inflated layout leaves its field null, which is why later
		// methods check each view before using it.
		cost_txt = (TextView) findViewById(R.id.cost_txt);
		submit_order = (TextView) findViewById(R.id.submit_order);
		progress_icon = (ProgressBar) findViewById(R.id.progress_icon);

		arrow = findViewById(R.id.arrow);
		buy_cost_describe = findViewById(R.id.buy_cost_describe);
		buy_cost_describe_1 = (TextView) findViewById(R.id.buy_cost_describe_1);
		buy_cost_describe_2 = (TextView) findViewById(R.id.buy_cost_describe_2);
	}

	/**
	 * 重置界面
	 * @param sendType
	 */
	public void initView(int sendType) {
		// Must be set before setCostView, because it decides whether discount text goes into the
		// cost line or into the description block; the view then starts in the "fetching pre-order
		// info" loading state.
		mSendType = sendType;
		ResetCostView(false);
	}

	/**
	 * 显示起步价
	 * 
	 * @param startMoney
	 */
	public void showStartMoney(String startMoney, String errorMsg) {
		hideCalCostingView();
		if (submit_order != null) {
			submit_order.setVisibility(View.VISIBLE);
			submit_order.setEnabled(true);
			submit_order.setText(getResources().getString(R.string.go_to_pay));
		}
		// An empty or null startMoney means the pre-order fetch failed: the cost line shows
		// errorMsg (or a default failure text) and the button is relabelled to fetch again, while
		// staying enabled.
		if (!TextUtils.isEmpty(startMoney)) {
			Utility.formatCostTxt(mContext, cost_txt, startMoney);
		} else {
			if (cost_txt != null) {
				if (!TextUtils.isEmpty(errorMsg)) {
					cost_txt.setText(errorMsg);
				} else {
					cost_txt.setText("获取下单前信息失败");
				}
			}
			if (submit_order != null) {
				submit_order.setText("重新获取");
			}
		}
	}

	/**
	 * 设置费用值重算后的界面
	 * @param calcResult
	 * @param goodsMoney
	 *            商品费用
	 * @param NotUseCoupon
	 *            未使用优惠劵，即使用类型为不可用
	 */
	public boolean setCostView(PreCalcCostResult calcResult, int goodsMoney, boolean NotUseCoupon) {
		// Reverses the setEnabled(false) done by ResetCostView; besides the constructor path, this
		// is the only place in this class that enables the view again.
		setEnabled(true);
		hideCalCostingView();
		if (arrow != null) {
			arrow.setVisibility(View.VISIBLE);
		}
		if (submit_order != null) {
			submit_order.setVisibility(View.VISIBLE);
			submit_order.setEnabled(true);
			submit_order.setText(getResources().getString(R.string.go_to_pay));
		}
		// Builds text such as 费用{12.5}元, with the braces kept in the string handed to
		// Utility.formatCostResultTxt.
		StringBuffer costBuf = new StringBuffer();
		costBuf.append("费用");
		costBuf.append("{");
		costBuf.append(calcResult.getNeedPayMoney());
		costBuf.append("}");
		costBuf.append("元");

		// A totalPriceOff that cannot be parsed as a double counts as 0, so no "already
		// discounted" part is added.
		double mPriceOff = 0;
		try {
			mPriceOff = Double.parseDouble(calcResult.getTotalPriceOff());
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuffer priceOffBuffer = new StringBuffer();
		// Any discount clears NotUseCoupon and produces a suffix listing the idle-time discount
		// first, then the total discount, separated by ", "; for example, a total of 3 with no
		// idle discount gives " (已优惠3.0元)".
		if (mPriceOff > 0d || calcResult.getIdleTimePriceOff() > 0) {
			NotUseCoupon = false;
			priceOffBuffer.append(" (");
			if (calcResult.getIdleTimePriceOff() > 0) {
				priceOffBuffer.append("闲时优惠");
				priceOffBuffer.append(calcResult.getIdleTimePriceOff());
				priceOffBuffer.append("元");
			}
			if (mPriceOff > 0) {
				if (priceOffBuffer.toString().contains("闲时优惠")) {
					priceOffBuffer.append(", ");
				}
				priceOffBuffer.append("已优惠");
				priceOffBuffer.append(mPriceOff);
				priceOffBuffer.append("元");
			}
			priceOffBuffer.append(")");
		} else if (NotUseCoupon) {
			NotUseCoupon = false;
			priceOffBuffer.append(" (未使用优惠券)");
		}
		// 购物，显示商品费用描述
		if (mSendType == 1 || mSendType == 5) {
			// For send types 1 and 5 the discount text goes to the description block instead of
			// the cost line, with parentheses and all spaces stripped: " (已优惠3.0元)" becomes
			// "已优惠3.0元".
			String priceOff = priceOffBuffer.toString().replace("(", "").replace(")", "").replace(" ", "");
			String goodMoneyDescribe;
			// A goodsMoney of 0 is shown as "goods fee not paid" rather than "0元".
			if (goodsMoney != 0) {
				goodMoneyDescribe = "商品费:" + goodsMoney + "元";
			} else {
				goodMoneyDescribe = "商品费未支付";
			}
			showBuyCostDescirbeView(true, priceOff, goodMoneyDescribe);
		} else {
			costBuf.append(priceOffBuffer.toString());
		}
		if (cost_txt != null) {
			Utility.formatCostResultTxt(mContext, cost_txt, costBuf.toString());
		}
		return NotUseCoupon;
	}

	/**
	 * 强制界面重算
	 */
	public void showRecalc(String msg) {
		// Shows the failure state after a cost calculation: the error text defaults to an
		// unknown-cause message, and the button is relabelled to recalculate.
		hideCalCostingView();
		if (cost_txt != null) {
			if (!TextUtils.isEmpty(msg)) {
				cost_txt.setText(msg);
			} else {
				cost_txt.setText("计算价格失败：未知原因");
			}
		}
		if (submit_order != null) {
			submit_order.setVisibility(View.VISIBLE);
			submit_order.setText("重新计算");
			submit_order.setEnabled(true);
		}
	}

	/**
	 * 重置费用显示资源格式
	 * @param isCalCost
	 *            为true正在计算费用，false正在获取下单前信息
	 */
	public void ResetCostView(boolean isCalCost) {
		// Disables the whole view while loading; isCalCost only chooses between the two waiting
		// messages.
		setEnabled(false);
		if (isCalCost == true) {
			if (cost_txt != null) {
				cost_txt.setText("正在计算费用...");
			}
		} else {
			if (cost_txt != null) {
				cost_txt.setText("正在获取下单前信息...");
			}
		}
		// Hides the submit button, arrow and description block, so no stale value can be tapped or
		// read during loading.
		showCalCostingView();
	}

	/**
	 * 显示下单后购买描述
	 */
	public void showBuyCostDescirbeView(boolean show, String coupon_describe, String goodMoneyDescribe) {
		// Showing fills both description lines, each hidden on its own when its text is empty;
		// hiding collapses the block and clears both texts.
		if (show) {
			buy_cost_describe.setVisibility(View.VISIBLE);
			setBuyCouponDescribe(coupon_describe);
			setBuyGoodMoneyDescribe(goodMoneyDescribe);
		} else {
			if (buy_cost_describe != null) {
				buy_cost_describe.setVisibility(View.GONE);
			}
			if (buy_cost_describe_1 != null) {
				buy_cost_describe_1.setText("");
			}
			if (buy_cost_describe_2 != null) {
				buy_cost_describe_2.setText("");
			}
		}
	}

	/** 购买描述1 **/
	private void setBuyCouponDescribe(String coupon_describe) {
		if (buy_cost_describe_1 != null) {
			if (!TextUtils.isEmpty(coupon_describe)) {
				buy_cost_describe_1.setVisibility(View.VISIBLE);
				buy_cost_describe_1.setText(coupon_describe);
			} else {
				buy_cost_describe_1.setVisibility(View.GONE);
			}
		}
	}

	/** 购买描述2 **/
	private void setBuyGoodMoneyDescribe(String goodMoneyDescribe) {
		if (buy_cost_describe_2 != null) {
			if (!TextUtils.isEmpty(goodMoneyDescribe)) {
				buy_cost_describe_2.setVisibility(View.VISIBLE);
				buy_cost_describe_2.setText(goodMoneyDescribe);
			} else {
				buy_cost_describe_2.setVisibility(View.GONE);
				buy_cost_describe_2.setText("");
			}
		}
	}

	/**
	 * 显示正在计算费用状态
	 */
	public void showCalCostingView() {
		// 提交按钮不显示
		if (submit_order != null) {
			// Only visibility changes here; the button's text and enabled state are set by
			// whichever result method runs next.
			submit_order.setVisibility(View.GONE);
		}
		if (arrow != null) {
			arrow.setVisibility(View.GONE);
		}
		// 费用描述也不显示
		if (buy_cost_describe != null) {
			buy_cost_describe.setVisibility(View.GONE);
		}
		if (progress_icon != null) {
			progress_icon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏正在计算费用的进度条
	 */
	private void hideCalCostingView() {
		// Only the spinner is hidden; each caller then decides which of the submit button, arrow
		// and description block to show.
		if (progress_icon != null) {
			progress_icon.setVisibility(View.GONE);
		}
	}
}
