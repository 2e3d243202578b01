/*
 * Receives the confirm and cancel actions of an appointment-time dialog, each given the dialog's
 * title view.
 */
package finals.view;

import android.widget.TextView;

public interface AppointmentTimeDialogCallback {
	
	public void onSure(TextView mAppointmentTimeDialogTitle, String dateCtrl, String hourCtrl,
			String miniutCtrl, boolean isBoolean);
	
	public void onCancel(TextView mAppointmentTimeDialogTitle);
}
