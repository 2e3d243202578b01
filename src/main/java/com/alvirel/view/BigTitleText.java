/*
 * Shows a title text above a spacer view, both inflated from include_big_title, and paints a 2 px
 * bar along the bottom edge. The bar uses color_e6e6e6 when the layout is selected and is
 * transparent otherwise. Attribute index 0 sets the spacer's height and index 1 the title;
 * setViewHeight and setTitleText change them later.
 */
package com.alvirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class BigTitleText extends LinearLayout {
    float height = 0;
    String title = "";
    TextView tv_big_title;
    View bottom_view;
    Paint mPaint;

    public BigTitleText(Context context) {
        this(context, null);
    }

    public BigTitleText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BigTitleText);
            // Without attributes the height stays 0, so the spacer starts collapsed.
            height = array.getDimensionPixelSize(0, 0);
            title = array.getString(1);
            array.recycle();
        }
        initView(context);
        InitData();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_big_title, null);
        tv_big_title = (TextView) view.findViewById(R.id.tv_big_title);
        tv_big_title.setText(title);
        bottom_view = view.findViewById(R.id.bottom_view);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
        bottom_view.setLayoutParams(params);

        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, mLayoutParams);
    }

    private void InitData() {
        // A LinearLayout skips onDraw by default; without this line the bottom bar would never be
        // painted.
        setWillNotDraw(false);
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.color_e5e5e5));
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setTitleText(String title) {
        if (tv_big_title != null) {
            tv_big_title.setText(title);
        }
    }

    /**
     * Replaces the spacer's layout params with a full-width one of the given height.
     */
    public void setViewHeight(int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (bottom_view != null)
            bottom_view.setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bar's colour is chosen on every draw, so a change of selected state shows on the
        // next redraw.
        float height = 2.0F;
        if (isSelected()) {
            mPaint.setColor(getResources().getColor(com.alvirel.chat.R.color.color_e6e6e6));
        } else {
            mPaint.setColor(0x00FFFFFF);
        }
        canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), mPaint);
    }
}
