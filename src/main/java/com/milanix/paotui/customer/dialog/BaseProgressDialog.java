/*
 * Shows an indeterminate progress dialog built from a custom layout with a message and an
 * AnimView, on a transparent, undimmed window moved off center vertically. The animation starts in
 * show() and stops in dismiss() and cancel(). The layout is inflated again on each show(), so
 * mTextView and mAnimView stay null until the first show. Exceptions thrown while showing or
 * dismissing are caught and printed rather than passed to the caller.
 */
package com.milanix.paotui.customer.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.view.AnimView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.Utility;

public class BaseProgressDialog extends ProgressDialog {
	
	BaseApplication mApplication = null;
	
	Context context;
	
	String text;
	
	TextView mTextView = null;
	
	public BaseProgressDialog(Context context,String text) {
		super(context);
		this.context = context;
		mApplication = Utility.getBaseApplication(context);
		this.text = text;
		InitView();
	}

	private void InitView() {
		setIndeterminate(true);
	}
	
	

	@Override
	public void show() {
		try {
			super.show();
			// The content view is set after super.show(), and each call inflates a fresh layout
			// and replaces the saved view references.
			View mView = getView();
			setContentView(mView);
			if (mAnimView!=null) {
				mAnimView.StartAnim();
			}
			Window window = getWindow();
			if (window != null) {
				// A transparent background leaves only the custom layout visible.
				window.setBackgroundDrawableResource(R.color.transparent);
				WindowManager.LayoutParams params = window.getAttributes();
				WindowManager winManager = (WindowManager) getContext()
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				winManager.getDefaultDisplay().getMetrics(metrics);

				int windowHeight = metrics.heightPixels;
				final double MAIN_TOP_ADDY = 0.3928036;

				// shift the dialog so its center sits at MAIN_TOP_ADDY of the screen height
				int yOffst = (int) (windowHeight * MAIN_TOP_ADDY
						- (windowHeight / 2 - DensityUtil.dip2px(context, 70.0F) / 2));
				
				params.gravity = Gravity.CENTER;
				params.y = yOffst;
				// A dim amount of zero leaves the screen behind the dialog undarkened.
				params.dimAmount = 0;
				
				window.setAttributes(params);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private View getView() {
		View v = LayoutInflater.from(context).inflate(R.layout.layout_basedialog, null);
		mTextView = (TextView) v.findViewById(R.id.loading_text);
		mTextView.setText(text);
		mAnimView =  (AnimView) v.findViewById(R.id.animview);
		return v;
	}
	
	/**
	 * Before the first show there is no view, so only the field changes, and the stored text is
	 * applied when the layout is inflated.
	 */
	public void  UpdateText(String text){
		this.text = text;
		if(mTextView!=null){
			if(TextUtils.isEmpty(this.text)){
				this.text = "";
			}
			mTextView.setText(text);
		}else{
			Log.i("BaseProgressDialog", "UpdateText 里面 mTextView =null");
		}
	}
	
	
	 

	private AnimView mAnimView;

	
	@Override
	public void cancel() {
		try {
			if (mAnimView!= null) {
				mAnimView.StopAnim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		try {
			// If super.dismiss() throws, StopAnim is skipped and the exception is only printed.
			super.dismiss();
			if (mAnimView!= null) {
				mAnimView.StopAnim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
