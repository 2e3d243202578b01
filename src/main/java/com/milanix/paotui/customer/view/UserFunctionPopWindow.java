/*
 * Full-screen dialog that shows a note from the system config, with an arrow pointing at a
 * caller's TextView. showPopupWindow stores that anchor and shows the dialog. When the dialog
 * attaches to its window, UpdateLocaton reads the anchor's position and moves the arrow near it.
 * It also sets the note's width to the screen width minus a right-margin dimension. Tapping the
 * parent view closes the dialog.
 */
package com.milanix.paotui.customer.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;

public class UserFunctionPopWindow extends Dialog implements
		View.OnClickListener{
	
	View parentView,arrowView;
	BaseApplication app;
	Context context;
	
	TextView myselfFaildTextView,user_info;
	
	public UserFunctionPopWindow(Context context) {
		super(context, R.style.MDialog);
		this.context=context;
		this.app=(BaseApplication) context.getApplicationContext();
		setContentView(R.layout.activity_usr_pop);
		InitView();
		InitWindow();
	}
	private void InitView() {
		setCanceledOnTouchOutside(true);
		parentView=findViewById(R.id.parent);
		parentView.setOnClickListener(this);
		arrowView=findViewById(R.id.arrow);
		user_info=(TextView) findViewById(R.id.user_info);
		user_info.setText(app.getBaseSystemConfig().getFinishOrderPercentNote());
	}
	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(parentView)){
			dismiss();
		}
	}
	/**
	 * The anchor must be stored before show, because the position is worked out when the dialog
	 * attaches.
	 */
	public void showPopupWindow(TextView myselfFaildTextView){
		this.myselfFaildTextView=myselfFaildTextView;
		show();
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		UpdateLocaton();
	}
	
	@SuppressLint("NewApi")
	private void UpdateLocaton(){
		// With no anchor, the arrow and note keep their layout defaults.
		if(myselfFaildTextView==null){
			return;
		}
		//获取坐标
		int[] location=new int[2];
		myselfFaildTextView.getLocationInWindow(location);
		int y=location[1];
		// The arrow top is 91% of the anchor's y; for example, y 500 gives a top margin of 455.
		double arrowTop = y*0.91;
		DisplayMetrics dm = new DisplayMetrics();  
		if(this.getWindow() != null){
			Display defaultDisplay = this.getWindow().getWindowManager().getDefaultDisplay();
			defaultDisplay.getMetrics(dm);
		}
		int windowWidth=dm.widthPixels;
		final int distanceToRight=getContext().getResources().getDimensionPixelSize(R.dimen.slid_menu_right);
		// Example: a window 1080 wide and a margin of 200 give a note 880 wide.
		int userInfoWidth=windowWidth-distanceToRight;
		// The arrow sits a third of the way across the anchor; for example, x 40 and width 120
		// give a left margin of 80.
		int arrowLeft=location[0]+myselfFaildTextView.getWidth()/3;
		ViewGroup.LayoutParams params=arrowView.getLayoutParams();
		// Margins are applied only for LinearLayout or FrameLayout parents; any other parent type
		// leaves the arrow where it is.
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).topMargin=(int)arrowTop;
			((LinearLayout.LayoutParams) params).leftMargin=arrowLeft;
			arrowView.setLayoutParams(params);
		}
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).topMargin=(int)arrowTop;
			((FrameLayout.LayoutParams) params).leftMargin=arrowLeft;
			arrowView.setLayoutParams(params);
		}
		ViewGroup.LayoutParams infoParams=user_info.getLayoutParams();
		// The width follows the same rule as the arrow and is applied only for those two parent
		// types.
		if(infoParams instanceof LinearLayout.LayoutParams){
			((LinearLayout.LayoutParams) infoParams).width=userInfoWidth;
			user_info.setLayoutParams(infoParams);
		}
		if(infoParams instanceof FrameLayout.LayoutParams){
			((FrameLayout.LayoutParams) infoParams).width=userInfoWidth;
			user_info.setLayoutParams(infoParams);
		}
	}
}
