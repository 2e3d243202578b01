/*
 * Runs a login screen with two modes: phone plus SMS code (type 0) and phone plus password (type
 * 1). It also has a third-party sign-in panel that slides in over the form (step 1). InitView
 * finds the views, sends every click through clickThings and starts in password mode. The flags
 * OKForPhone and OKForPassword decide whether the next button is enabled. Pressing next either
 * opens SubmitCodeActivity or sends a NetconnectionLogin request. When the code screen, the
 * register screen or the password request succeeds, this screen returns RESULT_OK and closes. The
 * type, step and netconnectionLogin fields carry the state shared between clicks, animations and
 * callbacks.
 */
package com.milanix.paotui.customer.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.SubmitCodeActivity;
import com.alvirel.activity.ThirdAuthActivity;
import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.view.BottomLineEditView;
import finals.view.drag.InputMethodLayout;

/**
 *
 * @Description 登陆页面第一页
 *
 */
public class ZVerifiphoneActivity extends BaseActivity implements
        InputMethodLayout.onKeyboardsChangeListener {

    /**
     * Set to this activity in onCreate; used as the Context for Utility calls and cast back to
     * Activity for InputMethodLayout.
     */
    Context mContext;
    View TopImageView;
    TextView msgTextView;
    TextView pwdTextView;
    /**
     * Phone field shown only in code mode; setType copies its text to and from phoneEditText2 so
     * switching modes keeps the typed number.
     */
    BottomLineEditView phoneEditText1;
    View LoginView;
    /**
     * Phone field inside LoginView, used only in password mode; login reads the username from
     * here, and the forgot-password result writes into it.
     */
    BottomLineEditView phoneEditText2;
    EditText passwordEditText;
    View user_password_icon;
    TextView next;

    View registerView;
    View forgetView;

    /**
     * Tapping this opens the third-party panel by calling setstep(1); the panel's animations
     * disable it and enable it again.
     */
    View login_by_third;
    View functionView;
    View verifiphoneView;
    ThirdAuthActivity thirdAuthView;
    View close;
    View backView;

    InputMethodLayout mInputMethodLayout;

    /**
     * The two readiness flags behind the next button. OKForPhone is written only in checkPhone and
     * OKForPassword only in the password watcher, and each reads the other's flag.
     */
    boolean OKForPhone = false;
    boolean OKForPassword = false;

    /**
     * Title sizes for the active and inactive mode tabs; TextView.setTextSize with a plain number
     * uses sp units.
     */
    final private int TITLE_TXT_BIG = 22;
    final private int TITLE_TXT_SMALL = 15;

    /**
     * Kept in a field so onDestroy can remove the same watcher instance it added.
     */
    TextWatcher mPassTextWatcher = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifiphone);
        mContext = this;
        // Views are looked up before the keyboard listener is registered, because
        // onKeyBoardStateChange uses thirdAuthView and login_by_third.
        InitView();
        mInputMethodLayout = new InputMethodLayout((Activity) mContext);
        mInputMethodLayout.setOnkeyboarddStateListener(this);
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        // A single listener serves every clickable view; clickThings picks the action by view id.
        android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickThings(v);
            }
        };
        this.close = this.findViewById(R.id.close);
        this.close.setOnClickListener(clickListener);

        this.TopImageView = this.findViewById(R.id.top_image);
        this.msgTextView = (TextView) this.findViewById(R.id.verifi_title_msg);
        this.msgTextView.setOnClickListener(clickListener);
        this.pwdTextView = (TextView) this.findViewById(R.id.verifi_title_pwd);
        this.pwdTextView.setOnClickListener(clickListener);
        this.phoneEditText1 = (BottomLineEditView) this
                .findViewById(R.id.user_phone_01);
        this.LoginView = this.findViewById(R.id.login_ll);
        this.phoneEditText2 = (BottomLineEditView) this
                .findViewById(R.id.user_phone_02);
        this.passwordEditText = (EditText) this
                .findViewById(R.id.user_password);
        this.user_password_icon = this.findViewById(R.id.user_password_icon);
        this.user_password_icon.setOnClickListener(clickListener);
        this.next = (TextView) this.findViewById(R.id.next);
        this.next.setOnClickListener(clickListener);
        this.registerView = this.findViewById(R.id.register);
        this.registerView.setOnClickListener(clickListener);
        this.login_by_third = this.findViewById(R.id.login_by_third);
        this.login_by_third.setOnClickListener(clickListener);
        this.forgetView = this.findViewById(R.id.forget_password);
        this.forgetView.setOnClickListener(clickListener);
        this.functionView = this.findViewById(R.id.function_view);
        this.verifiphoneView = this.findViewById(R.id.view_verfiphone);
        this.thirdAuthView = (ThirdAuthActivity) this
                .findViewById(R.id.view_third_auth);

        this.backView = this.findViewById(R.id.back);
        this.backView.setOnClickListener(clickListener);
        // Next stays disabled until the watchers and checkPhone report valid input; if the view is
        // missing, an error is logged instead.
        if (this.next != null)
            this.next.setEnabled(false);
        else
            Log.e("Funs", "按钮没有初始化");
        this.phoneEditText1.addMyTextChangedListener();
        this.phoneEditText2.addMyTextChangedListener();
        mPassTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password rule counts raw characters: "12345" clears the flag and disables
                // next, while "123456" sets it and enables next only when OKForPhone is already
                // true.
                if (s.length() >= 6) {
                    ZVerifiphoneActivity.this.OKForPassword = true;
                    if (ZVerifiphoneActivity.this.OKForPhone) {
                        ZVerifiphoneActivity.this.next.setEnabled(true);
                    } else {
                        ZVerifiphoneActivity.this.next.setEnabled(false);
                    }
                } else {
                    ZVerifiphoneActivity.this.OKForPassword = false;
                    ZVerifiphoneActivity.this.next.setEnabled(false);
                }

            }
        };
        // Only the password field gets a watcher here; phone validity is updated only through
        // checkPhone.
        this.passwordEditText.addTextChangedListener(this.mPassTextWatcher);
        // Starts in password mode. This runs checkPhone on the still-empty phone field, which
        // fails the length test, so next stays disabled.
        setType(1);
    }

    /**
     * 检查电话号码
     *
     * @param input
     */
    public void checkPhone(String input) {

        // The caller must strip spaces first: the input needs exactly 11 characters before
        // Utility.checkPhone is even called. In code mode a valid phone alone enables next; in
        // password mode OKForPassword must also be true.
        if (input.length() == 11
                && Utility.checkPhone(mContext, input.toString())) {
            this.OKForPhone = true;
            if (this.type == 0)
                this.next.setEnabled(true);
            else {
                if (this.OKForPassword)
                    this.next.setEnabled(true);
                else
                    this.next.setEnabled(false);
            }
        } else {
            this.OKForPhone = false;
            this.next.setEnabled(false);
        }
    }

    /**
     * @param type 0,手机验证登陆 1,用户名密码登陆
     */
    public void setType(int type) {

        // type is stored before checkPhone runs, because checkPhone reads it to decide whether the
        // password flag counts.
        this.type = type;
        switch (type) {
            case 0:
                // 切换到验证码登录方式
                this.TopImageView.setBackgroundResource(R.drawable.zjr_verifi_msg);
                this.msgTextView.setTextSize(TITLE_TXT_BIG);
                this.msgTextView.setSelected(false);
                this.pwdTextView.setTextSize(TITLE_TXT_SMALL);
                this.pwdTextView.setSelected(true);

                this.phoneEditText1.setVisibility(View.VISIBLE);
                // The number typed in the password-mode field is carried over only when the two
                // differ. The cursor is then put at the end so typing continues after the copied
                // text.
                if (!this.phoneEditText1.getText().toString()
                        .equals(this.phoneEditText2.getText().toString())) {
                    this.phoneEditText1.setText(this.phoneEditText2.getText()
                            .toString());
                    this.phoneEditText1.setSelection(this.phoneEditText1
                            .getText().toString().length());
                }
                // The visible field and the active rule both changed, so the button state is
                // checked again on the stripped text.
                this.checkPhone(this.phoneEditText1.getText().toString()
                        .replace(" ", ""));
                this.LoginView.setVisibility(View.GONE);
                this.next.setText("下一步");
                this.registerView.setVisibility(View.GONE);
                this.forgetView.setVisibility(View.GONE);
                break;
            case 1:
                // 切换到用户名密码登录方式
                this.TopImageView.setBackgroundResource(R.drawable.zjr_verifi_pwd);
                this.msgTextView.setTextSize(TITLE_TXT_SMALL);
                this.msgTextView.setSelected(true);
                this.pwdTextView.setTextSize(TITLE_TXT_BIG);
                this.pwdTextView.setSelected(false);

                this.phoneEditText1.setVisibility(View.GONE);
                this.LoginView.setVisibility(View.VISIBLE);
                // Gives the phone field focus in password mode; the passwordEditText watcher does
                // not fire on a mode switch, so OKForPassword keeps its last value.
                this.phoneEditText2.requestFocus();
                if (!this.phoneEditText1.getText().toString()
                        .equals(this.phoneEditText2.getText().toString())) {
                    this.phoneEditText2.setText(this.phoneEditText1.getText()
                            .toString());
                    this.phoneEditText2.setSelection(this.phoneEditText2
                            .getText().toString().length());
                }
                // Re-validates with the password flag taken into account, since type is now 1.
                this.checkPhone(this.phoneEditText2.getText().toString()
                        .replace(" ", ""));
                this.next.setText("登录");
                this.registerView.setVisibility(View.VISIBLE);
                this.forgetView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Clicks from views without a matching id fall through to the default branch and do nothing.
     */
    void clickThings(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.next:
                // A statistics event is recorded before each action, with a different event id for
                // each mode.
                if (type == 0) {// 手机验证码登录
                    Utility.statistics(ZVerifiphoneActivity.this,
                            ZVerifiphoneActivity.class.getSimpleName(),
                            SubmitCodeActivity.class.getSimpleName(), "0039");
                    SubmitPhone();
                } else {// 用户名密码登录
                    Utility.statistics(ZVerifiphoneActivity.this,
                            ZVerifiphoneActivity.class.getSimpleName(),
                            MainSlidMenuActivity.class.getSimpleName(),
                            "0040");
                    login();
                }
                break;
            case R.id.back:
                setstep(0);
                break;
            case R.id.close:
                finish();
                break;
            // Tapping the tab that is already active does nothing, so the number is not copied or
            // re-validated again.
            case R.id.verifi_title_msg:
                if (this.type != 0)
                    setType(0);
                break;
            case R.id.verifi_title_pwd:
                if (this.type != 1)
                    setType(1);
                break;
            case R.id.user_password_icon:
                // The icon's selected state says whether the password is shown; each tap flips it
                // and sets one of two fixed input types to match.
                boolean cansee = !this.user_password_icon.isSelected();
                this.user_password_icon.setSelected(cansee);
                if (cansee)
                    this.passwordEditText.setInputType(0x91);
                else
                    this.passwordEditText.setInputType(0x81);
                break;
            case R.id.register:
                Utility.statistics(mContext, ZVerifiphoneActivity.class.getSimpleName(), ZRegisterActivity.class.getSimpleName(), "0045");
                // Each request code here matches a branch in onActivityResult: 4 for register, 3
                // for forgot password and 2 for the code screen.
                Intent intent = new Intent(this,
                        ZRegisterActivity.class);
                intent.putExtra("pageType", 0);
                startActivityForResult(intent, 4);
                break;
            case R.id.login_by_third:
                setstep(1);
                break;
            case R.id.forget_password:
                Utility.statistics(mContext, ZVerifiphoneActivity.class.getSimpleName(), ZRegisterActivity.class.getSimpleName(), "ToForgetPassword");
                Intent forget = new Intent(this, ZRegisterActivity.class);
                forget.putExtra("pageType", 1);
                startActivityForResult(forget, 3);
                break;
            default:
                break;
        }
    }

    private void login() {

        // Empty defaults are used if a field is missing. All spaces are stripped from both the
        // phone and the password before checking.
        String usernameString = "";
        String passwordString = "";
        if (this.phoneEditText2 != null)
            usernameString = this.phoneEditText2.getText().toString()
                    .replaceAll(" ", "");
        if (this.passwordEditText != null)
            passwordString = this.passwordEditText.getText().toString()
                    .replaceAll(" ", "");
        // Runs the same checks as the button again and shows a toast for the first one that fails:
        // phone format first, then a password shorter than 6 characters.
        if (!Utility.checkPhone(this, usernameString)) {
            Utility.toastGolbalMsg(this, "手机号码格式不正确");
        } else if (TextUtils.isEmpty(passwordString)
                || passwordString.length() < 6) {
            Utility.toastGolbalMsg(this, "密码格式不正确");
        } else {
            // Any request still running is cancelled before a new one starts, so only one
            // NetconnectionLogin is active.
            StopLogin();
            StartLogin(usernameString, passwordString);
        }

    }

    /**
     * 开始登陆请求
     *
     * @param phone
     * @param userPwd
     */
    private void StartLogin(String phone, String userPwd) {
        StopLogin();
        // Each callback acts on the UI only when obj is the request currently stored in
        // netconnectionLogin, and each one clears that field afterwards.
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object obj, BaseNetConnection.ResponseCode mCode) {
                if (obj == netconnectionLogin) {
                    // This failure code also empties the password field before the server message
                    // is shown.
                    if (mCode.getCode() == -102303) {
                        if (ZVerifiphoneActivity.this.passwordEditText != null)
                            ZVerifiphoneActivity.this.passwordEditText
                                    .setText("");
                    }
                    Utility.toastGolbalMsg(ZVerifiphoneActivity.this,
                            mCode.getMessage());
                }
                netconnectionLogin = null;
            }

            @Override
            public void onSuccess(Object obj, BaseNetConnection.ResponseCode mCode) {
                if (obj == netconnectionLogin) {
                    // A successful request hands RESULT_OK to the caller and closes this screen.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                netconnectionLogin = null;
            }

            @Override
            public void onCanceled(Object obj) {
                netconnectionLogin = null;
            }
        };
        netconnectionLogin = new NetconnectionLogin(ZVerifiphoneActivity.this,
                requestCallBack);
        netconnectionLogin.PostData(phone, userPwd);
    }

    /**
     * The login request in progress, or null when none is running; StartLogin sets it and
     * StopLogin and the callbacks clear it.
     */
    NetconnectionLogin netconnectionLogin;

    /** Result of the older password login request (LoginAsyn): the same as a login here. */
    public void loginSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** The older login request's wrong-password answer clears the password, as here. */
    public void CleanPass() {
        if (passwordEditText != null)
            passwordEditText.setText("");
    }

    /**
     * Does nothing when no request is pending; otherwise stops its thread and drops the reference.
     */
    private void StopLogin() {
        if (netconnectionLogin != null) {
            netconnectionLogin.StopThread();
            netconnectionLogin = null;
        }
    }

    /**
     * 提交电话号码
     */
    private void SubmitPhone() {
        // Reads the code-mode field, not phoneEditText2. An invalid number does nothing here, with
        // no toast.
        String phoneNumber = "";
        if (this.phoneEditText1 != null)
            phoneNumber = this.phoneEditText1.getText().toString()
                    .replaceAll(" ", "");
        if (Utility.checkPhone(this, phoneNumber)) {
            // The code screen receives the stripped number and Action 1 and reports back under
            // request code 2.
            Intent intent = new Intent(this, SubmitCodeActivity.class);
            intent.putExtra("UserPhone", phoneNumber);
            intent.putExtra("Action", 1);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results from request codes 2 (code screen) and 4 (register) close this screen with
        // RESULT_OK. Code 3 (forgot password) only copies a returned phone into the password-mode
        // field.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("UserPhone")) {
                this.phoneEditText2.setText(data
                        .getStringExtra("UserPhone"));
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Every result, whatever its code, is also passed to thirdAuthView, so its sign-in flows
        // get their results through this activity.
        if (this.thirdAuthView != null)
            this.thirdAuthView.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cleanup: stops the repeating arrow animation, releases the keyboard layout, removes the
        // password watcher, destroys the auth view and stops any login request that is still
        // running.
        if (this.backView != null) {
            this.backView.clearAnimation();
        }
        if (this.mInputMethodLayout != null) {
            this.mInputMethodLayout.OnDestory();
            this.mInputMethodLayout = null;
        }
        if (this.passwordEditText != null && this.mPassTextWatcher != null)
            this.passwordEditText.removeTextChangedListener(this.mPassTextWatcher);
        if (this.passwordEditText != null) {
            this.passwordEditText.clearFocus();
            this.passwordEditText = null;
        }
        if (this.thirdAuthView != null) {
            this.thirdAuthView.onDestroy();
            this.thirdAuthView = null;
        }
        StopLogin();
        super.onDestroy();
    }

    /**
     * 0 while the login form is showing, 1 while the third-party panel is open; onBackPressed and
     * onKeyBoardStateChange read it.
     */
    int step = 0;

    private void setstep(int step) {
        this.step = step;
        // Opening the panel toggles the keyboard, hides register and forget-password, then
        // animates. Closing animates first and toggles the keyboard afterwards.
        if (step == 1) {
            inputMethodChange();
            registerView.setVisibility(View.GONE);
            forgetView.setVisibility(View.GONE);
            startAnimator();
        } else {
            goBackAnimator();
            inputMethodChange();
        }
    }

    /**
     * 开启动画主场景
     */
    private void startAnimator() {

        // The distances come from the current layout. With verifiphoneView at top 100 and height
        // 400, moveV is 500, so the form and the close button slide up by 500 px and clear the
        // top. moveF lines functionView's top up with the bottom of the image, and moveT lifts
        // thirdAuthView to its parent's top.
        float moveV = verifiphoneView.getTop() + verifiphoneView.getHeight();
        float moveF = TopImageView.getTop() + TopImageView.getHeight()
                - functionView.getTop();
        float moveT = -thirdAuthView.getTop();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(verifiphoneView,
                "translationY", 0, -moveV);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(close,
                "translationY", 0, -moveV);
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.play(animator1).with(animator2);
        animSet1.setDuration(500);
        // The 500 ms slide and the 1000 ms zoom are started together and run at the same time.
        animSet1.start();
        // functionView doubles in both directions around its pivot while moving by moveF.
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(functionView,
                "scaleY", 1, 2);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(functionView,
                "scaleX", 1, 2);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(functionView,
                "translationY", 0, moveF);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(thirdAuthView,
                "translationY",
                0, moveT);
        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.play(animator3).with(animator4).with(animator5)
                .with(animator6);
        animSet2.setDuration(1000);
        animSet2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                // During the opening animation login_by_third is disabled so it cannot be tapped
                // again; when the animation ends, the back-arrow bounce starts.
                functionView.setSelected(true);
                thirdAuthView.hideTopView();
                login_by_third.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                startArrowAnmition();
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animSet2.start();
    }

    private void goBackAnimator() {
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(functionView,
                "scaleY", 2, 1);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(functionView,
                "scaleX", 2, 1);
        // The reverse animation starts from the current translations, not recomputed distances, so
        // it returns cleanly even if the opening animation stopped partway.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(functionView,
                "translationY",
                functionView.getTranslationY(), 0);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(thirdAuthView,
                "translationY",
                thirdAuthView.getTranslationY(), 0);
        AnimatorSet animSet2 = new AnimatorSet();
        animSet2.play(animator3).with(animator4).with(animator5)
                .with(animator6);
        // The durations are the opposite of startAnimator: here the zoom takes 500 ms and the form
        // slide takes 1000 ms.
        animSet2.setDuration(500);
        animSet2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {
                // The arrow is stopped as soon as closing starts. The end callback restores the
                // selection, the auth top view, the third-party button and the register and
                // forget-password links.
                endArrowAnmition();
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                functionView.setSelected(false);
                thirdAuthView.showTopView();
                login_by_third.setEnabled(true);
                registerView.setVisibility(View.VISIBLE);
                forgetView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
        animSet2.start();
        float distance = verifiphoneView.getTranslationY();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(verifiphoneView,
                "translationY", distance, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(close,
                "translationY", distance, 0);
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.play(animator1).with(animator2);
        animSet1.setDuration(1000);
        animSet1.start();
    }

    /**
     * 切换键盘的显示和隐藏
     */
    private void inputMethodChange() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // toggleSoftInput flips the keyboard's current state rather than explicitly hiding it, so
        // each setstep call reverses whatever state the keyboard is in.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void startArrowAnmition() {
        backView.setVisibility(View.VISIBLE);
        // The arrow moves 40 px down in 200 ms and back, repeating Integer.MAX_VALUE times, so it
        // runs until endArrowAnmition or onDestroy clears it.
        Animation anim = new TranslateAnimation(0, 0, 0, 40);
        anim.setDuration(200);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Integer.MAX_VALUE);
        backView.startAnimation(anim);
    }

    private void endArrowAnmition() {
        // Hides the arrow and removes its endless animation.
        backView.setVisibility(View.GONE);
        if (backView != null) {
            backView.clearAnimation();
        }
    }

    @Override
    public void onKeyBoardStateChange(int totalscreenHeight, int contentHeight,
                                      int _key_sbar_height, int _key_cont_top) {
        // Only the first argument is read, and only the values -2 and -3 cause changes; any other
        // value is ignored. On -2 the third-party button is hidden only while the panel is closed
        // (step 0).
        if (totalscreenHeight == -2) {
            thirdAuthView.setVisibility(View.VISIBLE);
            if (step == 0) {
                login_by_third.setVisibility(View.INVISIBLE);
            }
        } else if (totalscreenHeight == -3) {
            thirdAuthView.setVisibility(View.INVISIBLE);
            login_by_third.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 0,手机验证登陆 1,用户名密码登陆
     */
    int type = 0;

    @Override
    public void onBackPressed() {
        // Back while the panel is open closes the panel instead of leaving the screen.
        if (step == 1) {
            setstep(0);
        } else {
            super.onBackPressed();
        }
    }

}
