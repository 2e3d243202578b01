/*
 * Container that inflates a city list with an alphabet side bar and a network-error view, then
 * fills the list from the application's cached open-city list. Touching a letter on the side bar
 * scrolls the list to the first entry for that letter. setPinYin shows the letter in an overlay,
 * which a delayed runnable hides after 500 ms. In the layout editor nothing is inflated, so the
 * child fields stay null.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.GetCitysAsyn;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.normevia.contact.SideBar;

import java.util.List;

public class ZCityListView extends LinearLayout implements
		SideBar.OnTouchingLetterChangedListener {
	CityList mListView;
	BaseApplication mApplication;
	View netErrorView;
	TextView dialog;

	private SideBar sidebar;

	public ZCityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	private void InitView(Context context) {
		if (!isInEditMode()) {
			mApplication = (BaseApplication) context
					.getApplicationContext();
			View view = LayoutInflater.from(context).inflate(
					R.layout.view_citylist, null);
			mListView = (CityList) view 
					.findViewById(R.id.city_list);
			mListView.setCityListView(this);
			netErrorView = view.findViewById(R.id.net_error);
			dialog = (TextView) view.findViewById(R.id.dialog);
			sidebar = (SideBar) view.findViewById(R.id.sidebar);
			sidebar.setTextView(dialog);
			sidebar.setOnTouchingLetterChangedListener(this);
			// The inflated layout is added as a child here, because inflate was given no parent.
			addView(view);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener mClickListener) {
		if (mListView != null)
			mListView.setOnItemClickListener(mClickListener);
	}

	/**
	 * Works only after InitView has inflated the layout; in edit mode sidebar is null and this
	 * call throws.
	 */
	public void refreshView() {
		sidebar.setThemeType(1);
		getAllCity();
	}

	/**
	 * When there is no cached list nothing changes, so the error view and the side bar keep their
	 * layout states.
	 */
	private void getAllCity() {
		List<PriceRuleItem> cacheCitys = null;
		if (mApplication != null) {
			cacheCitys = mApplication.getBaseAppConfig().getOpenCitylist();
		}
		if (cacheCitys != null) {
			UpdateCitys(cacheCitys);
		}
	}

	/**
	 * Also serves as the FCallback target for GetCitysAsyn results. A null or empty list shows the
	 * error view and hides the side bar; otherwise the list receives the items and the side bar is
	 * shown.
	 */
	@FCallback(name = GetCitysAsyn.class)
	public void UpdateCitys(List<PriceRuleItem> resuList) {
		if (resuList == null || resuList.size() == 0) {
			netErrorView.setVisibility(View.VISIBLE);
			sidebar.setVisibility(View.GONE);
		} else {
			netErrorView.setVisibility(View.GONE);
			mListView.UpdataChangeView(resuList);
			sidebar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// Only the first character of the touched letter is used; -1 means no entry matches it, so
		// the list stays where it is.
		int position = mListView.mAdapter.getPositionForSelection(s
				.charAt(0));
		if (position != -1) {
			mListView.setSelection(position);
		}
	}

	/**
	 * Each setPinYin posts this runnable 500 ms ahead without removing earlier posts, so whichever
	 * pending post runs first hides the overlay.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				hideDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * With a null overlay (edit mode) or empty text, the method returns without changing anything.
	 */
	public void setPinYin(String PinYin) {
		if (dialog == null) {
			return;
		}
		if (TextUtils.isEmpty(PinYin)) {
			return;
		}
		dialog.setText(PinYin);
		dialog.setVisibility(View.VISIBLE);
		handler.postDelayed(runnable, 500);
		sidebar.setPinYin(PinYin);
	}

	private void hideDialog() {
		if (dialog != null) {
			dialog.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null when the list view is absent, when pos is not below the list size, or when the
	 * item at pos is null.
	 */
	public String getCityName(int pos){
		String str = null;
		if(mListView != null && mListView.lists.size() > pos){
			PriceRuleItem item = mListView.lists.get(pos);
			if(item != null){
				str = item.getCityName();
			}
		}
		return str;
	}
}
