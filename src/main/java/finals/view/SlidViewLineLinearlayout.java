/*
 * Draws a vertical separator line over this layout's children. The line's opacity follows a
 * progress value set from outside. The three child views it needs are looked up once inflation
 * finishes, and draw() paints the line only when all three exist and the level view is visible.
 * setProgress stores the value and schedules a redraw.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

/**
 * 在子布局之间绘制一条随进度淡入淡出的竖线
 */
public class SlidViewLineLinearlayout extends LinearLayout {
	/**
	 * Expected in 0..1; it starts at 1, so the line is fully opaque before any setProgress call.
	 */
	private float mProgress = 1.0f;
	private View nick_lef_ll, nick_lef_inner_layout, myself_level;
	private Paint mPaint;
	private Context mContext;

	public SlidViewLineLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup with the will-not-draw flag can skip its own draw(), so without this the
		// override below might never run.
		setWillNotDraw(false);
		// In the layout editor no Paint is created, so draw() skips the line because mPaint stays
		// null.
		if (!isInEditMode()) {
			initData(context);
		}
	}

	private void initData(Context context) {
		mContext = context;

		if (mPaint == null) {
			mPaint = new Paint();
			mPaint.setColor(0xFF3D3D3D);
			mPaint.setStrokeWidth(1);
			mPaint.setStyle(Paint.Style.FILL);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (mPaint != null && myself_level != null && myself_level.getVisibility() == VISIBLE
				&& nick_lef_ll != null && nick_lef_inner_layout != null) {
			// Progress at or below 0.3 hides the line; above it, alpha scales linearly, so 0.5
			// gives (int) 127.5 = 127.
			if (mProgress > 0.3) {
				mPaint.setAlpha((int) (255 * mProgress));
			} else {
				mPaint.setAlpha(0);
			}
			// The line is inset 61dp from both the top and the bottom of nick_lef_ll's measured
			// height.
			int iEdgeVerticalPadding = DensityUtil.dip2px(mContext, 61);
			// X lies halfway across the width nick_lef_ll has beyond its inner layout; for
			// example, widths 200 and 120 give 120 + 80/2 = 160.
			int iLineStartX = nick_lef_inner_layout.getMeasuredWidth()
					+ (nick_lef_ll.getMeasuredWidth() - nick_lef_inner_layout.getMeasuredWidth())
					/ 2;

			canvas.drawLine(iLineStartX, iEdgeVerticalPadding, iLineStartX, nick_lef_ll
					.getMeasuredHeight() - iEdgeVerticalPadding, mPaint);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		nick_lef_ll = findViewById(R.id.nick_lef_ll);
		nick_lef_inner_layout = findViewById(R.id.nick_lef_inner_layout);
		myself_level = findViewById(R.id.myself_level);
	}

	public void setProgress(float progress) {
		this.mProgress = progress;
		// Using postInvalidate means progress can be pushed from a non-UI thread as well.
		this.postInvalidate();
	}
}
