/*
 * Inflates a note layout and makes its line view blink, flipping it between visible and invisible
 * every 500ms. The view is its own Runnable. StartFlashAnimation removes any pending post of
 * itself before posting again, so only one toggle is queued at a time; run flips the visibility
 * and then reschedules itself. onPause and onDestroy cancel the pending post and onResume restarts
 * it. The owner has to call these itself, because nothing here ties the blinking to attach or
 * detach.
 */
package com.alvirel.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class QuickCloseNoteView extends LinearLayout implements Runnable {
    Context mContext;
    View note_line;
    Handler mHandler;
    TextView note_close_text;

    public QuickCloseNoteView(Context context) {
        super(context);
        initView(context);
    }

    public QuickCloseNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // A Handler built without a looper binds to the constructing thread's looper, so the view
        // must be created on a looper thread, normally the main one.
        mHandler = new Handler();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_quick_note_close, null);
        note_close_text = (TextView) contentView.findViewById(R.id.note_close_text);
        note_line = contentView.findViewById(R.id.note_line);
        addView(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        if (isInEditMode()) {
        }
    }

    public void updateTextInfo(String info) {
        if (note_close_text != null)
            note_close_text.setText(info);
    }

    /**
     * Removing before posting means repeated calls never stack up several toggles.
     */
    public void StartFlashAnimation() {
        StopFlashAnimation();
        if (mHandler != null)
            mHandler.postDelayed(this, 500);
    }

    private void StopFlashAnimation() {
        if (mHandler != null)
            mHandler.removeCallbacks(this);
    }

    public void onDestroy() {
        StopFlashAnimation();
    }

    public void onPause() {
        StopFlashAnimation();
    }

    public void onResume() {
        StartFlashAnimation();
    }

    @Override
    public void run() {
        if (note_line != null) {
            if (note_line.getVisibility() == View.VISIBLE) {
                note_line.setVisibility(View.INVISIBLE);
            } else if (note_line.getVisibility() == View.INVISIBLE) {
                note_line.setVisibility(View.VISIBLE);
            }
            // Rescheduling from inside run keeps the blink going until StopFlashAnimation removes
            // this runnable.
            StartFlashAnimation();
        }
    }

}
