/*
 * Paints a tiled pattern behind its children with a row of round notches cut into the top edge. It
 * then draws a narrow vertically tiled strip down the centre, over the children. The background is
 * rendered once into an offscreen bitmap on the first draw and reused afterwards. A DST_IN paint
 * with alpha 0 clears the circles from it. Circle spacing and the strip margin come from dimension
 * resources, except in the layout editor.
 */
package finals.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;

public class SlidBackgroundCanvas extends LinearLayout {
    Paint mPaint;
    /**
     * Width of one circle slot in pixels. The value 23 applies only in the layout editor, where
     * the resource is not read.
     */
    int itemWidth = 23;// 小圆和间隙的宽度

    /**
     * 虚线上下的margin
     */
    int slidmargin = 32;

    /**
     * 背景画布
     */
    Paint mOffinePaint;
    /**
     * Created on the first draw at the view's size at that moment. It is not rebuilt when the size
     * later changes.
     */
    Bitmap mOfflineBitmap;
    Canvas offlineCanvas;

    BitmapDrawable mBitmapDrawable = null;

    BitmapDrawable mDashDrawable = null;
    Context context;

    public SlidBackgroundCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        InitPaint(context);
    }

    @SuppressWarnings("deprecation")
    private void InitPaint(Context context) {
        this.context = context;
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.repats);
        mBitmapDrawable = new BitmapDrawable(getResources(), mBitmap);
        // Repeating in both directions fills the view with copies of the small image instead of
        // stretching it.
        mBitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mBitmapDrawable.setDither(true);

        Bitmap mDashBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.verti);
        mDashDrawable = new BitmapDrawable(getResources(), mDashBitmap);
        // Only Y repeats, so the strip is tiled down its height.
        mDashDrawable.setTileModeY(Shader.TileMode.REPEAT);
        mDashDrawable.setDither(true);

        mPaint = new Paint();
        mOffinePaint = new Paint();
        mOffinePaint.setColor(0x000000);
        mOffinePaint.setAntiAlias(true);
        mOffinePaint.setStyle(Paint.Style.FILL);
        mOffinePaint.setStrokeJoin(Paint.Join.ROUND);
        mOffinePaint.setStrokeCap(Paint.Cap.ROUND);
        // 设置透明
        mOffinePaint.setAlpha(0);
        // DST_IN keeps the destination scaled by the source alpha. With alpha 0, every pixel under
        // a circle becomes fully transparent.
        mOffinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        if (!this.isInEditMode()) {
            this.slidmargin = this.getResources().getDimensionPixelSize(
                    R.dimen.slid_line_margin);
            this.itemWidth = this.getResources().getDimensionPixelSize(
                    R.dimen.slid_circle_width);
        }
    }

    public void draw(Canvas canvas) {
        // 先绘制背景
        DrawBackground(canvas);
        super.draw(canvas);
        // 绘制虚线
        DrawDash(canvas);
    }

    /**
     * 绘制虚线
     *
     * @param canvas
     */
    private void DrawDash(Canvas canvas) {
        // The strip is 4 pixels wide, centred, and runs from slidmargin down to 10 pixels past
        // height - slidmargin.
        mDashDrawable.setBounds(this.getWidth() / 2 - 2, slidmargin,
                this.getWidth() / 2 + 2, this.getHeight() - slidmargin + 10);
        mDashDrawable.draw(canvas);
    }

    /**
     * 绘制背景
     *
     * @param canvas
     */
    private void DrawBackground(Canvas canvas) {
        // Bitmap.createBitmap throws for a zero width or height, so the first draw must happen
        // after layout has given the view a size.
        if (mOfflineBitmap == null) {
            // 只需要绘制一次就可以了
            mOfflineBitmap = Bitmap.createBitmap(this.getWidth(),
                    this.getHeight(), Bitmap.Config.ARGB_8888);
            offlineCanvas = new Canvas(mOfflineBitmap);
            // 构建背景
            mBitmapDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
            mBitmapDrawable.draw(offlineCanvas);

            // 开始截取区域
            float mmcounts = getWidth() / itemWidth + 1;
            // 偏移x
            float movex = getWidth() % itemWidth / 2;
            for (int i = 0; i < mmcounts; i++) {
                float x = i * itemWidth + itemWidth / 2;
                // With centres on the top edge, only the lower half of each circle cuts into the
                // bitmap.
                float y = 0;
                offlineCanvas
                        .drawCircle(x + movex, y, itemWidth / 2 - 4, mOffinePaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
        // Later draws only copy the cached bitmap; the pattern and circles are not redrawn.
        canvas.drawBitmap(mOfflineBitmap, 0, 0, mPaint);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void onDestory() {
    }

}
