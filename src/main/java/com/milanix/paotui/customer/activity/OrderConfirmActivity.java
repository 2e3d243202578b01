/*
 * Confirms and pays for an order in a bottom-anchored, full-width window. initData reads the
 * route, the priced cost result and the order type from the launching intent and copies the
 * amounts into one OrderReq. getBalance fetches the user's balance, and initUserInfo uses it to
 * preselect WeChat or balance payment. The three pay rows are mutually exclusive through the
 * selected state of their images, and GoPay reads that state to split the amount and start
 * GetOrderAsyn. The two SellerPaySuccess callbacks end the screen with RESULT_OK and an "action"
 * extra telling the caller what to show next.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.asyn.GetOrderAsyn;
import com.milanix.paotui.customer.asyn.GetUserInfoAsyn;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.CompleteInfoReq;
import com.milanix.paotui.customer.req.OrderReq;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.SellerPaySuccess;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.view.RechargeDialog;

import java.util.List;
import java.util.Map;

public class OrderConfirmActivity 
	extends BaseActivity
	implements View.OnClickListener{

	private View btnleft;
	private View weixinPayView,alipayView,balanceView,order_pay;
	private View img_weixin,img_aliay,img_balance;
	private View ly_goodsmoney;
	private TextView freightmoney;
	private TextView goodsmoney;
	private TextView tv_balance;
	SearchResultItem startAddResultItem,endAddResultItem ;
	PreCalcCostResult mCostResult;
	CompleteInfoReq mCompleteInfoReq;
	RechargeDialog mRechargeDialog;
	/**
	 * Created in initView and filled in stages: initData sets the prices, and GoPay sets the
	 * payment split just before sending.
	 */
	OrderReq orderReq;
	private Window window;
	/**
	 * The latest balance from initUserInfo; it stays 0 until that callback arrives.
	 */
	private double accountMoney;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirm);
		InitWindow();
		// initView must run before initData, since initData writes into orderReq, which initView
		// creates.
		initView() ;
		getBalance();
		initData();
	}

	/**
	 * 初始化Window属性
	 */
	private void InitWindow() {
		window = getWindow();
		ViewGroup.LayoutParams wl = window.getAttributes();
		// Full width and wrap-content height, combined with bottom gravity, make the activity sit
		// like a sheet at the bottom of the screen.
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}
	
	private void initView(){
		btnleft=findViewById(R.id.appheader_btn_left);
		btnleft.setVisibility(View.VISIBLE);
		btnleft.setOnClickListener(this);
		freightmoney=(TextView)findViewById(R.id.freightmoney);
		goodsmoney=(TextView)findViewById(R.id.goodsmoney);
		ly_goodsmoney=findViewById(R.id.goodsmoney_layout);
		weixinPayView=findViewById(R.id.li_weixin);
		alipayView=findViewById(R.id.li_aliay);
		balanceView=findViewById(R.id.li_balance);
		img_weixin=findViewById(R.id.img_weixin);
		img_aliay=findViewById(R.id.img_aliay);
		img_balance=findViewById(R.id.img_balance);
		tv_balance=(TextView)findViewById(R.id.tv_balance);
		order_pay=findViewById(R.id.order_pay);
		
		orderReq = new OrderReq();
		weixinPayView.setOnClickListener(this);
		alipayView.setOnClickListener(this);
		order_pay.setOnClickListener(this);
		balanceView.setOnClickListener(this);
	}

	private void getBalance(){
		// Without a network it only shows a toast, so accountMoney stays 0 and no payment type is
		// preselected.
		if(!DeviceUtils.isHasNetWork(getApplicationContext())){
			Utility.toastGolbalMsg(getApplicationContext(), getResources().getString(R.string.app_nonetwork));
		}else{
			new GetUserInfoAsyn(this).execute("");
		}
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null)
		{
			startAddResultItem = (SearchResultItem) bundle.getSerializable("startAddResultItem");
			endAddResultItem = (SearchResultItem) bundle.getSerializable("endAddResultItem");
			mCostResult = (PreCalcCostResult) bundle.getSerializable("mCostResult");
			mCompleteInfoReq=(CompleteInfoReq) bundle.getSerializable("mCompleteInfoReq");
			String NoPayOrderID = bundle.getString("NoPayOrderID");
			// An unpaid order id is set only when the caller passes one; otherwise the request
			// carries none.
			if(NoPayOrderID!=null)
			{
				orderReq.setNoPayOrderID(NoPayOrderID);
			}
			
			// A missing "Type" reads as 0. Types 0, 1 and 4 send zero goods and freight money.
			// Types 2 and 3 take the goods money from the extras and derive freight from the total
			// through OrderSureActivity.sub.
			switch (bundle.getInt("Type")) {
			case 0:
			case 1:
			case 4:
				ly_goodsmoney.setVisibility(View.GONE);
				orderReq.setGoodsMoney("0");
				orderReq.setFreightMoney("0");
				break;
			case 2:
			case 3:
				ly_goodsmoney.setVisibility(View.GONE);
			{
				double goodsMoneyDouble=0;
				if(bundle.containsKey("GoodsMoney")){
					try {
						// The extra is read through String.valueOf, so it may have been put as a
						// number or as text. If it is unparsable, goods money stays 0.
						String vaString=String.valueOf(bundle.get("GoodsMoney"));
						goodsMoneyDouble=Double.parseDouble(vaString);
					} catch (Exception e) {
					}	
				}
				goodsmoney.setText(goodsMoneyDouble+"");
				orderReq.setGoodsMoney(goodsMoneyDouble+"") ;
				double frightMoney=OrderSureActivity.sub(parseMoney(mCostResult.getTotalMoney()), goodsMoneyDouble);
				orderReq.setFreightMoney(frightMoney+"");
			}
				break;

			default:
				break;
			}
			
            orderReq.setDistance(mCostResult.getDistance()) ;
			
			if (mCostResult!=null) {
				// Builds the price line. For example, need-pay "12" with price-off "3" reads " 12元
				// (已优惠3元)". When price-off is 0 or unparsable, the bracket is left out.
				StringBuffer stringBuffer = new StringBuffer();
				double priceOffdouble=0;
				try {
					priceOffdouble=Double.parseDouble(mCostResult.getTotalPriceOff());
				} catch (Exception e) {
				}
				stringBuffer.append(" "+mCostResult.getNeedPayMoney()+"元 ");
				if (priceOffdouble>0) {
					stringBuffer.append("(已优惠"+mCostResult.getTotalPriceOff()+"元)");
				}
				if (parseMoney(mCostResult.getNeedPayMoney())==0) {//全部是优惠帮直接禁止微信和支付宝支付
					weixinPayView.setEnabled(false);
					alipayView.setEnabled(false);
				}else
				{
					// Re-enabled explicitly, so the rows never keep a disabled state from the
					// layout.
					weixinPayView.setEnabled(true);
					alipayView.setEnabled(true);
				}
					
				freightmoney.setText(stringBuffer.toString());
				orderReq.setTotalMoney(mCostResult.getTotalMoney()+"") ;
				orderReq.setPriceToken(mCostResult.getPriceToken()) ;
				orderReq.setFirstPriceOff(mCostResult.getFirstOrderPriceOff());
				orderReq.setBussinessPriceOff(mCostResult.getBusinessPriceOff());
				orderReq.setCouponAmount(mCostResult.getCouponPriceOff());
				orderReq.setCouponID(mCostResult.getCouponID());
			}
		
		}
	}
	
	@FCallback(name=SellerPaySuccess.class)
	public void ReSendOrder(){

		Intent intent = new Intent();
		intent.putExtra("action", "see_order");
		// The caller tells this result apart from SeeOrderHistory only by the "action" value,
		// "see_order" here.
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	@FCallback(name=SellerPaySuccess.class)
	public void SeeOrderHistory(){

		Intent intent = new Intent();
		intent.putExtra("action", "see_history");
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	void ShowRechargeDialog() {

		// The dialog is created once and reused on later taps.
		if (mRechargeDialog == null) {
			mRechargeDialog = new RechargeDialog(this);
		}
		mRechargeDialog.show();
		// Clears the slide animation set in InitWindow once the dialog is shown.
		window.setWindowAnimations(0);
 
	}
	
	public void showPaySuccessDialog(List<Map<String, String>> errorList) {
		new SellerPaySuccess(this, errorList).show();
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(btnleft)){
			finish();
		}else if(v.equals(weixinPayView)){
			setSelectPayType(0) ;
		}else if(v.equals(alipayView)){
			setSelectPayType(1) ;
		}else if(v.equals(balanceView)){
			// If the balance does not cover the amount due, a recharge dialog opens instead of
			// selecting balance. For example, balance 8.5 against need-pay "10" opens the dialog.
			if (accountMoney<parseMoney(mCostResult.getNeedPayMoney())) 
				ShowRechargeDialog();
			else
			setSelectPayType(2) ;
		}else if(v.equals(order_pay)){
			GoPay();
			// Clears the window animation after the pay request is sent, as ShowRechargeDialog
			// does.
			window.setWindowAnimations(0);
		}
	}

	
	
	private void GoPay(){
		
		// Whichever image is selected gets the full need-pay amount and the other two get "0".
		// Order pay type is 2 for WeChat, 1 for Alipay and 0 for balance, while pay type is always
		// 0.
		if (img_weixin.isSelected()) {
			orderReq.setAliPayMoney("" + 0);
			orderReq.setWxPayMoney(mCostResult.getNeedPayMoney()+"");
			orderReq.setBalancePayMoney("0");
			orderReq.setPayType(0);
			orderReq.setOrderPayType(2);
			new GetOrderAsyn(this).execute(orderReq) ;
		}
		
		else if (img_aliay.isSelected()) {
			orderReq.setAliPayMoney("" + mCostResult.getNeedPayMoney());
			orderReq.setWxPayMoney("0");
			orderReq.setBalancePayMoney("0");
			orderReq.setPayType(0);
			orderReq.setOrderPayType(1);
			new GetOrderAsyn(this).execute(orderReq) ;
		}
		
		else if (img_balance.isSelected()){
			orderReq.setAliPayMoney("" + 0);
			orderReq.setWxPayMoney("0");
			orderReq.setBalancePayMoney(mCostResult.getNeedPayMoney());
			orderReq.setPayType(0);
			orderReq.setOrderPayType(0);
			new GetOrderAsyn(this).execute(orderReq) ;
		}
		
		else
			Utility.toastGolbalMsg(this, "请选择支付方式");
					
	}
	
	/***
	 * 
	 * @param payType 0- 微信 1-支付宝 2-余额
	 */
	public void setSelectPayType(int payType){
		
		// Any value other than 0 or 1 selects balance. Each branch leaves exactly one image
		// selected, and GoPay relies on that.
		if(payType == 0){
			img_weixin.setSelected(true);
			img_aliay.setSelected(false);
			img_balance.setSelected(false);
		}else if(payType == 1){
			img_aliay.setSelected(true);
			img_weixin.setSelected(false);
			img_balance.setSelected(false);
		}else{
			img_balance.setSelected(true);
			img_weixin.setSelected(false);
			img_aliay.setSelected(false);
		}
	}
	
	
	@FCallback(name = GetUserInfoAsyn.class)
	public void initUserInfo(UserBean uBean) {
		
		// Preselects balance when it covers the amount due and WeChat otherwise. For example,
		// balance 20 against "15" selects balance, and against "25" selects WeChat.
		accountMoney = uBean.getAccountMoney() ;
		if(uBean.getAccountMoney()<parseMoney(mCostResult.getNeedPayMoney())){
			setSelectPayType(0);
		}else{
			setSelectPayType(2);
		}
		updateAccountMoney();
	}

	/** The cost result carries its amounts as text; an empty or malformed one counts as 0. */
	private static double parseMoney(String money) {
		try {
			return Double.parseDouble(money);
		} catch (Exception e) {
			return 0;
		}
	}

	private void updateAccountMoney(){
		// Html.fromHtml shows the amount in orange inside the "remaining" label.
		String txt = "剩余金额:<font color=" + "#FF6600" + "> " + accountMoney + " </font>元";
		tv_balance.setText(Html.fromHtml(txt));
	}
	
	
}
