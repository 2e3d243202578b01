/*
 * Stretches the child with id name my_img, or this layout if there is none, as the finger drags
 * down. The height stays between its first-drawn height and 1.5 times that, and springs back over
 * 600 ms on release. Interception records the start point and takes over the gesture once vertical
 * travel exceeds the touch slop, so drags that begin on children still stretch.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class FMyLinearLayout extends LinearLayout {
	
	View tmpView;
	
	Scroller mScroller;
	
	float startY;
	int height = 0;
	int maxHeight = 0;
	
	

	public FMyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mScroller = new Scroller(context,new DecelerateInterpolator());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The base height is taken on the first draw where the view has a nonzero height; for
		// example, 200 gives a maximum of 300.
		if(height == 0 && getImageView() != null){
			height = getImageView().getHeight();
			maxHeight = (int) (height * 1.5f);
		}
		super.onDraw(canvas);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			setWidth(event);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			int currentHeight = getImageView().getLayoutParams().height;
			mScroller.startScroll(0, currentHeight, 0, height-currentHeight , 600);
			postInvalidate();
			break;
		}
		return true;
	}
	
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			UpdateHeight(mScroller.getCurrY());
			invalidate();
		}
	}
	
	private void setWidth(MotionEvent event){
		// Adds the total travel since the down event to the base height: with base 200, 60 px down
		// gives 260, and 150 px down is capped at 300.
		int next = (int) (height +(event.getY()-startY));
		UpdateHeight(next);
	}
	
	public void UpdateHeight(int next){
		// Until the first draw records the bounds, both are 0, so every value clamps to 0.
		if(next < height){
			next = height;
		}else if(next > maxHeight){
			next = maxHeight;
		}
		ViewGroup.LayoutParams mLayoutParams = getImageView().getLayoutParams();
		mLayoutParams.height = next;
		getImageView().setLayoutParams(mLayoutParams);
	}
	
	public View getImageView(){
		if(tmpView == null){
			// The id is looked up by name at runtime, and the view is cached after the first find.
			int tmpId = getResources().getIdentifier("my_img", "id", getContext().getPackageName());
			tmpView = findViewById(tmpId);
		}
		if(tmpView == null){
			tmpView = this;
		}
		return tmpView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.forceFinished(true);
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float duration = Math.abs(ev.getY()-startY);
			// Once this returns true, the children get a cancel and the rest of the gesture goes
			// to onTouchEvent.
			if(duration > ViewConfiguration.getTouchSlop()){
				result = true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			break;
		}
		return result;
	}
}
