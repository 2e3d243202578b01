/*
 * Shows the user's saved addresses as a bottom-anchored window and returns the one picked to the
 * caller as a "SearchResultItem" extra with RESULT_OK. On start it reads an optional city and
 * county from the incoming item and requests one page of history through NetConnectionGetHistory;
 * the success callback hands the list to UpdateResult. UpdateResult drops one shop-type entry,
 * pulls the home and office entries into the two fixed rows above the list, and feeds the rest to
 * the adapter. Each row's favourite toggle posts a ShopAddrList through
 * NetConnectionSubmitShopAddress, and a successful post refreshes the list. Both connections are
 * held in fields, stopped before being replaced and stopped again in onDestroy.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.SelectAddressActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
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

/**
 * Acts as the click listener for the header and the two fixed rows, the item listener for list
 * rows, and the pull-to-refresh listener; only the pull-down direction does work.
 */
public class CommonAddressActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private FPullToRefreListView collectAddressListview;
	private List<SearchResultItem> mList;
	
	private CollectAddressListViewAdapter mAdapter;
	private NetConnectionThread.FRequestCallBack mFRequestCallBack;
	private NetConnectionGetHistory netConnectionGetHistory;
	/**
	 * Page number sent with every history request; UpdateResult clears mList and re-extracts home
	 * and office only when this is 1.
	 */
	private int mCurrentPage = 1;
	private final int  mPageSize = 20;
	/**
	 * False until a non-null list arrives; openSelectAddressActivity checks it before letting the
	 * user add a home or office address.
	 */
	private boolean mGetAddressSuccess;
	
	/**
	 * Copied from the incoming item in initData and sent as-is with every history request, so they
	 * stay null when no item was passed.
	 */
	private String mCity ,mCounty;
	private Activity mActivity;
	CommonDialog mDialog;
	private final int AddressType = 9;
	private View appheader_close;
	private View office_layout,home_layout;
	private TextView office_address,home_address;
	private SearchResultItem mOfficeSearchResultItem,mHomeSearchResultItem;
	/**
	 * Request code used when opening SelectAddressActivity and matched again in onActivityResult.
	 */
	public static final int ADDRESS_EDIT_REQUSET =0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_common_address);
		mActivity = this;
		// initView must run before initData because initData sets the adapter on the list view,
		// and initFRequestCallBack must run before it because getData passes mFRequestCallBack to
		// the connection.
		InitWindow();
		initView();
		initFRequestCallBack();
		initData();
	}
	
	private void InitWindow()
	{
		Window window = this.getWindow();
		ViewGroup.LayoutParams attributes = window.getAttributes();
		attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Full width, content height and bottom gravity make the activity sit along the bottom
		// edge of the screen, animated with R.style.mystyle.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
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
		// Only pull-from-start is enabled, so onPullUpToRefresh is never reached through a
		// gesture.
		collectAddressListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		collectAddressListview.setOnRefreshListener(this);
		collectAddressListview.setPullToRefreshOverScrollEnabled(false);
		collectAddressListview.setShowIndicator(false);
	}

	private void initData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("SearchResultItem")){
				SearchResultItem searchResultItem = bundle.getParcelable("SearchResultItem");
				if(searchResultItem != null){
					mCity = searchResultItem.getCity();
					mCounty = searchResultItem.getCounty();
				}
			}
		}
		
		mList = new ArrayList<SearchResultItem>();
		mAdapter = new CollectAddressListViewAdapter();
		collectAddressListview.setOnItemClickListener(this);
		collectAddressListview.setAdapter(mAdapter);
		getData();
	}
	
	private void initFRequestCallBack(){
		// The same callback object is shared by every history connection that getData creates.
		mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Reads from the field, which getData replaces on each call, so the result comes
				// from the most recently started request.
				UpdateResult(netConnectionGetHistory.getHistoryLists());
			}
			
			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Ends the refresh animation on failure too, so the list doesn't stay stuck in
				// refreshing state.
				onRefreshComplete();
				Utility.CommonToast(mActivity, mCode);
			}
			
			@Override
			public void onCanceled(Object connection) {
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(appheader_close)){
			finish();
		}else if (v.equals(home_layout)) {
			// 1 marks the home slot and 2 the office slot; the same numbers are matched against
			// getAddressSubType in updateHomeAndOfficeAddress.
			openSelectAddressActivity(mHomeSearchResultItem,1);
		}else if(v.equals(office_layout)){
			openSelectAddressActivity(mOfficeSearchResultItem,2);
		}
	}
	
	private void getData(){
		// Stopping the previous request first keeps at most one history request in flight.
		stopNetConGetAddrList();
		netConnectionGetHistory = new NetConnectionGetHistory(this, mFRequestCallBack);
		netConnectionGetHistory.setMiniWaitTime(500);
		netConnectionGetHistory.PostData(new HistoryReq(AddressType, mCurrentPage, mPageSize,mCity,mCounty));
	}
	
	private void stopNetConGetAddrList(){
		if(netConnectionGetHistory != null){
			netConnectionGetHistory.StopThread();
			netConnectionGetHistory = null;
		}
	}
	
	private void UpdateResult(List<SearchResultItem> collectLists){
		// Runs before the null check so the spinner stops whether or not data came back.
		onRefreshComplete();
		if(collectLists!=null){
			// Removes the first address of type 3 only; the loop breaks right after the removal,
			// so the iterator isn't advanced over the changed list.
			removeShopAddr(collectLists);
			mGetAddressSuccess = true;
			if(collectLists.size()==0&&mCurrentPage!=1){//最后一页数据正好为20条时
			    Utility.toastGolbalMsg(this, "已经没有更多内容了");
		    }else{
				if(mCurrentPage == 1){
					mList.clear();
					// Home and office entries are taken out of collectLists here, before addAll,
					// so they appear in the fixed rows and not again as list rows.
					updateHomeAndOfficeAddress(collectLists);
				}
				mList.addAll(collectLists);
				mAdapter.notifyDataSetChanged();
		    }
		}else {
			mGetAddressSuccess =false;
		}
	}
	
	private void removeShopAddr(List<SearchResultItem> collectLists){
		if(collectLists != null){
			for (SearchResultItem searchResultItem : collectLists) {
				if(searchResultItem.getAddressType() == 3){
					collectLists.remove(searchResultItem);
					break;
				}
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When mList is empty the only row is the empty placeholder, so taps on it are ignored.
		if(mList.size() != 0){
			Intent intent = new Intent();
			// The clicked position is taken as one past the mList index: a tap at position 1
			// returns mList.get(0).
			intent.putExtra("SearchResultItem", mList.get(position-1));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
	
	public void onRefreshComplete(){
		if(collectAddressListview != null)
			collectAddressListview.onRefreshComplete();
	}
	
	/*
	 * 操作成功
	 */
	private void operationSuccess(int type){
		// Puts the list into refreshing state; the pull-to-refresh library then calls
		// onPullDownToRefresh, which reloads through getData. The type argument isn't used.
		collectAddressListview.setRefreshing();
	}
	/*
	 * 收藏
	 */
	private void collectAsyn(View view,int mPosition) {
		// Builds a copy of the row with ID "0" and address type "4", then submits it as request
		// type 4, which the success callback treats as "collected".
		SearchResultItem searchResultItem = mList.get(mPosition);
		ShopAddrList list = new ShopAddrList();
		list.setID("0");
		list.setAddressTitle(searchResultItem.getAddressTitle());
		list.setAddressNote(searchResultItem.getAdressNote());
		list.setUserNote(searchResultItem.getUserNote());
		list.setAddressLoc(searchResultItem.getAddressLoc());
		list.setCounty(searchResultItem.getCounty());
		list.setCity(searchResultItem.getCity());
		list.setAddressType("4");
		list.setIsDefault(""+searchResultItem.getIsDefault());
		list.setLinkManMobile(searchResultItem.getLinkManMobile());
		list.setLinkMan(searchResultItem.getLinkMan());
		list.setLinkManSex(""+searchResultItem.getLinkManSex());
		list.setAddressSubType(""+searchResultItem.getAddressSubType());
		list.setAddressUsedNumber(""+searchResultItem.getAddressUsedNumber());
		List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
		shoplists.add(list);
		SubmitShopAddress(shoplists, 4,view,mPosition);
	}
	/*
	 * 取消收藏
	 */
	private void cancleCollectAsyn(View view,int mPosition) {
		// Unlike collectAsyn this keeps the row's real ID, sets address type "1" and action "1",
		// and submits as type 5, which the success callback treats as "uncollected".
		SearchResultItem searchResultItem = mList.get(mPosition);
		ShopAddrList list = new ShopAddrList();
		list.setID(""+searchResultItem.getID());
		list.setAddressTitle(searchResultItem.getAddressTitle());
		list.setAddressNote(searchResultItem.getAdressNote());
		list.setUserNote(searchResultItem.getUserNote());
		list.setAddressLoc(searchResultItem.getAddressLoc());
		list.setCounty(searchResultItem.getCounty());
		list.setCity(searchResultItem.getCity());
		list.setAddressType("1");
		list.setAction("1");
		list.setIsDefault(""+searchResultItem.getIsDefault());
		list.setLinkManMobile(searchResultItem.getLinkManMobile());
		list.setLinkMan(searchResultItem.getLinkMan());
		list.setLinkManSex(""+searchResultItem.getLinkManSex());
		List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
		shoplists.add(list);
		SubmitShopAddress(shoplists, 5,view,mPosition);
	}
	
	private void showCacleCollectionDialog(final int position,final View mSelectView) {
		// The dialog is built once and reused; only its listener is replaced on each call, so the
		// closure holds the row and view of the latest tap.
		if(mDialog == null){
			mDialog = new CommonDialog(mActivity, 0);
			mDialog.setSureButtonText("取消收藏");
			mDialog.setCancelButtonText("手滑了");
			mDialog.setCommonContent("您确定要取消收藏地址吗？");
		}
		CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener() {
			
			@Override
			public void onClick(BaseDialog mDialog, int which) {
				// Button index 1 is the "cancel collection" button and starts the request; any
				// other index just closes the dialog.
				if (which == 1) {
					cancleCollectAsyn(mSelectView,position);
				} else {
					mDialog.dismiss();
				}
			}
		};
		mDialog.setOnCommonDialogClickListener(mListener);
		mDialog.show();
	}
	
	class CollectAddressListViewAdapter extends BaseAdapter implements View.OnClickListener {

		public CollectAddressListViewAdapter(){
			mIntArray = new SparseIntArray();
		}
		@Override
		public int getCount() {
			// Returns 1 for an empty list so a single placeholder row is drawn; getItemViewType
			// then reports type 0 for it.
			return mList.size() == 0 ? 1 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position instead of an element, so callers get no data through getItem.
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
        	// The type depends only on whether mList is empty: with 0 items every row is the
        	// placeholder, otherwise every row is a data row.
        	return mList.size() == 0 ?0:1;
        }

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			int itemType=getItemViewType(position);
			switch (itemType) {
			case 0:
				if (view == null) {
					view = LayoutInflater.from(mActivity).inflate(R.layout.common_addr_empty_item, null);
				}
				if(parent != null){
					// Stretches the placeholder to the list's current height so the empty message
					// fills the visible area.
					if(view.getHeight()!= parent.getHeight()){
						AbsListView.LayoutParams params = new AbsListView.LayoutParams(
								AbsListView.LayoutParams.MATCH_PARENT,parent.getHeight());
						view.setLayoutParams(params);
					}
				}
				break;
			case 1:
				// A recycled view is reused only if it carries a tag; otherwise a fresh row is
				// inflated.
				if (view == null || view.getTag() == null) {
					view = LayoutInflater.from(mActivity).inflate(com.milanix.paotui.customer.R.layout.fgb_list_item_collect_address_0, null);
				}
				
				SearchResultItem itemMap = mList.get(position);
				TextView title = (TextView)DeviceUtils.getHolderView(view, R.id.title);
				title.setText(itemMap.getAddressTitle());
				TextView detial = (TextView)DeviceUtils.getHolderView(view, R.id.detial);
				detial.setText(itemMap.getAdressNote());
				TextView note = (TextView)DeviceUtils.getHolderView(view, R.id.address_note); 
				if(!TextUtils.isEmpty(itemMap.getUserNote())){
					note.setVisibility(View.VISIBLE);
					note.setText(itemMap.getUserNote());
				}else{
					note.setVisibility(View.GONE);
				}
				View collect_layout = DeviceUtils.getHolderView(view, R.id.collect_layout);
				collect_layout.setOnClickListener(this);
				// The position stored here is read back by this adapter's onClick to find the row
				// in mList.
				collect_layout.setTag(position);
				// Address type 4 marks a collected address, shown by the selected state; onClick
				// uses that state to choose between collecting and the cancel dialog.
				if(itemMap.getAddressType() == 4){
					collect_layout.setSelected(true);
				}else{
					collect_layout.setSelected(false);
				}
				break;
			default:
				break;
			}
			return view;
		}

		@Override
		public void onClick(View v) {
			mPosition = -1;
			try {
				// A view without an Integer tag leaves mPosition at -1, so the click is ignored.
				mPosition = (Integer) v.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mPosition != -1) {
				SearchResultItem item = mList.get(mPosition);
				if(item != null){
					if (v.isSelected()) {
						showCacleCollectionDialog(mPosition,v);
					}else{
						collectAsyn(v,mPosition);
					}
				}
			}
		}
	}
	
	private void updateHomeAddress(SearchResultItem searchResultItem){
		mHomeSearchResultItem = searchResultItem;
		home_address.setText(searchResultItem.getAddressTitle());
	}
	
	private void updateOfficeAddress(SearchResultItem searchResultItem){
		mOfficeSearchResultItem = searchResultItem;
		office_address.setText(searchResultItem.getAddressTitle());
	}
	
	/**
	 * Each loop keeps the last matching index, and only that one entry is moved into its fixed
	 * row. Example: [A(sub 1), B(sub 2), C(sub 1)] sends C to home, leaving [A, B], then B to
	 * office, leaving [A].
	 */
	private void updateHomeAndOfficeAddress(List<SearchResultItem> collectLists){
		if(collectLists.size()>0){
			int index =-1;
			for(int i=0;i<collectLists.size();i++){
				SearchResultItem item = collectLists.get(i);
				if(item.getAddressSubType() == 1){
					index = i;
				}
			}
			if(index != -1){
				updateHomeAddress(collectLists.get(index));
				// Removing the entry changes the indices, which is why the office scan below runs
				// again over the shortened list.
				collectLists.remove(index);
			}
			 index =-1;
			for(int i=0;i<collectLists.size();i++){
				SearchResultItem item = collectLists.get(i);
				if(item.getAddressSubType() == 2){
					index = i;
				}
			}
			if(index != -1){
				updateOfficeAddress(collectLists.get(index));
				collectLists.remove(index);
			}
		}
	}
	
	private void openSelectAddressActivity(SearchResultItem searchResultItem,int addressSubType){
		// Without a saved address the user is sent to SelectAddressActivity to create one; with
		// one, the saved item is returned to the caller at once.
		if(searchResultItem == null){
			if (mGetAddressSuccess) {
				Utility.statistics(mActivity, CommonAddressActivity.class.getSimpleName(),
						SelectAddressActivity.class.getSimpleName(), "ToSelectAddressActivity");
				Intent intent = new Intent(mActivity, SelectAddressActivity.class);
				intent.putExtra("SourceType", 1);
				intent.putExtra("AddressSubType", addressSubType);
				// Passes the slot number (1 home, 2 office) so the new address can be created for
				// that slot.
				intent.putExtra("NoData",true);
				startActivityForResult(intent, ADDRESS_EDIT_REQUSET);
			}else{
				Utility.toastGolbalMsg(this, "还未获取到地址信息");
			}
		}else{
			Intent intent = new Intent();
			intent.putExtra("SearchResultItem", searchResultItem);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case ADDRESS_EDIT_REQUSET:
				// A result for ADDRESS_EDIT_REQUSET is expected to carry the new address under
				// "SearchResultItem"; a null one is ignored by updateAddressInfo.
				SearchResultItem searchResultItem = data.getParcelableExtra("SearchResultItem");
				updateAddressInfo(searchResultItem);
				break;

			default:
				break;
			}
		}
	}
	
	private void updateAddressInfo(SearchResultItem searchResultItem){
		if(searchResultItem!= null){
			if(mList != null){
				// Inserting at index 0 and then scanning mList lets a new home or office address
				// go straight to its fixed row and be removed from the list.
				mList.add(0,searchResultItem);
			}
			updateHomeAndOfficeAddress(mList);
		}
	}
	
	private void deleteRepeatItem(List<SearchResultItem> collectLists){
		// 排除重复的地址
		if (collectLists != null) {
			for (int ii = 0; ii < collectLists.size(); ii++) {
				SearchResultItem itemResultItem = collectLists.get(ii);
				if (mList.size() > 0) {
					int index = -1;
					SearchResultItem searchResultItem;
					for (int po = 0; po < mList.size(); po++) {
						searchResultItem = mList.get(po);
						if (searchResultItem.getAddressTitle().equals(itemResultItem.getAddressTitle())
								&& searchResultItem.getAdressNote().equals(
								itemResultItem.getAdressNote())) {
							index = po;
							break;
						}
					}
					if (index == -1) {
						mList.add(itemResultItem);
					} else {// 重复
						if (itemResultItem.getAddressType() == 4) {
							mList.remove(index);
							mList.add(index, itemResultItem);
						}
					}
				} else {
					mList.add(itemResultItem);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here and stopping both connections keeps dialogs and callbacks from touching
		// this activity after it is destroyed.
		if(mDialog != null){
			mDialog.dismiss();
		}
        mDialog = null;
		stopNetConGetAddrList();
		StopSubmitShopAddress();
		super.onDestroy();
	}
	/**
	 * Records per row position whether a submit ended collected (1) or not (0); created in the
	 * adapter's constructor.
	 */
	private SparseIntArray mIntArray=null;
	/**
	 * Row position of the last favourite-toggle tap, set by the adapter's click handler.
	 */
	private int mPosition = -1;
	NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;
	
	private void SubmitShopAddress(List<ShopAddrList> allAddrLists,int Type ,View selectedView,int Position){
		// Stops any earlier submit and clears the field, so a late callback from it fails the
		// identity check below.
		StopSubmitShopAddress();
		netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(this, new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Acts only on callbacks from the current connection; results from a replaced
				// connection are dropped.
				if(connection==netConnectionSubmitShopAddress)
				{
					operationSuccess(netConnectionSubmitShopAddress.getType());
					int Type = netConnectionSubmitShopAddress.getType();
					int Position = netConnectionSubmitShopAddress.getPosition();
					View checkView = netConnectionSubmitShopAddress.getSelectView();
					if(checkView!=null){
						// Type 4 is the collect request from collectAsyn; any other type, such as
						// 5 from cancleCollectAsyn, is handled as a cancel.
						if(Type == 4){//收藏
							checkView.setSelected(true);
							if(mIntArray!=null){
								mIntArray.put(Position, 1);
							}
							Utility.toastGolbalMsg(CommonAddressActivity.this, "收藏成功");
						}else{//取消收藏
							checkView.setSelected(false);	
							if(mIntArray!=null){
								mIntArray.put(Position, 0);
							}
							Utility.toastGolbalMsg(CommonAddressActivity.this, "取消收藏成功");
						}
					}
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(CommonAddressActivity.this, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {
			}
		});
		// Type and view are stored on the connection so the callback can read them back after the
		// request finishes.
		netConnectionSubmitShopAddress.setType(Type);
		netConnectionSubmitShopAddress.setSelectView(selectedView);
		netConnectionSubmitShopAddress.PostData(allAddrLists);
	}
	
	private void StopSubmitShopAddress(){
		if (netConnectionSubmitShopAddress != null) {
			netConnectionSubmitShopAddress.StopThread();
			netConnectionSubmitShopAddress = null;
		}
	}
}
