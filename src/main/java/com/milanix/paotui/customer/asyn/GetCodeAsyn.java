/*
 * Requests a verification code from the server in the background and passes the outcome to
 * whichever screen started the request. onPreExecute shows a progress dialog on the UI thread.
 * doInBackground encrypts the GetCodeReq, posts it, and parses the reply into a ResultCode plus
 * the Content field. onPostExecute then uses Content and the saved req to notify the caller. The
 * tip view setter must be called before execute, because only onPostExecute reads it.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ChangephoneActivity;
import com.milanix.paotui.customer.activity.VerifiphoneActivity;
import com.milanix.paotui.customer.activity.ZRegisterActivity;
import com.milanix.paotui.customer.req.GetCodeReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.VerifiCodeTipView;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetCodeAsyn extends AsyncTask<GetCodeReq, Integer, ResultCode> {//获取验证码
    private Context mContext;
    private ProgressDialog progressDialog;
    /**
     * Filled from Body.Content only on a successful reply, so it stays null after any failure and
     * is passed that way to startTime(false, ...).
     */
    private String Content;
    VerifiCodeTipView mCodeTipView;
    /**
     * Kept from doInBackground so that onPostExecute can read getValidateType on the UI thread.
     */
    private GetCodeReq req;
    private BaseApplication app;

    public GetCodeAsyn(Context mContext) {
        this.mContext = mContext;
        // Precondition: the application object must be a BaseApplication, or this cast throws
        // during construction.
        app = (BaseApplication) mContext
                .getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(GetCodeReq... getCodeReqs) {
        ResultCode code = new ResultCode();
        try {
            req = getCodeReqs[0];
            OutLog.write("request=", req.toString());
            // The toString form of the request is encrypted with QQCrypterAll and sent as the
            // single Data form field.
            String param = QQCrypterAll.encrypt(req.toString(), "uumoney111111");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("Data", param));
            String result = HttpUtil.getResult(params, app.getBaseUrl(), mContext, progressDialog);
            // A raw reply of 2 becomes state 2 without any JSON parsing; onPostExecute acts only
            // on states 1 and 0.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if (!jo.isNull("Body")) {
                            // Reading Body with getString and parsing it again accepts Body both
                            // as a nested object and as a JSON-encoded string; a missing Content
                            // gives an empty string.
                            JSONObject itemJsonObject = new JSONObject(jo.getString("Body"));
                            Content = itemJsonObject.optString("Content","");
                        }
                    } else {
                        code.setState(0);
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            // Any network, parse or missing-Msg failure ends here as state 0 with the generic
            // error text.
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Which branch runs depends on the concrete type of the context given to the constructor.
        if (result.getState() == 1) {
            // The isFinishing checks keep callbacks away from closing activities; a finishing
            // activity falls through to the tip view or register branch instead.
            if (mContext instanceof VerifiphoneActivity && !((Activity) mContext).isFinishing()) {
                Toast.makeText(mContext, "获取验证码成功", Toast.LENGTH_SHORT).show();
                ((VerifiphoneActivity) mContext).startTime(true, Content, req.getValidateType());
            } else if (mContext instanceof ChangephoneActivity && !((Activity) mContext).isFinishing()) {
                Utility.toastGolbalMsg(mContext, "获取验证码成功");
                ((ChangephoneActivity) mContext).startTime(true, Content, req.getValidateType());
            } else {
                // An attached tip view takes precedence over a ZRegisterActivity context.
                if (mCodeTipView != null)
                    mCodeTipView.GetCodeSuccess(req.getValidateType(), Content);
                else {
                    if (mContext instanceof ZRegisterActivity) {
                        ((ZRegisterActivity) mContext).getCodeSuccess(Content);
                    }
                }
            }

            // On success the dialog is dismissed after the callbacks, while on failure it is
            // dismissed before them.
            Utility.dismissDialog(progressDialog);
        } else if (result.getState() == 0) {
            Utility.dismissDialog(progressDialog);
            // startTime(false, ...) tells the phone screens that the request failed, using the
            // same validate type that was sent.
            if (mContext instanceof VerifiphoneActivity && !((Activity) mContext).isFinishing()) {
                Utility.toastGolbalMsg(mContext, result.getMsg());
                ((VerifiphoneActivity) mContext).startTime(false, Content, req.getValidateType());
            } else if (mContext instanceof ChangephoneActivity && !((Activity) mContext).isFinishing()) {
                ((ChangephoneActivity) mContext).setResultTip(result.getMsg());
                ((ChangephoneActivity) mContext).startTime(false, Content, req.getValidateType());
            } else {
                Utility.toastGolbalMsg(mContext, result.getMsg());
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here on the UI thread before doInBackground runs, so the same dialog reaches
        // HttpUtil and is dismissed in onPostExecute.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(Utility.getView(mContext, "正在交互，请稍候..."));
    }

    /**
     * Returns this so it can be chained between the constructor and execute.
     */
    public GetCodeAsyn setmCodeTipView(VerifiCodeTipView mCodeTipView) {
        this.mCodeTipView = mCodeTipView;
        return this;
    }

}
