/*
 * Feeds a list of InsuranceModel entries to a wheel widget, one row per entry, and shows each
 * entry's name and note in two text views of an inflated row layout. The caller owns the list: the
 * adapter keeps the reference and reads its current size and items on every call.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.InsuranceModel;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class SafeMoneyAdapter extends AbstractWheelAdapter {
	Context mContext;
	List<InsuranceModel> InsuranceList;

	public SafeMoneyAdapter(Context mContext, List<InsuranceModel> InsuranceList) {
		this.mContext = mContext;
		this.InsuranceList = InsuranceList;
	}

	@Override
	public int getItemsCount() {
		return InsuranceList.size();
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A fresh row is inflated whenever no recycled view is given or the given one carries no
		// tag; otherwise the passed view is refilled in place.
		if (convertView == null || convertView.getTag() == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.safe_money_adapter, null);

		InsuranceModel tMap = InsuranceList.get(index);

		TextView titleTextView = (TextView) convertView.findViewById(R.id.toubao_money);
		String titleString = tMap.getName();
		if (TextUtils.isEmpty(titleString))
			titleTextView.setText("");
		else
			titleTextView.setText(titleString);

		TextView contentTextView = (TextView) convertView.findViewById(R.id.note);
		String noteString = tMap.getNote();
		if (TextUtils.isEmpty(noteString))
			contentTextView.setText("");
		else
			contentTextView.setText(noteString);
		return convertView;
	}
}
