/*
 * Confirmation dialog with a title, a content line and two text-view buttons, shown full width and
 * closable by an outside touch. Both buttons forward their clicks to the single listener set
 * through setOnClickListener. That listener can tell them apart by comparing the view with the
 * public sureView and cancelView fields. The dialog never dismisses itself on a button click.
 * Setters return this, so calls can be chained.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class FAlertDialog extends Dialog implements View.OnClickListener {
	Context context;
	TextView titleTextView;
	TextView contentTextView;
	public TextView sureView, cancelView;
	View.OnClickListener listener;

	public FAlertDialog(Context context) {
		super(context, R.style.FDialog);
		this.context = context;
		setContentView(R.layout.dialog_waitingmore);
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

	private void InitView() {
		titleTextView = (TextView) findViewById(R.id.title);
		contentTextView = (TextView) findViewById(R.id.content);
		sureView = (TextView) findViewById(R.id.sure);
		sureView.setOnClickListener(this);
		cancelView = (TextView) findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// With no listener set, button clicks do nothing and the dialog stays open.
		if (listener != null) {
			listener.onClick(view);
		}

	}

	public void setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public FAlertDialog setTitle(String text) {
		titleTextView.setText(text);
		// Null or empty text hides the title entirely instead of leaving an empty row.
		if (TextUtils.isEmpty(text)) {
			titleTextView.setVisibility(View.GONE);
		} else {
			titleTextView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public FAlertDialog setContent(String text) {
		contentTextView.setText(text);
		// Same rule as the title: empty content is GONE, so the dialog shrinks to fit.
		if (TextUtils.isEmpty(text)) {
			contentTextView.setVisibility(View.GONE);
		} else {
			contentTextView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	public FAlertDialog setSureText(String text) {
		contentTextView.setText(text);
		return this;
	}

	public FAlertDialog setSureButton(String text) {
		sureView.setText(text);
		return this;
	}

	public FAlertDialog setCancelButton(String text) {
		cancelView.setText(text);
		return this;
	}

	public FAlertDialog setTitleColor(int color) {
		titleTextView.setTextColor(color);
		return this;
	}
	
	public FAlertDialog setTitleBackground(int resid) {
		titleTextView.setBackgroundResource(resid);
		return this;
	}
	public FAlertDialog setTitlePadding(int left,int top,int right,int bottom) {
		titleTextView.setPadding(left, top, right, bottom);
		return this;
	}
}
