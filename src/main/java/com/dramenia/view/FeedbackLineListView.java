/*
 * A pull-to-refresh list of feedback entries that can be pulled from both ends, backed by an inner
 * adapter that reads this view's own feedList. updateFeedbackLineData replaces the list's
 * contents; on first use it creates and attaches the adapter, and later it only notifies the
 * adapter. Each row shows the entry's time and opinion text. When a GetPidUnReadMsgCountCallback
 * is set, it is asked for each row, by entry ID, whether unread messages exist. The answer sets
 * the selected state of the row's three views, so their look follows that state.
 */
package com.dramenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.DeviceUtils;

import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Feedback Line ListView
 */
public class FeedbackLineListView extends FPullToRefreListView {
	FeedbackLineAdapter mLineAdapter;


	List<FeedbackListItem> feedList;
	Context mContext;

	/**
	 * Optional; when it is null, every row is drawn as having no unread messages.
	 */
	GetPidUnReadMsgCountCallback mGetUnReadMagCountCallback;
	public interface GetPidUnReadMsgCountCallback{

		boolean isHasUnReadMsg(Long pid);

	}
	public FeedbackLineListView(Context context) {
		super(context);
		initView(context);
	}

	public FeedbackLineListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		this.setVerticalScrollBarEnabled(false);
		getRefreshableView().setDivider(null);
		this.setShowIndicator(false);
		// Both pull directions are enabled, but this class registers no refresh listener, so the
		// host must handle pulls.
		this.setMode(PullToRefreshBase.Mode.BOTH);
		// feedList is created only at runtime; in the layout editor it stays null.
		if (!isInEditMode()){
			feedList = new ArrayList<>();
		}
	}

	public void setGetUnReadMagCountCallback(GetPidUnReadMsgCountCallback pidUnReadMsgCountCallback){
		this.mGetUnReadMagCountCallback = pidUnReadMsgCountCallback;
	}

	public void updateFeedbackLineData(List<FeedbackListItem> tmp) {
		// The list is refilled in place rather than replaced, because the adapter and any caller
		// of getFeedList hold this same list object; tmp must not be null.
		if (feedList.size() > 0) {
			feedList.clear();
		}
		feedList.addAll(tmp);
		if (mLineAdapter == null) {
			mLineAdapter = new FeedbackLineAdapter();
			setAdapter(mLineAdapter);
		} else {
			notifyDataSetChanged();
		}
	}

	public void notifyDataSetChanged() {
		if (mLineAdapter != null) {
			mLineAdapter.notifyDataSetChanged();
		}
	}

	public List<FeedbackListItem> getFeedList(){
		// Returns the live list rather than a copy; changes made through it appear after
		// notifyDataSetChanged.
		return this.feedList;
	}

	private class FeedbackLineAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return feedList.size();
		}

		@Override
		public Object getItem(int position) {
			return feedList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an id refers to a different entry after the list
			// is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_order_list_item,null);
			}
			TextView feedback_order_time = (TextView) DeviceUtils.getHolderView(convertView,R.id.feedback_order_time);
			TextView feedback_order_name = (TextView) DeviceUtils.getHolderView(convertView,R.id.feedback_order_name);
			View feedback_order_icon = DeviceUtils.getHolderView(convertView,R.id.feedback_order_icon);
			FeedbackListItem model = feedList.get(position);
			feedback_order_time.setText(model.AddTime);
			feedback_order_name.setText(model.Opinion);

			// Rows default to the read state when no callback is set.
			boolean isHasUnRead = false;
			if (mGetUnReadMagCountCallback != null) {
				isHasUnRead = mGetUnReadMagCountCallback.isHasUnReadMsg(model.ID);
			}
			updateViewByMsg(feedback_order_time,feedback_order_name,feedback_order_icon,isHasUnRead);
			return convertView;
		}

		private void updateViewByMsg(TextView feedback_order_time,TextView feedback_order_name,View feedback_order_icon,boolean isHasUnReadMag){
			// Both branches set the state explicitly, because a recycled row view may still carry
			// the selected state of the entry it showed before.
			if (isHasUnReadMag) {
				feedback_order_icon.setSelected(true);
				feedback_order_time.setSelected(true);
				feedback_order_name.setSelected(true);
			} else {
				feedback_order_icon.setSelected(false);
				feedback_order_time.setSelected(false);
				feedback_order_name.setSelected(false);
			}
		}
	}
}
