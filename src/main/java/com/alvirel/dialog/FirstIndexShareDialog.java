/*
 * Full-width share sheet anchored to the bottom edge, with two share options and a cancel button.
 * The share options call shareImage on the host activity, passing 0 for share_webchat and 1 for
 * share_pengyou. They do this only when the host is a HangZhouActivity. Every click, including
 * cancel, then dismisses the dialog.
 */
package com.alvirel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvirel.activity.HangZhouActivity;
import com.milanix.paotui.customer.R;

/**
 * 首页分享对话框
 */

public class FirstIndexShareDialog extends Dialog implements View.OnClickListener {

    View shareView;
    View sharePengyou;
    View cancel;
    Activity activity;

    public FirstIndexShareDialog(Activity context) {
        super(context, R.style.FDialog);
        activity = context;
        setContentView(R.layout.first_index_fshare);
        InitWindow();
        InitView();
    }

    private void InitView() {
        shareView = findViewById(R.id.share_webchat);
        sharePengyou = findViewById(R.id.share_pengyou);
        // The cancel view and the window animation style come from the com.alvirel.chat resource
        // class, not from the app's own R.
        cancel = findViewById(com.alvirel.chat.R.id.cancel);

        shareView.setOnClickListener(this);
        sharePengyou.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(shareView)) {
            if (activity != null && activity instanceof HangZhouActivity) {
                ((HangZhouActivity) activity).shareImage(0);
            }
        } else if (view.equals(sharePengyou)) {
            if (activity != null && activity instanceof HangZhouActivity) {
                ((HangZhouActivity) activity).shareImage(1);
            }
        } else if (view.equals(cancel)) {

        }
        // Reached for all three views, so the sheet closes whether or not sharing was attempted.
        dismiss();
    }

    private void InitWindow() {
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            // Width fills the screen and gravity pins the window to the bottom edge, with the
            // mystyle animation applied to the window.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.alvirel.chat.R.style.mystyle);
        }
    }
}
