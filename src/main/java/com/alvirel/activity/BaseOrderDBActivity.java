/*
 * Base activity that runs order-list queries and single-order deletes on DBThread workers and
 * hands query results to an overridable onReceiveResult hook. Each operation keeps at most one
 * worker, because starting a new query or delete first stops the previous one. onDestroy releases
 * the lazily created SQLite helper and stops both workers before the superclass is torn down.
 */
package com.alvirel.activity;

import android.os.Bundle;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.sql.BaseSQLiteOperHelper;
import com.milanix.paotui.customer.sql.DBThread;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseOrderDBActivity extends BaseActivity {

	DBThread queryThread;
	DBThread deleteThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		DestroySQLiteOperHelper();
		if (queryThread != null) {
			queryThread.onDestory();
			queryThread = null;
		}
		if (deleteThread != null) {
			deleteThread.onDestory();
			deleteThread = null;
		}
		super.onDestroy();
	}

	/**
	 * 查询指定位置的订单列表
	 * 
	 * @param startIndex
	 */
	public void queryOrderDatas(int startIndex, String keyWord) {
		if (queryThread != null) {
			queryThread.onDestory();
			queryThread = null;
		}
		// Every returned order is stamped with the same current time, formatted as yyyy-MM-dd
		// HH:mm, before the list reaches onReceiveResult. If formatting fails, the stamp is an
		// empty string.
		DBThread.onDBThreadCallback callback = new DBThread.onDBThreadCallback() {

			@Override
			public void onQueryData(ArrayList<MyOrderItem> list) {
				String sysTime="";
				try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date mDate = new Date(System.currentTimeMillis());
				 sysTime=df.format(mDate);
				 }catch (Exception e) {
					 e.printStackTrace();
				}

				for(MyOrderItem item:list)
				{
				item.setSysTime(sysTime);
				}
				onReceiveResult(list);
			}

			@Override
			public void onInsertOrderData() {

			}

			@Override
			public void onDeleteSingleData(boolean isSuccess) {

			}

			@Override
			public void onDeleteAllData(boolean isSuccess) {

			}
		};
		queryThread = new DBThread(this, mApplication.getBaseUserConfig().getUUserId(), callback);
		// Requests a page of 20 rows from startIndex together with keyWord, and only then starts
		// the worker.
		queryThread.queryAddress(startIndex, 20, false, keyWord);
		queryThread.start();
	}

	/**
	 * 数据库查询回掉
	 * 
	 * @param mList
	 */
	@FCallback
	public void onReceiveResult(List<MyOrderItem> mList) {

	}

	/**
	 * 删除指定订单
	 * 
	 * @param orderID
	 */
	public void deleteCurrentOrder(String orderID) {
		// A delete still in progress is stopped before the next one starts, so only the latest
		// orderID is handled by a live worker.
		if (deleteThread != null) {
			deleteThread.onDestory();
			deleteThread = null;
		}
		DBThread.onDBThreadCallback callback = new DBThread.onDBThreadCallback() {

			@Override
			public void onQueryData(ArrayList<MyOrderItem> list) {
			}

			@Override
			public void onInsertOrderData() {

			}

			@Override
			public void onDeleteSingleData(boolean isSuccess) {

			}

			@Override
			public void onDeleteAllData(boolean isSuccess) {
			}
		};
		deleteThread = new DBThread(this, mApplication.getBaseUserConfig().getUUserId(), callback);
		deleteThread.deleteSingleData(orderID);
		deleteThread.start();
	}

	BaseSQLiteOperHelper mBaseSQLiteOperHelper = null;

	public void setBaseSQLiteOperHelper(BaseSQLiteOperHelper mBaseSQLiteOperHelper) {
		this.mBaseSQLiteOperHelper = mBaseSQLiteOperHelper;
	}

	public BaseSQLiteOperHelper getBaseSQLiteOperHelper() {
		// The helper is created only when the app config's cache flag equals 1. Otherwise this
		// returns whatever setBaseSQLiteOperHelper stored, which may be null.
		if (mApplication.getBaseAppConfig().getIsOpenCacheOrder() == 1) {
			if (mBaseSQLiteOperHelper == null) {
				mBaseSQLiteOperHelper = new BaseSQLiteOperHelper(this, mApplication.getBaseUserConfig().getUUserId());
			}
		}
		return mBaseSQLiteOperHelper;
	}

	/**
	 * Called from onDestroy, so the helper is released and cleared before the workers are stopped.
	 */
	private void DestroySQLiteOperHelper() {
		if (mBaseSQLiteOperHelper != null) {
			mBaseSQLiteOperHelper.onDestory();
			mBaseSQLiteOperHelper = null;
		}
	}
}
