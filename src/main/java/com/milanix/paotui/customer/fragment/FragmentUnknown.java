/*
 * Shows a placeholder page with a refresh control inside an order detail screen. A click disables
 * the control and asks OrderDetailActivity to reload the order, and refreshInfo enables it again
 * once an order model is present and the fragment is attached.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;

public class FragmentUnknown extends BaseFragment implements View.OnClickListener {
	Activity mActivity;
	BaseApplication mApp;
	View rootView;
	View refreshView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		mActivity = getActivity();
		mApp = (BaseApplication) mActivity.getApplication();
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater,
			@Nullable final ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The refresh listener is set only on first inflation, because the view is kept
		// afterwards.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_unknown, container, false);

			refreshView = rootView.findViewById(R.id.tv_flusher);
			refreshView.setOnClickListener(this);
		}

		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
		ViewParent parent = rootView.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeAllViews();
		}

		return rootView;
	}

	@Override
	public void refreshInfo() {
		// The control stays disabled until refreshed data arrives while the fragment is still
		// attached.
		if (mOrderModel != null && isAdded() && refreshView != null) {
			refreshView.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		// The click does nothing unless the host is OrderDetailActivity; disabling the control
		// first keeps repeated taps from starting extra reloads.
		if (mActivity instanceof OrderDetailActivity) {
			refreshView.setEnabled(false);
			((OrderDetailActivity) mActivity).GetOrderDetial(true);
		}
	}
}
