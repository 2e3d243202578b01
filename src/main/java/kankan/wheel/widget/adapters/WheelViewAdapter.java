/*
 * Contract between a wheel and its items: a count, a view for each index, an optional view for
 * empty slots, and observer hooks. getItem and getEmptyItem take a convertView that an
 * implementation may reuse instead of building a new view.
 */
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a wheel.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	/** The view shown where a wheel that is not cyclic has no item; null for a blank space. */
	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
