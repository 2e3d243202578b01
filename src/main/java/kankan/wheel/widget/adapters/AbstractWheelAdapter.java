/*
 * Base for wheel adapters that supplies the parts of WheelViewAdapter that need no state. Empty
 * slots get no view, so a wheel that is not cyclic shows blank space there. Observers are accepted
 * but never kept or notified, so subclasses only supply the items and their count.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter that shows blank space where there is no item. The wheel reads its items on every
 * draw, so there are no observers to tell.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
