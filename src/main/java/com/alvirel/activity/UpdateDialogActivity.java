/*
 * Starts DaemonService with Type 4 and shows its download progress in a dialog-style window,
 * updating the bar and text from local broadcasts. The receiver is registered at the start of
 * onCreate and unregistered in onDestroy. The update config value decides whether the user may
 * leave. When it is zero, the button and back key close the page. Otherwise the button row is
 * hidden, back is ignored, and only a progress value of 100 closes it.
 */
package com.alvirel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvirel.service.DaemonService;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;

/**
 * Download progress dialog driven by local broadcasts on "com.alvirel.app.update". It closes itself
 * when progress reaches 100.
 */
public class UpdateDialogActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private ProgressBar downProgress;
    private TextView tvRunnBack, tvTitle, tvProgress;
    // 0 可忽略升级，其他为强制升级
    private int isUpdateForced = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before StartDownload, so a receiver is already in place when the service
        // starts.
        RegisterLocalBroadCast();
        setContentView(R.layout.activity_dialog_update);
        InitWindow();
        initView();
        StartDownload();
    }

    /**
     * Sets full width and wrap-content height on the window's attribute object.
     */
    private void InitWindow() {
        Window window = getWindow();
        ViewGroup.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initView() {
        downProgress = (ProgressBar) findViewById(R.id.down_progress);
        LinearLayout llBtnContainer = (LinearLayout) findViewById(R.id.style_1);
        tvRunnBack = (TextView) findViewById(R.id.submit);
        tvTitle = (TextView) findViewById(R.id.title);
        tvProgress = (TextView) findViewById(R.id.sub_title);
        // A forced update hides the whole button row, so tvRunnBack gets no listener.
        isUpdateForced = mApplication.getBaseSystemConfig().getUpdateForced();
        if (isUpdateForced == 0)
            tvRunnBack.setOnClickListener(this);
        else
            llBtnContainer.setVisibility(View.GONE);
    }

    private void StartDownload() {
        Intent AppIntent = new Intent(this, DaemonService.class);
        AppIntent.putExtra("Type", 4);
        startService(AppIntent);
    }

    @Override
    protected void onDestroy() {
        UnRegisterLocalBroadcast();
        super.onDestroy();
    }

    /**
     * 更新app Progress
     */
    private void UpdateAppProgress(int progress) {
        // A value of 100 closes the dialog instead of drawing it; a broadcast without "Progress"
        // reads as 0.
        if (progress != 100) {
            downProgress.setProgress(progress);
            tvProgress.setText("已经下载" + progress + "%");
        } else {
            finish();
        }
    }

    private void updateTitle(String title) {
        tvTitle.setText(title);
    }

    private void RegisterLocalBroadCast() {
        IntentFilter intentFilter = new IntentFilter(
                "com.alvirel.app.update");
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts without an intent or context.
            if (intent == null || context == null) {
                return;
            }
            UpdateAppProgress(intent.getIntExtra("Progress", 0));
        }
    };

    private void UnRegisterLocalBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(tvRunnBack))
            finish();
    }

    @Override
    public void onBackPressed() {
        // With a forced update the back key does nothing.
        if (isUpdateForced == 0)
            super.onBackPressed();
    }
}
