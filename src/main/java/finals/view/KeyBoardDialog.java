/*
 * Inflates a keypad of ten digit keys and a delete key inside a LinearLayout, and forwards each
 * tap to the hosting activity. The constructor records which of two known activity types the
 * context is. onClick then sends a digit to that activity's addText as a one-character string, or
 * calls its DelText for the delete key. Digit views are looked up by the resource names num0 to
 * num9, so getNumberClicked can map a view back to its digit by array index.
 */
package finals.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.alvirel.activity.BindThirdLoginActivity;
import com.alvirel.activity.SubmitCodeActivity;
import com.milanix.paotui.customer.R;

@SuppressLint("NewApi")
public class KeyBoardDialog extends LinearLayout implements OnClickListener {

    Context mContext;
    SubmitCodeActivity mCodeActivity;
    BindThirdLoginActivity mBindThirdLoginActivity;
    View[] numberViews;
    View delView;

    public KeyBoardDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Only one host reference is ever set. If the context is neither type, both stay null and
        // every tap is ignored.
        if (context instanceof SubmitCodeActivity) {
            mCodeActivity = (SubmitCodeActivity) context;
        } else if (context instanceof BindThirdLoginActivity) {
            mBindThirdLoginActivity = (BindThirdLoginActivity) context;
        }
        InitView();
    }

    private void InitView() {
        View mChildView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_keyboard, null);
        // The two -1 values are MATCH_PARENT for width and height.
        this.addView(mChildView, -1, -1);
        // In the layout editor the lookups are skipped, so numberViews stays null there.
        if (!this.isInEditMode()) {
            numberViews = new View[10];
            for (int i = 0; i < numberViews.length; i++) {
                // Ids are resolved by name so that the loop index equals the digit. If the layout
                // has no numN view, findViewById returns null and the next line throws.
                int resid = mContext.getResources().getIdentifier(
                        "num" + i,
                        "id",
                        mContext.getPackageName());
                numberViews[i] = this.findViewById(resid);
                numberViews[i].setOnClickListener(this);
            }
            delView = this.findViewById(R.id.del);
            delView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int number = getNumberClicked(v);
        if (number != -1) {
            if (mCodeActivity != null) {
                mCodeActivity.addText(number + "");
            } else if (mBindThirdLoginActivity != null) {
                mBindThirdLoginActivity.addText(number + "");
            }
        } else if (v.equals(delView)) {
            if (mCodeActivity != null) {
                mCodeActivity.DelText();
            } else if (mBindThirdLoginActivity != null) {
                mBindThirdLoginActivity.DelText();
            }
        }
    }

    /**
     * Scans the ten keys in order. For example, the view with id num7 is at index 7 and returns 7;
     * a view that matches no key returns -1.
     */
    public int getNumberClicked(View v) {
        int mReturn = -1;
        for (int i = 0; i < numberViews.length; i++) {
            if (v.equals(numberViews[i])) {
                mReturn = i;
                break;
            }
        }
        return mReturn;
    }

}
