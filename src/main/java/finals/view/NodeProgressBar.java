/*
 * Draws a horizontal bar of max evenly spaced circles, each labelled with a fee, and lets the user
 * pick a step by touching or dragging. The constructors load sizes from dimension resources, using
 * fixed values when one cannot be read. onDraw then paints a two-colour track, then the circles
 * with their labels, then an empty text layer, all reading the shared current, max and moneys
 * fields. Touches turn an x position into a step number through setCurrent, which clamps it and
 * redraws. getFee reads the chosen step's fee from moneys, or five per step when moneys is unset.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.milanix.paotui.customer.R;

/**
 * 文件名：NodeProgressBar.java
 * 描述：　　点击进行选择操作的自定义数据条
 */
public class NodeProgressBar extends View {

    //画笔
    Paint mPaint;
    //绘制区间大小
    RectF mRectF;
    // 笔画大小
    float CycleWidth, border;
    // 字体大小
    float paintSize = 25;
    // 顶部微调
    float node_progress_top;
    // 设置最大个数
    int max = 4;
    // 设置当前进度
    int current = 2;
    // 记录当前位置
    int currentX = 0;
    // 相关费用的自定义
    int[] moneys;

    public NodeProgressBar(Context context) {
        super(context);
        InitPaint(context, null);
    }

    public NodeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitPaint(context, attrs);

    }

    /**
     * Each dimension is read in its own try, so a missing resource resets only that value to its
     * fallback; the text size is applied last, once paintSize is settled.
     */
    private void InitPaint(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new RectF();
        //默认值

        try {
            CycleWidth = getResources().getDimension(R.dimen.cycle_width);
        } catch (Exception e) {
            CycleWidth = 30;
        }

        try {
            border = getResources().getDimension(R.dimen.node_progress_border_width);
        } catch (Exception e) {
            border = 50;
        }

        try {
            paintSize = getResources().getDimension(R.dimen.node_progress_textsize);
        } catch (Exception e) {
            paintSize = 25;
        }

        try {
            node_progress_top = getResources().getDimension(R.dimen.node_progress_top);
        } catch (Exception e) {
            node_progress_top = 13;
        }

        mPaint.setTextSize(paintSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //最下面一层的进度条
        DrawBackgroundLine(canvas,
                Color.parseColor("#FFFF8B02"),
                Color.parseColor("#FFDDDDDD"));
        //中间一层的进度条
        DrawProgress(canvas,
                Color.parseColor("#FFFF8B02"),
                Color.parseColor("#FFDDDDDD"));
        //最上面一层的文字的效果
        DrawText(canvas,
                Color.parseColor("#FFFF8B02"),
                Color.parseColor("#FFDDDDDD"));
    }

    /**
     * 方法描述：上面一层文字的显示（目前不绘制任何内容）
     *
     * @param canvas
     * @param currentColor
     * @param color
     * @return void
     */
    private void DrawText(Canvas canvas, int currentColor, int color) {

    }

    /**
     * 方法描述：最下面一层的进度条（画笔、线条......）
     *
     * @param canvas
     * @param currentColor
     * @param color
     * @return void
     */
    private void DrawBackgroundLine(Canvas canvas, int currentColor, int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(CycleWidth);
        // 宽度
        float left = CycleWidth + border;
        mRectF.left = left;
        // The track fills the middle third of the circle height, from CycleWidth/3 to
        // 2*CycleWidth/3, shifted down by node_progress_top.
        mRectF.top = CycleWidth / 3 + node_progress_top;
        // The filled part ends at the centre of circle number current; e.g. width 600, left 80,
        // max 4, current 2 gives (600-160)/3*1+80 ≈ 226.7.
        mRectF.right = (getWidth() - left * 2) / (max - 1) * (current - 1) + left;
        mRectF.bottom = CycleWidth / 3 * 2 + node_progress_top;
        mPaint.setColor(currentColor);
        canvas.drawRect(mRectF, mPaint);

        // The remaining part starts where the filled part ended and runs to the centre of the last
        // circle.
        mRectF.left = mRectF.right;
        mRectF.right = getWidth() - left;
        mPaint.setColor(color);
        canvas.drawRect(mRectF, mPaint);
    }

    /**
     * 方法描述：中间一层的进度条
     *
     * @param canvas
     * @param currentColor
     * @param color
     * @return void
     */
    private void DrawProgress(Canvas canvas, int currentColor, int color) {
        float current_border = CycleWidth + border;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < max; i++) {
            // The first current circles, index 0 to current-1, take currentColor.
            if (i < current) {
                mPaint.setColor(currentColor);
            } else {
                mPaint.setColor(color);
            }
            // 圆
            float left = current_border + (getWidth() - current_border * 2)
                    / (max - 1)
                    * i;
            canvas.drawCircle(left, CycleWidth / 2 + node_progress_top, CycleWidth / 2, mPaint);

            if (i < current) {
                mPaint.setColor(currentColor);
            } else {
                mPaint.setColor(Color.parseColor("#FF999999"));
            }
            // moneys[i] is read for every i below max; setFrees makes max equal to its length.
            // Without moneys the labels read 0, 5, 10, 15 for four steps.
            if (moneys != null)
                canvas.drawText((moneys[i]) + "元", left, CycleWidth * 2 + paintSize + node_progress_top, mPaint);
            else
                canvas.drawText((i * 5) + "元", left, CycleWidth * 2 + paintSize + node_progress_top, mPaint);
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * Neither clamps current nor redraws.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        // Results always fall between 2 and max, so at least the first two circles stay filled.
        if (current <= 1)
            current = 2;
        else if (current > max)
            current = max;
        this.current = current;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (max < 2)
                    break;
                // e.g. itemWidth 100: currentX 160 gives i 1, 60/50 = 1, select 3; currentX 140
                // gives 40/50 = 0, select 2. A touch left of the first circle gives select ≤ 1,
                // which setCurrent raises to 2.
                int current_border = (int) (CycleWidth + border);
                currentX = (int) (event.getX() - current_border);
                int itemWidth = (getWidth() - current_border * 2) / (max - 1);
                int i = currentX / itemWidth;
                int select = (currentX % itemWidth / (itemWidth / 2) > 0 ? 1 : 0) + i + 1;
                setCurrent(select);
                break;
        }
        // Returning true keeps later move events coming to this view after the down.
        return true;
    }

    /**
     * current is 1-based, so its fee is at index current-1; without moneys, current 3 gives 10.
     */
    public int getFee() {
        if (moneys != null) {
            return moneys[current - 1];
        } else
            return (current - 1) * 5;
    }


    /**
     * max follows the array length and current is trimmed to it before the redraw.
     */
    public void setFrees(int[] moneys) {
        this.moneys = moneys;
        max = moneys.length;
        if (current > max)
            current = max;
        postInvalidate();
    }
}
