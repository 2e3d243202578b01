/*
 * Saves one field of the user's profile to the server in the background. On success it copies the
 * field into the application's user config and tells the calling screen. The caller passes two
 * strings, a numeric field type and its value. Type 1 treats the value as a local image path:
 * UploadAudioFile posts that image first, and the returned file URL replaces the value before the
 * profile request is sent. onPreExecute creates the progress dialog that both requests receive and
 * onPostExecute dismisses. The type and value are written in doInBackground and read in
 * onPostExecute, so AsyncTask's callback order carries them from the worker thread to the main
 * thread.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.EnterNickNameActivity;
import com.milanix.paotui.customer.activity.PersonalInfoActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitUserInfoAsyn extends AsyncTask<String, Integer, ResultCode> {
    BaseApplication mApp;
    Context mContext;
    /**
     * Outcome of the image upload, filled by UploadAudioFile. doInBackground returns it directly
     * when the upload did not reach state 1.
     */
    ResultCode resultCode;
    /**
     * File URL returned by a successful upload. For type 1 it replaces InfoValue before the
     * profile request.
     */
    String FileUrl;
    /**
     * Field selector parsed from the first argument. onPostExecute applies 1 as photo, 2 as
     * nickname, 3 as sex and 4 as birthday.
     */
    int InfoType;
    String InfoValue;
    /**
     * 显示进程
     */
    private ProgressDialog progressDialog;

    public SubmitUserInfoAsyn(Context context) {
        mContext = context;
        mApp = (BaseApplication) mContext.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode req = new ResultCode();

        // Reset before parsing. A non-numeric first argument leaves type 0, which is still sent
        // but matches no case in onPostExecute.
        InfoType = 0;
        try {
            InfoType = Integer.parseInt(reqs[0]);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        InfoValue = reqs[1];

        if (InfoType == 1)// 照片上传
        {
            // 上传图片
            UploadAudioFile(InfoValue);
            // Any upload state other than 1 stops here, before the profile request, so the
            // upload's own message reaches the toast in onPostExecute.
            if (resultCode != null && resultCode.getState() == 1) {
                InfoValue = FileUrl;
            } else {
                req = resultCode;
                return req;
            }
        }

        try {
            // Plain payload of command 2044, the type and the URL-encoded value, joined by commas.
            // Encoding keeps a comma inside the value from splitting the fields; for example, type
            // 2 with value "a b" becomes "2044,2,a+b".
            String dataStr = "2044," + InfoType + ","
                    + URLEncoder.encode(InfoValue);
            dataStr = QQCrypterAll.encrypt(dataStr, mApp.getNewKey());
            // Logs the caller's original second argument, so for a photo this shows the local
            // path, not the uploaded URL.
            OutLog.e("2044," + InfoType + "," + reqs[1]);
            // 组建请求参数
            List<NameValuePair> clientparams = new ArrayList<NameValuePair>();
            clientparams.add(new BasicNameValuePair("Data", dataStr));

            String result = HttpUtil.getResult(clientparams, mApp.getUserUrl(),
                    mContext, progressDialog);
            // 解析数据

            if (!TextUtils.isEmpty(result)) {
                // A literal "2" body is a server-side error, not JSON. State 2 is set without a
                // message here.
                if (result.equals("2")) {
                    // 服务器数据异常
                    req.setState(2);

                } else {
                    JSONObject jo = new JSONObject(result);
                    if (!jo.isNull("State")) {

                        // Only State "1" counts as success. Any other State carries the server's
                        // Msg to the toast.
                        if ("1".equals(jo.getString("State"))) {
                            req.setState(1);
                        } else {
                            req.setState(0);
                            req.setMsg(jo.getString("Msg"));
                        }
                    } else {
                        req.setState(0);
                        req.setMsg(mContext.getResources().getString(
                                R.string.req_msg_erro));
                    }
                }
            } else {
                // An empty reply is reported as an upload failure with state 0.
                req.setState(0);
                req.setMsg("上传失败");
            }
            OutLog.d(result);

        } catch (Exception e) {
            e.printStackTrace();
            // JSON parse errors and missing Msg keys also end here as state 0 with the failure
            // text.
            req.setState(0);
            req.setMsg("上传失败");
        }

        return req;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        if (result.getState() == 1) {
            switch (InfoType) {
            case 1:
                mApp.getBaseUserConfig().setPhoto(InfoValue);
                break;
            case 2:
                mApp.getBaseUserConfig().setNickName(InfoValue);
                break;
            case 3:
                try {
                    // Sex is stored as an int. A non-numeric value only logs, leaving the config
                    // unchanged, yet the screen below is still notified.
                    mApp.getBaseUserConfig().setSex(Integer.parseInt(InfoValue));
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case 4:
                mApp.getBaseUserConfig().setBirthDay(InfoValue);
                // Marks the birthday as already updated, in addition to storing it.
                mApp.getBaseUserConfig().setIsUpdateBirthday(1);
                break;
            }

            // Only these two activity types are notified; other hosting contexts just get the
            // config update.
            if (mContext instanceof PersonalInfoActivity) {
                ((PersonalInfoActivity) mContext).updateSuccess(InfoType,
                        InfoValue);
            } else if (mContext instanceof EnterNickNameActivity) {
                ((EnterNickNameActivity) mContext).updateSuccess();
            }
        } else {
            Utility.toastGolbalMsg(mContext, result.getMsg());
        }

        // Runs on both branches, so the dialog closes whether the save succeeded or failed.
        Utility.dismissDialog(progressDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Called after show() so the shared waiting view replaces the dialog's default content.
        progressDialog.setContentView(Utility.getView(mContext, "正在保存，请稍候..."));
    }

    /**
     * 文件上传
     * 
     * @param FilePath
     */
    private void UploadAudioFile(String FilePath)

    {
        // A fresh result on each call. Every branch below sets state 1 or 2, and only state 1 sets
        // FileUrl.
        resultCode = new ResultCode();
        if (!TextUtils.isEmpty(FilePath)) {
            StringBuffer sBuffer = new StringBuffer();
            // Upload payload of command 5010, a fixed key field, the user id and a trailing 1. It
            // is encrypted with a fixed image key rather than the session key used for the profile
            // request.
            sBuffer.append("5010,UPLOAD_KEY_PLACEHOLDER");
            sBuffer.append(",");
            sBuffer.append(mApp.getUUserId() + ",");
            sBuffer.append(1);
            try {
                File data = new File(FilePath);
                Map<String, Object> datas = new HashMap<String, Object>();
                String dataStr = QQCrypterAll.encrypt(sBuffer.toString(),
                        "IMG_ENCRYPT_KEY_PLACEHOLDER");
                datas.put("Data", dataStr);
                // The File goes alongside the encrypted Data in the same post.
                datas.put("Image", data);
                String result = HttpUtil.postString(mApp.getUploadUrl(), datas,
                        mContext, progressDialog, null);
                if (result.equals("2")) {
                    resultCode.setState(2);
                    resultCode.setMsg("服务器数据异常");

                } else {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jo = new JSONObject(result);
                        // getString throws when FileUrl is absent, and the catch then reports
                        // state 2 with the exception text. An empty FileUrl takes the server's
                        // Error instead.
                        if (!TextUtils.isEmpty(jo.getString("FileUrl"))) {
                            resultCode.setState(1);

                            // 上传成功后马上删除文件
                            FileUtils.delFile(FilePath);
                            FileUrl = jo.optString("FileUrl", "");
                        } else {
                            resultCode.setState(2);
                            resultCode.setMsg(jo.getString("Error"));
                        }

                    } else {
                        resultCode.setState(2);
                        resultCode.setMsg("上传失败");

                    }
                }

            } catch (Exception e) {
                resultCode.setState(2);
                resultCode.setMsg(e.toString());
            }
        } else {
            resultCode.setState(2);
            resultCode.setMsg("图片不存在");

        }

    }

}
