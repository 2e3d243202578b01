/*
 * Draws a copy of the current section header over the top of the list, after the rows themselves
 * are drawn. dispatchDraw finds the header of the first visible row through findSectionPosition.
 * It builds and measures that header's view from the adapter only when the section changes. It
 * then asks findNextSectionChild for the next visible header, which pushes the copy up as it
 * arrives. mPinnedView and mPinnedPosition carry the copy from one frame to the next.
 */
package com.alvirel.account;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section in view pinned at its top. The adapter says
 * which view types are section headers.
 */
public class PinnedSectionListView extends ListView {

	/** Adapter of a PinnedSectionListView: the section headers are the pinned view types. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		/**
		 * Returns true for the view types whose rows count as section headers.
		 */
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * The view drawn as the pinned header, handed back to the adapter as convertView when the
	 * section changes.
	 */
	private View mPinnedView;
	/**
	 * The adapter position that mPinnedView shows. Resetting it to -1 makes the next pinned
	 * section rebuild the view.
	 */
	private int mPinnedPosition = -1;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Position of the section header that the item at position belongs to, or -1 when no header
	 * comes at or before it.
	 */
	int findSectionPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter)) {
			return -1;
		}
		PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
		// Walks back from position, clamped to the last item, to the nearest pinned row. For
		// position 7 with headers at 0 and 5 it returns 5. An empty adapter starts the loop at -1
		// and returns -1.
		for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
			if (pinnedAdapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		// With no children nothing is laid out yet, so nothing is pinned.
		int section = getChildCount() == 0 ? -1 : findSectionPosition(first);
		// A header that is itself the first row and fully shown needs no pinned copy.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			mPinnedPosition = -1;
			return;
		}
		if (section != mPinnedPosition || mPinnedView == null) {
			// Passing the old view as convertView lets the adapter reuse it. The view is never
			// added as a child, so it is measured and laid out here by hand.
			mPinnedView = getAdapter().getView(section, mPinnedView, this);
			ViewGroup.LayoutParams params = mPinnedView.getLayoutParams();
			// A positive layout height is kept exactly; otherwise the header takes whatever height
			// it asks for.
			int heightSpec = params != null && params.height > 0
					? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
			mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
			mPinnedPosition = section;
		}
		// The next header pushes the pinned one up as it reaches it.
		int offset = 0;
		int next = findNextSectionChild(section);
		if (next >= 0) {
			int nextTop = getChildAt(next).getTop();
			// Example: top padding 0, pinned height 40 and the next header's top at 30 give an
			// offset of -10, so the copy is drawn 10 pixels above the top.
			if (nextTop < getPaddingTop() + mPinnedView.getHeight()) {
				offset = nextTop - getPaddingTop() - mPinnedView.getHeight();
			}
		}
		// The translation is saved and restored so the shift applies only to the pinned copy.
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mPinnedView.draw(canvas);
		canvas.restore();
	}

	/** Index among the children of the first header shown after section, or -1. */
	private int findNextSectionChild(int section) {
		// This method is reached only after a section was found, so the adapter is known to be a
		// PinnedSectionListAdapter here.
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			int position = first + i;
			if (position > section && position < adapter.getCount()
					&& adapter.isItemViewTypePinned(adapter.getItemViewType(position))) {
				return i;
			}
		}
		return -1;
	}
}
