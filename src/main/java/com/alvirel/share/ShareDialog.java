/*
 * Shows a dialog pinned to the bottom and spanning the full width, offering share targets, and
 * makes this dialog the click handler of each target view. The constructor sets the content layout
 * before InitView, because the view lookups need it.
 */
package com.alvirel.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.umeng_social_sdk_res_lib.R;

public class ShareDialog extends Dialog implements View.OnClickListener {
	Context mContext;

	public ShareDialog(Context context) {
		super(context);
		mContext = context;
		setContentView(R.layout.finals_share);
		InitWindow();
		InitView();
	}

	/**
	 * MATCH_PARENT width plus bottom gravity makes the dialog span the screen width along its
	 * bottom edge.
	 */
	private void InitWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * Each id must exist in the finals_share layout; otherwise findViewById returns null and
	 * InitView throws when it sets the listener.
	 */
	int[] views_id = { R.id.share_weixin, R.id.share_pengyouquan, R.id.share_qq, R.id.share_qzone, R.id.share_xinlang, R.id.share_msg, R.id.share_qr, R.id.share_link };
	View[] views;

	private void InitView() {
		views = new View[views_id.length];
		for (int i = 0; i < views_id.length; i++) {
			views[i] = findViewById(views_id[i]);
			views[i].setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Only views registered in InitView reach here, so their ids are the ones in views_id.
		switch (v.getId()) {
		case R.id.share_weixin:
			break;
		case R.id.share_pengyouquan:
			break;
		case R.id.share_qq:
			break;
		case R.id.share_qzone:
			break;
		case R.id.share_xinlang:
			break;
		case R.id.share_msg:
			break;
		case R.id.share_qr:
			break;
		case R.id.share_link:
			break;
		default:
			break;
		}
	}
}
