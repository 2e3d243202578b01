/*
 * Left-aligned, wrapping group of toggleable tags. UpdataChangeView inflates one item per map
 * labelled with its "Title", a tap flips that item's selected state, and getCheckString joins the
 * "ReasonID" values of the selected items. checkList and currentView are rebuilt together and
 * share indices.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 标签类
 */
public class NotesViewGroup extends ViewGroup implements View.OnClickListener {

	Context mContext;
	private static final int SIDE_MARGIN = 20;
	private static final int TEXT_MARGIN = 20;
	public List<Map<String, String>> checkList;
	View[] currentView;

	public NotesViewGroup(Context context) {
		super(context);
		InitData(context);
	}

	public NotesViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitData(context);
	}

	public NotesViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int autualWidth = r - l;
		int x = 0;
		int y;
		int rows = 1;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			// Each item's right edge sits at x. When x would pass the width, the item starts a new
			// row at the left edge.
			x += width + SIDE_MARGIN;
			if (x > autualWidth) {
				x = width + SIDE_MARGIN;
				rows += 1;
			}
			// Each row adds height + TEXT_MARGIN, so with height 40 row 1 spans 20 to 60 and row 2
			// spans 80 to 120.
			y = rows * (height + TEXT_MARGIN);
			view.layout(x - width, y - height, x, y);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = 0;
		int y = 0;
		int rows = 1;
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		specWidth = specWidth - SIDE_MARGIN * 2;
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			// Unspecified specs let each tag take its own size. The height uses the same row
			// formula with the last child's height, and the width is the spec size less both side
			// margins.
			child.measure(0, 0);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			x += width + SIDE_MARGIN;
			if (x > specWidth) {
				x = width + SIDE_MARGIN;
				rows++;
			}
			y = rows * (height + TEXT_MARGIN);
		}
		setMeasuredDimension(specWidth, y);
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void InitData(Context context) {
		mContext = context;
		checkList = new ArrayList<Map<String, String>>();
	}

	/**
	 * Replaces every item, so earlier selections are lost.
	 */
	public void UpdataChangeView(List<Map<String, String>> checkList) {
		this.checkList.clear();
		removeAllViews();
		this.checkList.addAll(checkList);
		currentView = new View[checkList.size()];
		for (int i = 0; i < checkList.size(); i++) {
			LayoutInflater infater = LayoutInflater.from(mContext);
			View item = infater.inflate(R.layout.cancel_comment_test, null);
			item.setOnClickListener(this);
			TextView item_notes_txt = (TextView) item.findViewById(R.id.rb_line1);
			item_notes_txt.setText(checkList.get(i).get("Title"));
			currentView[i] = item;
			addView(currentView[i]);
		}
	}

	@Override
	public void onClick(View view) {
		selectCurrent(view);
	}

	/**
	 * 选中状态变化
	 * 
	 * @param view
	 */
	private void selectCurrent(View view) {
		view.setSelected(!view.isSelected());
	}

	/**
	 * 获取所选标签信息
	 * 
	 * @return
	 */
	public String getCheckString() {
		// ReasonIDs of the selected items, comma-separated, or an empty string when none are
		// selected.
		StringBuffer sb = new StringBuffer();
		if (currentView != null) {
			for (int i = 0; i < checkList.size(); i++) {
				if (currentView[i].isSelected()) {
					String text = checkList.get(i).get("ReasonID");
					sb.append(text);
					sb.append(",");
				}
			}
		}
		if (sb.toString().length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

}
