/*
 * Bottom-anchored picker dialog that lets the user choose one InsuranceModel from a wheel and
 * report it to a listener. InitData copies the given list into the dialog's own list and hands
 * that copy to the SafeMoneyView, so wheel indexes and list indexes match. Picking the first entry
 * needs nothing else, while any other index needs the agreement toggle to be selected first.
 * Tapping the baojia_server text opens a web page for the order's city and county. Confirming
 * passes the chosen entry to the listener, if one is set, and closes the dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.dialog.BaseDialog;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SafeMoneyDialog extends BaseDialog implements View.OnClickListener {
	SafeMoneyView mSafeView;
	View cancelView;
	TextView mTtitleTextView;
	View sureView;
	View safe_money_server_view;
	TextView baojia_server;
	Activity mActivity;
	List<InsuranceModel> InsuranceList;
	String titleString;
	BaseApplication app;
	SearchResultItem mSearchResultItem;
	OnOldInsuranceSelectedListener onOldInsuranceSelectedListener;

	public SafeMoneyDialog(Activity context, String title) {
		super(context, R.style.TimezoneDialog);
		mActivity = context;
		app = (BaseApplication) mActivity.getApplicationContext();
		titleString = title;
		InsuranceList = new ArrayList<InsuranceModel>();
		setContentView(R.layout.dialog_safe_money);
		InitWindow();
		InitView();
	}

	/**
	 * Stretches the window to full width with content height and docks it at the bottom with the
	 * mystyle animation.
	 */
	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			ViewGroup.LayoutParams params = window.getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
		}
	}

	private void InitView() {
		mTtitleTextView = (TextView) findViewById(R.id.title);
		mTtitleTextView.setText(titleString);

		mSafeView = (SafeMoneyView) findViewById(R.id.safe_view);
		sureView = findViewById(R.id.sure);
		sureView.setOnClickListener(this);
		cancelView = findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
		baojia_server = (TextView) findViewById(R.id.baojia_server);
		baojia_server.setOnClickListener(this);

		safe_money_server_view = findViewById(R.id.safe_money_server_view);
		safe_money_server_view.setOnClickListener(this);
		// The toggle starts cleared, so each new dialog needs a fresh agreement tap.
		safe_money_server_view.setSelected(false);
	}

	/**
	 * Replaces the list rather than appending to it, and clears the agreement toggle, so reusing
	 * the dialog with a new list starts from a blank consent state.
	 */
	public void InitData(List<InsuranceModel> InsuranceList) {
		this.InsuranceList.clear();
		this.InsuranceList.addAll(InsuranceList);
		mSafeView.UpdateAdapter(this.InsuranceList);
		if (safe_money_server_view != null)
			safe_money_server_view.setSelected(false);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(baojia_server)) {
			String orderCity = "";
			String orderCounty = "";
			// City and county stay empty strings when setOrderSearchResultItem was never called.
			if (mSearchResultItem != null) {
				orderCity = mSearchResultItem.getCity();
				orderCounty = mSearchResultItem.getCounty();
			}
			MainSlidingMenuActivity.IntentWeb(mActivity, app, "保价协议", "4031", 0, 0, 0, "", "", 0, 0, orderCity, orderCounty);
		} else if (view.equals(safe_money_server_view)) {
			boolean isSelect = safe_money_server_view.isSelected();
			safe_money_server_view.setSelected(!isSelect);
		} else if (view.equals(cancelView)) {
			dismiss();
		} else if (view.equals(sureView)) {
			// Index 0 skips the agreement check; for example, index 2 with the toggle cleared
			// shows a toast and keeps the dialog open. The lookup below depends on InitData having
			// filled the list, since the index comes from the wheel.
			if (mSafeView.getCurrent() != 0 && !safe_money_server_view.isSelected()) {
				Utility.toastGolbalMsg(mActivity, "请先阅读并同意《保价协议》");
			} else {
				InsuranceModel currentMap = InsuranceList.get(mSafeView.getCurrent());
				if (onOldInsuranceSelectedListener != null) {
					onOldInsuranceSelectedListener.onInsuranceSelected(currentMap);
				}
				dismiss();
			}
		}
	}

	public void setOrderSearchResultItem(SearchResultItem searchResultItem) {
		this.mSearchResultItem = searchResultItem;
	}

	public void setOnOldInsuranceSelectedListener(OnOldInsuranceSelectedListener onOldInsuranceSelectedListener) {
		this.onOldInsuranceSelectedListener = onOldInsuranceSelectedListener;
	}

	public interface OnOldInsuranceSelectedListener {
		void onInsuranceSelected(InsuranceModel insurance);
	}
}
