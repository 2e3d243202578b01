/*
 * Loads the red-packet types, and the themes under each, offered for an order. PostData encrypts
 * the order ID with the user's key and posts it, or reports an encryption error. ParseData
 * rebuilds RedPacketList from Body, giving each type its own theme list and the body-wide
 * SingleRedPacketMax. getRedPacketList never returns null, so callers can iterate it before any
 * reply.
 */
package com.alvirel.net;

import android.content.Context;

import com.alvirel.bean.RedPacketForDriverBean;
import com.alvirel.bean.RedPacketThemeBean;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetRedPacketTheme extends NetConnectionThread {

	public NetConnectionGetRedPacketTheme(Context mContext,
			FRequestCallBack mCallback) {
		super(mContext, true, true, "", mCallback);
	}

	public void PostData(String OrderId){
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2063,"+OrderId, mApplication
					.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param != null) {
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
	 * Created on the first reply that has a Body and cleared before each refill, so one list
	 * object is reused across parses and a caller holding it sees it change.
	 */
	List<RedPacketForDriverBean> RedPacketList;

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject jo = mCode.getJsonObject();
		if(jo!=null&&jo.has("Body")){
			JSONObject body = jo.getJSONObject("Body");
			// getJSONArray throws when RedPacketList is missing, before the old list is cleared. A
			// missing ThemeList throws later in the loop, after the clear, leaving only the types
			// parsed so far.
			JSONArray array1 = body.getJSONArray("RedPacketList");
			int SingleRedPacketMax;
			if (RedPacketList == null) {
				RedPacketList = new ArrayList<RedPacketForDriverBean>();
			}
			RedPacketList.clear();
			JSONObject jo1;
			String Name;
			int OpenRedPacket;
			int TypeId;
			String note;
			// One body-level value is copied onto every type; it is 0 when absent, as is
			// OpenRedPacket below.
			SingleRedPacketMax = body.optInt("SingleRedPacketMax");
			for (int i = 0; i < array1.length(); i++) {
				RedPacketForDriverBean redPacketItem = new RedPacketForDriverBean();
				jo1 = array1.getJSONObject(i);
				redPacketItem.setSingleRedPacketMax(SingleRedPacketMax);
				TypeId = jo1.optInt("TypeId");
				redPacketItem.setTypeId(TypeId);
				Name = jo1.optString("Name");
				redPacketItem.setName(Name);
				OpenRedPacket = jo1.optInt("OpenRedPacket", 0);
				redPacketItem.setOpenRedPacket(OpenRedPacket);
				note = jo1.optString("Note");
				redPacketItem.setNote(note);
				List<RedPacketThemeBean> themeList = new ArrayList<RedPacketThemeBean>();
				JSONArray array = jo1.getJSONArray("ThemeList");
				JSONObject jo2;
				int themeId ;
				String themeName;
				String backgroundImg;
				String money;
				String note2;
				for(int j =0;j<array.length();j++){
					jo2 = array.getJSONObject(j);
					themeId = jo2.optInt("ID");
					themeName = jo2.optString("Name");
					backgroundImg = jo2.optString("BackgroundImg");
					money = jo2.optString("Money");
					note2 = jo2.optString("Note");
					themeList.add(new RedPacketThemeBean(themeId,themeName,backgroundImg,money,note2));
				}
				redPacketItem.setThemeList(themeList);
				RedPacketList.add(redPacketItem);
			}
		}
		return super.ParseData(mCode);
	}
	
	public List<RedPacketForDriverBean> getRedPacketList() {
		// When nothing has been parsed, this returns a new empty list that is not stored, so
		// adding to it does not change this object.
		if(RedPacketList == null){
			return new ArrayList<RedPacketForDriverBean>();
		}
		return RedPacketList;
	}


}
