/*
 * Downloads an update package with xUtils HttpUtils to a fixed file in the download directory,
 * then hands it to the system installer. execute ignores its argument and calls DownloadFile.
 * DownloadFile reads the URL from the update preferences, opens UpdateProActivity and closes any
 * open DialogActivity, then starts the download. mCallBack writes the percentage into
 * ConstGloble.loading_process and UpdateProActivity. Success and failure both end in
 * onDownloadComplete, which closes the progress screen, cancels notification 1, and then either
 * launches the installer and exits the app or reports the error, also exiting when isMust is "1".
 */
package com.milanix.paotui.customer.asyn;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.DialogActivity;
import com.milanix.paotui.customer.activity.UpdateProActivity;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

public class AppUpdateAsyn {

    private Context mContext;

    private HttpUtils mHttpUtils;

    private BaseApplication mApp;

    /**
     * Read only after a failed download: "1" makes the app exit, and any other value leaves it
     * running.
     */
    private String isMust;

    public AppUpdateAsyn(Context context, String _isMust) {
        mContext = context;
        mApp = (BaseApplication) mContext.getApplicationContext();
        isMust = _isMust;

        mHttpUtils = new HttpUtils();
    }


    public void execute(String textString) {
        DownloadFile();
    }

    File mFile = null;

    public void DownloadFile() {
        mFile = getDownloadFile();

        String downloadString = null;
        try {
            // If reading the preference throws, the URL stays null and the download is still
            // started.
            downloadString = SPFUtile.getSharePreferensUpdate("ptc_update_appurl", mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CloseUpdateDialog();
        // Saves to mFile's path. Progress and the outcome come back through mCallBack.
        mHttpUtils.download(
                downloadString
                , mFile.getAbsolutePath()

                , false,
                false,
                mCallBack);

    }

    private File getDownloadFile() {
        File rootFile = FileUtils.getDownloadFile(mContext);
        // The file name is fixed, so every download targets the same path. onDownloadComplete
        // rebuilds this path to launch the installer.
        File mFile = new File(rootFile, "paotui_w.apk");
        return mFile;
    }

    private void CloseUpdateDialog() {
        Intent mIntent = new Intent(mContext, UpdateProActivity.class);
        // Opens the progress screen with extra type 2. onLoading later updates it through its
        // static instance.
        mIntent.putExtra("type", 2);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(mIntent);
        if (DialogActivity.instance != null) {
            DialogActivity.instance.finish();
            DialogActivity.instance = null;
        }
    }

    RequestCallBack<File> mCallBack = new RequestCallBack<File>() {

        @Override
        public void onFailure(HttpException exception, String msg) {
            onDownloadComplete(false, msg);
        }

        @Override
        public void onSuccess(ResponseInfo<File> file) {

            if (file == null) {
                onDownloadComplete(false, "下载文件为空");
            } else {
                if (file.result != null && file.result.exists()) {
                    onDownloadComplete(true, "");
                } else {
                    onDownloadComplete(false, "下载文件不存在");
                }
            }

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            // Percent as an int: 2,500 of 10,000 bytes gives (2500.0/10000.0)*100 = 25. Converting
            // to double avoids integer division, which would give 0 until the download finished.
            ConstGloble.loading_process = (int) (((double) current / (double) total) * 100);
            Log.e("Finals", "进度" + ConstGloble.loading_process);

            if (UpdateProActivity.instance != null) {
                UpdateProActivity.instance.updateProgress(ConstGloble.loading_process);
            }

        }

    };

    public void onDownloadComplete(boolean isSuccess, String errorMsg) {
        if (UpdateProActivity.instance != null) {
            UpdateProActivity.instance.finish();
            UpdateProActivity.instance = null;
        }

        // Reset so the next download's progress starts from zero.
        ConstGloble.loading_process = 0;

        NotificationManager no = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        no.cancel(1);
        if (isSuccess) {
            // Clears the update preferences once the file exists.
            SPFUtile.delSharePreferensUpdate(mContext);
            Utility.toastGolbalMsg(mContext, "下载完成，请点击安装更新！");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                intent.setDataAndType(Uri.parse("file://" + getDownloadFile()), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
                Utility.toastGolbalMsg(mContext, "安装失败！");
            }
            mApp.exit();
        } else {
            // errorMsg comes from HttpUtils on failure, or from one of the two local messages in
            // onSuccess.
            Utility.toastGolbalMsg(mContext, "下载失败！错误码 " + errorMsg);
            if (isMust.equals("1")) {
                mApp.exit();
            }
        }
    }


}
