package com.dramenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenia.view.FeedbackLineListView;
import com.dramenia.view.FeedbackMoreView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class FeedbackOnLineNewActivity extends FeedbackBaseActivity {
	AppBar app_bar;
	TextView add_feedback;
	FeedbackLineListView feedback_order_list;
	FeedbackMoreView moreView;
	/**
	 * 1-based page number for the list request. It resets to 1 on pull-down or when the list is
	 * empty.
	 */
	int CurrentPage = 1;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_new);
		InitView();
		InitReceiver();
		getListData();
	}
	private void InitView() {
		app_bar = (AppBar) findViewById(R.id.app_bar);
		app_bar.setTitle("在线反馈");
		AppBar.onHeadViewClickListener clickListener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View v) {
				if(type==0){
					finish();
				}
			}
		};
		app_bar.setOnHeadViewClickListener(clickListener);
		
		add_feedback = (TextView) findViewById(R.id.add_feedback);
		 add_feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoFeedbackChat();
			}
		});
		
		feedback_order_list = (FeedbackLineListView) findViewById(R.id.feedback_order_list);
		feedback_order_list.setGetUnReadMagCountCallback(new FeedbackLineListView.GetPidUnReadMsgCountCallback() {
			
			@Override
			public boolean isHasUnReadMsg(Long chatId) {
				// chatId becomes the string key under which unread counts are stored, e.g. 42
				// becomes "42".
				return mApplication.getBaseUserConfig().getPidUnReadCount(chatId + "")>0;
			}
		});
		feedback_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// ListView positions count header rows, so subtracting them gives the index into
				// the feed list. A tap on a header gives a negative index and is ignored.
				int headerCount = feedback_order_list.getRefreshableView()
						.getHeaderViewsCount();
				int currentPosition = position - headerCount;
				if (currentPosition >= 0) {
					List<FeedbackListItem> lineDatas = feedback_order_list
							.getFeedList();
					if (lineDatas != null && lineDatas.size() > 0
							&& lineDatas.size() > currentPosition) {
						FeedbackListItem itemData = feedback_order_list
								.getFeedList().get(currentPosition);
						if (itemData != null) {
							// Opening a chat clears its unread count first and redraws, so the
							// badge is gone on return.
							if (mApplication.getBaseUserConfig()
									.getPidUnReadCount(itemData.ID + "") > 0) {
								mApplication.getBaseUserConfig()
										.putPidUnReadCount(itemData.ID + "", 0);
								feedback_order_list.notifyDataSetChanged();
							}
							Intent intent = new Intent(
									FeedbackOnLineNewActivity.this,
									FeedbackChatNewActivity.class);
							intent.putExtra("OrderId", itemData.OrderID);
							intent.putExtra("ChatId", itemData.ID + "");
							intent.putExtra("ProblemScore", ProblemScore);
							intent.putExtra("OrderCode", itemData.OrderCode);
							startActivity(intent);
						}
					}
				}
			}
		});
		feedback_order_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(CurrentPage>1){
					CurrentPage=1;
				}
				getListData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With nothing loaded, pull-up fetches page 1 instead of advancing. Otherwise it
				// asks for the next page.
				if(feedback_order_list.getFeedList().size()==0){
					CurrentPage=1;
				}else{
					CurrentPage++;
				}
				getListData();
			}
		});
	}
	
	private void updateListView(List<FeedbackListItem> listValues) {
		if (feedback_order_list != null) {
			// An empty page after the first means the end was reached. Show a toast and keep the
			// current list.
			if (listValues.size() == 0) {
				if (CurrentPage > 1) {
					Toast.makeText(FeedbackOnLineNewActivity.this, "已经没有更多内容了",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The copy is built from the current rows plus the new page, then handed over in one
			// updateFeedbackLineData call.
			List<FeedbackListItem> currentData = new ArrayList<FeedbackListItem>();
			currentData.addAll(feedback_order_list.getFeedList());
			// Page 1 replaces everything. An empty first page only removes the record header and
			// returns.
			if (CurrentPage == 1) {
				if (currentData.size() > 0) {
					currentData.clear();
				}
				if (listValues.size() == 0) {
					removeHeaderView();
					feedback_order_list.notifyDataSetChanged();
					return;
				} else {
					// The record header is added only while exactly one header is attached, which
					// keeps repeated refreshes from adding it twice.
					if (feedback_order_list.getRefreshableView()
							.getHeaderViewsCount() == 1) {
						addHeaderView();
					}
				}
			}
			currentData.addAll(listValues);
			feedback_order_list.updateFeedbackLineData(currentData);
		}
		
	}
	
	
	
	private void addHeaderView() {
		// The header view is built once and reused. removeHeaderView detaches it without
		// discarding it.
		if (moreView == null) {
			moreView = new FeedbackMoreView(this);
			moreView.isShowMoreIcon(false);
			moreView.isShowMoreInfo(true);
			moreView.IsShowLine(true);
			moreView.updateMoreInfo("在线记录反馈");
		}
		if (feedback_order_list != null) {
			feedback_order_list.getRefreshableView().addHeaderView(moreView);
		}
	}
	
	private void removeHeaderView() {
		if (moreView != null) {
			if (feedback_order_list != null) {
				feedback_order_list.getRefreshableView().removeHeaderView(moreView);
			}
		}
	}
	
	private void InitReceiver() {
		callbackReceiver = new CallbackReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("push_server_msg");
		mFilter.addAction("finish_feedback");
		Utility.RegisterLocalReceiver(this, callbackReceiver, mFilter);
	}

	private void UnRegiserReceiver() {
		Utility.UnRegisterLocalReceiver(this, callbackReceiver);
	}
	
	CallbackReceiver callbackReceiver;
	
	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("push_server_msg")) {
				// Unread counts are bumped only while Utility.isTop reports this activity. The
				// count is kept per ChatId string.
				if (Utility.isTop(context, FeedbackOnLineNewActivity.this.getClass())) {
					String ChatId = intent.getStringExtra("ChatId");
					mApplication.getBaseUserConfig().putPidUnReadCount(ChatId,
							mApplication.getBaseUserConfig().getPidUnReadCount(ChatId) + 1);
					// Redraws the list on the main thread through its looper.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							feedback_order_list.notifyDataSetChanged();
						}
					});
				}
			} else if (intent.getAction().equals("finish_feedback")) {
				finish();
			}
		}
	}
	
	NetConGetFeedbackList netConGetFeedbackList;
	
	private void getListData() {
		StopListData();
		netConGetFeedbackList = new NetConGetFeedbackList(this,
				new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onSuccess(Object mQuest, BaseNetConnection.ResponseCode mCode) {
						// Results from a request that StopListData has already replaced are
						// ignored.
						if (mQuest == netConGetFeedbackList) {
							if (feedback_order_list != null) {
								feedback_order_list.onRefreshComplete();
								updateListView(netConGetFeedbackList.getDatas());
							}
						}
					}

					@Override
					public void onFailure(Object mQuest, BaseNetConnection.ResponseCode mCode) {
						if (mQuest == netConGetFeedbackList && CurrentPage > 1) {
							CurrentPage--;
						}
						if (feedback_order_list != null) {
							feedback_order_list.onRefreshComplete();
						}
						Utility.toastGolbalMsg(FeedbackOnLineNewActivity.this,
								mCode.getMessage());
					}

					@Override
					public void onCanceled(Object mQuest) {
					}
				});
		netConGetFeedbackList.setMiniWaitTime(500L);
		// The page is sent as a string, e.g. page 3 becomes "3".
		netConGetFeedbackList.PostData(CurrentPage+"");
	}

	private void StopListData() {
		if (netConGetFeedbackList != null) {
			netConGetFeedbackList.StopThread();
			netConGetFeedbackList = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UnRegiserReceiver();
		StopListData();
		if (moreView != null) {
			moreView.onDestroy();
		}
	}
}
