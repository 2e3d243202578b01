/*
 * Opens a CommonDialog of a given type on a bare activity and records every listener call in two
 * lists that grow in step: the dialog passed and the button number. The sure button reports 1 and
 * cancel reports 0, and both close the dialog unless setCanCloseOnButton(false) keeps it open.
 * Type 1 has a single submit button that also reports 1.
 */
package com.alvirel.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.milanix.paotui.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** CommonDialog hands each button to its listener with the dialog and the button's number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

	/**
	 * JUnit makes a new instance for each test, so the activity and both lists start fresh every
	 * time.
	 */
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<BaseDialog> dialogs = new ArrayList<BaseDialog>();
	final List<Integer> buttons = new ArrayList<Integer>();

	CommonDialog open(int type) {
		CommonDialog dialog = new CommonDialog(activity, type);
		dialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
			@Override
			public void onClick(BaseDialog mDialog, int which) {
				dialogs.add(mDialog);
				buttons.add(which);
			}
		});
		dialog.show();
		return dialog;
	}

	@Test
	public void sureAndCancelReachTheListenerAndClose() {
		CommonDialog dialog = open(0);
		dialog.findViewById(R.id.sure).performClick();
		assertFalse(dialog.isShowing());

		// The same dialog is shown again after closing, and its cancel button still reaches the
		// listener.
		dialog.show();
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());

		assertEquals(2, buttons.size());
		assertEquals(1, (int) buttons.get(0));
		assertEquals(0, (int) buttons.get(1));
		assertSame(dialog, dialogs.get(0));
		assertSame(dialog, dialogs.get(1));
	}

	@Test
	public void singleButtonStyleReportsSureAndCanStayOpen() {
		CommonDialog dialog = open(1);
		dialog.setCanCloseOnButton(false);
		dialog.findViewById(R.id.submit).performClick();
		assertTrue(dialog.isShowing());
		assertEquals(1, (int) buttons.get(0));
		assertSame(dialog, dialogs.get(0));
	}
}
