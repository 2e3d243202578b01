/*
 * Expandable-list adapter for two-level feedback topics. The parent list supplies the groups, and
 * itemMap maps each group's getID() to its children. getChild and getChildrenCount resolve
 * children through that ID, while the view methods inflate rows and bind getProblem() text. Both
 * collections are kept by reference from the constructor.
 */
package com.alvirel.feedback;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedBackModel;

import java.util.List;

public class OnLineFeedBackAdapter extends BaseExpandableListAdapter {

	Context mContext;
	List<FeedBackModel> parent = null;
	/**
	 * Keyed by the parent model's ID, not by the group position.
	 */
	SparseArray<List<FeedBackModel>> itemMap = null;

	public OnLineFeedBackAdapter(Context mcontext, List<FeedBackModel> parent,SparseArray<List<FeedBackModel>> itemMap) {
		this.mContext = mcontext;
		this.parent = parent;
		this.itemMap = itemMap;
	}

	@Override
	public FeedBackModel getChild(int groupPosition, int childPosition) {

		FeedBackModel model = null;
		// Returns null for a missing list, map, group or child list. An out-of-range child index
		// is caught and logged, and also gives null.
		if (parent==null || itemMap == null) {
			return model;
		}
		FeedBackModel pbm = parent.get(groupPosition);
		if (pbm == null) {
			return model;
		}

		List<FeedBackModel> cm = itemMap.get(pbm.getID());
		if (cm == null) {
			return model;
		}
		try {
			model = cm.get(childPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child and group ids are their positions within their own level.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A recycled view is reused only if it carries a tag. Otherwise a fresh row is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.feedback_child_list_item, null);
		}
		FeedBackModel itemBackModel = this.getChild(groupPosition, childPosition);
		TextView child_textview = (TextView) convertView
				.findViewById(R.id.child_textview);

		// A null child leaves whatever text the row already had.
		if (itemBackModel!=null) {
			child_textview.setText(itemBackModel.getProblem());
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		int size = 0;
		// With no parent list the count is 0. A group with no itemMap entry has no children.
		if (parent!=null) {
			FeedBackModel parentMode = parent.get(groupPosition);
			List<FeedBackModel> cm = itemMap.get(parentMode.getID());
			if (cm != null) {
				size = cm.size();
			}
		}
		return size;
	}

	@Override
	public FeedBackModel getGroup(int groupPosition) {

		return parent==null?null:parent.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return parent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.parent_list_item, null);
		}
		TextView parent_textview = (TextView) convertView
				.findViewById(R.id.parent_textview);
		FeedBackModel mFeedBackModel = this.getGroup(groupPosition);
		if (mFeedBackModel!=null) {
			parent_textview.setText(mFeedBackModel.getProblem());
		}

		View feedback_arraw = convertView.findViewById(R.id.feedback_arraw);

		// The arrow is set on every bind, so a reused row always shows this group's expanded or
		// collapsed state.
		if (isExpanded) {
			feedback_arraw
					.setBackgroundResource(R.drawable.feedback_arrow_up);
		} else {
			feedback_arraw
					.setBackgroundResource(R.drawable.feedback_arrow_down);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
