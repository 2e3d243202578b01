/*
 * Lays out tappable text labels in wrapped rows and reports the text of the one tapped.
 * UpdataChangeView inflates one item per string and tags it with that string, and the shared
 * listener passes the tag to the callback. onMeasure and onLayout run the same row-wrapping walk,
 * so a change to one must be matched in the other.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.chat.R;

import java.util.ArrayList;
import java.util.List;

public class OrderQuiresView extends ViewGroup {

	private Context mContext;
	private View[] currentView;
	// item间的间距
	private static int ITEM_MARGIN = 20;
	public List<String> mList;

	OrderRequireClickCallback mRequireClickCallback;

	/**
	 * The tag is the item's string, set in UpdataChangeView; with no callback set, taps do
	 * nothing.
	 */
	OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mRequireClickCallback != null) {
				mRequireClickCallback.onRequireCallback(v.getTag().toString());
			}
		}
	};

	public OrderQuiresView(Context context) {
		super(context);
		InitData(context);
	}

	public OrderQuiresView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitData(context);
	}

	public OrderQuiresView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// x is the right edge of the current child. For example, with width 300, 100-pixel items
		// and a margin of 20: 100, 220, then 340 overflows, so x becomes 100 on row 2 and the item
		// spans 0 to 100, with no leading margin after a wrap.
		final int childCount = getChildCount();
		final int actualWidth = r - l;
		int x = 0;
		int rows = 1;
		for (int i = 0; i < childCount; i++) {
			final View view = getChildAt(i);
			final int width = view.getMeasuredWidth();
			final int height = view.getMeasuredHeight();
			if (i == 0) {
				x += width;
			} else {
				x += ITEM_MARGIN + width;
			}
			if (x > actualWidth) {
				x = width;
				rows++;
			}
			// Each child's bottom is the row count times its own height, which lines rows up only
			// when all items are the same height.
			int y = rows * height;

			view.layout(x - width, y - height, x, y);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = 0;
		int y = 0;
		int rows = 1;
		final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int actualWidth = specWidth;
		final int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {

			final View child = getChildAt(index);
			// Passing MeasureSpec.UNSPECIFIED as the width spec gives each child its natural
			// width; the height follows its layout param, which UpdataChangeView sets to 30dp.
			child.measure(MeasureSpec.UNSPECIFIED, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			if (index == 0) {
				x += width;
			} else {
				x += ITEM_MARGIN + width;
			}
			if (x > actualWidth) {
				x = width;
				rows++;
			}
			y = rows * height;
		}
		// Height is the row count times the last child's height, 0 with no children; width is the
		// spec size whatever the mode.
		setMeasuredDimension(actualWidth, y);
	}

	/**
	 * 初始化数据
	 */
	private void InitData(Context context) {
		ITEM_MARGIN = getResources().getDimensionPixelSize(R.dimen.content_10dp);
		mContext = context;
		mList = new ArrayList<String>();
	}

	/**
	 * A null list just clears all items.
	 */
	public void UpdataChangeView(List<String> list) {
		mList.clear();
		this.removeAllViews();
		if (list != null) {
			mList.addAll(list);
			currentView = new View[list.size()];
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					getResources().getDimensionPixelSize(com.milanix.paotui.customer.R.dimen.content_30dp));
			for (int i = 0; i < list.size(); i++) {
				View item = LayoutInflater.from(mContext).inflate(
						com.milanix.paotui.customer.R.layout.item_order_notes, null);
				TextView item_txt = (TextView) item
						.findViewById(com.milanix.paotui.customer.R.id.item_note_tv);
				item_txt.setText(list.get(i));
				item.setTag(list.get(i));
				currentView[i] = item;
				item.setOnClickListener(itemClickListener);
				addView(item, params);
			}
		}
	}

	/**
	 * 订单要求点击回调
	 *
	 */
	interface OrderRequireClickCallback {
		void onRequireCallback(String requireText);
	}

	public void setRequireClickCallback(
			OrderRequireClickCallback mRequireClickCallback) {
		this.mRequireClickCallback = mRequireClickCallback;
	}

}
