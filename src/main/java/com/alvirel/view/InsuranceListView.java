/*
 * Shows insurance options as a single-choice list. updateData loads the rows and preselects the
 * first. A tap, or a call to setSelectedModel, moves the selected flag onto the model with the
 * matching insurance ID. getSelectedModel returns the stored choice, and the adapter draws each
 * row's selected state from the model flags.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class InsuranceListView extends ListView {

	private Context mContext;
	private List<InsuranceModel> mList;
	private InsuranceAdapter mAdapter;
	private InsuranceModel mSelectedModel;

	public InsuranceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mList = new ArrayList<>();
		mAdapter = new InsuranceAdapter();
		setAdapter(mAdapter);
		setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap goes through setSelectedModel so that the row flags and the stored
				// selection change together.
				InsuranceModel currentModel = mAdapter.getItem(position);
				setSelectedModel(currentModel);
			}
		});
	}

	/**
	 * Rows match by insurance ID, not by identity, so a model with the same ID marks the row; rows
	 * that share an ID are all marked. Null is ignored and the previous choice is kept. The stored
	 * selection is the argument itself, not the matching list entry.
	 */
	public void setSelectedModel(InsuranceModel selectedModel) {
		if (selectedModel == null) {
			return;
		}
		for (InsuranceModel model : mList) {
			if (selectedModel.getInsuranceID() == model.getInsuranceID()) {
				model.setSelected(true);
			} else {
				model.setSelected(false);
			}
		}
		notifyDataSetChanged();
		mSelectedModel = selectedModel;
	}

	public InsuranceModel getSelectedModel() {
		return mSelectedModel;
	}

	/**
	 * A null list keeps the current rows. The caller's models are changed in place: each gets its
	 * position as index, and the first is marked selected and becomes the stored selection; the
	 * others are cleared.
	 */
	public void updateData(List<InsuranceModel> list) {
		if (list == null) {
			return;
		}
		mList.clear();
		mSelectedModel = null;
		for (int i = 0; i < list.size(); i++) {
			InsuranceModel model = list.get(i);
			model.setIndex(i);
			model.setSelected(i == 0);
			if (i == 0) {
				mSelectedModel = model;
			}
			mList.add(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws the rows after a flag or list change; it does nothing before the adapter exists.
	 */
	private void notifyDataSetChanged() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	class InsuranceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public InsuranceModel getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row id is the position, not the insurance ID.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view without a tag is inflated anew rather than reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_insurance_item, null);
			}
			InsuranceModel model = getItem(position);
			if (model != null) {
				changeView(model, convertView);
			}
			return convertView;
		}

		private void changeView(InsuranceModel model, View convertView) {
			TextView title = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.title);
			TextView subTitle = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.subTitle);
			View right_icon = DeviceUtils.getHolderView(convertView,
					R.id.right_icon);

			title.setText(model.getName());
			subTitle.setText(model.getNote());
			// The right icon's selected state mirrors the model flag, so only the chosen rows show
			// it selected.
			if (model.isSelected()) {
				right_icon.setSelected(true);
			} else {
				right_icon.setSelected(false);
			}
		}
	}

}
