/*
 * A vertical strip of common feedback problems. It inflates a container layout once, and initData
 * rebuilds that container with one text row per model, tagging each row with its index. A click on
 * a row returns to onClick, which reads the index back and forwards it to an
 * AdapterView.OnItemClickListener. getFeedBackCommonProModel maps that index back to its model. In
 * the layout editor two sample rows are shown.
 */
package com.dramenia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.feedback.FeedBackCommonProModel;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackCommonView extends LinearLayout implements View.OnClickListener{

	Context mContext;

	LinearLayout topItemsView;

	List<FeedBackCommonProModel> mDatas;
	public FeedbackCommonView(Context context) {
		super(context);
		initView(context);
	}

	public FeedbackCommonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context){
		mContext = context;
		//设置数据
		mDatas = new ArrayList<>();
		//添加view
		View view = LayoutInflater.from(context).inflate(R.layout.view_feedback_top,null);
		// Full width, with the height wrapping however many rows initData adds.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		addView(view);
		topItemsView = (LinearLayout) view.findViewById(R.id.feedback_top_ll);

		if (isInEditMode()) {//For Preview
			FeedBackCommonProModel model0 = new FeedBackCommonProModel();
			model0.setProblem("测试1");
			FeedBackCommonProModel model1 = new FeedBackCommonProModel();
			model1.setProblem("测试2");
			List<FeedBackCommonProModel> tmp = new ArrayList<>();
			tmp.add(model0);
			tmp.add(model1);
			initData(tmp);
		}
	}

	public void initData(List<FeedBackCommonProModel> topList){
		// Without the container nothing can be shown, so the data is not stored either.
		if (topItemsView != null) {
			topItemsView.removeAllViews();
		} else {
			return;
		}
		if (mDatas == null) {
			mDatas = new ArrayList<>();
		}
		// Copies the entries into this view's own list, so the index tags below keep matching
		// mDatas even if the caller's list changes later.
		mDatas.clear();
		if (topList != null) {
			mDatas.addAll(topList);
		}
		for (int i = 0; i < mDatas.size(); i++) {
			FeedBackCommonProModel iModel = mDatas.get(i);
			View itemTop = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_top,null);
			TextView childTop = (TextView) itemTop.findViewById(R.id.feedback_top_text);
			childTop.setText(iModel.getProblem());
			itemTop.setOnClickListener(this);
			// The index is read back in onClick; for example, the third row has tag 2, and
			// getFeedBackCommonProModel(2) returns its model.
			itemTop.setTag(i);
			topItemsView.addView(itemTop);
		}
	}

	AdapterView.OnItemClickListener itemClickListener = null;
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		this.itemClickListener = onItemClickListener;
	}
	@Override
	public void onClick(View view) {
		// A missing or non-Integer tag makes the cast throw, which leaves position at -1, so the
		// click is ignored.
		int position = -1;
		try {
			position = (int) view.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (position < 0) {
			return;
		}
		if (itemClickListener != null) {
			// The parent is passed as null and the id as 0, so listeners can rely only on the
			// position.
			itemClickListener.onItemClick(null,view,position,0);
		}
	}

	public FeedBackCommonProModel getFeedBackCommonProModel(int positon){
		// An empty list or an out-of-range position yields a new empty model rather than null; for
		// example, position 5 with 2 items.
		FeedBackCommonProModel current = new FeedBackCommonProModel();
		if (mDatas != null && mDatas.size() > 0 && positon >= 0 && positon < mDatas.size()) {
			current = mDatas.get(positon);
		}
		return current;
	}
}
