/*
 * Collects a phone number to bind a third-party login. The AuthInfo parcel from the launching
 * intent is required, digits arrive through addText and DelText, and updatePhone redraws the
 * spaced number. The next button is enabled only for a valid 11-digit number. Pressing it passes
 * the number and AuthInfo to SubmitCodeActivity under request code 2, and a successful result from
 * that screen is passed back to this activity's caller before it finishes.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.lib.util.Utility;

import finals.view.KeyBoardDialog;

public class BindThirdLoginActivity extends BaseActivity implements
		View.OnClickListener {

	View backView;
	View nextView;
	TextView phoneEditText;
	KeyBoardDialog mBoardView;
	String userphone = "";
	FAuthUtil.AuthInfo mAuthInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_thirdlogin);
		initView();
		initData();
	}

	private void initView() {
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);
		phoneEditText = (TextView) findViewById(R.id.phone);
		nextView = findViewById(R.id.next);
		nextView.setOnClickListener(this);
		mBoardView = (KeyBoardDialog) findViewById(R.id.key_board);
		if (nextView != null) {
			nextView.setEnabled(false);
		} else {
			Log.e("Funs", "按钮没有初始化");
		}
	}

	private void initData() {
		// Without an AuthInfo extra the screen shows a toast and closes, because the submit step
		// forwards this object.
		mAuthInfo=(FAuthUtil.AuthInfo) this.getIntent().getParcelableExtra("AuthInfo");
		if(mAuthInfo==null)
		{
			Utility.toastGolbalMsg(this,"获取授权信息失败");
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backView)) {
		 finish();
		} else if (v.equals(nextView)) {
			SubmitPhone();
		}
	}
	/**
	 * 提交手机号绑定三方登陆
	 */
	private void SubmitPhone() {
		// The spaces inserted by updatePhone are stripped, so only the digits are validated and
		// sent.
		String phoneNumberString = "";
		if (phoneEditText != null) {
			phoneNumberString = phoneEditText.getText().toString()
					.replaceAll(" ", "");
		}
		if (Utility.checkPhone(this, phoneNumberString)) {
			Intent intent = new Intent(this, SubmitCodeActivity.class);
            intent.putExtra("Action", 11);
            intent.putExtra("UserPhone", phoneNumberString);
            intent.putExtra("AuthInfo", mAuthInfo);
			this.startActivityForResult(intent, 2);
		}
	}
	  
	public void addText(String text) {
		// Input stops at 11 characters; any further key is logged and ignored.
		if (userphone.length() == 11) {
			Log.e("Finals", "手机号码11位限制");
		} else {
			userphone += text;
			updatePhone();
		}
	}

	public void DelText() {
		int size = userphone.length();
		if (size > 0)
			userphone = userphone.substring(0, userphone.length() - 1);
		updatePhone();
	}

	private void updatePhone() {
		String s;
		// Groups the digits as 3, 4 and the rest: 5 digits show as "123 45" and 9 digits as "123
		// 4567 89".
		if (userphone.length() > 3 && userphone.length() <= 7) {
			s = userphone.substring(0, 3) + " " + userphone.substring(3);
		} else if (userphone.length() > 7) {
			s = userphone.substring(0, 3) + " " + userphone.substring(3, 7)
					+ " " + userphone.substring(7);
		} else {
			s = userphone;
		}
		phoneEditText.setText(s);
		if (userphone.length() == 11&&Utility.checkPhone(this, userphone)) {
			nextView.setEnabled(true);
		} else {
			nextView.setEnabled(false);
		}
	}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with RESULT_OK counts, which matches the SubmitCodeActivity launch
		// from SubmitPhone.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			   setResult(RESULT_OK);
				finish();
		}
	}
}
