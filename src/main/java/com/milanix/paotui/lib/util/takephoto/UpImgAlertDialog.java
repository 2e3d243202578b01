/*
 * Bottom-anchored dialog offering take photo, pick from gallery, or cancel. It passes its crop
 * flag to TakePhotoUtil.takePhoto with type 0 for the camera or 1 for the gallery. The constructor
 * calls show() before attaching the layout, so creating an instance displays the dialog at once.
 */
package com.milanix.paotui.lib.util.takephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class UpImgAlertDialog extends AlertDialog implements
		View.OnClickListener {

	private Activity mContext;
	private TextView take,select,cancle;
	boolean isCrop;
	
	/**
	 * The theme argument is used both for the dialog style and for the window animation resource.
	 */
	public UpImgAlertDialog(Activity context, int theme,boolean isCrop) {
		super(context,theme);
		mContext = context;
		this.isCrop = isCrop;
		initWindow(theme);
		show();
		View view = LayoutInflater.from(mContext)
				.inflate(R.layout.dialog_takephoto, null);
		setContentView(view);

		take = (TextView) view.findViewById(R.id.takephoto_txt1);
		select = (TextView) view.findViewById(R.id.takephoto_txt2);
		cancle = (TextView) view.findViewById(R.id.takephoto_cancle);
		take.setOnClickListener(this);
		select.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	private void initWindow(int theme) {
		Window mWindow = getWindow();
		if (mWindow != null) {
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setWindowAnimations(theme);
			mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			android.view.WindowManager.LayoutParams p = mWindow
					.getAttributes();
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window is drawn at 95 percent opacity with the background dimmed by half, and a
			// tap outside dismisses it.
			p.alpha = 0.95f;
			p.dimAmount =0.5f;
			mWindow.setAttributes(p);
		}
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.takephoto_txt1:
			// Dismissing right after launch leaves result handling to the activity's
			// onActivityResult.
			TakePhotoUtil.takePhoto(mContext,isCrop, 0);
			dismiss();
			break;
		case R.id.takephoto_txt2:
			TakePhotoUtil.takePhoto(mContext,isCrop, 1);
			dismiss();
			break;
			case R.id.takephoto_cancle:
				dismiss();
				break;
		}

	}


	
	

}
