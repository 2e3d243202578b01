/*
 * Keeps a current item plus a pixel offset; doScroll turns the offset into item changes a whole
 * item at a time, and onDraw lays out a few items around the current one and draws them shifted by
 * the offset. Touch moves feed doScroll directly; scroll and the settle after release drive it
 * through a Scroller polled by scrollStep. finishScrolling either starts a settle animation that
 * brings the offset to zero or, once it is zero, ends scrolling and tells the scrolling listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.R;
import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel that shows visibleItems items of its adapter with the current one in the middle.
 * Dragging moves the items; on release the wheel settles on the item nearest the middle. Every
 * change of the current item is told to the changing listeners, and each drag or scroll to the
 * scrolling listeners.
 */
public class WheelView extends View {

	/**
	 * Item height while the view has no height yet; 40 dp is 80 px at density 2.
	 */
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/**
	 * Length of the settle animation in ms.
	 */
	private static final int SETTLE_TIME = 300;
	/**
	 * Used by scroll when it is given no positive time.
	 */
	private static final int DEFAULT_SCROLL_TIME = 400;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/**
	 * The view height divided by this gives the item height.
	 */
	private int visibleItems = 5;
	private boolean isCyclic = false;
	private boolean drawShadows = true;
	private Drawable centerDrawable;
	/** Pixels that the items are moved down from their rest place. */
	private int scrollingOffset = 0;
	/**
	 * True between onScrollingStarted and onScrollingFinished, so each is told once per scroll.
	 */
	private boolean isScrollingPerformed = false;
	private float lastTouchY;
	/**
	 * Scroller position already applied, so each step feeds doScroll only the difference.
	 */
	private int lastScrollY;
	private Scroller scroller;
	/**
	 * Holds the item views only while onDraw draws them; it is never added as a child, so it is
	 * measured and laid out by hand.
	 */
	private final LinearLayout itemsLayout;
	private final Paint shadowPaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Applies one Scroller step and reposts itself until the scroller is done, then hands over to
	 * finishScrolling, which may start the settle and post this again.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				doScroll(y - lastScrollY);
				lastScrollY = y;
			}
			if (scroller.isFinished()) {
				finishScrolling();
			} else {
				// About one frame at 60 frames a second.
				postDelayed(this, 16);
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		itemsLayout = new LinearLayout(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		init(context);
	}

	private void init(Context context) {
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context, new DecelerateInterpolator());
		setWheelBackground(R.drawable.wheel_bg);
		setWheelForeground(R.drawable.wheel_val);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// A new adapter also drops any partial offset.
		invalidateWheel(true);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel(false);
	}

	public void setDrawShadows(boolean drawShadows) {
		this.drawShadows = drawShadows;
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/** The drawable shown over the middle item. */
	public void setWheelForeground(int resource) {
		// Resource 0 removes the foreground.
		centerDrawable = resource == 0 ? null : getContext().getResources().getDrawable(resource);
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		// A scroll under way ends; scrollStep then reads the new, idle Scroller and goes on to
		// finishScrolling.
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	/** Redraws the items; with clearCaches the scrolled part of an item is dropped as well. */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			scrollingOffset = 0;
		}
		// onDraw refills the items layout on every draw anyway.
		itemsLayout.removeAllViews();
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Selects an item. An index outside the items wraps round on a cyclic wheel and is ignored on
	 * any other; with animated the wheel scrolls there.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// On a cyclic wheel of 10 items, -1 becomes 9 and 12 becomes 2; adding count before
			// the second modulo keeps negatives in range.
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// the shorter way round
				int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
				if (Math.abs(other) < Math.abs(itemsToScroll)) {
					itemsToScroll = other;
				}
			}
			scroll(itemsToScroll, 0);
		} else {
			// A jump drops the partial offset so the new item sits exactly in the middle.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	/** Scrolls the wheel by that many items (positive: towards later items) in time ms. */
	public void scroll(int itemsToScroll, int time) {
		// Any running animation or settle is stopped, so two sources never feed doScroll at once.
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		// The scroller starts at 0, so the first step's delta is its whole first position.
		lastScrollY = 0;
		// Later items move up, hence the minus, and the current offset is taken off so the wheel
		// ends exactly on the target: 2 items of 80 px with offset 10 scroll by -170.
		scroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - scrollingOffset,
				time > 0 ? time : DEFAULT_SCROLL_TIME);
		startScrolling();
		post(scrollStep);
	}

	private int getItemHeight() {
		if (getHeight() > 0) {
			// Never 0, so the divisions by item height cannot fail; 400 px over 5 items gives 80.
			return Math.max(1, getHeight() / visibleItems);
		}
		return (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Moves the items down by delta pixels, passing the current item on by each whole item moved. */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		scrollingOffset += delta;
		// The item changes once the offset passes half an item: with 80 px items an offset of 41
		// rounds to 1 step, the previous item becomes current and 41 - 80 = -39 is left.
		int steps = Math.round((float) scrollingOffset / itemHeight);
		if (steps != 0) {
			int target = currentItem - steps;
			if (isCyclic) {
				target = ((target % count) + count) % count;
			} else {
				// Without wrap the target is clamped to the ends, and steps recomputed so only
				// items actually passed are taken off the offset.
				target = Math.max(0, Math.min(count - 1, target));
				steps = currentItem - target;
			}
			scrollingOffset -= steps * itemHeight;
			int old = currentItem;
			currentItem = target;
			if (old != target) {
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(this, old, target);
				}
			}
		}
		if (!isCyclic) {
			// at the ends the items move no more than half an item past the middle
			int limit = itemHeight / 2;
			// With item 0 current and 80 px items, an offset of 60 is cut to 40.
			if (currentItem == 0 && scrollingOffset > limit) {
				scrollingOffset = limit;
			} else if (currentItem == count - 1 && scrollingOffset < -limit) {
				scrollingOffset = -limit;
			}
		}
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		// A non-zero offset means the wheel stands between items; the settle runs and, once it
		// ends, this method runs again.
		if (scrollingOffset != 0) {
			// settle on the middle item
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_TIME);
			post(scrollStep);
			return;
		}
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when ignored, so a disabled or empty wheel still takes the
		// gesture from views behind it.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			lastTouchY = event.getY();
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			startScrolling();
			doScroll((int) (event.getY() - lastTouchY));
			// Only the whole pixels passed to doScroll are taken off, so fractions carry over:
			// from 100 to 103.6 moves 3 and leaves lastTouchY at 103.
			lastTouchY += (int) (event.getY() - lastTouchY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release starts the settle, or ends scrolling if the wheel already rests on an item.
			finishScrolling();
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Without an exact height the wheel wants visibleItems items, capped by an AT_MOST
			// size; before layout that is 5 items of 40 dp.
			int wanted = getItemHeight() * visibleItems;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	/** The view of item index, or the adapter's empty item where there is none. */
	private View getItemView(int index) {
		int count = getItemsCount();
		if (isCyclic && count > 0) {
			index = ((index % count) + count) % count;
		}
		// Past the ends of a non-cyclic wheel the adapter's empty item is shown; null is passed as
		// the view to reuse every time.
		View view = index >= 0 && index < count ? viewAdapter.getItem(index, null, itemsLayout)
				: viewAdapter.getEmptyItem(null, itemsLayout);
		// A blank view stands in when the adapter gives none, so addView never gets null.
		return view != null ? view : new View(getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		// One extra item on each side, so items scrolling in are drawn too: 5 visible gives half
		// 3, seven items from current - 3 to current + 3.
		int half = visibleItems / 2 + 1;
		itemsLayout.removeAllViews();
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			itemsLayout.addView(getItemView(i), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(itemHeight * (2 * half + 1), MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, getWidth(), itemHeight * (2 * half + 1));
		// Puts the current item in the middle: height 400 and 80 px items give (400 - 80) / 2 - 3
		// * 80 = -80 before the offset, so the current item, fourth in the layout, starts at 160.
		int top = (getHeight() - itemHeight) / 2 - half * itemHeight + scrollingOffset;
		canvas.save();
		canvas.translate(0, top);
		itemsLayout.draw(canvas);
		canvas.restore();
		if (centerDrawable != null) {
			int centerTop = (getHeight() - itemHeight) / 2;
			centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
			centerDrawable.draw(canvas);
		}
		if (drawShadows) {
			// Each shadow covers the items above or below the middle, 160 px for 5 items of 80 px,
			// fading from translucent white at the edge to clear.
			int shadow = itemHeight * (visibleItems / 2);
			shadowPaint.setShader(new LinearGradient(0, 0, 0, shadow, Color.argb(170, 255, 255, 255),
					Color.TRANSPARENT, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), shadow, shadowPaint);
			shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shadow,
					Color.argb(170, 255, 255, 255), Color.TRANSPARENT, Shader.TileMode.CLAMP));
			canvas.drawRect(0, getHeight() - shadow, getWidth(), getHeight(), shadowPaint);
		}
	}
}
