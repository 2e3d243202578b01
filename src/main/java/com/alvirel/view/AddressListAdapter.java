/*
 * Feeds a ListView with address rows in one of two modes, nearby results (type 0) or saved common
 * addresses (any other type), and lets the user favourite or unfavourite a row. getCount,
 * getItemViewType and getView pick one of four layouts from the mode and whether the list is
 * empty, so an empty list still shows one full-height placeholder row. Tapping a row's favourite
 * control goes through onClick, in common mode sometimes a confirmation dialog, and then
 * SubmitShopAddress. SubmitShopAddress keeps at most one request alive in
 * netConnectionSubmitShopAddress and updates the tapped view and the owning AddressBaseListView
 * when the server answers. onDestroy drops the dialog and any pending request.
 */
package com.alvirel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * View-type ids returned by getItemViewType; they must stay within 0..3 because
	 * getViewTypeCount reports 4.
	 */
	public static final int NEARBY_ADDR_EMPTY = 0;
	public static final int NEARBY_ADDR_DATAS = 1;
	public static final int COMMON_ADDR_EMPTY = 2;
	public static final int COMMON_ADDR_DATAS = 3;
	private List<SearchResultItem> lists;

	Context mContext;
	CommonDialog mDialog;
	AddressBaseListView mListView;
	// 0:发现页面的附近地址，1:常用地址
	int type = 0;
	/**
	 * Position of the last tapped favourite control; it stays -1 until the first tap, and
	 * asynSuccess skips reloading while it is -1.
	 */
	int mPosition = -1;
	/**
	 * The single in-flight favourite request; it is replaced on every submit, which lets onSuccess
	 * tell answers from older requests apart.
	 */
	NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;
	BaseApplication mApp;
	/**
	 * Text for the nearby-mode placeholder; it is read only when that placeholder row is first
	 * inflated, so setEmptyDescribe must be called before the row is built.
	 */
	String mEmptyDescribe = "";

	public AddressListAdapter(Context context, AddressBaseListView listView) {
		mContext = context;
		mListView = listView;
		lists = new ArrayList<SearchResultItem>();
		mApp = Utility.getBaseApplication(mContext);
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, so the placeholder layout is shown instead of a
		// blank list.
		return lists.size() == 0 ? 1 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// With no data the single placeholder row has no item, so the position itself is returned.
		return lists.size() == 0 ? position : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Combines emptiness and mode: an empty list in mode 1 gives COMMON_ADDR_EMPTY, while a filled
	 * list in mode 0 gives NEARBY_ADDR_DATAS.
	 */
	@Override
	public int getItemViewType(int position) {
		// 0:发现页面的附近地址，1:常用地址
		return lists.size() == 0 ? type == 0 ? NEARBY_ADDR_EMPTY : COMMON_ADDR_EMPTY
				: type == 0 ? NEARBY_ADDR_DATAS : COMMON_ADDR_DATAS;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int tempType = getItemViewType(position);
		switch (tempType) {
		case NEARBY_ADDR_EMPTY:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_poi_empty, null);
				TextView empty_describe = (TextView) convertView.findViewById(R.id.empty_describe);
				empty_describe.setText(mEmptyDescribe);
			}
			// Stretches the placeholder to the list's current height so it fills the list; the
			// layout params are replaced only when the two heights differ.
			if (parent != null) {
				int parentHeight = parent.getHeight();
				if (parentHeight != convertView.getHeight()) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							parentHeight);
					convertView.setLayoutParams(params);
				}
			}
			break;
		case NEARBY_ADDR_DATAS:
			// A recycled view without a tag is replaced by a fresh inflation before the row's
			// fields are filled in.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_address, null);
			}
			updateNearbyAddrData(convertView, position);
			break;
		case COMMON_ADDR_EMPTY:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.common_addr_empty_item, null);
			}
			// Same full-height stretch as the nearby placeholder.
			if (parent != null) {
				int parentHeight = parent.getHeight();
				if (parentHeight != convertView.getHeight()) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							parentHeight);
					convertView.setLayoutParams(params);
				}
			}
			break;
		case COMMON_ADDR_DATAS:
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_history, null);
			}

			updateCommonAddrData(convertView, position);
			break;
		default:
			break;
		}
		return convertView;
	}

	private void updateNearbyAddrData(View convertView, int position) {
		SearchResultItem item = lists.get(position);

		// 地点名称
		TextView title = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
		title.setText(item.getAddressTitle());
		// 地点详细
		TextView content = (TextView) DeviceUtils.getHolderView(convertView, com.alvirel.chat.R.id.content);
		content.setText(item.getAdressNote());
		// 距离
		TextView distance = (TextView) DeviceUtils.getHolderView(convertView, R.id.distance);

		distance.setVisibility(View.GONE);
		// From 1000 up the distance is shown in km with one decimal: 1234 gives round(12.34) = 12,
		// then 1.2, so "[1.2km]". Below 1000 it is rounded to whole metres, and because it is a
		// double, 456.7 prints as "[457.0m]".
		double distances = item.getDistance();
		if (distances >= 1000) {
			// 保留一位小数的公里数
			distances = Math.round(distances / 100.0) / 10.0;
			distance.setText("[" + distances + "km]");
		} else {
			distances = Math.round(distances);
			distance.setText("[" + distances + "m]");
		}

		// 商家logo
		View seller_icon = DeviceUtils.getHolderView(convertView, R.id.shop_logo);
		// 是否为商家，true:为商家地址，false:非商家地址
		if (item.hasCaterDetails) {
			seller_icon.setVisibility(View.VISIBLE);
		} else {
			seller_icon.setVisibility(View.GONE);
		}

		// 常用地标
		View often_view = DeviceUtils.getHolderView(convertView, R.id.often_logo);
		if (item.IsShowCommonIcon) {
			often_view.setVisibility(View.VISIBLE);
		} else {
			often_view.setVisibility(View.INVISIBLE);
		}

		// 收藏
		DeviceUtils.getHolderView(convertView, R.id.type_child).setBackgroundResource(R.drawable.icon_fav_selector);
		View typeView = DeviceUtils.getHolderView(convertView, R.id.type);
		// The row position travels in the favourite control's tag, so the shared onClick knows
		// which item was tapped.
		typeView.setTag(position);
		typeView.setOnClickListener(this);
		// Address type 4 marks a favourited address; 4 is also the type submitted to favourite,
		// while 5 is submitted to unfavourite.
		if (item.getAddressType() == 4) {
			typeView.setSelected(true);
		} else {
			typeView.setSelected(false);
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Unlike the nearby row, the common row also shows the user's own note, hiding that line when
	 * the note is null or empty.
	 */
	private void updateCommonAddrData(View convertView, int position) {
		SearchResultItem item = lists.get(position);

		// 地点名称
		TextView titleTextView = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
		String titleString = item.getAddressTitle();
		titleTextView.setText(titleString);

		// 地点详细
		TextView contentTextView = (TextView) DeviceUtils.getHolderView(convertView, R.id.detial);
		String contentString = item.getAdressNote();
		contentTextView.setText(contentString);

		TextView address_note = (TextView) DeviceUtils.getHolderView(convertView, R.id.address_note);

		if (TextUtils.isEmpty(item.getUserNote())) {
			address_note.setVisibility(View.GONE);
		} else {
			address_note.setVisibility(View.VISIBLE);
			address_note.setText(item.getUserNote());
		}

		// 收藏
		View typeView = DeviceUtils.getHolderView(convertView, R.id.type);
		DeviceUtils.getHolderView(convertView, R.id.type_child).setBackgroundResource(R.drawable.icon_fav_selector);
		typeView.setVisibility(View.VISIBLE);

		typeView.setTag(position);
		typeView.setOnClickListener(this);

		if (item.getAddressType() == 4) {
			typeView.setSelected(true);
		} else {
			typeView.setSelected(false);
		}
	}

	// 清除数据
	public void CleanData() {
		// Only empties the backing list; notifyDataSetChanged is not called here.
		if (lists != null) {
			lists.clear();
		}
	}

	@Override
	public void onClick(View view) {
		// Favouriting needs a signed-in user: an empty user id shows a toast and stops. If the
		// application object is null, the check is skipped.
		if (mApp != null && TextUtils.isEmpty(mApp.getBaseUserConfig().getUUserId())) {
			Utility.toastGolbalMsg(mContext, "请先登录再收藏");
			return;
		}
		if (view.getTag() == null) {
			return;
		}

		// In nearby mode every tap submits a favourite (type 4) whatever the current selection. In
		// common mode an unselected control is favourited, and a selected one first asks for
		// confirmation before unfavouriting.
		mPosition = (Integer) view.getTag();
		if (type == 0) {
			SearchResultItem searchResultItem = lists.get(mPosition);

			ShopAddrList addrItem = ShopAddrList.getShopAddrList(searchResultItem, 4);
			List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
			shoplists.add(addrItem);
			SubmitShopAddress(shoplists, mPosition, 4, view);

		} else {
			if (!view.isSelected()) {
				SearchResultItem searchResultItem = lists.get(mPosition);

				ShopAddrList addrItem = ShopAddrList.getShopAddrList(searchResultItem, 4);
				List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
				shoplists.add(addrItem);
				SubmitShopAddress(shoplists, mPosition, 4, view);
			} else {
				showCacleCollectionDialog(mPosition, view);
			}
		}

	}

	private List<ShopAddrList> getShoplists() {

		SearchResultItem searchResultItem = lists.get(mPosition);
		ShopAddrList list = new ShopAddrList();
		list.setID("0");
		list.setAddressTitle(searchResultItem.getAddressTitle());
		list.setAddressNote(searchResultItem.getAdressNote());
		list.setUserNote(searchResultItem.getUserNote());
		list.setAddressLoc(searchResultItem.getAddressLoc());
		list.setCounty(searchResultItem.getCounty());
		list.setCity(searchResultItem.getCity());
		list.setAddressType("4");
		list.setIsDefault("" + searchResultItem.getIsDefault());
		list.setLinkManMobile(searchResultItem.getLinkManMobile());
		list.setLinkMan(searchResultItem.getLinkMan());
		list.setLinkManSex("" + searchResultItem.getLinkManSex());
		list.setAddressSubType("" + searchResultItem.getAddressSubType());
		list.setAddressUsedNumber("" + searchResultItem.getAddressUsedNumber());

		List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
		shoplists.add(list);

		return shoplists;

	}

	private void showCacleCollectionDialog(final int position, final View mSelectView) {

		// The dialog is built once and then reused for every later confirmation.
		if (mDialog == null) {
			mDialog = new CommonDialog(mContext, 0);
			mDialog.setSureButtonText("取消收藏");
			mDialog.setCancelButtonText("手滑了");
			mDialog.setCommonContent("您确定要取消收藏地址吗？");
		}
		// The listener is replaced on every call, so the confirm button acts on the position and
		// view of the latest tap; which == 1 sends the unfavourite request, and any other button
		// only dismisses.
		CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {

			@Override
			public void onClick(BaseDialog mDialog, int which) {
				if (which == 1) {
					cancleCollectAsyn(mSelectView, position);
				} else {
					mDialog.dismiss();
				}
			}
		};
		mDialog.setOnCommonDialogClickListener(dialogClickListener);
		mDialog.show();
	}

	/**
	 * Builds a one-item request of type 5 (unfavourite) from the row at the given position.
	 */
	private void cancleCollectAsyn(View view, int mPosition) {
		SearchResultItem searchResultItem = lists.get(mPosition);
		ShopAddrList addrItem = ShopAddrList.getShopAddrList(searchResultItem, 5);
		List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
		shoplists.add(addrItem);
		SubmitShopAddress(shoplists, mPosition, 5, view);
	}

	/**
	 * Stops any earlier request first, so only the newest submit can deliver results. Position,
	 * type and view are stored on the connection, and the success callback reads them back from
	 * there.
	 */
	private void SubmitShopAddress(List<ShopAddrList> shoplists, final int Position, final int type, final View checkedView) {
		StopSubmitShopAddress();
		NetConnectionThread.FRequestCallBack frequestcallback = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onCanceled(Object connection) {

			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// A failure only shows the server's message; the control's selected state is left
				// as it was.
				Utility.toastGolbalMsg(mContext, mCode.getMessage());
			}

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Ignores answers from a connection that has since been replaced or stopped.
				if (connection == netConnectionSubmitShopAddress) {
					int collectType = netConnectionSubmitShopAddress.getType();
					View checkView = netConnectionSubmitShopAddress.getSelectView();
					// A successful favourite selects the control and asks the list view to refresh
					// its favourites. A successful unfavourite deselects it and reloads the list's
					// data through asynSuccess.
					if (collectType == 4) {
						// 收藏
						if (checkView != null) {
							checkView.setSelected(true);
						}

						if (mListView != null) {
							mListView.refreshCollectList();
						}
						Utility.toastGolbalMsg(mContext, "收藏成功");
					} else if (collectType == 5) {
						// 取消收藏
						if (checkView != null) {
							checkView.setSelected(false);
						}
						Utility.toastGolbalMsg(mContext, "取消收藏成功");
						asynSuccess();
					}
				}

			}
		};
		netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(mContext, frequestcallback);
		netConnectionSubmitShopAddress.setPosition(Position);
		netConnectionSubmitShopAddress.setType(type);
		netConnectionSubmitShopAddress.setSelectView(checkedView);
		netConnectionSubmitShopAddress.PostData(shoplists);

	}

	/**
	 * Clearing the field means a late answer from the stopped connection fails the identity check
	 * in onSuccess.
	 */
	private void StopSubmitShopAddress() {
		if (netConnectionSubmitShopAddress != null) {
			netConnectionSubmitShopAddress.StopThread();
			netConnectionSubmitShopAddress = null;
		}
	}

	private void asynSuccess() {
		if (mPosition != -1 && mListView != null) {
			mListView.getData();
		}
	}

	/**
	 * Returns the live backing list, so changes made through it show up in the adapter.
	 */
	public List<SearchResultItem> getLists() {
		return lists;
	}

	/**
	 * Appends without clearing; to replace the contents, call CleanData first.
	 */
	public void addAll(List<SearchResultItem> tmpItems) {
		if (lists != null) {
			lists.addAll(tmpItems);
		}
	}

	public int getDataSize() {
		return lists != null ? lists.size() : 0;
	}

	public void setEmptyDescribe(String describe) {
		mEmptyDescribe = describe;
	}

	/**
	 * Dismisses and forgets the dialog, then stops and forgets the pending request.
	 */
	public void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		StopSubmitShopAddress();
	}
}
