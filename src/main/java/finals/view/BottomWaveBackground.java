/*
 * LinearLayout whose background is a white bitmap with a row of see-through circles centred on its
 * bottom edge, giving a scalloped edge. The bitmap is built once, on the first draw, at the view's
 * current size. Each draw paints it first, then the children over it.
 */
package finals.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class BottomWaveBackground extends LinearLayout{

	Paint mPaint; // 背景画笔
	Bitmap mOfflineBitmap;
	Canvas offlineCanvas;
	Paint mOffinePaint;
	Paint mWhitePaint;// 封底为白色的画笔
	int itemWidth = 23;

	public BottomWaveBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		InitView();
	}

	/**
	 * 初始化视图信息
	 */
	private void InitView() {
		mPaint = new Paint();
		mOffinePaint = new Paint();
		mOffinePaint.setColor(Color.TRANSPARENT);
		mOffinePaint.setAntiAlias(true);
		mOffinePaint.setStyle(Paint.Style.FILL);
		mOffinePaint.setStrokeJoin(Paint.Join.ROUND);
		mOffinePaint.setStrokeCap(Paint.Cap.ROUND);
		mOffinePaint.setAlpha(0);
		// DST_IN keeps the destination only where the source is opaque, so this fully transparent
		// paint clears the white pixels under each circle.
		mOffinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		if (!isInEditMode()) {
			itemWidth = getResources().getDimensionPixelSize(
					R.dimen.slid_circle_width);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		DrawBackground(canvas);
		super.draw(canvas);
	}

	/**
	 * 绘制背景
	 * 
	 * @param canvas
	 */
	private void DrawBackground(Canvas canvas) {
		if (mOfflineBitmap == null) {
			mOfflineBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			offlineCanvas = new Canvas(mOfflineBitmap);
			offlineCanvas.drawColor(Color.parseColor("#FFFFFF"));
			// Example: width 100 and itemWidth 23 give count 5 and starting 4. The circles have
			// radius 7 and are centred at 15, 38, 61, 84 and 107, so the last one lies past the
			// right edge.
			float count = getWidth() / itemWidth + 1;
			float starting = (getWidth() % itemWidth)/2;
    		float center = 0;
    		int bottom = getHeight();
    		for(int i=0;i<count;i++){
    			center = i*itemWidth+ itemWidth/2;
    			offlineCanvas.drawCircle(center+starting, bottom, (itemWidth / 2-4), mOffinePaint);
    		}
		}
		mPaint.setStyle(Paint.Style.FILL);
		// 绘制背景图片
		canvas.drawBitmap(mOfflineBitmap, 0, 0, mPaint);
	}
	
}
