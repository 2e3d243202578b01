/*
 * Phone-number login screen that requests a verification code by SMS or by voice call and then
 * submits it. InitView wires the fields and buttons, and InitData attaches the countdown
 * listeners. GetValidateCode and GetVoiceValidateCode both check the network and the number, then
 * run GetCodeAsyn, whose outcome arrives in startTime through its FCallback annotation. For SMS,
 * startTime starts a 60-second countdown and registers an observer on the SMS provider that posts
 * found codes to handler. For voice, it starts voiceChronometer. StartLogin checks the number, the
 * code and the terms toggle before running SubmitCodeAsyn, and next() finishes the screen. content
 * and voiceTimes survive recreation through the saved-state bundle.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.GetCodeAsyn;
import com.milanix.paotui.customer.asyn.SubmitCodeAsyn;
import com.milanix.paotui.customer.bordcase.SMSContent;
import com.milanix.paotui.customer.req.GetCodeReq;
import com.milanix.paotui.customer.req.SubmitCodeReq;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.VerifyChronometer;
import finals.view.drag.InputMethodLayout;

/**
 * 登录中控制
 */
public class VerifiphoneActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, InputMethodLayout.onKeyboardsChangeListener {
	private EditText userPhoneEditText;// 输入手机号

	private EditText validateCodeEditText;// 输入验证码
	private VerifyChronometer chronometer; // 计时器

	private Chronometer voiceChronometer;
	/**
	 * Read from the intent extra "type". next() sets RESULT_OK only for 1, 4 and 5.
	 */
	private int type; // 登录类型
	private View rootView;
	private View btn_sure;

	private View voicePanelView;
	private TextView free_phone;

	private View use_voice_verify;

	private View voiceTips;

	private View server_protocol;

	private View server_protocol_url;

	/**
	 * Keeps the server text and the remaining voice seconds, so a recreated activity can continue
	 * showing them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("content", content);
		outState.putInt("voiceTimes", voiceTimes);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		content = savedInstanceState.getString("content");
		voiceTimes = savedInstanceState.getInt("voiceTimes");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing 0, 0 here and again in finish turns off the enter and exit animations.
		this.overridePendingTransition(0, 0);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login2);
		InitView();
		InitData();
		// Registers this activity for keyboard state changes, which onKeyBoardStateChange handles
		// by scrolling rootView.
		InputMethodLayout localView2 = new InputMethodLayout(this);
		localView2.setOnkeyboarddStateListener(this);
	}

	/**
	 * @Description: 初始化组件
	 */
	private void InitView() {
		rootView = this.findViewById(R.id.root);
		userPhoneEditText = (EditText) findViewById(R.id.edit_phone);
		userPhoneEditText.setFocusable(true);
		userPhoneEditText.setFocusableInTouchMode(true);
		userPhoneEditText.requestFocus();
		// Every edit of the phone number clears the code field through onTextChanged, so a code
		// cannot be submitted for a different number.
		userPhoneEditText.addTextChangedListener(this);

		validateCodeEditText = (EditText) findViewById(R.id.edit_code);
		// 获取验证码
		chronometer = (VerifyChronometer) findViewById(R.id.chronometer);
		chronometer.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
		chronometer.setOnClickListener(this);
		// 语音获取验证码
		voiceChronometer = (Chronometer) findViewById(R.id.login_voice_code);
		voiceChronometer.setText("\u4f7f\u7528\u8bed\u97f3\u9a8c\u8bc1");
		voiceChronometer.setEnabled(true);
		voiceChronometer.setOnClickListener(this);
		// 登录
		btn_sure = findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		// Login stays disabled until startTime reports a successful code request.
		btn_sure.setEnabled(false);

		voicePanelView = findViewById(R.id.voice_panel);
		use_voice_verify = findViewById(R.id.use_voice_verify);
		voiceTips = findViewById(R.id.voice_tips);
		free_phone = (TextView) findViewById(R.id.free_phone);
		free_phone.setOnClickListener(this);

		server_protocol = findViewById(R.id.server_protocol);
		server_protocol.setOnClickListener(this);
		// The terms toggle starts selected. StartLogin refuses to submit while it is unselected,
		// and each click on it flips the state.
		server_protocol.setSelected(true);
		server_protocol_url = findViewById(R.id.server_protocol_url);
		server_protocol_url.setOnClickListener(this);
	}

	private void InitData() {
		type = getIntent().getIntExtra("type", 0);
		// When the SMS countdown fires this listener, the voice panel appears with the voice
		// button shown and the tips hidden.
		chronometer.setTimesListener(new VerifyChronometer.TimesListener() {

			@Override
			public void showVoicePanel() {
				voicePanelView.setVisibility(View.VISIBLE);
				use_voice_verify.setVisibility(View.VISIBLE);
				voiceTips.setVisibility(View.GONE);
			}
		});
		voiceChronometer.stop();
		voiceChronometer
				.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

					@Override
					public void onChronometerTick(Chronometer chronometers) {
						// Until 60 seconds have passed since the base set in startTime, each tick
						// shows voiceTimes and keeps the button disabled. After that the
						// chronometer stops, its label and colour are restored, and it is
						// clickable again. Chronometer ticks about once a second, so starting at
						// 60 the label counts down to roughly 1.
						if (SystemClock.elapsedRealtime()
								- chronometers.getBase() > 60 * 1000) {
							voiceChronometer.stop();
							voiceChronometer.setText("\u4f7f\u7528\u8bed\u97f3\u9a8c\u8bc1");
							voiceChronometer.setTextColor(getResources()
									.getColor(R.color.theme_text));
							voiceChronometer.setEnabled(true);
						} else {
							voiceChronometer.setEnabled(false);
							voiceChronometer.setText("\u8bed\u97f3\u9a8c\u8bc1\u7801("
									+ voiceTimes-- + "s)");
							voiceChronometer.setTextColor(getResources()
									.getColor(R.color.lightestgray));
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// 登录
			StartLogin();
			break;
		case R.id.free_phone:
			String phone = mApplication.getServerPhone();
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent localIntent = new Intent(Intent.ACTION_DIAL, Uri
					.parse("tel:" + phone));
			startActivity(localIntent);
			break;
		case R.id.login_voice_code:
			GetVoiceValidateCode();
			break;
		case R.id.chronometer:
			// 获取验证码
			GetValidateCode();
			break;
		case R.id.server_protocol:
			server_protocol.setSelected(!server_protocol.isSelected());
			break;
		case R.id.server_protocol_url:
			MainSlidingMenuActivity.IntentWeb(this, mApplication, "\u670d\u52a1\u6761\u6b3e","4006",
					0, 0, 0,"","");
			break;
		}
	}

	/**
	 * 语音验证码
	 */
	private void GetVoiceValidateCode() {
		if (!DeviceUtils.isHasNetWork(this)) {
			Utility.toastGolbalMsg(this, R.string.app_nonetwork);
		} else {
			if (checkPhone()) {
				// The button is disabled so repeat taps cannot send a second request. startTime
				// re-enables it on failure, and the tick listener re-enables it after 60 seconds.
				voiceChronometer.setEnabled(false);
				// 获取验证码
				GetCodeReq req = new GetCodeReq(1, userPhoneEditText.getText()
						.toString(), 2);
				new GetCodeAsyn(this).execute(req);
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void GetValidateCode() {
		if (!DeviceUtils.isHasNetWork(this)) {
			Utility.toastGolbalMsg(this, R.string.app_nonetwork);
		} else {
			if (checkPhone()) {
				// The SMS chronometer stays disabled while the request runs. On failure startTime
				// calls StopCount.
				chronometer.setEnabled(false);
				// 获取验证码
				GetCodeReq req = new GetCodeReq(1, userPhoneEditText.getText()
						.toString(), 1);
				new GetCodeAsyn(this).execute(req);
			}
		}
	}

	/**
	 * 登录
	 */
	private void StartLogin() {
		if (!DeviceUtils.isHasNetWork(this)) {
			Utility.toastGolbalMsg(this, getResources().getString(
					R.string.app_nonetwork));
		} else if (checkPhone()) {
			if (checkValidateCode()) {
				if (!server_protocol.isSelected()) {
					Toast.makeText(this, "\u60a8\u5fc5\u987b\u540c\u610f\u300aUU\u8dd1\u817f\u7528\u6237\u670d\u52a1\u6761\u6b3e\u300b\u624d\u80fd\u767b\u9646",
							Toast.LENGTH_SHORT).show();
				} else {
					// Spaces are removed from the number and the code before sending, the same way
					// checkPhone and checkValidateCode strip them before validating.
					String phone = userPhoneEditText.getText().toString()
							.replaceAll(" ", "");
					String validateCode = validateCodeEditText.getText()
							.toString().replaceAll(" ", "");
					SubmitCodeReq req = new SubmitCodeReq(phone, 1, validateCode);
					new SubmitCodeAsyn(this).execute(req);
				}
			}
		}
	}

	/**
	 * 读取短信
	 */
	private SMSContent smsContent;
	/**
	 * Text returned by the code request. It is passed to SMSContent and shown in the voice tips.
	 */
	private String content;

	/**
	 * Last scroll offset computed in onKeyBoardStateChange, never below 0.
	 */
	int duration = 0;
	/**
	 * Bound to the main looper so SMSContent can post from the observer's thread while the
	 * EditText is still updated on the UI thread. A message with what 0 carries the code string in
	 * obj.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 短信中读取到的验证码
				String code = (String) msg.obj;
				validateCodeEditText.setText(code);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Seconds shown on the voice countdown, reset to 60 on each successful voice request.
	 */
	private int voiceTimes;

	/**
	 * @return boolean 检查手机号
	 */
	private boolean checkPhone() {
		String phoneNum = userPhoneEditText.getText().toString()
				.replaceAll(" ", "");
		// An empty number and a number rejected by FormatUtile each show their own toast and
		// return false.
		if (TextUtils.isEmpty(phoneNum)) {
			Utility.toastGolbalMsg(this, "\u9a8c\u8bc1\u624b\u673a\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
			return false;
		} else if (!(FormatUtile.checkMobile(phoneNum))) {
			Utility.toastGolbalMsg(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return boolean 检查验证码
	 */
	private boolean checkValidateCode() {
		boolean flag = true;
		String code = validateCodeEditText.getText().toString()
				.replaceAll(" ", "");
		// Only emptiness is checked here; the code's format is left to the server request.
		if (TextUtils.isEmpty(code)) {
			Utility.toastGolbalMsg(this, "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a");
			flag = false;
		}
		return flag;
	}

	@FCallback(name = GetCodeAsyn.class)
	public void startTime(boolean falg, String content, int type) {
		this.content = content;
		if (falg) {
			btn_sure.setEnabled(true);
		}
		if (type == 1) {
			if (falg) {
				listnerSMS();
			} else {
				chronometer.StopCount();
			}
		} else {
			if (falg) {
				voiceTimes = 60;
				View include2 = voiceTips.findViewById(R.id.voice_all_phone);
				TextView content_phone = (TextView) include2;
				if (!TextUtils.isEmpty(content)) {
					content_phone.setText(content);
					voicePanelView.setVisibility(View.VISIBLE);
					use_voice_verify.setVisibility(View.GONE);
					voiceTips.setVisibility(View.VISIBLE);
				}
				voiceChronometer.setEnabled(false);
				voiceChronometer.setBase(SystemClock.elapsedRealtime());
				voiceChronometer.start();
			}else{
				voiceChronometer.setEnabled(true);
			}
		}
	}

	public void listnerSMS() {
		// The countdown length of 60 seconds matches the voice countdown in InitData.
		chronometer.startCount(60);
		// 读取短信
		RegisterSMS();
	}

	/**
	 * 启动监听短信
	 */
	private void RegisterSMS() {
		ContentResolver cr = null;
		try {
			cr = getContentResolver();
		} catch (Exception e) {
		}
		// Removing any earlier observer first means repeated code requests keep only one observer
		// registered.
		UnRegisterSMS();
		smsContent = new SMSContent(handler, this, content);
		// The observer is registered with notifyForDescendants set to true, so changes under any
		// SMS sub-URI also reach SMSContent. If cr is null, the call throws and the exception is
		// only printed.
		Uri uri = Uri.parse("content://sms/");
		try {
			cr.registerContentObserver(uri, true, smsContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@FCallback(name = SubmitCodeReq.class)
	public void next() {
		// For any type other than 1, 4 or 5, the screen finishes without setting a result, so the
		// caller gets the Activity default.
		switch (type) {
		case 1:
			setResult(Activity.RESULT_OK);
			break;
		case 4:
			setResult(Activity.RESULT_OK);
			break;
		case 5:
			setResult(Activity.RESULT_OK);
			break;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// The observer is removed before super.onDestroy so it does not keep notifying a destroyed
		// activity.
		UnRegisterSMS();
		super.onDestroy();
	}

	/**
	 * 停止监听短信
	 */
	private void UnRegisterSMS() {
		ContentResolver cr = null;
		try {
			cr = getContentResolver();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (smsContent != null && cr != null) {
			try {
				cr.unregisterContentObserver(smsContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		this.overridePendingTransition(0, 0);
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Any change to the phone number, including the first character typed, clears the entered
		// code.
		validateCodeEditText.setText("");
	}

	@Override
	public void onKeyBoardStateChange(int paramInt1, int paramInt2,
			int paramInt3) {
		int[] location = new int[2];
		btn_sure.getLocationInWindow(location);
		// When paramInt1 is -3, the root scrolls up by how far the bottom of btn_sure lies below
		// paramInt3. For example, a bottom at 1200 and paramInt3 of 1000 scrolls by 200. When
		// paramInt1 is -2, the scroll is reset to the top.
		if (paramInt1 == -3) {
			duration = location[1] + btn_sure.getHeight() - paramInt3;
			// A negative gap is clamped to 0 so the view never scrolls downward.
			if (duration <= 0) {
				duration = 0;
			}
			if (duration > 0) {
				rootView.scrollBy(0, duration);
			}
		} else if (paramInt1 == -2) {
			rootView.scrollTo(0, 0);
		}
	}

}
