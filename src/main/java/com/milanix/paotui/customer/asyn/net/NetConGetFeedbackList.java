/*
 * Fetches one page of the user's feedback entries and turns them into FeedbackListItem objects.
 * PostData encrypts the fixed code 7002, the page index and a page size of 20 with the user's key
 * and posts them to the feedback URL. When encryption fails, it reports an encryption error to the
 * callback instead. ParseData reads the Body string as JSON, and ParseXML appends one item per
 * FeedBackList element to datas, which getDatas returns.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Description:获取我的反馈列表网络接口
 * <p>
 */
public class NetConGetFeedbackList extends NetConnectionThread {
	/**
	 * Each parse appends items to this list; nothing here clears it.
	 */
	List<FeedbackListItem> datas = new ArrayList<FeedbackListItem>();

	public NetConGetFeedbackList(Context mContext, FRequestCallBack callback) {
		super(mContext, false, false, "", callback);
	}

	public void PostData(String pageIndex) {
		String param = null;
		String pageSize = "20";
		try {
			// Page 2 becomes the plain text 7002,2,20 before encryption.
			param = QQCrypterAll.encrypt("7002" + "," + pageIndex + "," + pageSize,
					this.mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e1) {
			param = null;
			e1.printStackTrace();
		}

		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(this.mApplication.getBaseAppConfig().getFeedBackUrl(), 1, params);
		} else {

			if (this.mCallback != null)
				this.mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject object = mCode.getJsonObject();
		if (!object.isNull("Body")) {
			// Body arrives as a string holding JSON, so it is parsed again here.
			JSONObject bodyJson = new JSONObject(object.getString("Body"));
			ParseXML(bodyJson);
		}
		return super.ParseData(mCode);
	}

	private void ParseXML(JSONObject body) {
		// A missing or non-array FeedBackList leaves datas unchanged.
		JSONArray array = body.optJSONArray("FeedBackList");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemJsonObject = array.optJSONObject(i);

				// The opt getters fall back to 0 or an empty string, so absent keys give zero or
				// empty fields instead of throwing.
				long id = itemJsonObject.optLong("ID");
				String orderID = itemJsonObject.optString("OrderID");
				String ordercode = itemJsonObject.optString("OrderCode");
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
		}
	}

	public List<FeedbackListItem> getDatas() {
		return datas;
	}
}
