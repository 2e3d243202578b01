/*
 * Fetches the list of shop categories and hands it to a DialogEnterThings as a list of maps. No
 * progress dialog is shown. The request is "1014," encrypted with a fixed literal key instead of
 * app.getNewKey(), and it is posted to getBaseUrl() rather than the user search URL. The target
 * dialog is attached through the chained setter; if none is attached, the result is fetched and
 * then dropped.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.DialogEnterThings;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetShopCategoryAsyn extends
        AsyncTask<String, Integer, ResultCode> {

    private Context mContext;
    private BaseApplication app;
    /**
     * Each map holds exactly two keys, "CategoryID" and "Title". Title is filled from the
     * response's CategoryName.
     */
    List<Map<String, String>> lists;
    private DialogEnterThings mDialogEnterThings;

    public GetShopCategoryAsyn(Context mContext) {
        super();
        this.mContext = mContext;
        app = (BaseApplication) mContext.getApplicationContext();
        lists = new ArrayList<Map<String, String>>();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {
            String data = "1014,";
            // The key is a fixed literal here, unlike the other tasks, which ask BaseApplication
            // for one.
            String Key = "YOUR_CRYPT_KEY";
            String getData = QQCrypterAll.encrypt(data, Key);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("Data", getData));
            String result = HttpUtil.getResult(nameValuePairs,
                    app.getBaseUrl(), mContext, null);
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jsonObject = new JSONObject(result);

                if (!jsonObject.isNull("State")) {
                    String states = jsonObject.getString("State");
                    if ("1".equals(states)) {
                        code.setState(1);
                        // Msg is read with getString even on success. A reply without Msg throws,
                        // and the catch turns this state 1 into 0.
                        code.setMsg(jsonObject.getString("Msg"));
                        // optJSONObject and optJSONArray return null for missing keys. A reply
                        // lacking Body or Categorylist therefore fails on the next call, and the
                        // catch reports state 0 with the generic message.
                        JSONArray categorylistArr = jsonObject
                                .optJSONObject("Body").optJSONArray(
                                        "Categorylist");
                        for (int i = 0; i < categorylistArr.length(); i++) {
                            JSONObject jsonObjectInfo = categorylistArr
                                    .getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            // optString without a default stores "" for a missing CategoryID or
                            // CategoryName.
                            map.put("CategoryID",
                                    jsonObjectInfo.optString("CategoryID"));
                            map.put("Title",
                                    jsonObjectInfo.optString("CategoryName"));
                            lists.add(map);
                        }
                    } else {
                        code.setState(0);
                        code.setMsg(jsonObject.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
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
            // Success passes the collected list, which may be empty. Failure passes null. State 2
            // calls nothing.
            if (mDialogEnterThings != null) {
                mDialogEnterThings.UpdateData(lists);
            }

        } else if (result.getState() == 0) {
            if (mDialogEnterThings != null) {
                mDialogEnterThings.UpdateData(null);
            }
        }
    }

    /**
     * Returns this so the call can be chained, as in new
     * GetShopCategoryAsyn(ctx).setmDialogEnterThings(d).execute(). It must be set before
     * onPostExecute runs for the data to arrive.
     */
    public GetShopCategoryAsyn setmDialogEnterThings(
            DialogEnterThings mDialogEnterThings) {
        this.mDialogEnterThings = mDialogEnterThings;
        return this;
    }

}
