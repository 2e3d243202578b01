/*
 * Builds its whole content in the constructor: a default ProgressBar is the only view, with no
 * text.
 */
package com.alvirel.uuchat.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small wait dialog with a spinning progress bar.
 */
public class FinalsChatProgressDialog extends Dialog {

	public FinalsChatProgressDialog(Context context) {
		super(context);
		setContentView(new ProgressBar(context));
	}
}
