/*
 * Downloads the share image for an order and passes it, with the order id, to
 * OrderDetailActivity.shareOrder. The URL is the application's share-image template, filled in by
 * FormatUtile with the order id from reqs[0]. A non-null file from HttpUtil.downloadFile counts as
 * success. orderIDString and shareImage are written in doInBackground and read back in
 * onPostExecute.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;

public class GetShareContentAsyn extends
        AsyncTask<String, Integer, ResultCode> {

    private Context mContext;
    private ProgressDialog progressDialog;
    private BaseApplication app;
    String orderIDString;
    File shareImage;

    public GetShareContentAsyn(Context mContext) {
        super();
        this.mContext = mContext;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {
            orderIDString = reqs[0];
            String baseUrl = app
                    .getUserGetShareOrderImageNew();

            baseUrl = FormatUtile.getFormateString(baseUrl,
                    app, reqs[0]);

            File shareImageFile = HttpUtil.downloadFile(baseUrl,
                    mContext, null);
            // A null file yields state 0 with the share_picture_erro text. An exception yields the
            // generic req_msg_erro text instead.
            if (shareImageFile != null) {
                code.setState(1);
                shareImage = shareImageFile;
            } else {
                code.setState(0);
                code.setMsg(mContext.getResources().getString(
                        R.string.share_picture_erro)); // 获取分享图片失败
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
            if (shareImage != null
                    && mContext instanceof OrderDetailActivity) {
                OrderDetailActivity mActivity = (OrderDetailActivity) mContext;
                // shareOrder is skipped when the activity is already finishing. The dialog is
                // still dismissed below.
                if (!mActivity.isFinishing()) {
                    mActivity.shareOrder(orderIDString, shareImage);
                }

            }
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }
        // This runs after either branch, so the dialog is dismissed whether or not sharing
        // started.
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
            // Any exception from showing the dialog is swallowed, so the download still runs even
            // if the dialog could not be displayed.
            try {
                progressDialog.show();
                progressDialog
                        .setContentView(Utility.getView(mContext,"正在获取图片，请稍候..."));
            } catch (Exception e) {
            }
        }
    }

}
