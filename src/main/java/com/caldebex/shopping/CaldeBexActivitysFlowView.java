/*
 * onMeasure and onLayout walk the children with the same wrap rule, so the measured height matches
 * the rows that are laid out. UpdateActivitys replaces all children, and the addView calls trigger
 * the new layout pass. margin, read once from content_10dp, separates items within a row and rows
 * from each other.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * The items of one merchant activity (CaldeBexActivitysDialog), laid out left to right and
 * wrapped to a new row when the next one would pass the view's width.
 */
public class CaldeBexActivitysFlowView extends ViewGroup {
	int margin;

	public CaldeBexActivitysFlowView(Context context) {
		this(context, null);
	}

	public CaldeBexActivitysFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		margin = getResources().getDimensionPixelSize(R.dimen.content_10dp);
	}

	/** Shows one text per activity item. */
	public void UpdateActivitys(String[] activitys) {
		removeAllViews();
		for (String activity : activitys) {
			TextView item = new TextView(getContext());
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			item.setTextColor(getResources().getColor(R.color.lightgray));
			item.setText(activity);
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int left = 0;
		int top = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child may be at most as wide as the view, and its height is unconstrained. The
			// view's own height spec is ignored; the height is the sum of the rows and their gaps.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.UNSPECIFIED);
			// Example with width 300 px, margin 20 and widths 120, 120, 80: the second item starts
			// at 140, which leaves left at 280. 280 + 80 exceeds 300, so the third item starts a
			// new row at top = first row height + 20. The left > 0 test keeps the first child of a
			// row on that row even when it alone fills the width.
			if (left > 0 && left + child.getMeasuredWidth() > width) {
				left = 0;
				top += rowHeight + margin;
				rowHeight = 0;
			}
			left += child.getMeasuredWidth() + margin;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, top + rowHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int left = 0;
		int top = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (left > 0 && left + child.getMeasuredWidth() > width) {
				left = 0;
				top += rowHeight + margin;
				rowHeight = 0;
			}
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + margin;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
