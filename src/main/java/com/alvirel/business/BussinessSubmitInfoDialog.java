/*
 * Provides a reusable dialog with a title, one text input and a submit view. It is configured
 * through chained setters that each return the dialog. The constructor inflates the layout and
 * looks up the views, so the setters work right after construction.
 */
package com.alvirel.business;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class BussinessSubmitInfoDialog extends Dialog implements
		View.OnClickListener {
	private TextView titleView;

	private EditText inputEditText;

	private View submitView;

	public BussinessSubmitInfoDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.bussiness_dialog_submitinfo);
		InitView();
	}

	private void InitView() {
		titleView = (TextView) findViewById(R.id.title);
		inputEditText = (EditText) findViewById(R.id.input);

		submitView = findViewById(R.id.submit);
	}

	public BussinessSubmitInfoDialog setFunctionTitle(String title) {
		titleView.setText(title);
		return this;
	}

	public BussinessSubmitInfoDialog setEditTextHint(String hint) {
		inputEditText.setHint(hint);
		return this;
	}

	public BussinessSubmitInfoDialog setEditText(String text) {
		inputEditText.setText(text);
		return this;
	}

	/**
	 * A null listener falls back to this dialog's onClick, which only dismisses it. A non-null
	 * listener fully replaces that behaviour.
	 */
	public BussinessSubmitInfoDialog setButtonOnClickListener(
			View.OnClickListener listener) {
		if (listener != null) {
			submitView.setOnClickListener(listener);
		} else {
			submitView.setOnClickListener(this);
		}
		return this;
	}

	public String getInputContent() {
		// Removes every plain space, so " A B " becomes "AB"; other whitespace such as tabs is
		// kept.
		return inputEditText.getText().toString().replace(" ", "");
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
