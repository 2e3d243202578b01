/*
 * Lays out selectable tag views in rows that wrap, and tells the hosting activity which one is
 * chosen. The tags come either from specification beans or from plain attribute strings. Each
 * Updata method rebuilds the children, marks the first one selected and records in type which list
 * is active: 1 for specifications, 2 for attributes. A click goes through onClick to
 * setNoteString, which moves the selection within currentView and calls upDateDialog on the host
 * when the context is one of two known activity types. onMeasure and onLayout apply the same
 * width-based row wrapping. The getters read the item at selectPosition from the list that type
 * names.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.caldebex.shopping.CaldeBexShoppingActivity.Specifications;

import java.util.ArrayList;
import java.util.List;

public class CaldeBexFlowView extends ViewGroup implements View.OnClickListener {
	/**
	 * These are static and not final, so every InitData call overwrites these pixel gaps from a
	 * dimension resource for all instances. Until then they hold 20.
	 */
	private static int SIDE_MARGIN = 20;
	private static int TEXT_MARGIN = 20;
	/**
	 * onMeasure stops adding height once the row count reaches this value, so at most three rows
	 * count toward the measured height.
	 */
	private static final int LIMIT_ROW = 4;

	private Context mContext;
	/**
	 * Holds the inflated items in list order. setNoteString compares the clicked view against each
	 * entry to find the new selectPosition.
	 */
	private View[] currentView;
	/**
	 * Index of the selected item in the active list. It stays -1 until an Updata method runs with
	 * a non-empty list.
	 */
	int selectPosition = -1;
	/**
	 * With 1, beanList drives the children and getSpecifications answers. With 2, attrList drives
	 * them and getAttributeTags answers.
	 */
	int type = 1;
	List<Specifications> beanList;
	List<String> attrList;

	public CaldeBexFlowView(Context context) {
		super(context);
		InitData(context);
	}

	public CaldeBexFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	public CaldeBexFlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitData(context);
	}

	/**
	 * Places children left to right with TEXT_MARGIN between them. A new row starts at x = 0 when
	 * the next child would pass the right edge. Each row is TEXT_MARGIN plus the current child's
	 * height, so a child's bottom is currentRow times that sum.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int l_tmp = 0;
		int t_tmp = 0;
		int r_tmp = 0;
		int b_tmp = 0;
		int currentRow = 1;
		int autualWidth = r - l;
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			int autualViewWidth = child.getMeasuredWidth();
			int autualViewHeight = child.getMeasuredHeight();
			// The first child always starts row 1, even if it is wider than the view.
			if (i == 0) {
				// 第一个左顶点从0 开始
				l_tmp = 0;
				r_tmp = 0 + autualViewWidth;// 第一个view
			} else if ((r_tmp + TEXT_MARGIN + autualViewWidth) > autualWidth) {
				// 超出范围换行了
				currentRow++;// 行数
				// 左顶点从0 开始
				l_tmp = 0;
				r_tmp = l_tmp + autualViewWidth;// 右顶点
			} else {
				// 正常偏移
				// 下个左顶点 = 上次右顶点 + 间距
				l_tmp = r_tmp + TEXT_MARGIN;
				// 右顶点 = 本次左顶点 + 宽
				r_tmp = l_tmp + autualViewWidth;
			}
			// 下顶点 = 行数 * (间距 + 高度)
			b_tmp = currentRow * (TEXT_MARGIN + autualViewHeight);
			// 上顶点 = 下顶点 - 自身高度
			t_tmp = b_tmp - autualViewHeight;
			// Example: with TEXT_MARGIN 20 and a 40-pixel-tall child on row 2, the bottom is 2 *
			// 60 = 120 and the top is 80, so the margin sits above each row.
			child.layout(l_tmp, t_tmp, r_tmp, b_tmp);
		}
	}

	/**
	 * 测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Uses the same wrapping rule as onLayout. Each child adds its width plus TEXT_MARGIN to
		// the running x, and when that passes the width a new row starts with this child's width
		// plus margin.
		int width = 0;
		int height = 0;
		int currentViewLeft = 0;
		int currentRow = 1;
		int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int autualWidth = maxWidth;
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = this.getChildAt(i);
			// Passing 0 for both specs measures with UNSPECIFIED mode, so each child reports its
			// preferred size whatever the parent allows.
			child.measure(0, 0);
			int measuredWidth = child.getMeasuredWidth();
			int measuredHeight = child.getMeasuredHeight();

			// The trailing margin counts here. Example: width 300, margin 20, children 140 wide: x
			// becomes 160, then 320 > 300, so the second child wraps to row 2 with x reset to 160.
			currentViewLeft += measuredWidth + TEXT_MARGIN;
			if (currentViewLeft > autualWidth) {
				currentViewLeft = measuredWidth + TEXT_MARGIN;
				currentRow += 1;
			}
			if (currentRow == LIMIT_ROW)
				break;
			// Height uses the latest child's height, so a row's size follows whichever child was
			// measured last.
			height = (currentRow) * (TEXT_MARGIN + measuredHeight);
		}
		// The width always takes the spec size, whatever the spec mode.
		setMeasuredDimension(autualWidth, height);
	}

	/**
	 * In the layout editor nothing is set up. Outside it, both margins are read from the same
	 * dimension resource and both lists are created.
	 */
	private void InitData(Context context) {
		if (!isInEditMode()) {
			SIDE_MARGIN = getContext().getResources().getDimensionPixelSize(
					R.dimen.content_10dp);
			TEXT_MARGIN = getContext().getResources().getDimensionPixelSize(
					R.dimen.content_10dp);
			mContext = context;
			beanList = new ArrayList<Specifications>();
			attrList = new ArrayList<String>();
		}
	}

	/**
	 * 更新属性标签
	 * */
	public void UpdataAttribute(List<String> attribute) {
		// Drops the previous strings and children before switching type to 2. The first item
		// starts selected, and an empty list leaves selectPosition unchanged.
		attrList.clear();
		removeAllViews();
		type = 2;
		attrList.addAll(attribute);
		currentView = new View[attribute.size()];
		for (int i = 0; i < attribute.size(); i++) {
			String itemsString = attribute.get(i);
			View item = LayoutInflater.from(mContext).inflate(
					com.milanix.paotui.customer.R.layout.item_specifi_view, null);
			// The Integer tag is what lets setNoteString accept the click. The index itself is
			// found by searching currentView.
			item.setTag(i);
			item.setOnClickListener(this);
			TextView specifi_txt = (TextView) item
					.findViewById(com.milanix.paotui.customer.R.id.specifi_txt);
			specifi_txt.setText(itemsString);
			if (i == 0) {
				item.setSelected(true);
				selectPosition = i;
			}
			currentView[i] = item;
			addView(currentView[i]);
		}

	}

	/**
	 * 更新购物车规格标签
	 * */
	public void UpdataSpecifi(List<Specifications> specifi) {
		// Same rebuild as UpdataAttribute, but with type 1 and showing each bean's specification
		// text.
		beanList.clear();
		removeAllViews();
		type = 1;
		beanList.addAll(specifi);
		currentView = new View[specifi.size()];
		for (int i = 0; i < specifi.size(); i++) {
			String itemsString = specifi.get(i).getSpecification();
			View item = LayoutInflater.from(mContext).inflate(
					com.milanix.paotui.customer.R.layout.item_specifi_view, null);
			item.setTag(i);
			item.setOnClickListener(this);
			TextView specifi_txt = (TextView) item
					.findViewById(com.milanix.paotui.customer.R.id.specifi_txt);
			specifi_txt.setText(itemsString);
			if (i == 0) {
				item.setSelected(true);
				selectPosition = i;
			}
			currentView[i] = item;
			addView(currentView[i]);
		}
	}

	@Override
	public void onClick(View v) {
		selectCurrent(v);
	}

	private void selectCurrent(View view) {
		setNoteString(view);
	}

	/**
	 * Selects the clicked view and deselects the rest, then notifies the host. With type 1 it
	 * passes the bean at selectPosition, or null if the lookup throws. Otherwise it calls the
	 * no-argument upDateDialog. Other context types get no call.
	 */
	private void setNoteString(View v) {
		if (v.getTag() instanceof Integer) {
			for (int i = 0; i < currentView.length; i++) {
				View view = currentView[i];
				if (view != null) {
					if (view.equals(v)) {
						view.setSelected(true);
						selectPosition = i;
					} else {
						view.setSelected(false);
					}
				}
			}
			if (type == 1) {
				Specifications specifications = null;
				try {
					specifications = beanList.get(selectPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (mContext instanceof CaldeBexShoppingActivity) {
					CaldeBexShoppingActivity activity = (CaldeBexShoppingActivity) mContext;
					activity.upDateDialog(specifications);
				} else if (mContext instanceof WebViewtActivity) {
					((WebViewtActivity) mContext).upDateDialog(specifications);
				}
			}else {
				if (mContext instanceof CaldeBexShoppingActivity) {
					CaldeBexShoppingActivity activity = (CaldeBexShoppingActivity) mContext;
					activity.upDateDialog();
				}else if (mContext instanceof WebViewtActivity) {
					((WebViewtActivity) mContext).upDateDialog();
				}
			}
		}
	}

	/**
	 * Returns null unless specifications are shown and selectPosition is a valid index into
	 * beanList.
	 */
	public Specifications getSpecifications() {
		Specifications spec = null;
		if (type == 1) {
			if (beanList != null) {
				try {
					spec = beanList.get(selectPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return spec;
	}

	/**
	 * Returns an empty string when specifications are shown or the index is out of range.
	 */
	public String getAttributeTags() {
		String tag = "";
		if (type == 2) {
			if (attrList != null) {
				try {
					tag = attrList.get(selectPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return tag;
	}
}
