/*
 * Confirm dialog with optional looping vibration. The vibration starts in show when setTitle
 * enabled it, and stops in dismiss and cancel. Both buttons only close the dialog unless
 * setSureOnClickListener replaces the confirm handler.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * 确认对话框
 */
public class CommonSureTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Read by StartVibrator, so setTitle must set it before show for vibration to start.
     */
    public boolean isVibrator;
    private TextView tv_cancel;

    private TextView tv_yes;

    TextView titleTextView;

    TextView contentTextView;
    public String titleString;
    public String contentString;

    public CommonSureTipDialog(Context context) {
        super(context, R.style.FDialog);
        // Reuses the birthday-tip layout, so the title, content, sure and cancle ids match those
        // in BirthdayTipDialog.
        setContentView(R.layout.dialog_birthday_tip);
        InitView();
    }

    private void InitView() {
        titleTextView = (TextView) findViewById(R.id.title);

        contentTextView = (TextView) findViewById(R.id.content);

        tv_yes = (TextView) findViewById(R.id.sure);
        tv_yes.setOnClickListener(this);

        tv_cancel = (TextView) findViewById(R.id.cancle);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * The only setter of isVibrator; each call also overwrites the flag.
     */
    public CommonSureTipDialog setTitle(String title, boolean isVibrator) {
        titleString = title;
        this.isVibrator = isVibrator;
        titleTextView.setText(title);
        return this;
    }

    public CommonSureTipDialog setContent(String content) {
        contentString = content;
        contentTextView.setText(content);
        return this;
    }

    public CommonSureTipDialog setSureDialog(String string) {
        tv_yes.setText(string);
        return this;
    }

    public CommonSureTipDialog setCancelDialog(String string) {
        tv_cancel.setText(string);
        return this;
    }

    /**
     * Replaces this dialog as the confirm handler, so the confirm button no longer dismisses or
     * stops vibration unless the new listener calls dismiss.
     */
    public CommonSureTipDialog setSureOnClickListener(View.OnClickListener listener) {
        tv_yes.setOnClickListener(listener);
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(tv_yes)) {
            dismiss();

        } else if (view.equals(tv_cancel)) {
            dismiss();
        }
    }

    /**
     * Vibration is requested before the window appears.
     */
    public void show() {
        StartVibrator(getContext());
        super.show();

    }

    @Override
    public void dismiss() {
        // Vibration stops before the window is removed, and exceptions from super.dismiss are
        // printed rather than thrown.
        StopVibrate(getContext());
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        StopVibrate(getContext());
        super.cancel();
    }

    public void StartVibrator(Context context) {
        // Returns early unless there is a context and vibration was turned on through setTitle.
        if (context == null || !isVibrator) {
            return;
        }
        Vibrator vib = null;
        if (context != null) {
            vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vib != null) {
            // Timings in milliseconds: wait 1000, vibrate 10, pause 100, vibrate 1000. A repeat
            // index of 0 loops the whole pattern until Vibrator.cancel is called.
            long[] pattern = {1000, 10, 100, 1000};
            try {
                vib.vibrate(pattern, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs on every dismiss or cancel even if no vibration was started; cancelling an idle
     * vibrator has no effect.
     */
    public void StopVibrate(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vib = null;
        if (context != null) {
            vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (vib != null) {
            try {
                vib.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
