/*
 * Feeds a list view with pay-collection records, or with one full-height placeholder row when the
 * record list is empty. The empty case runs through every method: getCount reports one row,
 * getItemViewType returns 0 instead of 1, and getView inflates the placeholder layout instead of a
 * record row. Record rows are filled by updateCollectionsData, which maps each record's numeric
 * state to a label and a text colour.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.PayCollectionRecorder;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.List;

public class MyCollectionsAdapter extends BaseAdapter {
	private Context context;
	private List<PayCollectionRecorder> lists;

	public MyCollectionsAdapter(Context context,
			List<PayCollectionRecorder> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// An empty list still yields one row so the placeholder can be shown; with three records
		// the count is 3.
		return lists.size() == 0 ? 1 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.size() == 0 ? position : lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the placeholder and type 1 a record row; with two types declared below, the
		// list view recycles each kind only into rows of the same kind.
		return lists.size() == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case 0: // 无代收记录
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.driver_nocollect, null);
				TextView tv_driver_nocollect_title = (TextView) convertView
						.findViewById(R.id.title);
			
				// The title is set only on a freshly inflated view, since a recycled placeholder
				// already carries it.
				tv_driver_nocollect_title.setText("没有代收记录");
			}
			// Checked on every call, not just on inflation, so the placeholder is stretched again
			// to the parent's current height, for example after the list is resized.
			if (parent != null && convertView.getHeight() != parent.getHeight()) {
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						parent.getHeight());
				convertView.setLayoutParams(lp);
			}
			break;
		case 1:
			// A recycled view with no tag is discarded and a fresh row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.pay_collections_adapter, null);
			}
			updateCollectionsData(convertView, position);
			break;
		}
		return convertView;
	}

	private void updateCollectionsData(View convertView, int position) {
		PayCollectionRecorder mCollectionRecorder = lists.get(position);
		TextView OrderID = DeviceUtils.getHolderView(convertView,
				R.id.OrderID);
		OrderID.setText(mCollectionRecorder.getOrderCode());
		TextView CollectMoney = DeviceUtils.getHolderView(convertView,
				R.id.CollectMoney);
		// The amount is shown with the yuan character appended.
		CollectMoney.setText(mCollectionRecorder.getCollectMoney() + "元");
		TextView AddTime = DeviceUtils.getHolderView(convertView,
				R.id.AddTime);
		AddTime.setText(mCollectionRecorder.getAddTime());
		TextView State = DeviceUtils.getHolderView(convertView,
				R.id.tv_payCollection_state);
		// States 0 and 1 keep the default colour, state 2 switches to dark gray, and any other
		// value keeps this fallback label with the default colour.
		String stateTextString = "未知";
		int color = context.getResources().getColor(R.color.sure_button);
		switch (mCollectionRecorder.getState()) {
		case 0:
			stateTextString = "代收中";
			break;
		case 1:
			stateTextString = "打款中";
			break;
		case 2:
			stateTextString = "已打款";
			color = context.getResources().getColor(R.color.darkgray);
			break;

		default:
			break;
		}

		State.setText(stateTextString);
		State.setTextColor(color);

	}
}
