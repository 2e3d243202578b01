/*
 * The same pressed tint as ColorImageView, but on the background drawable rather than the text;
 * the colour defaults to that class's constant and can be set with the pressedColor attribute.
 */
package finals.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alvirel.colorfilter.R;

/**
 * TextView whose background is tinted with its pressedColor while it is pressed.
 */
public class ColorTextView extends TextView {

	int pressedColor = ColorImageView.DEFAULT_PRESSED_COLOR;

	public ColorTextView(Context context) {
		super(context);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FinalsFilterColor);
		pressedColor = array.getColor(R.styleable.FinalsFilterColor_pressedColor, pressedColor);
		array.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable background = getBackground();
		// A view without background gets no tint.
		if (background != null) {
			if (isPressed()) {
				background.setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
			} else {
				// Clearing removes any filter on the background, including one set from outside
				// this class.
				background.clearColorFilter();
			}
		}
	}
}
