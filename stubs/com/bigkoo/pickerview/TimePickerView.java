/*
 * Stand-in for Android-PickerView (com.bigkoo, not served by any registry): a dialog with a title, a
 * cancel and a submit button and the wheels of a WheelTime, starting at today. Any button closes
 * it; subclasses read the chosen time in onClick.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelTime;

import java.util.Calendar;

public class TimePickerView extends Dialog implements View.OnClickListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	protected View btnSubmit;
	protected View btnCancel;
	protected WheelTime wheelTime;
	private final TextView tvTitle;

	public TimePickerView(Context context, Type type) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		Button cancel = new Button(context);
		cancel.setText("取消");
		btnCancel = cancel;
		tvTitle = new TextView(context);
		tvTitle.setGravity(Gravity.CENTER);
		Button submit = new Button(context);
		submit.setText("确定");
		btnSubmit = submit;
		bar.addView(cancel);
		bar.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		bar.addView(submit);
		root.addView(bar);
		LinearLayout wheels = new LinearLayout(context);
		root.addView(wheels);
		wheelTime = new WheelTime(wheels);
		Calendar today = Calendar.getInstance();
		wheelTime.setPicker(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		btnCancel.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		setContentView(root);
	}

	public void setCyclic(boolean cyclic) {
		wheelTime.setCyclic(cyclic);
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
