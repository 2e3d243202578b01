/*
 * Builds a vertical stack of horizontal rows from a list of maps, with three equal-weight
 * TextViews per row, and tracks one selected index. UpdataChangeView must run before any tap or
 * query, because it creates the views and sets the initial selection. onClick moves the selection
 * to the tapped view. updateSelection copies the index onto each view's selected state.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Grid of choices, three a row, each showing the "Title" of its entry; a tap selects one entry.
 */
public class ConditionView extends LinearLayout implements View.OnClickListener {
	private static final int COLUMNS = 3;

	private List<Map<String, String>> mLists = new ArrayList<Map<String, String>>();
	private final List<View> mItemViews = new ArrayList<View>();
	/**
	 * -1 means nothing is selected. Any other value is an index into both mLists and mItemViews,
	 * which line up one to one.
	 */
	private int mSelected = -1;

	public ConditionView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public ConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * Rebuilds the choices from lists. The first entry whose Title is one of selectTitles starts
	 * selected; with none, nothing is selected.
	 *
	 * @param type kind of list of the dialog
	 */
	public void UpdataChangeView(List<Map<String, String>> lists, int type, String[] selectTitles) {
		// Old rows and views are dropped first, so a second call replaces the first list instead
		// of stacking on it.
		removeAllViews();
		mItemViews.clear();
		mLists = lists;
		mSelected = -1;
		int margin = DensityUtil.dip2px(getContext(), 5);
		int height = DensityUtil.dip2px(getContext(), 36);
		LinearLayout row = null;
		for (int i = 0; i < lists.size(); i++) {
			// A new row starts at indices 0, 3, 6 and so on. Seven entries give rows of 3, 3 and
			// 1, and the last item keeps a third of the width because of the weight sum.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				row.setWeightSum(COLUMNS);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			// A map without a Title shows empty text and can never match selectTitles.
			String title = lists.get(i).get("Title");
			TextView item = new TextView(getContext());
			item.setText(title);
			item.setGravity(Gravity.CENTER);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			item.setTextColor(0xFF333333);
			item.setBackgroundResource(R.drawable.condition_item_bg);
			item.setOnClickListener(this);
			LayoutParams params = new LayoutParams(0, height, 1);
			params.setMargins(margin, margin, margin, margin);
			row.addView(item, params);
			mItemViews.add(item);
			// Only the first match is selected. Later entries whose titles are also in
			// selectTitles are ignored.
			if (mSelected == -1 && contains(selectTitles, title)) {
				mSelected = i;
			}
		}
		updateSelection();
	}

	private static boolean contains(String[] titles, String title) {
		if (titles == null || title == null) {
			return false;
		}
		for (String t : titles) {
			if (title.equals(t)) {
				return true;
			}
		}
		return false;
	}

	private void updateSelection() {
		for (int i = 0; i < mItemViews.size(); i++) {
			mItemViews.get(i).setSelected(i == mSelected);
		}
	}

	@Override
	public void onClick(View v) {
		// indexOf finds the position of the tapped view. Tapping the selected entry keeps it
		// selected, so a tap never clears the pick.
		mSelected = mItemViews.indexOf(v);
		updateSelection();
	}

	/** The selected entry, or null when none is selected. */
	public Map<String, String> getSelectCategory() {
		// The bounds check also covers a list that the caller shortened after the selection was
		// made.
		return mSelected >= 0 && mSelected < mLists.size() ? mLists.get(mSelected) : null;
	}
}
