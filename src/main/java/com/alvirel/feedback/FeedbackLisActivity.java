/*
 * Shows the user's feedback threads in a pull-to-refresh list, loads them page by page and opens a
 * thread when tapped. Pulling down resets to page 1 and pulling up moves to the next page; both
 * start GetFeedbackListAsyn with the page number as a string. OnCallbakUpdateList and
 * OnCallbackStopRefresh are the public entry points for delivering a page and ending the refresh
 * animation. CurrentPage decides whether a delivered page replaces the list or extends it. A
 * receiver registered in onCreate and unregistered in onDestroy raises a thread's unread count
 * when a push arrives, and opening the thread clears it.
 */
package com.alvirel.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.model.FeedbackListItem;

import java.util.List;

public class FeedbackLisActivity extends BaseActivity implements
		View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	TextView problem_solve_selectsd;
	TextView tv_help;
	View backView;
	PullToRefreshListView mListView;
	/**
	 * Pages start at 1. Page 1 replaces the list contents; higher pages are appended.
	 */
	int CurrentPage = 1;
	FeedbackLisAdapter mAdapter;
	int pageSize = 10;
	View addFeedbackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbacklist);
		InitView();
		InitData();
	}

	private void InitData() {
		getListData();
		InitReceiver();
	}

	private void InitView() {
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.chat_list);

		addFeedbackView = findViewById(R.id.add_feedback);
		addFeedbackView.setOnClickListener(this);

		mAdapter = new FeedbackLisAdapter(this);

		mListView.setAdapter(mAdapter);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(this);
		mListView.setPullToRefreshOverScrollEnabled(false);
		mListView.setShowIndicator(false);
		mListView.setOnItemClickListener(this);

		problem_solve_selectsd = (TextView) findViewById(R.id.problem_solve_selectsd);
		problem_solve_selectsd.setVisibility(View.GONE);
		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_help.setTextSize(17);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backView)) {
			finish();
		} else if (v.equals(addFeedbackView)) {
			Intent intent = new Intent(FeedbackLisActivity.this,
					FeedbackPageActivity.class);
			intent.putExtra("ProblemScore", "2");
			startActivity(intent);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		CurrentPage = 1;
		getListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With an empty list the request restarts at page 1 instead of moving ahead. For example,
		// after a failed first load a pull-up asks for page 1 again, not page 2.
		if (mAdapter.lists.size() == 0) {
			CurrentPage = 1;
		} else {
			CurrentPage++;
		}
		getListData();
	}

	private void getListData() {
		GetFeedbackListAsyn mAsyn = new GetFeedbackListAsyn(this);
		mAsyn.execute(CurrentPage + "");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
		// the pull-to-refresh header occupies the first row
		int position = clickedPosition - 1;
		FeedbackListItem currentItem = null;
		// The position is clickedPosition minus one. A tap on the header row gives -1, get throws,
		// and the swallowed exception leaves currentItem null, so nothing opens.
		try {
			currentItem = mAdapter.lists.get(position);
		} catch (Exception e) {

		}

		if (currentItem != null) {
			if (currentItem.MSG_Count > 0) {
				// Clearing the unread count locally hides the badge right away, before the thread
				// opens.
				currentItem.MSG_Count = 0;
				mAdapter.notifyDataSetChanged();
			}
			Intent chatIntent = new Intent(FeedbackLisActivity.this,
					FeedbackChatActivity.class);
			chatIntent.putExtra("OrderNo", currentItem.OrderID);
			chatIntent.putExtra("id", currentItem.ID + "");
			chatIntent.putExtra("Opinion", currentItem.Opinion);
			chatIntent.putExtra("AddTime", currentItem.AddTime);
			chatIntent.putExtra("OrderCode", currentItem.OrderCode);
			startActivity(chatIntent);
		}
	}

	public void OnCallbakUpdateList(List<FeedbackListItem> results) {
		// Example: for page 1 the list is cleared and refilled. For page 3, an empty result shows
		// the "no more" toast and leaves the list as it was.
		if (CurrentPage == 1) {
			mAdapter.lists.clear();
		}
		if (results.size() == 0 && CurrentPage > 1) {
			Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < results.size(); i++) {
			mAdapter.lists.add(results.get(i));
		}
		mAdapter.notifyDataSetChanged();
	}

	public void OnCallbackStopRefresh() {
		mListView.onRefreshComplete();
	}

	CallbackReceiver callbackReceiver;

	private void InitReceiver() {
		callbackReceiver = new CallbackReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("push_server_msg");
		// Only the "push_server_msg" action is received. The receiver is kept in a field so that
		// onDestroy can unregister it.
		registerReceiver(callbackReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		UnRegiserReceiver();
		super.onDestroy();
	}

	private void UnRegiserReceiver() {
		// The null check covers onDestroy running when InitReceiver never did.
		if (callbackReceiver != null) {
			unregisterReceiver(callbackReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads page 1, so coming back from a thread or from the new-feedback form
		// refreshes the list. On first start this runs after the load already begun in onCreate.
		onPullDownToRefresh(null);
	}

	class CallbackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The push carries the thread ID as "pid", and threads not on the loaded pages are
			// ignored. The notify is posted to the main looper so the change is redrawn on the UI
			// thread.
			if (intent.getAction().equals("push_server_msg")) {
				String id = intent.getStringExtra("pid");
				final FeedbackListItem tmpItem = mAdapter.getFeedbackItem(id);
				if (tmpItem != null) {
					tmpItem.MSG_Count++;
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							mAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}
}
