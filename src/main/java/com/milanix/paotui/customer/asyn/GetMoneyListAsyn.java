/*
 * Fetches the list of reward options and opens the matching selection dialog. onPreExecute shows a
 * progress dialog, and doInBackground sends an encrypted request built from two caller arguments.
 * parseRewardList fills mList with RewardModel entries from the Body's RewardList. onPostExecute
 * hands mList to OrderDetailActivity or CommentActivity, depending on the context, and to any
 * adapter attached with setAdapter, then dismisses the dialog. On failure it toasts the message
 * instead.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.model.RewardModel;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打赏列表
 */
public class GetMoneyListAsyn extends AsyncTask<String, Integer, ResultCode> {
    private BaseApplication app;
    private Context mContext;
    /**
     * Filled on the worker thread in doInBackground and read on the UI thread only after it
     * finishes.
     */
    private ArrayList<RewardModel> mList = new ArrayList<>();
    private ProgressDialog progressDialog;
    OrderListViewAdapter mAdapter;

    public GetMoneyListAsyn(Context context) {
        mContext = context;
        app = (BaseApplication) context.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();

        try {
            OutLog.write("request=", "2049," + reqs.toString());
            // Needs at least two strings. Example: "a","b" give "2049,a,b" before encryption.
            String content = "2049," + reqs[0] + "," + reqs[1];
            content = QQCrypterAll.encrypt(content, app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", content));
            // The dialog created in onPreExecute is handed to HttpUtil.getResult.
            String result = HttpUtil.getResult(params, app.getUserSearchUrl(), mContext, progressDialog);
            if (result.equals("2")) {
                code.setState(2);

            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        // State 1 is set even when Body or RewardList is missing, so targets can
                        // receive an empty list.
                        if (!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));
                            if (jo1 != null) {
                                parseRewardList(jo1.optString("RewardList"));
                            }
                        }
                        code.setState(1);
                    } else {
                        code.setState(0);
                        code.setMsg(jo.getString("Msg"));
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

    private void parseRewardList(String json) {
        // An empty or missing RewardList leaves mList as it was, which is empty on a new task.
        if (!TextUtils.isEmpty(json)) {
            mList.clear();
            JSONArray array = null;
            try {
                array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    RewardModel model = new RewardModel();
                    model.setRewardID(jo.optInt("RewardID"));
                    model.setRewardMoney(jo.optString("RewardMoney"));
                    model.setRewardTitle(jo.optString("RewardTitle"));
                    model.setRewardPic(jo.optString("RewardPic"));
                    mList.add(model);
                }
            } catch (JSONException e) {
                // A malformed entry stops parsing partway. Models added before it are kept and the
                // request still reports success.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        if (result.getState() == 1) {
            if (mContext instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mContext).ShowAddTipDialog(mList);
            } else if (mContext instanceof CommentActivity) {
                ((CommentActivity) mContext).ShowRewardDialog(mList);
            }
            // The adapter is checked apart from the context, so an activity and an adapter can
            // both receive the list.
            if (mAdapter != null) {
                mAdapter.ShowAddTipDialog(mList);
            }

            Utility.dismissDialog(progressDialog);
        } else {
            // Covers both state 0 and state 2, and state 2 has no message.
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        }
    }

    /**
     * Must be set before execute so onPostExecute can reach the adapter.
     */
    public void setAdapter(OrderListViewAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A new dialog is built on every run. The back key cancels it, but a touch outside does
        // not.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(Utility.getView(mContext, "正在获取，请稍候..."));
    }
}
