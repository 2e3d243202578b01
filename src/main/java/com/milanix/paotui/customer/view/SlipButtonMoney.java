/*
 * Draws a rounded on/off switch and toggles it on each click, with the view listening to its own
 * clicks. isChecked is its only state: setCheck stores it and redraws, onClick flips it through
 * setCheck and then reports it, and onDraw paints the track and the knob from it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch of the settings screen: a tap flips it and tells its listener the new state;
 * setCheck sets the state without telling the listener.
 */
public class SlipButtonMoney extends View implements View.OnClickListener {

	boolean isChecked = false;

	com.milanix.paotui.customer.view.OnChangedListener mListener;

	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	RectF mRect = new RectF();

	public SlipButtonMoney(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(com.milanix.paotui.customer.view.OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The new state is set before the listener hears it, so the listener gets the value after
		// the tap.
		setCheck(!isChecked);
		if (mListener != null) {
			mListener.OnChanged(isChecked);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = getHeight();
		float width = getWidth();
		// Half the height gives the semicircular track ends and the knob's centre; e.g. a 60 by 30
		// view puts the knob at x 15 when off and 45 when on, with radius 13.
		float radius = height / 2;
		mRect.set(0, 0, width, height);
		// Green track when on, grey when off; the white knob sits at the side of the state.
		mPaint.setColor(isChecked ? Color.rgb(0x4c, 0xd9, 0x64) : Color.rgb(0xcc, 0xcc, 0xcc));
		canvas.drawRoundRect(mRect, radius, radius, mPaint);
		mPaint.setColor(Color.WHITE);
		float cx = isChecked ? width - radius : radius;
		canvas.drawCircle(cx, radius, radius - 2, mPaint);
	}

	/** The listener of the settings switches, told the new state after a tap. */
	public interface OnChangedListener extends com.milanix.paotui.customer.view.OnChangedListener {
	}
}
