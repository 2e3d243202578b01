/*
 * Implements a quick-entry panel, the child with id order_quickentry, that slides vertically
 * between a fully shown position at marginTop and a collapsed one where only MiniStartSize pixels
 * (195dp) stay visible at the bottom. A ViewDragHelper callback captures, clamps and settles the
 * panel and fades an optional top view when the panel crosses a third of the height. After every
 * move the callback calls dispatchSwipeEvent to derive a Status and report changes to an
 * OnDragViewOrderEnterListener when one is held. Touches reach the helper only below the panel's
 * header while the outer scroll offset is at most zero, or once a drag runs; onLayout reads isDrag
 * and status to place the panel.
 */
package finals.view.drag;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;

import finals.view.DragCallback;

/**
 * 快速入口拖拽控件
 */
public class DragViewOrderEnter extends FrameLayout {
	
	private Context context;
	
	/**
	 * 紧急订单显示在最顶部 时的拖轮高度
	 */
	private int MiniStartSize = 585;
	/**
	 * 快速下单入口 完全显示为 0 
	 */
	private int marginTop = 0;

	
	/**
	 * Starts null; calls to it are skipped until setonDragCallback supplies one.
	 */
	DragCallback mDragCallback;
	
	public DragViewOrderEnter(Context context, AttributeSet attrs) {
        super(context, attrs);

        InitData(context);
    }

	private void InitData(Context context) {
	
		this.context = context;
		marginTop = 0;
        // The collapsed size is set to 195dp in pixels here, replacing the field default;
        // marginTop 0 means the open panel sits flush with the top.
        MiniStartSize = DensityUtil.dip2px(context, 195);

        mCallback = new ViewDragHelper.Callback() {
        	
        	@Override
        	public boolean tryCaptureView(View child, int pointerId) {
        		// isDrag is set for any touched child, even though only the panel is captured.
        		isDrag = true;
        		return child == mDragChildView;
        	}

        	@Override
        	public void onViewReleased(View releasedChild, float xvel, float yvel) {
        		// isDrag is cleared only when the released view is the panel.
        		if(releasedChild == mDragChildView){
        			isDrag = false;
        		}
        		if (mDragChildView != null) {
        			// An upward fling (negative y velocity) opens the panel to marginTop; any
        			// other release collapses it to the bottom position.
        			if (yvel < 0) {
        				if(mDragChildView!=null){
        					mDragChildView.requestLayout();
        				}
        				//快速下单 显示
        				open();
        			}else {
        				//紧急订单 显示
        				close();
        			}
        		}
        	}

        	@Override
        	public void onViewPositionChanged(View changedView, int left, int top,
        			int dx, int dy) {
        		if (mDragChildView != null) {
        			if (mDragCallback != null) {
        				//通知拖动进度以及是否滚动到最底部或者最顶部
        				if (top <= marginTop) {
        					//--最顶
        					mDragCallback.onDragBack(1);
        				}else if (top >= getHeight() - MiniStartSize) {
        					//--最底
        					mDragCallback.onDragBack(0);
        				}
        			}
        			
        			// The top view fades out once when the panel rises to a third of this layout's
        			// height or above, and fades back once when it drops below;
        			// hideOrShowAnimCtrol remembers which fade ran last so each crossing starts
        			// only one animation. With a height of 1800 pixels the threshold is 600.
        			if(mTopView != null){
        				if(top <= getHeight() * (1f / 3f)){
            				//应隐藏
            				if(hideOrShowAnimCtrol){
            					//动画方法
            					topViewHideOrShowAnim(mTopView, true);
            				}
            				hideOrShowAnimCtrol = false;
            			}else{
            				//应显示
            				if(!hideOrShowAnimCtrol){
            					//动画方法
            					topViewHideOrShowAnim(mTopView, false);
            				}
            				hideOrShowAnimCtrol = true;
            			}
        			}
        			// Runs after each move, so status and listener events follow the panel's live
        			// position.
        			dispatchSwipeEvent();
        		}
        	}

        	@Override
        	public int clampViewPositionVertical(View child, int top, int dy) {
        		// The lower limit depends on getHeight(), so it follows the layout's current size:
        		// with a height of 1800 and MiniStartSize 585 the panel stops at 1215.
        		if (top < marginTop) {
        			//快速入口显示
        			top = marginTop;
        		} else if (top > getHeight() - MiniStartSize) {
        			//只显示 紧急订单
        			top = getHeight() - MiniStartSize;
        		}
        		return top;
        	}

        	public int getViewHorizontalDragRange(View child) {
        		return mDragChildView == child ? child.getWidth() : 0;
        	}

        	public int getViewVerticalDragRange(View child) {
        		return mDragChildView == child ? child.getHeight() : 0;
        	}
        };
        mDragHelper = ViewDragHelper.create(this, mCallback);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Drives the settle animation started by open() and close() one frame at a time until the
        // helper reports it finished.
        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private View mDragChildView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Touch handlers read this view's top without a null check, so the layout must contain
        // this id.
        mDragChildView = findViewById(R.id.order_quickentry);
    }

    private ViewDragHelper.Callback mCallback;
    private ViewDragHelper mDragHelper;

    /**
     * Height of the panel's header strip; together with mScrollTop, both set from outside, it
     * limits where a drag may start.
     */
    private int mHeaderHeight;
    private int mScrollTop;

    boolean isDrag = false;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	boolean back = false;
        // A gesture reaches the helper only if it is at or below the panel top plus the header
        // height while mScrollTop is at most zero, or while a drag runs; with panel top 1215 and
        // header 100, touches from y 1315 down qualify.
        if (((ev.getY() >= mDragChildView.getTop() + mHeaderHeight) && mScrollTop <= 0) || isDrag) {
            if (mDragHelper != null) {
                try {
                    back = mDragHelper.shouldInterceptTouchEvent(ev);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
            	back = super.onInterceptTouchEvent(ev);
            }
        } else {
        	back = super.onInterceptTouchEvent(ev);
        }
        return back;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean back = false;
        // Same gate as interception; events that pass are consumed so the helper sees the whole
        // gesture.
        if (((event.getY() >= mDragChildView.getTop() + mHeaderHeight) && mScrollTop <= 0) || isDrag) {
            if (mDragHelper != null) {
                try {
                    mDragHelper.processTouchEvent(event);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                back = true;
            } else{
            	back = super.onTouchEvent(event);
            }
        } else {
        	back = super.onTouchEvent(event);
        }
        return back;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	
    	int clen = 0;
    	if(mDragChildView!=null){
    		// Saved before super.onLayout resets child positions, so a drag in progress can be
    		// restored below.
    		clen = mDragChildView.getTop();
    	}
    	
        super.onLayout(changed, left, top, right, bottom);
        if (isDrag) {
        	
        	if(mDragChildView!=null){
        		mDragChildView.offsetTopAndBottom(clen);
        	}

        } else if (!isInEditMode()) {
        	
        	// Outside the layout editor a closed panel is offset to height minus MiniStartSize,
        	// while Open and Draging both use the open placement.
        	if(mDragChildView!=null){
        		
        		if(status == Status.Close){
                	int h = getHeight() - MiniStartSize;
        			mDragChildView.offsetTopAndBottom(h);
        		}else{
        			if(marginTop > 0){
            			mDragChildView.offsetTopAndBottom(marginTop);
            		}else{
            			// With marginTop 0, the top stays and the bottom is stretched to this
            			// view's own height.
            			mDragChildView.layout(mDragChildView.getLeft(), mDragChildView.getTop() + marginTop, mDragChildView.getRight(), bottom - top);
            		}
        		}
        	}
        }
    }
    
    public void setonDragCallback(DragCallback mCallback) {
        mDragCallback = mCallback;
    }

    /**
     * 关闭Layout
     */
    public void close() {
        if (mDragHelper != null) {
            // The target is recomputed from the current height each time, matching the clamp and
            // updateStatus.
            mDragHelper.smoothSlideViewTo(mDragChildView, 0, getHeight() - MiniStartSize);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 打开Layout
     */
    public void open() {
        if (mDragHelper != null) {
            mDragHelper.smoothSlideViewTo(mDragChildView, 0, marginTop);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private OnDragViewOrderEnterListener dragViewOrderEnterListener;

    public enum Status {
   	 	Close, Open, Draging
    }

    /**
     * Starts as Close, so the first layout places the panel in its collapsed position.
     */
    private Status status = Status.Close;

    /**
     * onDraging fires on every move; the other callbacks fire only on a status change: reaching an
     * end gives onClose or onOpen, and leaving Close or Open for Draging gives onStartOpen or
     * onStartClose.
     */
    protected void dispatchSwipeEvent() {
   	 	if (dragViewOrderEnterListener != null){
   	 		dragViewOrderEnterListener.onDraging(this);
   	 	}
   	 	Status preStatus = status;
   	 	status = updateStatus();
   	 	if (preStatus != status && dragViewOrderEnterListener != null) {
   	 		if (status == Status.Close){
   	 			dragViewOrderEnterListener.onClose(this);
   	 		}else if (status == Status.Open) {
   	 			dragViewOrderEnterListener.onOpen(this);
   	 		} 
   	 		else if (status == Status.Draging) {
   	 			if (preStatus == Status.Close) {
   	 				dragViewOrderEnterListener.onStartOpen(this);
   	 			} else if (preStatus == Status.Open) {
   	 				dragViewOrderEnterListener.onStartClose(this);
   	 			}
   	 		}
   	 	}
   	 	
    }

    private Status updateStatus() {
   	 	// Status comes from exact equality with the two end positions, which the clamp lands on
   	 	// exactly; every other position counts as Draging.
   	 	int left = mDragChildView.getTop();
	   	
	   	if (left == getHeight() - MiniStartSize){
	   		return Status.Close;
	   	}else if (left == marginTop) {
	   		return Status.Open;
	   	} else {
	   		return Status.Draging;
	   	}
    
    }

    boolean hideOrShowAnimCtrol = true;
    /**
     * Takes pixels and requests no layout, so the new size applies from the next drag or layout
     * pass.
     */
    public void setMiniStartSize(int miniStartSize) {
        MiniStartSize = miniStartSize;
    }
    
    public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

    public void setHeaderHeight(int mHeaderHeight) {
        this.mHeaderHeight = mHeaderHeight;
    }

    public void setScrollTop(int mScrollTop) {
        this.mScrollTop = mScrollTop;
    }

    public interface OnDragViewOrderEnterListener {
    	/** 回调监听 */
    	void onDraging(DragViewOrderEnter swipeDirectionScrollView);
    	void onStartOpen(DragViewOrderEnter swipeDirectionScrollView);
    	void onStartClose(DragViewOrderEnter swipeDirectionScrollView);
    	void onOpen(DragViewOrderEnter swipeDirectionScrollView);
    	void onClose(DragViewOrderEnter swipeDirectionScrollView);
    }

    public Status getStatus() {
        return status;
    }
    
    private View mTopView;
    
    public void setTopView(View topView) {
		this.mTopView = topView;
	}
    
    /**
     * 当快速下单入口移动时对顶部View进行透明度动画
     * isShow   true--淡出隐藏      false--淡入显示
     */
    private void topViewHideOrShowAnim(View topView , boolean isShow){
    	
    	// Cancels any fade still running before the new one starts.
    	topView.clearAnimation();
        AlphaAnimation alphaAnimation = null;
        if (isShow) {
        	// isShow true fades from opaque to transparent, false from transparent to opaque, each
        	// over 600 ms; setFillAfter keeps the final alpha once the animation ends.
        	alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		}else {
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		}
        
        alphaAnimation.setDuration(600);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setFillAfter(true); // True:停在动画结束状态
        topView.startAnimation(alphaAnimation);
    }
}
