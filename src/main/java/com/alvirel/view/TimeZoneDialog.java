/*
 * The protected constructor inflates the given layout, which must contain the title, sure, cancel
 * and m_timeview ids. It wires both buttons to this dialog's onClick and passes the time window
 * and options to TimeView.setDuration. setTitle is overridden to write into the layout's title
 * view rather than the window title. The base onClick only dismisses, so a subclass acts on the
 * choice and calls super to close.
 */
package com.alvirel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * Dialog that picks an order time for the TextView mTime on a TimeView. Every button closes it;
 * subclasses report the choice of sureView in onClick.
 */
public class TimeZoneDialog extends Dialog implements View.OnClickListener {
	protected TextView mTime;
	protected View sureView;
	public TimeView mTimeview;
	private final TextView titleView;

	/**
	 * @param startTime               minutes from now of the earliest time
	 * @param endTime                 minutes from now of the latest time
	 * @param type                    send type of the order
	 * @param IsImmediatelylineUpOpen 1 when "now" may be chosen
	 * @param UnitInterval            step of the minute wheel
	 */
	public TimeZoneDialog(Context context, TextView mTime, int startTime, int endTime, int type,
			int IsImmediatelylineUpOpen, int UnitInterval) {
		this(context, R.layout.dialog_timezone, mTime, startTime, endTime, type, IsImmediatelylineUpOpen,
				UnitInterval);
	}

	/** The same dialog on another layout with the same views (TimeZoneDialogNew). */
	protected TimeZoneDialog(Context context, int layoutId, TextView mTime, int startTime, int endTime, int type,
			int IsImmediatelylineUpOpen, int UnitInterval) {
		// setContentView must come before every findViewById. If an id is missing from the layout,
		// construction fails here, at the cast or at setOnClickListener.
		super(context, R.style.TimezoneDialog);
		this.mTime = mTime;
		setContentView(layoutId);
		titleView = (TextView) findViewById(R.id.title);
		sureView = findViewById(R.id.sure);
		sureView.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		mTimeview = (TimeView) findViewById(R.id.m_timeview);
		mTimeview.setDuration(startTime, endTime, type, IsImmediatelylineUpOpen, UnitInterval);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}
}
