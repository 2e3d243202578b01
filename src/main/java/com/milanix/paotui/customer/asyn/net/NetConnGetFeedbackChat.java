/*
 * Requests one page of a feedback thread and parses it into a parent item and a time-sorted list
 * of messages. PostData builds the 7003 line with a fixed page size of 20 and posts it to the
 * feedback address. ParseData takes the reply's JSON object and fills parentItem from the
 * P-prefixed Body fields. It then adds one item per FeedBackDetailList entry and sorts the whole
 * list by AddTime. parentItem is overwritten on each parse, while datas keeps what earlier parses
 * added.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads one page of a feedback thread (request code 7003: "7003,id,valueType,page,20,subject",
 * where valueType 1 names a chat id and 2 an order id). The thread's opening message is the
 * parent item; the page's messages come sorted by time, earliest first.
 */
public class NetConnGetFeedbackChat extends NetConnectionThread {

	/**
	 * Appended to by every parse and then re-sorted as a whole.
	 */
	List<FeedbackListItem> datas = new ArrayList<FeedbackListItem>();
	FeedbackListItem parentItem = new FeedbackListItem();
	/**
	 * Stays "0" until PostData sets it.
	 */
	String OpinionSubject = "0";

	public NetConnGetFeedbackChat(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	public void PostData(String id, String valueType, String pageIndex, String OpinionSubject) {
		this.OpinionSubject = OpinionSubject;
		// A null or empty page index becomes "1", so the first page is asked for.
		if (TextUtils.isEmpty(pageIndex)) {
			pageIndex = "1";
		}
		String param = null;
		try {
			param = QQCrypterAll.encrypt("7003," + id + "," + valueType + "," + pageIndex + ",20,"
					+ OpinionSubject, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getFeedBackUrl(), 1, params);
		} else if (mCallback != null) {
			mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		// With no JSON object, or with Body null or absent, nothing is parsed and both results
		// keep their previous contents.
		JSONObject jo = mCode.getJsonObject();
		if (jo != null && !jo.isNull("Body")) {
			// optString then reparse accepts Body both as a nested object, whose text optString
			// returns, and as a string holding JSON.
			JSONObject body = new JSONObject(jo.optString("Body"));
			parentItem.ID = body.optLong("PID");
			parentItem.CType = body.optInt("PCType");
			parentItem.UserID = body.optString("PUserID");
			parentItem.Opinion = body.optString("POpinion");
			parentItem.AddTime = body.optString("PAddTime");
			parentItem.OpinionSubject = body.optString("OpinionSubject");
			parentItem.OrderCode = body.optString("OrderCode");
			JSONArray array = body.optJSONArray("FeedBackDetailList");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject itemJson = array.optJSONObject(i);
				// Entries that are not objects are skipped instead of failing the whole page.
				if (itemJson == null)
					continue;
				FeedbackListItem item = new FeedbackListItem();
				item.ID = itemJson.optLong("ID");
				// Detail entries are read without an order code, so each one takes the parent's.
				item.OrderCode = parentItem.OrderCode;
				item.CType = itemJson.optInt("CType");
				item.UserID = itemJson.optString("UserID");
				item.Opinion = itemJson.optString("Opinion");
				item.AddTime = itemJson.optString("AddTime");
				item.ProblemId = itemJson.optString("ProblemId");
				item.MessageType = itemJson.optInt("MessageType");
				item.StateSolve = itemJson.optInt("StateSolve");
				item.FeedbackImg = itemJson.optString("FeedbackImg");
				datas.add(item);
			}
			// Collections.sort is stable, so messages with equal times keep the server's order.
			Collections.sort(datas, new Comparator<FeedbackListItem>() {
				@Override
				public int compare(FeedbackListItem lhs, FeedbackListItem rhs) {
					long i = FormatUtile.getStringToDate(lhs.AddTime);
					long j = FormatUtile.getStringToDate(rhs.AddTime);
					// Comparing instead of subtracting avoids narrowing a long difference to int.
					// E.g. times 1000 and 2000 give -1, which puts lhs first and leaves the list
					// earliest first.
					return i > j ? 1 : (i == j ? 0 : -1);
				}
			});
		}
		return super.ParseData(mCode);
	}

	public List<FeedbackListItem> getDatas() {
		return datas;
	}

	public FeedbackListItem getParentItem() {
		return parentItem;
	}

	/**
	 * The subject the thread was asked for.
	 */
	public String getOpinionSubject() {
		return OpinionSubject;
	}
}
