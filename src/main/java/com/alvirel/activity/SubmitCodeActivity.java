/*
 * Collects a four-character verification code into four text slots and, once the fourth character
 * arrives, sends it to the server. The "Action" extra chooses the flow. Values 1, 12 and 13 post
 * the phone, action and code through NetconnectionSubmitCode. Value 11 sends a ThirdLoginBean
 * built from the "AuthInfo" extra. Entered characters live in mList: addText, DelText and
 * CleanText change it and UpdateText mirrors it onto the screen, while an SMS receiver can fill it
 * automatically. On success, actions 1 and 11 close with RESULT_OK, and actions 12 and 13 open
 * ZRegisterActivity and close once it returns.
 */
package com.alvirel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alvirel.bean.ThirdLoginBean;
import com.alvirel.net.NetConnectionThirdLogin;
import com.alvirel.net.NetconnectionSubmitCode;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.ZRegisterActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.view.VerifiCodeTipView;
import com.milanix.paotui.lib.util.NewMessageClass;
import com.milanix.paotui.lib.util.Utility;

import finals.view.KeyBoardDialog;

import java.util.ArrayList;
import java.util.List;

public class SubmitCodeActivity extends BaseActivity implements
        View.OnClickListener, NewMessageClass.onMessageReceive {

    public VerifiCodeTipView chronometer_view;
    KeyBoardDialog mBoardView;
    /**
     * Four slots filled by initView; their count (4) is the code length that addText and
     * ReceiveMessage check against.
     */
    public TextView[] mEditText0;

    /**
     * Entered characters in order, one string per slot; created in InitData, so the text methods
     * work only after onCreate.
     */
    List<String> mList;

    /**
     * Read from the "Action" extra with default 1; it picks the header image, the request
     * SubmitCode sends and what onLoginSuccess does.
     */
    int Action = 1;
    NetconnectionSubmitCode netconnectionSubmitCode;

    String userPhone;

    FAuthUtil.AuthInfo mAuthInfo;
    View backView;
    View top_image;

    /**
     * Text handed to NewMessageClass.getCode when an SMS arrives; stays empty until RegisterSMS
     * sets it.
     */
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_code);
        // initView must run first because InitData uses chronometer_view and top_image.
        initView();
        InitData();
    }

    private void InitData() {
        mList = new ArrayList<String>();

        Action = getIntent().getIntExtra("Action", 1);

        userPhone = getIntent().getStringExtra("UserPhone");
        mAuthInfo = getIntent().getParcelableExtra("AuthInfo");
        // Action 11 needs AuthInfo in SubmitCode; finish() only schedules closing, so the rest of
        // InitData still runs.
        if (Action == 11 && mAuthInfo == null) {
            finish();
        }

        // With a "validateType" extra the view gets true plus that type and the "msgContent" text;
        // without it, false, 0 and "".
        if (getIntent().hasExtra("validateType")) {
            int validateType = getIntent().getIntExtra("validateType", 1);
            String content = getIntent().getStringExtra("msgContent");
            chronometer_view.refreshView(userPhone, Action, true, validateType,
                    content);
        } else {
            chronometer_view.refreshView(userPhone, Action, false, 0, "");
        }

        // Action values other than 1, 11, 12 and 13 keep the layout's own background.
        if (Action == 1) {
            top_image.setBackgroundResource(R.drawable.zjr_verifi_msg);
        } else if (Action == 11) {
            top_image.setBackgroundResource(R.drawable.finals_auth_bind_logo);
        } else if (Action == 12) {
            top_image.setBackgroundResource(R.drawable.zjr_register);
        } else if (Action == 13) {
            top_image.setBackgroundResource(R.drawable.zjr_forget_pwd);
        }
    }

    @Override
    public void onClick(View v) {
        // Only backView registers this listener, in initView.
        if (v != null && v.equals(backView)) {
            finish();
        }
    }

    private void initView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        top_image = findViewById(R.id.top_image);

        chronometer_view = (VerifiCodeTipView) findViewById(R.id.chronometer_view);

        mBoardView = (KeyBoardDialog) findViewById(R.id.key_board);
        mEditText0 = new TextView[4];

        // Ids are looked up by the names "item0" to "item3" in the app package, so the layout must
        // define all four or the slot is null.
        for (int i = 0; i < mEditText0.length; i++) {
            mEditText0[i] = (TextView) findViewById(getResources()
                    .getIdentifier("item" + i, "id", getPackageName()));
        }
    }

    /**
     * Writes mList into the slots and blanks the rest, e.g. mList ["5","2"] gives "5", "2", "",
     * "".
     */
    public void UpdateText() {
        if (mEditText0 == null) {
            Log.e("Finals", "mEditText为空");
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            if (i < mEditText0.length) {
                mEditText0[i].setText("" + mList.get(i));
            } else {
                Log.e("Finals", "越界了");
            }

        }
        for (int i = mList.size(); i < mEditText0.length; i++) {
            mEditText0[i].setText("");
        }
    }

    public void addText(String tempString) {
        // A fifth character is dropped, so the code never grows past the slot count.
        if (mList.size() == mEditText0.length) {
            Log.e("Finals", "已经最大了");
            return;
        }
        mList.add(tempString);
        UpdateText();
        // Submission fires exactly when the fourth character lands: after "1","2","3","4" the code
        // "1234" is sent.
        if (mList.size() == mEditText0.length) {
            if (Action == 1) {
                Utility.statistics(this, SubmitCodeActivity.class
                                .getSimpleName(),
                        SubmitCodeActivity.class.getSimpleName(), "0041");
            }
            SubmitCode();
        }
    }

    /**
     * An Action outside 1, 11, 12 and 13 sends nothing.
     */
    private void SubmitCode() {
        if (Action == 1) {
            StartSubmitCode(userPhone, Action, GetCode());
        } else if (Action == 11) {// 第三方登录
            String OpenId = mAuthInfo.getUid();
            int type = mAuthInfo.getType();
            mAuthInfo.getToken();
            String validateCode = GetCode();

            String NickName = mAuthInfo.getNickname();
            String HeadImg = mAuthInfo.getHeadimgurl();
            ThirdLoginBean mLoginBean = new ThirdLoginBean(userPhone, OpenId,
                    type, Action, validateCode, NickName, HeadImg);
            StartThridLogin(mLoginBean);
        } else if (Action == 12 || Action == 13) {
            StartSubmitCode(userPhone, Action, GetCode());
        }
    }

    private void StartSubmitCode(String userPhone, int Action, String Code) {
        // Any earlier request is stopped first, and onSuccess compares identity, so only the
        // newest request can finish the page.
        StopSubmitCode();
        netconnectionSubmitCode = new NetconnectionSubmitCode(this,
                new NetConnectionThread.FRequestCallBack() {
                    @Override
                    public void onCanceled(Object connection) {
                    }

                    @Override
                    public void onFailure(Object connection,
                                          BaseNetConnection.ResponseCode mCode) {
                        // Here failure keeps the typed characters; the third-party path clears
                        // them instead.
                        Utility.toastGolbalMsg(SubmitCodeActivity.this,
                                mCode.getMessage());
                    }

                    @Override
                    public void onSuccess(Object connection,
                                          BaseNetConnection.ResponseCode mCode) {
                        if (connection == netconnectionSubmitCode) {
                            onLoginSuccess();
                        }
                    }
                });
        netconnectionSubmitCode.PostData(userPhone, Action, Code);
    }

    private void StopSubmitCode() {
        if (netconnectionSubmitCode != null) {
            netconnectionSubmitCode.StopThread();
            netconnectionSubmitCode = null;
        }
    }

    NetConnectionThirdLogin netConnectionThirdLogin = null;

    private void StartThridLogin(ThirdLoginBean mLoginBean) {
        StopThridLogin();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionThirdLogin) {
                    Utility.toastGolbalMsg(SubmitCodeActivity.this,
                            mCode.getMessage());
                    // Clears the slots so the user can type the code again.
                    CleanText();
                }
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionThirdLogin) {
                    onLoginSuccess();
                }

            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConnectionThirdLogin = new NetConnectionThirdLogin(this,
                requestCallBack);
        netConnectionThirdLogin.PostData(mLoginBean);
    }

    private void StopThridLogin() {
        if (netConnectionThirdLogin != null) {
            netConnectionThirdLogin.StopThread();
            netConnectionThirdLogin = null;
        }
    }

    /**
     * Joins the characters in entry order into one string, e.g. ["1","2","3","4"] becomes "1234".
     */
    private String GetCode() {
        StringBuffer mBuffer = new StringBuffer();
        for (int i = 0; i < mList.size(); i++) {
            mBuffer.append(mList.get(i));
        }
        return mBuffer.toString();
    }

    @Override
    protected void onDestroy() {
        // Drops the SMS receiver and stops both possible requests before the activity goes away.
        UnRegisterSMS();
        StopThridLogin();
        StopSubmitCode();
        super.onDestroy();
    }

    /**
     * Removes the last character; on an empty list it only refreshes the slots.
     */
    public void DelText() {
        int size = mList.size();
        if (size > 0) {
            mList.remove(size - 1);
        }
        UpdateText();
    }

    public void CleanText() {
        mList.clear();
        UpdateText();
    }

    public void onLoginSuccess() {
        // Actions 1 and 11 end here with RESULT_OK, and only action 1 also records a statistic.
        if (Action == 1 || Action == 11) {
            if (Action == 1) {
                Utility.statistics(this, SubmitCodeActivity.class
                                .getSimpleName(),
                        SubmitCodeActivity.class.getSimpleName(), "0042");
            }
            setResult(RESULT_OK);
            Utility.toastGolbalMsg(this, "登录成功");
            finish();
        } else if (Action == 12) {
            Utility.statistics(this, SubmitCodeActivity.class
                            .getSimpleName(),
                    ZRegisterActivity.class.getSimpleName(), "0048");
            // Request code 1 is the one onActivityResult waits for.
            Intent intent1 = new Intent(this, ZRegisterActivity.class);
            intent1.putExtra("pageType", 2);
            intent1.putExtra("UserPhone", userPhone);
            startActivityForResult(intent1, 1);
        } else if (Action == 13) {
            Intent intent1 = new Intent(this, ZRegisterActivity.class);
            intent1.putExtra("pageType", 3);
            intent1.putExtra("UserPhone", userPhone);
            startActivityForResult(intent1, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request 1 closes this page, but only RESULT_OK passes UserPhone back to
        // the caller.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // 注册成功.返回数据
                Intent intent = new Intent();
                intent.putExtra("UserPhone", userPhone);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    private NewMessageClass mNewMessageClass = null;

    /**
     * The text is updated on every call, but the receiver is created and registered only once
     * until UnRegisterSMS.
     */
    public void RegisterSMS(String content) {
        this.content = content;
        if (mNewMessageClass == null) {
            mNewMessageClass = new NewMessageClass(this, this);
            mNewMessageClass.RegisterReceiver();
        }

    }

    private void UnRegisterSMS() {
        if (mNewMessageClass != null) {
            mNewMessageClass.UnRegisterReceiver();
            mNewMessageClass = null;
        }
    }

    @Override
    public void ReceiveMessage(String textString) {
        // Clears the old input, then feeds the code one character at a time through addText, so a
        // full code submits as if typed; "123456" sends only "1234".
        String code = NewMessageClass.getCode(textString, content);
        if (!TextUtils.isEmpty(code)) {
            CleanText();
            for (int i = 0; i < Math.min(code.length(), mEditText0.length); i++) {
                addText(code.charAt(i) + "");
            }
        }
    }
}
