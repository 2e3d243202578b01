/*
 * Time-picker dialog built on TimeZoneDialog that takes its title from the type code. A click on
 * the sure view reports the chosen time to the registered callback, and any click then dismisses
 * the dialog.
 */
package finals.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvirel.view.TimeZoneDialog;

public class AppointmentTimeDialog extends TimeZoneDialog {

	AppointmentTimeDialogCallback mCallback;

	public AppointmentTimeDialog(Context context, TextView mTime,
			int startTime, int endTime, int type,
			int IsImmediatelylineUpOpen, int UnitInterval) {
		super(context, mTime, startTime, endTime, type,
				IsImmediatelylineUpOpen, UnitInterval);
		// Example: type 12 gives the pickup-time title, and any type not listed falls through
		// default to the generic title.
		switch (type) {
		case 1:
		case 5:
			setTitle("选择购买时间");
			break;
		case 0:
		case 11:
		case 13:
			setTitle("选择发货时间");
			break;
		case 3:
		case 12:
		case 14:
			setTitle("选择取货时间");
			break;
		case 4:
			setTitle("选择排队时间");
			break;
		case 8:
			setTitle("选择时间");
			break;
		case 7:
		case 16:
			setTitle("选择时间");
			break;
		default:
		case -1:
			setTitle("选择时间");
			break;
		}
	}

	/**
	 * sure--回调
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(sureView)) {
			if (mCallback != null) {
				// Passes an empty time tip and always true for the last flag; onCancel is never
				// called from this class.
				mCallback
						.onSure(mTime, mTimeview.getTime(),
								mTimeview.getDayLeft(), "",
								mTimeview.isSubscribe,
								true);
			}
		}
		dismiss();
	}

	public interface AppointmentTimeDialogCallback {

		void onCancel(TextView mTime);

		void onSure(TextView mTime, String time, String dayLeft,
				String timeTip, boolean isSubscribe,
				boolean isEnableUpOpen);
	}

	public void setCallback(AppointmentTimeDialogCallback mCallback) {
		this.mCallback = mCallback;
	}
}
