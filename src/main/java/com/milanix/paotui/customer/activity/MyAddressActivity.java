/*
 * Shows the user's saved addresses in a pull-to-refresh list, with an edit mode for multi-select
 * deletion and per-row favourite and unfavourite actions. The activity holds the screen state: the
 * edit state, the selection list and the accumulated server results. The inner AddressNetOperator
 * holds the dialogs and network connections, and calls back into UpdateList and
 * deleteAddressSuccess when requests finish. The app bar's right text view acts as the edit
 * toggle: its selected flag is flipped and read back to drive the bottom bar, the pull mode and
 * each row's can-edit flag. Saved instance state restores the list without a network call.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.SelectAddressActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.customer.view.MyAddressListView;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The right text view of this bar is the edit-mode toggle; notifyDataSetChanged and the
	 * long-press handler read its selected flag and visibility.
	 */
	private AppBar mAppBar;

	/**
	 * 批量操作
	 */
	public static final int All_HANDLE = 0;

	/**
	 * Handle type for deleting one row by position; every other value is treated as a batch delete
	 * of mSelectedAddressList.
	 */
	public static final int SINGLE_HANDLE = 2;

	/** 编辑状态关闭 */
	public static final int EDITED_CLOSED = -1;

	/** 底部功能区域布局. */
	private View bottom_function_view;
	/** 全选功能布局. */
	private View all_selected_layout;
	/** 删除文字. */
	private TextView delete_view;

	/**
	 * The list view's public mList is the displayed data; selection, deletion and result updates
	 * in this class read and change it directly.
	 */
	private MyAddressListView myAddressListView;

	/**
	 * Rows currently ticked in edit mode; it is kept in step with each row's selected flag and
	 * drives the delete label and the batch delete.
	 */
	private List<SearchResultItem> mSelectedAddressList = new ArrayList<SearchResultItem>();

	private AddressNetOperator mAddressNetOperator;

	/**
	 * Server results accumulated across pages; it is cleared whenever page 1 is loaded and then
	 * handed to the list view.
	 */
	private List<SearchResultItem> mAddressList = new ArrayList<SearchResultItem>();

	/**
	 * EDITED_CLOSED when not editing, All_HANDLE in full edit mode, or a row position reported by
	 * the list view when one row's swipe edit opens; onBackPressed and row taps branch on it.
	 */
	private int mCurrentEditState = -1;

	/** 首次请求页码 */
	private int mCurrentPage = 1;
	private final int mPageSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaddress);
		InitView();
		// InitView must run first, because InitData hands myAddressListView to the operator.
		InitData(savedInstanceState);
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setShowRight(true);
		mAppBar.setRightText("管理");
		// A back tap finishes the activity; a right-text tap toggles edit mode with no row
		// pre-selected.
		AppBar.onHeadViewClickListener mListener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int viewType, View view) {
				// 0: 返回, 1: 右侧按钮
				if (viewType == 0) {
					finish();
				} else if (viewType == 1) {
					notifyDataSetChanged(null);
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(mListener);
		bottom_function_view = findViewById(R.id.bottom_function_view);
		all_selected_layout = findViewById(R.id.all_selected_layout);

		all_selected_layout.setOnClickListener(this);

		delete_view = (TextView) findViewById(R.id.delete_view);
		delete_view.setOnClickListener(this);
		initListView();
	}

	private void initListView() {
		myAddressListView = (MyAddressListView) findViewById(R.id.myAddressListView);
		myAddressListView
				.setOnChangeEditedStateListener(new MyAddressListView.OnChangeEditedStateListener() {
					@Override
					public void onChangeEditedState(int position) {
						// While in full edit mode, the state stays All_HANDLE so that back press
						// and row taps keep treating the screen as batch editing.
						if (mCurrentEditState != All_HANDLE) {
							// 当进行全选操作的时候不需要把列表的editedstate展示显示出来
							mCurrentEditState = position;
						}
					}
				});
		myAddressListView.setOnAddrOperatorListener(new MyAddressListView.OnAddrOperatorListener() {
			@Override
			public void onAddrDeleteClick(int handleType, int position) {
				// The dialog stores handleType and position, and deleteAddress uses them only once
				// the user confirms.
				mAddressNetOperator.showTipDialog(handleType, position);
			}

			@Override
			public void onAddrCollectClick(View view, int position) {
				// Builds a one-row request of type 4 from the tapped row; when it succeeds, the
				// list refreshes itself.
				List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
				// 4: 收藏
				ShopAddrList list = ShopAddrList.getShopAddrList(
						myAddressListView.mList
								.get(position), 4);
				shoplists.add(list);
				mAddressNetOperator.SubmitShopAddress(shoplists, 4);
			}

			@Override
			public void onAddrCancelCollectClick(View view, final int position) {
				mAddressNetOperator.showCancelCollectionDialog(position);
			}

			@Override
			public void onAddrItemClick(int position) {
				// In edit mode a tap toggles selection. Outside edit mode, the editor opens only
				// when no row is swiped open, so a tap while a row is open does nothing here.
				SearchResultItem item = myAddressListView.mList.get(position);
				if (item.isCanEdited()) {
					addSelectedItem(item, true);
				} else {
					if (mCurrentEditState == EDITED_CLOSED) {
						openSelectAddressActivity(item);
					}
				}
			}

			@Override
			public void onAddrItemLongClick(int position) {
				// A long press enters edit mode with that row pre-selected, but only when not
				// already editing and the right text is visible; showEditButton hides it when no
				// real addresses exist.
				boolean isVisible = false;
				View title_new_right_txt = null;
				if (mAppBar != null) {
					title_new_right_txt = mAppBar.getRightTextView();
				}else{
					Log.i("Finals", "mAppBar== NULL");
				}
				if (title_new_right_txt != null
						&& title_new_right_txt.getVisibility() == View.VISIBLE) {
					isVisible = true;
				}
				if (mCurrentEditState == EDITED_CLOSED && isVisible) {
					SearchResultItem item = myAddressListView.mList
							.get(position);
					notifyDataSetChanged(item);
				}
			}
		});
		myAddressListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Restarts from page 1 and clears the accumulated results, so the reply
						// replaces the list instead of appending to it.
						mCurrentPage = 1;
						mAddressList.clear();
						mAddressNetOperator.getMyAddressData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});
	}

	private void InitData(Bundle savedInstanceState) {
		mAddressNetOperator = new AddressNetOperator(mApplication, this,
				myAddressListView);
		// Restores the list saved in onSaveInstanceState; an absent or empty list triggers a fresh
		// fetch instead.
		ArrayList<SearchResultItem> list = null;
		if (savedInstanceState != null) {
			list = savedInstanceState.getParcelableArrayList("AddressList");
		}
		if (list != null && list.size() > 0) {
			UpdateList(list);
		} else {
			mAddressNetOperator.getMyAddressData();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// Saves the rows as currently displayed, including any local replacements or removals.
			outState.putParcelableArrayList("AddressList",
					myAddressListView.mList);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(all_selected_layout)) {
			doAllSelectedAction();
		} else if (v.equals(delete_view)) {
			// Batch delete; position -1 is ignored on the batch path of deleteAddress.
			mAddressNetOperator.showTipDialog(All_HANDLE, -1);
		}
	}

	/**
	 * 批量处理
	 * */
	private void notifyDataSetChanged(SearchResultItem selectedItem) {
		// The right text's selected flag is flipped and read back as isEdited; if that view is
		// null, isEdited stays false, so the call always leaves edit mode. The selection is
		// cleared and every row is reset before selectedItem is applied, so a long-pressed row
		// ends up as the only ticked row.
		boolean isEdited = false;
		TextView title_new_right_txt = mAppBar
				.getRightTextView();
		if (title_new_right_txt != null) {
			title_new_right_txt.setSelected(!title_new_right_txt.isSelected());
			isEdited = title_new_right_txt.isSelected();
			if (isEdited) {
				title_new_right_txt.setText("完成");
				title_new_right_txt.setTextColor(this.getResources().getColor(
						R.color.theme_text));
			} else {
				title_new_right_txt.setText("管理");
				title_new_right_txt.setTextColor(this.getResources().getColor(
						R.color.litter_dark));
			}
		}else{
			Log.i("Finals", "title_new_right_txt== NULL");
		}
		mSelectedAddressList.clear();
		all_selected_layout.setSelected(false);
		if (isEdited) {
			bottom_function_view.setVisibility(View.VISIBLE);
			myAddressListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mCurrentEditState = All_HANDLE;
		} else {
			bottom_function_view.setVisibility(View.GONE);
			myAddressListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mCurrentEditState = -1;
		}
		// Only real rows, not no-data placeholders, become editable, and every row is deselected.
		for (SearchResultItem item : myAddressListView.mList) {
			if (!item.isNoData() && isEdited) {
				item.setCanEdited(isEdited);
			} else {
				item.setCanEdited(false);
			}
			item.setSelected(false);
		}
		// selectedItem is toggled only if it just became editable; isEdited also locks left swipe
		// while editing.
		addSelectedItem(selectedItem, isEdited);
	}

	private void addSelectedItem(SearchResultItem item,
			boolean isForbidLeftSwipe) {
		// A null or non-editable item changes no selection; the swipe lock and the delete label
		// are still updated.
		if (item != null && item.isCanEdited()) {
			item.setSelected(!item.isSelected());
			if (item.isSelected()) {
				// 如果被选中的话，那么进行添加
				mSelectedAddressList.add(item);
			} else {
				// 否则从数组中删除
				mSelectedAddressList.remove(item);
			}
		}
		myAddressListView.forbidLeftSwipeEdited(isForbidLeftSwipe);
		changeDeleteViewtxt();
	}

	private void doAllSelectedAction() {
		// Rebuilds the selection from scratch: every row's selected flag follows the toggle, but
		// only editable rows enter the list, so placeholders can be marked yet are never counted
		// or deleted.
		all_selected_layout.setSelected(!all_selected_layout.isSelected());
		mSelectedAddressList.clear();
		boolean allSelected = all_selected_layout.isSelected();
		for (SearchResultItem itemBottom : myAddressListView.mList) {
			itemBottom.setSelected(allSelected);
			if (allSelected && itemBottom.isCanEdited()) {
				mSelectedAddressList.add(itemBottom);
			}
		}
		myAddressListView.notifyDataSetChanged(false);
		changeDeleteViewtxt();
	}

	/**
	 * Runs after the server confirms a deletion, using the handle type and position stored by the
	 * last showTipDialog. In both branches a new copy of the remaining rows is passed to the list
	 * view as page 1, and the selection is cleared.
	 */
	protected void deleteAddressSuccess(final int handleType,final int position) {
		if (handleType == SINGLE_HANDLE) {
			// Single delete removes by the stored position and marks the swiped row as closed.
			myAddressListView.mList.remove(position);
			mCurrentEditState = EDITED_CLOSED;
			ArrayList<SearchResultItem> saveList = new ArrayList<SearchResultItem>();
			for (SearchResultItem searchResultItem : myAddressListView.mList) {
				saveList.add(searchResultItem);
			}
			myAddressListView.UpdateList(saveList,1);
		} else {
			for (SearchResultItem item : mSelectedAddressList) {
				if (myAddressListView.mList.contains(item)) {
					myAddressListView.mList.remove(item);
				}
			}
			int totalNum = 0;
			for (SearchResultItem item : myAddressListView.mList) {
				if (!item.isNoData()) {
					totalNum++;
				}
			}
			// When no real rows remain, the screen leaves edit mode, which also hides the bottom
			// bar and restores pull-to-refresh.
			if (totalNum == 0) {
				// 如果没有数据了，那么退出编辑状态；
				notifyDataSetChanged(null);
			}
			ArrayList<SearchResultItem> saveList = new ArrayList<SearchResultItem>();
			for (SearchResultItem searchResultItem : myAddressListView.mList) {
				saveList.add(searchResultItem);
			}
			myAddressListView.UpdateList(saveList,1);
		}
		mSelectedAddressList.clear();
		showEditButton();
	}

	private void openSelectAddressActivity(SearchResultItem item) {
		Utility.statistics(this, MyAddressActivity.class.getSimpleName(),
				SelectAddressActivity.class.getSimpleName(),
				"ToSelectAddressActivity");
		Intent intent = new Intent(this, SelectAddressActivity.class);
		// Request code 0 must match the check in onActivityResult. For a placeholder row only the
		// subtype and the NoData flag are sent, with no item.
		intent.putExtra("SourceType", 1);
		if (item != null) {
			if (1 == item.getAddressSubType()) {
				Utility.statistics(this, MyAddressActivity.class.getSimpleName(),
						SelectAddressActivity.class.getSimpleName(), "0015");
			} else if (2 == item
					.getAddressSubType()) {
				Utility.statistics(this, MyAddressActivity.class.getSimpleName(),
						SelectAddressActivity.class.getSimpleName(), "0016");
			}
			intent.putExtra("AddressSubType", item.getAddressSubType());
			intent.putExtra("NoData", item.isNoData());
			if (!item.isNoData()) {
				intent.putExtra("SearchResultItem", item);
			}
		}
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 0 that carries data updates the list.
		if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
			@SuppressWarnings("deprecation")
			SearchResultItem searchResultItem = (SearchResultItem) data
					.getParcelableExtra("SearchResultItem");
			updateAddressInfo(searchResultItem);
		}
	}

	/**
	 * Picks the slot to replace: subtype 1 goes to row 0, subtype 2 to row 1, subtype 0 is matched
	 * by ID (the last match wins), and any other subtype goes to row 2. For example, subtype 2
	 * with a one-row list gives index 1, which is out of range, so nothing is replaced but the
	 * list still redraws.
	 */
	private void updateAddressInfo(SearchResultItem searchResultItem) {
		if (searchResultItem != null) {
			int AddressSubType = searchResultItem.getAddressSubType();
			int index = -1;
			if (AddressSubType == 1) {
				index = 0;
			} else if (AddressSubType == 2) {
				index = 1;
			} else if (AddressSubType == 0) {
				for (int i = 0; i < myAddressListView.mList.size(); i++) {
					SearchResultItem itemBottom = myAddressListView.mList
							.get(i);
					if (searchResultItem.getID() == itemBottom.getID()) {
						index = i;
					}
				}
			} else {
				index = 2;
			}
			if (index != -1 && myAddressListView.mList != null
					&& myAddressListView.mList.size() > index) {
				myAddressListView.mList.remove(index);
				myAddressListView.mList.add(index, searchResultItem);
			}
			myAddressListView.notifyDataSetChanged(false);
		}
		showEditButton();
	}

	/**
	 * Always ends the refresh animation. A null result, passed on fetch failure, leaves the list
	 * untouched; an empty result toasts "no more" only beyond page 1.
	 */
	private void UpdateList(List<SearchResultItem> result) {
		if (myAddressListView != null) {
			myAddressListView.onRefreshComplete();
		}
		if (result != null) {
			if (result.size() == 0) {
				if (mCurrentPage > 1) {
					Utility.toastGolbalMsg(this, "已经没有更多内容了");
				}
			}
			if (mCurrentPage == 1) {
				mAddressList.clear();
			}
			mAddressList.addAll(result);
			myAddressListView.UpdateList(mAddressList, mCurrentPage);
			showEditButton();
		}
	}

	private void showEditButton() {
		// The right text is shown only when at least one non-placeholder row exists; the delete
		// label is then refreshed.
		boolean isShow = false;
		for (SearchResultItem item : myAddressListView.mList) {
			if (!item.isNoData()) {
				isShow = true;
				break;
			}
		}
		if (isShow) {
			mAppBar.setShowRight(true);
		} else {
			mAppBar.setShowRight(false);
		}
		changeDeleteViewtxt();
	}

	/**
	 * 更改删除文字.
	 */
	private void changeDeleteViewtxt() {
		// The label reads 删除(n). The select-all toggle lights only when n equals the number of
		// real rows, so with 3 real rows and 3 ticked it lights, and with 2 it doesn't; with n = 0
		// delete is disabled.
		StringBuffer buffer = new StringBuffer();
		buffer.append("删除");
		buffer.append("(");
		buffer.append(mSelectedAddressList.size());
		buffer.append(")");
		delete_view.setText(buffer.toString());
		if (mSelectedAddressList.size() > 0) {
			int totalNum = 0;
			for (SearchResultItem item : myAddressListView.mList) {
				if (!item.isNoData()) {
					totalNum++;
				}
			}
			if (totalNum == mSelectedAddressList.size()) {
				all_selected_layout.setSelected(true);
			} else {
				all_selected_layout.setSelected(false);
			}
			delete_view.setEnabled(true);
		} else {
			all_selected_layout.setSelected(false);
			delete_view.setEnabled(false);
		}
	}

	/**
	 * Performs the network calls and confirmation dialogs for the activity. mHandleType and
	 * mPosition persist from showTipDialog until the delete reply, where they are passed back to
	 * deleteAddressSuccess.
	 */
	class AddressNetOperator {
		private BaseApplication mApp;
		private MyAddressActivity mActivity;
		private MyAddressListView myAddressListView;
		private int mHandleType;
		private int mPosition;

		private CommonDialog mCommonSureTipDialog;

		public AddressNetOperator(BaseApplication app,
				MyAddressActivity activity, MyAddressListView myAddressListView) {
			mApp = app;
			mActivity = activity;
			this.myAddressListView = myAddressListView;
		}

		public void showTipDialog(int handleType, int position) {
			mHandleType = handleType;
			mPosition = position;
			// The dialog is built once; its listener reads mHandleType and mPosition at click
			// time, so reusing it with new arguments still deletes the latest target.
			if (mCommonSureTipDialog == null) {
				CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener() {
					@Override
					public void onClick(BaseDialog mDialog, int which) {
						// 1: 确定按钮
						if (which == 1) {
							deleteAddress(mHandleType, mPosition);
						}
					}
				};
				mCommonSureTipDialog = new CommonDialog(mActivity, 0);
				mCommonSureTipDialog.setCommonContent("你确定要删除吗？");
				mCommonSureTipDialog.setOnCommonDialogClickListener(mListener);
			}
			mCommonSureTipDialog.show();
		}

		/**
		 * Converts the target rows into type -1 requests; rows that convert to null are skipped,
		 * and the list is submitted even if empty.
		 */
		private void deleteAddress(int handleType,final int position) {
			List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
			// -1: 删除
			if (handleType == SINGLE_HANDLE) {
				ShopAddrList list = ShopAddrList.getShopAddrList(
						myAddressListView.mList
								.get(position), -1);
				if (list != null) {
					shoplists.add(list);
				}
			} else {
				for (SearchResultItem searchResultItem : mSelectedAddressList) {
					ShopAddrList list = ShopAddrList.getShopAddrList(
							searchResultItem,
							-1);
					if (list != null) {
						shoplists.add(list);
					}
				}
			}
			SubmitShopAddress(shoplists,
					-1);
		}

		CommonDialog mCancelCollectionDialog;;

		private void showCancelCollectionDialog(int position) {
			if (mCancelCollectionDialog == null) {
				mCancelCollectionDialog = new CommonDialog(mActivity, 0);
				mCancelCollectionDialog.setSureButtonText("取消收藏");
				mCancelCollectionDialog.setCancelButtonText("手滑了");
				mCancelCollectionDialog.setCommonContent("您确定要取消收藏地址吗？");
			}
			// A new listener is set on each show because it captures this call's position.
			CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {
				@Override
				public void onClick(BaseDialog mDialog, int which) {
					if (which == 1) {
						List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
						// 5: 取消收藏
						ShopAddrList list = ShopAddrList.getShopAddrList(
								myAddressListView.mList
										.get(position),
								5);
						shoplists.add(list);
						SubmitShopAddress(shoplists,
								5);
					}
				}
			};
			mCancelCollectionDialog
					.setOnCommonDialogClickListener(dialogClickListener);
			mCancelCollectionDialog.show();
		}

		NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;

		/**
		 * Any earlier submit is stopped and dropped first, so the field names the latest one.
		 * onSuccess reads the type back from that field: types 4 and 5 trigger a list refresh, and
		 * -1 calls deleteAddressSuccess.
		 */
		public void SubmitShopAddress(List<ShopAddrList> shoplists, int type) {
			StopSubmitShopAddress();
			netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(
					mActivity, new NetConnectionThread.FRequestCallBack() {

						@Override
						public void onSuccess(Object connection,
								BaseNetConnection.ResponseCode mCode) {
							int currenttype = netConnectionSubmitShopAddress
									.getType();
							if (currenttype == 4) {
								Utility.toastGolbalMsg(mActivity, "收藏成功");
								myAddressListView.setRefreshing();
							} else if (currenttype == 5) {
								Utility.toastGolbalMsg(mActivity, "取消收藏成功");
								myAddressListView.setRefreshing();
							} else if (currenttype == -1) {
								Utility.toastGolbalMsg(mActivity, "删除成功");
								mActivity.deleteAddressSuccess(mHandleType,mPosition);
							}
						}

						@Override
						public void onFailure(Object connection,
								BaseNetConnection.ResponseCode mCode) {
							Utility.toastGolbalMsg(mActivity, mCode.getMessage());
						}

						@Override
						public void onCanceled(Object connection) {

						}
					});
			netConnectionSubmitShopAddress.setType(type);
			netConnectionSubmitShopAddress.PostData(shoplists);
		}

		private void StopSubmitShopAddress() {
			if (netConnectionSubmitShopAddress != null) {
				netConnectionSubmitShopAddress.StopThread();
				netConnectionSubmitShopAddress = null;
			}
		}

		NetConnectionGetHistory netConnectionGetHistory;

		/**
		 * Stops any earlier fetch and posts a request for mCurrentPage and mPageSize, with the
		 * city and county from the application's location. Success is applied only when the reply
		 * comes from the current connection; failure toasts and passes null to UpdateList so the
		 * refresh animation ends.
		 */
		public void getMyAddressData() {
			StopGetMyAddressData();
			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					if (connection == netConnectionGetHistory) {
						UpdateList(netConnectionGetHistory.getHistoryLists());
					}
				}

				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
					Utility.toastGolbalMsg(MyAddressActivity.this,mCode.getMessage());
					UpdateList(null);
				}

				@Override
				public void onCanceled(Object connection) {

				}

			};
			netConnectionGetHistory = new NetConnectionGetHistory(mActivity,
					requestCallBack);
			netConnectionGetHistory.setMiniWaitTime(500);

			String city = mApp.getLocationBean().getCity();
			String county = mApp.getLocationBean().getCounty();

			netConnectionGetHistory.PostData(new HistoryReq(
					9, mCurrentPage,
					mPageSize, city, county));
		}

		private void StopGetMyAddressData() {
			if (netConnectionGetHistory != null) {
				netConnectionGetHistory.StopThread();
				netConnectionGetHistory = null;
			}
		}

		/**
		 * Stops both connections and dismisses and drops both dialogs; the activity's onDestroy
		 * calls it.
		 */
		public void onDestroy() {
			StopGetMyAddressData();
			StopSubmitShopAddress();
			if (mCommonSureTipDialog != null) {
				mCommonSureTipDialog.dismiss();
			}
			mCommonSureTipDialog = null;
			if (mCancelCollectionDialog != null) {
				mCancelCollectionDialog.dismiss();
			}
			mCancelCollectionDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only when not editing. In full edit mode it exits editing;
		// otherwise a swiped row is open, and back closes it.
		if (mCurrentEditState == EDITED_CLOSED) {
			finish();
		} else if (mCurrentEditState == All_HANDLE) {
			notifyDataSetChanged(null);
		} else {
			myAddressListView.closeAllViews(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAddressNetOperator != null) {
			mAddressNetOperator.onDestroy();
		}
	}
}
