/*
 * Runs one BaseSQLiteOperHelper operation on a background thread and reports the result on the
 * main thread. A caller picks the operation with one of the setter methods before start. run then
 * opens a helper for the user, stores the result in a field and posts a message whose what equals
 * Type, which the main-looper handler turns into the matching callback. If no setter is called,
 * Type stays 0 and the insert path runs.
 */
package com.milanix.paotui.customer.sql;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.milanix.paotui.customer.req.MyOrderItem;

import java.util.ArrayList;
import java.util.List;

public class DBThread extends Thread {
	Handler mHandler;
	Context context;
	/**
	 * Operation code shared by run and the handler: 0 insert, 1 query, 2 delete all, 3 delete one.
	 */
	int Type;
	List<MyOrderItem> mInsertDatas;
	ArrayList<MyOrderItem> mQueryDatas = null;
	onDBThreadCallback mDBThreadCallback;
	int startIndex;
	int reqNum;
	boolean isAll;
	String keyWord;
	String orderID;
	/**
	 * Like mQueryDatas, written on the worker thread before the message is sent and read
	 * afterwards by the handler on the main thread.
	 */
	boolean isSuccess = false;
	BaseSQLiteOperHelper mBaseSQLiteOperHelper;
	String mUserID;

	public interface onDBThreadCallback {
		public void onQueryData(ArrayList<MyOrderItem> list);

		public void onInsertOrderData();

		public void onDeleteAllData(boolean isSuccess);

		public void onDeleteSingleData(boolean isSuccess);
	}

	public DBThread(Context context, String userID,
			onDBThreadCallback callback) {
		mDBThreadCallback = callback;
		this.context = context;
		mUserID = userID;
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (mDBThreadCallback != null)
						mDBThreadCallback.onInsertOrderData();
					break;
				case 1:
					if (mDBThreadCallback != null)
						mDBThreadCallback.onQueryData(mQueryDatas);
					break;
				case 2:
					if (mDBThreadCallback != null)
						mDBThreadCallback.onDeleteAllData(isSuccess);
					break;
				case 3:
					if (mDBThreadCallback != null)
						mDBThreadCallback.onDeleteSingleData(isSuccess);
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	public void insertAddr(List<MyOrderItem> list) {
		Type = 0;
		mInsertDatas = list;
	}

	/**
	 * 查找订单数据
	 */
	public void queryAddress(int startIndex, int reqNum, boolean isAll,
			String keyWord) {
		Type = 1;
		this.startIndex = startIndex;
		this.reqNum = reqNum;
		this.isAll = isAll;
		this.keyWord = keyWord;
	}

	public void deleteAllData() {
		Type = 2;
	}

	public void deleteSingleData(String orderID) {
		this.orderID = orderID;
		Type = 3;
	}

	@Override
	public void run() {
		mBaseSQLiteOperHelper = new BaseSQLiteOperHelper(context, mUserID);
		switch (Type) {
		case 0:
			if (mBaseSQLiteOperHelper != null) {
				mBaseSQLiteOperHelper.insertOrderData(mInsertDatas);
			}
			// The insert result is dropped, since onInsertOrderData takes no arguments.
			mHandler.sendEmptyMessage(Type);
			break;
		case 1:
			if (mBaseSQLiteOperHelper != null) {
				mQueryDatas = mBaseSQLiteOperHelper.queryOrderData(startIndex,
						reqNum, isAll, keyWord);
			}
			mHandler.sendEmptyMessage(Type);
			break;
		case 2:
			if (mBaseSQLiteOperHelper != null) {
				isSuccess = mBaseSQLiteOperHelper.deleteAllOrderData();
			}
			mHandler.sendEmptyMessage(Type);
			break;
		case 3:
			if (mBaseSQLiteOperHelper != null) {
				isSuccess = mBaseSQLiteOperHelper
						.deleteSingleOrderData(orderID);
			}
			mHandler.sendEmptyMessage(Type);
			break;
		}
		mBaseSQLiteOperHelper = null;
	}

	public void onDestory() {
		if (mBaseSQLiteOperHelper != null) {
			mBaseSQLiteOperHelper.onDestory();
			mBaseSQLiteOperHelper = null;
		}
		if (mHandler != null)
			mHandler.removeCallbacksAndMessages(null);
		mDBThreadCallback = null;
	}
}
