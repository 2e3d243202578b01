/*
 * A LinearLayout whose touch handling can be switched off. While touchAble is false, every event
 * is rewritten to ACTION_CANCEL, still passed to the parent class, and reported as consumed.
 * touchAble starts as true.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MapParentView extends LinearLayout {
    private boolean touchAble = true;

    public MapParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {

        if (!isTouchAble()) {
            // The event object is changed in place, so children receive a cancel and drop any
            // gesture they were tracking.
            e.setAction(MotionEvent.ACTION_CANCEL);
            super.onInterceptTouchEvent(e);
            // Returning true routes the rest of the gesture to this view's onTouchEvent, which
            // cancels it again.
            return true;
        } else
            return super.onInterceptTouchEvent(e);
    }

    public boolean onTouchEvent(MotionEvent e) {
        if (!isTouchAble()) {
            e.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(e);
            return true;
        } else
            return super.onTouchEvent(e);
    }

    public boolean isTouchAble() {
        return touchAble;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

}
