/*
 * Input bar for the chat screen that switches between typing text and a hold-to-talk voice panel,
 * and between a more button and a send button. Construction inflates the layout and, outside the
 * layout editor, looks up the child views, wires them to this panel and starts in text mode.
 * Clicks and touches are handled here first and then passed to the listeners that the chat screen
 * registers. A TextWatcher shows the send button while the field holds text and reports each
 * non-empty change to the chat activity. The remaining methods let the chat screen change the
 * field's text and focus and the face icon's state.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.uuchat.FinalsChatGroupChatActivity;

/**
 * @Description: 输入框面板，控制菜单内容更新，切换
 */
public class InputEditPanel extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    //mode 0:输入文字状态  1:语音状态  其他:未知状态
    public int mode = 0;

    public View voice_or_keyboard;
    View edit_and_face;

    public TextView voice_speak_panel;
    public View face_view;
    public EditText edit_text;

    public View more_panel;//更多
    public View submit;//发送消息

    /**
     * Kept apart from the view's own selected state, so that the toggle and the setter can compare
     * against it.
     */
    boolean isSelectFaceView = false;//是否现在的选项是笑脸

    Context context;

    OnClickListener mClickListener;
    OnTouchListener mTouchListener;

    /**
     * Views are looked up during construction, so the public view fields are set once the
     * constructor returns, except in the layout editor, where they stay null.
     */
    public InputEditPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context mcontext) {

        context = mcontext;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Inflated with no parent and then added, so this vertical LinearLayout wraps the whole
        // included layout.
        View panelView = LayoutInflater.from(context).inflate(R.layout.finalschat_include_input_edit, null);
        addView(panelView);

        InitItem(panelView);
    }

    private void InitItem(View panelView) {

        // In the layout editor nothing is wired and setEditMode is not called, because it uses the
        // views without null checks.
        if (!isInEditMode()) {

            if (panelView != null) {

                voice_or_keyboard = panelView.findViewById(R.id.voice_or_keyboard);
                voice_or_keyboard.setOnClickListener(this);

                edit_and_face = panelView.findViewById(R.id.edit_and_face);

                edit_text = (EditText) panelView.findViewById(R.id.edit_text);

                //监听文字输入
                edit_text.addTextChangedListener(mTextWatcher);
                edit_text.setOnClickListener(this);

                face_view = panelView.findViewById(R.id.face_view);
                face_view.setOnClickListener(this);

                voice_speak_panel = (TextView) panelView.findViewById(R.id.voice_speak_panel);
                voice_speak_panel.setOnTouchListener(this);

                more_panel = panelView.findViewById(R.id.more_panel);
                more_panel.setOnClickListener(this);

                submit = panelView.findViewById(R.id.submit);
                submit.setOnClickListener(this);
            }

            //默认文字
            //mode 0:输入文字状态  1:语音状态
            setEditMode(0);
        }
    }

    //更新 笑脸 样式
    public void UpdateFaceView(int Icondraw){
        if(face_view != null){
            face_view.setBackgroundResource(Icondraw);
        }
    }

    //选择 笑脸 也可以是 关闭键盘 输出文字样式
    public void SelectFaceView(){
        if(face_view != null){
            // The flag only flips when the view exists, so the flag and the view's selected state
            // stay the same.
            isSelectFaceView = !isSelectFaceView;
            face_view.setSelected(isSelectFaceView);
        }
    }

    //选择 笑脸 也可以是 关闭键盘 输出文字样式
    public void SelectFaceView(boolean isSelected){

        // Returns early when already in the requested state, so repeated calls do no work.
        if(isSelectFaceView == isSelected){
            return;
        }

        if(face_view != null){
            isSelectFaceView = isSelected;
            face_view.setSelected(isSelectFaceView);
        }
    }

    //是不是 语音状态
    public void setEditMode(int mode) {

        // Requires InitItem to have found the views outside the layout editor; they are used
        // without null checks.
        this.mode = mode;

        if (mode == 0) {//输入文字状态
            voice_or_keyboard.setBackgroundResource(R.drawable.finalschat_ic_voice_selector);
        } else {
            voice_or_keyboard.setBackgroundResource(R.drawable.finalschat_ic_keyboard_selector);
        }

        if (mode == 0) {//输入文字状态

            edit_and_face.setVisibility(View.VISIBLE);
            voice_speak_panel.setVisibility(View.GONE);

            // In text mode the send button is shown only if the field already holds text; an empty
            // field leaves the more and send buttons as they were.
            if (!TextUtils.isEmpty(edit_text.getText().toString())) {
                showMoreOrSubmit(1);
            }
        } else if (mode == 1) {//说话状态

            edit_and_face.setVisibility(View.GONE);
            voice_speak_panel.setVisibility(View.VISIBLE);
            voice_speak_panel.setText("按住 说话");
            // Voice mode and any other mode always show the more button and hide send.
            showMoreOrSubmit(0);
        } else {//其他状态

            // Any mode other than 0 or 1 hides the text field and shows the voice panel with empty
            // text.
            edit_and_face.setVisibility(View.GONE);
            voice_speak_panel.setVisibility(View.VISIBLE);
            voice_speak_panel.setText("");
            showMoreOrSubmit(0);
        }
    }

    //设置 输入框内容
    public void setPassword(String password){
        if(edit_text != null){
            // setText fires the TextWatcher, so non-empty text also shows the send button and is
            // passed to hidePassword.
            edit_text.setText(password);
        }
    }

    public void onClick(View v) {

        // Only the voice/keyboard button is handled here: mode 0 becomes 1, and any other mode
        // goes back to 0. Every click, including this one, is then passed on to mClickListener.
        if (v.equals(voice_or_keyboard)) {
            if (mode == 0) {//切换到语音
                setEditMode(1);
            } else {
                setEditMode(0);
            }
        }

        if (mClickListener != null) {
            mClickListener.onClick(v);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {

        if (mTouchListener != null) {
            mTouchListener.onTouch(v, event);
        }

        // Returning true consumes every touch on the voice panel whatever the outside listener
        // returns, so the later move and release events of a press are also delivered here.
        return true;
    }

    public void showMoreOrSubmit(int type) {

        if (type == 0) {
            // INVISIBLE, unlike GONE, keeps the hidden button's layout space.
            more_panel.setVisibility(View.VISIBLE);
            submit.setVisibility(View.INVISIBLE);
        } else {
            more_panel.setVisibility(View.INVISIBLE);
            submit.setVisibility(View.VISIBLE);
        }
    }

    //添加事件 点击事件
    public void setClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    //添加事件 触摸事件
    public void setTouchListener(OnTouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    //强制输入
    public void RequireForce() {
        if(edit_text != null){
            edit_text.requestFocus();
        }
    }

    //获取输入的 文字内容
    public String getEnterText() {
        // Returns an empty string, not null, when the field is missing.
        StringBuffer stringBuffer = new StringBuffer();
        if (edit_text != null) {
            stringBuffer.append(edit_text.getText().toString());
        }
        return stringBuffer.toString();
    }

    //清空输入的 文字内容
    public void CleanEnterText() {
        if (edit_text != null) {
            edit_text.setText("");
        }
    }

    //设置输入框的 焦点事件
    public void setOnEditFocusChangeListener(OnFocusChangeListener l) {
        if (edit_text != null) {
            edit_text.setOnFocusChangeListener(l);
        }
    }

    //更新 发送键
    public void UpdateSubmit() {
        // Requires edit_text to have been found by InitItem; there is no null check.
        if (edit_text.getText().toString().length() > 0) {
            showMoreOrSubmit(1);
        } else {
            showMoreOrSubmit(0);
        }
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
        @Override
        public void afterTextChanged(Editable arg0) {

            if (arg0 != null) {

                // Empty text shows the more button; non-empty text shows send and, when the panel
                // sits in the chat activity, passes the current text to hidePassword.
                if (arg0.toString().length() > 0) {
                    showMoreOrSubmit(1);

                    //通知聊天页面输入的内容
                    if(context instanceof FinalsChatGroupChatActivity){
                        ((FinalsChatGroupChatActivity)context).hidePassword(arg0.toString());
                    }

                } else {
                    showMoreOrSubmit(0);
                }
            }
        }
    };

    //删除按键
    public void DelKey() {

        if (edit_text != null) {

            try{
                // A key-down (action 0) KEYCODE_DEL event flagged as coming from the soft
                // keyboard, so the field reacts as it would to a backspace press; no key-up is
                // sent.
                KeyEvent event=new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL,
                        0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                edit_text.dispatchKeyEvent(event);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    //添加输入框内容
    public void AppendText(String key) {
        if (edit_text != null) {
            // Appends at the end of the text, not at the cursor position.
            edit_text.getText().append(key);
        }
    }
}
