/*
 * Shows a title, a text and two buttons. The confirm button opens a year-month-day birthday picker
 * over the owning personal-info screen; either button closes this dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PersonalInfoActivity;

public class BirthdayTipDialog extends Dialog implements android.view.View.OnClickListener {
    PersonalInfoActivity mContext;
    private TextView sure;
    private TextView cancle;
    private TextView titleTextView;
    private TextView contentTextView;
    /**
     * Created on the first confirm click and reused on later clicks, so the picker keeps its state
     * between openings.
     */
    DialogSelectBirthday pickerView;

    public BirthdayTipDialog(PersonalInfoActivity context) {
        super(context, R.style.FDialog);
        mContext = context;
        setContentView(R.layout.dialog_birthday_tip);
        initView();
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.title);

        contentTextView = (TextView) findViewById(R.id.content);

        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        cancle = (TextView) findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
    }

    public BirthdayTipDialog setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    public BirthdayTipDialog setContent(String content) {
        contentTextView.setText(content);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(sure)) {
            // The picker is built with the activity as its context, which is why the constructor
            // accepts only PersonalInfoActivity.
            if (pickerView == null) {
                pickerView = new DialogSelectBirthday(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
            }
            pickerView.setCyclic(false);
            pickerView.setTitle("选择出生日期");
            pickerView.show();
        }
        // Runs for both buttons, so cancel just closes the dialog and confirm closes it after
        // showing the picker.
        dismiss();
    }
}
