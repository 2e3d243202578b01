/*
 * Builds a one-button tip dialog in the FDialog style from the shared tip layout and fills the
 * title, the message and the button text in code; the button only dismisses it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * Tells the user, who picked the free-of-payment way to pay, that it is not opened for the
 * account; the button closes it.
 */
public class UnbindFreeOfPaymentDialog extends Dialog implements View.OnClickListener {
	Fragment mFragment;

	public UnbindFreeOfPaymentDialog(Activity activity) {
		super(activity, R.style.FDialog);
		setContentView(R.layout.dialog_common_tips);
		((TextView) findViewById(R.id.title)).setText("小额免密支付");
		((TextView) findViewById(R.id.content)).setText("您还未开通小额免密支付，请选择其他支付方式");
		TextView sure = (TextView) findViewById(R.id.sure);
		sure.setText("知道了");
		sure.setOnClickListener(this);
	}

	/** The fragment that shows this dialog. */
	public void setFragment(Fragment fragment) {
		mFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// No result is reported; the button's only effect is closing the dialog.
		dismiss();
	}
}
