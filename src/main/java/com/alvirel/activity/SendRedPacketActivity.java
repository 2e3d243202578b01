/*
 * Loads the red packet themes for the order passed in the intent and shows one swipeable page per
 * opened theme, with up to three title tabs. When getPayTypes is called with a chosen theme and
 * notes, it fetches pay types and then opens the payment confirmation screen. A successful payment
 * result swaps the pages for a success message. One shared callback serves both network requests
 * and tells them apart by which connection finished, so it must be built before either request is
 * created.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvirel.bean.PayMoneyReq;
import com.alvirel.bean.RedPacketForDriverBean;
import com.alvirel.bean.RedPacketThemeBean;
import com.alvirel.net.NetConnectionGetRedPacketTheme;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.util.FLog;

import java.util.ArrayList;
import java.util.List;

public class SendRedPacketActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code for the payment screen; onActivityResult acts only on results carrying it.
	 */
	public static final int SendRadPacket_RequestCode = 101;
	
	private NetConnectionGetRedPacketTheme mNetGetRedPacketTheme;
	private AppBar app_bar;
	private View themeTitleLayout;
	private TextView[] titleViews;
	private View[] titleLayouts;
	private ViewPager mViewPager;
	private View successLayout;
	private TextView successTipsTextView;
	private OrderModel mOrderModel;
	private RedPacketThemeBean mRedPacketTheme;
	private String RedPacketNotes;
	/**
	 * Amount shown in the success message; set in goToPay just before payment starts and carried
	 * through saved state.
	 */
	private String mRedPacketMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the amount so paySuccess can still show it if the activity was recreated while
		// the payment screen was open.
		if(savedInstanceState != null) {
			mRedPacketMoney = savedInstanceState.getString("RedPacketMoney");
		}
		mOrderModel = getIntent().getParcelableExtra("OrderModel");
		// Without an order the activity ends before any layout is set, since the requests and
		// goToPay all read the order.
		if(mOrderModel == null) {
			Log.e("Funs", "SendRedPacketActivity onCreate 没有传过来订单数据");
			finish();
			return;
		}
		setContentView(R.layout.activity_send_red_packet);
		InitView();
		InitData();
	}

	private void InitView() {
		app_bar = (AppBar) findViewById(R.id.app_bar);
        app_bar.setOnHeadViewClickListener(new  AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View view) {
				if (type == 0) {
					finish();
				}
			}
		});
		themeTitleLayout = findViewById(R.id.theme_title_ll);
		titleViews = new TextView[3];
		for(int i = 0; i < titleViews.length; i ++){
			// Tabs are looked up by resource name title_item0 to title_item2; a name with no id
			// leaves that slot null and without a click listener.
			int viewId = getResources().getIdentifier("title_item" + i, "id", getPackageName());
			if(viewId != 0){
				titleViews[i] = (TextView)findViewById(viewId);
				titleViews[i].setOnClickListener(this);
			}
		}
		titleLayouts = new View[3];
		for(int i = 0; i < titleLayouts.length; i ++){
			int viewId = getResources().getIdentifier("title_item_layout" + i, "id", getPackageName());
			if(viewId != 0){
				titleLayouts[i]=findViewById(viewId);
			}
		}
		mViewPager = (ViewPager)findViewById(R.id.content_view_pager);
		// A limit of 2 keeps all three possible pages alive on either side of the current one.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the tab highlight in step with swipes as well as with tab clicks.
				changeItem(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		successLayout = findViewById(R.id.success_ll);
		successTipsTextView = (TextView)findViewById(R.id.success_tips);
	}

	private void InitData(){
		// The callback must exist first, because getRedPacketThemes hands it to the new
		// connection.
		initRequestCallBack();
		getRedPacketThemes();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
        // The fragment list is emptied before the superclass saves state; the amount is written
        // after it.
        if (getSupportFragmentManager().getFragments()!=null) {
        	getSupportFragmentManager().getFragments().clear();
        }
		super.onSaveInstanceState(outState);
		outState.putString("RedPacketMoney", mRedPacketMoney);
	}
	
	private void updateView(List<RedPacketForDriverBean> list) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// titleViews and titleLayouts have three slots, so the list is expected to hold at most
		// three entries. Both the title slot and the page index follow the count of opened items
		// added so far.
		for(int i = 0; i < list.size(); i ++) {
			RedPacketForDriverBean item = list.get(i);
			// Only themes with openRedPacket equal to 1 get a tab and a page; for example [closed,
			// open, open] fills tab 0 and tab 1, and pages 0 and 1.
			if(item != null && item.getOpenRedPacket() == 1) {
				// The tab bar stays hidden unless at least one theme is opened.
				themeTitleLayout.setVisibility(View.VISIBLE);
				titleViews[fragmentList.size()].setText(item.getName());
				titleLayouts[fragmentList.size()].setVisibility(View.VISIBLE);
		        FragmentSendRedPacket fragment =new FragmentSendRedPacket();
		        fragment.setRedPacketForDriverBean(item);
		        fragmentList.add(fragment);
			}
		}
        RedbagPagerAdapter mRedbagPagerAdapter = new RedbagPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(mRedbagPagerAdapter);
        // Both the highlight and the pager start on the first page after each rebuild.
        changeItem(0);
        mViewPager.setCurrentItem(0);
	}

	@Override
    public void onClick(View v) {
    	// Tab index equals page index, so a click on tab 1 moves the pager to page 1.
    	for(int i = 0; i < titleViews.length; i ++){
			if(v.equals(titleViews[i])){
				mViewPager.setCurrentItem(i);
			}
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled payment or any other request code leaves the pages showing.
		if(requestCode == SendRadPacket_RequestCode && resultCode == RESULT_OK) {//支付成功
			paySuccess();
		}
	}

	@Override
	protected void onDestroy() {
		// Both pending requests are stopped and cleared before the activity is torn down.
		stopNetGetRedPacketTheme();
		StopGetPayTypes();
		super.onDestroy();
	}
	
	/**
	 * Pages map one to one onto the list built in updateView.
	 */
	class RedbagPagerAdapter extends FragmentPagerAdapter {
	    List<Fragment> fragmentList;
	    public RedbagPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
	        super(fm);
	        this.fragmentList=fragmentList;
	    }

	    @Override
	    public Fragment getItem(int i) {
	        return fragmentList.get(i);
	    }

	    @Override
	    public int getCount() {
	        return fragmentList.size();
	    }

	}
	
	/**
	 * Selects only the tab at position; a position above 2 leaves every tab unselected.
	 */
	private void changeItem(int position) {
		for(int i = 0; i < titleViews.length; i ++){
			if(i ==position){
				titleViews[i].setSelected(true);
			}else{
				titleViews[i].setSelected(false);
			}
		}
	}
	
	private void paySuccess() {
		mViewPager.setVisibility(View.GONE);
		themeTitleLayout.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
		successTipsTextView.setText("您大气的给" + mOrderModel.getDriverShortName() + "发放了" + mRedPacketMoney + "元红包！");
	}
	
	/**
	 * Needs the pay types, the theme stored by getPayTypes and the order; each missing piece only
	 * logs. It writes business type 7, the theme money, the theme id and the notes onto the order,
	 * wraps the money and pay types in a PayMoneyReq, and opens the confirmation screen for a
	 * result.
	 */
	private void goToPay(NetConnectionGetPayType.PayTypeListBean mPayTypeListBean) {
		if(mPayTypeListBean != null) {
			if(mRedPacketTheme != null) {
				if(mOrderModel != null) {
					Intent iPayType = new Intent(this, FgbOrderConfirmActivity.class);
					
					mOrderModel.setBusinessType("7");
					mOrderModel.setNeedPayGoodsMoney(mRedPacketTheme.getMoney());
					mOrderModel.setExtendedID(mRedPacketTheme.getThemeId());
					mOrderModel.setExtendedNote(RedPacketNotes);
					PayMoneyReq mOrderReq = new PayMoneyReq(1, mRedPacketTheme.getMoney(), mPayTypeListBean);
					mOrderReq.setPayOrderSpecialMoney(mOrderModel);
					iPayType.putExtra("PayMoneyReq", mOrderReq);
					// Recorded before launching so the amount survives a recreation during
					// payment.
					mRedPacketMoney = mRedPacketTheme.getMoney();
					startActivityForResult(iPayType, SendRadPacket_RequestCode);
				} else {
					FLog.d("Funs", "FragmentSendRedPacket goToPay mOrderModel == null");
				}
			} else {
				FLog.d("Funs", "FragmentSendRedPacket goToPay mRedPacketTheme == null");
			}
		} else {
			FLog.d("Funs", "FragmentSendRedPacket goToPay mOrderReq == null");
		}
	}
	/** 网络访问回调 */
	NetConnectionThread.FRequestCallBack requestCallBack;
	private void initRequestCallBack() {
		requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// The theme result builds the pages, while the pay type result moves on to
				// payment.
				if (connection.equals(mNetGetRedPacketTheme)) {
					updateView(mNetGetRedPacketTheme.getRedPacketList());
				} else if (connection == netConnectionGetPayType) {
					goToPay(netConnectionGetPayType.getPayTypeListBean());
				}
			}

			@Override
			public void onCanceled(Object connection) {

			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Any failure of either request shows a toast for its response code.
				Utility.CommonToast(SendRedPacketActivity.this, mCode);
			}
		};
	}
	private void getRedPacketThemes(){
		// Stopping clears the field, so a fresh connection is always built here.
		stopNetGetRedPacketTheme();
		if(mNetGetRedPacketTheme == null){
			mNetGetRedPacketTheme = new NetConnectionGetRedPacketTheme(this, requestCallBack);
		}
		// Themes are requested for this order's id.
		mNetGetRedPacketTheme.PostData(mOrderModel.getOrderID());
	}
	private void stopNetGetRedPacketTheme() {
		if(mNetGetRedPacketTheme != null){
			mNetGetRedPacketTheme.StopThread();
			mNetGetRedPacketTheme = null;
		}
	}
	
	/**
	 * Pay type request currently in flight; null when none is running.
	 */
	NetConnectionGetPayType netConnectionGetPayType=null;
	/**
	 * Stores the theme and notes that goToPay reads later.
	 */
	public void getPayTypes(RedPacketThemeBean mRedPacketTheme, String RedPacketNotes){
		this.mRedPacketTheme = mRedPacketTheme;
		this.RedPacketNotes = RedPacketNotes;
		if(mOrderModel != null) {
			// A repeated choice stops the earlier pay type request before starting a new one for
			// the same order.
			StopGetPayTypes();
			netConnectionGetPayType= new NetConnectionGetPayType(this, requestCallBack);
			netConnectionGetPayType.PostData(mOrderModel.getOrderID(),"8");
		} else {
			FLog.d("Funs", "FragmentSendRedPacket getPayTypes mOrderModel == null");
		}
	}
	public void StopGetPayTypes(){
		if(netConnectionGetPayType!=null){
			netConnectionGetPayType.StopThread();
			netConnectionGetPayType=null;
		}
	}
	
	/**
	 * Exposes the order received in the intent; it is never null once onCreate has passed its
	 * check.
	 */
	public OrderModel getOrderModel() {
		return mOrderModel;
	}
}
