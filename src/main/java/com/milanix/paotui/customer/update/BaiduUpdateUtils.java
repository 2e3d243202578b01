/*
 * Wires the abstract update flow to the BDAutoUpdateSDK. A check starts with forceUpdate, which
 * posts mRunnable on the main-thread handler; the SDK callback stores the check result in
 * updateInfo and updateInfoForInstall and opens DialogActivity with type 2. From there,
 * canUpdateFromThird, startUpdate and startDownload all read those stored fields, so they reflect
 * whatever the most recent check delivered. Download progress and completion are relayed from the
 * SDK callback to the UpdateDownloadListener given to startDownload. Installation always goes
 * through the SDK, using either the install info from the check or a downloaded file.
 */
package com.milanix.paotui.customer.update;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.DialogActivity;
import com.milanix.paotui.customer.activity.UpdateProActivity;

import java.io.File;

public class BaiduUpdateUtils extends UpdateUtils {
    /**
     * Written only by the check callback in baiduUpdatePost; startDownload hands updateInfo to the
     * SDK, and startUpdate prefers the install info when it is present.
     */
    AppUpdateInfo updateInfo;
    AppUpdateInfoForInstall updateInfoForInstall;
    UpdateUtils.UpdateDownloadListener downloadListener;

    public BaiduUpdateUtils(BaseApplication mApplication) {
        super(mApplication);
    }

    @Override
    public void initUmengUpdate() {
        Log.e("Finals", "初始化更新完毕");
    }

    @Override
    public boolean canUpdateFromThird() {
        // Reports true only after a check callback has stored non-null update info.
        return updateInfo != null;
    }

    @Override
    public void startUpdate(Context mContext) {
        // 有更新
        if (updateInfoForInstall != null) {
            // When the check returned install info, the SDK installs from that path directly and
            // no progress screen is shown.
            BDAutoUpdateSDK.cpUpdateInstall(mApplication,
                    updateInfoForInstall.getInstallPath());
        } else {
            // Otherwise a progress screen opens with type 1. NEW_TASK lets mContext be a
            // non-activity context.
            Intent mIntent = new Intent(mContext, UpdateProActivity.class);
            mIntent.putExtra("type", 1);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
            // Closes the dialog instance, if any, so it does not stay behind the progress screen.
            if (DialogActivity.instance != null) {
                DialogActivity.instance.finish();
            }
        }
    }

    @Override
    public void startDownload(Context context,
                              UpdateUtils.UpdateDownloadListener listener) {
        // Kept in a field because the anonymous callback below reads it on every event. A later
        // call replaces the listener for any download still running.
        downloadListener = listener;
        BDAutoUpdateSDK.cpUpdateDownload(mApplication, updateInfo, new CPUpdateDownloadCallback() {

            @Override
            public void onStart() {
                downloadListener.OnDownloadStart();
            }

            @Override
            public void onStop() {
                Log.e("Finals", "停止");
            }

            @Override
            public void onPercent(int percent, long rcvLen, long fileSize) {
                downloadListener.OnDownloadUpdate(percent);
            }

            @Override
            public void onFail(Throwable error, String content) {
                // Failure and success both end through OnDownloadEnd; the what code tells them
                // apart, and the second argument is the SDK's message on failure or the APK path
                // on success.
                downloadListener.OnDownloadEnd(UpdateUtils.DOWNLOAD_COMPLETE_FAIL, content);
            }

            @Override
            public void onDownloadComplete(String apkPath) {
                downloadListener.OnDownloadEnd(UpdateUtils.DOWNLOAD_COMPLETE_SUCCESS, apkPath);
            }
        });
    }

    @Override
    public void startInstall(Context context, File downFile) {
        BDAutoUpdateSDK.cpUpdateInstall(mApplication, downFile.getPath());
    }

    /**
     * 强制升级
     */
    @Override
    public void forceUpdate(Context mApplication) {
        // Clears every pending callback on the handler first, so repeated calls made before the
        // runnable runs collapse into a single check.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(mRunnable);
    }


    /**
     * Runs on the main looper because mHandler is built from it in UpdateUtils.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // 执行网络请求
            baiduUpdatePost();
        }
    };

    private void baiduUpdatePost() {
        // 执行网络请求
        BDAutoUpdateSDK.cpUpdateCheck(mApplication, new CPCheckUpdateCallback() {
            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
                // Overwrites both fields on each check, so canUpdateFromThird and startUpdate
                // always follow the latest result.
                updateInfo = info;
                updateInfoForInstall = infoForInstall;
                // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK. Type 2
                // is the value this path passes to DialogActivity.
                Intent mIntent = new Intent(mApplication, DialogActivity.class);
                mIntent.putExtra("type", 2);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mApplication.startActivity(mIntent);
            }
        });
    }

}
