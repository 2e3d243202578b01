/*
 * Fetches the feedback problem catalogue for a score and type and splits it into common problems,
 * top-level problems and their children. PostData encrypts the fixed code 7004, ProblemScore and
 * cType with the user's key and posts them to the feedback URL, or reports an encryption error to
 * the callback. ParseData reads the Body string as JSON. ParseXML passes ComonProblemList to
 * paraseComonJson and ProblemList to praseMoreJson, which fill the three collections the getters
 * return.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.util.SparseArray;

import com.alvirel.feedback.FeedBackCommonProModel;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:查看反馈问题网络接口
 * <p>
 */
public class NetConGetFeedbackProblem extends NetConnectionThread {
	/**
	 * Common problems in the order the reply lists them.
	 */
	List<FeedBackCommonProModel> commonList = new ArrayList<FeedBackCommonProModel>();
	/**
	 * Problems whose ParentID is 0, in reply order.
	 */
	List<FeedBackMoreProModel> moreList = new ArrayList<FeedBackMoreProModel>();
	/**
	 * Child problems grouped by their ParentID; each group keeps reply order.
	 */
	SparseArray<ArrayList<FeedBackMoreProModel>> moreItemList = new SparseArray<ArrayList<FeedBackMoreProModel>>();

	// 构造方法
	public NetConGetFeedbackProblem(Context mContext, FRequestCallBack callback) {
		super(mContext, false, false, "", callback);
	}

	// 发送获取反馈问题请求
	public void PostData(String ProblemScore, String cType) {
		String param = null;
		try {
			// Score 5 and type 1 give the plain text 7004,5,1 before encryption.
			param = QQCrypterAll.encrypt("7004" + "," + ProblemScore + "," + cType,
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
			JSONObject bodyJson = new JSONObject(object.getString("Body"));
			ParseXML(bodyJson);
		}
		return super.ParseData(mCode);
	}

	@SuppressWarnings("deprecation")
	private void ParseXML(JSONObject body) throws Exception {
		// Both lists are optional; a missing key skips its parser.
		JSONArray comonArray = body.optJSONArray("ComonProblemList");
		if (comonArray != null) {
			paraseComonJson(comonArray);
		}

		JSONArray moreArraty = body.optJSONArray("ProblemList");
		if (moreArraty != null) {
			praseMoreJson(moreArraty);
		}

	}

	@SuppressWarnings("deprecation")
	private void praseMoreJson(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			// getJSONObject throws if an element is not an object, which ends parsing and
			// propagates out of ParseData.
			JSONObject jsonObject = jsonArray.getJSONObject(i);

			int ID = jsonObject.optInt("ID");
			int ParentID = jsonObject.optInt("ParentID");
			String problem = jsonObject.optString("Problem");
			String Icon = jsonObject.optString("Icon");

			FeedBackMoreProModel model = new FeedBackMoreProModel();
			model.setId(ID);
			model.setParentId(ParentID);
			model.setProblem(problem);
			model.setIcon(Icon);

			// A ParentID of 0 marks a top-level problem, and so does a missing one, which optInt
			// reads as 0. Any other value files the model under that parent, creating the group on
			// first use. For example, two items with ParentID 3 both land in the list at key 3.
			if (ParentID == 0) {
				moreList.add(model);
			} else {
				ArrayList<FeedBackMoreProModel> list = moreItemList.get(ParentID);
				if (list == null) {
					list = new ArrayList<FeedBackMoreProModel>();
					moreItemList.put(ParentID, list);
				}
				list.add(model);
			}

		}
	}

	private void paraseComonJson(JSONArray json) throws JSONException {
		for (int i = 0; i < json.length(); i++) {
			JSONObject itemObject = json.getJSONObject(i);
			int ID = itemObject.optInt("ID");
			String Problem = itemObject.optString("Problem");
			FeedBackCommonProModel model = new FeedBackCommonProModel();
			model.setId(ID);
			model.setProblem(Problem);
			commonList.add(model);
		}
	}

	public List<FeedBackCommonProModel> getCommonList() {
		return commonList;
	}

	public List<FeedBackMoreProModel> getMoreList() {
		return moreList;
	}

	public SparseArray<ArrayList<FeedBackMoreProModel>> getMoreItemList() {
		return moreItemList;
	}
}
