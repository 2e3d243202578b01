/*
 * Shows the help screen, with an app bar and two entries: product introduction and common
 * questions. Tapping either entry logs a statistics event and opens a web page through
 * MainSlidingMenuActivity.IntentWeb. initView must run first, because it caches the application
 * and binds the views that onClick compares against.
 */
package com.alvirel.business;

import android.os.Bundle;
import android.view.View;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseFragmentActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

/***
 * 帮助中心
 * 
 * @ClassName: BusinessGuideActivity
 * 
 */
public class BusinessGuideActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	AppBar appBar;
	/**
	 * Cached in initView so that onClick can read the app config.
	 */
	BaseApplication mApp;
	/** 产品介绍 */
	View introduceView;
	/** 常见问题 */
	View guideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_guide_activity);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// Must be set here before any click, because onClick calls methods on it without a null
		// check.
		mApp = (BaseApplication) getApplication();

		appBar = (AppBar) findViewById(R.id.app_bar);
		appBar.setTitle("新手帮助");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int viewId, View view) {
				// Head view id 0 closes this screen; other ids are ignored.
				if (viewId == 0) {
					finish();
				}
			}
		};
		appBar.setOnHeadViewClickListener(listener);
		introduceView = findViewById(R.id.business_introduce);
		introduceView.setOnClickListener(this);
		guideView = findViewById(R.id.business_guide);
		guideView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares against the stored views instead of resource ids, so taps on any other view do
		// nothing.
		if (v.equals(introduceView)) {// 产品介绍
			
			// Logs ActivityBussinessInfo as the source name, not this class.
			Utility.statistics(BusinessGuideActivity.this,
					ActivityBussinessInfo.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToEnterpriseIntroduce");
			
			/** 企业ID */
			int EnterpriseID = mApp.getBaseAppConfig()
					.getDefaultEnterPriseItem().getEnterpriseID();
			// The enterprise ID is read at click time, so it follows the current default
			// enterprise, and is passed as text with page code 4065.
			MainSlidingMenuActivity.IntentWeb(BusinessGuideActivity.this, mApp,
					"UU企业版", "4065", 0, 0, 0, "0", EnterpriseID + "");
		} else if (v.equals(guideView)) {// 常见问题
			
			Utility.statistics(BusinessGuideActivity.this,
					ActivityBussinessInfo.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToEnterpriseGuide");
			
			// Passes "0" in the last argument, where the introduction page passes the enterprise
			// ID.
			MainSlidingMenuActivity.IntentWeb(BusinessGuideActivity.this, mApp,
					"常见问题解答", "4064", 0, 0, 0, "0", "0");
		}
	}
}
