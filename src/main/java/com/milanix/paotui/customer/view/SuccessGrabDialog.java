/*
 * Shows the driver who took an order and closes itself three seconds after being shown. InitData
 * fills the name, job number, photo and service score from an OrderModel. Driver type 4 shows a
 * level badge and the first_pay marker; other types hide both. show posts this Runnable to a
 * Handler with a 3000 ms delay, and run simply calls dismiss.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;

public class SuccessGrabDialog extends Dialog implements Runnable{
	
	TextView driver_name;
	
	View driver_leval;
	
	TextView number;
	
	TextView serviceNum;
	
	View first_pay;
	
	View headView;
	
	Handler	mHandler;

	public SuccessGrabDialog(Context context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_success_grab);
		InitView();
	}

	private void InitView() {
		driver_name=(TextView) findViewById(R.id.driver_name);
		driver_leval=findViewById(R.id.driver_leval);
		number=(TextView) findViewById(R.id.number);
		serviceNum=(TextView)findViewById(R.id.service_num);
		first_pay=findViewById(R.id.first_pay);
		headView=findViewById(R.id.head);
		mHandler=new Handler();
	}
	
	/**
	 * Call after construction; a null model is logged and leaves the views unchanged, and a null
	 * loader skips only the photo.
	 */
	public void InitData(FImageLoader fImageLoader,OrderModel model){
		if(model==null){
			Log.e("Finals", "请添加司机信息");
			return;
		}
		driver_name.setText(model.getDriverShortName());
		number.setText(model.getJobNumber());
		if(fImageLoader!=null){
			fImageLoader.display(headView, model.getPhoto());
		}
		if(model.getDriverType()==4){
			setLeval(1);
		}else {
			setLeval(0);
		}
		serviceNum.setText(model.getServiceScore());
	}
	
	private void setFirstPay(boolean isVisible){
		if(isVisible){
			first_pay.setVisibility(View.VISIBLE);
		}else {
			first_pay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Level 0 hides the badge and first_pay; levels 1 and 2 show the badge with different
	 * drawables plus first_pay; any other value changes nothing. InitData only passes 0 or 1.
	 */
	private void setLeval(int leval){
		switch (leval) {
		case 0:
			driver_leval.setVisibility(View.GONE);
			setFirstPay(false);
			break;

		case 1:
			driver_leval.setVisibility(View.VISIBLE);
			driver_leval.setBackgroundResource(R.drawable.icon_leave0);
			setFirstPay(true);
			break;
		case 2:
			driver_leval.setVisibility(View.VISIBLE);
			driver_leval.setBackgroundResource(R.drawable.icon_leave1);
			setFirstPay(true);
			break;
		}
	}
	
	@Override
	public void show() {
		mHandler.postDelayed(this, 3000);
		super.show();
	}
	
	@Override
	public void run() {
		dismiss();
	}
	
	@Override
	public void dismiss() {
		// Clears the pending timeout so a manual dismiss isn't followed by a second one from run.
		mHandler.removeCallbacksAndMessages(null);
		super.dismiss();
	}

}
