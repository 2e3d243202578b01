/*
 * EditText that shows a fixed left icon sized to title_text and shifts its drawing so icon,
 * padding and hint sit centred as one group. noShowImage removes the icon and falls back to
 * centred gravity. Every constructor loads the icon, and onDraw loads it again if it is still
 * missing.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.milanix.paotui.customer.R;

public class DrawableCenterEditText extends EditText {
	private Drawable mDrawableLeft;
	private boolean iNoShowImage = false;
	
	public DrawableCenterEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initData();
	}

	public DrawableCenterEditText(Context context) {
		super(context);
		initData();
	}

	public DrawableCenterEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawableLeft == null) {
			initData();
		}
		if (mDrawableLeft != null&&!iNoShowImage) {
			int icoSize = getResources().getDimensionPixelSize(
					R.dimen.title_text);
			mDrawableLeft.setBounds(0, 0, icoSize, icoSize);
			setCompoundDrawables(mDrawableLeft, null, null, null);
			// 重新设置Left位置
			if (mDrawableLeft != null) {
				setGravity(Gravity.LEFT | Gravity.FILL_VERTICAL);
				// Only the hint is measured, so typed text plays no part in the centring. Example:
				// width 400, icon width 40, padding 8 and hint 120 shift by (400 - 168) / 2 = 116.
				float textSize = getHint() == null ? 0 : getPaint().measureText(getHint().toString());
				float textWidth = textSize;
				float leftSize = mDrawableLeft.getIntrinsicWidth();
				int gap = getCompoundDrawablePadding();
				float fontWidth = leftSize + textWidth + gap;
				canvas.translate(((getWidth() - fontWidth) / 2), 0);
			}
		} else {
			// mDrawableLeft is kept while the icon is hidden, so noShowImage(false) brings it back
			// on the next draw.
			setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
			setGravity(Gravity.CENTER);
		}
		super.onDraw(canvas);
		
	}
	
	/**
	 * 不使用图片
	 * @param iNoShowImage
	 */
	public void noShowImage(boolean iNoShowImage){
		this.iNoShowImage = iNoShowImage;
		invalidate();
	}

	public void initData() {
		Drawable drawableLeft = getResources().getDrawable(
				R.drawable.collections_fill_account);
		int size = (int) getResources().getDimension(R.dimen.title_text);
		drawableLeft.setBounds(0, 0, size, size);
		setCompoundDrawables(drawableLeft, null, null, null);
		if (drawableLeft != null) {
			mDrawableLeft = drawableLeft;
		}
	}
}
