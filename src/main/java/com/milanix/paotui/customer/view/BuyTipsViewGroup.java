/*
 * Flow layout that places one inflated tip view per string, left to right, and wraps to a new row
 * when the next view would pass the available width. onMeasure and onLayout use the same wrapping
 * arithmetic. Measuring stops once a fourth row begins, so the reported height covers at most
 * three rows. Tapping a tip sends its string to the hosting activity when that activity is an
 * FgbQueueAddInfoActivity.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义ViewGroup
 */
public class BuyTipsViewGroup extends ViewGroup implements View.OnClickListener{
	public List<String> checkList;
	private View[] currentView;
	private Context mContext;
	/**
	 * These are static, so all instances share the spacings, and each construction outside edit
	 * mode overwrites them with the content_10dp dimension.
	 */
	private static int SIDE_MARGIN = 20;
	private static int TEXT_MARGIN = 20;
	// 限制行数
	private static final int LIMIT_ROW = 4;

	/***
	 * BuyTipsViewGroup构造函数
	 */
	public BuyTipsViewGroup(Context context) {
		super(context);
		InitData(context);
	}

	public BuyTipsViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitData(context);
	}

	public BuyTipsViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	/**
	 * 视图布局重写方法
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int autualWidth = r - l;
		int x = 0, y;
		int rows = 1;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			// x tracks the right edge of the current view. With width 300, margin 20 and views 100
			// wide, the edges are 120 and 240. The third view would reach 360, so it wraps to x =
			// 120 on row 2, which puts its left edge at the side margin.
			x += width + TEXT_MARGIN;
			if (x > autualWidth) {
				x = width + SIDE_MARGIN;
				rows++;
			}
			// The row bottom uses the current child's height, so rows line up only when all tips
			// share one height.
			y = rows * (height + TEXT_MARGIN);
			view.layout(x - width, y - height, x, y);
		}
	}

	/**
	 *  初始化视图大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 需要先测量每个view占用的大小，然后设置自己的大小
		int x = 0, y = 0, rows = 1;
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int actualWidth = specWidth;
		int childCount = getChildCount();

		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			// 测量view
			child.measure(0, 0);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();
			x += width + TEXT_MARGIN;
			if (x > actualWidth) {
				x = width + SIDE_MARGIN;
				rows++;
			}
			// Breaking before y is updated leaves the height at the bottom of row three. Tips
			// after that point are still placed by onLayout but lie below the measured height.
			if (rows == LIMIT_ROW){
				break;
			}
			y = rows * (height + TEXT_MARGIN);
		}
		// 設置測量後的大小
		setMeasuredDimension(actualWidth, y);

	}

	/**
	 * 初始化数据
	 * @param context
	 */
	private void InitData(Context context) {
		// In the layout editor no resources are read, and checkList and mContext stay null.
		if (!isInEditMode()){
			SIDE_MARGIN = getContext().getResources().getDimensionPixelSize(R.dimen.content_10dp);
			TEXT_MARGIN = getContext().getResources().getDimensionPixelSize(R.dimen.content_10dp);
			mContext = context;
			checkList = new ArrayList<String>();
		}
	}


	public void UpdataChangeView(List<String> checkList) {
		this.checkList.clear();
		removeAllViews();
		this.checkList.addAll(checkList);

		currentView = new View[checkList.size()];
		for (int i = 0; i < checkList.size(); i++) {
			String itemsString = checkList.get(i);
			View item = LayoutInflater.from(mContext).inflate(R.layout.fgb_buy_tiptext, null);
			item.setTag(itemsString);
			item.setOnClickListener(this);
			TextView item_notes_txt = (TextView)item.findViewById(R.id.rb_line1);
			item_notes_txt.setText(itemsString);
			currentView[i] = item;
			addView(currentView[i]);
		}
	}

	@Override
	public void onClick(View view) {
		selectCurrent(view);
	}


	/**
	 * 选择当前字符串
	 * @param view
	 */
	private  void selectCurrent(View view){
		setNoteString(view);
	}

	/**
	 * 向下一层传值
	 * @param view
	 */
	private void setNoteString(View view){
		if (mContext instanceof FgbQueueAddInfoActivity){
			((FgbQueueAddInfoActivity)mContext).setNoteString(getCheckString(view));
		}
	}

	/**
	 * 获取当前选中字符
	 * @param view
     */
	private String getCheckString( View view){
		if (view.getTag() instanceof String){
			return (String)view.getTag();
		}
		return "";
	}

}
