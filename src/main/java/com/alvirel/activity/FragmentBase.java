/*
 * Keeps the host activity and the application from onAttach. In onCreateView it inflates the
 * subclass's layout, then calls InitView and InitData, so both run with rootView already set. A
 * subclass that returns 0 from getRootViewID gets the default view, and neither hook runs.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.paotui.customer.BaseApplication;

/**
 * Base of the fragments of the main, address and order screens: inflates getRootViewID into
 * rootView, then runs InitView and InitData.
 */
public class FragmentBase extends Fragment {
	protected Activity mActivity;
	protected BaseApplication mApplication;
	protected View rootView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mActivity stays null when the context is not an Activity.
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mApplication = (BaseApplication) context.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getRootViewID() == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		rootView = inflater.inflate(getRootViewID(), container, false);
		InitView();
		InitData();
		return rootView;
	}

	public int getRootViewID() {
		return 0;
	}

	public void InitView() {
	}

	public void InitData() {
	}
}
