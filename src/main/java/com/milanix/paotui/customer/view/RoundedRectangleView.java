/*
 * Text view that paints a filled, anti-aliased rounded rectangle behind its own text, with the
 * fill colour chosen from a coupon's send type and status. Every constructor calls initPaint, so
 * mPaint exists before onDraw or updateRectColor uses it. updateRectColor only changes the paint
 * colour, so the new colour appears the next time the view draws.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;

public class RoundedRectangleView extends TextView {
	/**
	 * Shared by updateRectColor, which sets its colour, and onDraw, which fills with it; until
	 * updateRectColor runs it keeps the colour a new Paint starts with.
	 */
	Paint mPaint;

	public RoundedRectangleView(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public RoundedRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public RoundedRectangleView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle spans the view's current width and height, so the background follows the
		// layout size on every draw.
		RectF rectF = new RectF(0, 0,this.getWidth(), this.getHeight());
		// 为背景设置一个圆角的矩形区域，并指定好横向和纵向的圆角半径依次为6,6像素
		canvas.drawRoundRect(rectF, 6, 6, mPaint);
		/*
		 * 必须放在canvas.drawRoundRect()的后面。否则设置的背景会将文字遮盖
		 * 由于没有重写onDraw(canvas canvas)之前TextView是一块长方形的区域，
		 * 使用过drawRoundRect()之后，它仅仅在原来的画板的基础上使用我们重新设定好的背景样式画板覆盖了原来的画板，
		 * 所以如果要想既要自己定义的图形显示，原来的TextView内容显示得放在自定义的图形实现之后再调用
		 * super.onDraw(canvas canvas);
		 */
		super.onDraw(canvas);
	}

    /**
     * A null coupon gives gray and returns early. Otherwise the send type picks a base colour and
     * the status switch may then overwrite it with gray, so status wins over type. For example,
     * send type 3 with status 1 ends gray, while send type 3 with status 0 keeps the coupon_bg_qu
     * colour.
     */
    public void updateRectColor(CouponList mCurrentCouponList){
        if(mCurrentCouponList == null){
            mPaint.setColor(getResources().getColor(R.color.coupon_bg_gray));
            return;
        }
        // 按券的发放类型选择底色
        switch (mCurrentCouponList.getSendType()) {
            case -1:
            case 101:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_tongyong));
                break;
            case 0:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_send));
                break;
            case 1:
            case 5:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_buy));
                break;
            case 3:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_qu));
                break;
            case 4:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_queue));
                break;
            case 6:
            case 7:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_uu_help));
                break;
            case 8:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_uu_car));
                break;
            default:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_send));
                break;
        }
        // 某些券状态统一显示为灰色
        switch (mCurrentCouponList.getCouponStatus()) {
            case -2:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_gray));
                break;
            case -1:
            case 1:
                mPaint.setColor(getResources().getColor(R.color.coupon_bg_gray));
                break;
            default:
                break;
        }
    }
}
