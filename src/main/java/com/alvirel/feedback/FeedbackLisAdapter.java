/*
 * Maps feedback threads to rows showing the opinion text, the time, an unread badge and a replied
 * or unreplied label. It also lets callers find a thread by its ID string. The owning activity
 * fills and clears the public lists field itself.
 */
package com.alvirel.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackLisAdapter extends BaseAdapter {
	Context context;
	public List<FeedbackListItem> lists = null;

	public FeedbackLisAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<FeedbackListItem>();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_feedbackitem, null);
		}

		FeedbackListItem fItem = lists.get(position);
		TextView contentTv = (TextView) DeviceUtils.getHolderView(view,
				com.milanix.paotui.worker.R.id.content);
		TextView opinionAddTime = (TextView) DeviceUtils.getHolderView(view,
				R.id.time);
		View msgCountTv = DeviceUtils.getHolderView(view, R.id.msg_count);
		TextView mState = (TextView)DeviceUtils.getHolderView(view, R.id.msg_state);

		contentTv.setText(fItem.Opinion);
		opinionAddTime.setText(fItem.AddTime);
		// The badge is only shown or hidden; the count itself is never displayed.
		if (fItem.MSG_Count > 0) {
			msgCountTv.setVisibility(View.VISIBLE);
		} else {
			msgCountTv.setVisibility(View.GONE);
		}
		// Only State 0 gets the unreplied label; every other value, including negative ones, is
		// labelled as replied.
		if(fItem.State==0){
			mState.setText("未回复");
		}else{
			mState.setText("已回复");
		}
		return view;
	}

	/**
	 * Compares pid with each ID's decimal string in a linear search, so "17" matches ID 17 but
	 * "017" does not. Returns the first match, or null for an empty pid or when nothing matches.
	 */
	public FeedbackListItem getFeedbackItem(String pid) {
		if (!TextUtils.isEmpty(pid)) {
			for (int i = 0; i < lists.size(); i++) {
				FeedbackListItem current = lists.get(i);
				if (pid.equals(current.ID + "")) {
					return current;
				}
			}
		} else {
			return null;
		}
		return null;
	}
}
