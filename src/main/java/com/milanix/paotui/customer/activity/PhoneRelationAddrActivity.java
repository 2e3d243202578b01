/*
 * Shows the addresses linked to a phone number passed in the starting intent, lets the user
 * collect or uncollect one, and returns a tapped address to the caller. onCreate builds the views
 * and then starts one load through getData, whose callback feeds readAddressSuccess to refill the
 * shared mList and refresh the header text and adapter. Collect and uncollect taps go through
 * collectAsyn or cancleCollectAsyn into SubmitShopAddress, whose success callback changes the
 * item's address type in mList so the row redraws. Each network connection is held in a field that
 * is stopped before a new one starts and again in onDestroy, and the callbacks ignore any
 * connection that is no longer the current one.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionGetLocalAddress;
import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class PhoneRelationAddrActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	PullToRefreshListView listView;
	PhoneRelationLVAdapter mAdapter;
	private List<SearchResultItem> mList;
	NetConnectionGetLocalAddress netConnectionGetLocalAddress;
	AppBar mAppBar;
	TextView tv_relation_addr_num;
	String mPhone;
	/**
	 * Phone role from the intent's "type" extra (0 when missing): 1, 2 and 3 pick the receiving,
	 * sending and pickup labels in setTitleTxt, and any other value picks the generic contact
	 * label.
	 */
	private int mType;
	CommonDialog mDialog;
	/**
	 * Row index read from the tapped view's tag in the adapter's onClick; -1 means the tag could
	 * not be read.
	 */
	private int mPosition = -1;
	NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_relation_addre);
		// initView must run first because initData sets the adapter on listView and starts a load
		// that completes into it.
		initView();
		initData();
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mPhone = bundle.getString("phone");
			mType = bundle.getInt("type", 0);
		}
		// Shows the header with a count of 0 until the first load completes and calls setTitleTxt
		// again with the real size.
		setTitleTxt(mPhone, mType, 0);
		// mList must exist before the adapter is created, since every adapter method reads it
		// directly.
		mList = new ArrayList<SearchResultItem>();
		mAdapter = new PhoneRelationLVAdapter(this);
		listView.setAdapter(mAdapter);
		getData();
	}

	private void initView() {
		mAppBar =(AppBar)findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View v) {
				if(type == 0){
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		tv_relation_addr_num = (TextView) findViewById(R.id.tv_relation_addr_num);
		listView = (PullToRefreshListView) findViewById(R.id.lv_phone_relation);
		listView.setOnRefreshListener(this);
		// Only the pull from the top is enabled, so a refresh always reloads the whole list rather
		// than paging.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setPullToRefreshOverScrollEnabled(false);
		// 去除滚动指示关标
		listView.setShowIndicator(false);
		listView.setOnItemClickListener(this);
	}

	public void getData() {
		// Stops and drops any earlier request so that only one load runs and the identity check in
		// onSuccess ignores replies from stale connections.
		StopGetData();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Passing null only ends the refresh animation; the rows already shown are kept.
				readAddressSuccess(null);
			}

			@Override
			public void onCanceled(Object connection) {

			}

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionGetLocalAddress) {
					readAddressSuccess(netConnectionGetLocalAddress.getDatas());
				}
			}
		};
		netConnectionGetLocalAddress = new NetConnectionGetLocalAddress(this,
				fRequestCallBack);
		// Requests two history sets, with first numbers 1 and 9, each with arguments 1 and 30 and
		// two empty strings, sent in one post together with mPhone.
		HistoryReq[] historyReqs = { new HistoryReq(1, 1, 30, "", ""),
				new HistoryReq(9, 1, 30, "", "") };

		netConnectionGetLocalAddress.PostData(historyReqs, mPhone, null);

	}

	private void StopGetData() {
		if (netConnectionGetLocalAddress != null) {
			netConnectionGetLocalAddress.StopThread();
			netConnectionGetLocalAddress = null;
		}
	}

	public void setTitleTxt(String phone, int type, int number) {
		// Leaves the header unchanged when the phone is empty or the type or count is -1.
		if (!TextUtils.isEmpty(phone) && type != -1 && number != -1) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("(检测到与");
			if (type == 1) {
				buffer.append("收货电话");
			} else if (type == 2) {
				buffer.append("发货电话");
			} else if (type == 3) {
				buffer.append("取货电话");

			} else {
				buffer.append("联系电话");
			}
			// The braces mark where the phone sits so its range can be found after the text is
			// built; they are removed before the text is shown.
			buffer.append("{");
			buffer.append(phone);
			buffer.append("}");

			buffer.append("关联的历史地址有");
			buffer.append(number);
			buffer.append("项)");

			if (!TextUtils.isEmpty(buffer.toString())) {
				// For type 1 and phone "138", "{" is at index 9 and "}" at 13. After both braces
				// are removed the phone fills indexes 9 to 11, so start 9 and end - 1 = 12 bound
				// it, and that range is passed with an 11dp size and colour #666666.
				int start = buffer.toString().indexOf("{");
				int end = buffer.toString().indexOf("}");
				Utility.setText(tv_relation_addr_num, buffer.toString()
						.replace("{", "").replace("}", ""), start, end - 1,
						DensityUtil.dip2px(this, 11.0F),
						Color.parseColor("#666666"));
			}

		}
	}

	private void showCacleCollectionDialog(final int position,
			final View mSelectView) {
		// The dialog and its texts are created once and reused. The listener is replaced on every
		// call so it acts on the newest position and view.
		if (mDialog == null) {
			mDialog = new CommonDialog(this, 0);
			mDialog.setSureButtonText("取消收藏");
			mDialog.setCancelButtonText("手滑了");
			mDialog.setCommonContent("您确定要取消收藏地址吗？");
		}

		CommonDialog.onCommonDialogClickListener listener = new CommonDialog.onCommonDialogClickListener() {

			@Override
			public void onClick(BaseDialog mDialog, int which) {
				// Button 1 sends the uncollect request; any other button just dismisses the
				// dialog.
				if (which == 1) {
					cancleCollectAsyn(mSelectView, position);

				} else {
					mDialog.dismiss();
				}
			}

		};
		mDialog.setOnCommonDialogClickListener(listener);
		mDialog.show();
	}
	private void collectAsyn(View view,int mPosition) {
		SearchResultItem searchResultItem = mList.get(mPosition);
		ShopAddrList shopAddrList = new ShopAddrList();
		// ID "0" and address type "4" describe a new collected copy of the history address;
		// SubmitShopAddress is called with operation 4.
		shopAddrList.setID("0");
		shopAddrList.setAddressTitle(searchResultItem.getAddressTitle());
		shopAddrList.setAddressNote(searchResultItem.getAdressNote());
		shopAddrList.setUserNote(searchResultItem.getUserNote());
		shopAddrList.setAddressLoc(searchResultItem.getAddressLoc());
		shopAddrList.setCounty(searchResultItem.getCounty());
		shopAddrList.setCity(searchResultItem.getCity());
		shopAddrList.setAddressType("4");
		shopAddrList.setIsDefault(searchResultItem.getIsDefault() + "");
		shopAddrList.setLinkManMobile(searchResultItem.getLinkManMobile());
		shopAddrList.setLinkMan(searchResultItem.getLinkMan());
		shopAddrList.setLinkManSex(searchResultItem.getLinkManSex() + "");
		shopAddrList
				.setAddressSubType(searchResultItem.getAddressSubType() + "");
		shopAddrList.setAddressUsedNumber(searchResultItem
				.getAddressUsedNumber() + "");
		List<ShopAddrList> shopAddrLists = new ArrayList<ShopAddrList>();
		shopAddrLists.add(shopAddrList);
		SubmitShopAddress(shopAddrLists, 4, view, mPosition);
	}

	private void cancleCollectAsyn(View view, int mPosition) {
		SearchResultItem searchResultItem = mList.get(mPosition);
		ShopAddrList shopAddrList = new ShopAddrList();
		// Reuses the item's own ID, with address type "1" and action "1", and submits with
		// operation 5. The success callback then sets the item back to type 1.
		shopAddrList.setID(searchResultItem.getID() + "");
		shopAddrList.setAddressTitle(searchResultItem.getAddressTitle());
		shopAddrList.setAddressNote(searchResultItem.getAdressNote());
		shopAddrList.setUserNote(searchResultItem.getUserNote());
		shopAddrList.setAddressLoc(searchResultItem.getAddressLoc());
		shopAddrList.setCounty(searchResultItem.getCounty());
		shopAddrList.setCity(searchResultItem.getCity());
		shopAddrList.setAddressType("1");
		shopAddrList.setAction("1");
		shopAddrList.setIsDefault(searchResultItem.getIsDefault() + "");
		shopAddrList.setLinkManMobile(searchResultItem.getLinkManMobile());
		shopAddrList.setLinkMan(searchResultItem.getLinkMan());
		shopAddrList.setLinkManSex(searchResultItem.getLinkManSex() + "");
		shopAddrList
				.setAddressSubType(searchResultItem.getAddressSubType() + "");
		shopAddrList.setAddressUsedNumber(searchResultItem
				.getAddressUsedNumber() + "");
		List<ShopAddrList> shopAddrLists = new ArrayList<ShopAddrList>();
		shopAddrLists.add(shopAddrList);
		SubmitShopAddress(shopAddrLists, 5, view, mPosition);
	}

	class PhoneRelationLVAdapter extends BaseAdapter implements View.OnClickListener {
		Context context;

		public PhoneRelationLVAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// An empty list still reports one row so that the placeholder row can show the
			// no-address message.
			return mList.size() == 0 ? 1 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.size() == 0 ? Integer.valueOf(position) : mList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is the placeholder and type 1 an address row. Every position has the same
			// type because it depends only on whether mList is empty.
			return mList.size() == 0 ? 0 : 1;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			switch (type) {
			case 0:
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.historyempty, null);
					TextView mTextView = (TextView) convertView
							.findViewById(R.id.title);
					if (mTextView != null)
						mTextView.setText("没有与手机号关联的地址");
				}
				break;

			case 1:
				// An address row is inflated again when the recycled view is missing or has no
				// tag.
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.item_lv_phone_relation, null);
				}
				updateAddrInfo(convertView, position);
				break;
			}
			return convertView;
		}

		private void updateAddrInfo(View convertView, int position) {
			SearchResultItem searchResultItem = mList.get(position);
			TextView title = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
			title.setText(searchResultItem.getAddressTitle());
			TextView content = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.content);
			content.setText(searchResultItem.getAdressNote());
			View view = DeviceUtils.getHolderView(convertView, R.id.type);
			// The collect marker is kept hidden; its selected state still records whether the item
			// has type 4, and onClick reads that state.
			view.setVisibility(View.INVISIBLE);
			if(searchResultItem.getAddressType() == 4){
				view.setSelected(true);
			}else{
				view.setSelected(false);
			}
			
			// The position stored here is what onClick reads back to find the item.
			view.setTag(position);
		}

		@Override
		public void onClick(View v) {
			mPosition = -1;
			try {
				// A missing or non-Integer tag throws, so mPosition stays -1 and the click does
				// nothing.
				mPosition = (Integer) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mPosition != -1) {
				SearchResultItem mSearchResultItem = mList
						.get(mPosition);
				if (mSearchResultItem != null) {
					// Selected means the item is already collected, so the click asks before
					// uncollecting; otherwise it collects right away.
					if (v.isSelected()) {
						showCacleCollectionDialog(mPosition, v);
					} else {
						collectAsyn(v, mPosition);
					}
				}
			}
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		this.getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull from the end reloads the same data as a pull from the top.
		this.getData();
	}

	public void readAddressSuccess(List<SearchResultItem> list) {
		// The refresh animation is ended first so it stops even when there is no new data to show.
		if (listView != null)
			listView.onRefreshComplete();
		if (list == null) {
			return;
		}
		if (mList == null) {
			return;
		}
		// Clears and refills the existing list instead of replacing it, so the adapter keeps
		// reading the same object.
		mList.clear();
		mList.addAll(list);
		setTitleTxt(mPhone, mType, mList.size());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no addresses the only row is the placeholder, so the tap returns no result.
		if (mList.size() == 0) {
			return;
		}
		Intent intent = new Intent();
		// The clicked position is shifted down by one before it indexes mList, so row 0 of the
		// list view is not treated as an address.
		intent.putExtra("SearchResultItem", mList.get(position - 1));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops both requests so that no callback touches this activity after it is destroyed; the
		// dialog is dismissed for the same reason.
		StopGetData();StopSubmitShopAddress();
		if (mDialog != null){ mDialog.dismiss();
			mDialog = null;
		}
		super.onDestroy();
	}
	/**
	 * 
	 * @param allAddrLists
	 * @param Type
	 *            4.收藏，5.取消收藏
	 */
	private void SubmitShopAddress(List<ShopAddrList> allAddrLists, int Type,
			View v, int Position) {
		// Only one submit runs at a time; a submit still in progress is stopped and its callback
		// is ignored by the identity check below.
		StopSubmitShopAddress();

		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// On failure only the server's message is shown; mList is not changed.
				Utility.toastGolbalMsg(PhoneRelationAddrActivity.this,
						mCode.getMessage());

			}

			@Override
			public void onCanceled(Object connection) {

			}

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionSubmitShopAddress) {
					// The operation is read from the connection rather than from the Type
					// parameter, so the value matches the request that actually finished.
					int Type = netConnectionSubmitShopAddress.getType();
					if (mList != null) {
						SearchResultItem mSearchResultItem = null;
						try {
							// The lookup uses the position the connection reports; an invalid
							// index is caught and leaves the item null, so only the toast is
							// shown.
							mSearchResultItem = mList
									.get(netConnectionSubmitShopAddress
											.getPosition());
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (Type == 4) {
							Utility.toastGolbalMsg(
									PhoneRelationAddrActivity.this, "收藏成功");
							if (mSearchResultItem != null) {
								mSearchResultItem.setAddressType(4);
							}
						} else if (Type == 5) {
							Utility.toastGolbalMsg(
									PhoneRelationAddrActivity.this, "取消收藏成功");
							if (mSearchResultItem != null) {
								mSearchResultItem.setAddressType(1);
							}
						}
					}
					if(mAdapter != null){
						// Redrawing the rows makes updateAddrInfo set each marker's selected state
						// again from the changed address type.
						mAdapter.notifyDataSetChanged();
					}
				}

			}
		};

		netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(
				this, fRequestCallBack);
		netConnectionSubmitShopAddress.setType(Type);
		netConnectionSubmitShopAddress.setSelectView(v);
		netConnectionSubmitShopAddress.PostData(allAddrLists);

	}

	private void StopSubmitShopAddress() {
		if (netConnectionSubmitShopAddress != null) {
			netConnectionSubmitShopAddress.StopThread();
			netConnectionSubmitShopAddress = null;
		}
	}

}
