/*
 * Shows a paged, pull-to-refresh list of shops fetched from the network, and opens a shop's screen
 * when one is tapped. onCreate reads the category, city and title from the intent, builds the list
 * and its adapter, then asks for the first page. getMainList bumps Page and starts a request
 * through GetShopListData, which first stops any earlier request. On success UpdateShopList
 * replaces the list on page 1 or appends to it, and turns pull-up loading on or off. On failure
 * Page is rolled back. The isTeMaiChange value returned by the shop screen is passed back to this
 * screen's caller when it closes.
 */
package com.caldebex.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetWaimaiShopList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;
import com.caldebex.shopping.CaldeBexShoppingActivity;

import finals.head.AppBar;
import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

public class CaldeBexBusinessActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {
	TextView list_title;
	FPullToRefreListView mListView;
	private AppBar mAppBar;
	/**
	 * Both ids are sent as string request parameters on every page load; InitData sets them from
	 * the intent.
	 */
	long CategoryId = 0;
	int CityId = 0;
	String titleString;
	List<WaiMaiShopItem> maiShopItems;
	BaseAdapter mShopAdapter;
	FImageLoader fImageLoader;
	/**
	 * Page counts the pages asked for: it rises before each request and falls again on failure or
	 * on an empty page, so after a load it matches the pages held in maiShopItems. PageSize is
	 * also the threshold UpdateShopList uses to decide the list has ended.
	 */
	int Page = 0;
	int PageSize = 20;
	/**
	 * Filled from the shop screen's result in onActivityResult and sent back unchanged in this
	 * activity's own result intent.
	 */
	private int isTeMaiChange = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uute_mai_business);
		// InitData must run first, because InitView reads titleString and the adapter reads
		// maiShopItems. getMainList runs last, because its callbacks touch mListView and
		// mShopAdapter.
		InitData();
		InitView();
		getMainList();
	}

	private void InitData() {
		// These defaults apply only when the caller leaves out the extras.
		CategoryId = getIntent().getLongExtra("CategoryId", 2000);
		CityId = getIntent().getIntExtra("CityId", 379);
		titleString = getIntent().getStringExtra("Title");
		maiShopItems = new ArrayList<WaiMaiShopItem>();
		fImageLoader = new FImageLoader(CaldeBexBusinessActivity.this);
	}

	private void InitView() {
		list_title = (TextView) findViewById(R.id.list_title);
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setShowTitle(true);
		if (!TextUtils.isEmpty(titleString)) {
			mAppBar.setTitle(titleString);
			list_title.setText(titleString);
		} else {
			mAppBar.setTitle("UU特卖商户");
			list_title.setText("店铺列表");
		}
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				if (type == 0) {
					Intent intent = new Intent();
					intent.putExtra("isTeMaiChange", isTeMaiChange);
					CaldeBexBusinessActivity.this.setResult(RESULT_OK, intent);
					finish();
				}

			}
		};
		mAppBar.setOnHeadViewClickListener(listener);

		mListView = (FPullToRefreListView) findViewById(R.id.uu_temai_listview);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		mShopAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				// With no shops, one row is still reported so that getView can show the empty
				// placeholder; getItemViewType returns 0 in that case and 1 otherwise.
				return maiShopItems.size() == 0 ? 1 : maiShopItems.size();
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public int getItemViewType(int position) {
				return maiShopItems.size() == 0 ? 0 : 1;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				int itemViewType = getItemViewType(position);
				switch (itemViewType) {
				case 0:// 显示为空白时
					view = convertView;
					if (view == null) {
						view = LayoutInflater.from(CaldeBexBusinessActivity.this)
								.inflate(R.layout.uu_temai_no_busi, null);
					}
					// The placeholder is stretched to the list's height so it fills the visible
					// area; the layout params are replaced only when the heights differ.
					if (parent != null
							&& view.getHeight() != parent.getHeight()) {
						AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight());
						view.setLayoutParams(mLayoutParams);
					}
					break;

				case 1:
					view = convertView;
					// A recycled view with no tag is not reused as an item row; a fresh item
					// layout is inflated in its place.
					if (view == null || view.getTag() == null) {
						view = LayoutInflater.from(
								CaldeBexBusinessActivity.this).inflate(
								R.layout.uu_temai_business_item, null);
					}
					updateItemInfo(position, view);
					break;
				default:
					break;
				}

				return view;
			}

			private void updateItemInfo(int position, View view) {
				// The position indexes maiShopItems directly; this branch runs only when the list
				// is non-empty.
				WaiMaiShopItem maiShopItem = maiShopItems.get(position);
				View uu_temai_show_bigpicture = DeviceUtils.getHolderView(view,
						R.id.uu_temai_show_bigpicture);
				if (CaldeBexBusinessActivity.this.fImageLoader != null
						&& !TextUtils.isEmpty(maiShopItem.getLogo())) {
					CaldeBexBusinessActivity.this.fImageLoader.display(
							uu_temai_show_bigpicture, maiShopItem.getLogo());
				}
				TextView uu_temai_title = (TextView) DeviceUtils.getHolderView(
						view, R.id.uu_temai_title);
				uu_temai_title.setText(maiShopItem.getName());

				TextView uu_temai_kilometer = (TextView) DeviceUtils
						.getHolderView(view, R.id.uu_temai_kilometer);
				// A distance of exactly 0 shows the not-computed text. Any other value goes
				// through formatDistance, so 350.0 shows as "350.0m".
				if (maiShopItem.getDistance() == 0) {
					uu_temai_kilometer.setText("未计算出距离");
				} else {
					uu_temai_kilometer.setText("距离您"
							+ CaldeBexBusinessActivity.this
									.formatDistance(maiShopItem.getDistance()));
				}

				TextView uu_temai_telphone = (TextView) DeviceUtils
						.getHolderView(view, R.id.uu_temai_telphone);
				uu_temai_telphone.setText("电话:" + maiShopItem.getTel());

				TextView uu_temai_deailes_address = (TextView) DeviceUtils
						.getHolderView(view, R.id.uu_temai_deailes_address);
				// Removes every literal "($)" marker from the address before it is displayed.
				String addresStr = maiShopItem.getAddress().replace("($)", "");
				uu_temai_deailes_address.setText(addresStr);

			}
		};
		mListView.setAdapter(mShopAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Setting Page to 0 makes getMainList request page 1, so UpdateShopList replaces the list
		// instead of appending.
		Page = 0;
		getMainList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up asks for the page after Page; the results are appended.
		getMainList();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 列表带有刷新头部，位置需减一
		int index = position - 1;
		// Rejects the refresh header row and any index past the list. When the list is empty, the
		// placeholder row maps to index 0 and is rejected here.
		if (index < 0 || index >= maiShopItems.size()) {
			return;
		}
		Intent intent = new Intent(CaldeBexBusinessActivity.this,
				CaldeBexShoppingActivity.class);
		// The merchant id is sent as a string. Request code 43 is the one onActivityResult checks.
		intent.putExtra("busiID", "" + maiShopItems.get(index).getMerchantId());
		startActivityForResult(intent, 43);
	}

	/**
	 * 加载下一页店铺列表数据
	 */
	private void getMainList() {
		// With no network no request is made, Page stays the same, and the refresh indicator is
		// closed.
		if (!DeviceUtils.isHasNetWork(CaldeBexBusinessActivity.this)) {
			Utility.toastGolbalMsg(CaldeBexBusinessActivity.this,
					R.string.app_nonetwork);
			overRefresh();
		} else {
			// For example, with Page at 2 this sends page "3" and size "20".
			Page++;
			GetShopListData("" + CategoryId, "" + CityId, "" + Page, ""
					+ PageSize);
		}
	}

	/**
	 * 加载到店铺列表数据回调
	 */
	public void UpdateShopList(List<WaiMaiShopItem> mShopItems) {
		overRefresh();
		// An empty page undoes the increment from getMainList and stops further pull-up loading.
		if (mShopItems.size() == 0) {
			--Page;
			setEnd(true);
		} else {
			// A page shorter than PageSize, such as 12 of 20 items, is treated as the last one. A
			// full page allows pull-up again.
			if (mShopItems.size() < PageSize) {
				setEnd(true);
			} else {
				setEnd(false);
			}
			// Page 1 comes from the first load or a pull-down, so the old rows are dropped; later
			// pages add to the end.
			if (Page == 1) {
				maiShopItems.clear();
				maiShopItems.addAll(mShopItems);
			} else {
				maiShopItems.addAll(mShopItems);
			}
			if (mShopAdapter != null) {
				mShopAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载店铺列表数据错误时回调
	 */
	public void onGetShopDataFail() {
		overRefresh();
		// Page stays equal to the last page loaded, so the next pull-up asks for the same page
		// again.
		--Page;// 请求失败不能增加page

	}

	/**
	 * 结束刷新的方法
	 */
	private void overRefresh() {
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * 设置是否已加载到末尾，末尾时只允许下拉刷新
	 */
	public void setEnd(boolean isEnd) {
		// PULL_FROM_START allows only pull-down refresh; BOTH turns pull-up loading back on.
		if (isEnd) {
			if (mListView != null)
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			if (mListView != null)
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * Below 1000 the metres value is shown with Java's default double text plus "m". From 1000 up,
	 * it is divided by 1000, formatted by Utility.formate2FString and given "km".
	 */
	public String formatDistance(double Distance) {
		if (Distance < 1000.0) {
			return Distance + "m";
		} else if (Distance >= 1000.0) {
			return Utility.formate2FString(Distance / 1000.0) + "km";
		}
		return "";
	}

	/**
	 * 处理物理按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isRet = false;
		// The back key returns the same result as the app bar's back action (type 0) and consumes
		// the event. Other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("isTeMaiChange", isTeMaiChange);
			CaldeBexBusinessActivity.this.setResult(RESULT_OK, intent);
			CaldeBexBusinessActivity.this.finish();
			isRet = true;
		} else {
			isRet = super.onKeyDown(keyCode, event);
		}
		return isRet;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 43 is the shop screen started in onItemClick. Its isTeMaiChange extra, or 0 if
		// absent, replaces the stored value.
		if (requestCode == 43) {
			isTeMaiChange = data.getIntExtra("isTeMaiChange", 0);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	NetConGetWaimaiShopList conGetWaimaiShopList;

	@Override
	protected void onDestroy() {
		// Stops any request still running and releases the image loader before the activity goes
		// away.
		StopGetShopListData();
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		super.onDestroy();
	}

	private void GetShopListData(String CategoryId, String CityId,
			String Page, String PageSize) {
		// Only one request is kept at a time: the earlier connection is stopped and the field is
		// overwritten with the new one.
		StopGetShopListData();
		conGetWaimaiShopList = new NetConGetWaimaiShopList(
				CaldeBexBusinessActivity.this, new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onCanceled(Object connection) {
					}

					@Override
					public void onFailure(Object connection,
							BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(CaldeBexBusinessActivity.this,
								mCode.getMessage());
						// The server's message is shown, then onGetShopDataFail closes the refresh
						// and rolls Page back.
						onGetShopDataFail();
					}

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						// Results are applied only if they come from the current connection, so a
						// connection that a newer request has replaced is ignored.
						if (connection == conGetWaimaiShopList) {
							UpdateShopList(conGetWaimaiShopList.getShopItems());
						}
					}
				});
		conGetWaimaiShopList.PostData(CategoryId, CityId, Page, PageSize);
	}

	private void StopGetShopListData() {
		if (conGetWaimaiShopList != null) {
			conGetWaimaiShopList.StopThread();
			conGetWaimaiShopList = null;
		}
	}

	/**
	 * Holds the data for one shop. The adapter shows its logo, name, distance, phone and address,
	 * and onItemClick reads its merchant id.
	 */
	public static class WaiMaiShopItem {
		boolean IsCurrent;

		String Logo;
		/**
		 * 店铺名称
		 */
		String Name;
		/**
		 * 是否为UU网店
		 */
		boolean IsUUIdent;
		/**
		 * 是否属于品牌连锁
		 */
		boolean IsBrandChain;
		/**
		 * 是否有距离
		 */
		boolean IsDistance;
		/**
		 * 距离
		 */
		double Distance;

		/**
		 * 品牌id
		 */
		String BrandId;
		/**
		 * 营业时间
		 */
		String OpeningTime;
		/**
		 * 营业状态
		 */
		int OpenState;
		/**
		 * 公告
		 */
		String Notice;
		/**
		 * 店铺电话
		 */
		String Tel;
		/**
		 * 地址
		 */
		String Address;
		/**
		 * 所属城市
		 */
		int CityId = 0;
		/**
		 * 商户id
		 */
		long MerchantId = 0;
		/**
		 * 纬度
		 */
		String Lat;
		/**
		 * 经度
		 */
		String Lng;

		public int getCityId() {
			return CityId;
		}

		public void setCityId(int cityId) {
			CityId = cityId;
		}

		public String getLogo() {
			return Logo;
		}

		public void setLogo(String logo) {
			Logo = logo;
		}

		public double getDistance() {
			return Distance;
		}

		public void setDistance(double distance) {
			Distance = distance;
		}

		public String getLat() {
			return Lat;
		}

		public void setLat(String lat) {
			Lat = lat;
		}

		public boolean isIsBrandChain() {
			return IsBrandChain;
		}

		public void setIsBrandChain(boolean isBrandChain) {
			IsBrandChain = isBrandChain;
		}

		public boolean isIsUUIdent() {
			return IsUUIdent;
		}

		public void setIsUUIdent(boolean isUUIdent) {
			IsUUIdent = isUUIdent;
		}

		public String getLng() {
			return Lng;
		}

		public void setLng(String lng) {
			Lng = lng;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getOpeningTime() {
			return OpeningTime;
		}

		public void setOpeningTime(String openingTime) {
			OpeningTime = openingTime;
		}

		public boolean isIsDistance() {
			return IsDistance;
		}

		public void setIsDistance(boolean isDistance) {
			IsDistance = isDistance;
		}

		public String getBrandId() {
			return BrandId;
		}

		public void setBrandId(String brandId) {
			BrandId = brandId;
		}

		public int getOpenState() {
			return OpenState;
		}

		public void setOpenState(int openState) {
			OpenState = openState;
		}

		public long getMerchantId() {
			return MerchantId;
		}

		public void setMerchantId(long merchantId) {
			MerchantId = merchantId;
		}

		public String getAddress() {
			return Address;
		}

		public void setAddress(String address) {
			Address = address;
		}

		public String getNotice() {
			return Notice;
		}

		public void setNotice(String notice) {
			Notice = notice;
		}

		public boolean isIsCurrent() {
			return IsCurrent;
		}

		public void setIsCurrent(boolean isCurrent) {
			IsCurrent = isCurrent;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}
	}

}
