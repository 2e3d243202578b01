/*
 * LinearLayout that paints a CornerDrawHelper badge over its children and links it to selection.
 * setSelected changes both the view state and the badge, while drawCorner changes only the badge
 * icon.
 */
package finals;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Description:    角容器
 */
public class CornerLinearLayout extends LinearLayout {
    Context mContext;

    CornerDrawHelper mDrawHelper;

    public CornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips draw() unless this flag is cleared, so the badge depends on this call.
        setWillNotDraw(false);
        // In the layout editor mDrawHelper stays null, and the null checks below keep drawing and
        // selection working without it.
        if (isInEditMode()) {
            // 在xml的编辑模式,不需要执行下面的代码
            return;
        }
        mContext = context;
        if (mDrawHelper == null) {
            mDrawHelper = new CornerDrawHelper(context, attrs);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The badge is painted last so it overlays all children.
        super.draw(canvas);
        if (mDrawHelper != null) {
            mDrawHelper.draw(canvas);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mDrawHelper != null) {
            mDrawHelper.setSelected(selected, this);
        }
    }

    /**
     * Description:   信息是否填写完成
     *
     * @param infoCompleted true->绘制完成标志  false->绘制未完成标志
     */
    public void drawCorner(boolean infoCompleted) {
        if (mDrawHelper != null) {
            mDrawHelper.setSelected(infoCompleted, this);
        }
    }
}
