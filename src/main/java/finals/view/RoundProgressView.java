/*
 * Shows elapsed time up to 30 minutes (1800 seconds) as a ring. A thin full circle is drawn first,
 * then a thicker arc swept clockwise from the top in proportion to second. A small filled circle
 * at the arc's end shows the time as mm:ss. StartCount runs a background TimeTask that adds one to
 * second each second and posts setSecond to the main thread, which caps the value and redraws.
 * StopCount, also called on detach, flags the current task to end; both are synchronized so only
 * the newest task is held.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirel.anno.OnCallback;
import com.milanix.paotui.customer.R;

public class RoundProgressView extends RelativeLayout {
    TextView curentTextView;
    OnCallback callback;
    Paint mPaint;
    /**
     * This default is replaced by a dimension resource in InitPaint.
     */
    int cycleWidth = 40;// 小圆的宽度
    int second = 0;// 秒数从0-30*60
    TimeTask currentTask;
    // 把计时结果切回主线程
    Handler mHandler;

    public RoundProgressView(Context context) {
        super(context);
        InitPaint(context);
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitPaint(context);
    }


    public void setUpdateView(TextView current, OnCallback callback) {
        curentTextView = current;
        this.callback = callback;
    }

    private void InitPaint(Context context) {
        // RelativeLayout would otherwise skip onDraw.
        setWillNotDraw(false);
        cycleWidth = (int) (getResources().getDimension(R.dimen.waiting_progress_cycle));
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Bound to the main looper, so runnables posted from the timer thread run on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 构建大圆0 -360
        DrawBigCycle(canvas, 0xffff9e2c, 2, 360);
        // 构建进度
        int percent = getAngle();
        // The 4-pixel progress arc is drawn over the 2-pixel full ring.
        DrawBigCycle(canvas, 0xffffaf03, 4, percent);
        DrawCurrentCycle(canvas, 0xffff8b03, percent);
    }

    /**
     * 获取当前秒数对应的角度数
     *
     * @return
     */
    private int getAngle() {
        float second_float = second;
        // Example: 450 s / 1800 * 360 = 90 degrees, a quarter turn, and 1800 s gives a full 360.
        // The result is truncated to an int.
        final float totalFloat = second_float / 1800.0f * 360f;
        int res = (int) totalFloat;
        return res;
    }

    /**
     * 画大圆
     *
     * @param canvas
     * @param color
     * @param cycleBorder
     * @param angle
     */
    private void DrawBigCycle(Canvas canvas, int color, int cycleBorder,
                              int angle) {
        // The ring is inset by half the small circle's width, so the small circle centred on it
        // stays inside the view.
        int border = cycleWidth / 2;
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(cycleBorder);
        mPaint.setColor(color);
        RectF mF = new RectF(border, border, this.getWidth() - border,
                this.getHeight() - border);
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(mF, -90, angle, false, mPaint);
    }

    /**
     * 画进度上的小圆
     *
     * @param canvas
     * @param color
     * @param angle  角度
     */
    private void DrawCurrentCycle(Canvas canvas, int color, int angle) {
        // Half the width is used for both centre coordinates, so the small circle follows the ring
        // only when the view is square.
        int cycle_width = this.getWidth() / 2;
        // For an angle a, sin(180-a) = sin a and cos(180-a) = -cos a, so x = c + r·sin a and y = c
        // - r·cos a. Thus a = 0 is the top and a = 90 is the right, matching the arc's clockwise
        // sweep.
        double sinY = Math.sin((180 - angle) * Math.PI / 180.0);
        double conY = Math.cos((180 - angle) * Math.PI / 180.0);
        // 小圆的中心点
        int centerX = (int) (cycle_width + (cycle_width - cycleWidth / 2)
                * sinY);
        int centerY = (int) (cycle_width + (cycle_width - cycleWidth / 2)
                * conY);
        // 画小圆
        mPaint.setStyle(Style.FILL);
        mPaint.setColor(color);
        RectF oval = new RectF(centerX - cycleWidth / 2,
                centerY - cycleWidth / 2, cycleWidth / 2 + centerX, cycleWidth
                / 2 + centerY);
        canvas.drawArc(oval, 0, 360, true, mPaint);
        // 画数字
        mPaint.setTextSize(cycleWidth / 3);
        mPaint.setColor(0xffffffff);
        mPaint.setTextAlign(Align.CENTER);
        FontMetrics fm = mPaint.getFontMetrics();
        // Moves the baseline so the box from ascent to descent is centred on centerY.
        float textCenterVerticalBaselineY = centerY - fm.descent
                + (fm.descent - fm.ascent) / 2;
        // For example, 754 seconds shows as 12:34.
        String text = String.format("%02d:%02d", (second / 60), (second % 60));
        canvas.drawText(text, centerX, textCenterVerticalBaselineY, mPaint);
    }

    public void setSecond(int second) {
        // Only the upper bound is capped; negative values pass through. postInvalidate allows the
        // call from any thread.
        this.second = second > 1800 ? 1800 : second;
        this.postInvalidate();
    }

    public int getSecond() {
        return second;
    }

    public synchronized void StartCount() {
        // Ends any running task first, so two threads never count at the same time.
        StopCount();
        currentTask = new TimeTask();
        new Thread(currentTask)
                .start();
    }

    public synchronized void StopCount() {
        if (currentTask != null) {
            // The old thread notices the flag after its current sleep and exits without adding
            // another second.
            currentTask.isEnd = true;
            currentTask = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StopCount();
    }

    /**
     * 多线程，负责同步计时1800s
     *
     */
    class TimeTask implements Runnable {
        boolean isEnd = false;

        TimeTask() {
            isEnd = false;
        }

        @Override
        public void run() {
            while (!isEnd) {
                try {
                    // An interrupt is swallowed, and the loop simply checks isEnd again.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                // 加1
                if (!isEnd) {
                    // The field is changed on the timer thread. The posted runnable reads second
                    // when it runs, not the value it had when posted.
                    second += 1;
                    // When second reaches 1801 the task ends without posting, and the field keeps
                    // 1801 until setSecond is called again.
                    if (second <= 1800.0f) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                setSecond(second);
                            }
                        });
                    } else {
                        isEnd = true;
                    }
                }
            }
        }

    }

}
