/*
 * Submits a login verification code and, on success, copies the server's login payload into
 * app-wide state before fetching post-login configuration. doInBackground encrypts req.toString()
 * with a fixed key and posts it. On State "1" it writes Body fields into BaseApplication and its
 * config objects, then calls GetConfigAsyn.doInBackground synchronously on the same worker thread
 * and returns that ResultCode instead. On state 1, onPostExecute saves the phone number, moves on
 * through VerifiphoneActivity.next or SubmitCodeActivity.onLoginSuccess, and registers push if a
 * token exists; otherwise it shows a toast with the message.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvirel.activity.SubmitCodeActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.VerifiphoneActivity;
import com.milanix.paotui.customer.bean.HomeActivityIndexBean;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.SubmitCodeReq;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.SPFUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitCodeAsyn extends
        AsyncTask<SubmitCodeReq, Integer, ResultCode> {
    private ProgressDialog progressDialog;
    private Context mContext;
    private BaseApplication app;
    private String oldUserId;
    private SubmitCodeReq req;

    public SubmitCodeAsyn(Context context) {
        this.mContext = context;
        app = (BaseApplication) mContext.getApplicationContext();
        oldUserId = app.getUUserId();
    }

    @Override
    protected ResultCode doInBackground(SubmitCodeReq... reqs) {
        ResultCode model = new ResultCode();
        try {
            req = reqs[0];
            OutLog.write("request=", req.toString());
            String rawParam = QQCrypterAll.encrypt(req.toString(),
                    "BASE_KEY_PLACEHOLDER");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", rawParam));

            String result = HttpUtil.getResult(params, app.getBaseUrl(),
                    mContext, progressDialog);
            if (result.equals("2")) {
                model.setState(2);
                // Returns early, so the GetConfigAsyn step below is skipped and onPostExecute
                // treats the result as a failure.
                return model;
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        model.setState(1);

                        // State stays 1 even without a Body, so GetConfigAsyn still runs while
                        // none of the login fields below are updated.
                        if (!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));

                            // 自定义token
                            app.setToken(jo1.optString("Token", ""));

                            HomeActivityIndexBean.UpdateActivityBean(app,jo1);

                            String JIMUName = jo1.optString("JIMUName", "");
                            String JIMUPwd = jo1.optString("JIMUPwd", "");
                            // The credentials are saved to the user config before
                            // StartLoginJMessage receives them.
                            app.getBaseUserConfig().setJIMUName(JIMUName);
                            app.getBaseUserConfig().setJIMUPwd(JIMUPwd);
                            // 开始登录激光
                            app.StartLoginJMessage(JIMUName, JIMUPwd);

                            // Replaces the session key that other requests use (RechargeAsyn
                            // encrypts with getNewKey()); a missing NewKey sets it to an empty
                            // string.
                            app.setNewKey(jo1.optString("NewKey", ""));
                            app.setUUserId(jo1.optString("UserId", ""));

                            // Overwrites the order count only when the key exists; for example,
                            // GoingOrderNum 3 is stored as the string "3".
                            if (jo1.has("GoingOrderNum")) {
                                app.getBaseUserConfig().setOrderTotalNum(String.valueOf(
                                        jo1.optInt("GoingOrderNum", 0)));
                            }

                            app.getBaseAppConfig().setRecommendUserLogo(
                                    jo1.optString("RecommendUserLogo", ""));
                            app.getBaseAppConfig().setClickJumpUrl(
                                    jo1.optString("ClickJumpUrl", ""));
                            app.getBaseAppConfig().setCollectAccount(
                                    jo1.optString("CollectAccount", ""));
                            app.getBaseAppConfig().setCollectAccountType(
                                    jo1.optInt("CollectAccountType", 0));
                            app.getBaseAppConfig().setCollectAccountName(jo1.optString("Name", ""));

                            app.setIncubator(jo1.optString("Incubator", "0"));
                            app.setCallMeWithTake(jo1.optString("CallMeWithTake",
                                    "0"));

                            // Left unchanged when absent; the fallback 1 applies only when the key
                            // is present but not numeric.
                            if (jo1.has("IsSpeakOrderState")) {
                                app.getBaseUserInfoConfig().setIsSpeakOrderState(
                                        jo1.optInt("IsSpeakOrderState", 1));
                            }

                            // getInt throws if UserType is missing or not numeric, so the catch
                            // sets state 0 even though earlier fields have already been written.
                            app.setUserType(jo1.getInt("UserType"));
                            app.setUserGuid(jo1.optString("UserGuid", ""));

                            // 保存红包数量
                            app.getBaseAppConfig().setUserRedBagNum(jo1.optString("UserRedbagNum", ""));

                            //保存门店列表
                            app.getBaseAppConfig().setEnterPriseItem(jo1.optString("EnterpriseList"));

                            Map<String, String> maps = new HashMap<String, String>();
                            // The key is the phone number followed by "redbag"; for example, phone
                            // P gives the key Predbag.
                            maps.put(req.getPhoneNo() + "redbag", jo1.optString("UserRedbagNum"));
                            SPFUtile.saveSharePreferensUser(maps, mContext);

                            // Records the current time in milliseconds as the last upload time
                            // just before StartUpLoad runs.
                            Date newDate = new Date(System.currentTimeMillis());
                            app.getBaseAppConfig().setLastUpLoadTime(newDate.getTime());
                            app.StartUpLoad();

                        }

                    } else {
                        model.setState(0);
                        model.setMsg(jo.getString("Msg"));
                    }
                } else {
                    model.setState(0);
                    model.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown after app state was partly updated, ends as
            // state 0.
            e.printStackTrace();
            model.setState(0);
            model.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));
        }

        // 如果登录成功了，开始获取登录后的配置
        if (model.getState() == 1) {
            // Called directly instead of through execute, so it runs on this worker thread and its
            // result replaces model; a failed config fetch therefore reports the login as failed.
            GetConfigAsyn asyn = new GetConfigAsyn(mContext);
            model = asyn.doInBackground("");
        }

        return model;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() == 1) {
            // req is set here, because state 1 can only be reached after doInBackground has read
            // reqs[0].
            app.setUserPhone(req.getPhoneNo());
            // VerifiphoneActivity is checked first; a context of neither type gets only the phone
            // and push updates.
            if (mContext instanceof VerifiphoneActivity
                    && !((Activity) mContext).isFinishing()) {
                ((VerifiphoneActivity) mContext).next();

            } else if (mContext instanceof SubmitCodeActivity && !((Activity) mContext).isFinishing()) {
                ((SubmitCodeActivity) mContext).onLoginSuccess();
            }
            // 注册极光
            if (!TextUtils.isEmpty(app.getToken())) {
                app.RegisterPush();
            }
        } else {
            // Covers both state 0 and state 2.
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }
        // Runs after both branches, so the dialog is closed whatever the result.
        Utility.dismissDialog(progressDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true); // 加此句使得对话框可以随时取消
        // The back key cancels the dialog, but touches outside it do not.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(Utility.getView(mContext, "正在验证，请稍候..."));
    }
}
