/*
 * Runs a two-step phone number change. Step 0 shows the masked current number, requests an SMS or
 * voice code for it with biz code 9, and submits the code through NetconnectionSubmitCode. The
 * server's returned code is kept in OldBizCode, and setStep(1) switches the same widgets to the
 * new-number step. Step 1 requests a code for the typed number with biz code 10, then sends
 * OldBizCode, the new number and the new code through NetConnectionChangePhone. On success it
 * clears the user info and logs out. The shared Type field picks which branch each click takes, so
 * the two steps must run in order.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.net.NetconnectionSubmitCode;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionChangePhone;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.NewMessageClass;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

/**
 * One screen serves both steps. Callbacks from the three request objects come back into startTime,
 * submitSuc, changeSuc and setResultTip.
 */
public class ChangephoneActivity extends BaseActivity implements View.OnClickListener,
        TextWatcher, NewMessageClass.onMessageReceive {
    private AppBar mAppBar;
    private EditText changephone_number;/* 手机号码 */

    private EditText changephone_verificode;/* 验证码 */

    private Chronometer chronometer_message;// 短信(重新发送)

    private Chronometer chronometer_voice;// 语音验证码

    private Button btn_change_phone;// 立即绑定

    private TextView voice_all_phone;

    private View free_phone;

    private View change_voice_tips;

    private View change_phone_tip1;

    private View change_phone_tip2;

    private TextView server_phone;

    private TextView changephone_tip;

    private Context mContext;// 上下文

    private BaseApplication app;

    /**
     * Service number from the app config. It is shown in step 0 and dialed from free_phone or
     * server_phone.
     */
    String phone;

    /**
     * Current account number, read once in onCreate. Step 0 masks it for display and sends it
     * unmasked with every step-0 request.
     */
    String userphone;
    /**
     * Only setStep writes this field. onClick reads it to choose between the old-number and
     * new-number requests.
     */
    int Type = 0;/* 重置手机0，换手机1 */

    /**
     * smsCode from the last code request, stored by startTime. ReceiveMessage passes it to
     * NewMessageClass.getCode when it reads an incoming SMS.
     */
    String content;

    /**
     * Seconds left on each countdown. startTime sets a counter to 60, and each tick shows the
     * value and then lowers it by one.
     */
    int messageTimes, voiceTimes;

    NewMessageClass mNewMessageClass = null;// 自动获取验证码

    /**
     * Only the SMS countdown tick and submitSuc write this flag. onTextChanged reads it, so typing
     * cannot re-enable the SMS button while a countdown is running.
     */
    private boolean isWorking = false;/* 防止重复提交 */
    private String OldBizCode;// 原手机号验证码
    private String NewUserPhone;// 新手机号

    /**
     * Each request field holds only the latest request. Callbacks compare against the field, so a
     * replaced or stopped request is ignored.
     */
    NetConnectionGetCode netConnectionGetCode = null;

    NetconnectionSubmitCode netconnectionSubmitCode = null;

    NetConnectionChangePhone netConnectionChangePhone = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        app = (BaseApplication) getApplication();
        phone = app.getBaseAppConfig().getServerPhone();
        userphone = app.getBaseUserConfig().getUserPhone();
        mContext = this;
        InitView();
        // The screen always opens on step 0 (verify the old number). This call must come after
        // InitView because setStep writes to the views found there.
        setStep(0);
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        // Only index 0 of the header is handled, and it closes the screen.
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int index, View view) {
                if (index == 0) {
                    finish();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        changephone_tip = (TextView) findViewById(R.id.changephone_tip);

        // 手机号码
        changephone_number = (EditText) findViewById(R.id.changephone_number);

        // 验证码
        changephone_verificode = (EditText) findViewById(R.id.changephone_verificode);

        // 点击获取验证码
        chronometer_message = (Chronometer) findViewById(R.id.chronometer_message);
        chronometer_message.setOnClickListener(this);

        // 获取语音验证码
        chronometer_voice = (Chronometer) findViewById(R.id.chronometer_voice);
        chronometer_voice.setOnClickListener(this);

        // Called after both chronometers are found, because the tick listeners read them and the
        // voice tip view through fields. Listener creation only captures the fields, so the tip
        // found later is set before any tick runs.
        InitChronometer();
        // 立即绑定
        btn_change_phone = (Button) findViewById(R.id.btn_change_phone);
        btn_change_phone.setOnClickListener(this);

        // 语音验证码提示
        change_voice_tips = findViewById(R.id.change_voice_tips);
        voice_all_phone = (TextView) findViewById(R.id.voice_all_phone);

        // 免费电话
        free_phone = findViewById(R.id.free_phone);
        free_phone.setOnClickListener(this);

        change_phone_tip1 = findViewById(R.id.change_phone_tip1);
        change_phone_tip2 = findViewById(R.id.change_phone_tip2);

        // 客服电话
        server_phone = (TextView) findViewById(R.id.server_phone);
        server_phone.setOnClickListener(this);
    }

    private void InitChronometer() {
        /* 设置短信验证码倒计时 */
        chronometer_message.stop();
        chronometer_message
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer arg0) {
                        // Chronometer ticks about once a second after start() in startTime. Once
                        // more than 60000 ms have passed since the base, the button becomes
                        // clickable again for a resend.
                        if (SystemClock.elapsedRealtime()
                                - chronometer_message.getBase() > 60000) {
                            chronometer_message.stop();
                            chronometer_message.setEnabled(true);
                            chronometer_message.setText("重新发送");
                            isWorking = false;
                        } else {
                            chronometer_message.setEnabled(false);
                            // Post-decrement shows the current value, then lowers it. For example,
                            // after messageTimes is set to 60, the ticks show 60s, 59s and so on
                            // until the 60-second check stops the countdown.
                            chronometer_message.setText("已发送"
                                    + (messageTimes--) + "s");
                            isWorking = true;
                        }
                    }
                });

        /* 设置语音验证码倒计时 */
        chronometer_voice.stop();
        chronometer_voice
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer arg0) {
                        // Same 60-second rule as the SMS countdown. On timeout it also hides the
                        // voice tip and restores the normal color, but it does not touch
                        // isWorking.
                        if (SystemClock.elapsedRealtime()
                                - chronometer_voice.getBase() > 60000) {
                            change_voice_tips.setVisibility(View.GONE);
                            chronometer_voice.stop();
                            chronometer_voice.setText("语音验证码");
                            chronometer_voice.setTextColor(getResources()
                                    .getColor(R.color.login_yuyin));
                            chronometer_voice.setEnabled(true);
                        } else {
                            chronometer_voice.setEnabled(false);
                            chronometer_voice.setText("语音验证码("
                                    + (voiceTimes--) + "s)");
                            chronometer_voice.setTextColor(getResources()
                                    .getColor(R.color.lightestgray));
                        }
                    }
                });
    }

    private void setStep(int step) {
        // Type is set before the UI changes, so clicks after this call already follow the new
        // step.
        Type = step;
        switch (step) {
            case 0:// 重置手机
                mAppBar.setTitle("换绑手机");
                // 隐藏提示信息
                changephone_tip.setVisibility(View.GONE);

                String fUserPhone = "";

                // 号码格式不对时保持为空
                try {
                    // Keeps the first 3 and last 4 digits, so "13812345678" shows as
                    // "138****5678". A null number or one shorter than 4 characters throws, and
                    // the field stays empty.
                    fUserPhone = userphone.substring(0, 3) + "****"
                            + userphone.substring(userphone.length() - 4, userphone.length());
                } catch (Exception ex) {

                }
                changephone_number.setText(fUserPhone);
                // In step 0 the number field is display-only. The requests use userphone, not the
                // masked text.
                changephone_number.setEnabled(false);
                changephone_verificode.setHint("验证码");

                // 重置计时器状态
                chronometer_message.setText("获取验证码");
                chronometer_message.setEnabled(true);
                chronometer_voice.setText("语音验证码");
                chronometer_voice.setEnabled(true);

                // 重置换绑手机文字标示
                btn_change_phone.setText("验证后绑定新手机");
                // The bind button stays disabled until a code request succeeds. startTime enables
                // it.
                btn_change_phone.setEnabled(false);

                change_voice_tips.setVisibility(View.GONE);
                change_phone_tip1.setVisibility(View.VISIBLE);
                change_phone_tip2.setVisibility(View.VISIBLE);
                server_phone.setText(phone);
                // 让textview下划线
                server_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                break;
            case 1:// 换绑手机
                mAppBar.setTitle("绑定手机");
                // 隐藏提示信息
                changephone_tip.setVisibility(View.GONE);
                // 重置输入项字符
                changephone_number.setText("");
                changephone_number.setHint("手机号");
                changephone_number.setEnabled(true);
                // Only the new-number step watches typing. onTextChanged then controls whether the
                // SMS button is enabled.
                changephone_number.addTextChangedListener(this);
                changephone_verificode.setText("");
                changephone_verificode.setHint("验证码");

                // 重置计时器状态
                chronometer_message.setText("获取验证码");
                // The SMS button starts disabled here and is enabled once 11 characters are typed.
                // The voice button is enabled right away, and a voice click still runs checkPhone.
                chronometer_message.setEnabled(false);
                chronometer_voice.setText("语音验证码");
                chronometer_voice.setEnabled(true);
                chronometer_voice.setTextColor(getResources().getColor(
                        R.color.chronometer_blue));

                // 重置换绑手机文字标示
                btn_change_phone.setText("确认绑定");
                btn_change_phone.setEnabled(false);

                change_voice_tips.setVisibility(View.GONE);
                change_phone_tip1.setVisibility(View.GONE);
                change_phone_tip2.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 根据验证码请求结果开始倒计时，type 1 为短信，其他为语音
     */
    public void startTime(boolean isSuc, String content, int type) {
        // Type 1 means SMS. Any other value is treated as voice. The value comes from the
        // response's getValidateType.
        this.content = content;
        if (type == 1) {// 短信验证码
            if (isSuc) {
                messageTimes = 60;
                btn_change_phone.setEnabled(true);
                chronometer_message.setEnabled(false);
                chronometer_message.setBase(SystemClock.elapsedRealtime());
                chronometer_message.start();
                // Only the SMS path starts listening for incoming messages. The receiver then
                // fills in the code field.
                RegisterSMS();
            } else {
                chronometer_message.setEnabled(true);
            }

        } else {// 语音验证码
            if (isSuc) {
                voiceTimes = 60;
                btn_change_phone.setEnabled(true);
                // The voice tip is shown only when the response carried text. Otherwise it stays
                // hidden.
                if (!TextUtils.isEmpty(content)) {
                    voice_all_phone.setText(content);
                    change_voice_tips.setVisibility(View.VISIBLE);
                }
                chronometer_voice.setEnabled(false);
                chronometer_voice.setBase(SystemClock.elapsedRealtime());
                chronometer_voice.start();
            } else {
                chronometer_voice.setEnabled(true);
            }

        }
    }

    /**
     * 重置手机提交后下一步
     */
    public void submitSuc(String ValidateCode) {
        // Both countdowns are stopped before the step changes, so old ticks cannot overwrite the
        // labels that setStep(1) sets.
        chronometer_message.stop();
        chronometer_voice.stop();
        isWorking = false;
        setStep(1);
        // The code returned by the server for the old number. StartChangePhone sends it later
        // together with the new number.
        OldBizCode = ValidateCode;
    }

    /**
     * 换绑手机号码成功，退出登录状态
     */
    public void changeSuc() {
        // The message and logout run only while a token exists. With an empty token this method
        // does nothing.
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            Utility.toastGolbalMsg(mContext, "手机号修改成功，请用新手机号重新登录");
            mApplication.getBaseAppFunction().clearUsreInfo();
            Utility.offlineToLogin(mContext, mApplication);
        }
    }

    /**
     * An empty message leaves the tip hidden. The next click in onClick hides any tip again.
     */
    public void setResultTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            changephone_tip.setText(tip);
            changephone_tip.setVisibility(View.VISIBLE);
        }
    }

    private void hideResultTip() {
        changephone_tip.setVisibility(View.GONE);
    }

    /**
     * 校验输入的手机号
     */
    private boolean checkPhone() {
        boolean isOK = false;

        if (changephone_number.getText() != null
                && !TextUtils.isEmpty(changephone_number.getText().toString())) {
            // Spaces are removed only for this format check. Callers still read the raw field
            // text.
            if (!FormatUtile.checkMobile(changephone_number.getText()
                    .toString().replaceAll(" ", ""))) {
                Utility.toastGolbalMsg(mContext, "请输入正确的手机号");
            } else {
                isOK = true;
            }
        } else {
            Utility.toastGolbalMsg(mContext, "手机号不能为空");
        }

        return isOK;
    }

    /**
     * 校验输入的验证码
     */
    private boolean checkCode() {
        boolean isOK = true;
        // Spaces are removed before the empty test, so input of only spaces counts as empty.
        if (changephone_verificode.getText() == null
                || "".equals(changephone_verificode.getText().toString()
                .replaceAll(" ", ""))) {
            isOK = false;
            Utility.toastGolbalMsg(mContext, "验证码不能为空");
        }
        return isOK;
    }

    @Override
    public void onClick(View v) {
        // 点击任何一个按钮均隐藏掉提示信息
        hideResultTip();

        // Step 0 always targets userphone. Step 1 validates the typed number first, and if the
        // check fails, no request is sent.
        if (v.equals(chronometer_message)) {
            switch (Type) {
                case 0:// 获取原手机验证码
                    // The first argument is the biz code: 9 for the old number, 10 for the new
                    // one. The last argument is 1 for SMS or 2 for voice.
                    GetValidateCode(9, userphone, 1);
                    break;
                case 1:// 获取新手机验证码
                    if (checkPhone()) {
                        String PhoneNo = changephone_number.getText()
                                .toString();
                        GetValidateCode(10, PhoneNo, 1);
                    }
                    break;
            }

        } else if (v.equals(chronometer_voice)) {
            switch (Type) {
                case 0:// 获取原手机验证码
                    GetValidateCode(9, userphone, 2);
                    break;
                case 1:// 获取新手机验证码
                    if (checkPhone()) {
                        String PhoneNo = changephone_number.getText()
                                .toString();
                        GetValidateCode(10, PhoneNo, 2);
                    }
                    break;
            }
        } else if (v.equals(btn_change_phone)) {
            // The code is checked before the branch on Type. In step 1 the typed number is also
            // checked again, because it may have changed after the code was requested.
            if (checkCode()) {
                String ValidateCode = changephone_verificode.getText()
                        .toString();
                switch (Type) {
                    case 0:// 提交原手机生效验证码
                        StartSubmitCode(userphone, 9, ValidateCode);
                        break;
                    case 1:// 修改手机生效验证码
                        if (checkPhone()) {
                            NewUserPhone = changephone_number.getText()
                                    .toString();
                            // OldBizCode is set only by submitSuc. In step 1 it holds the code
                            // from the earlier submit.
                            StartChangePhone(OldBizCode, NewUserPhone,
                                    ValidateCode);
                        }
                        break;
                }
            }
        } else if (v.equals(free_phone) || v.equals(server_phone)) {
            // ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                    + phone));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the SMS receiver and any pending requests before teardown, so their callbacks do
        // not reach a destroyed screen.
        UnRegisterSMS();
        StopGetValidateCode();
        StopChangePhone();

        super.onDestroy();
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly 11 characters enables the SMS button. For example, 10 or 12 characters disable
        // it, as does any count while the SMS countdown has set isWorking.
        if (s.length() == 11 && !isWorking) {
            chronometer_message.setEnabled(true);
        } else {
            chronometer_message.setEnabled(false);
        }
    }

    /**
     * 注册并自动获取短信验证码
     */
    public void RegisterSMS() {
        // Registers at most once. Later SMS requests reuse the existing receiver until
        // UnRegisterSMS clears it.
        if (mNewMessageClass == null) {
            mNewMessageClass = new NewMessageClass(this, this);
            mNewMessageClass.RegisterReceiver();
        }
    }

    /**
     * 注销短信监听
     */
    public void UnRegisterSMS() {
        if (mNewMessageClass != null) {
            mNewMessageClass.UnRegisterReceiver();
            mNewMessageClass = null;
        }
    }

    @Override
    public void ReceiveMessage(String textString) {
        // The field is filled only when getCode returns a non-empty result.
        String code = NewMessageClass.getCode(textString, content);
        if (!TextUtils.isEmpty(code) && changephone_verificode != null) {
            changephone_verificode.setText(code);
        }
    }

    /**
     * 获取验证码
     */
    private void GetValidateCode(int BizCode, String receivePhone,
                                 int ValidateType) {
        // Any earlier code request is stopped and replaced. Its late callback then fails the
        // identity check and is ignored.
        StopGetValidateCode();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // The success path shows a toast and starts the countdown matching the returned
                // type. The failure path shows the server message and re-enables that button.
                if (connection == netConnectionGetCode) {
                    Utility.toastGolbalMsg(mContext, "获取验证码成功");
                    startTime(true, netConnectionGetCode.getSmsCode(),
                            netConnectionGetCode.getValidateType());
                }

            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionGetCode) {
                    setResultTip(mCode.getMessage());
                    startTime(false, netConnectionGetCode.getSmsCode(),
                            netConnectionGetCode.getValidateType());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };

        netConnectionGetCode = new NetConnectionGetCode(mContext,
                requestCallBack);

        // The request object is stored in the field before PostData, so the callbacks can match
        // against it.
        netConnectionGetCode.PostData(new NetConnectionGetCode.GetCodeReq(
                BizCode, receivePhone, ValidateType));
    }

    private void StopGetValidateCode() {
        if (netConnectionGetCode != null) {
            netConnectionGetCode.StopThread();
            netConnectionGetCode = null;
        }
    }

    /**
     * Unlike the other two starters, this one does not stop an earlier request first. A newer
     * request simply replaces the field, so only its callback passes the check.
     */
    private void StartSubmitCode(String userPhone, int Action, String Code) {
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // On success the flow moves to step 1, carrying the server's validate code.
                if (connection == netconnectionSubmitCode) {
                    submitSuc(netconnectionSubmitCode.getValidateCode());
                }

            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netconnectionSubmitCode) {
                    setResultTip(mCode.getMessage());
                    Utility.toastGolbalMsg(ChangephoneActivity.this,
                            mCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netconnectionSubmitCode = new NetconnectionSubmitCode(this,
                requestCallBack);
        netconnectionSubmitCode.PostData(userPhone, Action, Code);
    }

    private void StopSubmitCode() {
        if (netconnectionSubmitCode != null) {
            netconnectionSubmitCode.StopThread();
            netconnectionSubmitCode = null;
        }
    }

    /**
     * 修改手机号码
     */
    private void StartChangePhone(String OldBizCode, String NewMobile,
                                  String NewBizCode) {
        // Stops any earlier change request, so only the latest request's result is handled.
        StopChangePhone();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // A success logs the user out through changeSuc. No other screen state changes
                // here.
                if (connection == netConnectionChangePhone) {
                    changeSuc();
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionChangePhone) {
                    setResultTip(mCode.getMessage());
                }
                // This toast sits outside the identity check, so it shows for any failed change
                // request, while the tip updates only for the current one.
                Utility.toastGolbalMsg(ChangephoneActivity.this,
                        mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConnectionChangePhone = new NetConnectionChangePhone(this,
                requestCallBack);
        netConnectionChangePhone.PostData(OldBizCode, NewMobile, NewBizCode);
    }

    /**
     * Stops the thread and drops the reference, so a second call or the call in onDestroy does
     * nothing.
     */
    private void StopChangePhone() {
        if (netConnectionChangePhone != null) {
            netConnectionChangePhone.StopThread();
            netConnectionChangePhone = null;
        }
    }
}
