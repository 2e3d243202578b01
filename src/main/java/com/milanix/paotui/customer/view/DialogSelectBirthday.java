/*
 * Shows a date picker that, on confirm, reformats the wheel's selected time as yyyy-MM-dd and
 * passes it to PersonalInfoActivity.saveBirthday, closing the picker after any click.
 */
package com.milanix.paotui.customer.view;

import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.milanix.paotui.customer.activity.PersonalInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogSelectBirthday extends TimePickerView{
    PersonalInfoActivity mPersonActivity;
    public DialogSelectBirthday(PersonalInfoActivity context, TimePickerView.Type type) {
        super(context, type);
        mPersonActivity = context;
    }
    @Override
    public void onClick(View v) {
        if (v.equals(btnSubmit)) {
            if (mPersonActivity != null) {
                try {
                    // The wheel's text is parsed with the picker's own WheelTime.dateFormat and
                    // then re-rendered in yyyy-MM-dd. If parsing fails, the stack trace is printed
                    // and nothing is saved.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    java.text.SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String birthday = simpleDateFormat.format(date);
                    mPersonActivity.saveBirthday(birthday);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for submit, for other clicks and after a failed parse alike, so the picker always
        // closes on a click.
        dismiss();
    }
}
