/*
 * Shows the account detail screen: balance, locked and available money, this month's income and
 * spending, a pinned-section list of entries grouped by day, and a WebView panel for locked money.
 * onCreate calls initView, InitData and GetData in turn. Each network success feeds UpdateData,
 * which fills the views and builds mItems for the adapter. Pulling down reloads page 1 and pulling
 * up asks for the next page, and onLoadDataFail rolls the page number back when a request fails.
 */
package com.milanix.paotui.customer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvirel.account.AccountRefreshListView;
import com.alvirel.account.Item;
import com.alvirel.account.JourneyManager;
import com.alvirel.account.ListViewAdapter;
import com.alvirel.account.PinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetAccountDetail;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.AccountBean;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账户明细 界面
 */
public class AccountDetialActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<PinnedSectionListView>,
		AdapterView.OnItemClickListener {

	AppBar mAppBar;

	TextView tv_balance;
	View ll_forzen_click;
	TextView tv_forzen;
	View iv_forzen_select;
	TextView tv_can_money;

	View v_shadow;
	WebView web_panel;

	View order_detial_panel;

	TextView tv_account_mouth;
	TextView tv_account_year;
	TextView tv_account_income;
	TextView tv_account_spend;

	View ll_account_bill;

	View list_scroll;
	AccountRefreshListView listView;

	NetConnectionGetAccountDetail mNetConnectionGetAccountDetail;

	public static final int DEFALUT_INDEX = 1;
	/**
	 * One-based page number sent with each request. It is reset to DEFALUT_INDEX on pull-down and
	 * increased on pull-up.
	 */
	int Page = DEFALUT_INDEX;
	/**
	 * A page returned with this many entries is taken to mean more may follow, which enables
	 * pull-up.
	 */
	int PageSize = 20;

	String MonthBillUrl = "";
	String DetialClickJumpUrl = "";

	AccountBean mAccountBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_detial);
		initView();
		InitData();
		GetData();
		// Starting unselected means the first tap on ll_forzen_click selects it and shows the web
		// panel.
		iv_forzen_select.setSelected(false);
	}

	/**
	 * 加载数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void InitData() {
		mAppBar.setTitle("账户明细");
		web_panel.getSettings().setJavaScriptEnabled(true);
		web_panel.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps link navigation inside
				// the panel.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	 @Override
	    protected void onPause() {
	        // web_panel is null after onDestroy, hence the guard here and in onResume.
	        if (web_panel != null) {
	            web_panel.onPause();
	        }
	        super.onPause();
	    }
	 
	 @Override
	    protected void onResume() {
	        if (web_panel != null) {
	        	web_panel.onResume();
	        }
	        super.onResume();
	    }

	/**
	 * 初始化控件
	 */
	private void initView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);

		AppBar.onHeadViewClickListener mClickListener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				// 0 为左侧返回按钮
				if (type == 0) {
					finish();
				}
			}
		};

		mAppBar.setOnHeadViewClickListener(mClickListener);

		tv_balance = (TextView) findViewById(R.id.tv_balance);

		ll_forzen_click = findViewById(R.id.ll_forzen_click);
		ll_forzen_click.setOnClickListener(this);

		tv_forzen = (TextView) findViewById(R.id.tv_forzen);

		iv_forzen_select = findViewById(R.id.iv_forzen_select);

		tv_can_money = (TextView) findViewById(R.id.tv_can_money);

		v_shadow = findViewById(R.id.v_shadow);

		web_panel = (WebView) findViewById(R.id.web_panel);

		order_detial_panel = findViewById(R.id.order_detial_panel);

		tv_account_mouth = (TextView) findViewById(R.id.tv_account_mouth);

		tv_account_year = (TextView) findViewById(R.id.tv_account_year);

		tv_account_income = (TextView) findViewById(R.id.tv_account_income);

		tv_account_spend = (TextView) findViewById(R.id.tv_account_spend);

		ll_account_bill = findViewById(R.id.ll_account_bill);
		ll_account_bill.setOnClickListener(this);

		list_scroll = findViewById(R.id.list_scroll);
		list_scroll.setOnClickListener(this);

		listView = (AccountRefreshListView) findViewById(R.id.list);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setPullToRefreshOverScrollEnabled(false);
		listView.setShowIndicator(false);
		listView.setOnItemClickListener(this);
		
		// The adapter and UpdateData share this one list, so UpdateData can fill it in place
		// before notifyDataSetChanged.
		mItems = new ArrayList<Item<Object, JourneyManager>>();
		
		mListViewAdapter = new ListViewAdapter(this, mItems);
		listView.setAdapter(mListViewAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_forzen_click:
			// Flips the selection, then shows either the web panel with the shadow or the order
			// detail panel, never both.
			iv_forzen_select.setSelected(!iv_forzen_select.isSelected());
			if (iv_forzen_select.isSelected()) {
				web_panel.setVisibility(View.VISIBLE);
				order_detial_panel.setVisibility(View.INVISIBLE);
				v_shadow.setVisibility(View.VISIBLE);
				v_shadow.setSelected(true);
			} else {
				web_panel.setVisibility(View.INVISIBLE);
				order_detial_panel.setVisibility(View.VISIBLE);
				v_shadow.setVisibility(View.INVISIBLE);
				v_shadow.setSelected(false);
			}
			break;
		case R.id.ll_account_bill:
			// MonthBillUrl stays "" until a response supplies one, so taps do nothing before the
			// first successful load.
			if(!TextUtils.isEmpty(MonthBillUrl)){
				Utility.openWebviewActivity(AccountDetialActivity.this, FormatUtile
					.getFormateString(MonthBillUrl, mApplication, ""),
					"月账单总览");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		Page = DEFALUT_INDEX;
		GetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<PinnedSectionListView> refreshView) {
		// If this request fails, onLoadDataFail undoes the increment.
		Page = Page + 1;
		GetData();
	}

	/**
	 * 更新数据
	 */
	private void UpdateData(AccountBean mAccountBean) {
		this.mAccountBean = mAccountBean;
		// The spinner is stopped before the null check, so a null bean also ends the refresh.
		StopRefresh();
		if (mAccountBean != null) {
			MonthBillUrl=mAccountBean.getMonthBillUrl();
			if(TextUtils.isEmpty(MonthBillUrl)){
				if (ll_account_bill != null) {
					ll_account_bill.setVisibility(View.GONE);
				}	
			}else{
				if (ll_account_bill != null) {
					ll_account_bill.setVisibility(View.VISIBLE);
				}	
			}
			DetialClickJumpUrl=mAccountBean.getDetialClickJumpUrl();
			tv_balance.setText(""+Utility.formate2FString(mAccountBean.getAccountMoney()));
			tv_forzen.setText(""+Utility.formate2FString(mAccountBean.getLockedMoney()));
			tv_can_money.setText(""+Utility.formate2FString(mAccountBean.getAvailableMoney()));
			tv_account_income.setText("收："+Utility.formate2FString(mAccountBean.getCurrentMonthIncomeMoney()));
			tv_account_spend.setText("支："+Utility.formate2FString(mAccountBean.getCurrentMonthPayMoney()));
			UpdateData(tv_account_year, tv_account_mouth,mAccountBean.getCurrentDatetime());
			List<JourneyManager> mJourneyManagers=mAccountBean.getDetailItem();
			// A full page of 20 or more entries enables pulling both ways. A shorter page is
			// treated as the last one and allows only pull-down.
			if(mJourneyManagers.size()>=PageSize){
				if(listView!=null){
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}else{
				if(listView!=null){
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
			if(mJourneyManagers.size()==0){
				Utility.toastGolbalMsg(this,"没有更多内容了");
			}
			
			if(!TextUtils.isEmpty(mAccountBean.getLockedMoneyClickJumpUrl())){
				String loadUrlString = FormatUtile.getFormateString(mAccountBean.getLockedMoneyClickJumpUrl(), 
						mApplication,
						"");
				if(web_panel!=null){
					web_panel.loadUrl(loadUrlString);
				}
			}
			    
			// Page 1 replaces the list. Later pages append, and their section and list positions
			// start again from 0.
			if(Page ==DEFALUT_INDEX){
				mItems.clear();
			}
			
			// 按日期分组：日期变化时插入分组头(类型1)，同一天的为普通项(类型0)
			int sectionPosition = 0, listPosition = 0;
			// Example with entries on days A, A, B. Entry 0 becomes a header with section 0 and
			// list 0, and sectionPosition becomes 1. Entry 1 matches entry 0's day, so it is a
			// normal item with section 1 and list 0. Entry 2 has a new day, so it becomes a header
			// with section 1 and list 1. Each day's first entry is therefore carried by its header
			// item.
			for (int i = 0; i < mJourneyManagers.size(); i++) {
				Item<Object, JourneyManager> item = null;
				if (i == 0) {
					item = new Item<Object, JourneyManager>(1,
							mJourneyManagers.get(i), null);
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition;
					sectionPosition++;
				}
				String time1 = "";
				String time2 = "";
				if (i > 0) {
					// setData cuts each time down to yyyy-MM-dd, so entries are compared by day
					// only. A time that fails to parse becomes today's date.
					time1 = setData(mJourneyManagers.get(i).getAddTime());
					time2 = setData(mJourneyManagers.get(i - 1).getAddTime());
				}
				if (i > 0 && time1.equals(time2)) {
					item = new Item<Object, JourneyManager>(0,
							mJourneyManagers.get(i), null);
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;

				} else {
					if (i == 0) {
					} else {
						item = new Item<Object, JourneyManager>(1,
								mJourneyManagers.get(i), null);
						item.sectionPosition = sectionPosition;
						item.listPosition = listPosition;
						sectionPosition++;
					}
				}
				mItems.add(item);
			}
			mListViewAdapter.setItems(mItems, mAccountBean.getIconPrefixUrl());
			mListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载失败
	 */
	private void onLoadDataFail() {
		// Rolls back the page that failed and floors it at 1. For example, a failed pull-up from 2
		// to 3 returns to 2, and a failed first load stays at 1.
		Page--;
		if (Page <= DEFALUT_INDEX)
			Page = DEFALUT_INDEX;
		StopRefresh();
	}

	/**
	 * 停止刷新
	 */
	public void StopRefresh() {
		listView.onRefreshComplete();
	}

	/**
	 * 获取数据
	 */
	private void GetData() {
		// Stopping the old request and replacing the field makes the identity checks in the
		// callbacks drop any late result from an earlier request.
		StopGetData();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Only the latest connection's result is applied.
				if (connection == mNetConnectionGetAccountDetail) {
					UpdateData(((NetConnectionGetAccountDetail) connection)
							.getAccountBean());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == mNetConnectionGetAccountDetail) {
					onLoadDataFail();
					Utility.toastGolbalMsg(AccountDetialActivity.this,
							mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		};
		mNetConnectionGetAccountDetail = new NetConnectionGetAccountDetail(this,
				requestCallBack);
		mNetConnectionGetAccountDetail.postData(Page, PageSize);
	}

	/**
	 * 停止网络获取
	 */
	private void StopGetData() {
		if (mNetConnectionGetAccountDetail != null) {
			mNetConnectionGetAccountDetail.StopThread();
			mNetConnectionGetAccountDetail = null;
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String setData(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.format(c.getTime());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Item<Object, JourneyManager> manager = null;
		// The clicked position is mapped to mItems index position-1. Positions outside the list
		// leave manager null, and nothing opens.
		if (position-1 >= 0&&position-1 < mItems.size()) {
			try{
				manager = mItems.get(position-1);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (manager != null&&!TextUtils.isEmpty(DetialClickJumpUrl)) {
			String itemUrl = FormatUtile.getFormateString(DetialClickJumpUrl,mApplication,"");
			// Puts the clicked entry's id in place of the "{$Id}" placeholder after FormatUtile
			// has processed the URL.
			itemUrl=itemUrl.replace("{$Id}", manager.getObjectItem().getId());
			Utility.openWebviewActivity(AccountDetialActivity.this,itemUrl,"交易明细");
		}

	}
	
	
	ListViewAdapter mListViewAdapter;
	List<Item<Object, JourneyManager>> mItems;
	
	@Override
	protected void onDestroy() {
		if (web_panel != null) {
            // The WebView is detached from its parent before it is stopped and destroyed. Each
            // step has its own try, so one failure does not skip the later steps.
            ViewParent parent = web_panel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(web_panel);
            }
            try {
            	web_panel.stopLoading();
            } catch (Exception e) {
            }
            try {
            	web_panel.removeAllViews();
            } catch (Exception e) {
            }

            try {
            	web_panel.destroy();
            } catch (Exception e) {
            }
        }
		// Clearing the field makes the null guards in onPause and onResume skip the destroyed
		// view.
		web_panel=null;
		StopGetData();
		if (mListViewAdapter != null) {
			mListViewAdapter.onDestory();
		}
		super.onDestroy();
	}
	
	
	@SuppressLint("SimpleDateFormat")
	private void UpdateData(TextView tv_year, TextView tv_mouth, String time) {
		String year = null;
		String mouth = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(sdf.parse(time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		year = "" + c.get(Calendar.YEAR);
		int mm = c.get(Calendar.MONTH) + 1;
		// Calendar months start at 0, so a month index of 2 gives mm 3, which is padded to "03".
		if (mm < 10) {
			mouth = "0" + mm;
		} else {
			mouth = mm + "";
		}
		tv_year.setText(year);
		tv_mouth.setText(mouth);
	}

}
