/*
 * Wraps an Android SpeechRecognizer bound to the VoiceRecognitionService component and turns its
 * callbacks into Handler messages for the hosting screen. The constructor creates the recognizer
 * and registers this object as its listener. start() builds a recognition Intent from the default
 * SharedPreferences and begins listening. stop() ends capture and, if the engine has already
 * reported readiness, asks the hosting SpeechRecognizerActivity to show its progress dialog.
 * onResults and onError both go through sendMessage, which posts what 3305 with arg1 1 for a
 * result string or 0 for an error string.
 */
package com.welvatia.recognition;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.Toast;

import com.baidu.speech.VoiceRecognitionService;
import com.baidu.speech.utils.Utility;
import com.welvatia.simpleapp.R;

import java.util.ArrayList;

/**
 * SpeechRecognizer封装，识别结果和错误通过Handler回传。
 */
public class MSpeechRecognizer implements RecognitionListener {
    /**
     * Event type matched in onEvent; for it, only the bundle's reason is logged.
     */
    private static final int EVENT_ERROR = 11;

    private Context mContext;
    private SpeechRecognizer speechRecognizer;
    private Handler speechHandler;
    /**
     * Reset to false by start and set true by onReadyForSpeech; stop returns it to tell the caller
     * whether a result or error message is still expected.
     */
    private boolean ifShowDialog = false;
    /**
     * Subtracted from the current time in onResults to build the waited-time suffix.
     */
    private long speechEndTime = -1;

    public MSpeechRecognizer(Context mContext, Handler speechHandler) {
        this.mContext = mContext;
        this.speechHandler = speechHandler;
        initView();
    }

    /**
     * 语音初始化
     */
    private void initView() {
        // The explicit ComponentName routes recognition to VoiceRecognitionService instead of the
        // device's default recognizer, and this object receives every callback.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext, new ComponentName(mContext,
                VoiceRecognitionService.class));
        speechRecognizer.setRecognitionListener(this);

    }

    /**
     * 开始语音识别
     */
    public boolean start() {
        boolean ready = true;
        // Returns false without touching the recognizer when there is no network, so the caller
        // keeps its idle UI; otherwise any running session is cancelled first so the new
        // startListening does not collide with it.
        if(!Utility.isNetworkConnected(mContext)){
            Toast.makeText(mContext, "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            ready = false;
        }else{
            // Cleared so that a true left over from the previous session cannot make stop() show
            // the dialog before the new session reports ready.
            ifShowDialog = false;
            speechRecognizer.cancel();
            Intent intent = new Intent();
            bindParams(intent);
            // Put after bindParams, so this value always overwrites any vad preference copied
            // there.
            intent.putExtra("vad", "touch");//启动vad（voice activity detection）
            speechRecognizer.startListening(intent);
        }
        return ready;
    }

    /**
     * 停止本次语音识别等待结果
     */
    public boolean stop() {
        // Ends capture but keeps the session, so onResults or onError can still arrive. The dialog
        // is shown only when onReadyForSpeech already fired, and the cast requires the
        // constructor's context to be a SpeechRecognizerActivity, otherwise a ClassCastException
        // is thrown.
        speechRecognizer.stopListening();
        if(ifShowDialog){
            ((SpeechRecognizerActivity)mContext).showDialog();
        }
        return ifShowDialog;
    }

    /**
     * 取消本次语音识别
     */
    public void cancel() {
        // Cancels the current session, then releases the recognizer's service connection with
        // destroy.
        speechRecognizer.cancel();
        speechRecognizer.destroy();
    }

    /**
     * 根据设置绑定识别参数
     *
     * @param intent
     */
    private void bindParams(Intent intent) {
        // Copies user settings into recognition extras. Each string setting is cut at its first
        // comma and trimmed, e.g. "16000,16k" becomes "16000"; empty results are skipped, except
        // infile, which is put even when empty.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Tip sounds default to on, so the five sound resources are added unless the preference is
        // explicitly false.
        if (sp.getBoolean("tips_sound", true)) {
            intent.putExtra("sound_start", R.raw.bdspeech_recognition_start);
            intent.putExtra("sound_end", R.raw.bdspeech_speech_end);
            intent.putExtra("sound_success", R.raw.bdspeech_recognition_success);
            intent.putExtra("sound_error", R.raw.bdspeech_recognition_error);
            intent.putExtra("sound_cancel", R.raw.bdspeech_recognition_cancel);
        }
        if (sp.contains("infile")) {
            String tmp = sp.getString("infile", "").replaceAll(",.*", "").trim();
            intent.putExtra("infile", tmp);
        }
        // outfile is a boolean preference; when true, a fixed PCM output path is requested.
        if (sp.getBoolean("outfile", false)) {
            intent.putExtra("outfile", "sdcard/outfile.pcm");
        }
        if (sp.contains("sample")) {
            String tmp = sp.getString("sample", "").replaceAll(",.*", "").trim();
            if (null != tmp && !"".equals(tmp)) {
                // Sent as an int; non-numeric text becomes 0 through getIntValue.
                intent.putExtra("sample", getIntValue(tmp));
            }
        }
        if (sp.contains("language")) {
            String tmp = sp.getString("language", "").replaceAll(",.*", "").trim();
            if (null != tmp && !"".equals(tmp)) {
                intent.putExtra("language", tmp);
            }
        }
        if (sp.contains("nlu")) {
            String tmp = sp.getString("nlu", "").replaceAll(",.*", "").trim();
            if (null != tmp && !"".equals(tmp)) {
                intent.putExtra("nlu", tmp);
            }
        }

        if (sp.contains("vad")) {
            String tmp = sp.getString("vad", "").replaceAll(",.*", "").trim();
            if (null != tmp && !"".equals(tmp)) {
                intent.putExtra("vad", tmp);
            }
        }
        if (sp.contains("prop")) {
            String tmp = sp.getString("prop", "").replaceAll(",.*", "").trim();
            if (null != tmp && !"".equals(tmp)) {
                // Like sample, prop is sent as an int, with 0 for text that does not parse.
                intent.putExtra("prop", getIntValue(tmp));
            }
        }

    }

    /**
     * Parses a decimal int, returning 0 and printing the stack trace on malformed input, e.g.
     * "abc" gives 0; callers trim first because " 8000" would also fail to parse.
     */
    private int getIntValue(String tmp) {
        int vadValue = 0;
        try {
            vadValue = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return vadValue;
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.i("Finals", "onBeginningOfSpeech");
    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {
        Log.i("Finals", "onEndOfSpeech");
    }

    @Override
    public void onError(int error) {
        // Maps known SpeechRecognizer error codes to a readable reason and appends the raw code;
        // an unlisted code yields only ':' plus the number. The text goes out with arg1 0, which
        // the activity treats as a failure.
        StringBuilder sb = new StringBuilder();
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                sb.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                sb.append("连接超时");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                sb.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                sb.append("没有语音输入");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                sb.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                sb.append("网络问题");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                sb.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                sb.append("引擎忙");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                sb.append("服务端错误");
                break;
        }
        sb.append(":" + error);
        sendMessage(0,sb.toString());
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        switch (eventType) {
            case EVENT_ERROR:
                // String concatenation turns a missing reason into the text "null" instead of
                // throwing.
                String reason = params.get("reason") + "";
                Log.e("Finals", "EVENT_ERROR, " + reason);
                break;
        }
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Log.i("Finals", "onReadyForSpeech");
        // Marks that the engine is capturing, so a later stop() shows the progress dialog and
        // waits for a result.
        ifShowDialog = true;
    }

    @Override
    public void onResults(Bundle results) {
        // Elapsed time since speechEndTime; the suffix is appended only below 60000 ms, e.g. 850
        // gives "(waited 850ms)" after the text.
        long end2finish = System.currentTimeMillis() - speechEndTime;
        ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        String strEnd2Finish = "";
        if (end2finish < 60 * 1000) {
            strEnd2Finish = "(waited " + end2finish + "ms)";
        }
        // Only the top candidate of the n-best list is forwarded, with arg1 1 marking success.
        sendMessage(1 ,nbest.get(0) + strEnd2Finish);
    }

    @Override
    public void onRmsChanged(float rms) {

    }

    // arg1: 0 表示错误，1 表示识别结果
    private void sendMessage(int resultType, String nbest) {
        // Posts to the handler given to the constructor; what 3305 is the code that
        // SpeechRecognizerActivity's handler checks, and obj carries the text.
        Message msg = new Message();
        msg.what=3305;
        msg.arg1=resultType;
        msg.obj = nbest;
        speechHandler.sendMessage(msg);
    }

}
