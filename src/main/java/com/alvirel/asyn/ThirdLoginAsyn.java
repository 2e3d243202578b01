/*
 * Runs a third-party login on a background thread. The first ThirdLoginBean is encrypted into one
 * "Data" form field and posted to the application's base URL. On State 1 the response Body is
 * copied into BaseApplication, then GetConfigAsyn runs synchronously and its result becomes the
 * task's result. Unlike DoAuthLoginAsyn, the stored phone number comes from the request bean
 * rather than the response, and results are reported by casting the context instead of through a
 * setter. onPreExecute shows a blocking progress dialog; onPostExecute dismisses it and then, when
 * the context is a SubmitCodeActivity, either calls onLoginSuccess or shows a toast and calls
 * CleanText.
 */
package com.alvirel.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.activity.SubmitCodeActivity;
import com.alvirel.bean.ThirdLoginBean;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.GetConfigAsyn;
import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ThirdLoginAsyn extends AsyncTask<ThirdLoginBean, Integer, ResultCode> {
    private BaseApplication mApp;

    private Context mContext;

    /**
     * Set in onPreExecute and passed to HttpUtil, so it is null if doInBackground runs without
     * execute.
     */
    private ProgressDialog progressDialog;

    /**
     * The context serves both the dialog and the result callbacks, so callbacks only fire when it
     * is a SubmitCodeActivity; casting its application context to anything other than a
     * BaseApplication throws.
     */
    public ThirdLoginAsyn(Context context) {
        mContext = context;
        mApp = (BaseApplication) mContext.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(ThirdLoginBean... arg0) {
        ResultCode code = new ResultCode();
        // Early returns use state 0 with a distinguishing suffix, -1 for no arguments and -2 for a
        // null bean, which the toast then shows.
        if (arg0 == null || arg0.length == 0) {
            code.setState(0);
            code.setMsg("参数为空-1");
            return code;
        }

        ThirdLoginBean mBean = arg0[0];
        if (mBean == null) {
            code.setState(0);
            code.setMsg("参数为空-2");
            return code;
        }

        List<NameValuePair> params;
        String result;
        try {

            // The payload is the bean's toString text, so its format defines the request body.
            String param = QQCrypterAll
                    .encrypt(mBean.toString(), "YOUR_ENCRYPTION_KEY");
            params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));

            result = HttpUtil.getResult(params, mApp.getBaseUrl(), mContext,
                    progressDialog);
            // Tested before JSON parsing because "2" alone is not a JSON object; the task returns
            // state 2 with no message set, which onPostExecute treats as a failure.
            if (result.equals("2")) {// 此账号未绑定
                code.setState(2);
                return code;
            }
            JSONObject jsonObject = new JSONObject(result);
            int state = jsonObject.optInt("State", 0);
            code.setState(state);
            if (state == 1) {
                // Null when Body is missing, which makes the following line throw and reduces the
                // result to state 0.
                JSONObject bodyJsonObject = jsonObject.optJSONObject("Body");
                mApp.setToken(bodyJsonObject.optString("Token")); // 令牌
                HomeActivityIndexBean.UpdateActivityBean(mApp, bodyJsonObject);// 活动

                String JIMUName = bodyJsonObject.optString("JIMUName", "");
                String JIMUPwd = bodyJsonObject.optString("JIMUPwd", "");
                mApp.getBaseUserConfig().setJIMUName(JIMUName);
                mApp.getBaseUserConfig().setJIMUPwd(JIMUPwd);
                // 开启JMessage链接
                mApp.StartLoginJMessage(JIMUName, JIMUPwd);

                mApp.setNewKey(bodyJsonObject.optString("NewKey", ""));
                mApp.setUUserId(bodyJsonObject.optString("UserId", ""));

                mApp.setUserType(bodyJsonObject.optInt("UserType", 0));

                mApp.setIncubator(bodyJsonObject.optString("Incubator", "0"));

                // 随叫随到
                mApp.setCallMeWithTake(bodyJsonObject.optString("CallMeWithTake",
                        "0"));

                // Presence-checked so an absent key keeps the stored value instead of writing the
                // default 1.
                if (bodyJsonObject.has("IsSpeakOrderState"))
                    mApp.getBaseUserInfoConfig().setIsSpeakOrderState(
                            bodyJsonObject.optInt("IsSpeakOrderState", 1));

                mApp.getBaseAppConfig().setCollectAccountName(
                        bodyJsonObject.optString("Name", ""));// 用户昵称

                mApp.getBaseAppConfig().setCollectAccount(
                        bodyJsonObject.optString("CollectAccount", ""));

                mApp.getBaseAppConfig().setCollectAccountType(
                        bodyJsonObject.optInt("CollectAccountType", 0));

                mApp.getBaseAppConfig().setRecommendUserLogo(
                        bodyJsonObject.optString("RecommendUserLogo", ""));// 用户邀请二维码

                mApp.getBaseAppConfig().setUserRedBagNum(
                        bodyJsonObject.optString("UserRedbagNum", ""));// 用户的红包个数

                if (bodyJsonObject.has("GoingOrderNum"))
                    mApp.getBaseUserConfig().setOrderTotalNum(
                            bodyJsonObject.optString("GoingOrderNum", "0"));// 用户的进行中的订单个数

                // Taken from the submitted bean rather than from the response body.
                mApp.setUserPhone(mBean.getMobile());
                mApp.setUserGuid(bodyJsonObject.optString("UserGuid", ""));// 用户登录独立ID

                Date newDate = new Date(System.currentTimeMillis());
                mApp.getBaseAppConfig().setLastUpLoadTime(newDate.getTime());
                // 开启定位上报
                mApp.StartUpLoad();
            } else {
                code.setMsg(jsonObject.optString("Msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }

        // GetConfigAsyn's result overwrites the login result, so success also requires the config
        // fetch to succeed, although the session values above are already stored.
        if (code.getState() == 1) {
            code = new GetConfigAsyn(mContext).doInBackground("");
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Guarded because dismissing a dialog whose window has already gone throws.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any state other than 1, including the unbound state 2, takes the failure branch; for
        // state 2 no message was set in doInBackground.
        if (result.getState() == 1) {
            if(mContext instanceof SubmitCodeActivity){
                ((SubmitCodeActivity) mContext).onLoginSuccess();
            }
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
            // The activity's entered text is cleared after every failure, whatever its cause.
            if(mContext instanceof SubmitCodeActivity){
                ((SubmitCodeActivity) mContext).CleanText();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Non-cancelable with outside touches ignored, keeping the screen blocked until
        // onPostExecute dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(Utility.getView(mContext, "正在提交，请稍候..."));

    }

}
