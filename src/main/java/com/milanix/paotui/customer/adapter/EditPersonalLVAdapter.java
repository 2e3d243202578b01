/*
 * Shows each EditPersonalBean's content text as one row and marks one position through the row
 * view's selected state. setSelectPosition only stores the position, so the mark moves when the
 * list next redraws its rows.
 */
package com.milanix.paotui.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.EditPersonalBean;

import java.util.List;

/**
 * Rows of the industry or job choices; the row that was picked last shows selected.
 */
public class EditPersonalLVAdapter extends BaseAdapter {

	Context mContext;
	List<EditPersonalBean> mBeans;
	/**
	 * -1 matches no row, so no row shows selected until a position is set.
	 */
	int selectPosition = -1;

	public EditPersonalLVAdapter(Context context, List<EditPersonalBean> beans) {
		mContext = context;
		mBeans = beans;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return mBeans == null ? 0 : mBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_lv_edit_personal, parent, false);
		}
		TextView content = (TextView) convertView.findViewById(R.id.content);
		content.setText(mBeans.get(position).getContentStr());
		// Set on every bind, so a reused row that was selected before is cleared when it shows
		// another position.
		convertView.setSelected(position == selectPosition);
		return convertView;
	}
}
