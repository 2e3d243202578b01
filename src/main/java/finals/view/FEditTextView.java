/*
 * An edit text that, while focused and non-empty, draws a clear icon inside its right edge and a
 * small hint string just after the first line of text. getCompoundPaddingRight adds extra right
 * padding so typed text stays clear of the icon. The icon's vertical position is computed during
 * drawing and reused by the ACTION_DOWN hit test, which empties the text when the touch lands
 * inside the icon. setShowCloseButton(true) both hides the icon and turns off the tap.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.milanix.paotui.customer.R;

public class FEditTextView extends BaseEditText {
	Drawable mThumbDrawable;
	int offsetX;
	int mThumbWidth;
	int mThumbHeight;
	int offsetY;

	boolean isCleanText = false;
	
	Paint mPaint;
	String textString="";
	
	public FEditTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitDrawable(context, attrs);
	}

	public FEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitDrawable(context, attrs);
	}

	private void InitDrawable(Context context, AttributeSet attrs) {
		// In the layout editor nothing here runs, so the drawable and paint stay null and the draw
		// helpers skip them.
		if (!this.isInEditMode()) {
			float density = context.getResources().getDisplayMetrics().density;
			TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
					R.styleable.windows);
			// Attribute indices follow the windows styleable: 0 icon, 1 hint colour, 2 and 3 icon
			// size (15dp default), 4 inset from the right.
			mThumbDrawable = mTypedArray.getDrawable(0);
			mThumbWidth = (int) mTypedArray.getDimension(2, 15 * density);
			mThumbHeight = (int) mTypedArray.getDimension(3, 15 * density);
			int rightHintTxtColor=mTypedArray.getColor(1, 0xFFDBDBDB);
			// Default inset is half the extra right padding, measured from the padding edge to the
			// icon's left side.
			int defaultLeft=(int)(getResources().getDimension(R.dimen.fedit_right_padding)/2);
			offsetX = mTypedArray
					.getDimensionPixelSize(4, defaultLeft);
			if (mThumbDrawable == null && !this.isInEditMode()) {
				mThumbDrawable = getResources().getDrawable(R.drawable.img_clear);
			}
			if (mThumbDrawable != null)
				mThumbDrawable.setBounds(0, 0, mThumbWidth, mThumbHeight);
			mTypedArray.recycle();
			
			mPaint=new Paint();
			mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.content_11sp));
			mPaint.setColor(rightHintTxtColor);
		}
	}

	public int getCompoundPaddingRight() {
		int result;
		if (this.isInEditMode())
			result = super.getCompoundPaddingRight();
		else
			result = super.getCompoundPaddingRight()
					+ getResources().getDimensionPixelOffset(R.dimen.fedit_right_padding);
		return result;
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (getText().toString().length() > 0 && isFocused()) {
			drawThumb(canvas);
			drawRightTips(canvas);
		}
	}
	
	private void drawRightTips(Canvas canvas) {
		if (!TextUtils.isEmpty(textString)) {
			Layout mLayout = getLayout();
			if (getLineCount() > 0) {
				try {
					// A null layout throws here and is caught, so nothing is drawn before layout.
					float right=mLayout.getLineRight(0);
					right+=getPaddingLeft()+15;
					if (mPaint!=null) {
						Paint.FontMetricsInt fm=mPaint.getFontMetricsInt();
						// Places the baseline so the text's full font height is centred on the
						// view's vertical middle.
						int startY = getHeight() / 2 - fm.descent + (fm.bottom - fm.top)/2;
						canvas.drawText(textString, right, startY, mPaint);						
					} else {
						Log.i("Finals", "mPaint== NULL");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setRightHitText(String textString) {
		this.textString=textString;
		postInvalidate();
	}

	void drawThumb(Canvas canvas) {
		if (!isCloseButton) {
			int offsetX = getWidth() - getPaddingRight() - this.offsetX;
			// offsetY is only assigned here, so checkThumb tests against the value from the latest
			// draw, 0 before the first one.
			offsetY = (getHeight() - mThumbHeight) / 2;
			if (mThumbDrawable != null) {
				canvas.save();
				canvas.translate(getScrollX() + offsetX, getScrollY() + offsetY);
				mThumbDrawable.draw(canvas);
				canvas.restore();
			}	
		}

	}

	boolean isCloseButton = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			checkThumb(event);
			break;
		}
		// The down event still reaches the superclass, so focus and cursor handling continue after
		// a clear.
		return super.onTouchEvent(event);
	}

	void checkThumb(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		int offsetX = getWidth() - getPaddingRight() - this.offsetX;

		if (!isCloseButton && isFocused() && x > offsetX && x < (mThumbWidth + offsetX) && y > offsetY
				&& y < (offsetY + mThumbHeight)) {
			if (getEditableText().toString().length() > 0) {
				getEditableText().clear();
			}
		}
	}

	public void setShowCloseButton(boolean isClose) {
		isCloseButton = isClose;
	}
}
