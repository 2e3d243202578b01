/*
 * setReason builds one TextView row per reason, tagged with its index, and resets the pick;
 * onClick toggles the pick and moves the selected state, which the shared ColorStateList turns
 * into orange text. getCurrent and getCurrentString read the pick.
 */
package finals.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The list of reasons for cancelling an order, one row each; a tap picks one reason and a tap on
 * the picked one takes it back.
 */
public class CancelReason extends LinearLayout implements View.OnClickListener {

	String[] reasons = new String[0];

	int current = -1;

	public CancelReason(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setReason(String[] reasons) {
		// A null array gives an empty list with no rows.
		this.reasons = reasons == null ? new String[0] : reasons;
		// The old pick is dropped, since its index may not exist in the new list.
		current = -1;
		removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		// Selected rows take the first colour, others the second; the empty state set matches
		// anything, so it must come last.
		ColorStateList textColor = new ColorStateList(
				new int[][] { { android.R.attr.state_selected }, {} },
				new int[] { Color.rgb(0xff, 0x80, 0x00), Color.rgb(0x33, 0x33, 0x33) });
		for (int i = 0; i < this.reasons.length; i++) {
			TextView item = new TextView(getContext());
			item.setText(this.reasons[i]);
			item.setTextColor(textColor);
			item.setPadding(padding, padding, padding, padding);
			// The row's index, read back by onClick.
			item.setTag(i);
			item.setOnClickListener(this);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// Tapping row 2 while 2 is picked gives -1; tapping row 1 then gives 1, and only that row
		// is selected.
		current = index == current ? -1 : index;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == current);
		}
	}

	/** The index of the picked reason, -1 when none is picked. */
	public int getCurrent() {
		return current;
	}

	/** The picked reason, "" when none is picked. */
	public String getCurrentString() {
		return current == -1 ? "" : reasons[current];
	}
}
