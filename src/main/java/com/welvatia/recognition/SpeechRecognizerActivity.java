/*
 * Push-to-talk screen: pressing the speech view starts recognition, releasing it stops capture,
 * and outcomes arrive through speechHandler on the main thread. A success finishes the activity
 * with the recognized text under the extra Result. An error switches the tips to the failure state
 * so the user can retry. setSurface holds the three visual states, and the progress dialog is
 * shown by MSpeechRecognizer.stop and dismissed on every handler message.
 */
package com.welvatia.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatia.simpleapp.R;

public class SpeechRecognizerActivity extends Activity implements View.OnTouchListener,
        View.OnClickListener {
    private View close_imgbutton;
    private TextView speech;
    private TextView speech_tip1;
    private TextView speech_tip2;
    private LinearLayout speechtip_layout;
    private MSpeechRecognizer mSpeechRecognizer;
    private SpeechProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_recognizer);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Removes any stored infile before the recognizer is built, so bindParams passes no input
        // file unless one is set again; commit writes synchronously.
        sp.edit().remove("infile").commit();
        initView();
        setSurface(1);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        close_imgbutton = findViewById(R.id.close_imgbutton);
        close_imgbutton.setOnClickListener(this);
        speech = (TextView) findViewById(R.id.speech);
        speech.setOnTouchListener(this);
        speech_tip1 = (TextView) findViewById(R.id.speech_tip1);
        speech_tip2 = (TextView) findViewById(R.id.speech_tip2);
        speechtip_layout = (LinearLayout) findViewById(R.id.speechtip_layout);
        // The handler passed here is the field initialized at declaration, so it already exists
        // when this runs.
        mSpeechRecognizer = new MSpeechRecognizer(this,speechHandler);
    }

    /**
     * 显示进度框
     */
    public void showDialog() {
        // Reuses an existing dialog; dismissDialog clears the field, so the next call builds a
        // fresh one.
        if(progressDialog == null){
            progressDialog = new SpeechProgressDialog(this,"正在交互，请稍候...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }else{
            progressDialog.show();
        }
    }

    /**
     * 销毁进度框
     */
    private void dismissDialog(){
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Bound to the main looper, so view updates run on the main thread whichever thread the
     * recognizer callbacks post from.
     */
    Handler speechHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 语音识别
            if (msg.what == 3305) {
                // Any 3305 message ends the waiting state. arg1 0 shows the error tips, 1 returns
                // the text to the caller with RESULT_OK and closes the screen, and other values
                // only dismiss the dialog.
                dismissDialog();
                if (msg.arg1 == 0) {//错误回调
                    setSurface(3);
                } else if (msg.arg1 == 1) {//正常回调
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("Result", String.valueOf(msg.obj));
                    SpeechRecognizerActivity.this.setResult(RESULT_OK, resultIntent);
                    SpeechRecognizerActivity.this.finish();
                }
            }
        }
    };

    /**
     * 设置UI
     *
     * @param statecode 提供三种状态：
     *                  1：等待话音状态
     *                  2：开始录音状态
     *                  3：识别出错状态
     */
    private void setSurface(int statecode) {
        switch (statecode) {
            case 1:
                speech_tip1.setText("请按住麦克风说话");
                speech_tip1.setSelected(false);
                speechtip_layout.setVisibility(View.VISIBLE);
                speech_tip2.setVisibility(View.GONE);
                break;
            case 2:
                speech_tip1.setText("请说话...");
                speech_tip1.setSelected(false);
                speechtip_layout.setVisibility(View.VISIBLE);
                speech_tip2.setVisibility(View.GONE);
                break;
            case 3:
                speech_tip1.setText("没有找到结果");
                speech_tip1.setSelected(true);
                speechtip_layout.setVisibility(View.GONE);
                speech_tip2.setText("请按住麦克风说话");
                speech_tip2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes the gesture, so this view keeps receiving ACTION_UP and
        // ACTION_CANCEL.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                speech.setSelected(true);
                // State 2 is shown only when start succeeded; with no network, the tips stay
                // unchanged.
                if (mSpeechRecognizer.start())
                    setSurface(2);
                break;
            case MotionEvent.ACTION_UP:
                speech.setSelected(false);
                // If the engine never reported ready, no result is awaited and the tips return to
                // state 1; otherwise the dialog is up and the handler decides the next state.
                if (!mSpeechRecognizer.stop())
                    setSurface(1);
                break;
            case MotionEvent.ACTION_CANCEL:
                speech_tip1.setText("请按住麦克风说话");
                speech_tip1.setSelected(false);
                // A cancelled gesture resets the tip text directly and releases the recognizer.
                mSpeechRecognizer.cancel();
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        if (view.equals(close_imgbutton)) {
            finish();
        }
    }

    protected void onDestroy() {
        // Clearing queued messages keeps a late result from calling finish or touching views of a
        // destroyed activity; dismissing the dialog avoids a leaked window.
        mSpeechRecognizer.cancel();
        speechHandler.removeCallbacksAndMessages(null);
        dismissDialog();
        super.onDestroy();
    }
}
