/*
 * TextView that, while selected, draws a solid orange rounded bar across its full width at the
 * bottom edge, on top of the normal text drawing. The bar's height and corner radius come from
 * dimension resources. LineStyle is read from the view's attributes with a default of 0.
 */
package com.alvirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class OrangeLineTextView extends TextView {
    Context context;
    Paint mPaint;
    int LineStyle = 0;//默认圆角样式

    public OrangeLineTextView(Context context) {
        super(context);
        InitPaint(context, null);
    }

    public OrangeLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitPaint(context, attrs);
    }

    private void InitPaint(Context context, AttributeSet attrs) {
        this.context = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OrangeLineTextView);
            // Index 0 is the first attribute of the OrangeLineTextView styleable, and 0 is used
            // when it is absent.
            LineStyle = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first, so the bar paints over any glyphs that reach the bottom band.
        super.onDraw(canvas);
        DrawBottomLine(canvas);
    }

    private void DrawBottomLine(Canvas canvas) {
        // Unselected views draw nothing extra; selection state is set by callers through
        // setSelected.
        if (isSelected()) {
            final Layout mLayout = getLayout();
            // getLayout is null until the text has been laid out; in that case the bar is skipped
            // for this frame and a debug line is logged.
            if (mLayout != null && mPaint != null) {
                mPaint.setColor(Color.parseColor("#FFFF8B03"));
                float height = getResources().getDimension(R.dimen.order_line_height);
                float cornerRadius = getResources().getDimension(R.dimen.content_1dp);
                Path path = new Path();
                if (LineStyle == 1) {
                    // The rectangle spans the full width, from the height minus the bar thickness
                    // down to the bottom. With a view 60px tall and a 4px bar, it covers y 56 to
                    // 60.
                    path.addRoundRect(new RectF(0, getHeight() - height, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
                } else {
                    path.addRoundRect(new RectF(0, getHeight() - height, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
                }
                canvas.drawPath(path, mPaint);
            } else {
                Log.d("Finals", "XTextView onDraw mlayout == NULL");
            }
        }

    }
}
