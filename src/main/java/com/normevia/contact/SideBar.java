/*
 * Vertical A-Z plus # index drawn as text. onDraw splits the height into equal cells, one per
 * letter, and dispatchTouchEvent maps a touch's y position to one of these letters. The index
 * choose is shared by touches, setPinYin and drawing; the letter it points at is drawn
 * highlighted. During a drag, the listener and the overlay text hear of each new letter only once.
 * Lifting or cancelling clears the highlight and hides the overlay.
 */
package com.normevia.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index at the side of a sorted list: touching a letter shows it in the overlay text
 * and tells the listener, which scrolls the list to the first entry of that letter.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index into LETTERS of the highlighted letter; -1 means none.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	private TextView mTextDialog;
	private int themeType = 0;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/** 0 is the contacts look, 1 the city list look (the letters in the darker grey). */
	public void setThemeType(int type) {
		themeType = type;
		invalidate();
	}

	/** Marks the letter of the given text (its first character) as the current one. */
	public void setPinYin(String pinYin) {
		// Null or empty text, or text whose first character is not in LETTERS, leaves index at -1
		// and so clears the highlight.
		int index = -1;
		if (pinYin != null && pinYin.length() > 0) {
			String first = pinYin.substring(0, 1).toUpperCase();
			for (int i = 0; i < LETTERS.length; i++) {
				if (LETTERS[i].equals(first)) {
					index = i;
					break;
				}
			}
		}
		// Redraws only when the highlight actually moves.
		if (index != choose) {
			choose = index;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division: a height of 550 gives cells of 20 px for the 27 letters and leaves 10
		// px blank at the bottom.
		int singleHeight = height / LETTERS.length;
		int normal = getResources().getColor(themeType == 1 ? R.color.darksetgray : R.color.darkgray);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : normal);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.index_txt_size));
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			// The baseline sits at the bottom of cell i, so letter 0 is drawn inside the first
			// cell rather than above the view.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Reset after each letter, so the next one starts from a default paint before its
			// settings are applied again.
			paint.reset();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int height = getHeight();
		// Scales by the full height. For example, a height of 540 and y of 100 give 100/540*27 =
		// 5, the letter F. A y past the bottom gives 27 or more and falls outside the range
		// checked below.
		int c = height > 0 ? (int) (event.getY() / height * LETTERS.length) : -1;
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
		} else if (c >= 0 && c < LETTERS.length && c != choose) {
			setBackgroundResource(R.color.contact_item_pressed);
			if (listener != null)
				listener.onTouchingLetterChanged(LETTERS[c]);
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}
}
