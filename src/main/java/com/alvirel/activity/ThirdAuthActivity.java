/*
 * A LinearLayout panel with WeChat, QQ and Sina buttons. A tap creates one FAuthUtil on first use
 * and starts its sign-in, and the outcome comes back through the FAuthUtil callbacks. A successful
 * sign-in starts a DoAuthLoginAsyn, which is handed this panel. The host activity must forward
 * onActivityResult and onDestroy to this panel, since FAuthUtil and the bind screen return through
 * the activity.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvirel.asyn.DoAuthLoginAsyn;
import com.alvirel.bean.AuthInfoBean;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

/**
 * The third-party sign-in panel of the login page (ZVerifiphoneActivity). A tap on WeChat, QQ or
 * Sina signs in through FAuthUtil; the account is then logged in by DoAuthLoginAsyn when it is
 * bound to a phone, or bound to one first in BindThirdLoginActivity. Either way the login page
 * closes with RESULT_OK.
 */
public class ThirdAuthActivity extends LinearLayout implements View.OnClickListener,
        FAuthUtil.onAuthorCallback {

    /** The request code of BindThirdLoginActivity; the host hands its result on to this panel. */
    static final int REQUEST_BIND = 5;

    View topView;
    View weixinView;
    View qqView;
    View sinaView;

    FAuthUtil mAuthUtil;
    FAuthUtil.AuthInfo mAuthInfo;
    DoAuthLoginAsyn mLoginAsyn;

    /**
     * This is the only constructor, so the panel is placed from XML. It inflates view_third_auth
     * into itself with vertical orientation.
     */
    public ThirdAuthActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_third_auth, this);
        topView = findViewById(R.id.third_auth_top);
        weixinView = findViewById(R.id.third_auth_weixin);
        weixinView.setOnClickListener(this);
        qqView = findViewById(R.id.third_auth_qq);
        qqView.setOnClickListener(this);
        sinaView = findViewById(R.id.third_auth_sina);
        sinaView.setOnClickListener(this);
    }

    /**
     * INVISIBLE, unlike GONE, keeps the top view's space in the layout.
     */
    public void hideTopView() {
        topView.setVisibility(View.INVISIBLE);
    }

    public void showTopView() {
        topView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when the panel's context is not an Activity; then taps and bind results do
     * nothing.
     */
    private Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public void onClick(View v) {
        // Sign-in types of FAuthUtil: 1 WeChat, 2 QQ, 3 Sina.
        int type = 0;
        if (v == weixinView) {
            type = 1;
        } else if (v == qqView) {
            type = 2;
        } else if (v == sinaView) {
            type = 3;
        }
        // A tap on an unknown view, or on a panel without an activity, starts nothing.
        if (type == 0 || getActivity() == null) {
            return;
        }
        // One FAuthUtil is reused for every tap, with this panel as its callback.
        if (mAuthUtil == null) {
            mAuthUtil = new FAuthUtil(getActivity(), null);
            mAuthUtil.setAuthorCallback(this);
        }
        mAuthUtil.Autho(type);
    }

    @Override
    public void onAuthInfoCallback(FAuthUtil.AuthInfo authInfo, int type) {
        // The sign-in is kept for onAuthInfoUnBind, which passes it to the bind screen.
        mAuthInfo = authInfo;
        // Cancels a login still running from an earlier sign-in, so only the newest one goes on.
        StopLogin();
        mLoginAsyn = new DoAuthLoginAsyn(getContext()).setmThirdAuthView(this);
        // The token and uid of the sign-in, together with its type, become the login request.
        mLoginAsyn.execute(new AuthInfoBean(authInfo.getToken(), authInfo.getUid(), type));
    }

    @Override
    public void onAuthInfoError(String errorMsg) {
        Utility.toastGolbalMsg(getContext(), errorMsg);
    }

    @Override
    public void onAuthInfoCancel() {
        // Cancelling shows a fixed toast and changes nothing else.
        Utility.toastGolbalMsg(getContext(), "已取消授权");
    }

    /**
     * The account is bound to a phone and now logged in.
     */
    public void onAuthInfoBind() {
        Activity activity = getActivity();
        if (activity != null) {
            // RESULT_OK tells whoever opened the login page that the user is now logged in.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * The account is bound to no phone: the user binds one.
     */
    public void onAuthInfoUnBind() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, BindThirdLoginActivity.class);
            intent.putExtra("AuthInfo", mAuthInfo);
            // The bind screen's result goes back to the activity, which must hand it on to
            // onActivityResult here.
            activity.startActivityForResult(intent, REQUEST_BIND);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mAuthUtil != null) {
            // Every result is offered to FAuthUtil first, whatever its request code. A successful
            // bind then closes the login page just as a direct login does.
            mAuthUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_BIND && resultCode == Activity.RESULT_OK) {
            onAuthInfoBind();
        }
    }

    private void StopLogin() {
        if (mLoginAsyn != null) {
            // cancel(true) may interrupt the running task, and clearing the field lets the next
            // sign-in start a fresh one.
            mLoginAsyn.cancel(true);
            mLoginAsyn = null;
        }
    }

    public void onDestroy() {
        StopLogin();
        if (mAuthUtil != null) {
            // Releases FAuthUtil after stopping any login in progress; a later tap would create a
            // new one.
            mAuthUtil.onDestory();
            mAuthUtil = null;
        }
    }
}
