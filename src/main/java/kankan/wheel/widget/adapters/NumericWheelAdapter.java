/*
 * Backs a wheel with a run of consecutive ints, where index 0 is minValue and the count follows
 * from the two bounds. The fields are public and read on each call, so changing them changes the
 * items at once.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Wheel items for the whole numbers from minValue to maxValue, each shown through format
 * (String.format) or as it stands when format is null.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	public int minValue;
	public int maxValue;
	public String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// The index maps linearly to a value: with minValue 5 and format "%02d", index 3 gives
			// 8, shown as "08".
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both bounds are included, so 1 to 12 gives 12 items, and a maxValue one below minValue
		// gives zero items.
		return maxValue - minValue + 1;
	}
}
