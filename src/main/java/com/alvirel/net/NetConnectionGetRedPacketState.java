/*
 * Queries the state of one red packet and turns the reply into a RedPacketStateModel. PostData
 * remembers the packet ID and type, encrypts them with the user's key and posts with a progress
 * message, or reports an encryption error. ParseData builds the model from Body, including its
 * text-info lines. The getters return the model, ID and type once the reply is in.
 */
package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.RedPacketInfoModel;
import com.milanix.paotui.customer.model.RedPacketStateModel;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetRedPacketState extends NetConnectionThread {

	public NetConnectionGetRedPacketState(
			Context mContext,FRequestCallBack mCallback) {
		super(mContext, true, false, "正在提交，请稍候...", mCallback);
	}
	
	public void PostData(String redPacketID,String redPacketType){
		this.RedPackID = redPacketID;
		this.redPacketType = redPacketType;
		// param starts empty rather than null, so the TextUtils.isEmpty check catches both a
		// thrown encryption error and an empty result.
		String param = "";
		try {
			param = QQCrypterAll.encrypt("2052,"+redPacketID+","+redPacketType, mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(param)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
					1, params);
		} else {
			if (mCallback != null) {
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}
	
	/**
	 * Set by PostData, then overwritten in ParseData with the reply's RedPacketId. After a reply,
	 * getRedPackID returns the server's value, or "" if the reply has none.
	 */
	String RedPackID="";
	String redPacketType="";
	
	public String getRedPacketType() {
		return redPacketType;
	}

	public String getRedPackID() {
		return RedPackID;
	}

	public RedPacketStateModel getModel() {
		return model;
	}

	RedPacketStateModel model;
	

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject rootjs = mCode.getJsonObject().getJSONObject(
				"Body");

		// A new model is built on each parse; until then getModel returns null.
		model = new RedPacketStateModel();

		// optDouble without a fallback yields NaN when RedPacketMoney is absent, while the optInt
		// fields yield 0.
		double redPacketMoney = rootjs.optDouble("RedPacketMoney");
		model.setRedPacketMoney(redPacketMoney);

		int redPacketState = rootjs.optInt("RedPacketState");
		model.setRedPacketState(redPacketState);

		String stateMsg = rootjs.optString("StateMsg");
		model.setStateMsg(stateMsg);

		RedPackID = rootjs.optString("RedPacketId");
		model.setRedPacketID(RedPackID);

		// The type is not read from the reply; it is the value passed to PostData.
		model.setRedPacketType(redPacketType);

		JSONArray array = rootjs.optJSONArray("TextInfoList");
		// The null check in the loop condition lets a reply without TextInfoList leave the model's
		// info list as the model created it.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject curJsonObject = array.optJSONObject(i);
			RedPacketInfoModel infoModel=new RedPacketInfoModel();
			
			int state = curJsonObject.optInt("State");
			infoModel.setState(state);
			
			String info = curJsonObject.optString("Info");
			infoModel.setInfo(info);
			
			model.getTextInfoList().add(infoModel);
		}
		return super.ParseData(mCode);
	}

}
