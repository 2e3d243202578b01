/*
 * Lays a translucent white cover over the whole layout, children included, while the flag set
 * through setAlpha(boolean) is true.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可覆盖半透明遮罩的LinearLayout
 * 
 */
public class AlphaLinearLayout extends LinearLayout {
	
	boolean alpaha = false;
	Paint mPaint;
	
	RectF mF;

	public AlphaLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		InitPaint();
	}
	
	
	/**
	 * 初始化画笔
	 */
	private void InitPaint(){
		mPaint = new Paint();
		mPaint.setColor(0x88FFFFFF);
		mPaint.setStyle(Paint.Style.FILL);
		mF = new RectF();
	}
	
	@Override
	public void draw(Canvas canvas) {
		// Drawing after super.draw puts the cover above the children, which onDraw would not do.
		super.draw(canvas);
		if(alpaha == true){
			mF.left = 0;
			mF.top = 0;
			mF.right = getWidth();
			mF.bottom = getHeight();
			canvas.drawRect(mF, mPaint);
		}
	}
	
	/**
	 * 设置是否覆盖半透明遮罩
	 * @param alpaha
	 */
	public void setAlpha(boolean alpaha){
		// postInvalidate lets the flag be set from any thread and asks for a redraw.
		this.alpaha = alpaha;
		postInvalidate();
	}
}
