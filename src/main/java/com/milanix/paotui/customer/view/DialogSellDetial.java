/*
 * Shows a web page in a full-width dialog that also closes on a touch outside it or on its close
 * view. Every dismiss stops the page loading first. Destory tears the WebView down: it detaches it
 * from its parent, stops loading, removes its child views and destroys it.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.milanix.paotui.customer.R;

public class DialogSellDetial extends Dialog implements View.OnClickListener {

	View closeView;
	WebView mView;

	public DialogSellDetial(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_selldetial);
		InitWindow();
		InitView();
	}
	
	public void setWebPage(String url) {
		mView.loadUrl(url);
	}

	private void InitWindow() {
		WindowManager.LayoutParams params = getWindow()
				.getAttributes();
		// -1 is the value of MATCH_PARENT, so the window spans the full screen width.
		params.width = -1;
		getWindow().setAttributes(params);
		setCanceledOnTouchOutside(true);
	}

	private void InitView() {
		closeView = findViewById(R.id.close);
		closeView.setOnClickListener(this);
		mView = (WebView) findViewById(R.id.webview);
	}

	public void onClick(View view) {
		if (view.equals(closeView)) {
			dismiss();
		}
	}

	public void dismiss() {
		mView.stopLoading();
		super.dismiss();
	}
	
	public void Destory() {
		if (mView != null) {
			try {
				ViewParent mParent = mView.getParent();
				if(mParent instanceof ViewGroup){
					((ViewGroup)mParent).removeView(mView);
				}
			} catch (Exception e) {
			}
		}
		
		// Each teardown step has its own try, so a failure in one step does not skip the steps
		// after it.
		try {
			mView.stopLoading();
		} catch (Exception e) {
		}
		try {
			mView.removeAllViews();
		} catch (Exception e) {
		}
		try {
			mView.destroy();
		} catch (Exception e) {
		}
	}
}
