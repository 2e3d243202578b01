/*
 * Draws a light grey one-pixel vertical line at the left and right edges of a LinearLayout. Both
 * lines are inset at top and bottom by a padding read from a styled attribute.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class LeftRightBorderLinearLayout extends LinearLayout {
    Paint mPaint;
    int padding = 0;

    public LeftRightBorderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the will-not-draw flag so the overridden draw runs even when the layout has no
        // background.
        setWillNotDraw(false);
        InitPaint(context, attrs);
    }

    private void InitPaint(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setColor(0xffdddddd);
        mPaint.setStyle(Style.FILL);
        if (attrs != null) {
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.inline);
            // Reads index 1 of the inline styleable in pixels. It defaults to 0, which makes the
            // lines run the full height.
            padding = mTypedArray.getDimensionPixelSize(1, 0);
            mTypedArray.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // super runs first so the lines end up on top of the background and children.
        super.draw(canvas);
        // 左边
        canvas.drawLine(0, padding, 0, this.getHeight() - padding, mPaint);
        // 右边
        canvas.drawLine(this.getWidth() - 1, padding, this.getWidth() - 1,
                this.getHeight() - padding, mPaint);
    }
}
