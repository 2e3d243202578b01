/*
 * A LinearLayout whose own height follows vertical drags, clamped between a lower bound and a
 * maximum derived from three child views. onInterceptTouchEvent takes a vertical drag once it
 * passes the touch slop, unless the finger is over the inner ScrollView and that view can still
 * scroll that way. onTouchEvent then resizes the layout through UpdateHeight, and on release
 * starts a Scroller animation toward a target height. computeScroll feeds each animation frame
 * back into UpdateHeight. onFinishInflate must resolve the children before layout or touch,
 * because those paths dereference them.
 */
package finals.view.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.fragment.OrderInfoView;
import com.milanix.paotui.lib.util.DensityUtil;

public class OrderTraceLayout extends LinearLayout {

	View slidTop;
	View slidBottom;
	View slidMiddle;

	ScrollView mScrollView;

	Scroller mScroller;
	/**
	 * Target of the most recent animation; onDetachedFromWindow applies it directly so a detached
	 * view keeps its final height.
	 */
	int end = 0;
	int minHeight = 100;
	int maxHeight = 0;
	int centerHeight = 0;
	int offset = 0;

	/**
	 * Read from attribute index 0: value 1 clamps the lower bound to centerHeight, any other value
	 * to minHeight.
	 */
	int SlidType = 0; // 0.充满高度 1.初始高度

	int topArrowHeight;

	int centerHeightOffset;

	float mInitialMotionY = 0;

	public OrderTraceLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.OrderInfoView);
		SlidType = array.getInt(0, 0);
		array.recycle();
		InitData(context);
	}

	private void InitData(Context context) {
		topArrowHeight = DensityUtil.dip2px(context, 58f);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mScroller = new Scroller(context, new DecelerateInterpolator());
		minHeight = DensityUtil.dip2px(context, 147f);
		offset = DensityUtil.dip2px(context, 20f);
		centerHeightOffset =  DensityUtil.dip2px(getContext(), 5f);
	}

	public void startScroll(int start, int end) {
		this.end = end;
		// Both axes animate by the same delta over 250 ms, but only currY is used. For example,
		// start 400 and end 147 gives dy -253.
		mScroller.startScroll(start, start, end - start, end - start, 250);
		invalidate();
	}

	public void StopScroll() {
		mScroller.abortAnimation();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

	int mTouchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float ry = ev.getRawY();
				float rx = ev.getRawX();

				// Raw screen coordinates are used so the value stays stable while the layout
				// itself changes height.
				final int disty = (int) (mInitialMotionY - ry);//上滑为正，下滑为负
				// 当上滑拦截后，紧接着又下滑，所以要特殊处理
				if (slidBottom != null && mScrollView != null) {
					// The touch point is shifted by slidBottom's position and then tested against
					// the ScrollView's bounds.
					boolean viewchild = findTopChildUnder(
							ev.getX() - slidBottom.getLeft(), ev.getY()
									- slidBottom.getTop(), mScrollView);

					if (viewchild) {// 如果点击的是scrollview
						// The flag is inverted here: true means the ScrollView can still scroll in
						// the drag direction, so the gesture stays with the child.
						if (ViewCompat.canScrollVertically(mScrollView, disty)) {
							intercepted = true;
						} else {// 证明已经滑动到边上了
							intercepted = false;
						}
					} else {// 不是的话仍然执行拦截
						intercepted = false;
					}
				}
				if (intercepted) {
					Log.e("Finals", "不做拦截处理");
				} else {
					if (Math.abs(ry - mInitialMotionY) > mTouchSlop) {
						Log.e("Finals", "拦截成功");
						return true;
					}
				}
				break;
		}

		// DOWN events, drags within the slop, and drags left to the ScrollView fall through to
		// LinearLayout's default.
		intercepted = super.onInterceptTouchEvent(ev);

		return intercepted;
	}

	public boolean findTopChildUnder(float x, float y, View child) {
		if (x >= child.getLeft() && x < child.getRight()
				&& y >= child.getTop() && y < child.getBottom()) {
			return true;
		}
		return false;
	}

	private float mLastY = -1;
	private float duration = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 is a sentinel reset at each gesture end; it seeds mLastY when this view never saw the
		// DOWN event because a child took it.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				StopScroll();
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (slidBottom.getVisibility() == GONE) {
					slidBottom.setVisibility(VISIBLE);
				}
				// This is a per-event delta, positive when the finger moves down. Moving from raw
				// y 500 to 480 gives -20, so a 300 px height becomes 320.
				duration = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The maximum is recomputed on every move, so changes in the children's sizes take
				// effect mid-drag.
				maxHeight = slidTop.getHeight() + slidMiddle.getHeight()
						+ slidBottom.getHeight() + offset;
				changeMaxHeight();
				UpdateHeight((int) (getHeight() - duration));
				break;
			default:
				// Covers UP, CANCEL and any other action; the children are re-measured with
				// unconstrained specs rather than read from their last layout.
				centerHeight = getViewHeight(slidTop, true)
						+ getViewHeight(slidMiddle, true) - centerHeightOffset;
				if (SlidType == 0) {// 充满屏幕
					// Near the center height (within 100 px above it), the last move decides the
					// snap: downward goes to minHeight, otherwise to centerHeight.
					if(getHeight()<(centerHeight + 100))
					{//向下滑
						if (duration > 0) {
							startScroll(getHeight(), minHeight);
						} else {
							startScroll(getHeight(), centerHeight);
						}
					}
					else{//滑动
						if (duration < 0) {// 向上滑动
							scrollToUp();
						} else {// 向下滑动
							scrollToDown();
						}
					}
				} else {// 固定界面
					if (duration < 0) {// 向上滑动
						scrollToUp();
					} else {// 向下滑动
						scrollToDown();
					}
				}
				mLastY = -1;
				break;
		}
		return true;
	}

	/**
	 * 向上滑动
	 */
	private void scrollToUp() {
		if (mRootView != null) {
			// Once the layout is taller than the root view plus the arrow, the last delta keeps
			// being applied instead of animating.
			if (this.getHeight() - topArrowHeight >= mRootView.getHeight()) {
				UpdateHeight((int) (getHeight() - duration));
			} else {
				startScroll(this.getHeight(), mRootView.getHeight() + topArrowHeight);
			}
		} else {
			startScroll(this.getHeight(), maxHeight);
		}
	}

	/**
	 * 向下滑动
	 */
	private void scrollToDown() {
		if (mRootView != null) {
			if (this.getHeight() - topArrowHeight >= mRootView.getHeight()) {
				UpdateHeight((int) (OrderTraceLayout.this.getHeight() - duration));
			} else {
				startScroll(this.getHeight(), centerHeight);
			}
		} else {
			startScroll(this.getHeight(), centerHeight);
		}
	}

	/**
	 * Clamps the height, writes it to the layout params, and reports the height minus
	 * topArrowHeight. For example, with a maximum of 1200, a request of 1300 becomes 1200.
	 */
	public void UpdateHeight(int height) {
		if (SlidType == 1) {
			if (height < centerHeight) {
				height = centerHeight;
			} else if (height > maxHeight) {
				height = maxHeight;
			}
		} else {
			if (height < minHeight) {
				height = minHeight;
			} else if (height > maxHeight) {
				height = maxHeight;
			}
		}
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		mLayoutParams.height = height;
		setLayoutParams(mLayoutParams);
		if (onHeightChangeListener != null) {
			onHeightChangeListener.onHeightChange(height - topArrowHeight);
		}
	}

	public interface onHeightChangeListener {
		public void onHeightChange(int height);
	}

	onHeightChangeListener onHeightChangeListener;

	public void setOnHeightChangeListener(onHeightChangeListener listener) {
		onHeightChangeListener = listener;
	}

	private View mRootView;

	/**
	 * 设置滑动最大高度时的视图
	 * 
	 * @param rootView
	 *            由于大于划动的高度所以 ，不超过view将会调整大小
	 */
	public void setRootView(View rootView) {
		this.mRootView = rootView;
	}

	@Override
	protected void onAttachedToWindow() {
		mScroller.abortAnimation();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		UpdateHeight(end);
		super.onDetachedFromWindow();
	}

	/**
	 * 获取view高度
	 */
	static public int getViewHeight(View view, boolean isheight) {
		// makeMeasureSpec(0, UNSPECIFIED) equals a raw 0, so both axes are measured unconstrained.
		int h = 0;
		if (view == null)
			return h;
		if (isheight) {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			view.measure(w, 0);
			h = view.getMeasuredHeight();
		} else {
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			view.measure(0, w);
			h = view.getMeasuredWidth();
		}
		return h;
	}

	@Override
	public void computeScroll() {
		// This is called during drawing; postInvalidate keeps frames coming until the Scroller
		// finishes.
		if (mScroller.computeScrollOffset()) {
			UpdateHeight(mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		slidTop = findViewById(R.id.slid_top);
		slidBottom = findViewById(R.id.order_detial);
		slidMiddle = findViewById(R.id.slid_middle);
		// If the lookup fails, mScrollView stays null and the intercept path skips the ScrollView
		// check.
		try {
			OrderInfoView mInfoView = (OrderInfoView) findViewById(R.id.order_info);
			if (mInfoView != null) {
				mScrollView = (ScrollView) mInfoView.findViewById(com.alvirel.chat.R.id.scroll_view);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed)
		{
			// The zero checks make these run only on the first changed layout; the initial
			// centerHeight also sets the starting height.
			if (maxHeight == 0) {
				// 底部高度超过的话，以后就以此为最大高度
				maxHeight = slidTop.getHeight() + slidMiddle.getHeight() + slidBottom.getHeight() + offset;
				changeMaxHeight();
			}

			if (centerHeight == 0) {
				if (slidTop != null && slidMiddle != null) {
					centerHeight = slidTop.getHeight() + slidMiddle.getHeight() - centerHeightOffset;
				}
				UpdateHeight(centerHeight);
			}
		}
	}

	/**
	 * 滑动最大高度时 调整底部控件高度
	 */
	private void changeMaxHeight() {
		if (mRootView != null) {
			// Raises maxHeight to at least the root height plus the arrow. For example, with a
			// maximum of 900, an arrow of 174 and a root of 1000, offset is -274 and maxHeight
			// becomes 1174.
			int offset = maxHeight - topArrowHeight - mRootView.getHeight();
			if (offset > 0) {
				return;
			}

			maxHeight -= offset;
		}
	}
}
