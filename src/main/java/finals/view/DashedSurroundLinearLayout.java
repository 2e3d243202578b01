/*
 * Draws a dashed rounded border around a LinearLayout, with a color that comes from a coupon.
 * initData chooses the color before drawing, first by send type. A coupon status of 1, -1 or -2
 * then replaces it with gray, while status 0 keeps the send-type color.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;

/**
 * 带有虚线边框的LinearLayout
 * 
 */
public class DashedSurroundLinearLayout extends LinearLayout {

	/**
	 * Stroke width in pixels; the stroke is centred on the view's edges, so only half of it lies
	 * inside the bounds.
	 */
	private float mBorderWidth = 2;
	private int mBorderColor;

	/**
	 * Dash and gap length, giving 5 px drawn and then 5 px skipped.
	 */
	private float baseLineLong = 5;
	
	private float radiusX = 12;
	private float radiusY = 12;
	private final int COUPON_STATUS_0 = 0;
	private final int COUPON_STATUS_1 = 1;
	private final int COUPON_STATUS_2 = -1;
	private final int COUPON_STATUS_3 = -2;
	
	

	Paint mPaint;

	public DashedSurroundLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DashedSurroundLinearLayout(Context context) {
		super(context);
		initPaint();
	}
	
	private void initPaint(){
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaint.setAntiAlias(true);
	}
	
	@SuppressWarnings("deprecation")
	public void initData(Context mContext,CouponList currentCouponList){
		// A send type not listed leaves mBorderColor unchanged, which is 0 (fully transparent) if
		// no earlier call set it.
		switch(currentCouponList.getSendType()){
		case 3:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_qu);
			break;
		case 4:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_queue);
			break;
		case 5:
		case 1:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_buy);
			break;
		case 0:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_send);
			break;
		case 6:
		case 7:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_uu_help);
			break;
		case -1:
		case 101:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_tongyong);
			break;
		case 8:
			mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_uu_car);
			break;
		}
		
		switch(currentCouponList.getCouponStatus()){
				case COUPON_STATUS_1:
				case COUPON_STATUS_3:
				case COUPON_STATUS_2:
					mBorderColor = mContext.getResources().getColor(R.color.coupon_bg_gray);
					break;
				case COUPON_STATUS_0:
					break;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The path effect and color are applied again on each draw, so a color set later by
		// initData shows at the next redraw.
		RectF oval = new RectF(0,0,getWidth(),getHeight());
		PathEffect effects = new DashPathEffect(new float[]{baseLineLong, baseLineLong},0);
		mPaint.setPathEffect(effects);
		mPaint.setColor(mBorderColor);
		mPaint.setStrokeWidth(mBorderWidth);
		canvas.drawRoundRect(oval, radiusX, radiusY, mPaint);
	}
}
