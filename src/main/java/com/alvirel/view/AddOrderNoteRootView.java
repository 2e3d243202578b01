/*
 * Lets the user give an order either a typed note or a held-to-record voice note, and writes the
 * current one into the fragment's mCompleteInfoReq. onFinishInflate binds the child views and adds
 * the focus and text listeners. init must then be called with the activity and fragment to create
 * the player and recorder and show the text state, and setVoiceSpeckView attaches the
 * hold-to-record area. Each text edit clears the voice fields in the request, and each accepted
 * recording clears the stored text note. After each such change the note panel's corner is redrawn
 * from whether any note exists, and onDestory releases the player and recorder.
 */
package com.alvirel.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvirel.fragment.AddOrderBaseFragment;
import com.alvirel.record.AudioPlayer;
import com.alvirel.record.FRecorderPlayer;
import com.alvirel.record.OnCompleteRecord;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.CornerLinearLayout;

public class AddOrderNoteRootView extends FrameLayout implements View.OnClickListener {
    public AddOrderNoteRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    private EditText mNotesView;
    private TextView mNotesTitleView;
    private View mNotesParent;
    //备注整个面板
    private CornerLinearLayout mNoteInfoPanel;
    //语音试听
    private View voice_note_qipao;
    private TextView voice_note_speaker;
    private TextView voice_note_tip;
    private View del_voice;
    private Activity mActivity;
    private AddOrderBaseFragment mFragment;
    //按住录音的区域
    private View mVoiceSpeak;

    /**
     * Set by the record area's touch listener before it calls stopRecord, so the recorder's stop
     * callback can tell a slide-away cancel from a normal release.
     */
    boolean RecorderCancel = false;
    /**
     * Longest accepted recording, in seconds as the toast text states; a longer one is rejected
     * with a toast and the text note stays shown.
     */
    float MaxTime = 15.0f;

    /**
     * mFragment is assigned before initViewTxt because that method chooses texts from the
     * fragment's SendType; if AudioPlayer creation throws, mAudioPlayer stays null and
     * setVoiceSpeaker and playAudio then do nothing.
     */
    public void init(final Activity activity, final AddOrderBaseFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        initViewTxt();
        try {
            mAudioPlayer = new AudioPlayer(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setVoiceSpeaker(voice_note_speaker);
        // A recording is stored only when not cancelled and 0 < time <= MaxTime; for example 8.6
        // is saved with length 8 because the int cast truncates, together with the record file's
        // path and file ID 0.
        mFRecorderPlayer = new FRecorderPlayer(activity, new OnCompleteRecord() {
            @Override
            public void OnStopRecord(float time) {
                mFragment.HideKeyboard();
                if (!RecorderCancel && time > 0 && time <= MaxTime) {
                    mFragment.mCompleteInfoReq.setNote("");
                    mFragment.mCompleteInfoReq.setVoiceNoteLength((int) time);
                    mFragment.mCompleteInfoReq.setVoiceNote(mFRecorderPlayer.getRecordFile().getAbsolutePath());
                    mFragment.mCompleteInfoReq.setVoiceNoteFileID(0);
                    //更改面板颜色
                    changeNoteCornerView();
                }
                // A zero length or a cancel returns to the text note, an over-long recording
                // returns to it after a toast, and an accepted one shows the voice bubble sized by
                // its length.
                if (time == 0 || RecorderCancel) {
                    showVoiceNoteView(false, time);
                } else {
                    if (time > MaxTime) {
                        Utility.toastGolbalMsg(mActivity, "语音内容超出了最大长度" + MaxTime + "秒");
                        showVoiceNoteView(false, time);
                    } else
                        showVoiceNoteView(true, time);

                }
            }
        });
        showVoiceNoteView(false, 0);
    }

    /**
     * Only SendType 1, 5, 4 and 7 change the hint or title; any other type keeps the texts from
     * the layout, and nothing changes while mFragment is null.
     */
    private void initViewTxt() {
        if (mFragment != null)
            switch (mFragment.SendType) {
                case 1:
                case 5:
                    if (mNotesView != null) {
                        mNotesView.setHint("请填写商品名称和数量");
                    }
                    break;
                case 4:
                    if (mNotesTitleView != null) {
                        mNotesTitleView.setText("帮我排队 :");
                    }
                    if (mNotesView != null) {
                        mNotesView.setHint("请填写您的排队要求");
                    }
                    break;
                case 7:
                    if (mNotesTitleView != null) {
                        Utility.setSpecialTxt(getContext(), mNotesTitleView, "帮", "我");
                    }
                    if (mNotesView != null) {
                        mNotesView.setHint("请填写需要提供的帮帮内容");
                    }
                    break;
            }
    }


    AudioPlayer mAudioPlayer;

    /**
     * Hands the view to the audio player; with no player, for example when its creation failed in
     * init, the call is ignored.
     */
    public void setVoiceSpeaker(View view) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setVoiceView(view);
        }
    }

    FRecorderPlayer mFRecorderPlayer;
    // 上下文参数
    private Context mContext;

    /**
     * notes_view, voice_note_speaker and del_voice are used without null checks here, so the
     * inflated layout has to contain them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        voice_note_qipao = findViewById(R.id.voice_note_qipao);
        voice_note_speaker = (TextView) findViewById(R.id.voice_note_speaker);
        voice_note_tip = (TextView) findViewById(R.id.voice_note_tip);
        del_voice = findViewById(R.id.del_voice);
        try {
            mNotesParent = findViewById(R.id.notes_parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mNoteInfoPanel = (CornerLinearLayout) findViewById(R.id.note_info_panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mNotesTitleView = (TextView) findViewById(R.id.notes_title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //创建地点备注对象
        mNotesView = (EditText) findViewById(R.id.notes_view);
        // For types 1, 5, 4 and 7 the edit_right_icon is hidden while the field has focus; for 1,
        // 5 and 7 the record area appears only when the keyboard is up and the field is focused.
        mNotesView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mFragment != null) {
                    if (mFragment.SendType == 1 ||
                            mFragment.SendType == 5 ||
                            mFragment.SendType == 4 ||
                            mFragment.SendType == 7) {
                        if (hasFocus) {
                            findViewById(R.id.edit_right_icon).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.edit_right_icon).setVisibility(View.VISIBLE);
                        }
                    }
                    if (mFragment.SendType == 1 ||
                            mFragment.SendType == 5 ||
                            mFragment.SendType == 7) {
                        if (mFragment.KeyBoardIsShow && hasFocus) {
                            showVoiceSpeak();
                        } else {
                            hideVoiceSpeak();
                        }
                    }
                }
            }
        });
        // Every change, including one made through setNote, rewrites the request's note, clears
        // its voice note and saves the order info.
        mNotesView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTxtNotes(mNotesView.getText().toString());
                if (mFragment != null) {
                    mFragment.saveOrderInfo();
                }
            }
        });
        voice_note_speaker.setOnClickListener(this);
        del_voice.setOnClickListener(this);
    }

    /**
     * The area stays hidden unless the note field has focus, so a call made after focus is lost
     * does nothing.
     */
    public void showVoiceSpeak() {
        if (mNotesView != null && mNotesView.isFocused() && mVoiceSpeak != null)
            mVoiceSpeak.setVisibility(View.VISIBLE);
    }

    public void hideVoiceSpeak() {
        if (mVoiceSpeak != null)
            mVoiceSpeak.setVisibility(View.GONE);
    }

    public void setNote(String text) {
        if (mNotesView != null)
            mNotesView.setText(text);
    }

    public void setNoteHint(String text) {
        if (mNotesView != null && !TextUtils.isEmpty(text)) {
            mNotesView.setHint(text);
        }
    }

    /**
     * Returns the typed text with the same quick-operation prefix that is written into the
     * request.
     */
    public String getNoteString() {
        if (mNotesView != null)
            return getBuyNoteString(mNotesView.getText().toString());
        else return "";
    }

    /**
     * Pressing starts recording, moving more than 200 px vertically from the press point shows the
     * cancel tip, and release or cancel stops recording; e.g. pressed at y=500 and released at
     * y=250 gives a distance of 250, so the take is discarded. Returning true consumes the press,
     * which keeps the move and release events coming here.
     */
    public void setVoiceSpeckView(View mVoiceSpeak) {
        this.mVoiceSpeak = mVoiceSpeak;
        this.mVoiceSpeak.setOnTouchListener(new OnTouchListener() {
            // 按下时的纵坐标，用于判断是否滑动取消录音
            float downy = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downy = event.getY();
                        mVoiceSpeak.setBackgroundColor(getResources().getColor(
                                R.color.voice_speak_bg));
                        if (mFRecorderPlayer != null)
                            mFRecorderPlayer.startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getY() - downy) > 200) {
                            if (mFRecorderPlayer != null)
                                mFRecorderPlayer.cancelRecordTip(true);
                        } else {
                            if (mFRecorderPlayer != null)
                                mFRecorderPlayer.cancelRecordTip(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mVoiceSpeak.setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                        if (Math.abs(event.getY() - downy) > 200) {
                            RecorderCancel = true;
                        } else {
                            RecorderCancel = false;
                        }
                        if (mFRecorderPlayer != null) {
                            mFRecorderPlayer.stopRecord();
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void setNoteInfoPanel(CornerLinearLayout noteInfoPanel) {
        mNoteInfoPanel = noteInfoPanel;
    }

    /**
     * The speaker bubble replays the recording; the delete icon drops the voice note and keeps
     * whatever text the field holds.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(voice_note_speaker)) {
            playAudio();
        } else if (v.equals(del_voice)) {
            if (mNotesView != null)
                deleteVoiceNote(mNotesView.getText().toString());
        }
    }

    /**
     * Plays the last recorded file, if there is one, through the audio player.
     */
    public void playAudio() {
        if (mFRecorderPlayer != null && mFRecorderPlayer.getRecordFile() != null) {
            if (mAudioPlayer != null) {
                mAudioPlayer.PlayAudio(mFRecorderPlayer.getRecordFile().getAbsolutePath());
            }
        }
    }

    public void deleteAudioFile() {
        if (mFRecorderPlayer != null && mFRecorderPlayer.getRecordFile() != null) {
            mFRecorderPlayer.DelFile();
        }
    }



    /*************
     * 在文字备注前拼接快捷操作标题
     *****************/
    private String getBuyNoteString(String txtNote) {
        // Only order types that OrderModel counts as neither send nor get get the prefix; e.g.
        // title "X" and text "Y" give "X($)Y", otherwise the result is just "Y".
        StringBuffer noteBuffer = new StringBuffer();
        //非帮送、帮取类型才添加快捷操作标题
        if (mFragment != null && ! OrderModel.isSendType(mFragment.SendType) &&
                ! OrderModel.isGetType(mFragment.SendType)) {
                noteBuffer.append(mFragment.QuickOperationTitle);
                noteBuffer.append("($)");
        }
        noteBuffer.append(txtNote);
        return noteBuffer.toString();
    }

    /**
     * Without a fragment the request is left alone, but the panel corner is still redrawn from the
     * text.
     */
    public void updateTxtNotes(String txtNote) {
        if (mFragment != null) {
            //更新了备注就清除语音备注消息
            mFragment.mCompleteInfoReq.setVoiceNote("");
            mFragment.mCompleteInfoReq.setVoiceNoteFileID(0);
            mFragment.mCompleteInfoReq.setNote(getBuyNoteString(txtNote));
        }
        changeNoteCornerView();
    }

    /**
     * Unlike updateTxtNotes this also deletes the recorded file and switches back to the text
     * field.
     */
    public void deleteVoiceNote(String txtNote) {
        if (mFragment != null) {
            //更新了备注就清除语音备注消息
            mFragment.mCompleteInfoReq.setVoiceNote("");
            mFragment.mCompleteInfoReq.setVoiceNoteFileID(0);
            mFragment.mCompleteInfoReq.setNote(getBuyNoteString(txtNote));
        }
        deleteAudioFile();
        showVoiceNoteView(false, 0);
        changeNoteCornerView();

    }

    /**
     * The bubble width is time/80 of the first screen-size value, capped at that value, plus
     * voice_note_itp_width; e.g. 8 s on 1080 gives 0.1 × 1080 = 108 px plus that dimension, and
     * the cap applies only beyond 80 s. An empty size array leaves just the dimension. The tip
     * shows the float, such as 8.0'.
     */
    public void showVoiceNoteView(boolean isShowVoiceNote, float time) {
        //是否显示语音备注
        if (isShowVoiceNote) {
            if (mNotesParent != null)
                mNotesParent.setVisibility(View.GONE);
            if (mNotesView != null)
                mNotesView.setVisibility(View.GONE);
            if (voice_note_qipao != null)
                voice_note_qipao.setVisibility(View.VISIBLE);
            int[] screensize = DeviceUtils.getScreenSize(mContext);
            float voicenote_len = 0;
            if (screensize.length > 0) {
                voicenote_len = time / 80;
                voicenote_len = voicenote_len * screensize[0];
                if (voicenote_len > screensize[0]) {
                    voicenote_len = screensize[0];
                }
            }
            voicenote_len += getResources().getDimension(R.dimen.voice_note_itp_width);
            //设置语音备注的时间控件
            voice_note_speaker.getLayoutParams().width = (int) voicenote_len;
            voice_note_tip.setText(time + "'");
        } else {//否则显示文本备注
            if (mNotesParent != null)
                mNotesParent.setVisibility(View.VISIBLE);
            if (mNotesView != null)
                mNotesView.setVisibility(View.VISIBLE);
            if (voice_note_qipao != null)
                voice_note_qipao.setVisibility(View.GONE);
        }
    }


    /********************
     * 其它信息完成情况
     *********************/
    private boolean noteInfoIsCompleted() {
        // 有文字备注或语音备注即视为完成
        return hasNote() || mFragment == null || !TextUtils.isEmpty(mFragment.mCompleteInfoReq.getVoiceNote());
    }

    /**
     * The panel counts as complete when the field has text, there is no fragment, or the request
     * holds a voice note path.
     */
    private void changeNoteCornerView() {
        boolean isCompleted = noteInfoIsCompleted();
        if (mNoteInfoPanel != null)
            mNoteInfoPanel.drawCorner(isCompleted);
    }

    /**
     * True only for a non-empty field, so whitespace alone counts as a note.
     */
    public boolean hasNote() {
        return mNotesView != null && ! TextUtils.isEmpty(mNotesView.getText().toString());
    }


    /**
     * The fields are nulled so that later play, record and delete calls become no-ops.
     */
    public void onDestory() {
        if (mAudioPlayer != null) {
            mAudioPlayer.onDestory();
        }
        mAudioPlayer = null;
        if (mFRecorderPlayer != null) {
            mFRecorderPlayer.onDestory();
        }
        mFRecorderPlayer  = null;
    }
}
