/*
 * Turns each wheel index into a centred, single-line, black TextView whose text comes from the
 * subclass's getItemText, at the size last set through setTextSize. A TextView passed in as
 * convertView is reused instead of making a new one.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are centred text lines, given by getItemText.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	protected Context context;
	/**
	 * Read on every getItem call, so a new size shows only on views bound after the change.
	 */
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null rather than a view; for example, index 5 of a 5-item
		// adapter, since indexes run 0 to 4.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Any other kind of convertView is dropped and a new TextView is made. Every property is
		// set again below because a reused view still carries the previous item's settings.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setSingleLine();
		CharSequence text = getItemText(index);
		// A null text is shown as an empty line, so a recycled view never keeps the old item's
		// text.
		view.setText(text == null ? "" : text);
		return view;
	}
}
