/*
 * ImageView that keeps a height-to-width ratio: the side measured EXACTLY fixes the other, which
 * is that side times or divided by ratio, rounded to nearest. The ratio comes from the
 * CenterCropImage styleable or from setRatio. Measuring throws when the ratio is 0, or when
 * neither side or both sides are exact.
 */
package finals.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.milanix.paotui.customer.R;

public class CenterCropImage extends ImageView{
    private float ratio;

    public CenterCropImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.CenterCropImage);
            ratio = typedArray.getFloat(0, 0.0f);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (measureWidthMode == MeasureSpec.EXACTLY&& measureHeightMode != MeasureSpec.EXACTLY && ratio != 0.0f) {
            // Example: exact width 300 with ratio 0.75 gives (int) 225.5 = 225.
            measureHeight = (int) (measureWidth*ratio+0.5f);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
        } else if (measureWidthMode != MeasureSpec.EXACTLY&measureHeightMode == MeasureSpec.EXACTLY & ratio != 0.0f) {
            // Example: exact height 200 with ratio 0.5 gives (int) 400.5 = 400. The
            // non-short-circuit & gives the same result, since its operands have no side effects.
            measureWidth = (int) (measureHeight/ratio+0.5f);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
        }else{
        	 throw new RuntimeException("无法设定宽高比");
        }
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio( float ratio){
        this.ratio = ratio;
    }
}
