/*
 * Edits the user's nickname. The field is prefilled from the user config, and saving sends a
 * non-empty value through NetConnectionSubmitUserInfo with info type 2. On success it sends a
 * local "UPDATE_USERINFO" broadcast with type 1, shows a toast and closes. On failure it shows the
 * response message. At most one request is kept: a new save, or destroying the screen, stops the
 * previous one first.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionSubmitUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

public class EnterNickNameActivity extends BaseActivity implements
		View.OnClickListener {
    EditText person_nickname;
    View person_savebtn;
    AppBar mAppBar;
    /**
     * The request in flight, or null when there is none. Callbacks compare against it to react
     * only to the current request.
     */
    NetConnectionSubmitUserInfo netConnectionSubmitUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entername);
        InitView();
        InitData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        person_nickname = (EditText) findViewById(R.id.person_nickname);
        person_savebtn = findViewById(R.id.person_savebtn);
        person_savebtn.setOnClickListener(this);
    }

    private void InitData() {
        if (mAppBar != null) {
            mAppBar.setTitle("个人信息");
            AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

                @Override
                public void onHeadViewClicked(int type, View view) {
                    if (type == 0) {
                        finish();
                    }
                }
            };
            mAppBar.setOnHeadViewClickListener(listener);
        } else {
            Log.e("Finals", "没有找到标题");
        }
        if (person_nickname != null) {
            person_nickname.setText(mApplication.getBaseUserConfig().getNickName());
        } else {
            Log.e("Finals", "昵称没有初始化");
        }
    }

    /**
     * 更新成功
     */
    public void updateSuccess() {
        // The broadcast is sent before finishing, so listeners are told while this screen still
        // exists.
        sendLocalReceive();
        Utility.toastGolbalMsg(this, "保存成功");
        finish();
    }

    /**
     * 发送广播
     */
    private void sendLocalReceive() {
        Intent intent = new Intent("UPDATE_USERINFO");
        intent.putExtra("type", 1);
        Utility.sendLocalBroadcast(this, intent);
    }

    @Override
    protected void onDestroy() {
        StopSubmitUserInfo();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(person_savebtn)) {
            String NickName = person_nickname.getText().toString();
            // Only an empty field is rejected, so text made of spaces is still submitted.
            if (!TextUtils.isEmpty(NickName)) {
                SubmitUserInfo(2, NickName);
            } else {
                Utility.toastGolbalMsg(this, "请输入昵称");
            }
        }
    }

    private void SubmitUserInfo(int InfoType, String InfoValue) {
        // Stops any earlier request so repeated taps leave only one submission tracked.
        StopSubmitUserInfo();
        netConnectionSubmitUserInfo = new NetConnectionSubmitUserInfo(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                        // An identity check, so a success from a request that was replaced or
                        // stopped does not close the screen.
                        if (connection == netConnectionSubmitUserInfo) {
                            updateSuccess();
                        }

                    }

                    @Override
                    public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                        // Failures show the response code's message, and the screen stays open for
                        // another try.
                        Utility.toastGolbalMsg(EnterNickNameActivity.this, mCode.getMessage());

                    }

                    @Override
                    public void onCanceled(Object connection) {

                    }
                });
        netConnectionSubmitUserInfo.PostData(InfoType, InfoValue);
    }

    private void StopSubmitUserInfo() {
        if (netConnectionSubmitUserInfo != null) {
            // The reference is cleared after stopping, so later calls skip the stop.
            netConnectionSubmitUserInfo.StopThread();
            netConnectionSubmitUserInfo = null;
        }
    }
}
