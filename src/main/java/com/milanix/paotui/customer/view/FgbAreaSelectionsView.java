/*
 * Grid of selectable search-radius buttons built from a fixed list of radii in meters, laid out in
 * rows of four. UpdateData inflates one label per radius, stores each in Operations by index, and
 * selects the first one. A tap selects the tapped label and reports its title and radius to a
 * SearchStoresActivity host.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SearchStoresActivity;
import com.milanix.paotui.lib.util.DensityUtil;

public class FgbAreaSelectionsView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Maps a button index to its radius in meters; the indexes match the Operations array.
	 */
	private SparseIntArray operationList;
	private View[] Operations;
	private int columns = 4;
	private Context mContext;

	/**
	 * Radii in meters; each becomes a label of radius / 1000 plus "km", so 3000 shows as "3km".
	 */
	private int[] radius = new int[]{3000,5000,10000};

	public static final int MIN_RADIUS = 3000;

	public static final int BASE_NUM = 1000;

	@SuppressWarnings("deprecation")
	public FgbAreaSelectionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	private void InitData(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		this.mContext = context;
		this.operationList = new SparseIntArray();
		for (int i = 0; i < radius.length; i++) {
			this.operationList.put(i, radius[i]);
		}

		// In layout preview no buttons are built, so Operations stays unset there.
		if (!isInEditMode()) {
			UpdateData();
		}
	}

	@SuppressWarnings("deprecation")
	private void UpdateData() {
		removeAllViews();
		// Ceiling division: 3 radii with 4 columns gives 0 full rows plus 1 for the remainder, so
		// one row.
		int row = this.operationList.size() / columns;
		if (this.operationList.size() % columns > 0) {
			row++;
		}
		this.Operations = new View[this.operationList.size()];
		// One params object is shared by every item; zero width plus weight 1 makes each item a
		// quarter of a row, with a 5 dp left margin.
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.weight = 1;
		mLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
		for (int i = 0; i < row; i++) {
			LinearLayout mLayout = new LinearLayout(mContext);
			mLayout.setOrientation(LinearLayout.HORIZONTAL);
			// The weight sum stays at columns even in a short row, so 3 items fill three quarters
			// of the row and leave the last quarter empty.
			mLayout.setWeightSum(columns);
			for (int k = 0; k < columns; k++) {
				int position = i * columns + k;
				if (position < this.operationList.size()) {
					TextView item = (TextView) LayoutInflater.from(mContext)
							.inflate(R.layout.fgb_area_select_item, null);
					// The modulo leaves position unchanged because it is already below size;
					// integer division turns 10000 into "10km".
					item.setText(operationList.get(position
							% this.operationList.size())
							/ 1000 + "km");
					item.setOnClickListener(this);
					mLayout.addView(item, mLayoutParams);
					Operations[position] = item;
				}
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = DensityUtil.dip2px(mContext, 10);
			addView(mLayout, params);
		}
		// The initial selection only highlights index 0; it does not call setAreaTxt, so the host
		// is not told the default radius.
		setSelect(0);
	}

	@Override
	public void onClick(View v) {
		setSelect(v);
	}

	/**
	 * 方法名称：setSelect
	 * <p>
	 * 功能说明：按下标选中
	 */
	private void setSelect(int index) {
		for (int i = 0; i < Operations.length; i++) {
			View currentView = Operations[i];
			if (currentView != null) {
				if (i == index) {
					currentView.setSelected(true);
				} else {
					currentView.setSelected(false);
				}
			} else {
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	/**
	 * 方法名称：setSelect
	 * <p>
	 * 功能说明：选中点击的View并通知搜索半径
	 */
	private void setSelect(View selectView) {
		for (int i = 0; i < Operations.length; i++) {
			TextView currentView = null;
			if (Operations[i] instanceof TextView) {
				currentView = (TextView) Operations[i];
			}
			if (currentView != null) {
				if (currentView == selectView) {
					String title = currentView.getText().toString();
					// Index i links the tapped label back to its radius; the third label reports
					// 10000.
					setAreaTxt(title, operationList.get(i));
					currentView.setSelected(true);
				} else {
					currentView.setSelected(false);
				}
			} else {
				Log.e("Finals", "currentView 为空");
			}
		}
	}

	public void setAreaTxt(String title, int radius) {
		if (mContext instanceof SearchStoresActivity) {
			((SearchStoresActivity) mContext).setAreaTxt(title, radius);
		}
	}

}
