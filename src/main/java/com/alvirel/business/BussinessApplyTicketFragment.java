/*
 * Keeps the host activity and the application from onAttach. In onCreateView it takes the
 * subclass's root view, then runs InitView and then InitData on it. Subclasses must supply the
 * root view and InitView, while InitData is optional.
 */
package com.alvirel.business;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milanix.paotui.customer.BaseApplication;

/**
 * Base of the two pages of BussinessApplyTicketActivity (online and offline invoice): holds the
 * host activity, whose invoice limits the pages read, and the application. The page's root view
 * comes from getRootView, then InitView and InitData run.
 */
public abstract class BussinessApplyTicketFragment extends Fragment {
	protected BussinessApplyTicketActivity mActivity;
	protected BaseApplication mApplication;
	protected View rootView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the fragment is attached to any other activity, so
		// these pages work only inside BussinessApplyTicketActivity.
		mActivity = (BussinessApplyTicketActivity) context;
		mApplication = (BaseApplication) context.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is set before the hooks run, so they may look up views in it.
		rootView = getRootView(inflater, container);
		InitView();
		InitData();
		return rootView;
	}

	protected abstract View getRootView(LayoutInflater inflater, ViewGroup container);

	protected abstract void InitView();

	protected void InitData() {
	}
}
