/*
 * Renders a vertical list of payment-method rows and tracks which one is selected. The caller
 * first passes the allowed ids to filterPayTypes as a comma-separated string, which fills
 * PayTypeList with known ids in order and without duplicates. updateView then rebuilds one
 * inflated row per id, enables or disables each row from the balance, the amount due and the
 * enterprise hint, and picks an initial selection. Row taps go through setSelectPayType(View),
 * which may open a recharge or no-password-payment dialog and otherwise marks one row selected and
 * reports its id to the listener. The row array and the id list share indexes, so each selection
 * method first checks that their lengths match; setFragment supplies the activity and fragment the
 * dialogs are built with.
 */
package com.milanix.paotui.customer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

import finals.view.RechargeDialog;

import java.util.ArrayList;

public class PayMethodsView extends LinearLayout implements View.OnClickListener {
	/**
	 * Allowed pay-type ids in display order, filled only by filterPayTypes; entry i describes the
	 * row at PayMethodViews[i].
	 */
	private ArrayList<Integer> PayTypeList;
	/**
	 * Rows built by addViews in the same order as PayTypeList, replaced on each updateView that
	 * has a non-empty list.
	 */
	private View[] PayMethodViews;
	private Context mContext;
	OnPayTypeSelectListener onPayTypeSelectListener;

	public static interface OnPayTypeSelectListener {
		public void onPayTypeSelect(int payType);
	}

	/**
	 * A value of 1 means no-password small-amount payment is open; it is read both on tap and when
	 * auto-picking SMALL_MONEY_PAY, and it defaults to 0.
	 */
	private int IsOpenNonSecretPay;

	/**
	 * Ids matched against the entries of the string passed to filterPayTypes.
	 */
	public static final int BALANCE_PAY = 0;
	public static final int ALI_PAY = 1;
	public static final int WX_PAY = 2;
	public static final int RECHARGE_FREE_PAY = 3;
	public static final int SMALL_MONEY_PAY = 4;
	public static final int RECEIVER_PAY = 5;
	public static final int ORDER_DONE_PAY = 6;
	public static final int ENTERPRISE_PAY = 8;
	public static final int CMB_PAY = 11;

	public PayMethodsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	private void InitData(Context context) {
		setOrientation(VERTICAL);
		mContext = context;
	}

	/**
	 * 更新当前View
	 *
	 * @param AccountMoney
	 *            当前账户余额
	 * @param payMethodID
	 *            当前选中的支付方式
	 * @param NeedPayMoney
	 *            需要支付的金额
	 * @param BusinessAccountMoney
	 *            企业账户支付不可用时的提示，为空则可用
	 */
	public void updateView(double AccountMoney, int payMethodID,
			String NeedPayMoney, String BusinessAccountMoney) {
		// If the type list is empty, the old PayMethodViews array survives but no longer matches
		// the list size, so the selection methods return early.
		removeAllViews();
		// An empty or unparseable amount becomes 0, which disables every non-balance row and
		// forces BALANCE_PAY as the default.
		mNeedPayMoney = getNeedPayMoney(NeedPayMoney);
		mAccountMoney = AccountMoney;
		if (PayTypeList != null && PayTypeList.size() > 0) {
			addViews(AccountMoney, mNeedPayMoney, BusinessAccountMoney);
			initSelectedPayType(payMethodID, mNeedPayMoney, AccountMoney,
					BusinessAccountMoney);
		}
	}

	double mAccountMoney;
	double mNeedPayMoney;

	/**
	 * 添加支付方式
	 *
	 * @param accountMoney
	 *            当前余额
	 * @param needPayMoney
	 *            需要支付现金
	 * @param BusinessAccountMoney
	 *            企业账户支付不可用时的提示，为空则可用
	 */
	@SuppressLint("InflateParams")
	private void addViews(double accountMoney, double needPayMoney,
			String BusinessAccountMoney) {
		PayMethodViews = new View[PayTypeList.size()];
		for (int i = 0; i < PayTypeList.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			ViewGroup item = (ViewGroup) inflater.inflate(
					R.layout.order_confirm_method_item, null);
			ImageView pay_img_icon = (ImageView) item
					.findViewById(R.id.pay_img_icon);
			TextView pay_title_tv = (TextView) item
					.findViewById(R.id.pay_title_tv);
			TextView pay_subtitle_tv = (TextView) item
					.findViewById(R.id.pay_subtitle_tv);
			TextView pay_balance_lack_tv = (TextView) item
					.findViewById(R.id.pay_balance_lack_tv);
			pay_balance_lack_tv.setVisibility(View.INVISIBLE);
			ImageView pay_img_circle = (ImageView) item
					.findViewById(R.id.pay_img_circle);
			switch (PayTypeList.get(i)) {
			case BALANCE_PAY:
				pay_img_icon.setImageResource(R.drawable.pay_icon_6);
				pay_title_tv.setText("账户支付");
				pay_subtitle_tv.setText("推荐有余额的用户使用");
				// The balance row greys out only when something is due and the balance falls
				// short. For example, with 20.00 due and a balance of 15.50, the labels are
				// disabled, the lack label shows and the radio is hidden; with 0 due, the row
				// stays enabled whatever the balance.
				if (needPayMoney != 0 && !(accountMoney >= needPayMoney)) {
					pay_title_tv.setEnabled(false);
					pay_subtitle_tv.setEnabled(false);
					pay_subtitle_tv.setText("账户余额: ￥"
							+ Utility.formate2FString(accountMoney));
					pay_balance_lack_tv.setVisibility(View.VISIBLE);
					pay_img_circle.setVisibility(View.INVISIBLE);
				} else {
					item.setEnabled(true);
					pay_title_tv.setEnabled(true);
					pay_subtitle_tv.setEnabled(true);
					pay_subtitle_tv.setText("账户余额: ￥"
							+ Utility.formate2FString(accountMoney));
					pay_balance_lack_tv.setVisibility(View.INVISIBLE);
					pay_img_circle.setVisibility(View.VISIBLE);
				}
				break;
			case ALI_PAY:
				pay_img_icon.setImageResource(R.drawable.icon_alipay);
				pay_title_tv.setText("支付宝支付");
				pay_subtitle_tv.setText("推荐有支付宝账户的用户使用");
				// Like the other plain rows, this one is enabled only when the amount due is
				// non-zero.
				isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				break;
			case WX_PAY:
				pay_img_icon.setImageResource(R.drawable.icon_wechat);
				pay_title_tv.setText("微信支付");
				pay_subtitle_tv.setText("推荐安装微信5.0及以上版本的使用");
				isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				break;
			case SMALL_MONEY_PAY:
				pay_img_icon.setImageResource(R.drawable.icon_free_of_payment);
				pay_title_tv.setText("小额免密支付");
				pay_subtitle_tv.setText("先体验,后付费");
				isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				break;
			case RECEIVER_PAY:
				pay_img_icon.setImageResource(R.drawable.fgb_receiver_pay);
				pay_title_tv.setText("收货人支付");
				pay_subtitle_tv.setText("请提前通知收货人支付跑腿费,否则将无法再次使用UU跑腿");
				isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				break;
			case ORDER_DONE_PAY:
				pay_img_icon.setImageResource(R.drawable.fgb_order_done_pay);
				pay_title_tv.setText("跑男接单后支付");
				pay_subtitle_tv
						.setText("跑男接单后,您需要通过app支付跑腿费,否则将无法再次使用UU跑腿");
				isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				break;
			case ENTERPRISE_PAY:
				pay_title_tv.setText("企业账户支付");
				// An empty hint means the enterprise account is usable; otherwise the hint
				// replaces the subtitle and the row is disabled whatever the amount.
				if (TextUtils.isEmpty(BusinessAccountMoney)) {
					pay_img_icon.setImageResource(R.drawable.business_icon_pay);
					pay_subtitle_tv.setText("推荐有企业账户余额的用户使用");
					isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				} else {
					pay_img_icon
							.setImageResource(R.drawable.business_icon_unenable_pay);
					pay_subtitle_tv.setText(BusinessAccountMoney);
					item.setEnabled(false);
					pay_title_tv.setEnabled(false);
					pay_subtitle_tv.setEnabled(false);
				}
				break;

			case CMB_PAY:
				pay_img_icon.setImageResource(R.drawable.cmd_icon_pay);
				pay_title_tv.setText("一网通银行卡支付");
				pay_subtitle_tv.setText("推荐有一网通账户的用户使用");
				isEnable(item, pay_title_tv, pay_subtitle_tv, needPayMoney);
				break;
			}
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			addView(item, params);
			PayMethodViews[i] = item;
			// A disabled row consumes touches without calling onClick, so only enabled rows reach
			// setSelectPayType. The short-balance row leaves the row itself enabled, which is how
			// its tap reaches the recharge dialog.
			PayMethodViews[i].setOnClickListener(this);
		}

	}

	/**
	 * Null, empty or non-numeric text yields 0 and logs the stack trace; for example, "12.5" gives
	 * 12.5 and "abc" gives 0.
	 */
	private double getNeedPayMoney(String NeedPayMoney) {
		double needPayMoney = 0;
		try {
			if (!TextUtils.isEmpty(NeedPayMoney)) {
				needPayMoney = Double.parseDouble(NeedPayMoney);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return needPayMoney;
	}

	private void isEnable(ViewGroup item, TextView pay_title_tv,
			TextView pay_subtitle_tv, double mNeedPayMoney) {
		// Exact comparison: only an amount of precisely 0 disables the row and both labels.
		if (mNeedPayMoney == 0) {
			item.setEnabled(false);
			pay_title_tv.setEnabled(false);
			pay_subtitle_tv.setEnabled(false);
		} else {
			item.setEnabled(true);
			pay_title_tv.setEnabled(true);
			pay_subtitle_tv.setEnabled(true);
		}
	}

	@Override
	public void onClick(View view) {
		setSelectPayType(view);
	}

	/**
	 * 选中支付方式
	 *
	 * @param view
	 */
	public void setSelectPayType(View view) {
		// A view that is none of the rows matches no index, so nothing changes.
		if (PayMethodViews == null || PayTypeList == null
				|| PayMethodViews.length != PayTypeList.size())
			return;
		for (int i = 0; i < PayMethodViews.length; i++) {
			if (PayMethodViews[i].equals(view)) {
				switch (PayTypeList.get(i)) {
				case BALANCE_PAY:
					// With nothing due or enough balance the row is simply selected; otherwise the
					// recharge dialog opens and the row is still selected.
					if (mNeedPayMoney == 0 ||
							mAccountMoney >= mNeedPayMoney) {
					} else {
						showRechargeDialog();
					}
					setSelectPayTypeNormal(view);
					break;
				case ALI_PAY:
					setSelectPayTypeNormal(view);
					break;
				case WX_PAY:
					setSelectPayTypeNormal(view);
					break;
				case RECHARGE_FREE_PAY:
					break;
				case SMALL_MONEY_PAY:
					// The no-password row is selected only when that payment is open; otherwise
					// the dialog opens and the current selection stays.
					if (IsOpenNonSecretPay == 1) {
						setSelectPayTypeNormal(view);
					} else {
						showFreeOfPaymentDialog();
					}
					break;
				case RECEIVER_PAY:
					setSelectPayTypeNormal(view);
					break;
				case ORDER_DONE_PAY:
					setSelectPayTypeNormal(view);
					break;
				case ENTERPRISE_PAY:
					setSelectPayTypeNormal(view);
					break;
				case CMB_PAY:
					setSelectPayTypeNormal(view);
					break;
				}
			}
		}
	}

	private void setSelectPayTypeNormal(View view) {
		// The tapped row becomes the only selected row and the listener gets its id; every other
		// row is cleared.
		for (int i = 0; i < PayMethodViews.length; i++) {
			if (PayMethodViews[i].equals(view)) {
				PayMethodViews[i].setSelected(true);
				if (onPayTypeSelectListener != null)
					onPayTypeSelectListener.onPayTypeSelect(PayTypeList.get(i));
			} else {
				PayMethodViews[i].setSelected(false);
			}
		}
	}

	/**
	 * 控制各种支付业务显示隐藏
	 */
	public void changeViewVisible() {
		if (PayMethodViews == null || PayTypeList == null
				|| PayMethodViews.length != PayTypeList.size())
			return;

		// Makes each row of a known type visible again, which undoes the hiding done by
		// setPayTypeMethod.
		for (int i = 0; i < PayMethodViews.length; i++) {
			switch (PayTypeList.get(i)) {
			case -1:
				PayMethodViews[i].setVisibility(View.GONE);
				break;
			case BALANCE_PAY:
			case ALI_PAY:
			case WX_PAY:
			case SMALL_MONEY_PAY:
			case RECEIVER_PAY:
			case ORDER_DONE_PAY:
			case ENTERPRISE_PAY:
			case CMB_PAY:
				PayMethodViews[i].setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	public void setPayTypeMethod() {
		if (PayMethodViews == null || PayTypeList == null
				|| PayMethodViews.length != PayTypeList.size())
			return;

		// Shows only the ALI_PAY and WX_PAY rows and selects WX_PAY when present; if the list has
		// no WX_PAY, the previous selection is left as is.
		for (int i = 0; i < PayMethodViews.length; i++) {
			int payType = PayTypeList.get(i);
			switch (payType) {
			case ALI_PAY:
			case WX_PAY:
				PayMethodViews[i].setVisibility(View.VISIBLE);
				if (payType == WX_PAY) {
					setSelectPayType(payType);
				}
				break;
			default:
				PayMethodViews[i].setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * 主动选取支付方式
	 *
	 * @param paytype
	 *            支付方式Id
	 */
	public void setSelectPayType(int paytype) {
		if (PayMethodViews == null || PayTypeList == null
				|| PayMethodViews.length != PayTypeList.size())
			return;

		// Selection by id: an id not in the list, such as -1 from getFirstEnablePayType, clears
		// every row and never calls the listener.
		for (int i = 0; i < PayMethodViews.length; i++) {
			if (PayTypeList.get(i) == paytype) {
				PayMethodViews[i].setSelected(true);
				if (onPayTypeSelectListener != null)
					onPayTypeSelectListener.onPayTypeSelect(paytype);
			} else {
				PayMethodViews[i].setSelected(false);
			}
		}
	}

	public void setIsOpenNonSecretPay(int IsOpenNonSecretPay) {
		this.IsOpenNonSecretPay = IsOpenNonSecretPay;
	}

	public void setOnPayTypeSelectListener(
			OnPayTypeSelectListener onPayTypeSelectListener) {
		this.onPayTypeSelectListener = onPayTypeSelectListener;
	}

	private Activity mActivity;
	private Fragment mFragment;

	public void setFragment(Activity act, Fragment fragment) {
		mActivity = act;
		mFragment = fragment;
	}

	private RechargeDialog mRechargeDialog;

	/**
	 * Any previous dialog is dismissed first, so at most one recharge dialog is held.
	 */
	private void showRechargeDialog() {
		hideRechargeDialog();
		mRechargeDialog = new RechargeDialog(mActivity);
		mRechargeDialog.setFragment(mFragment);
		mRechargeDialog.show();
	}

	private void hideRechargeDialog() {
		if (mRechargeDialog != null)
			mRechargeDialog.dismiss();
		mRechargeDialog = null;
	}

	private UnbindFreeOfPaymentDialog mFreeOfPaymentDialog;

	/**
	 * Same replace-then-show pattern as the recharge dialog, using the activity and fragment from
	 * setFragment.
	 */
	public void showFreeOfPaymentDialog() {
		hideFreeOfPaymentDialog();
		mFreeOfPaymentDialog = new UnbindFreeOfPaymentDialog(mActivity);
		mFreeOfPaymentDialog.setFragment(mFragment);
		mFreeOfPaymentDialog.show();
	}

	private void hideFreeOfPaymentDialog() {
		if (mFreeOfPaymentDialog != null) {
			mFreeOfPaymentDialog.dismiss();
			mFreeOfPaymentDialog = null;
		}
	}

	/**
	 * 显示支付方式
	 *
	 * @param PayTypeStr
	 *            格式0,1,2,4,5
	 */
	public void filterPayTypes(String PayTypeStr) {
		// The list is reused and cleared on every call, so an empty string leaves no types.
		if (PayTypeList == null) {
			PayTypeList = new ArrayList<Integer>();
		}
		PayTypeList.clear();
		if (TextUtils.isEmpty(PayTypeStr)) {
			return;
		}
		try {
			// Unknown ids are skipped, and the first entry that fails to parse stops the loop with
			// the ids so far kept. For example, "0,2,2,9,x,4" gives [0,2]: the duplicate 2 and the
			// unknown 9 are skipped, and "x" throws before 4 is read.
			String[] paytypes = PayTypeStr.split(",");
			for (int i = 0; i < paytypes.length; i++) {
				int currentPay = Integer.parseInt(paytypes[i]);
				switch (currentPay) {
				case BALANCE_PAY:
				case ALI_PAY:
				case WX_PAY:
				case SMALL_MONEY_PAY:
				case RECEIVER_PAY:
				case ORDER_DONE_PAY:
				case ENTERPRISE_PAY:
				case CMB_PAY:
					if (!PayTypeList.contains(currentPay)) {
						PayTypeList.add(currentPay);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化自动选择支付方式
	 *
	 * @param fromtype
	 *            上次选中的支付方式，-1表示没有
	 * @param needPayMoney
	 *            需要支付的金额
	 * @param AccountMoney
	 *            当前可用余额
	 */
	private void initSelectedPayType(int fromtype, double needPayMoney,
			double AccountMoney, String BusinessAccountMoney) {
		if (PayTypeList == null || PayTypeList.size() <= 0) {
			return;
		}
		// 如果不是用户上次选取的支付方式 或者上次选取的支付方式是未支付，则设置为默认支付方式
		if (fromtype != -1) {
			setSelectPayType(fromtype);
		} else {
			// 设置默认支付方式
			// 如果订单金额为0，则只能选择余额支付
			int paytype;
			// With nothing due, balance payment is chosen regardless of the balance.
			if (needPayMoney == 0) {
				paytype = BALANCE_PAY;
			} else {
				paytype = getFirstEnablePayType(AccountMoney, needPayMoney,
						BusinessAccountMoney);
			}
			setSelectPayType(paytype);
		}

	}

	/**
	 * 获取第一个可用的支付方式
	 *
	 * @param AccountMoney
	 *            当前可用余额
	 */
	private int getFirstEnablePayType(double AccountMoney, double needPayMoney,
			String BusinessAccountMoney) {
		// Returns the first eligible id in list order, or -1 when none qualifies. For example,
		// with list [0,4,1], a balance of 5, 10 due and IsOpenNonSecretPay 0, ids 0 and 4 are
		// skipped and 1 is returned.
		int paytype = -1;
		for (int i = 0; i < PayTypeList.size(); i++) {
			int current = PayTypeList.get(i);
			if (current == BALANCE_PAY) {
				if (AccountMoney >= needPayMoney) {
					paytype = current;
					break;
				} else {
					continue;
				}
			} else if (current == SMALL_MONEY_PAY) {
				if (IsOpenNonSecretPay == 1) {
					paytype = current;
					break;
				}
			} else if (current == ENTERPRISE_PAY) {
				if (TextUtils.isEmpty(BusinessAccountMoney)) {
					paytype = current;
					break;
				}
			} else {
				paytype = current;
				break;
			}
		}
		return paytype;
	}

	/**
	 * 当前页面销毁
	 */
	public void onDestroy() {
		// Dismisses both dialogs; the owning page calls this when it is destroyed.
		hideRechargeDialog();
		hideFreeOfPaymentDialog();
	}
}
