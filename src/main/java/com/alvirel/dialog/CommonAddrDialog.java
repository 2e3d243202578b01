/*
 * Shows a bottom-anchored dialog with the user's saved addresses, fetched from the server using a
 * fixed type code, the page fields and the city and county of the item passed in. Each response
 * goes through UpdateResult: the first address-type-3 item is dropped, and on page 1 the items of
 * subtype 1 and 2 move into the home and office rows while the rest fill a pull-to-refresh list.
 * Tapping a row, or a filled home or office row, goes through onItemSlected, which either opens
 * AddPhoneDialog or passes the item to OnAddrSelectedListener. The star on each row posts a type 4
 * (save) or type 5 (unsave) request, and on success the list is set refreshing again. onDestroy
 * stops both requests and closes the child dialogs.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

public class CommonAddrDialog extends BaseDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private FPullToRefreListView collectAddressListview;
	private NetConnectionGetHistory mNetConGetAddrList;
	/**
	 * Set true once any fetch returns a non-null list; openSelectAddressActivity uses it to choose
	 * between opening the address picker and a "not loaded yet" toast.
	 */
	private boolean mGetAddressSuccess;
	/**
	 * Page sent with each request; at 1 the list is replaced and home/office are extracted,
	 * otherwise results are appended and an empty page gives a "no more content" toast.
	 */
	private int mCurrentPage = 1;
	private final int mPageSize = 20;
	private final int AddressType = 9;
	private String mCity, mCounty;
	private TextView home_address;
	private TextView office_address;
	/**
	 * Null until a subtype-1 item is found; while null, tapping the home row opens the picker
	 * instead of selecting.
	 */
	private SearchResultItem mHomeSearchResultItem;
	private SearchResultItem mOfficeSearchResultItem;
	private CollectAddressListViewAdapter mAdapter;

	private View home_layout, office_layout, appheader_close;
	private List<SearchResultItem> mList;
	private SparseIntArray mIntArray = null;
	/**
	 * Row index read from the tapped star's tag, or -1 when the tag cannot be read as an Integer.
	 */
	private int mPosition = -1;
	CommonDialog mDialog;
	private AddPhoneDialog mAddPhoneDialog;
	/**
	 * Both are 0 until setSendType is called; when both are 1, onItemSlected never asks for a
	 * phone number.
	 */
	private int mSendType, mAddressType;
	// 提交收藏状态异步
	NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;

	/**
	 * initView must run before initData, because initData attaches the adapter to the list and
	 * starts the first fetch; a null mCitySearchItem leaves city and county null in that request.
	 */
	public CommonAddrDialog(Context context, SearchResultItem mCitySearchItem) {
		super(context);
		setContentView(R.layout.dialog_comon_addr);
		initView();
		initData(mCitySearchItem);
		InitWindow();
	}

	/**
	 * 初始化Window
	 */
	private void InitWindow() {
		// Makes the dialog full width and only as tall as its content, pinned to the bottom of the
		// screen with a custom animation style.
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams mParams = window.getAttributes();
			mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
		}
	}

	private void initView() {
		appheader_close = findViewById(R.id.appheader_close);
		appheader_close.setOnClickListener(this);
		home_layout = findViewById(R.id.home_layout);
		home_layout.setOnClickListener(this);
		home_address = (TextView) findViewById(R.id.home_address);
		office_layout = findViewById(R.id.office_layout);
		office_layout.setOnClickListener(this);
		office_address = (TextView) findViewById(R.id.office_address);
		collectAddressListview = (FPullToRefreListView) findViewById(R.id.collectAddressListview);
		collectAddressListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		collectAddressListview.setOnRefreshListener(this);
		collectAddressListview.setPullToRefreshOverScrollEnabled(false);
		collectAddressListview.setShowIndicator(false);
	}

	private void initData(SearchResultItem mCitySearchItem) {
		if (mCitySearchItem != null) {
			mCity = mCitySearchItem.getCity();
			mCounty = mCitySearchItem.getCounty();
		}
		mList = new ArrayList<SearchResultItem>();
		mAdapter = new CollectAddressListViewAdapter();
		collectAddressListview.setOnItemClickListener(this);
		collectAddressListview.setAdapter(mAdapter);
		/** 默认显示收藏地址 **/
		getData();
	}

	@Override
	public void onClick(View v) {
		// The home row passes flag 1 and the office row flag 2, which reach the picker listener
		// when no address is stored yet.
		if (v.equals(appheader_close)) {
			dismiss();
		} else if (v.equals(home_layout)) {
			openSelectAddressActivity(mHomeSearchResultItem, 1);
		} else if (v.equals(office_layout)) {
			openSelectAddressActivity(mOfficeSearchResultItem, 2);
		}
	}

	/** 获取收藏地址 ***/
	private void getData() {
		// Stops any earlier fetch before replacing it; onSuccess reads results from the
		// mNetConGetAddrList field, so the field must hold the connection that answered.
		stopNetConGetAddrList();
		mNetConGetAddrList = new NetConnectionGetHistory(mContext,
				new NetConnectionThread.FRequestCallBack() {
					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
						onRefreshComplete();
						Utility.CommonToast(mContext, mCode);
					}

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						UpdateResult(mNetConGetAddrList.getHistoryLists());
					}

					@Override
					public void onCanceled(Object connection) {
					}
				});
		mNetConGetAddrList.setMiniWaitTime(500);
		mNetConGetAddrList.PostData(new HistoryReq(AddressType, mCurrentPage,
				mPageSize, mCity, mCounty));
	}

	private void stopNetConGetAddrList() {
		if (mNetConGetAddrList != null) {
			mNetConGetAddrList.StopThread();
			mNetConGetAddrList = null;
		}
	}

	/**
	 * Example on page 1: five items, one of address type 3 and one of subtype 1, give a filled
	 * home row and three list rows. A null list only clears mGetAddressSuccess and leaves the
	 * shown rows as they were.
	 */
	public void UpdateResult(List<SearchResultItem> list) {
		onRefreshComplete();
		if (list != null) {
			removeShopAddr(list);
			mGetAddressSuccess = true;
			// An empty first page still reaches the clear below, so the adapter falls back to its
			// single empty placeholder row.
			if (list.size() == 0 && mCurrentPage != 1) {
				Utility.toastGolbalMsg(mContext, "已经没有更多内容了");
			} else {
				if (mCurrentPage == 1) {
					mList.clear();
					/** 更新家和公司信息 **/
					updateHomeAndOfficeAddress(list);
				}
				mList.addAll(list);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			mGetAddressSuccess = false;
		}

	}

	/** 移除商家地址 ***/
	private void removeShopAddr(List<SearchResultItem> list) {
		// Only the first type-3 item is removed; the removal happens after the loop, since
		// removing inside a for-each loop would throw ConcurrentModificationException.
		if (list != null) {
			SearchResultItem mItem = null;
			for (SearchResultItem item : list) {
				if (item.getAddressType() == 3) {
					mItem = item;
					break;
				}
			}
			if (mItem != null) {
				list.remove(mItem);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one to turn the clicked position into an mList index, treating position 0 as a
		// header row; when mList is empty the placeholder row click is ignored.
		if (mList.size() != 0) {
			onItemSlected(mList.get(position - 1));
			dismiss();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

	/**
	 * The mode is PULL_FROM_START, so only the pull-down callback runs.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/** 结束刷新状态 ***/
	public void onRefreshComplete() {
		if (collectAddressListview != null) {
			collectAddressListview.onRefreshComplete();
		}
	}

	/** 操作成功后刷新 ***/
	public void operationSuccess() {
		collectAddressListview.setRefreshing();
	}

	/**
	 * When mList is empty, getCount reports one row of view type 0, an empty placeholder;
	 * otherwise every row is type 1 and shows one mList item.
	 */
	class CollectAddressListViewAdapter extends BaseAdapter implements
			View.OnClickListener {
		public CollectAddressListViewAdapter() {
			mIntArray = new SparseIntArray();
		}

		@Override
		public int getCount() {
			return mList.size() == 0 ? 1 : mList.size();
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mList.size() == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemtype = getItemViewType(position);
			switch (itemtype) {
			case 0:
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.common_addr_empty_item, null);
				}
				// Resizes the placeholder to the parent's height so the empty message fills the
				// visible list area.
				if (parent != null && convertView.getHeight() != parent.getHeight()) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, parent.getHeight());
					convertView.setLayoutParams(params);
				}
				break;
			case 1:
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_common_adress_list, null);
				}
				SearchResultItem itemMap = mList.get(position);
				TextView title = DeviceUtils.getHolderView(convertView,
						R.id.title);
				title.setText(itemMap.getAddressTitle());
				TextView detial = DeviceUtils.getHolderView(convertView,
						R.id.detial);
				detial.setText(itemMap.getAdressNote());

				TextView note = DeviceUtils.getHolderView(convertView,
						R.id.address_note);
				if (!TextUtils.isEmpty(itemMap.getUserNote())) {
					note.setVisibility(View.VISIBLE);
					note.setText(itemMap.getUserNote());
				} else {
					note.setVisibility(View.GONE);
				}
				View collect_layout = DeviceUtils.getHolderView(convertView,
						R.id.collect_layout);
				collect_layout.setOnClickListener(this);
				// The row index is stored on the star so the shared onClick can find its item; the
				// star shows as selected for address type 4, the same state a successful save
				// sets.
				collect_layout.setTag(position);
				if (itemMap.getAddressType() == 4) {
					collect_layout.setSelected(true);
				} else {
					collect_layout.setSelected(false);
				}

				break;
			}

			return convertView;
		}

		@Override
		public void onClick(View view) {
			mPosition = -1;
			try {
				mPosition = (Integer) view.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A selected star asks for confirmation before unsaving, while an unselected one is
			// saved at once.
			if (mPosition != -1) {
				SearchResultItem item = mList.get(mPosition);
				if (item != null) {
					if (view.isSelected()) {
						/** 取消收藏 ***/
						showCacleCollectionDialog(mPosition, view);
					} else {
						/** 收藏 ***/
						collectAsyn(view,mPosition);
					}
				}
			}
		}
	}

	/** 收藏 ***/
	private void collectAsyn(View view,int mPosition) {
		// Wraps the item in a one-element list tagged 4 and submits it along with the star view,
		// which is updated when the request succeeds.
		SearchResultItem searchResultItem = mList.get(mPosition);
		ShopAddrList addrItem = ShopAddrList.getShopAddrList(searchResultItem, 4);
		List<ShopAddrList> shoplists = new ArrayList<>();
		shoplists.add(addrItem);
		SubmitShopAddress(shoplists,mPosition,4, view);
	}


	/** 取消收藏 ***/
	private void cancleCollectAsyn(View view,int mPosition) {
		// Same as collectAsyn but tagged 5, which clears the star on success.
		SearchResultItem searchResultItem = mList.get(mPosition);
		ShopAddrList addrItem = ShopAddrList.getShopAddrList(searchResultItem, 5);
		List<ShopAddrList> shoplists = new ArrayList<>();
		shoplists.add(addrItem);
		SubmitShopAddress(shoplists,mPosition,5, view);
	}

	/** 取消收藏 dialog ***/
	private void showCacleCollectionDialog(final int position,
			final View mSelectView) {
		// The confirm dialog is built once and reused; its listener is replaced on every call so
		// it captures the current position and view. CommonDialog reports 1 for its sure button
		// and dismisses itself after any button press.
		if (mDialog == null) {
			mDialog = new CommonDialog(mContext, 0);
			mDialog.setSureButtonText("取消收藏");
			mDialog.setCancelButtonText("手滑了");
			mDialog.setCommonContent("您确定要取消收藏地址吗？");
		}

		CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {
			@Override
			public void onClick(BaseDialog dialog, int which) {
				if (which == 1) {
					/*** 取消收藏 ***/
					cancleCollectAsyn(mSelectView, position);
				} else {
					dialog.dismiss();
				}
			}
		};
		mDialog.setOnCommonDialogClickListener(dialogClickListener);
		mDialog.show();
	}

	/** 更新家的地址 ***/
	private void updateHomeAddress(SearchResultItem mResultItem) {
		mHomeSearchResultItem = mResultItem;
		home_address.setText(mResultItem.getAddressTitle());
	}

	/** 更新公司地址 ***/
	private void updateOfficeAddress(SearchResultItem mResultItem) {
		mOfficeSearchResultItem = mResultItem;
		office_address.setText(mResultItem.getAddressTitle());
	}

	/** 更新家和公司地址 ***/
	private void updateHomeAndOfficeAddress(List<SearchResultItem> mList) {
		// The parameter hides the mList field and is modified in place. Neither loop breaks, so
		// the last match wins. Example: [A(sub 1), B(sub 2), C] sets home A, leaves [B, C], sets
		// office B and leaves [C].
		if (mList.size() > 0) {
			int selectposition = -1;
			/** 家 ***/
			for (int i = 0; i < mList.size(); i++) {
				SearchResultItem item = mList.get(i);
				if (item.getAddressSubType() == 1) {
					selectposition = i;
				}
			}
			if (selectposition != -1) {
				updateHomeAddress(mList.get(selectposition));
				mList.remove(selectposition);
			}

			/** 公司 **/
			selectposition = -1;
			for (int i = 0; i < mList.size(); i++) {
				SearchResultItem item = mList.get(i);
				if (item.getAddressSubType() == 2) {
					selectposition = i;
				}
			}

			if (selectposition != -1) {
				updateOfficeAddress(mList.get(selectposition));
				mList.remove(selectposition);
			}
		}
	}

	OnAddrSelectedListener onAddrSelectedListener;

	/** 设置回调 ***/
	public void setOnAddrSelectedListener(OnAddrSelectedListener mSelectedListener) {
		onAddrSelectedListener = mSelectedListener;
	}

	/**
	 * 跳转地址选择界面
	 */
	private void openSelectAddressActivity(SearchResultItem item, int addressType) {
		// With no stored item, the picker listener gets (1, null, flag, true) only after a fetch
		// has succeeded; before that a toast appears instead.
		if (item == null) {
			if (mGetAddressSuccess) {
				if (onOpenSelectAddrActivityListener != null) {
					onOpenSelectAddrActivityListener
							.OnOpenSelectAddrActivity(1, null, addressType, true);
				}
			} else {
				Utility.toastGolbalMsg(mContext, "还未获取到地址信息");
			}
		} else {
			onItemSlected(item);
			dismiss();
		}
	}

	public interface OnAddrSelectedListener {

		public void onAddrSelected(SearchResultItem mAddSearchItem);
	}

	OnOpenSelectAddrActivityListener onOpenSelectAddrActivityListener;

	public interface OnOpenSelectAddrActivityListener {
		public void OnOpenSelectAddrActivity(int addrType,
				SearchResultItem mAddSearchItem, int flag, boolean mNotNull);
	}

	public void setOnOpenSelectAddrActivityListener(
			OnOpenSelectAddrActivityListener mListener) {
		this.onOpenSelectAddrActivityListener = mListener;
	}

	/**
	 * 更新地址
	 */
	public void updateAddressInfo(SearchResultItem item) {
		// Inserts the new item at the top and reruns the extraction, so a new home or office item
		// goes to its row instead of staying in the list.
		if (item != null) {
			if (mList != null) {
				mList.add(0, item);
			}
			/** 更新家和公司信息 **/
			updateHomeAndOfficeAddress(mList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/** 移除dialog ***/
	public void onDestroy() {
		// Closes the confirm dialog, stops the fetch and submit requests, and closes the phone
		// dialog.
		if (mDialog != null) {
			mDialog.dismiss();
		}
		mDialog = null;
		stopNetConGetAddrList();
		StopSubmitShopAddress();
		hideAddPhoneDialog();
	}

	/** 提交地址 **/
	private void SubmitShopAddress(List<ShopAddrList> shoplists, int position,int type,View selectView) {
		// Position, type and view ride on the connection so onSuccess can read them back. A
		// superseded connection fails the identity check, so no toast or star change happens, but
		// operationSuccess still runs.
		StopSubmitShopAddress();
		netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(
				mContext, new NetConnectionThread.FRequestCallBack() {
					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						if (connection == netConnectionSubmitShopAddress) {
							View selectView = netConnectionSubmitShopAddress
									.getSelectView();
							int currenttype = netConnectionSubmitShopAddress
									.getType();
							if (currenttype == 4) {
								Utility.toastGolbalMsg(mContext, "收藏成功");
								if (selectView != null) {
									selectView.setSelected(true);
								}
							} else if (currenttype == 5) {
								Utility.toastGolbalMsg(mContext, "取消收藏成功");
								if (selectView != null) {
									selectView.setSelected(false);
								}
							}
						}
						// Setting the list refreshing fires onPullDownToRefresh, which refetches
						// so address types match the server.
						operationSuccess();
					}

					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(mContext, mCode.getMessage());
					}

					@Override
					public void onCanceled(Object connection) {

					}
				});
		netConnectionSubmitShopAddress.setPosition(position);
		netConnectionSubmitShopAddress.setType(type);
		netConnectionSubmitShopAddress.setSelectView(selectView);
		netConnectionSubmitShopAddress.PostData(shoplists);
	}

	private void StopSubmitShopAddress() {
		if (netConnectionSubmitShopAddress != null) {
			netConnectionSubmitShopAddress.StopThread();
			netConnectionSubmitShopAddress = null;
		}
	}

	public void setSendType(int mSendType, int mAddressType) {
		this.mSendType = mSendType;
		this.mAddressType = mAddressType;
	}

	private void showAddPhoneDialog(SearchResultItem mItem, int SendType,
			int AddressType) {
		// Any open phone dialog is closed first; the new one gets the same selection listener, so
		// the phone-completed address reaches the same caller.
		hideAddPhoneDialog();
		mAddPhoneDialog = new AddPhoneDialog(mContext);
		mAddPhoneDialog.updateData(mItem, SendType, AddressType);
		mAddPhoneDialog.setOnAddrSelectedListener(onAddrSelectedListener);
		mAddPhoneDialog.show();
	}

	private void hideAddPhoneDialog() {
		if (mAddPhoneDialog != null) {
			mAddPhoneDialog.dismiss();
		}
		mAddPhoneDialog = null;
	}

	/** 选中item ***/
	private void onItemSlected(SearchResultItem mSearchResultItem) {
		if (mSearchResultItem != null) {
			// Example: an empty mobile with send type 1 and address type 2 opens the phone dialog;
			// with both at 1, or with a mobile present, the listener gets the item directly.
			if (TextUtils.isEmpty(mSearchResultItem.getLinkManMobile())
					&& !(mSendType == 1 && mAddressType == 1)) {
				/*****弹出框添加电话*******/
				showAddPhoneDialog(mSearchResultItem, mSendType, mAddressType);
			} else {
				if (onAddrSelectedListener != null) {
					onAddrSelectedListener.onAddrSelected(mSearchResultItem);
				}
			}
		}
	}
}
