/*
 * A ListView that lists transport options and keeps track of one selected entry. updateData fills
 * the shared list, numbering each model and marking the first one selected. Tapping a row calls
 * setSelectedModel, which sets the selected flag on each row with a matching transport ID and
 * refreshes the adapter. The inner adapter reads that same list to draw each row. One image loader
 * serves every row icon, and onDestory releases it when the owner calls it.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class TransportListView extends ListView {

	private Context mContext;

	/**
	 * Holds either the first model from the last updateData or the object last passed to
	 * setSelectedModel; it stays null until data arrives, and it is null after an empty list.
	 */
	private TransportModel mSelectedModel;
	/**
	 * Shared with the adapter, which reads it directly, so every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<TransportModel> mList;
	private TransportAdapter mAdapter;
	private FImageLoader fImageLoader;//加载图片
	/**
	 * Every row icon is loaded with this one RGB_565, show-original setting.
	 */
	private FImageLoader.FBitmapDisplayConfig mBitmapConfig;

	public TransportListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mList = new ArrayList<TransportModel>();
		mAdapter = new TransportAdapter();
		fImageLoader = new FImageLoader(context);
		mBitmapConfig = new FImageLoader.FBitmapDisplayConfig();
		mBitmapConfig.setBitmapConfig(Bitmap.Config.RGB_565);
		mBitmapConfig.setShowOriginal(true);
		setAdapter(mAdapter);
		setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position indexes mList directly through the adapter, so the tapped
				// row's model becomes the selection.
				TransportModel currentModel = mAdapter.getItem(position);
				setSelectedModel(currentModel);
			}
		});
	}

	public TransportModel getSelectedModel(){
		return mSelectedModel;
	}

	/**
	 * A null list is ignored and the old rows stay. Each model's index is set to its position.
	 * Only the first model is set selected and becomes mSelectedModel; the other flags are
	 * cleared.
	 */
	public void updateData(List<TransportModel> modelList){
		if(modelList != null){
			mList.clear();
			// Cleared first so that an empty incoming list leaves no stale selection.
			mSelectedModel = null;
			TransportModel model;
			// Example: three models get indexes 0, 1 and 2, and only index 0 gets the selected
			// flag.
			for(int i = 0; i < modelList.size();){
				model = modelList.get(i);
				model.setIndex(i);
				model.setSelected(i == 0);
				if(i == 0){
					mSelectedModel = model;
				}
				mList.add(model);
				i++;
			}
			notifyDataSetChanged();
		}
	}

	private void notifyDataSetChanged(){
		if(mAdapter != null){
			// Makes the list redraw its rows, so getView picks up the new selected flags.
			mAdapter.notifyDataSetChanged();
		}
	}

	public void setSelectedModel(TransportModel selectedModel){
		if(selectedModel != null){
			for(TransportModel model : mList){
				// Rows are matched by transport ID, not by object, so a model from another list
				// still marks its row; every row sharing that ID is marked.
				if(selectedModel.getTransportID() == model.getTransportID()){
					model.setSelected(true);
				}else{
					model.setSelected(false);
				}
			}
			notifyDataSetChanged();
			// Stores the caller's object, not the matching list entry, even when no row matches.
			mSelectedModel = selectedModel;
		}
	}

	public void onDestory() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}

	class TransportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public TransportModel getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused only if it carries a tag; otherwise a fresh row is
			// inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.dialog_transport_item, null);
			}
			TransportModel model = getItem(position);
			if (model != null) {
				changeView(model, convertView);
			}
			return convertView;
		}
		
		private void changeView(TransportModel model,
				View convertView) {
			View left_icon = DeviceUtils.getHolderView(convertView,
					R.id.left_icon);
			TextView title = (TextView) DeviceUtils.getHolderView(convertView,
					R.id.title);
			TextView subTitle = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.subTitle);
			View right_icon = DeviceUtils.getHolderView(convertView,
					R.id.right_icon);
			// The default icon is set first, so a reused row never keeps the previous model's
			// image when the new model has no icon URL.
			left_icon.setBackgroundResource(R.drawable.transport_default_icon);
			if (!TextUtils.isEmpty(model.getIcon())) {
				if (fImageLoader != null) {
					fImageLoader.display(
							left_icon,
							model.getIcon(),
							mBitmapConfig,
							null);
				}
			}
			title.setText(model.getTransportName());
			if (!TextUtils.isEmpty(model.getNote())) {
				subTitle.setVisibility(View.VISIBLE);
				subTitle.setText(model.getNote());
			} else {
				// GONE removes the note line's space when there is no note.
				subTitle.setVisibility(View.GONE);
			}
			if (model.isSelected()) {
				// The selection shows only through the right icon's selected state.
				right_icon.setSelected(true);
			} else {
				right_icon.setSelected(false);
			}
		}
	}

}
