/*
 * Holds a pair of drawable resource ids and a checked flag, loading each drawable the first time
 * it is needed and caching it. setBounds and draw both go through getDrawable, so they act on
 * whichever image matches the flag at call time. Bounds set on one image are not carried to the
 * other, so the flag must be set before setBounds.
 */
package finals.view.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ItemButton {
    int unchecked_id;
    int checked_id;

    Context context;

    // 不选中状态
    Drawable uncheckedDrawables;
    // 选中状态
    Drawable checkedDrawables;
    boolean isCheckded = false;

    // 初始化赋值
    public ItemButton(Context context, int uncheckedDrawId, int checkedDrawsId) {
        super();
        this.context = context;
        this.unchecked_id = uncheckedDrawId;
        this.checked_id = checkedDrawsId;
    }

    // 获取当前选中状态对应的图片（按需加载）
    public Drawable getDrawable() {
        if (isCheckded) { // 选中状态
            if (checkedDrawables == null) {
                checkedDrawables = context.getResources().getDrawable(
                        checked_id);
            }
            return checkedDrawables;
        } else { // 未选中的状态
            if (uncheckedDrawables == null) {
                uncheckedDrawables = context.getResources().getDrawable(
                        unchecked_id);
            }
            return uncheckedDrawables;
        }
    }

    // 是否选中
    public void setChecked(boolean ischecked) {
        isCheckded = ischecked;
    }

    // 设置绘制区域
    public void setBounds(int m_left, int m_top, int m_right, int m_bottom) {
        getDrawable().setBounds(m_left, m_top, m_right, m_bottom);
    }

    public void draw(Canvas canvas) {
        getDrawable().draw(canvas);
    }

}
