/*
 * A selector of size slots (three by default) with a draggable knob. DrawBackground paints a
 * circle per slot and lines between them, then DragDrag paints the knob and its icon at
 * currentLeft. A touch on the knob lets ACTION_MOVE drag it; a touch elsewhere picks the slot
 * under the finger. On release a Scroller animates currentLeft to slot mIndex, computeScroll feeds
 * each frame through updatePosition, and the listener gets the index when the animation ends.
 * ViewWidth stays 0 until onLayout reports a change, so every position depends on layout having
 * run.
 */
package finals.view.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.milanix.paotui.customer.R;

public class DragBackground extends View {
    // 当前被拖动到的位置
    int currentLeft = 0;

    // 总共几个按钮
    int size = 3;

    // 画笔
    Paint mPaint;

    // 背景（默认的背景和菊花样式的背景）
    ItemButton currentBgItemButton;
    /**
     * Set only by UpdateCurrentIcon, always to itemButtons[mIndex].
     */
    ItemButton currentIconItemButton;


    // 三个按钮对应的图标
    ItemButton[] itemButtons;

    // 获取Scroller对象
    Scroller mScroller;

    // 背景样式（下面那层形状样式的效果）
    Drawable mDrawable;

    // 按钮之间的连接小线
    Drawable mLine;

    /**
     * Slot circle size and connector thickness, read from dimension resources and truncated to
     * whole pixels.
     */
    int item_drag_width;
    int item_line_height;

    // 当前所处在哪个位置
    int mIndex = 0;
    // 选中状态
    boolean isSelected = false;

    // 是否监听到控件有所变化
    OnSeekChangeListener listener;

    // 控件宽度
    int ViewWidth = 0;

    // 标准大小（这个是菊花的标准大小）
    int item_icon_size;

    // 记录相关的位置
    int btnX;

    public DragBackground(Context context) {
        super(context);
        InitView(context);
    }

    public DragBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    public DragBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView(context);
    }

    private void InitView(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mDrawable = getResources().getDrawable(R.drawable.drag_cycle_bg);
        mLine = getResources().getDrawable(R.drawable.drag_line_bg);

        // One unchecked/checked drawable pair per slot, sized for the default three slots.
        itemButtons = new ItemButton[size];
        itemButtons[0] = new ItemButton(context,
                R.drawable.home_give_uncheck,
                R.drawable.home_give_checked);
        itemButtons[1] = new ItemButton(context,
                R.drawable.home_get_uncheck,
                R.drawable.home_get_checked);
        itemButtons[2] = new ItemButton(context,
                R.drawable.home_buy_uncheck,
                R.drawable.home_buy_checked);

        // 获取默认的背景样式
        currentBgItemButton = new ItemButton(context,
                R.drawable.home_icon_1,
                R.drawable.home_icon);
        // 对于小菊花的控制
        UpdateCurrentIcon();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        item_drag_width = (int) getResources().getDimension(R.dimen.drag_item_cycle_size);
        item_line_height = (int) getResources().getDimension(R.dimen.drag_item_line_size);
        item_icon_size = (int) getResources().getDimension(R.dimen.drag_item_icon_size);
    }

    /**
     * 方法描述：更新icon
     *
     * @return void
     */
    private void UpdateCurrentIcon() {
        // The icon follows mIndex and copies the knob background's checked flag, so both images
        // switch together.
        currentIconItemButton = itemButtons[mIndex];

        if (currentBgItemButton.isCheckded) {
            currentIconItemButton.isCheckded = true;
        } else {
            currentIconItemButton.isCheckded = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        DrawBackground(canvas);
        DragDrag(canvas);
    }

    // 在原有背景上绘制拖动之后需要增加的一层shape

    /**
     * 方法描述：拖拽效果
     *
     * @param canvas
     * @return void
     */
    private void DragDrag(Canvas canvas) {
        int duration = ViewWidth;
        // The knob is a square as tall as the view, centred on the slot centre; e.g. ViewWidth
        // 900, size 3, height 100, currentLeft 300 gives left 300+150-50 = 400 and right 500.
        int m_left = currentLeft + duration / size / 2 - getHeight() / 2;
        int m_top = 0;
        int m_right = m_left + getHeight();
        int m_bottom = getHeight();

        // The checked images show only while the knob is held.
        if (isSelected) { // 只是控制组件是否可点选（在可点选前提下）
            currentBgItemButton.setChecked(true);
        } else {
            currentBgItemButton.setChecked(false);
        }
        currentBgItemButton.setBounds(m_left, m_top, m_right, m_bottom);
        currentBgItemButton.draw(canvas);

        if (currentIconItemButton != null) {
            // The icon is an item_icon_size square on the same centre x, centred vertically.
            m_left = currentLeft + duration / size / 2 - item_icon_size / 2;
            m_top = (getHeight() - item_icon_size) / 2;
            m_right = m_left + item_icon_size;
            m_bottom = m_top + item_icon_size;

            if (isSelected) {
                currentIconItemButton.setChecked(true);
            } else {
                currentIconItemButton.setChecked(false);
            }
            currentIconItemButton.setBounds(m_left, m_top, m_right, m_bottom);
            currentIconItemButton.draw(canvas);
        }
    }

    /**
     * 方法描述：绘制拖拽拖拽效果之前的原有背景
     *
     * @param canvas
     * @return void
     */
    private void DrawBackground(Canvas canvas) {
        int duration = ViewWidth;

        // 每个按钮的背景
        int start = duration / size / 2;
        // start is the centre of slot 0; slot i is centred at start + i*ViewWidth/size.
        for (int i = 0; i < size; i++) {
            int m_left = duration / size * i + start - item_drag_width / 2;
            int m_top = (getHeight() - item_drag_width) / 2;
            int m_bottom = m_top + item_drag_width;
            int m_right = m_left + item_drag_width;

            mDrawable.setBounds(m_left, m_top, m_right, m_bottom);
            mDrawable.draw(canvas);
        }

        // 按钮之间的连接线
        int tmp_duration = (int) (item_drag_width * 0.43f);
        for (int i = 0; i < size - 1; i++) {
            int m_left = start + duration / size * i;
            int m_top = (getHeight() - item_line_height) / 2;
            int m_right = start + duration / size * (i + 1);
            int m_bottom = m_top + item_line_height;

            mLine.setBounds(m_left + tmp_duration,
                    m_top,
                    m_right - tmp_duration,
                    m_bottom);
            mLine.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isSelected = false;
                // Any running scroll is stopped first, so currentLeft stays fixed while the hit
                // test runs.
                StopScroll();
                btnX = (int) event.getRawX();
                isSelected = isChecked(currentLeft, btnX);
                if (isSelected) {
                    postInvalidate();
                    break;
                }
                // 判断当前事件在哪个区间
                for (int i = 0; i < size; i++) {
                    int m_left = ViewWidth * i / size;
                    if (isChecked(m_left, btnX)) {
                        // 选中
                        mIndex = i;
                        postInvalidate();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isSelected) {
                    // The knob moves by the raw x change since the last event; btnX is then
                    // updated so each step adds only the new movement.
                    int duration = (int) (event.getRawX() - btnX);
                    btnX = (int) event.getRawX();

                    // 移动
                    currentLeft += duration;
                    updatePosition();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isSelected = false;
                // Up or cancel animates from wherever the knob is to the left edge of slot mIndex.
                int current_left = mIndex * ViewWidth / size;
                startScroll(currentLeft, current_left);
                postInvalidate();
                break;
        }
        return true;
    }

    /**
     * 方法描述：获取当前所在的index
     *
     * @return int
     */
    private int getIndex() {
        // Rounds currentLeft to the nearest slot; e.g. slot width 300 and currentLeft 460 give 1 +
        // (160 > 150 ? 1 : 0) = 2. The result is capped at size-1.
        int m_duration = ViewWidth / size;
        int index = currentLeft / m_duration
                + ((currentLeft % m_duration) > m_duration / 2 ? 1 : 0);
        if (index >= size && size > 0) {
            index = size - 1;
        }
        return index;
    }

    // 拖动位置变化
    private void updatePosition() {
        // The index is taken before clamping; the clamp then keeps currentLeft between 0 and the
        // last slot's left edge.
        int index = getIndex();
        if (index != mIndex) {
            mIndex = index;
            UpdateCurrentIcon();
        }

        if (currentLeft < 0) {
            currentLeft = 0;
        } else if (currentLeft > (ViewWidth / size * (size - 1))) {
            currentLeft = (ViewWidth / size * (size - 1));
        }
        postInvalidate();
    }

    /**
     * 方法描述：是否选中
     *
     * @param currentLeft
     * @param btnX
     * @return boolean
     */
    private boolean isChecked(int currentLeft, int btnX) {
        int duration = ViewWidth;
        // The hit zone is a height-wide band centred on the slot centre for the given left edge.
        int m_left = duration / size / 2 + currentLeft - getHeight() / 2;
        int m_right = m_left + getHeight();

        if (btnX >= m_left && btnX <= m_right) {
            return true;
        } else {
            return false;
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset also returns true on the frame where the animation finishes, so the
        // isFinished branch runs once and reports the final mIndex. Each postInvalidate leads to
        // another computeScroll call.
        if (mScroller.computeScrollOffset()) {
            currentLeft = mScroller.getCurrX();
            updatePosition();
            if (mScroller.isFinished()) {
                isSelected = false;
                if (listener != null) {
                    listener.onSeekChange(mIndex);
                }
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Aborting here stops scroll frames after the view leaves the window.
        StopScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 方法描述：滚动
     *
     * @param startX
     * @param endX
     * @return void
     */
    private void startScroll(int startX, int endX) {
        // Only x is read in computeScroll; the y arguments repeat x. The animation lasts 200 ms.
        mScroller.startScroll(startX, startX, endX - startX, endX - startX,
                200);
        postInvalidate();
    }

    /**
     * 方法描述：停止滑动
     *
     * @return void
     */
    private void StopScroll() {
        mScroller.abortAnimation();
    }

    public OnSeekChangeListener getSeekListener() {
        return listener;
    }

    public void setSeekListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getSeekIndex() {
        return mIndex;
    }

    public void setSeekIndex(int mIndex) {
        // The index wraps modulo size and the knob jumps there with no animation; the listener is
        // not called.
        this.mIndex = mIndex % size;
        this.currentLeft = this.mIndex * ViewWidth / size;
        UpdateCurrentIcon();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // The knob is re-aligned to slot mIndex whenever the width changes.
        if (changed) {
            ViewWidth = right - left;
            currentLeft = mIndex * ViewWidth / size;
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
