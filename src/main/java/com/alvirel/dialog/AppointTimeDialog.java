/*
 * Reuses a time-zone picker dialog, replaces its title according to sendType, and reports the
 * picked time to a single callback when the sure view is clicked.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alvirel.view.TimeZoneDialogNew;

import finals.view.AppointmentTimeDialog;

public class AppointTimeDialog extends TimeZoneDialogNew {
    AppointmentTimeDialog.AppointmentTimeDialogCallback mCallback;
    /**
     * sendType 1 and 5 share a title, and any code not listed gets the generic one.
     */
    public  AppointTimeDialog(Context context, TextView mTime, int startTime, int endTime, int sendType, int IsImmediatelylineUpOpen, int UnitInterval) {
        super(context, mTime, startTime, endTime, sendType, IsImmediatelylineUpOpen, UnitInterval);
        //重新设置标题
        switch (sendType){
            case 1:
            case 5:
                setTitle("选择购买时间");
                break;
            case 0:
                setTitle("选择发货时间");
                break;
            case 3:
                setTitle("选择取货时间");
                break;
            case 4:
                setTitle("选择排队时间");
                break;
            case 7:
                setTitle("选择服务时间");
                break;
            default:
                setTitle("选择时间");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Any click ends in dismiss. On sure, the callback gets the target TextView, the picker's
        // getTime and getDayLeft values, an empty string, the subscribe flag and true.
        if(v.equals(sureView)) {
            if(mCallback != null) {
                mCallback.onSure(mTime,mTimeview.getTime(),mTimeview.getDayLeft(),"",mTimeview.isSubscribe,true);
            }
        }
        dismiss();
    }

    public void setCallback(AppointmentTimeDialog.AppointmentTimeDialogCallback mCallback){
        this.mCallback = mCallback;

    }

    /**
     * Exceptions from the base dismiss, and likewise from show below, are printed rather than
     * thrown, so a failure there does not reach the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
