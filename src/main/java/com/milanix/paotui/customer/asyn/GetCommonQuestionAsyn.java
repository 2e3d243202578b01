/*
 * Fetches the common-question list for a given type and hands it to the screen or dialog that
 * asked for it. doInBackground sends an encrypted 1017 request carrying the first Integer
 * argument. It keeps the reply's Msg in commonQuestion and turns Body.Problemlist into the lists
 * field. onPostExecute then chooses a receiver by context type. Both fields are written on the
 * background thread and read only after it has finished.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;

import com.alvirel.business.BussinessApplyTicketActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CancelOrderActivity;
import com.milanix.paotui.customer.activity.PayMentCollections;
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

/*
1017获取常见问题
*/
public class GetCommonQuestionAsyn extends AsyncTask<Integer, Integer, ResultCode> {
    private BaseApplication app;
    private Context mContext;
    private DialogEnterThings mDialogEnterThings;
    /**
     * Holds the Msg text of the reply; only PayMentCollections uses it.
     */
    String commonQuestion = "";
    /**
     * Each entry maps Title and ReasonID. The list starts empty and is filled once per run, since
     * an AsyncTask can execute only once.
     */
    List<Map<String, String>> lists;

    public GetCommonQuestionAsyn(Context mContext) {
        this.mContext = mContext;
        // Precondition: the application object must be a BaseApplication, or this cast throws.
        app = (BaseApplication) mContext
                .getApplicationContext();
        lists = new ArrayList<>();
    }

    @Override
    protected ResultCode doInBackground(Integer... integers) {
        ResultCode code = new ResultCode();
        try {

            // The payload is 1017, a comma and the argument; for example, execute(2) sends 1017,2
            // before encryption.
            String param = QQCrypterAll.encrypt("1017," + integers[0], "uumoney111111");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            // Passing null as the dialog means this request shows no progress UI.
            String result = HttpUtil.getResult(params, app.getBaseUrl(), mContext, null);
            // A raw reply of 2 becomes state 2, which onPostExecute ignores.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        commonQuestion = jo.optString("Msg");
                        code.setMsg(commonQuestion);

                        JSONObject bodyJsonObject = jo.optJSONObject("Body");
                        if (bodyJsonObject != null) {
                            JSONArray array = bodyJsonObject.optJSONArray("Problemlist");
                            if (array != null) {
                                // Example: an item with Problem set to Late and id set to 7
                                // becomes Title=Late, ReasonID=7; a missing field gives an empty
                                // string.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    Map<String, String> itemMap = new HashMap<>();
                                    itemMap.put("Title", object.optString("Problem"));
                                    itemMap.put("ReasonID", object.optString("id",""));
                                    lists.add(itemMap);
                                }
                            }
                        }
                    } else {
                        code.setState(0);
                        // A State other than 1 passes on the server's Msg; a missing Msg throws
                        // and turns into the generic error below.
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() == 1) {
            // Receivers are tried in order. An activity context wins over an attached
            // DialogEnterThings, and BussinessApplyTicketActivity is reached only when no dialog
            // is set.
            if (mContext instanceof PayMentCollections) {
                ((PayMentCollections) mContext).setCommonTips(commonQuestion);
            } else if (mContext instanceof CancelOrderActivity) {
                ((CancelOrderActivity) mContext).UpdateReasons(lists);
            } else if (mDialogEnterThings != null)
                mDialogEnterThings.UpdateData(lists);
            else if (mContext instanceof BussinessApplyTicketActivity) {
                ((BussinessApplyTicketActivity) mContext).UpdateReasons(lists);
            }
        } else if (result.getState() == 0) {
            // On failure only the dialog is told, receiving null in place of a list; the
            // activities are not notified.
            if (mDialogEnterThings != null)
                mDialogEnterThings.UpdateData(null);
        }
    }

    /**
     * Must be called before execute, because onPostExecute reads the field; returns this for
     * chaining.
     */
    public GetCommonQuestionAsyn setmDialogEnterThings(DialogEnterThings mDialogEnterThings) {
        this.mDialogEnterThings = mDialogEnterThings;
        return this;
    }
}
