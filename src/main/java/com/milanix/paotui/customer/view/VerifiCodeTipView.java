/*
 * Shows the phone number a verification code goes to, with a resend control that doubles as a
 * 60-second countdown and a second line offering a fallback. refreshView must run first: it stores
 * the business code, resets to step 0, and then either accepts a code already obtained or requests
 * one. Every request goes through GetValidateCode, whose callback feeds GetCodeSuccess. An SMS
 * code (type 1) starts the countdown, and its expiry moves the view to step 1 (voice code); any
 * other type moves it to step 2 (dial the hotline). Only one request is kept open at a time, and
 * onDestory cancels it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.SubmitCodeActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

public class VerifiCodeTipView extends LinearLayout implements View.OnClickListener {
	Context mContext;
	BaseApplication mApplication;
	Chronometer tip_chronometer;

	View tip_line;
	View tip_second_icon;
	View tip_second_ll;
	TextView tip_second_phone;
	TextView tip_second_text;
	TextView tip_phone;
	/**
	 * Countdown label value: GetCodeSuccess sets it to 60, and each chronometer tick shows it and
	 * then decrements it.
	 */
	private int time = 0;// 60秒
	private int step;// 0,初始状态，1语音状态,2客服拨打电话

	public VerifiCodeTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast and inflation run only on a device, not in the layout editor preview.
		if (!isInEditMode()) {
			mApplication = (BaseApplication) context.getApplicationContext();
			mContext = context;
			InitView();
		}
	}

	private void InitView() {
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.view_verificodetip, null);
		tip_phone = (TextView) mView.findViewById(R.id.tip_phone);
		tip_chronometer = (Chronometer) mView
				.findViewById(R.id.tip_chronometer);
		tip_chronometer.setOnClickListener(this);
		tip_line = mView.findViewById(R.id.tip_line);
		tip_second_ll = mView.findViewById(R.id.tip_second_ll);
		tip_second_text = (TextView) mView.findViewById(R.id.tip_second_text);
		tip_second_icon = mView.findViewById(R.id.tip_second_icon);
		tip_second_phone = (TextView) mView
				.findViewById(R.id.tip_second_phone);
		tip_second_phone.setOnClickListener(this);
		addView(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 
	 * @param phone
	 *            手机号
	 * @param BizCode
	 *            业务号
	 * @param hasCode
	 *            是否已获取验证码
	 * @param validateType
	 *            ValidateType
	 * @param smsCode
	 *            SmsCode
	 */
	public void refreshView(String phone, int BizCode,boolean hasCode,int validateType,String smsCode) {
		this.BizCode=BizCode;
		this.tip_phone.setText(phone);
		tip_chronometer.setText("重新发送");
		tip_chronometer.setEnabled(true);
		setStep(0);
		// Stopping an earlier countdown here keeps a leftover tick from overwriting the reset
		// label.
		tip_chronometer.stop();
		tip_chronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometer) {
						// Expiry is measured from the base set in startTime, not from the counter:
						// past 60000 ms the control is re-enabled and step 1 offers a voice code.
						if (SystemClock.elapsedRealtime()
								- chronometer.getBase() > 1000 * 60) {
							tip_chronometer.stop();
							tip_chronometer.setText("重新发送");
							tip_chronometer.setEnabled(true);
							setStep(1);
						} else {
							tip_chronometer.setEnabled(false);
							// Postfix decrement, so successive ticks show 60, 59, 58 and so on.
							tip_chronometer.setText(time-- + "秒后重发");
						}
					}
				});
		if (hasCode) {
			GetCodeSuccess(validateType, smsCode);
		} else {
			GetValidateCode();
		}
	}

	public void GetCodeSuccess(int ValidateType, String SmsCode) {
		// 1为短信验证码，其他为语音验证码
		if (ValidateType == 1) {
			time = 60;
			startTime();
			// The SMS code goes to the host only when the view sits in a SubmitCodeActivity; in
			// any other host only the countdown runs.
			if (mContext instanceof SubmitCodeActivity) {
				((SubmitCodeActivity) mContext).RegisterSMS(SmsCode);
			}
		} else {
			setStep(2);
		}

	}

	/**
	 * * 0,初始状态，1语音状态,2客服拨打电话
	 * 
	 * @param step
	 */
	private void setStep(int step) {
		this.step = step;
		if (step == 0) {
			tip_line.setVisibility(View.GONE);
			tip_second_ll.setVisibility(View.GONE);
		} else if (step == 1) {
			tip_line.setVisibility(View.VISIBLE);
			tip_second_ll.setVisibility(View.VISIBLE);
			tip_second_text.setText("收不到短信？试试");
			tip_second_icon.setSelected(false);
			tip_second_phone.setText("语音验证码");
		} else if (step == 2) {
			tip_line.setVisibility(View.VISIBLE);
			tip_second_ll.setVisibility(View.VISIBLE);
			tip_second_text.setText("没接到电话？戳这里拨打");
			tip_second_icon.setSelected(true);
			tip_second_phone.setText("免费热线");
		}
	}

	private void startTime() {
		tip_chronometer.setBase(SystemClock.elapsedRealtime()); // 计时器清零
		tip_chronometer.start();
	}

	/**
	 * Business code stored by refreshView and sent with every code request from this view.
	 */
	int BizCode;

	@Override
	public void onClick(View v) {
		if (v.equals(tip_chronometer)) {
			GetValidateCode();
		}else if(v.equals(tip_second_phone)){
		// step decides what the second-line link does: 1 asks for a voice code, and 2 opens the
		// dialer with the configured server phone. At step 0 the line is hidden.
		if (step == 1) {
			GetVoiceValidateCode();
		} else if (step == 2) {
			String phoneNumberString = mApplication.getBaseAppConfig()
					.getServerPhone();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + phoneNumberString));
			// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
			mContext.startActivity(intent);
		}
		}
	}

	private void GetValidateCode() {
		String recievePhone = tip_phone.getText().toString();
		GetValidateCode(BizCode, recievePhone, 1);
	}

	private void GetVoiceValidateCode() {
		String recievePhone = tip_phone.getText().toString();
		GetValidateCode(BizCode, recievePhone, 2);
	}

	/**
	 * 获取验证码
	 * 
	 * @param BizCode
	 * @param recievePhone
	 * @param ValidateType
	 */
	private void GetValidateCode(int BizCode, String recievePhone,
			int ValidateType) {
		// Cancel any open request first, so the field below always names the one request whose
		// replies count.
		StopGetValidateCode();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Replies from a request that was since replaced or stopped no longer match the
				// field and are dropped.
				if (connection == netConnectionGetCode) {
					Utility.toastGolbalMsg(mContext, mCode.getMessage());
					GetCodeSuccess(
							netConnectionGetCode.getValidateType(),
							netConnectionGetCode.getSmsCode());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Failure only shows the message; the step and the countdown stay as they were, so
				// the user can tap again.
				Utility.toastGolbalMsg(mContext, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		netConnectionGetCode = new NetConnectionGetCode(mContext, callBack);
		netConnectionGetCode.PostData(new NetConnectionGetCode.GetCodeReq(BizCode, recievePhone,
				ValidateType));

	}

	NetConnectionGetCode netConnectionGetCode = null;

	private void StopGetValidateCode() {
		if (netConnectionGetCode != null) {
			netConnectionGetCode.StopThread();
			netConnectionGetCode = null;
		}
	}

	public void onDestory() {
		StopGetValidateCode();
	}
}
