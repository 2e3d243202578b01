/*
 * Shows a full-width dialog with two buttons, each of which dismisses it when clicked; a tap
 * outside the dialog also cancels it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;

public class NoPayOrderDialog extends Dialog {
	Activity context;
	BaseApplication mAapp;
	public NoPayOrderDialog( Activity _context) {
		super(_context,R.style.FDialog);
		context=_context;
		mAapp=(BaseApplication)context.getApplication();
		setContentView(R.layout.dialog_go_to_pay);
		InitWindow();
		// Binding comes after setContentView because the bound views must already exist in the
		// content.
		ButterKnife.bind(this);
	}
	private void InitWindow() {  
		// The width is changed on the window's attributes and written back with setAttributes so
		// that it takes effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width =WindowManager.LayoutParams.MATCH_PARENT;
 		this.getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true); 
	}
	@Bind(R.id.ingore)TextView ingore;
	@Bind(R.id.go_to_pay)TextView go_to_pay;
	/**
	 * Both ids route here, and every path ends in dismiss().
	 */
	@OnClick({R.id.ingore,R.id.go_to_pay})void click(View v){
		if(v.equals(go_to_pay)){

		}
		dismiss();
	} 
}
