/*
 * A queue-duration picker that reports the chosen time and length through an
 * AppointmentTimeDialogCallback. Confirm passes the target TextView, time and length to onSure,
 * and every click closes the dialog.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.time.view.ZTimeZoneDialog;

import finals.view.AppointmentTimeDialog;

public class QueueTimeLengthNewDialog extends ZTimeZoneDialog {

    public QueueTimeLengthNewDialog(Context mContext, TextView mTime, int fLeftRightMargin, int mMaxTime, int fUnitInterval, int fInitSelectedIndex) {
        // Delegates with yuyueTpye 0.
        this(mContext, mTime, fLeftRightMargin, mMaxTime, fUnitInterval, fInitSelectedIndex, 0);
    }

    public QueueTimeLengthNewDialog(Context mContext, TextView mTime, int fLeftRightMargin, int mMaxTime, int fUnitInterval, int fInitSelectedIndex, int yuyueTpye) {
        super(mContext, mTime, fLeftRightMargin, mMaxTime, fUnitInterval, fInitSelectedIndex, yuyueTpye);
        setTitle("选择排队时长");
    }

    @Override
    public void onClick(View view) {
        // Without a callback, confirm only dismisses.
        if (view.equals(sureView)) {
            if (mCallback != null) {
                // The empty string and the false and true flags are fixed values here; only the
                // time and length come from the picker.
                mCallback.onSure(mTime, mTimeview.getTime(), mTimeview.getTimeLength(), "", false, true);
            }
        }
        // The base onClick is never called, so dismissal here is the only click handling besides
        // the callback.
        dismiss();
    }

    AppointmentTimeDialog.AppointmentTimeDialogCallback mCallback;

    public void setCallback(AppointmentTimeDialog.AppointmentTimeDialogCallback mCallback) {
        this.mCallback = mCallback;
    }
}
