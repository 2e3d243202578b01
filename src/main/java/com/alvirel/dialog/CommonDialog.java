/*
 * Builds a confirm dialog whose layout depends on the type given at construction. Type 0 shows
 * style_0 with sure and cancel buttons, type 2 adds a visible text input, and any other type shows
 * style_1 with only a submit button. A button press reports 1 for sure and 0 for cancel to
 * onCommonDialogClickListener, and the dialog then dismisses unless setCanCloseOnButton(false) was
 * called. The setters reveal an optional title, second title, content and input hint.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class CommonDialog extends BaseDialog implements
		android.view.View.OnClickListener {
	View logo;
	View style_0, style_1;
	TextView contentTextView, second_title, sureTextView, cancelTextView,
			dialog_title;
	EditText dialog_edit_text;
	onCommonDialogClickListener mListener = null;
	/**
	 * True by default; false keeps the dialog open after a press so the caller can check the input
	 * and dismiss it itself.
	 */
	private boolean canClose = true;
	int Type;

	public CommonDialog(@NonNull Context context, int mType) {
		super(context);
		setContentView(R.layout.dialog_common);
		InitWindow();
		// Type must be set before InitView, because it decides which button views are bound.
		Type = mType;
		InitView();
	}

	/**
	 * 初始化Window参数
	 */
	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams mParams = window.getAttributes();
			mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		}
	};

	private void InitView() {
		logo = findViewById(R.id.logo);
		style_0 = findViewById(R.id.style_0);
		style_1 = findViewById(R.id.style_1);
		dialog_edit_text = (EditText) findViewById(R.id.dialog_edit_text);
		if (Type == 0) {
			style_0.setVisibility(View.VISIBLE);
			style_1.setVisibility(View.GONE);
			sureTextView = (TextView) findViewById(com.alvirel.chat.R.id.sure);
			sureTextView.setOnClickListener(this);
			cancelTextView = (TextView) findViewById(com.alvirel.chat.R.id.cancel);
			cancelTextView.setOnClickListener(this);
		} else if (Type == 2) { /* 编辑类型 ***/
			style_0.setVisibility(View.VISIBLE);
			style_1.setVisibility(View.GONE);
			dialog_edit_text.setVisibility(View.VISIBLE);
			sureTextView = (TextView) findViewById(com.alvirel.chat.R.id.sure);
			sureTextView.setOnClickListener(this);
			cancelTextView = (TextView) findViewById(com.alvirel.chat.R.id.cancel);
			cancelTextView.setOnClickListener(this);
		} else { /* 其他类型 **/
			// Here cancelTextView stays null, so setCancelButtonText does nothing and a "0" click
			// is never reported.
			style_0.setVisibility(View.GONE);
			style_1.setVisibility(View.VISIBLE);
			sureTextView = (TextView) findViewById(R.id.submit);
			sureTextView.setOnClickListener(this);
		}

		dialog_title = (TextView) findViewById(com.alvirel.chat.R.id.dialog_title);
		contentTextView = (TextView) findViewById(R.id.title);
		second_title = (TextView) findViewById(R.id.second_title);
	}

	/** 设置按钮1文字 ***/
	public void setSureButtonText(String info) {
		if (sureTextView != null) {
			sureTextView.setText(info);
		}
	}

	/** 设置按钮2文字 **/
	public void setCancelButtonText(String info) {
		if (cancelTextView != null) {
			cancelTextView.setText(info);
		}
	}

	/** 设置Logo Id ***/
	public void setDialogLogo(int ResID) {
		logo.setBackgroundResource(ResID);
	}

	/** 设置标题 ***/
	public void setCommonTitle(String title) {
		if (dialog_title != null) {
			dialog_title.setVisibility(View.VISIBLE);
			dialog_title.setText(title);
		}
	}

	/** 设置次级标题 ***/
	public void setSecondTitle(String info) {
		if (second_title != null) {
			second_title.setVisibility(View.VISIBLE);
			second_title.setText(info);
		}
	}

	/** 设置内容 **/
	public void setCommonContent(String sContent) {
		if (contentTextView != null) {
			contentTextView.setText(sContent);
			contentTextView.setVisibility(View.VISIBLE);
		}
	}

	/** 获取dialogTitle ***/
	public String getCommonTitle() {
		return dialog_title.getText().toString();
	}

	/*** 设置输入框提示 ***/
	public void setDialogEditHint(String info) {
		if (dialog_edit_text != null) {
			dialog_edit_text.setHint(info);
			dialog_edit_text.setVisibility(View.VISIBLE);
		}
	}

	/*** 设置输入框内容 **/
	public void setDialogEditContent(String info) {
		// After non-empty text, the cursor is moved to the end so typing continues after the
		// existing content. The input is made visible whatever the dialog type.
		if (dialog_edit_text != null) {
			dialog_edit_text.setText(info);
			if (!TextUtils.isEmpty(info)) {
				Editable mEditable = dialog_edit_text.getText();
				if (mEditable != null) {
					try {
						Selection.setSelection(mEditable, mEditable.length());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			dialog_edit_text.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener runs before the automatic dismiss, so it may dismiss or reuse the dialog
		// itself.
		if (v.equals(sureTextView)) {
			if (mListener != null) {
				mListener.onClick(this, 1);
			}
		} else if (v.equals(cancelTextView)) {
			if (mListener != null) {
				mListener.onClick(this, 0);
			}
		}
		if (canClose) {
			dismiss();
		}
	}

	public void setOnCommonDialogClickListener(
			onCommonDialogClickListener mListener) {
		this.mListener = mListener;
	}

	public interface onCommonDialogClickListener {
		public void onClick(BaseDialog mDialog, int which);
	}

	public void setCanCloseOnButton(boolean mClose) {
		canClose = mClose;
	}

	/**
	 * 获取Activity
	 */
	public Context getActivity() {
		return mContext;
	}

	/*** 获取输入框内容 ***/
	public String getEditContent() {
		String content = "";
		if (dialog_edit_text != null) {
			// Removes only the space character, so " 12 3 " becomes "123" while tabs and line
			// breaks stay; without an input view the result is an empty string.
			content = dialog_edit_text.getText().toString().replace(" ", "");
		}
		return content;
	}

}
