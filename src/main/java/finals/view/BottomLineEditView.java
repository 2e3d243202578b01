/*
 * Phone-number field that draws a 1-pixel grey line at its bottom. Once addMyTextChangedListener
 * is called, it regroups typed digits as three, four, then the rest, with spaces between. The
 * space-free number goes to whichever of the two activities the view was created in.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.milanix.paotui.customer.activity.ZRegisterActivity;
import com.milanix.paotui.customer.activity.ZVerifiphoneActivity;

public class BottomLineEditView extends BaseEditText {

	Paint mPaint = new Paint();
	ZVerifiphoneActivity mActivity;
	ZRegisterActivity mRegisterActivity;

	public BottomLineEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xff666666);
		mPaint.setStyle(Paint.Style.FILL);
		if (context instanceof ZVerifiphoneActivity)
			mActivity = (ZVerifiphoneActivity) context;
		else if (context instanceof ZRegisterActivity)
			mRegisterActivity = (ZRegisterActivity) context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int sy = getHeight() - 1;
		canvas.drawLine(0, sy, getWidth(), sy, mPaint);
	}

	/**
	 * Text before the latest edit. The setText inside the watcher re-enters it, and that inner
	 * pass stops once the formatted text equals the text it replaces.
	 */
	String beforeStr;

	public void addMyTextChangedListener() {
		TextWatcher mWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeStr = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && !s.toString().equals(beforeStr)) {
					String changeStr = s.toString().replace(" ", "");
					String end = changeStr;
					// Example: "13812345678" becomes "138 1234 5678" and "1381" becomes "138 1";
					// three or fewer characters stay unchanged.
					if (end.length() > 3 && end.length() <= 7) {
						end = end.substring(0, 3) + " " + end.substring(3);
					} else if (end.length() > 7) {
						end = end.substring(0, 3) + " " + end.substring(3, 7)
								+ " " + end.substring(7);
					}
					setText(end);
					requestLayout();
					// Any exception from moving the cursor to the end is printed and then ignored.
					try {
						setSelection(end.length());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The constructor sets at most one of these references, and the check receives
					// the digits without spaces.
					if (mActivity != null) {
						mActivity.checkPhone(changeStr);
					} else if (mRegisterActivity != null) {
						mRegisterActivity.checkPhone(changeStr);
					}

				}
			}
		};

		super.addTextChangedListener(mWatcher);
	}
}
