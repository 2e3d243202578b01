/*
 * Gives the screens' view controllers empty hooks for setup, life-cycle events and activity
 * results, which subclasses override as needed.
 */
package com.alvirel.activity;

import android.content.Intent;

/**
 * Base of the screens' view controllers: looks up and updates the views, following the life
 * cycle of its screen.
 */
public class BaseViewController {

	public void Init() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
