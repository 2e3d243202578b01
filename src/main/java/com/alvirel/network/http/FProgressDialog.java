/*
 * Shows a themed waiting dialog with a title and an animated loading view, starting the animation
 * in show and cancelling it in dismiss.
 */
package com.alvirel.network.http;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alvirel.network.R;

public class FProgressDialog extends Dialog {
	
	TextView titleTextView; 
	View loadingView;
	Animation mAnimation;
	
	public FProgressDialog(Context context) {
		super(context, R.style.FinalsProgressDialog);
		setContentView(R.layout.dialog_progress_wait);
		// setContentView must run first so InitView can find the views. InitView must run before
		// InitData because InitData attaches the animation to loadingView.
		InitView();
		InitData(context);
	}
	
	private void InitData(Context context){
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.finals_progress_dialog);
		loadingView.setAnimation(mAnimation);
	}
	
	private void InitView(){
		titleTextView=(TextView)this.findViewById(R.id.title);
		loadingView=this.findViewById(R.id.loading);
	}
	
	/**
	 * Changes the text only if the layout provided a title view; otherwise it logs an error.
	 */
	public void setTtitle(String titleString){
		if(titleTextView!=null){
			titleTextView.setText(titleString);
		}else{
			Log.e("Finals", "标题为空");
		}
	}
	
	
	@Override
	public void show() {
		if(mAnimation!=null){
			mAnimation.start();
		}else{
			Log.e("Finals", "动画为空");
		}
		super.show();
	}
	
	@Override
	public void dismiss() {
		if(mAnimation!=null){
			mAnimation.cancel();
		}else{
			Log.e("Finals", "动画为空");
		}
		super.dismiss();
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
}
