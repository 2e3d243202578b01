/*
 * Makes a TextView look like an input box. After normal text drawing it paints an underline along
 * the bottom and a blinking vertical cursor after the end of the first line. A main-thread Handler
 * toggles the cursor every 500ms while the view is attached. A paste action replaces the whole
 * text with the first clipboard entry.
 */
package finals.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class WithCursorTextView extends TextView {
	private Context mContext;
	Paint mPaint;

	public WithCursorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		InitView();
	}

	private void InitView() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawLine(canvas);
		drawCursor(canvas);
	}

	private void drawLine(Canvas canvas) {
		mPaint.setColor(0xFF666666);
		// Subtracting one places the line on the last visible pixel row.
		int height = getHeight() - 1;
		canvas.drawLine(0, height, getWidth(), height, mPaint);
	}

	@Override
	protected void onAttachedToWindow() {
		// The blink loop starts here; since each run reposts itself, clearing the handler on
		// detach is what stops it.
		if (mHandler != null) {
			mHandler.post(updateCursor);
		}
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Using the main looper keeps the blink runnable on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	
	boolean showCursor = true;
	
	Runnable updateCursor = new Runnable() {
		
		@Override
		public void run() {
			// Flipping on each run, every 500ms, makes the cursor alternate between shown and
			// hidden.
			showCursor = !showCursor;
			postInvalidate();
			mHandler.postDelayed(this, 500);
		}
	};

	private void drawCursor(Canvas canvas) {
		Layout mlayout = getLayout();
		if (mlayout != null && showCursor) {
			int line = 0;
			float right = mlayout.getLineRight(line)+ getPaddingLeft();
			mPaint.setColor(0xFFFF8B03);
			// The cursor spans the middle half of the height; a height of 40px gives a line from
			// 10 to 30.
			int startY = (int) (getHeight() * 0.25);
			int stopY = getHeight() - startY;
			canvas.drawLine(right, startY, right, stopY, mPaint);
		}
	}

	static final int F_ID_PASTE = android.R.id.paste;

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Paste is handled here, and every other menu id is passed to TextView.
		boolean consumed = false;
		switch (id) {
		case F_ID_PASTE:
			List<String> mStrings = Utility.getClipBoardText(mContext);
			// A null or empty clipboard list leaves the text unchanged, but paste is still
			// reported as consumed.
			if (mStrings != null && mStrings.size() > 0) {
				setText(mStrings.get(0));
			}
			consumed = true;
			break;
		default:
			consumed = super.onTextContextMenuItem(id);
			break;
		}
		return consumed;
	}
}
