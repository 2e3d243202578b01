/*
 * Requests either the invite list or the reward list for the signed-in user and turns the reply
 * into InviteBean rows. PostData builds the request body, encrypts it with the user's key and
 * hands it to the inherited posting logic. ParseData later reads the reply's Body and fills
 * Summary and the list, choosing the array by the Type that PostData stored, so PostData must run
 * before any reply is parsed. Callers read the results through the three getters.
 */
package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.view.InviteListView.InviteBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取邀请列表和奖励列表
 */
public class NetConGetInviteList extends NetConnectionThread {
	
	String Summary; //顶部显示文字
	
	int Type;//0 为邀请列表  1为奖励列表
	
	/**
	 * ParseData only appends to this list, and which bean fields are set depends on Type.
	 */
	List<InviteBean> mInviteBeanList=new ArrayList<>();

	public NetConGetInviteList(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}
	
	/**
	 * 
	 * @param IType 0:邀请列表， 1:奖励列表
	 */
	public void PostData(int IType ) {
		// Kept in a field because ParseData runs later and uses it to choose which array to read.
		Type = IType;
		String Data = "";
		try {
			// For IType 1 the plain body is "2068,1".
			String body = "2068," + IType;
			Data = QQCrypterAll.encrypt(body, mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Data stays empty when encryption throws or returns nothing; the request is then not sent
		// and the callback, if any, gets an encrypt error.
		if (!TextUtils.isEmpty(Data)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", Data));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this,
						BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
	
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject jsonObject=mCode.getJsonObject();
		if (jsonObject!=null) {
			JSONObject body=jsonObject.optJSONObject("Body");
			Summary=body.optString("Summary");
			JSONArray array;
			// Type 0 reads RecomUserRecord, and any other value reads RecomUserAward; fields
			// missing from an entry become empty strings.
			if (Type==0) {
				array=body.optJSONArray("RecomUserRecord");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.optJSONObject(i);
					InviteBean inviteBean=new InviteBean();
					inviteBean.setMobile(object.optString("Mobile", ""));
					inviteBean.setMsgRemind(object.optString("MsgRemind", ""));
					inviteBean.setInviteState(object.optString("InviteState", ""));
					inviteBean.setRegisterDate(object.optString("RegisterDate", ""));
					mInviteBeanList.add(inviteBean);
				}
			}else {
				array=body.optJSONArray("RecomUserAward");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object=array.optJSONObject(i);
					InviteBean inviteBean=new InviteBean();
					inviteBean.setAwardDesc(object.optString("AwardDesc", ""));
					inviteBean.setAwardType(object.optString("AwardType", ""));
					inviteBean.setAwardValue(object.optString("AwardValue", ""));
					mInviteBeanList.add(inviteBean);
				}
			}
		}
		// The base class's result is returned once the list is filled.
		return super.ParseData(mCode);
	}
	
	public int getType() {
		return Type;
	}
	
	public List<InviteBean> getInviteBeanList() {
		return mInviteBeanList;
	}
	
	public String getSummary() {
		return Summary;
	}

}
