/*
 * Shows a full-width confirmation dialog with an image, a title, a content line and an optional
 * second line. The title, content and image setters return the dialog so calls can be chained.
 * Tapping the i_know view dismisses it.
 */
package com.alvirel.business;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class BussinessAddPersnSuccessDialog extends Dialog implements
android.view.View.OnClickListener {

	private Context context;
	TextView tipTitleView;
	TextView tipContentView;
	TextView tip_content_sub;
	ImageView tipImageView;

	View i_know;


	public BussinessAddPersnSuccessDialog(Context cxt) {
		super(cxt, R.style.FDialog);
		this.context = cxt;
		// The content view must be set before initView looks up the views.
		setContentView(R.layout.bussiness_dialog_add_person_success);
		// 窗体的具体设置
		InitWindow();
		// 初始化界面元素
		initView();
	}

	/**
	 * 初始化界面元素
	 */
	private void initView() {
		this.tipImageView = (ImageView) findViewById(R.id.tip_image);
		this.tipTitleView = (TextView) findViewById(R.id.tip_title);
		this.tipContentView = (TextView) findViewById(R.id.tip_content);
		this.tip_content_sub = (TextView) findViewById(R.id.tip_content_sub);
		this.i_know = findViewById(R.id.i_know);
		i_know.setOnClickListener(this);
	}

	/**
	 * 窗体的具体设置
	 */
	private void InitWindow() {
		final Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			// 设置宽度
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(lp);
		}
		setCanceledOnTouchOutside(true);

	}

	/**
	 * Returns this so callers can chain the setters before show().
	 */
	public BussinessAddPersnSuccessDialog setDialogTitle(String str) {
		this.tipTitleView.setText(str);
		return this;
	}

	public BussinessAddPersnSuccessDialog setDialogContent(String str) {
		tipContentView.setText(str);
		return this;
	}

	public BussinessAddPersnSuccessDialog setDialogImage(int rid) {
		tipImageView.setImageResource(rid);
		return this;
	}

	/**
	 * Only i_know has this listener, so any click here closes the dialog.
	 */
	@Override
	public void onClick(View view) {
		dismiss();
	}

	/**
	 * This overwrites any text set by setDialogContent. For example, the name Li shows as 您已成功添加 "
	 * Li ", with the quotes and spaces as written.
	 */
	public void setName(String name) {
		if (tipContentView != null) {
			tipContentView.setText("您已成功添加 " + "\" " + name + " \"");
		}
	}

	/**
	 * The second line stays in its layout-default visibility until this is called; then it is made
	 * visible.
	 */
	public void setSubTitleContent(String content) {
		if (tip_content_sub != null) {
			tip_content_sub.setVisibility(View.VISIBLE);
			tip_content_sub.setText(content);
		}
	}


}
