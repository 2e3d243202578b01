/*
 * Confirmation dialog with a title, a message and two buttons, set up through chainable setters
 * that each return the dialog. The constructor inflates the layout before InitView, so the setters
 * can be called right after construction. Only the sure button acts, and only when the owning
 * activity is an OrderDetailActivity, whose CancelMyOrderSure it calls. Every click then dismisses
 * the dialog, and so does a touch outside it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;

public class WaitingMoreDialog extends Dialog implements View.OnClickListener{
	Activity context;
	TextView titleTextView,contentTextView;
	TextView sureView,cancelView;
	public WaitingMoreDialog(Activity context) {
		super(context, R.style.FDialog);
		this.context=context;
		setContentView(R.layout.dialog_waitingmore);
		InitWindow();
		InitView();
	}

	private void InitWindow(){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
	}
	
	private void InitView(){
		titleTextView=(TextView)findViewById(R.id.title);
		contentTextView=(TextView)findViewById(R.id.content);
		sureView=(TextView)findViewById(R.id.sure);
		sureView.setOnClickListener(this);
		cancelView=(TextView)findViewById(R.id.cancel);
		cancelView.setOnClickListener(this);
	}
	
	/**
	 * A null or empty title hides the title view so that no blank row is left; any other text
	 * makes it visible again.
	 */
	public WaitingMoreDialog setTitle(String title){
		titleTextView.setText(title);
		if(TextUtils.isEmpty(title)){
			titleTextView.setVisibility(View.GONE);
		}else{
			titleTextView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * Despite its parameter name, this sets the message body; empty text hides the message view in
	 * the same way setTitle hides the title.
	 */
	public WaitingMoreDialog setContent(String title){
		contentTextView.setText(title);
		if(TextUtils.isEmpty(title)){
			contentTextView.setVisibility(View.GONE);
		}else{
			contentTextView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * Writes to the message view, not to the sure button, and leaves that view's visibility
	 * unchanged; setSureButton is the method that relabels the button.
	 */
	public WaitingMoreDialog setSureText(String s){
		contentTextView.setText(s);
		return this;
	}
	
	public WaitingMoreDialog setSureButton(String s){
		sureView.setText(s);
		return this;
	}
	
	public WaitingMoreDialog setCancelButton(String s){
		cancelView.setText(s);
		return this;
	}
	
	public WaitingMoreDialog setTitleColor(int color){
		titleTextView.setTextColor(color);
		return this;
	}
	
	/**
	 * Takes a drawable or colour resource id, not a colour value.
	 */
	public WaitingMoreDialog setTitleBackground(int resId){
		titleTextView.setBackgroundResource(resId);
		return this;
	}

	public WaitingMoreDialog setTitlePadding(int left,int top,int right,int bottom){
		titleTextView.setPadding(left, top, right, bottom);
		return this;
	}
	@Override
	public void onClick(View v) {
		// A click on cancel skips this branch and only dismisses.
		if(v.equals(sureView)){
			if(context instanceof OrderDetailActivity){
				((OrderDetailActivity)context).CancelMyOrderSure();
			}		
		}
		this.dismiss();
	}
}
