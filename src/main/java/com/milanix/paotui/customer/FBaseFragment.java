package com.milanix.paotui.customer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: holds the activity and the application once attached. A fragment
 * that names its layout in getRootViewID gets it inflated into mRootView, then InitView and
 * InitData run.
 */
public class FBaseFragment extends Fragment {
	protected Activity mActivity;
	protected BaseApplication mApplication;
	protected View mRootView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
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
		mRootView = inflater.inflate(getRootViewID(), container, false);
		InitView();
		InitData();
		return mRootView;
	}

	protected int getRootViewID() {
		return 0;
	}

	protected void InitView() {
	}

	protected void InitData() {
	}
}
