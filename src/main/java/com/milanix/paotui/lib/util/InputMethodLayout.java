/*
 * Gives finals.view.drag.InputMethodLayout a second name in this package; the one constructor
 * passes the activity straight to it.
 */
package com.milanix.paotui.lib.util;

import android.app.Activity;

/**
 * The keyboard watcher under the name that CollectionDialog imports; the work is done by
 * finals.view.drag.InputMethodLayout, whose listener type this name carries as well.
 */
public class InputMethodLayout extends finals.view.drag.InputMethodLayout {

	public InputMethodLayout(Activity activity) {
		super(activity);
	}
}
