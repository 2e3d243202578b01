/*
 * Fetches one page of feedback entries for the feedback list screen. doInBackground encrypts a
 * request carrying the page index, posts it to the feedback URL and turns each FeedBackList entry
 * into a FeedbackListItem in datas. onPostExecute stops the list's refresh and, only on state 1,
 * passes datas to FeedbackLisActivity. A Context of any other type receives no callback.
 */
package com.alvirel.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedbackListAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	private BaseApplication app;

	/**
	 * Rows parsed by this run. They are read by onPostExecute after the background work ends.
	 */
	List<FeedbackListItem> datas;

	public GetFeedbackListAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
		datas = new ArrayList<FeedbackListItem>();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {
			// reqs[0] is the page index. Null or empty means page 1.
			String pageIndex = reqs[0];
			if (TextUtils.isEmpty(pageIndex)) {
				pageIndex = "1";
			}
			datas.clear();
			// For example, page "3" gives the plaintext "7002,3,20", which is encrypted with the
			// application's current key before sending.
			String param = QQCrypterAll.encrypt("7002," + pageIndex + ",20",
					app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", param));
			String result = HttpUtil.getResult(params, app.getFeedBackUrl(),
					mContext, null);

			// A bare "2" from HttpUtil skips parsing and becomes state 2.
			if (result.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(result);
			// A missing State yields the generic error string. "1" parses the list, and any other
			// value keeps the server's Msg.
			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					JSONObject body = jo.optJSONObject("Body");
					JSONArray array = body.optJSONArray("FeedBackList");

					// Rows are kept in server order. Unlike the chat task, this list is not
					// sorted.
					for (int i = 0; i < array.length(); i++) {

						JSONObject itemJsonObject = array.optJSONObject(i);

						long id = itemJsonObject.optLong("ID");
						String orderID = itemJsonObject.optString("OrderID");
						String ordercode = itemJsonObject
								.optString("OrderCode");
						int ctype = itemJsonObject.optInt("CType");
						String userid = itemJsonObject.optString("UserID");
						String option = itemJsonObject.optString("Opinion");
						String addtime = itemJsonObject.optString("AddTime");
						int state = itemJsonObject.optInt("State");
						FeedbackListItem item = new FeedbackListItem();
						item.ID = id;
						item.OrderID = orderID;
						item.OrderCode = ordercode;
						item.CType = ctype;
						item.UserID = userid;
						item.Opinion = option;
						item.AddTime = addtime;
						item.State = state;
						datas.add(item);
					}

					code.setState(1);

				} else {
					code.setState(0);
					code.setMsg(jo.getString("Msg"));
				}
			} else {
				code.setState(0);
				code.setMsg(mContext.getResources()
						.getString(R.string.req_msg_erro));
			}
		} catch (Exception e) {
			// Any exception, including a missing Body or list, ends as state 0 with the generic
			// message.
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources()
					.getString(R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (mContext instanceof FeedbackLisActivity) {
			((FeedbackLisActivity) mContext).OnCallbackStopRefresh();
		}
		// On failure nothing is shown here: result's message is not displayed.
		if (result.getState() == 1) {
			if (mContext instanceof FeedbackLisActivity) {
				((FeedbackLisActivity) mContext).OnCallbakUpdateList(datas);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
