/*
 * A counter widget with minus and plus buttons around a number. Clicks go through onClick to
 * SetNumber, which clamps the value at 0. At 0 it hides the minus button and the number, and it
 * tells the listener +1 or -1. When changeNumber is false (the default), clicks leave the stored
 * count unchanged and only report a direction. In that case the count moves only when SetNumber is
 * called from outside.
 */
package finals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class PlusWithReduceLinear extends LinearLayout implements
        OnClickListener {
    /**
     * Holds the current count, which is never negative after SetNumber.
     */
    int Number = 0;
    View reduce, plus;
    NumberCountChangeListener mChangeListener;

    public interface NumberCountChangeListener {
        /**
         * @param adddel +1表示加1，-1表示减1
         */
        void onNumberCountChange(int adddel);
    }

    TextView mtextNum;
    boolean changeNumber = false;
    Context mContext;

    public PlusWithReduceLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates straight into this layout, so the views found below are its children.
        LayoutInflater.from(mContext).inflate(
                R.layout.plus_with_reduce_num, this);
        // In the layout editor nothing is looked up, so reduce, plus and mtextNum stay null there.
        if (!this.isInEditMode()) {
            reduce = this.findViewById(R.id.uu_temai_shopping_reduce);
            reduce.setOnClickListener(this);
            plus = this.findViewById(R.id.uu_temai_shopping_plus);
            plus.setOnClickListener(this);
            mtextNum = (TextView) this.findViewById(R.id.uu_temai_shopping_num);
            // Starts at 0 without notifying the listener, so the minus button and number begin
            // hidden.
            SetNumber(0, 0, false);
        }
    }

    /**
     * 点击加减号的时候是否改变数字
     *
     * @param change true:改变;false 只是set
     */
    public void setChangeNumber(boolean change) {
        changeNumber = change;

    }

    @Override
    public void onClick(View v) {
        if (v.equals(reduce)) {
            if (changeNumber) {
                // Example: with changeNumber true and Number at 0, reduce gives -1. SetNumber
                // clamps that back to 0 but still reports -1 to the listener.
                Number--;
            }
            SetNumber(Number, -1, true);
        } else if (v.equals(plus)) {
            if (changeNumber) {
                Number++;
            }
            SetNumber(Number, 1, true);
        }
    }

    /**
     * fromuer is true only for clicks. Calls from outside pass false, so the listener is not
     * called back for its own updates.
     */
    public void SetNumber(int number, int adddel, boolean fromuer) {
        if (number < 0) {
            number = 0;
        }
        Number = number;
        // After clamping the number is never negative, so this branch is taken only at exactly 0.
        if (number <= 0) {
            reduce.setVisibility(View.INVISIBLE);
            mtextNum.setVisibility(View.INVISIBLE);
        } else {
            reduce.setVisibility(View.VISIBLE);
            mtextNum.setVisibility(View.VISIBLE);
        }
        mtextNum.setText(String.valueOf(number));
        if (fromuer && mChangeListener != null)
            mChangeListener.onNumberCountChange(adddel);
    }

    @SuppressWarnings("deprecation")
    public void setColor(int state) {
        // Any state other than 1 or 2 leaves the current button backgrounds as they are.
        if (state == 1) {
            // 设置红色主题
            plus.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.uu_temai_shopping_red_plus));
            reduce.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.uu_temai_shopping_red_reduce));
        } else if (state == 2) {
            // 设置黑色主题
            plus.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.uu_temai_shopping_black_plus));
            reduce.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.uu_temai_shopping_black_reduce));
        }
    }

    public void setonNumberCountChangeListener(
            NumberCountChangeListener changeListener) {
        mChangeListener = changeListener;
    }
}
