/*
 * Full-width tips dialog with a settable title and two buttons. "Check details" opens
 * WebViewtActivity with a fixed title and the URL given to setUrl. Any click on either button then
 * closes the dialog, and so does a touch outside it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.WebViewtActivity;

public class UUHouseTipsDialog extends Dialog implements View.OnClickListener{
	
	BaseApplication mApp;
	
	TextView check_details;
	
	View i_know;
	TextView title_tv;
	
	String urlString;
	
	Activity mContext;

	/**
	 * The content view is set before InitWindow and initView, since initView looks up views in the
	 * inflated layout.
	 */
	public UUHouseTipsDialog(Activity context) {
		super(context, R.style.FDialog);
		mContext=context;
		mApp=(BaseApplication) context.getApplication();
		setContentView(R.layout.dialog_uuhouse_tips);
		InitWindow();
		initView();
	}
	
	private void initView() {
		check_details=(TextView) findViewById(R.id.check_details);
		check_details.setOnClickListener(this);
		i_know=findViewById(R.id.i_know);
		i_know.setOnClickListener(this);
		title_tv=(TextView) findViewById(R.id.title_tv);
	}
	
	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		setCanceledOnTouchOutside(true);
	}
	@Override
	public void onClick(View v) {
		// Opens the page with whatever urlString holds, so setUrl should be called before the
		// dialog is shown.
		if (v.equals(check_details)) {
			Intent intent=new Intent(mContext,WebViewtActivity.class);
			intent.putExtra("title", "UU社长");
			intent.putExtra("url", urlString);
			mContext.startActivity(intent);
		} else if(v.equals(i_know)) {
		}
		// Runs for both buttons, after any navigation.
		dismiss();
	}
	
	/**
	 * This String overload writes into title_tv, not the window title; String arguments resolve
	 * here rather than to Dialog's CharSequence version.
	 */
	public void setTitle(String title){
		title_tv.setText(title);
	}
	
	public void setUrl(String urlString){
		this.urlString=urlString;
	}
	
}
