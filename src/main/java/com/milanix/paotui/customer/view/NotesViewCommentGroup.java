/*
 * Comment tag group. UpdataChangeView inflates one toggleable item per map, labelled with its
 * "Title", and lays the items out in wrapping rows that are shifted toward the centre. Tapping an
 * item flips its selected state; if a submit button was set, it is enabled only while at least one
 * item is selected. Selections are read back either as a comma list of "ReasonID" values or as the
 * original maps. checkList and currentView are rebuilt together and share indices.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 标签类
 */
public class NotesViewCommentGroup extends ViewGroup implements View.OnClickListener {

	Context mContext;
	private static final int SIDE_MARGIN = 20;
	private static final int TEXT_MARGIN = 20;
	private ColorStateList itemTextColor;
	private boolean itemCanChecked;
	public List<Map<String, String>> checkList;
	/**
	 * Built by UpdataChangeView; it stays null before the first call, which the getters check.
	 */
	View[] currentView;
	private View submitButton;

	public NotesViewCommentGroup(Context context) {
		super(context);
		InitData(context);
	}

	public NotesViewCommentGroup(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		InitAttribute(context, attrs);
		InitData(context);
	}

	public NotesViewCommentGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitAttribute(context, attrs);
		InitData(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int autualWidth = r - l;
		int x = 0;
		int y;
		int rows = 1;
		int leftSpace;
		// First pass: compute each row's left offset, keyed by row number from 1, before any child
		// is placed.
		leftMeasureSpec.clear();
		for (int i = 0; i < childCount; i++) {
			View item = getChildAt(i);
			int width = item.getMeasuredWidth();
			x += (width + SIDE_MARGIN);
			if (x > autualWidth) {
				// The row ending before this child filled x - width, so half of what is left after
				// one extra margin goes to the left. With width 300 and items 100 wide, the third
				// item gives x = 360 and row 1 gets (300 - 360 + 100) / 2 = 20.
				leftSpace = (autualWidth - x + width) / 2;
				leftMeasureSpec.put(rows, leftSpace);
				rows += 1;
				x = (width + SIDE_MARGIN);
			}
		}
		// Same rule for the last row: one leftover 100px item gives x = 120, so (300 - 120 - 20) /
		// 2 = 80.
		leftSpace = (autualWidth - x - SIDE_MARGIN) / 2;
		leftMeasureSpec.put(rows, leftSpace);
		rows = 1;
		x = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			x += width + SIDE_MARGIN;
			// The offset is added only to the first item of row 1 and to the first item of each
			// wrapped row; later items in a row follow on from it.
			if (i == 0) {
				x += leftMeasureSpec.get(rows);
			}
			if (x > autualWidth) {
				rows += 1;
				x = width + SIDE_MARGIN + leftMeasureSpec.get(rows);
			}
			// y is the row's bottom edge, with TEXT_MARGIN between rows, computed from the current
			// child's height.
			y = rows * height + (rows - 1) * TEXT_MARGIN;
			view.layout(x - width, y - height, x, y);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = 0;
		int y = 0;
		int rows = 1;
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The group reports its width as the spec size less both side margins, and wraps against
		// that width.
		specWidth = specWidth - SIDE_MARGIN * 2;
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			// Zero specs let each tag take its natural size. The height comes from the final row
			// count and the last child's height, and stays 0 with no children.
			child.measure(0, 0);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			x += width + SIDE_MARGIN;
			if (x > specWidth) {
				x = width + SIDE_MARGIN;
				rows++;
			}
			y = rows * height + (rows - 1) * TEXT_MARGIN;
		}
		setMeasuredDimension(specWidth, y);
	}

	SparseIntArray leftMeasureSpec;

	/**
	 * 获取xml文件中的属性数据
	 * 
	 * @param context
	 * @param attrs
	 */
	private void InitAttribute(Context context, AttributeSet attrs) {
		// Index 0 is the item text colour and index 1 whether items are enabled, defaulting to
		// true. With no attrs, as in the one-argument constructor, the colour stays null and
		// itemCanChecked stays false.
		if (attrs != null) {
			TypedArray mtypedArray = context.obtainStyledAttributes(attrs,
					R.styleable.NotesViewCommentGroup);
			itemTextColor = mtypedArray.getColorStateList(0);
			itemCanChecked = mtypedArray.getBoolean(1, true);
			mtypedArray.recycle();
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param context
	 */
	private void InitData(Context context) {
		mContext = context;
		checkList = new ArrayList<Map<String, String>>();
		leftMeasureSpec = new SparseIntArray();
		// Sample tags so the layout editor shows content.
		if (isInEditMode()) {
			List<Map<String, String>> testList = new ArrayList<Map<String, String>>();
			Map<String, String> item = new HashMap<String, String>();
			item.put("Title", "准时专业");
			testList.add(item);
			item = new HashMap<String, String>();
			item.put("Title", "安全送达");
			testList.add(item);
			item = new HashMap<String, String>();
			item.put("Title", "态度温和");
			testList.add(item);
			item = new HashMap<String, String>();
			item.put("Title", "礼貌用语");
			testList.add(item);
			item = new HashMap<String, String>();
			item.put("Title", "仪表整洁");
			testList.add(item);
			UpdataChangeView(testList);
		}
	}

	public void UpdataChangeView(List<Map<String, String>> checkList) {
		// The button starts disabled because every new item is unselected.
		if (!isInEditMode() && submitButton != null) {
			submitButton.setEnabled(false);
		}
		this.checkList.clear();
		removeAllViews();
		this.checkList.addAll(checkList);
		currentView = new View[checkList.size()];
		for (int i = 0; i < checkList.size(); i++) {
			LayoutInflater infater = LayoutInflater.from(mContext);
			View item = infater.inflate(R.layout.fragment_comment_item, null);
			item.setOnClickListener(this);
			item.setEnabled(itemCanChecked);
			TextView item_notes_txt = (TextView) item.findViewById(R.id.rb_line1);
			item_notes_txt.setTextColor(itemTextColor);
			item_notes_txt.setEnabled(itemCanChecked);
			item_notes_txt.setText(checkList.get(i).get("Title"));
			currentView[i] = item;
			addView(currentView[i]);
		}
	}

	@Override
	public void onClick(View view) {
		selectCurrent(view);
		boolean hasSelectedItem = false;
		// Scans every item, so the button reflects any selection and not just the tapped one.
		for (int i = 0; i < checkList.size(); i++) {
			if (currentView[i].isSelected()) {
				hasSelectedItem = true;
				break;
			}
		}
		if (submitButton != null) {
			if (hasSelectedItem) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		}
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
		// For example, selected items with ReasonID "3" and "7" give "3,7", and no selection gives
		// an empty string. The trailing comma is removed only when something was appended.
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

	/**
	 * Returns the original maps of the selected items in display order, or an empty list.
	 */
	public List<Map<String, String>> getCheckGroup() {
		List<Map<String, String>> lists = new ArrayList<Map<String, String>>();
		if (currentView != null) {
			for (int i = 0; i < checkList.size(); i++) {
				if (currentView[i].isSelected()) {
					lists.add(checkList.get(i));
				}
			}
		}
		return lists;
	}

	public void setSubmitButton(View submitButton) {
		this.submitButton = submitButton;
	}
}
