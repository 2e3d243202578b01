/*
 * Runs one NetConnection request on a background thread while optionally showing an
 * FProgressDialog, then reports back on the main thread. GetResult shows the dialog and starts the
 * thread; run calls onConnectionBeforeComplete and the request on the worker thread, then
 * onConnectionAfterComplete unless canceled, and posts mRunnable to the main looper, which hides
 * the dialog and calls onConnectionFinished or onConnectionCanceled. Cancelling the dialog,
 * CancelThread or onDestory sets isCancel and closes the connection.
 */
package com.alvirel.network.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * 异步发送网络请求 拥有回调方法，同时拥有进度条对话框
 */
public abstract class NetConnectionThread extends Thread implements
        DialogInterface.OnCancelListener {

    NetConnection connection;
    FProgressDialog mDialog;
    /**
     * Written by CancelThread and read on the worker thread and in mRunnable to choose which
     * callbacks run.
     */
    boolean isCancel = false;
    boolean isShowDialog = true;

    public NetConnectionThread(Context context, String url, String type,
            String encode, boolean isShowDialog) {
        connection = new NetConnection(url, type, encode);
        this.isShowDialog = isShowDialog;
        mDialog = new FProgressDialog(context);
        mDialog.setOnCancelListener(this);
        // Bound to the main looper so the finishing callbacks reach the UI thread whichever thread
        // built this object.
        mHandler = new Handler(Looper.getMainLooper());

    }

    public NetConnectionThread(Context context, String url, String type,
            boolean isShowDialog) {

        this(context, url, type, "UTF-8", isShowDialog);
    }

    /**
     * 设置头部信息，类似于map，如果key相同时，则值覆盖
     * 
     * @param key
     * @param value
     */
    public void setHeader(String key, String value) {

        connection.setHeader(key, value);
    }

    public void setParams(List<NameValuePair> mList) {
        this.params = mList;
    }

    public void setFile(List<NameFilePair> mfiles) {
        this.files = mfiles;
    }

    List<NameValuePair> params;
    List<NameFilePair> files;

    @Override
    public void run() {

        isCancel = false;
        onConnectionBeforeComplete();
        mResultData = null;
        try {
            // Calling CancelThread inside onConnectionBeforeComplete skips the request and yields
            // code -2.
            if (!isCancel) {
                mResultData = connection.uploadFile(params, files);
            } else {
                mResultData = new ResultData();
                mResultData.errorMsg = "请求之前出错";
                mResultData.code = -2;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            mResultData = new ResultData();
            mResultData.errorMsg = "未知错误";
            mResultData.code = -1;
        }
        if (!isCancel) {
            
            // Runs on the worker thread, before the main-thread callbacks.
            onConnectionAfterComplete();
        }
        mHandler.post(mRunnable);

    }

    public abstract void onConnectionBeforeComplete();

    public abstract void onConnectionAfterComplete();

    protected abstract void onConnectionFinished();

    protected abstract void onConnectionCanceled();

    /**
     * Read by subclasses in the callbacks; replaced on each run.
     */
    public ResultData mResultData = null;

    Handler mHandler;

    /**
     * Runs on the main thread after the request and picks the finished or canceled callback from
     * isCancel at that moment.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {

            HideDialog();
            if (!isCancel) {
                onConnectionFinished();
            } else {
                onConnectionCanceled();
            }
        }
    };

    /**
     * Each instance can do this once, because Thread.start throws if the thread was already
     * started.
     */
    public void GetResult() {

        showDialog();
        isCancel = false;
        this.start();
    }

    /**
     * Hides the dialog at once and closes the connection so a blocked request ends early; when the
     * worker ends, mRunnable then calls onConnectionCanceled.
     */
    public void CancelThread() {
        isCancel = true;
        HideDialog();
        if (connection != null) {
            connection.Cancel();
        }
    }

    @Override
    public void onCancel(DialogInterface mDialogInterface) {

        CancelThread();
    }

    private void showDialog() {

        if (mDialog != null && isShowDialog) {
            try {
                mDialog.show();
            } catch (Exception ex) {
                Log.e("Finals", "显示进度条失败");
            }
        }
    }

    /**
     * Also drops the dialog, so later show and hide calls do nothing.
     */
    public void onDestory() {

        CancelThread();
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception ex) {
                Log.e("Finals", "销毁失败");
            }
            mDialog = null;
        }
    }

    private void HideDialog() {
        if (mDialog != null && isShowDialog) {
            try {
                mDialog.dismiss();
            } catch (Exception ex) {
                Log.e("Finals", "隐藏对话框失败");
            }
        }

    }
}
