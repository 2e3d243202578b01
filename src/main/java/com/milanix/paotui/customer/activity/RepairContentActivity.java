/*
 * Activity that only runs the base onCreate and sets no layout.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;

public class RepairContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
