/*
 * Reads pressedColor from the FinalsFilterColor attributes, falling back to DEFAULT_PRESSED_COLOR,
 * and sets or clears a colour filter each time the drawable state changes.
 */
package finals.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alvirel.colorfilter.R;

/**
 * ImageView whose image is tinted with its pressedColor while it is pressed.
 */
public class ColorImageView extends ImageView {

	/** A light shade, so that a pressed image darkens a little. */
	static final int DEFAULT_PRESSED_COLOR = 0x33000000;

	int pressedColor = DEFAULT_PRESSED_COLOR;

	/**
	 * Built from code, the view keeps the default colour.
	 */
	public ColorImageView(Context context) {
		super(context);
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FinalsFilterColor);
		pressedColor = array.getColor(R.styleable.FinalsFilterColor_pressedColor, pressedColor);
		array.recycle();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// SRC_ATOP paints the colour only over opaque pixels of the image, so transparent
			// parts stay clear.
			setColorFilter(pressedColor, PorterDuff.Mode.SRC_ATOP);
		} else {
			// Clearing removes any filter on the image, including one set from outside this class.
			clearColorFilter();
		}
	}
}
