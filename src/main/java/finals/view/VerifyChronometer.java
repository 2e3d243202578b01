/*
 * Turns a Chronometer into a verification-code resend button. startCount disables it and starts
 * ticking. Each tick shows a decreasing counter until 60 seconds of elapsed time have passed,
 * after which the view is re-enabled with the retry text. A listener is told to show a voice panel
 * when the counter reaches a set value. The counter is carried through instance-state save and
 * restore, and a positive saved count restarts the countdown.
 */
package finals.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import com.milanix.paotui.customer.R;

public class VerifyChronometer extends Chronometer implements
		Chronometer.OnChronometerTickListener {
	/**
	 * This is the number shown in the label, and each tick under the cutoff decrements it after
	 * showing it.
	 */
	int times;

	public VerifyChronometer(Context context) {
		super(context);
		InitData();
	}

	public VerifyChronometer(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}

	private void InitData() {
		setOnChronometerTickListener(this);
	}

	public void startCount(int times) {
		this.times = times;
		setEnabled(false);
		// Resetting the base to now makes the tick handler measure its 60-second cutoff from this
		// call.
		setBase(SystemClock.elapsedRealtime());
		start();
	}

	/**
	 * This resets only the enabled state and the label; it does not call stop().
	 */
	public void StopCount() {
		setEnabled(true);
		setText("重新获取");
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// The cutoff depends only on elapsed time since the base, not on times, so any starting
		// count still ends after about 60 seconds.
		long mTime = SystemClock.elapsedRealtime() - getBase();
		if (mTime > 60000) {
			stop();
			setText("重新获取");
			setBackgroundResource(R.drawable.verify_selector);
			setTextColor(getResources().getColor(R.color.theme_text));
			setEnabled(true);
		} else {
			// This fires on the tick where times equals 55; with startCount(60) that is after five
			// decrements, and a count starting below 55 never triggers it.
			if (60 - times == 5) {
				if (timesListener != null) {
					timesListener.showVoicePanel();
				}
			}
			// The post-decrement shows the current count, and the next tick then shows one less.
			setText("重发(" + times-- + ")");
			setBackgroundResource(R.drawable.chronometer_bg);
			setTextColor(getResources().getColor(R.color.lightestgray));
			setEnabled(false);
		}
	}

	/**
	 * Carries the remaining count alongside the base View state across save and restore.
	 */
	public static class SavedState extends View.BaseSavedState {
		int timeCount = 0;
	
		/**
		 * Constructor called from {@link VerifyChronometer#onSaveInstanceState()}
		 */
		public SavedState(Parcelable superState) {
			super(superState);
		}
	
		/**
		 * Constructor called from {@link #CREATOR}
		 */
		public SavedState(Parcel in) {
			super(in);
			timeCount = in.readInt();
		}
	
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(timeCount);
		}
	
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
	
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}
	
			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.timeCount = times;
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// A state of any other type goes straight to the superclass, and times is left unchanged.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
	
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());


		times = ss.timeCount;
		// Restarting resets the base to now, so a restored countdown gets a fresh 60-second window
		// and continues from the saved count.
		if (times > 0) {
			startCount(times);
		}
	}

	public void setTimesListener(TimesListener timesListener) {
		this.timesListener = timesListener;
	}

	/**
	 * This may be null, and then the voice-panel notification is skipped.
	 */
	TimesListener timesListener;

	public interface TimesListener {
		public void showVoicePanel();
	}
}
