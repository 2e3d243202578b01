/*
 * Shows a paged, pull-to-refresh list of drivers filtered by a relation value, and opens a
 * driver's detail page on tap. Pulling down resets to page 1 and pulling up moves to the next
 * page. Both go through getData, which starts a network request whose callback either feeds
 * onReceiveResult or rolls the page back on failure. Pageindex and mGetRunningMan are shared
 * between the pull handlers and the callbacks. setRelation should be called before the first pull
 * so that the request uses the chosen relation, and onDestory stops any pending request.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetRunningMan;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.req.MyRunningManItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

/**
 * 类名称：DriverListView<br>
 * 类描述：司机列表<br>
 */
public class DriverListView extends PullToRefreshListView implements
		PullToRefreshBase.OnRefreshListener2<ListView> , AdapterView.OnItemClickListener{
	DriverListAdapter mAdapter;
	private Context context;
	/**
	 * 1-based number of the last requested page; a failed load past page 1 steps it back by one.
	 */
	int Pageindex = 1;
	NetConnectionGetRunningMan mGetRunningMan = null;
	BaseApplication mApp;
	/**
	 * Sent as the first request parameter; stays 1 until setRelation changes it.
	 */
	private int Relation = 1;
	public DriverListView(Context context) {
		super(context);
		this.context = context;
		InitAdapter(context);
	}

	public DriverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		InitAdapter(context);
	}

	private void InitAdapter(Context context) {
		mApp = (BaseApplication) context.getApplicationContext();
		mAdapter = new DriverListAdapter(context);
		this.setAdapter(mAdapter);
		// BOTH enables the pull-down and pull-up gestures, which arrive in the two refresh
		// callbacks below.
		this.setMode(PullToRefreshBase.Mode.BOTH);
		this.setOnRefreshListener(this);
		this.setPullToRefreshOverScrollEnabled(false);
		this.setShowIndicator(false);
		this.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Pageindex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With nothing loaded yet, pull-up loads page 1 instead of skipping ahead; with page 1
		// already shown it requests page 2.
		if(mAdapter.lists.size()==0){
			Pageindex = 1;
		}else {
			Pageindex++;
		}
		getData();
	}

	/**
	 * 方法名称：getData
	 * <p>
	 * 功能说明：按关系和页码请求司机列表，每页20条
	 */
	private void getData() {
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object object, BaseNetConnection.ResponseCode mResponseCode) {
				// The identity check ignores results from a request object that a newer getData
				// call has already replaced.
				if (object == mGetRunningMan) {
					onReceiveResult(mGetRunningMan.getList(),
							mResponseCode.getCode());
				}
			}

			@Override
			public void onFailure(Object object, BaseNetConnection.ResponseCode mResponseCode) {
				// Undoes the increment from onPullUpToRefresh so the next pull-up retries the same
				// page; a failed page 3 goes back to 2.
				if (object == mGetRunningMan && Pageindex > 1) {
					Pageindex--;
				}
				onRefreshComplete();
				Utility.toastGolbalMsg(getContext(),mResponseCode.getMessage());
			}

			@Override
			public void onCanceled(Object object) {

			}
		};
		// A new connection is built on every call and kept in mGetRunningMan so the callbacks and
		// StopGetData can match it.
		mGetRunningMan = new NetConnectionGetRunningMan(getContext(),
				requestCallBack);
		mGetRunningMan.setMiniWaitTime(500);
		// Relation, page and page size are sent as strings, for example "1", "2", "20" for the
		// second page.
		mGetRunningMan.postData(String.valueOf(Relation),
				String.valueOf(Pageindex), "20");
	}

	/**
	 * 方法名称：StopGetData 断掉网络
	 */
	private void StopGetData() {
		if (mGetRunningMan != null) {
			mGetRunningMan.StopThread();
			mGetRunningMan = null;
		}
	}

	public void onReceiveResult(List<MyRunningManItem> list,int state) {
		onRefreshComplete();
		// Page 1 replaces the rows; every later page is appended.
		if (Pageindex == 1) {
			mAdapter.lists.clear();
		}
		if (list.size() == 0 && Pageindex > 1) {
			Toast.makeText(getContext(), "已经没有更多内容了", Toast.LENGTH_SHORT).show();;
		}
		mAdapter.lists.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one so the first tapped row maps to list index 0,
		// and negatives clamp to 0; an out-of-range index leaves item null, so nothing opens.
		position = position -1;
		if (position<0) {
			position = 0;
		}
		MyRunningManItem item = null;
		try {
			item= mAdapter.lists.get(position);
		} catch (Exception e) {
		}
		if (item != null) {
			String driverid = item.getDriverID();
			Utility.OpenDriverDetial(context, mApp, driverid);
		}
	}

	public void setRelation(int relation) {
		this.Relation = relation;
		if (mAdapter != null) {
			mAdapter.setRelation(relation);
		}else {
			Log.i("Finals","mAdapter== NULL");
		}
	}
	public void onDestory()
	{
		StopGetData();
		if( this.mAdapter != null)
		{
			this.mAdapter.onDestory();
		}
		else {
			Log.i("Finals","this.mAdapter== NULL");
		}
	}
}
