/*
 * Shows an enterprise's invoice application records as a paged pull-to-refresh list. The
 * enterprise id comes from the launching intent. getListData posts a request for that id and the
 * current page. Its callbacks stop the refresh animation and then either merge the results through
 * onPageLoad or roll the page number back. ticketDatas and CurrentPage are shared by the refresh
 * handlers, the callbacks and the adapter, and a RESULT_OK from the detail screen reloads the list
 * from page one.
 */
package com.alvirel.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.business.asyn.NetConGetEnterpriseTicketList;
import com.alvirel.business.bean.BussinessApplyTicket;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发票记录 列表
 *
 */

public class BussinessTicketRecordActvity extends BaseActivity  implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {


	AppBar mAppBar;


	FPullToRefreListView mListView;



	/**
	 * The one request in flight. Callbacks compare against it, so replies from a request that was
	 * replaced or stopped are ignored.
	 */
	private NetConGetEnterpriseTicketList mGetEnterpriseTicketList;

	/**
	 * Read from the "EnterpriseID" intent extra, 0 when absent, and sent with every page request.
	 */
	int EnterpriseID=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_activity_ticketrecord);
		// Views and adapter are wired before the first request, so the callback finds the list
		// already in place.
		InitView();
		InitData();
	}

	private void InitView(){
		mAppBar=(AppBar)findViewById(R.id.app_bar);
		mAppBar.setTitle("开票记录");
		AppBar.onHeadViewClickListener listener=new AppBar.onHeadViewClickListener(){
			@Override
			public void onHeadViewClicked(int type, View view) {
				if(type==0)
				{
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setShowRight(false);

		mListView=(FPullToRefreListView)findViewById(com.alvirel.chat.R.id.listview);
		// BOTH enables pull down, which reloads page 1, and pull up, which fetches the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
	}

	private void InitData() {
		EnterpriseID=getIntent().getIntExtra("EnterpriseID", 0);
		getListData();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long i) {
		BussinessApplyTicket mBussinessTicketListItem=null;
		try {
			// Row positions here run one above the data index, so position-1 is used. If only the
			// placeholder row is present or the index is out of range, get throws, the exception
			// is caught, and the null item opens nothing.
			mBussinessTicketListItem=ticketDatas.get(position-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(mBussinessTicketListItem!=null)
		{
			Intent intent=new Intent(this, BussinessTicketRecordDetialActvity.class);
			intent.putExtra("BussinessApplyTicket",mBussinessTicketListItem);
			intent.putExtra("EnterpriseID", mBussinessTicketListItem.getEnterpriseId());
			// Request code 4 is matched in onActivityResult, and the detail screen returns
			// RESULT_OK after a delete.
			startActivityForResult(intent, 4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==4&&resultCode==RESULT_OK){
			//代表删除了一条数据
			onPullDownToRefresh(mListView);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		CurrentPage=1;
		getListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no data loaded, pulling up fetches page 1 instead of page 2; otherwise the page
		// advances, for example from 2 to 3.
		if(ticketDatas.size()==0){
			CurrentPage=1;
		}else {
			CurrentPage=CurrentPage+1;
		}
		getListData();
	}


	public void getListData(){
		// Stops and drops any earlier request so that only the newest one's callbacks are acted
		// on.
		StopGetListThread();
		mGetEnterpriseTicketList=new NetConGetEnterpriseTicketList(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if(connection==mGetEnterpriseTicketList){
					OnCallbackStopRefresh();
					onPageLoad(mGetEnterpriseTicketList.getLists());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if(connection==mGetEnterpriseTicketList){
					// Undoes the advance made by a pull-up. A failed page 3 leaves CurrentPage at
					// 2, so the next pull-up asks for page 3 again, and page 1 is never lowered.
					if(CurrentPage>1){
						CurrentPage=CurrentPage-1;
					}
					OnCallbackStopRefresh();
					Utility.toastGolbalMsg(BussinessTicketRecordActvity.this, mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}
		});
		mGetEnterpriseTicketList.PostData(EnterpriseID,CurrentPage);
	}

	private void StopGetListThread() {
		if(mGetEnterpriseTicketList!=null){
			mGetEnterpriseTicketList.StopThread();
			mGetEnterpriseTicketList=null;
		}
	}

	public void onPageLoad(List<BussinessApplyTicket> results) {

		// Page 1 replaces the list, and later pages append to it.
		if(CurrentPage==1){
			ticketDatas.clear();
		}

		// An empty later page means the end was reached, and the toast says there is no more
		// content.
		if(results.size()==0&&CurrentPage>1){
			Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
		}

		ticketDatas.addAll(results);

		mAdapter.notifyDataSetChanged();
	}

	public void OnCallbackStopRefresh() {
		if(mListView!=null){
			mListView.onRefreshComplete();
		}
		}


	@Override
	protected void onDestroy() {
		StopGetListThread();
		super.onDestroy();
	}

	/**
	 * Backing data for the adapter, replaced on page 1 and appended on later pages.
	 */
	List<BussinessApplyTicket> ticketDatas=new ArrayList<BussinessApplyTicket>();

		/**
		 * Page number of the latest request, starting at 1. Pull-up raises it and a failed request
		 * lowers it again.
		 */
		int CurrentPage=1;

		/**
		 * Shows a single placeholder row when ticketDatas is empty, and one row per ticket
		 * otherwise.
		 */
		BaseAdapter mAdapter=new BaseAdapter() {
			@Override
			public View getView(int position, View view, ViewGroup parent) {
				int rowType=getItemViewType(position);
				switch (rowType) {
					case 0:{
						if(view==null){
							view=LayoutInflater.from(BussinessTicketRecordActvity.this).inflate(R.layout.bussiness_record_listitem_empty, null);
						}
						// Stretches the placeholder to the list's height so the empty layout fills
						// it. The layout params are reset only when the heights differ.
						if(parent!=null&&view.getHeight()!=parent.getHeight()){
							AbsListView.LayoutParams gridlp=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,parent.getHeight());
							view.setLayoutParams(gridlp);
						}
					}
					break;
					case 1:{
						if(view==null){
							view=LayoutInflater.from(BussinessTicketRecordActvity.this).inflate(R.layout.bussiness_record_listitem, null);
						}else {
							// A recycled view without a tag is inflated again instead of being
							// filled in.
							if(view.getTag()==null){
								view=LayoutInflater.from(BussinessTicketRecordActvity.this).inflate(R.layout.bussiness_record_listitem, null);
							}
						}
						updateItemInfo(position, view);
						break;
					}
					default:
						break;
				}
				return view;
			}

			/**
			 * item view更新
			 */
			private void updateItemInfo(int position, View view) {
				// position indexes ticketDatas directly, since this path runs only when the list
				// is non-empty and getCount equals its size.
				BussinessApplyTicket item=ticketDatas.get(position);

				View ticket_state = DeviceUtils.getHolderView(view, R.id.ticket_state);
				setTicketState(ticket_state,item.getState());
				TextView ticketDetial=(TextView)DeviceUtils.getHolderView(view, R.id.ticket_detial);
				if(!TextUtils.isEmpty(item.getInvoiceContent())){
					ticketDetial.setVisibility(View.VISIBLE);
					ticketDetial.setText(item.getInvoiceContent());
				}else {
					ticketDetial.setVisibility(View.GONE);
				}

				TextView enterprise_name=(TextView)DeviceUtils.getHolderView(view, R.id.enterprise_name);
				String namesString=item.getInvoiceHeadName();
				enterprise_name.setText(namesString);
				TextView ticket_money=(TextView)DeviceUtils.getHolderView(view, R.id.ticket_money);
				StringBuffer ticketTypeAndMoney = new StringBuffer();
				ticketTypeAndMoney.append(item.getInvoiceTypeString());
				ticketTypeAndMoney.append(BussinessApplyTicket.formate2FString(item.getInvoiceMoney())+"元");
				ticket_money.setText(ticketTypeAndMoney.toString());

				TextView apply_time=(TextView)DeviceUtils.getHolderView(view, R.id.apply_time);
				apply_time.setText(item.getAddTime()+"(申请时间)");

				TextView order_code=(TextView)DeviceUtils.getHolderView(view, R.id.order_code);
				order_code.setText("编号："+item.getInvoiceCode());
				// The invoice code line is hidden for states 0 and 2, the same states
				// setTicketState marks as selected.
				if(item.getState()==0||item.getState()==2){
					order_code.setVisibility(View.GONE);
				}else {
					order_code.setVisibility(View.VISIBLE);
				}


			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				// Returns 1 for an empty list so that the placeholder row is drawn.
				return ticketDatas.size()==0?1:ticketDatas.size();
			}

			@Override
			public int getItemViewType(int position) {
				// Every row takes the same type: 0 when there is no data, 1 otherwise.
				return ticketDatas.size()==0?0:1;
			}

			@Override
			public int getViewTypeCount() {
				return 2;
			}

			// States 0 and 2 put the state view into selected state, and any other state clears
			// it. The layout decides how each state looks.
			private void setTicketState(View view, int state) {
				switch (state) {
					case 0:
					case 2:{
						view.setSelected(true);
						break;
					}
					default:
						view.setSelected(false);
						break;
				}
			}
		};


}
