/*
 * Shows the order confirmation screen: it reads the order and price details from the launching
 * intent, loads the account balance and coupon count from the server, and lets the user pick a
 * payment row and an optional coupon. The price shown is total minus getTotalPriceOff(), clamped
 * at zero, and it is recomputed each time the payment selection or coupon changes. Only the
 * balance row can submit: SubmitOrder fills the balance amounts into orderReq and StartPayOrder
 * posts them. Both network requests are kept in fields so a newer request replaces an older one
 * and onDestroy stops them.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.bean.PayMoneyReq;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionPayOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.customer.req.OrderReq;
import com.milanix.paotui.customer.view.SellerPaySuccess;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.BottomLineRelativeLayout;
import finals.view.RechargeDialog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * 确认下单界面
 * 
 * @ClassName OrderSureActivity
 */
public class OrderSureActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView start_adr, end_adr, beizhu;
	private TextView phone_num;
	private OrderReq orderReq;
	private Button pay;
	private TextView xiaofei_text, goods_price_text, paotuifei, money, price,
			yiyouhui, youhuiquan;
	private BottomLineRelativeLayout coupon_layout;// 优惠券
	private View order_phone, li_aliay, li_weixin, li_money, li_huodao;
	private AppBar mAppBar;
	private BaseApplication app;

	/** 商品款、小费描述,商品金额 */
	private String xiaofei, goods_price;
	/** 路程费、小费、商品价格 总计 未减 优惠 */
	private double total = 0;
	/** 商品价格 */
	int goods_price_int = 0;
	View goods_price_layout, firstCoupon;
	/** 账户余额 */
	private double AccountMoney;
	/**
	 * Number taken from the f_order_count extra; it stays 0 when the extra is absent and is shown
	 * as "N单" only for order type 1.
	 */
	int f_order_count = 0;
	/**
	 * Price mode from the type extra; InitBundle handles 1, 2 and 3, and any other value leaves
	 * total at 0.
	 */
	private int type;
	TextView orderCountTextView;
	View orderCountView;
	TextView receive_phone_title, huodao_name, money_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_sure_layout);
		app = ((BaseApplication) getApplicationContext());
		InitView();
		// The balance request starts before InitBundle runs; its result handler reads orderReq and
		// total, which InitBundle fills in.
		getBalance();
		InitBundle();
		// InitBundle finishes the activity when there are no extras, so orderReq can be null here.
		if (orderReq != null) {
			InitDate();
		}
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener=new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int viewType, View view) {
				if(viewType==0){
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setTitle("确认订单");
		start_adr = (TextView) findViewById(R.id.start_adr);
		end_adr = (TextView) findViewById(R.id.end_adr);
		beizhu = (TextView) findViewById(R.id.beizhu);
		phone_num = (TextView) findViewById(R.id.phonenum);
		order_phone = findViewById(R.id.order_phone);
		pay = (Button) findViewById(R.id.pay);
		pay.setOnClickListener(this);
		coupon_layout = (BottomLineRelativeLayout) findViewById(R.id.coupon_layout);
		coupon_layout.setOnClickListener(this);
		youhuiquan = (TextView) findViewById(R.id.youhuiquan);
		goods_price_text = (TextView) findViewById(R.id.goods_price_text);
		xiaofei_text = (TextView) findViewById(R.id.xiaofei_text);
		paotuifei = (TextView) findViewById(R.id.paoyuifei);
		money = (TextView) findViewById(R.id.money);
		price = (TextView) findViewById(R.id.price);
		yiyouhui = (TextView) findViewById(R.id.yiyouhui);
		li_aliay = findViewById(R.id.li_aliay);
		li_weixin = findViewById(R.id.li_weixin);
		li_money = findViewById(R.id.li_money);
		li_huodao = findViewById(R.id.li_huodao);
		huodao_name = (TextView) findViewById(R.id.huodao_name);
		money_tv = (TextView) findViewById(R.id.money_tv);
		li_aliay.setOnClickListener(this);
		li_weixin.setOnClickListener(this);
		li_money.setOnClickListener(this);
		li_huodao.setOnClickListener(this);
		firstCoupon = findViewById(R.id.jiandan);
		goods_price_layout = findViewById(R.id.goods_price_layout);
		if (app.getBaseUserConfig().getUserType() == 1)// 商家版不需要显示优惠券
			coupon_layout.setVisibility(View.GONE);
		orderCountView = findViewById(R.id.order_count_view);
		orderCountTextView = (TextView) findViewById(R.id.order_count);
		receive_phone_title = (TextView) findViewById(R.id.receive_phone_title);

		rechargeView=findViewById(R.id.recharge_money);
		rechargeView.setOnClickListener(this);
	}

	/**
	 * Holds the current balance request; the callbacks compare against it so results from a
	 * replaced or stopped request are ignored.
	 */
	NetConnectionGetUserInfo netConnectionGetUserInfo = null;

	private void getBalance() {
		// Cancels any running balance request first so that at most one is in flight.
		StopGetBalance();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetUserInfo)
					Utility.toastGolbalMsg(OrderSureActivity.this,mCode.getMessage());
			}
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetUserInfo)
					initUserInfo(netConnectionGetUserInfo.getuBean());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionGetUserInfo = new NetConnectionGetUserInfo(this,
				requestCallBack);
		netConnectionGetUserInfo.PostData();
	}

	private void StopGetBalance() {
		if (netConnectionGetUserInfo != null) {
			netConnectionGetUserInfo.StopThread();
			netConnectionGetUserInfo = null;
		}
	}

	/**
	 * Applies a fresh balance: it stores it, re-checks whether the balance row can stay selected
	 * (isUser false means no recharge dialog), then refreshes the balance and coupon-count labels.
	 */
	public void initUserInfo(UserBean uBean) {
		AccountMoney = uBean.getAccountMoney();
		checkPayType(li_money, false);
		updateAccountMoney();
		youhuiquan.setText(uBean.getCouponNum() + "张");
	}

	private void InitBundle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Address add-ons from start_add and end_add overwrite those inside the parcelled
			// order only when present.
			orderReq = bundle.getParcelable("orderReq");
			if (bundle.containsKey("f_order_count"))
				f_order_count = bundle.getInt("f_order_count");
			if (bundle.getString("start_add") != null)
				orderReq.setmAddressAdd(bundle.getString("start_add"));
			if (bundle.getString("end_add") != null)
				orderReq.setoAddressAdd(bundle.getString("end_add"));
			start_adr.setText(Html.fromHtml("<font color='#999999'>货在:</font>"
					+ bundle.getString("start_adr")));
			// For order type 1 there is no destination or coupon row, and the phone label names
			// the sender.
			if (orderReq.getOrderType() == 1) {
				end_adr.setVisibility(View.GONE);
				coupon_layout.setVisibility(View.GONE);

				receive_phone_title.setText("发货人电话:");
			} else {
				end_adr.setVisibility(View.VISIBLE);
				end_adr.setText(Html.fromHtml("<font color='#999999'>送往:</font>"
						+ bundle.getString("end_adr")));
			}
			phone_num.setText(bundle.getString("phone"));
			// An empty note hides the note row; for order type 1 the text is labelled as an extra
			// address instead of a remark.
			if (!"".equals(bundle.getString("beizhu"))) {
				beizhu.setVisibility(View.VISIBLE);
				if (orderReq.getOrderType() == 1)
					beizhu.setText(Html.fromHtml("<font color='#999999'>补充地址:</font>"
							+ bundle.getString("beizhu")));
				else
					beizhu.setText(Html.fromHtml("<font color='#999999'>备注:</font>"
							+ bundle.getString("beizhu")));
			} else
				beizhu.setVisibility(View.GONE);
			paotuifei.setText(bundle.getDouble("price") + "");
			type = bundle.getInt("type");
			// Case 1 and case 3 charge only the run fee, with the freight sent as "0". Case 2
			// sends the fee as freight and adds the goods price to total.
			switch (type) {
			case 1:
				goods_price_layout.setVisibility(View.GONE);
				price.setText("¥" + bundle.getDouble("price"));
				orderReq.setFreightMoney("0");
				total = bundle.getDouble("price");
				break;
			case 2:
				goods_price_layout.setVisibility(View.VISIBLE);
				orderReq.setFreightMoney(bundle.getDouble("price") + "");
				xiaofei = bundle.getString("xiaofei");
				goods_price = bundle.getString("goods");
				goods_price_layout.setVisibility(View.VISIBLE);
				goods_price_text.setText(goods_price);
				xiaofei_text.setText(xiaofei);
				double price_double = bundle.getDouble("price");
				try {
					// Goods price must be a whole number; for example price 8.0 with goods "20"
					// gives total 28.0, while "20.5" fails to parse and counts as 0, giving 8.0.
					goods_price_int = Integer.parseInt(goods_price);
				} catch (Exception e) {
					goods_price_int = 0;
				}
				total = add(price_double, goods_price_int);

				price.setText("¥" + total);
				break;
			case 3:
				price.setText("¥" + bundle.getDouble("price"));
				orderReq.setFreightMoney("0");
				total = bundle.getDouble("price");
				break;
			default:
				break;
			}
		} else
			finish();
	}
	View rechargeView;

	private void InitDate() {
		if (orderReq.getSendType() == 2)
			order_phone.setVisibility(View.GONE);
		if (orderReq.getFirstPriceOff() > 0)
			firstCoupon.setVisibility(View.VISIBLE);
		else
			firstCoupon.setVisibility(View.GONE);

		// When there is no discount the discount label is cleared and price keeps the value set in
		// InitBundle.
		if (getTotalPriceOff() > 0)
			UpdatePrice();
		else
			yiyouhui.setText("");

		// The pay-on-delivery row is shown only for user type 1, when the system config enables it
		// and the price mode is 1.
		if (app.getBaseUserConfig().getUserType() == 1
				&& app.getBaseSystemConfig().getShowFreightCollect() != 0
				& type == 1) {
			li_huodao.setVisibility(View.VISIBLE);
			huodao_name.setText(app.getBaseSystemConfig()
					.getFreightCollectName());
		}

		// Order type 1 offers only the balance row, so the other three payment rows are hidden.
		if (orderReq.getOrderType() == 1) {
			li_aliay.setVisibility(View.GONE);
			li_weixin.setVisibility(View.GONE);
			li_huodao.setVisibility(View.GONE);
		}
		// 订单类型为1时显示订单数量
		if (orderReq.getOrderType() == 1) {
			orderCountView.setVisibility(View.VISIBLE);
			orderCountTextView.setText(f_order_count + "单");
		}
	}

	/**
	 * Selects a payment row. The balance row is refused when the balance is below the discounted
	 * total. For example, balance 5, total 20 and discount 3 give 5 < 17, so it is deselected. A
	 * user click then opens the recharge dialog, while a refresh from initUserInfo switches to
	 * li_aliay unless the order type is 1.
	 */
	void checkPayType(View select, boolean isUser) {
		//余额不足，选择第三方支付
		if (select == li_money
				&& AccountMoney < total - getTotalPriceOff()) {
			li_money.setSelected(false);
			if(!isUser&&orderReq.getOrderType()!=1){
				li_aliay.setSelected(true);
			}
			if(isUser)
				ShowRechargeDialog();
		} else if (orderReq != null && orderReq.getOrderType()==1&&AccountMoney < total - getTotalPriceOff()) {//余额不足，全部设置为未选中
			li_aliay.setSelected(false);
			li_weixin.setSelected(false);
			li_huodao.setSelected(false);
		} else {//正常交互，选中某一个，其余设置为未选中状态
			// The rows behave as a single-choice group, and UpdatePrice runs afterwards because
			// the business discount depends on which row is selected.
			View[] allpay = new View[] { li_aliay, li_weixin, li_money, li_huodao };
			for (int i = 0; i < allpay.length; i++) {
				if (select == allpay[i]) {
					allpay[i].setSelected(true);
				} else
					allpay[i].setSelected(false);
			}
			UpdatePrice();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.li_weixin:
			checkPayType(li_weixin, true);
			break;
		case R.id.li_aliay:
			checkPayType(li_aliay, true);
			break;
		case R.id.li_money:
			checkPayType(li_money, true);
			break;
		case R.id.li_huodao:
			checkPayType(li_huodao, true);
			break;
		case R.id.coupon_layout:// 选择优惠券
			Intent intent = new Intent(getApplicationContext(),
					Coupon.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.pay:
			// A balance check runs before submitting. For example, total 10 with discount 12.5
			// gives -2.5, which is clamped to 0, so any balance passes.
			double tmp=sub(total,getTotalPriceOff());
			if(tmp<0){
				tmp=0;
			}
			if(AccountMoney<tmp){
				ShowRechargeDialog();
				break;
			}
			SubmitOrder();
			break;
		default:
			break;
		}

	}

	/** 提交订单 */
	private void SubmitOrder() {
		// The pay button is disabled until a callback re-enables it, which blocks double
		// submission.
		if ( li_money.isSelected()) {
			pay.setEnabled(false);
			orderReq.setWxPayMoney("0");
			orderReq.setAliPayMoney("0");
			// The balance pays the whole discounted amount and is never negative, while TotalMoney
			// keeps the amount before discounts.
			orderReq.setBalancePayMoney(Math.max(0d, sub(total, getTotalPriceOff())) + "");
			orderReq.setTotalMoney(total + "");
			orderReq.setPayType(0);
			orderReq.setOrderPayType(0);
			StartPayOrder(orderReq);
		} else {
			Toast.makeText(OrderSureActivity.this, "请选择支付方式",
					Toast.LENGTH_SHORT).show();
		}
	}

	NetConnectionPayOrder netConnectionPayOrder;

	// 用余额支付订单，先停止上一次未完成的请求
	private void StartPayOrder(OrderReq orderReq) {
		StopPayOrder();
		// Success shows the result dialog only for the current request, but both success and
		// failure re-enable the pay button.
		netConnectionPayOrder = new NetConnectionPayOrder(this,
				new NetConnectionThread.FRequestCallBack() {
					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						if (connection == netConnectionPayOrder) {
							showPaySuccessDialog(netConnectionPayOrder
									.getErrorList());
						}
						setPayEnable();
					}

					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(OrderSureActivity.this,mCode.getMessage());
						setPayEnable();
					}

					@Override
					public void onCanceled(Object connection) {
					}
				});
		// The request carries the balance amount twice, through the constructor and the setter,
		// together with the multi-order list from orderReq.
		PayMoneyReq payMoneyReq = new PayMoneyReq(2,
				orderReq.getBalancePayMoney(), null);
		payMoneyReq.setBalancePayMoney(orderReq.getBalancePayMoney());
		payMoneyReq.setOrderType(1);
		payMoneyReq.setPayType(0);
		payMoneyReq.setMultOrderInfo(orderReq.getOrderList(),
				orderReq.IsMultOrder);
		netConnectionPayOrder.PostData(payMoneyReq);
	}

	private void StopPayOrder() {
		if (netConnectionPayOrder != null) {
			netConnectionPayOrder.StopThread();
			netConnectionPayOrder = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1001 is the coupon picker started from onClick; a chosen coupon replaces the count
		// label with its amount and reprices.
		if (requestCode == 1001 && resultCode == RESULT_OK) {
			CouponList coupon = data.getExtras().getParcelable("list");
			if (coupon != null) {
				orderReq.setCouponAmount(coupon.getAmount() + "");
				orderReq.setCouponID(coupon.getCouponID());
				youhuiquan.setVisibility(View.GONE);
				money.setVisibility(View.VISIBLE);
				money.setText(coupon.getAmount() + "元");
				UpdatePrice();
			}
		} else if (requestCode == 1234 && resultCode == RESULT_OK) {
			getBalance();
		}
	}

	/**
	 * Recomputes the discount label and the payable price; the label is blank when the discount is
	 * 0, and the price is clamped at 0.
	 */
	private void UpdatePrice() {
		double totalPriceoff = getTotalPriceOff();
		if (totalPriceoff > 0)
			yiyouhui.setText("已优惠" + totalPriceoff + "元");
		else
			yiyouhui.setText("");
		double tmp = sub(total, totalPriceoff);
		if(tmp<0){
			tmp = 0;
		}
		price.setText("¥" + tmp);
	}

	public void updateAccountMoney() {
		String txt = "剩余金额:<font color=#FF6600> " + AccountMoney
				+ " </font>元";
		money_tv.setText(Html.fromHtml(txt));
	}

	/**
	 * Sums three discounts: the first-order discount, the business discount and the coupon amount.
	 * For example, 2 + 3 + "5" gives 10. Selecting li_aliay, li_weixin or li_huodao drops the
	 * business discount, giving 7.
	 */
	public double getTotalPriceOff() {
		double couponPrice = 0;
		double BussinessPriceOff = 0;
		try {
			// A missing or non-numeric coupon amount throws, and the catch turns it into 0.
			couponPrice = Double.parseDouble(orderReq.getCouponAmount());
		} catch (Exception e) {
			couponPrice = 0;
		}

		BussinessPriceOff = orderReq.getBussinessPriceOff();
		if (li_aliay.isSelected() || li_weixin.isSelected()
				|| li_huodao.isSelected()) {
			BussinessPriceOff = 0;
		}
		return add(orderReq.getFirstPriceOff(), add(BussinessPriceOff, couponPrice));
	}

	/**
	 * After a successful payment, a local UPDATE_ACCOUNT broadcast is sent so that other screens
	 * can refresh the balance.
	 */
	public void showPaySuccessDialog(List<Map<String, String>> errorList) {
		SellerPaySuccess daPaySuccess = new SellerPaySuccess(this, errorList);
		daPaySuccess.show();
        sendBroadReceive();
	}

	private void sendBroadReceive(){
		Intent it = new Intent("UPDATE_ACCOUNT");
		Utility.sendLocalBroadcast(this,it);
	}

	public void setPayEnable() {
		pay.setEnabled(true);
	}

	// 跳转至订单记录界面
	public void SeeOrderHistory() {
		// Returns RESULT_OK with action "see_history" to the caller and closes.
		Intent i = new Intent();
		i.putExtra("action", "see_history");
		setResult(RESULT_OK, i);
		finish();
	}
	// 重新跳转至发单界面

	public void ReSendOrder() {
		// Returns RESULT_OK with action "see_order" to the caller and closes.
		Intent i = new Intent();
		i.putExtra("action", "see_order");
		setResult(RESULT_OK, i);
		finish();
	}
	RechargeDialog mRechargeDialog;
	void ShowRechargeDialog() {
		// One dialog is created lazily and reused for every later prompt.
		if (mRechargeDialog == null) {
			mRechargeDialog = new RechargeDialog(this);
		}
		mRechargeDialog.show();
	}

	/**
	 * 提供（相对）精确的加法运算。
	 */
	public static double add(double d1, double d2) {
		// Goes through BigDecimal and rounds to two places, half-even. For example add(0.1, 0.2)
		// uses the exact binary values, about 0.30000000000000001, which rounds to 0.30 and
		// returns 0.3.
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		BigDecimal resultBigDecimal = b1.add(b2);
		resultBigDecimal = resultBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		return resultBigDecimal.doubleValue();
	}

	/**
	 * 提供精确的减法运算。
	 *
	 */
	public static double sub(double d1, double d2) {
		// Same rounding as add; sub(10, 12.5) returns -2.5, so callers clamp negatives themselves.
		BigDecimal b1 = new BigDecimal(d1);
		BigDecimal b2 = new BigDecimal(d2);
		BigDecimal resultBigDecimal = b1.subtract(b2);
		resultBigDecimal = resultBigDecimal.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		return resultBigDecimal.doubleValue();
	}

	@Override
	protected void onDestroy() {
		// Stops both requests so their callbacks do not touch this activity after it is destroyed.
		StopGetBalance();
		StopPayOrder();
		super.onDestroy();
	}
}
