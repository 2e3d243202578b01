/*
 * Loads one page of a feedback conversation in the background and hands the result to whichever
 * screen started the task. doInBackground takes an order code and a page index and posts an
 * encrypted, comma-joined request to the feedback URL. It fills parentItem from the response body
 * and fills datas from the body's detail list, sorted by AddTime. onPostExecute then routes on the
 * Context's runtime type. A chat screen receives the list. An order-detail or comment screen opens
 * the chat on success and falls back to its order view on any other state.
 */
package com.alvirel.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFeedbackChatAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	private BaseApplication app;

	/**
	 * Detail rows of this run. It is cleared before the request, so after parsing it holds only
	 * rows from this response.
	 */
	List<FeedbackListItem> datas;
	/**
	 * Conversation header filled from the P-prefixed body fields. Its OrderCode is copied into
	 * every detail row.
	 */
	FeedbackListItem parentItem;
	String orderCode = "";
	String valueType;
	/**
	 * Sent as the last request field. On failure it is also handed back to
	 * OrderDetailActivity.GotoOrder.
	 */
	String OpinionSubject = "0";

	public GetFeedbackChatAsyn(Context mContext, String valueType,
			String OpinionSubject) {
		this.mContext = mContext;
		this.valueType = valueType;
		this.OpinionSubject = OpinionSubject;
		app = (BaseApplication) mContext.getApplicationContext();
		datas = new ArrayList<>();
		parentItem = new FeedbackListItem();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		ResultCode code = new ResultCode();
		try {

			// reqs must hold the order code first and the page index second. With fewer entries
			// the access throws inside the try, which yields state 0 and the generic error
			// message.
			orderCode = reqs[0];
			String pageIndex = reqs[1];
			// A null or empty page index falls back to page 1.
			if (TextUtils.isEmpty(pageIndex)) {
				pageIndex = "1";
			}
			datas.clear();
			// The plaintext is comma-joined before encryption with the application's current key.
			// For example, order A1, valueType 2, page 1 and subject 0 give "7003,A1,2,1,20,0".
			String param = QQCrypterAll.encrypt(
					"7003," + orderCode + "," + valueType + "," + pageIndex
							+ ",20" + "," + OpinionSubject, app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", param));
			String result = HttpUtil.getResult(params, app.getFeedBackUrl(),
					mContext, null);

			// A bare "2" from HttpUtil is returned as state 2 without JSON parsing. onPostExecute
			// treats it like any other non-1 state.
			if (result.equals("2")) {
				code.setState(2);
				return code;
			}
			JSONObject jo = new JSONObject(result);
			// A missing or null State is reported with the generic error string. State "1" parses
			// the body, and any other value passes on the server's Msg.
			if (!jo.isNull("State")) {
				if ("1".equals(jo.getString("State"))) {
					JSONObject body = jo.optJSONObject("Body");
					parentItem.ID = body.optLong("PID");
					parentItem.CType = body.optInt("PCType");
					parentItem.UserID = body.optString("PUserID");
					parentItem.Opinion = body.optString("POpinion");
					parentItem.AddTime = body.optString("PAddTime");
					parentItem.OpinionSubject = body
							.optString("OpinionSubject");
					parentItem.OrderCode = body.optString("OrderCode");

					// If Body or this array is absent, the following access throws and the catch
					// below turns it into state 0.
					JSONArray array = body.optJSONArray("FeedBackDetailList");

					for (int i = 0; i < array.length(); i++) {

						JSONObject itemJsonObject = array.optJSONObject(i);

						long id = itemJsonObject.optLong("ID");
						int ctype = itemJsonObject.optInt("CType");
						String userid = itemJsonObject.optString("UserID");
						String option = itemJsonObject.optString("Opinion");
						String addtime = itemJsonObject.optString("AddTime");
						String problemId = itemJsonObject
								.optString("ProblemId");
						int stateSolve = itemJsonObject.optInt("StateSolve");
						String feedbackImg = itemJsonObject
								.optString("FeedbackImg");
						int messageType = itemJsonObject.optInt("MessageType");
						FeedbackListItem item = new FeedbackListItem();
						item.ID = id;
						item.OrderCode = parentItem.OrderCode;
						item.CType = ctype;
						item.UserID = userid;
						item.Opinion = option;
						item.AddTime = addtime;
						item.ProblemId = problemId;
						item.MessageType = messageType;
						item.StateSolve = stateSolve;
						item.FeedbackImg = feedbackImg;
						datas.add(item);
					}

					// Orders the rows oldest first, comparing AddTime values converted to numbers
					// by FormatUtile.
					Collections.sort(datas, new Comparator<FeedbackListItem>() {
						@Override
						public int compare(FeedbackListItem lhs,
								FeedbackListItem rhs) {
							long i = FormatUtile.getStringToDate(lhs.AddTime);
							long j = FormatUtile.getStringToDate(rhs.AddTime);
							return i > j ? 1 : -1;
						}
					});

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
			// Any exception, including malformed JSON, ends as state 0 with the generic message
			// from resources.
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
		// The chat screen's refresh indicator is stopped whatever the outcome.
		if (mContext instanceof FeedbackChatActivity) {
			((FeedbackChatActivity) mContext).OnCallbackStopRefresh();
		}
		if (result.getState() == 1) {
			if (mContext instanceof FeedbackChatActivity) {
				((FeedbackChatActivity) mContext).OnCallbakUpdateList(datas,
						parentItem);
			} else if (mContext instanceof OrderDetailActivity) {
				((OrderDetailActivity) mContext).GotoChat(parentItem);
			} else if (mContext instanceof CommentActivity) {
				((CommentActivity) mContext).GotoChat(parentItem);
			}
		} else {
			// Every state other than 1, including 2, sends an order-detail or comment screen back
			// to its order view. The chat screen keeps its current list.
			if (mContext instanceof OrderDetailActivity) {
				((OrderDetailActivity) mContext).GotoOrder(OpinionSubject);
			} else if (mContext instanceof CommentActivity) {
				((CommentActivity) mContext).GotoOrder();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

}
