/*
 * A panel whose height follows vertical finger drags. On release it animates either to a minimum
 * height or to the full height of its parent. Height lives in the layout params and is never set
 * below MinHeight. A Scroller serves only as a value animator: computeScroll reads its Y each
 * frame and applies it as the height. At the end it tells DragCallback 0 when the height landed on
 * MinHeight and 1 otherwise.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.milanix.paotui.customer.R;

/**
 * 可拖拽的布局
 * 
 */
public class DragLinearLayout extends LinearLayout {

	/**
	 * 滚动对象
	 */
	Scroller mScroller;
	/**
	 * 最小高度
	 */
	int MinHeight = 0;

	public DragLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	public DragLinearLayout(Context context) {
		super(context);
		InitData(context);
	}

	/**
	 * 初始化数据
	 */
	private void InitData(Context mContext) {
		mScroller = new Scroller(mContext, new DecelerateInterpolator());
		MinHeight = (int) getResources().getDimension(R.dimen.min_height);
	}

	DragCallback dragCallback;

	public DragCallback getDragCallback() {
		return dragCallback;
	}

	/**
	 * 暴露回调接口
	 * 
	 * @param dragCallback
	 */
	public void setDragCallback(DragCallback dragCallback) {
		this.dragCallback = dragCallback;
	}

	/**
	 * 滚动
	 * 
	 * @param start
	 * @param end
	 */
	private void startScroll(int start, int end) {
		// X and Y animate over the same range, but only Y is read; the run lasts 200 ms.
		mScroller.startScroll(start, start, end - start, end - start, 200);
		postInvalidate();
	}

	/**
	 * 停止滚动
	 */
	private void StopScroll() {
		mScroller.abortAnimation();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			UpdateHeight(mScroller.getCurrY());
			if (mScroller.getCurrY() == mScroller.getFinalY()) {
				if (mScroller.getCurrY() == MinHeight) {
					if (dragCallback != null) {
						dragCallback.onDragBack(0);
					}
				} else {
					if (dragCallback != null) {
						dragCallback.onDragBack(1);
					}
				}
			}
			postInvalidate();
		}
	}

	/**
	 * 设置高度变化
	 * 
	 * @param next
	 */
	public void UpdateHeight(int next) {
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		// Only a lower bound applies here; the upper limit comes from the parent height chosen on
		// release.
		mLayoutParams.height = next < MinHeight ? MinHeight : next;
		setLayoutParams(mLayoutParams);
	};

	/**
	 * 当View attached的时候调用
	 */
	@Override
	protected void onAttachedToWindow() {
		StopScroll();
		super.onAttachedToWindow();
	}

	/**
	 * 当View DetachedWindow的时候调用
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Detaching resets the height to MinHeight, so the panel comes back collapsed.
		UpdateHeight(MinHeight);
		super.onDetachedFromWindow();
	}

	float startY = 0;
	float duration = 0;

	/**
	 * 重写TouchEvent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen Y is used because the view's own position shifts as its height
				// changes.
				startY = event.getRawY();
				duration = 0;
				StopScroll();
				break;
			case MotionEvent.ACTION_MOVE:
				float y = event.getRawY();
				duration = y - startY;
				startY = y;
				// 计算高度 用总高度 - 变化高度
				int current = (int)(getHeight()-duration);
				UpdateHeight(current);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				//如果是向上 则展开 即移动到最大 向下 则收缩即移动到最小
				if(duration > 0){
					startScroll(getLayoutParams().height,MinHeight);
				}else{
					startScroll(getLayoutParams().height,getParentHeight());
				}
				break;
		}
		
		return true;
	}
	
	public int getParentHeight(){
		int result = MinHeight;
		ViewParent mViewParent = getParent();
		if(mViewParent instanceof ViewGroup){
			result = ((ViewGroup)mViewParent).getHeight();
		}
		return result;
	}
	
	public void setMinHeight(int MinHeight){
		this.MinHeight = MinHeight;
	}
}
