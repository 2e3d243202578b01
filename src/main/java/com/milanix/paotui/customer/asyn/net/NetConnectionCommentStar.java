/*
 * Fetches rating reasons and sorts them into the two maps the caller passes in, filling them in
 * place. postData encrypts "2018,<Type>" with the user key and posts it to the user URL; an
 * encryption failure goes to the callback as an encryption error. ParseData walks Body's
 * ReasonList: tag entries are appended per ReasonStart to mReason, and other entries set the title
 * for their ReasonStart in mReasonTitle.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;

import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionCommentStar extends NetConnectionThread  {

	// 评价标签
	private Map<String, List<Map<String, String>>> mReason = null;
	/**
	 * Holds the caller's map itself, so parsed entries appear in it; both maps must be non-null
	 * before a reply is parsed.
	 */
	private Map<String, String> mReasonTitle = null;

	public NetConnectionCommentStar(Context mContext, Map<String, List<Map<String, String>>> reason, Map<String, String> reasonTitle,
			FRequestCallBack mCallback) {
		super(mContext, true, false, "正在提交信息，请稍候...", mCallback);
		mReason = reason;
		mReasonTitle = reasonTitle;
	}

	public void postData(int Type) {
		String param = "2018" + ","
				+ Type;
		try {
			param = QQCrypterAll.encrypt(param, mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			param = null;
			e.printStackTrace();
		}
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
		} else if(mCallback!=null)
			mCallback.onFailure(this, ResponseCode.getEncryptError());
	}


	@Override protected ResponseCode ParseData(ResponseCode mCode)
			throws Exception {
		JSONObject jo = mCode.getJsonObject();
		if(!jo.isNull("Body")){

			// Body is re-parsed from its string form; a missing ReasonList makes getJSONArray
			// throw out of ParseData.
			JSONObject body  = new JSONObject(jo.getString("Body"));

			JSONArray jsonArray = body.getJSONArray("ReasonList");

			for ( int i=0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String ReasonID = object.optString("ReasonID", "");
				String ReasonTitle = object.optString("ReasonTitle", "");
				String ReasonStart = object.optString("ReasonStart", "");
				// 1:评价标签,其他:按星级保存的标题
				int ReasonType = object.optInt("ReasonType", 1);
				if (ReasonType == 1) {

					// New tags are appended to any existing list, so two entries with ReasonStart
					// "5" give a list of two maps, and a second request adds duplicates.
					List<Map<String, String>> itemMap = mReason.get(ReasonStart);
					if (itemMap == null) {
						itemMap = new ArrayList<Map<String, String>>();
					}
					Map<String, String> datas = new HashMap<String, String>();
					datas.put("Title", ReasonTitle);
					datas.put("ReasonID", ReasonID);

					itemMap.add(datas);
					mReason.put(ReasonStart, itemMap);
				} else {
					// A later title for the same ReasonStart replaces the earlier one.
					mReasonTitle.put(ReasonStart, ReasonTitle);
				}

			}

		}
		return super.ParseData(mCode);
	}

}
