/*
 * A LinearLayout that draws a dashed grid over its background, splitting its area into mRow equal
 * rows and mColumns equal columns. drawDashLines sets both counts and schedules a redraw, with one
 * row and one column by default, which draws nothing. Lines use a light grey 1px stroke dashed 6px
 * on and 4px off.
 */
package finals.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class FgbDashLineLinearLayout extends LinearLayout {

	// 线宽
	private float mBorderWidth = 1.0f;

	// 实线长
	private float mSolidLineLong = 6f;

	// 虚线长
	private float mEmptyLineLong = 4f;

	// 行数
	private int mRow = 1;

	// 列数
	private int mColumns = 1;

	private Paint mPaint;

	private Path mPath;

	private int mBorderColor;

	public FgbDashLineLinearLayout(Context context) {
		this(context, null);
	}

	public FgbDashLineLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		initData();
	}

	// 初始化数据
	private void initData() {
		// 画笔
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		// 颜色
		mBorderColor = getContext().getResources().getColor(R.color.color_e5e5e5);

		// 设置画笔虚线属性
		PathEffect effects = new DashPathEffect(new float[] { mSolidLineLong, mEmptyLineLong }, 0);
		mPaint.setPathEffect(effects);
		// 设置画笔颜色
		mPaint.setColor(mBorderColor);
		// 设置画笔粗细
		mPaint.setStrokeWidth(mBorderWidth);
		// 画路径
		mPath = new Path();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// ViewGroups skip onDraw while flagged willNotDraw, which they are by default; the
		// constructor clears that flag, so the lines appear without a background too.
		super.onDraw(canvas);

		// **************绘制有列数显示的虚拟线条*******************
		drawVerticalLines(canvas);
		// **************绘制有行数显示的虚拟线条*******************
		drawHorizontalLines(canvas);

	}

	/**
	 * @方法说明：绘制垂直虚拟线
	 * @param canvas
	 * @方法名称：drawVerticalLines
	 */
	private void drawVerticalLines(Canvas canvas) {
		float mWidth = getWidth();
		// Three columns over 300px give lines at x=100 and 200; a count of 1 or less draws no
		// line.
		float mItemWidth = mWidth / mColumns;
		// *列数写法
		for (int i = 0; i < mColumns - 1; i++) {
			float x = mItemWidth * (i + 1);
			mPath.moveTo(x, 0);
			mPath.lineTo(x, getHeight());
			canvas.drawPath(mPath, mPaint);
			// Reset after each draw so the next path doesn't redraw earlier lines on top of this
			// one.
			mPath.reset();
		}
	}

	/**
	 * @方法说明：绘制水平虚拟线
	 * @param canvas
	 * @方法名称：drawHorizontalLines
	 */
	private void drawHorizontalLines(Canvas canvas) {
		// *行数写法
		float mHeight = getHeight();
		// Same spacing as the vertical lines: rows-1 lines, evenly spread over the height.
		float mItemHeight = mHeight / mRow;
		float space = ((float) getHeight()) / 2;
		for (int i = 0; i < mRow - 1; i++) {
			float y = mItemHeight * (i + 1);
			mPath.moveTo(0, y);
			mPath.lineTo(getWidth(), y);
			canvas.drawPath(mPath, mPaint);
			mPath.reset();
		}
	}

	public void drawDashLines(int row, int columns) {
		mColumns = columns;
		mRow = row;
		postInvalidate();
	}
}
