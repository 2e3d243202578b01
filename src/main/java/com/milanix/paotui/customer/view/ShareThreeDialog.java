/*
 * Bottom share sheet that sends one image file through the FAuthUtil helper and reports results to
 * the given UMShareListener. The caller sets the file with setShareFile, which returns the dialog
 * so the call can be chained into show; without a file, any share tap simply closes the sheet.
 * Both share rows pass the file's absolute path, an empty second argument and a channel number, 0
 * or 1, and every click ends by dismissing.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.umeng.socialize.UMShareListener;

import java.io.File;

public class ShareThreeDialog extends Dialog implements View.OnClickListener {
	Context context;
	FAuthUtil mShareUtile;
	UMShareListener snsListener;
	View shareWeixin;
	View sharePengYou;
	View cancel;
	File shareImage;

	public ShareThreeDialog(Activity context, FAuthUtil mAuthUtil,
			UMShareListener snsListener) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_fshare);
		this.context = context;
		mShareUtile = mAuthUtil;
		this.snsListener = snsListener;
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			ViewGroup.LayoutParams params = window.getAttributes();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.mystyle);
		}
	}

	private void InitView() {
		shareWeixin = findViewById(R.id.share_webchat);
		// This row is hidden, so only the share_pengyou row and cancel can be tapped, though the
		// hidden row keeps its handler.
		shareWeixin.setVisibility(View.GONE);
		shareWeixin.setOnClickListener(this);
		sharePengYou = findViewById(R.id.share_pengyou);
		sharePengYou.setOnClickListener(this);
		cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(shareWeixin)) {
			if (shareImage != null)
				mShareUtile.shareImage(shareImage.getAbsolutePath(),"", 0,
						snsListener);
		} else if (view.equals(sharePengYou)) {
			if (shareImage != null)
				mShareUtile.shareImage(shareImage.getAbsolutePath(),"", 1,
						snsListener);
		} else if (view.equals(cancel)) {
		}
		dismiss();
	}

	public ShareThreeDialog setShareFile(File file) {
		this.shareImage = file;
		return this;
	}

	public void OnDestory() {
	}

	/**
	 * Show and dismiss catch and print any exception instead of letting it reach the caller, so a
	 * failed show leaves the dialog unshown without notice.
	 */
	@Override
	public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
