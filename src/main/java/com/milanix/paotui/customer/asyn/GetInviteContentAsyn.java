/*
 * Downloads an image from a URL to a local file and passes the file to the screen or dialog that
 * shares or shows it. onPreExecute shows a progress dialog that cannot be cancelled.
 * doInBackground calls HttpUtil.downloadFile with the first argument. onPostExecute routes the
 * file by context type and the Type field, then dismisses the dialog.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.dialog.WebViewDialog;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.InviteActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

/**
 * 显示邀请好友
 */
public class GetInviteContentAsyn extends
        AsyncTask<String, Integer, ResultCode> {
    private BaseApplication app;

    private Context mContext;

    private ProgressDialog progressDialog;

    File shareImage;

    /**
     * Read only for WebViewtActivity: 0 calls onImageDownload, 1 calls shareImage, and other
     * values notify that activity of nothing.
     */
    int Type = 0;
    /**
     * Optional. When set, it receives the file in addition to any activity callback.
     */
    WebViewDialog mWebViewDialog;

    public GetInviteContentAsyn(Context context, int type) {
        mContext = context;
        Type = type;
        app = (BaseApplication) context.getApplicationContext();
    }

    public void setWebViewDialog(WebViewDialog WebViewDialog) {
        mWebViewDialog = WebViewDialog;
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {
            // A null file maps to the share_picture_erro message, while a thrown exception maps to
            // the generic request error.
            File result = HttpUtil.downloadFile(reqs[0], mContext, null);
            if (result != null) {
                code.setState(1);
                shareImage = result;
            } else {
                code.setState(0);
                code.setMsg(mContext.getResources().getString(
                        R.string.share_picture_erro));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        if (result.getState() == 1) {
            if (shareImage != null) {
                if (mContext instanceof InviteActivity) {
                    InviteActivity mActivity = (InviteActivity) mContext;
                    // The finishing check keeps the file from being handed to an activity that is
                    // closing.
                    if (!mActivity.isFinishing()) {
                        mActivity.shareImage(shareImage);
                    }
                } else if (mContext instanceof WebViewtActivity) {
                    if (Type == 0) {
                        WebViewtActivity mActivity = (WebViewtActivity) mContext;
                        if (!mActivity.isFinishing())
                            mActivity.onImageDownload(shareImage);
                    } else if (Type == 1) {
                        WebViewtActivity mActivity = (WebViewtActivity) mContext;
                        if (!mActivity.isFinishing())
                            mActivity.shareImage(shareImage);
                    }
                }
                // Runs apart from the context checks, so both an activity and the dialog can be
                // notified.
                if (mWebViewDialog != null) {
                    mWebViewDialog.onImageDownload(shareImage);
                }
            }

        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

        // Runs on both the success and failure paths.
        Utility.dismissDialog(progressDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            // Any exception from showing the dialog is ignored, so the download still runs.
            try {
                progressDialog.show();
                progressDialog.setContentView(Utility.getView(mContext, "正在获取图片，请稍候..."));
            } catch (Exception e) {
            }
        }
    }
}
