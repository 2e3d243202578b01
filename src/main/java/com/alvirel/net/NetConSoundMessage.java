/*
 * Fetches messages for the user's current location and keeps those that have a subtitle or
 * content. PostData joins the user id, the coordinates and the URL-encoded city and county into
 * one comma-separated body. It encrypts that body with a fixed key and hands it to the inherited
 * posting logic, or reports an encrypt error when encryption yields nothing. ParseData rebuilds
 * the list from the reply's MessageList and returns the response code without calling the base
 * parser.
 */
package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.bean.SoundMessageBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConSoundMessage extends NetConnectionThread {

	List<SoundMessageBean> lists = new ArrayList<SoundMessageBean>();

	public NetConSoundMessage(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	/**
	 * <Data>1024,0,39.90403|116.407525,城市,区县</Data>
	 * 0：用户id，39.90403|116.407525：用户实时坐标
	 */

	public void PostData(double longitude, double latitude, String cityName,
			String County) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("1024,");
		stringBuffer.append(mApplication.getBaseUserConfig().getUUserId() + ",");
		// Latitude comes before longitude, joined by "|", even though the method takes longitude
		// first; latitude 39.9 and longitude 116.4 give "39.9|116.4".
		stringBuffer.append(latitude + "|");
		stringBuffer.append(longitude);
		stringBuffer.append(",");
		// The one-argument URLEncoder.encode uses the platform default charset.
		stringBuffer.append((URLEncoder.encode(cityName)));
		stringBuffer.append(",").append(URLEncoder.encode(County));
		String Data = null;
		try {
			Data = QQCrypterAll.encrypt(stringBuffer.toString(),
					"REQUEST_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(Data)) {
			List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
			params.add(new BaseNetConnection.NameValue("Data", Data));
			super.PostData(mApplication.getBaseAppConfig().getBaseUrl(),
					1, params);
		} else {
			if(mCallback!=null){
				mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
		}
	}

	
	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		// isNull is true when Body is missing or JSON null, and in that case the list is left as
		// it was.
		if (!mCode.getJsonObject().isNull("Body")) {
			JSONObject cuJsonObject = mCode.getJsonObject().optJSONObject(
					"Body");
			JSONArray mJsonArray = cuJsonObject
					.optJSONArray("MessageList");
			if (mJsonArray != null) {
				// The list is cleared only when MessageList is present, so a reply without it
				// keeps the earlier messages.
				lists.clear();
				for (int i = 0; i < mJsonArray.length(); i++) {
					cuJsonObject = mJsonArray.optJSONObject(i);
					String MessageID = cuJsonObject.optString("MessageID");
					String AddTime = cuJsonObject.optString("AddTime");
					String MessageSubtitleNew = cuJsonObject.optString("MessageSubtitleNew");
					String MessageContentNew = cuJsonObject.optString("MessageContentNew");
					String UserPhoto = cuJsonObject.optString("UserPhoto");
					SoundMessageBean arroundMessage = new SoundMessageBean(MessageID, AddTime, MessageSubtitleNew, MessageContentNew, UserPhoto);
					// Entries whose subtitle and content are both empty are dropped.
					if (!TextUtils.isEmpty(MessageSubtitleNew)||!TextUtils.isEmpty(MessageContentNew)) {
						lists.add(arroundMessage);
					}
				}
			}
		}
		// mCode is returned directly and super.ParseData is not called.
		return mCode;
	}
	
	public List<SoundMessageBean> getLists() {
		return lists;
	}
	
}
