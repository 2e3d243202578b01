package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that draws the border lines of its Xcolor attributes over its children.
 */
public class XLinearLayout extends LinearLayout {
	LineDrawHelper mDrawHelper = null;

	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mDrawHelper = new LineDrawHelper();
		mDrawHelper.InitView(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		mDrawHelper.DrawLine(canvas, this);
	}
}
