/*
 * Dialog built on the hotline layout that tells the user location services are off. Its confirm
 * button opens the system location settings, and both buttons close the dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class NoGPSDialog extends Dialog implements View.OnClickListener {

	TextView titleTextView, sure;
	View cancel;
	String hotLineString;
	Context context;

	public NoGPSDialog(Context context) {
		super(context, R.style.FDialog);
		this.context = context;
		setContentView(R.layout.dialog_hotline);

		LayoutParams lp = getWindow().getAttributes();
		// Makes the dialog window span the full screen width.
		lp.width = LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

		titleTextView = (TextView) findViewById(R.id.title);
		sure = (TextView) findViewById(R.id.sure);
		cancel = findViewById(R.id.cancel);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sure.setText("确定");
		titleTextView.setText("定位服务没有开启");
	}

	@Override
	public void onClick(View v) {
		if (v.equals(sure)) {
			Intent intent = new Intent(
					Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// If no activity can open the location settings, the exception is swallowed and the
			// dialog is still dismissed below.
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}
		} else if (v.equals(cancel)) {

		}
		// Runs for every click, so both confirm and cancel close the dialog.
		this.dismiss();
	}
}
