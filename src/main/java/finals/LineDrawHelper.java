/*
 * Draws up to four border lines (left, right, top, bottom) onto a host view, each with its own
 * color and stroke width read from the Xcolor styleable. An edge is drawn only when its size is
 * above zero, so a helper whose attributes were never read draws nothing. Margins pull the line
 * ends inward. The top and bottom margins are shared between edges, so leftTopMargin trims both
 * the top end of the left line and the left end of the top line.
 */
package finals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.paotui.customer.R;

/**
 * Description:  绘制控件
 * 
 */
public class LineDrawHelper {

	// 左边颜色
	int leftColor = 0x444444;
	// 右边颜色
	int rightColor = 0x444444;
	// 上边颜色
	int topColor = 0x4444444;
	// 下边颜色
	int bottomColor = 0x444444;

	// 左边线尺寸
	int leftSize = 0;
	// 右边线尺寸
	float rightSize = 0;
	// 上边尺寸
	int topSize = 0;
	// 下边尺寸
	int bottomSize = 0;

	// 画笔
	Paint mPaint = null;

	/**
	 * Acts only as a switch: zero draws the right line at full height, and any other value applies
	 * rightTopMargin and rightBottomMargin.
	 */
	float rightHeight = 0;

	float leftTopMargin = 0;
	float rightTopMargin = 0;

	float leftBottomMargin = 0;

	float rightBottomMargin = 0;

	/**
	 * 构造方法
	 */
	public LineDrawHelper() {

		// One paint serves every edge; its color and stroke width are set again before each line.
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void InitView(Context context, AttributeSet attrs) {

		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.Xcolor);

			// Sizes are read as whole pixels; a missing size stays 0 and turns that edge off.
			leftSize = array.getDimensionPixelSize(4, 0);
			rightSize = array.getDimensionPixelSize(5, 0);
			rightHeight = array.getDimensionPixelSize(12, 0);
			topSize = array
					.getDimensionPixelSize(6, 0);
			bottomSize = array.getDimensionPixelSize(7, 0);

			leftColor = array
					.getColor(0, 0x444444);
			rightColor = array.getColor(1,
					0x444444);
			topColor = array.getColor(2, 0x444444);
			bottomColor = array.getColor(3,
					0x444444);

			leftTopMargin = array.getDimensionPixelSize(13, 0);
			rightTopMargin = array.getDimensionPixelSize(9, 0);
			leftBottomMargin = array.getDimensionPixelSize(10, 0);
			rightBottomMargin = array.getDimensionPixelSize(11, 0);

			array.recycle();
		}

	}

	public void DrawLine(Canvas canvas, View view) {
		float offset = 0;
		int width = view.getWidth();
		int height = view.getHeight();
		// 绘制左边
		if (leftSize > 0) {
			// Each line sits half its stroke width in from its edge, so the whole stroke falls
			// inside the view; a 4-pixel left line is drawn at x 2 and covers x 0 to 4.
			offset = getOffset(leftSize);
			if (mPaint != null) {
				mPaint.setColor(leftColor);
				mPaint.setStrokeWidth(leftSize);

				canvas.drawLine(offset, leftTopMargin, offset, height
						- leftBottomMargin, mPaint);
			}
		}

		// 绘制右边
		if (rightSize > 0) {
			offset = getOffset(rightSize);
			if (mPaint != null) {
				mPaint.setColor(rightColor);
				mPaint.setStrokeWidth(rightSize);

				if (rightHeight == 0) {
					canvas.drawLine(width - offset, 0, width - offset, height,
							mPaint);
				} else {
					canvas.drawLine(width - offset, rightTopMargin, width
							- offset, height - rightBottomMargin, mPaint);
				}
			}
		}
		// 绘制上边
		if (topSize > 0) {
			offset = getOffset(topSize);
			if (mPaint != null) {
				mPaint.setColor(topColor);
				mPaint.setStrokeWidth(topSize);

				// The top line uses the top margins as horizontal insets; margins 10 and 20 on a
				// 300-pixel-wide view draw it from x 10 to 280.
				canvas.drawLine(leftTopMargin, offset, width - rightTopMargin,
						offset, mPaint);
			}
		}
		// 绘制下边
		if (bottomSize > 0) {
			offset = getOffset(bottomSize);
			if (mPaint != null) {
				mPaint.setColor(bottomColor);
				mPaint.setStrokeWidth(bottomSize);

				// The bottom line uses the bottom margins as horizontal insets in the same way.
				canvas.drawLine(leftBottomMargin, height - offset, width
						- rightBottomMargin, height - offset, mPaint);
			}
		}
	}

	private float getOffset(float size) {
		// Callers pass only sizes above zero; the 1-pixel floor applies only to zero or negative
		// input.
		float offset = size / 2;
		if (offset <= 0) {
			offset = 1;
		}
		return offset;
	}

}
