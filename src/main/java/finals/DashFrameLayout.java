/*
 * FrameLayout that draws a DashDrawHelper divider strip at its top, over its children. Callers
 * hide or show the strip with setShowDash.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class DashFrameLayout extends FrameLayout {
	DashDrawHelper mDashDrawHelper = null;

	public DashFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Needed so this ViewGroup's draw runs and the divider gets painted.
		setWillNotDraw(false);
		InitView(context, attrs);
	}

	private void InitView(Context context, AttributeSet attrs) {
		mDashDrawHelper = new DashDrawHelper(this);
		mDashDrawHelper.InitView(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// The strip is drawn after the children, so it overlays them.
		super.draw(canvas);
		if (mDashDrawHelper != null) {
			mDashDrawHelper.DrawLine(canvas, this);
		}
	}

	/**
	 * 是否显示分割线
	 * 
	 * @param isShow
	 */
	public void setShowDash(boolean isShow) {
		if (mDashDrawHelper != null) {
			mDashDrawHelper.setShowDash(isShow);
		} else {
			Log.i("Finals", "mDashDrawHelper== NULL");
		}

	}
}
