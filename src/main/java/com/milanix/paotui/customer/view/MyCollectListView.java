/*
 * Shows a pull-to-refresh list of collected shops, loaded page by page. A pull-down resets to page
 * 1 and clears the list, while a pull-up moves to the next page. Both start a GetSellerShopAsyn
 * for CurrentPage, and UpdateList merges a returned page into the adapter. InitData must supply
 * the activity first, because the task and the toast both use it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.activity.MyCollectActivity;
import com.milanix.paotui.customer.asyn.GetSellerShopAsyn;
import com.milanix.paotui.customer.model.ShopAddrList;

import java.util.List;

public class MyCollectListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener
{
	MyCollectActivity myCollectActivity;
	MyCollectListViewAdapter mAdapter;
	/**
	 * Page number, starting at 1, sent with each request.
	 */
	int CurrentPage = 1;
	int pageSize = 10;
	
	public MyCollectListView(Context context)
	{
		super(context);
		InitAdapter(context);
	}
	
	public MyCollectListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		InitAdapter(context);
	}
	
	public MyCollectListView(Context context, Mode mode)
	{
		super(context, mode);
		InitAdapter(context);
	}
	
	public MyCollectListView(Context context, Mode mode, AnimationStyle style)
	{
		super(context, mode, style);
		InitAdapter(context);
	}
	
	private void InitAdapter(Context context)
	{
		// Every constructor runs this setup, enabling both pull directions and routing refresh and
		// item events to this view.
		mAdapter = new MyCollectListViewAdapter(context, this);
		setAdapter(mAdapter);
		setMode(Mode.BOTH);
		this.setOnRefreshListener(this);
		setPullToRefreshOverScrollEnabled(false);
		setShowIndicator(false);
		this.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		CurrentPage = 1;
		mAdapter.lists.clear();
		mAdapter.notifyDataSetChanged();
		getMyCollectData();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// An empty list restarts at page 1 instead of moving ahead.
		if (mAdapter.lists.size() == 0)
		{
			CurrentPage = 1;
		}
		else
		{
			CurrentPage = CurrentPage + 1;
		}
		getMyCollectData();
	}
	
	public void getMyCollectData()
	{
		// The page number is sent as a string.
		GetSellerShopAsyn mGetMySellerShopAsyn = new GetSellerShopAsyn(myCollectActivity, false, "6");
		mGetMySellerShopAsyn.execute(CurrentPage + "");
	}
	
	public void InitData(MyCollectActivity myCollectActivity)
	{
		this.myCollectActivity = myCollectActivity;
	}
	
	public void UpdateList(List<ShopAddrList> result)
	{
		// Ends the refresh indicator even when the result is null, in which case the list is left
		// unchanged.
		onRefreshComplete();
		if (result != null)
		{
			// Page 1 replaces the list, and later pages append to it.
			if (CurrentPage == 1)
			{
				mAdapter.lists.clear();
			}
			
			// An empty later page shows a toast; CurrentPage keeps its advanced value.
			if (result.size() == 0 && CurrentPage > 1)
			{
				Toast.makeText(myCollectActivity, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
			}
			
			for (int i = 0; i < result.size(); i++)
			{
				mAdapter.lists.add(result.get(i));
			}
			
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void ReloadData()
	{
		// Resets to page 1, then after a 200 ms delay on the main looper puts the view back into
		// the refreshing state.
		onRefreshComplete();
		updateUIForMode();
		CurrentPage = 1;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
		{
			public void run()
			{
				setRefreshing(true);
			}
		}, 200);
	}
}
