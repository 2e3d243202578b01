/*
 * Loads history entries page by page from the network for the base paging list. getData cancels
 * any running request and posts a HistoryReq for AddressType and CurrentPage. The callback acts on
 * results only when they come from the current request, and onDestroy stops that request after the
 * base cleanup.
 */
package com.alvirel.listview.base;

import android.content.Context;

import com.alvirel.listview.HistoryViewPagerAdapter;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class SearchHistoryListView extends SearchBaseListView {
	NetConnectionGetHistory netConnectionGetHistory;

	public SearchHistoryListView(Context context, HistoryViewPagerAdapter pagerAdapter) {
		super(context);
		this.pagerAdapter = pagerAdapter;
		ReloadData();
	}

	@Override
	public void getData() {
		StopGetData();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Responses from a request that was replaced or stopped by StopGetData fail this
				// identity check and are ignored.
				if (connection == netConnectionGetHistory) {
					onRefreshComplete();
					List<SearchResultItem> historyLists = netConnectionGetHistory.getHistoryLists();
					// An empty page after the first means the end has been reached, so the toast
					// shows and the existing rows stay.
					if ((historyLists.size() == 0) && (netConnectionGetHistory.getPageIndex() != 1)) {
						Utility.toastGolbalMsg(SearchHistoryListView.this.getContext(), "已经没有更多内容了");
					} else {
						UpdateResult(historyLists);
					}
					if ((AddressType == 4) && (pagerAdapter != null)) {
						pagerAdapter.UpdateHistoryList(historyLists);
					}
				}

			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Rolls back the failed page so the next pull up asks for it again; for example, a
				// failed page 3 leaves CurrentPage at 2.
				if (connection == netConnectionGetHistory && CurrentPage > 1) {
					CurrentPage--;
				}
				Utility.toastGolbalMsg(SearchHistoryListView.this.getContext(), mCode.getMessage());
				onRefreshComplete();
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionGetHistory = new NetConnectionGetHistory(getContext(), callBack);
		netConnectionGetHistory.setMiniWaitTime(500L);
		netConnectionGetHistory.PostData(new HistoryReq(AddressType, CurrentPage, pageSize, "", ""));
	}

	public void StopGetData() {
		if (netConnectionGetHistory != null) {
			netConnectionGetHistory.StopThread();
			// Clearing the reference makes callbacks from the stopped request fail the identity
			// check in onSuccess.
			netConnectionGetHistory = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		StopGetData();
	}

}
