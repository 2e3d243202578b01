/*
 * Shows a full-width dialog docked at the bottom of PersonalInfoActivity, with three sex choices
 * and a cancel row; each choice passes its code to the activity and then closes the dialog.
 */
package com.milanix.paotui.customer.view;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PersonalInfoActivity;
import com.milanix.paotui.customer.dialog.BaseDialog;

/**
 * Bottom dialog for choosing the sex; the choice goes to PersonalInfoActivity.saveSexInfo with the
 * codes that screen shows: 1 female, 2 male, 0 undisclosed.
 */
public class DialogChooseSex extends BaseDialog implements View.OnClickListener {

	PersonalInfoActivity mActivity;

	View female, male, secret, cancel;

	public DialogChooseSex(PersonalInfoActivity activity) {
		super(activity);
		mActivity = activity;
		setContentView(R.layout.dialog_choosesex);
		Window window = getWindow();
		// The dialog is only widened and docked at the bottom when it has a window.
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setGravity(Gravity.BOTTOM);
		}
		female = findViewById(R.id.sex_female);
		male = findViewById(R.id.sex_male);
		secret = findViewById(R.id.sex_secret);
		cancel = findViewById(R.id.cancel);
		female.setOnClickListener(this);
		male.setOnClickListener(this);
		secret.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(female)) {
			mActivity.saveSexInfo(1);
		} else if (v.equals(male)) {
			mActivity.saveSexInfo(2);
		} else if (v.equals(secret)) {
			mActivity.saveSexInfo(0);
		}
		// Every click ends here, cancel included, so cancel closes the dialog without saving a
		// code.
		dismiss();
	}
}
