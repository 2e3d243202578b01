/*
 * Renders reward options as rows of three cells and lets the user pick one. UpdateData rebuilds
 * every row from the given models, draws each cell half-transparent and records it in mViews. A
 * click or setCurrentSelect stores the index, brings that cell to full opacity, reports it through
 * the OnItemClickListener and enables the optional submit view, which UpdateData disables again.
 * In the layout editor the view fills itself with sample rewards so it can be previewed.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.RewardModel;

import java.util.ArrayList;
import java.util.List;

public class RewardListView extends LinearLayout implements View.OnClickListener {

	List<RewardModel> mBottomItems;
	Context context;
	/**
	 * Cells per row, and also the weight sum given to each row.
	 */
	int colume = 3;
	List<View> mViews = new ArrayList<View>();
	/**
	 * Index of the chosen cell, -1 before any choice. UpdateData does not reset it.
	 */
	int current = -1;
	FImageLoader fImageLoader;
	AdapterView.OnItemClickListener mClickListener;
	View submitTextView;

	public RewardListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		this.context = context;
		if (isInEditMode()) {

			List<RewardModel> rewardModels = new ArrayList<RewardModel>();
			RewardModel model = new RewardModel();
			model.setRewardTitle("积极热情");
			model.setRewardMoney("1");
			rewardModels.add(model);

			model = new RewardModel();
			model.setRewardTitle("风餐露宿");
			model.setRewardMoney("9");
			rewardModels.add(model);

			model = new RewardModel();
			model.setRewardTitle("不辞辛苦");
			model.setRewardMoney("9");
			rewardModels.add(model);

			model = new RewardModel();
			model.setRewardTitle("无私奉献");
			model.setRewardMoney("8");
			rewardModels.add(model);
			UpdateData(rewardModels, null);
		}
	}

	public void UpdateData(List<RewardModel> items, FImageLoader imageLoader) {

		mBottomItems = items;
		fImageLoader = imageLoader;
		removeAllViews();
		mViews.clear();
		// A fresh list has no choice yet, so submitting stays blocked until a cell is picked.
		if (submitTextView != null)
			submitTextView.setEnabled(false);
		int total = mBottomItems.size();
		// An empty list leaves the view with no rows and the submit view disabled.
		if (total == 0)
			return;
		// Rows come from ceiling division: 4 rewards give 4/3 = 1 plus 1, so 2 rows, the second
		// holding one cell.
		int row = total / colume + (total % colume == 0 ? 0 : 1);
		LinearLayout.LayoutParams mRootParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mRootParams.topMargin = getResources().getDimensionPixelSize(
				R.dimen.content_18dp);
		for (int i = 0; i < row; i++) {

			LinearLayout mLayout = new LinearLayout(getContext());
			mLayout.setWeightSum(colume);
			mLayout.setOrientation(HORIZONTAL);
			for (int j = 0; j < colume; j++) {

				int currentIndex = i * colume + j;
				if (currentIndex >= total) {
					break;
				}
				final RewardModel mBottomItem = mBottomItems.get(currentIndex);

				// Null entries get no cell and are not added to mViews.
				if (mBottomItem != null) {

					View mRoot = LayoutInflater.from(getContext()).inflate(
							R.layout.fragment_reward_item, null);
					LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
							0, LayoutParams.MATCH_PARENT);
					mLayoutParams.weight = 1;
					mLayout.addView(mRoot, mLayoutParams);
					mRoot.setTag(currentIndex);
					mRoot.setOnClickListener(this);
					InitItem(mRoot, mBottomItem);
					mRoot.setAlpha(0.5f);
					mViews.add(mRoot);
				}
			}
			addView(mLayout, mRootParams);
		}
	}

	private void InitItem(View mRoot, RewardModel model) {
		ImageView reward_iv = (ImageView) mRoot.findViewById(R.id.reward_iv);
		TextView reward_title = (TextView) mRoot.findViewById(R.id.reward_title);
		TextView reward_money = (TextView) mRoot.findViewById(R.id.reward_money);
		
		
		// The picture is loaded only when a URL and a loader are both present; otherwise the
		// layout's own image stays.
		if (!TextUtils.isEmpty(model.getRewardPic())
				&& fImageLoader != null) {
			fImageLoader.display(reward_iv,
					model.getRewardPic());
		}
		
		reward_title.setText(model.getRewardTitle());
		reward_money.setText(model.getRewardMoney()+"元红包");

	}

	@Override
	public void onClick(View v) {

		// A missing or non-Integer tag falls back to position 0.
		int position = 0;
		try {
			position = (Integer) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		current = position;
		UpdateSelect();

	}

	/**
	 * The submit view is enabled even if the index matches no cell. The listener receives a null
	 * parent, the cell, its index in mViews and an id of 0.
	 */
	private void UpdateSelect() {
		if (submitTextView != null)
			submitTextView.setEnabled(true);
		for (int i = 0; i < mViews.size(); i++) {
			View mView = mViews.get(i);
			if (mView != null) {
				if (i == current) {
					mView.setAlpha(1);
					if (mClickListener != null) {
						mClickListener.onItemClick(null, mView, i, 0);
					}
				} else
					mView.setAlpha(0.5f);
			}
		}
	}

	public void setCurrentSelect(int position) {
		current = position;
		UpdateSelect();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.mClickListener = onItemClickListener;
	}
	
	/**
	 * Looks up by index in the model list. Returns null when there is no list or the index is past
	 * its end.
	 */
	public RewardModel getCurrent(int position) {
		RewardModel result = null;
		if (mBottomItems != null) {
			if (mBottomItems.size() > position) {
				result=mBottomItems.get(position);
			}
		}
		return result;

	}

	public void setSubmitView(TextView submitTextView) {
		this.submitTextView=submitTextView;
	}

}
