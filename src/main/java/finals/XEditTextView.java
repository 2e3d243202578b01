/*
 * Edit text that draws LineDrawHelper border lines over its normal content after each onDraw.
 * Border widths, colors and margins come from the layout attributes. The one-argument constructor
 * passes null attributes, so an instance built that way draws no lines.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import finals.view.BaseEditText;

/**
 * Description:  画线Edittext
 * 
 */
public class XEditTextView extends BaseEditText {

	LineDrawHelper mDrawHelper = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public XEditTextView(Context context) {
		super(context);
		InitView(context, null);
	}

	public XEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context, attrs);
	}

	public XEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The lines are painted after super, so they sit over the text and background.
		DrawLine(canvas);
	}

	private void InitView(Context context, AttributeSet attrs) {
		mDrawHelper = new LineDrawHelper();
		mDrawHelper.InitView(context, attrs);
	}

	private void DrawLine(Canvas canvas) {
		if (mDrawHelper != null) {
			mDrawHelper.DrawLine(canvas, this);
		}
	}
}
