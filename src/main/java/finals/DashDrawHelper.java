/*
 * Paints a drawable as a horizontal strip across the top of a host view, and the Dash layouts use
 * it as a divider. InitView reads the drawable and the strip height from the XDash styleable and
 * falls back to fgb_down_fade for the drawable. The strip is drawn only while it is shown and its
 * height is above zero.
 */
package finals;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.milanix.paotui.customer.R;

public class DashDrawHelper {
	/**
	 * 分割线
	 */
	Drawable mDrawable;
	// 高度
	int height = 0;

	/**
	 * Starts as shown; setShowDash toggles it.
	 */
	boolean isShow = true;

	View view;

	public DashDrawHelper(View mview) {
		this.view = mview;
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 * @param attrs
	 */
	public void InitView(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs,
					R.styleable.XDash);
			try {
				mDrawable = array.getDrawable(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Stays 0 when the attribute is absent, and then DrawLine draws nothing.
				height = array
						.getDimensionPixelSize(1,
								0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			array.recycle();
		}
		if (mDrawable == null) {
			mDrawable = context.getResources().getDrawable(
					R.drawable.fgb_down_fade);
		}
	}

	/**
	 * 绘制分割线
	 * 
	 * @param canvas
	 */
	public void DrawLine(Canvas canvas, View view) {
		if (isShow && mDrawable != null && height > 0) {
			// Spans the full width of the given view from y 0 down to height; a 400-pixel-wide
			// view with height 6 gets a 400 by 6 strip.
			mDrawable.setBounds(0, 0, view.getWidth(), height);
			mDrawable.draw(canvas);
		}

	}

	/**
	 * 是否显示分割线
	 * 
	 * @param isShow
	 */
	public void setShowDash(boolean isShow) {
		this.isShow = isShow;
		// postInvalidate schedules the redraw, so this may be called off the UI thread.
		view.postInvalidate();
	}
}
