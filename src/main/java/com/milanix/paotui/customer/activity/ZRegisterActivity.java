/*
 * Drives one screen that either takes a phone number and requests a verification code, or takes a
 * new password and submits it, depending on the integer pageType read from the launching Intent.
 * InitView reads the extras and lets setType set the title, image and input rules. It then picks
 * how typing enables the next button. A next click goes through Submit, either to getCode and
 * GetValidateCode or to SubmitPass. A code response opens SubmitCodeActivity with request code 1,
 * and that screen's OK result is passed back to this screen's caller; a password response finishes
 * with RESULT_OK.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alvirel.activity.SubmitCodeActivity;
import com.alvirel.net.NetConnectionSubmitPassword;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.BottomLineEditView;

/**
 * 注册/设置密码
 */
public class ZRegisterActivity extends BaseActivity implements View.OnClickListener {
    Context mContext;

    //页面类型,0注册1忘记密码2设置密码3重置密码4设置密码
    int pageType;

    View backView;

    BottomLineEditView inputEditText;

    View nextView;
    TextView topTitle;
    View topImage;
    /**
     * Phone passed in by the caller; for type 4 it is shown read-only, and for types 2 and 3 it is
     * sent along with the new password.
     */
    String UserPhone;

    /**
     * The live password request, if any. Callbacks compare the reporting connection against this
     * field, so a response from a request that was since replaced is ignored.
     */
    NetConnectionSubmitPassword netConnectionSubmitPassword = null;
    /**
     * The live code request, if any, replaced before each new request and stopped in onDestroy.
     */
    NetConnectionGetCode netConnectionGetCode = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;

        InitView();
    }

    private void InitView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        topImage = findViewById(R.id.top_image);
        topTitle = (TextView) findViewById(R.id.top_title);
        inputEditText = (BottomLineEditView) findViewById(R.id.phone);
        nextView = findViewById(R.id.next);
        nextView.setOnClickListener(this);
        inputEditText.setVisibility(View.VISIBLE);
        nextView.setEnabled(false);
        // A missing extra gives 0, so the screen falls back to the phone-entry layout of type 0.
        pageType = getIntent().getIntExtra("pageType", 0);
        UserPhone = getIntent().getStringExtra("UserPhone");
        this.setType();
        if (pageType == 4){
            // The length check guards the substrings. An 11-character phone shows as groups of 3,
            // 4 and 4; one of exactly 8 characters shows as groups of 3, 4 and 1.
            if (!TextUtils.isEmpty(UserPhone)&&UserPhone.length()>7) {
                inputEditText.setEnabled(false);
                inputEditText.setText(UserPhone.substring(0, 3) + " " + UserPhone.substring(3, 7) + " " + UserPhone.substring(7));
                nextView.setEnabled(true);
            }
        }else if (pageType == 0 || pageType == 1){
            // Types 0 and 1 use the edit view's own listener. The anonymous watcher below is
            // installed for every other type, including 2 and 3.
            inputEditText.addMyTextChangedListener();
        }else {
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    checkPhone(s.toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
    /**
     * Enables the next button only while the text passes the rule for the current page type; other
     * types leave the button as it is.
     */
    public void checkPhone(String phone){
        switch (pageType) {
            case 0:
            case 1:
                if (phone.length() == 11 && Utility.checkPhone(mContext, phone.toString())) {
                    Utility.statistics(this, ZRegisterActivity.class.getSimpleName(), ZRegisterActivity.class.getSimpleName(),"0046");
                    nextView.setEnabled(true);
                } else {
                    nextView.setEnabled(false);
                }
                break;
            case 2:
            case 3:
                // This is only a length gate. The full password rule is checked again by
                // FormatUtile.checkPsw2 when next is pressed.
                if (phone.length() >= 6) {
                    nextView.setEnabled(true);
                } else {
                    nextView.setEnabled(false);
                }
                break;
        }
    }
    /**
     * 设置类型
     */
    public void setType() {
        // Types 0 to 3 set input type, a length filter and a hint. Type 4 sets only image and
        // title and keeps the layout's input settings.
        switch (pageType) {
            case 0:
                topImage.setBackgroundResource(R.drawable.zjr_register);
                topTitle.setText("账号注册");
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The limit of 13 counts the spaces shown in the field, and Submit strips them
                // before the number is used.
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                inputEditText.setHint("请输入手机号");
                break;
            case 1:
                topImage.setBackgroundResource(R.drawable.zjr_forget_pwd);
                topTitle.setText("找回密码");
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                inputEditText.setHint("请输入手机号");
                break;
            case 2:
                topImage.setBackgroundResource(R.drawable.zjr_register);
                topTitle.setText("设置密码");
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);//数字与字母的组合
                // The filter caps input at 22 characters, the upper bound the hint states.
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
                inputEditText.setHint("字母开头,6-22位数字与字母组合");
                break;
            case 3:
                topImage.setBackgroundResource(R.drawable.zjr_forget_pwd);
                topTitle.setText("重置密码");
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);//数字与字母的组合
                inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
                inputEditText.setHint("字母开头,6-22位数字与字母组合");
                break;
            case 4:
                topImage.setBackgroundResource(R.drawable.zjr_register);
                topTitle.setText("设置密码");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Compared by identity with the two views wired in InitView; any other view does nothing.
        if (view.equals(backView)) {
            this.finish();
        } else if (view.equals(nextView)) {
            Submit();
        }
    }

    /**
     * 提交表单
     */
    private void Submit() {
        String inputString = "";
        if (inputEditText != null)
            inputString = inputEditText.getText().toString().replaceAll(" ", "");
        switch (pageType) {
            case 0:
                // The action code is passed unchanged to the request. Type 0 sends 12 and types 1
                // and 4 send 13, the same split getCodeSuccess puts in the Intent.
                getCode(inputString, 12);
                break;
            case 1:
            case 4:
                getCode(inputString, 13);
                break;
            case 2:
            case 3:
                // The toast below is shown only when checkPsw2 rejects the input; no request is
                // sent in that case.
                if (FormatUtile.checkPsw2(inputString))
                    SubmitPass(UserPhone, inputString, pageType);
                else
                    Utility.toastGolbalMsg(mContext, "请输入英文字母开头并6~22位数字与字母相结合的密码");
                break;
        }
    }

    /**
     * 提交Password
     */
    private void SubmitPass(String UserPhone, String password, int pageType) {
        // Any earlier password request is stopped and dropped first, so only one is in flight.
        this.StopSumbitPass();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Responses from a replaced request are ignored here.
                if (connection == netConnectionSubmitPassword) {
                    if (TextUtils.isEmpty(mCode.getMessage())) {
                        // Without a stored token the toast asks the user to log in again;
                        // otherwise it only reports success.
                        if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                            Utility.toastGolbalMsg(ZRegisterActivity.this, "密码设置成功，请重新登录");
                        } else {
                            Utility.toastGolbalMsg(ZRegisterActivity.this, "密码设置成功");
                        }
                    } else {
                        Utility.toastGolbalMsg(ZRegisterActivity.this, mCode.getMessage());
                    }
                    // Runs whether the server message was empty or not, so a success response
                    // always closes the screen with RESULT_OK.
                    submitPswSuccess();
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionSubmitPassword) {
                    // No screen change on failure; the user stays on the form and may press next
                    // again.
                    Utility.toastGolbalMsg(ZRegisterActivity.this, mCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }

        };

        netConnectionSubmitPassword = new NetConnectionSubmitPassword(this, mCallBack);
        // Sends the phone, the new password and the page type (2 or 3), so one request serves both
        // types.
        netConnectionSubmitPassword.PostData(UserPhone, password, pageType);

    }

    private void StopSumbitPass() {
        if (netConnectionSubmitPassword != null) {
            netConnectionSubmitPassword.StopThread();
            netConnectionSubmitPassword = null;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String inputString, int Action) {
        // If the stripped input fails Utility.checkPhone, no request is made.
        if (Utility.checkPhone(this, inputString)) {
            GetValidateCode(Action, inputString, 1);
        }
    }

    /**
     * 获取验证成功
     */
    public void getCodeSuccess(String MsgContent) {
        Intent intent = new Intent(this, SubmitCodeActivity.class);
        // The phone is read from the field again with spaces stripped, matching what Submit sent.
        intent.putExtra("UserPhone", inputEditText.getText().toString().replaceAll(" ", ""));
        if (pageType == 0) {
            Utility.statistics(ZRegisterActivity.this, ZRegisterActivity.class.getSimpleName(), SubmitCodeActivity.class.getSimpleName(),"0047");
            intent.putExtra("Action", 12);
        } else {
            intent.putExtra("Action", 13);
        }
        // Matches the validate type 1 that getCode passes to GetValidateCode.
        intent.putExtra("validateType", 1);
        intent.putExtra("msgContent", MsgContent);
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(intent, 1);
    }

    /**
     * 提交成功
     */
    public void submitPswSuccess() {
        // The caller learns of success only through RESULT_OK; no data Intent is attached.
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent2 = new Intent();
                // The reply always carries pageType 1, whatever type this screen had, together
                // with the phone from the code screen's result.
                intent2.putExtra("pageType", 1);
                intent2.putExtra("UserPhone", intent.getStringExtra("UserPhone"));
                setResult(RESULT_OK, intent2);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both requests are stopped so that neither callback reaches this activity after it is
        // destroyed.
        this.StopSumbitPass();
        this.StopGetValidateCode();
        super.onDestroy();
    }


    /**
     * 获取验证码
     */
    private void GetValidateCode(int BizCode, String receivePhone, int ValidateType) {
        // Stops the previous code request first, so a second tap on next replaces rather than
        // duplicates it.
        StopGetValidateCode();

        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Only the current request may trigger navigation, so a stale success does not
                // open a second code screen.
                if (connection == netConnectionGetCode) {
                    Utility.toastGolbalMsg(mContext, mCode.getMessage());
                    // The code returned by the request is handed on as msgContent to
                    // SubmitCodeActivity.
                    getCodeSuccess(netConnectionGetCode.getSmsCode());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // The failure toast is shown without comparing the connection against the field.
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {
            }

        };
        netConnectionGetCode = new NetConnectionGetCode(mContext, mCallBack);
        // The request carries the action code, the phone and the validate type in one GetCodeReq.
        netConnectionGetCode.PostData(new NetConnectionGetCode.GetCodeReq(BizCode, receivePhone, ValidateType));
    }

    /**
     * 结束请求
     */
    private void StopGetValidateCode() {
        if (netConnectionGetCode != null) {
            netConnectionGetCode.StopThread();
            // The field is cleared so a later stop, such as the one in onDestroy, does nothing.
            netConnectionGetCode = null;
        }
    }


}
