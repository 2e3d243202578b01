/*
 * Animates this layout's height from one value to another over 200 ms with a decelerating
 * Scroller. startScroll seeds the scroller and invalidates, and each computeScroll frame writes
 * the scroller's current Y into the layout params until the animation ends. The target height is
 * kept so that detaching mid-animation snaps straight to it.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class AnimLinearLayout extends LinearLayout {
	Scroller mScroller;
	int end = 0;

	public AnimLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	private void InitData(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	public void startScroll(int start, int end) {
		this.end = end;
		// X and Y get the same start and delta, but only Y is read back in computeScroll.
		mScroller.startScroll(start, start, end - start, end - start, 200);
		invalidate();
	}

	
	public void StopScroll(){
		mScroller.abortAnimation();
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			UpdateHeight(mScroller.getCurrY());
			postInvalidate();
		}
	}

	public void UpdateHeight(int next) {
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		mLayoutParams.height = next;
		this.setLayoutParams(mLayoutParams);
	}
	
	@Override
	protected void onAttachedToWindow() {
		mScroller.abortAnimation();
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (!mScroller.isFinished()) {
			UpdateHeight(end);
		}
		super.onDetachedFromWindow();
	}
}
