/*
 * Bottom sheet with three choices that reports a numeric option to one listener and then closes: 0
 * for take_photo, 1 for select_photo and 2 for cancel. The back key also reports 2, and taps
 * outside the sheet are ignored, so the user leaves only through these reported paths.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvirel.dialog.BaseDialog;
import com.milanix.paotui.customer.R;

public class SelectorFileDialog extends BaseDialog implements View.OnClickListener {
	private Activity mContext;
	onItemSelectFileClicked selecterClicked;

	public SelectorFileDialog(Activity context, int theme) {
		super(context);
		this.mContext = context;
		setContentView(R.layout.dialog_select_file);
		InitWindow(theme);
		InitView();
	}

	/**
	 * The theme argument is used as the window animation style, not as a dialog theme; the window
	 * dims what lies behind it by half and is drawn at 0.95 opacity.
	 */
	private void InitWindow(int theme) {
		Window mWindow = getWindow();
		if (mWindow != null) {
			mWindow.setGravity(Gravity.BOTTOM);
			mWindow.setWindowAnimations(theme);
			mWindow.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			WindowManager.LayoutParams p = mWindow.getAttributes();
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			p.alpha = 0.95f;
			p.dimAmount = 0.5f;
			mWindow.setAttributes(p);
		}
		setCanceledOnTouchOutside(false);
	}

	private void InitView() {
		View mView = findViewById(R.id.take_photo);
		mView.setOnClickListener(this);
		mView = findViewById(R.id.select_photo);
		mView.setOnClickListener(this);
		mView = findViewById(R.id.cancel);
		mView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.take_photo:
				// A missing listener is tolerated, and the dialog still closes without reporting.
				if (selecterClicked != null)
					selecterClicked.onItemFileSelected(0);
				dismiss();
				break;
			case R.id.select_photo:
				if (selecterClicked != null)
					selecterClicked.onItemFileSelected(1);
				dismiss();
				break;
			case R.id.cancel:
				if (selecterClicked != null)
					selecterClicked.onItemFileSelected(2);
				dismiss();
				break;
		}

	}

	public interface onItemSelectFileClicked {
		public void onItemFileSelected(int option);
	}

	public void setItemFileClickListener(onItemSelectFileClicked listener) {
		selecterClicked = listener;
	}

	@Override
	public void onBackPressed() {
		// Reports the cancel option before the default back handling closes the dialog.
		if (selecterClicked != null)
			selecterClicked.onItemFileSelected(2);
		super.onBackPressed();
	}
}
