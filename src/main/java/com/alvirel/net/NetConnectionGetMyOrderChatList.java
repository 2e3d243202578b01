/*
 * Fetches one page of the user's order chats and groups the returned orders by driver into
 * conversation beans. PostData encrypts the request with the user's key and posts it to the
 * user-search endpoint, or reports an encryption error to the callback. ParseData passes the
 * body's SendTypeList to ParseList. ParseList first loads the caller's existing conversations into
 * chatList and a lookup map, so a later page merges into them instead of adding the same driver
 * twice. The getters expose the merged list, the raw row count and the page index.
 */
package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.activity.ConversationListActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetMyOrderChatList extends NetConnectionThread{

	/**
	 * Conversations the caller already holds; may be null. ParseList puts these same bean objects
	 * into chatList and adds orders to them, so the caller's beans change too.
	 */
	List<ConversationListActivity.ConversationBean> ParentChatList = null;
	List<ConversationListActivity.ConversationBean> chatList = new ArrayList<ConversationListActivity.ConversationBean>();
	/**
	 * Number of rows in the last parsed SendTypeList, not the number of conversations. Several
	 * rows for one driver each count.
	 */
	int TotalSize = 0;
	int PageIndex;
	public NetConnectionGetMyOrderChatList(Context mContext, List<ConversationListActivity.ConversationBean> ParentChatList,
			FRequestCallBack mCallback) {
		super(mContext, false, false, "",
				mCallback);
		this.ParentChatList = ParentChatList;
	}
	
	public void PostData(int PageIndex){
		this.PageIndex = PageIndex;
		String param = null;
		try {
			// The payload is the request code, the page index and a page size of 20, comma
			// separated; page 3 gives "2058,3,20". If encryption throws, param stays null and the
			// onFailure branch runs.
			param = QQCrypterAll.encrypt("2058," + PageIndex +",20", mApplication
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

	@Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		JSONObject mJsonObj = mCode.getJsonObject();
		JSONObject mBodyJson =  mJsonObj.optJSONObject("Body");
		JSONArray addresslist = mBodyJson.optJSONArray("SendTypeList");
		if (addresslist != null) {
			ParseList(addresslist);
		}
		// The list is merged before delegating, and the base class's returned code becomes the
		// result.
		return super.ParseData(mCode);
	}
	
	/**
	 * Groups rows by driver job number through the map. Rows whose number is missing all share the
	 * empty-string key, because optString without a fallback gives "", and so merge into one bean.
	 */
	private void ParseList(JSONArray addresslist) throws Exception {
		Map<String,ConversationListActivity.ConversationBean> map = new HashMap<String, ConversationListActivity.ConversationBean>();
		if (ParentChatList!=null) {
			ConversationListActivity.ConversationBean cur;
			for(int i=0;i<ParentChatList.size();i++){
				cur = ParentChatList.get(i);
				map.put(cur.getDriverJobNumber(), cur);
				chatList.add(cur);
			}
		}
		if (addresslist != null) {
			TotalSize = addresslist.length();
			JSONObject mJsonObject = null;
			String DriverJPhoto;
			String DriverName;
			String DriverJobNumber;
			String DriverJImId;
			ConversationListActivity.ConversationBean conversationBean;
			String OrderID;
			String OrderCode;
			int MultOrderNum;
			int State;
			int SendType;
			String subSendName;
			for (int i = 0; i < addresslist.length(); i++) {
				mJsonObject = addresslist.getJSONObject(i);
				DriverJPhoto = mJsonObject.optString("DriverJPhoto", "");
				DriverName = mJsonObject.optString("DriverName", "");
				
				// Reads the DriverJobNnumber spelling when the row has it and falls back to
				// DriverJobNumber otherwise, so either spelling groups the same way.
				if(mJsonObject.has("DriverJobNnumber")){
					DriverJobNumber = mJsonObject.optString(
							"DriverJobNnumber", "");
				}else{
					DriverJobNumber = mJsonObject.optString(
							"DriverJobNumber");
				}
				
				DriverJImId = mJsonObject.optString("DriverJImId");
				
				conversationBean = null;
				if (map.containsKey(DriverJobNumber)) {
					conversationBean = map.get(DriverJobNumber);
				}
				// A driver not yet in the map gets a new bean, which is registered in the map and
				// appended to chatList. chatList therefore holds the existing conversations first,
				// then new drivers in response order.
				if (conversationBean==null) {
					conversationBean = new ConversationListActivity.ConversationBean(DriverJPhoto, DriverName, DriverJobNumber, 0, DriverJImId);
					map.put(DriverJobNumber, conversationBean);
					chatList.add(conversationBean);
				} 
				
				OrderID = mJsonObject.optString("OrderID", "");
				OrderCode = mJsonObject.optString("OrderCode", "");
				MultOrderNum = mJsonObject.optInt("MultOrderNum", 0);
				State = mJsonObject.optInt("State", 0);
				SendType = mJsonObject.optInt("SendType", 0);
				subSendName = mJsonObject.optString("SubSendName");
				// Skips an order whose OrderID is already attached to this driver's bean. This
				// covers the same order arriving again or already held by a parent conversation,
				// so each order appears once per driver.
				boolean isAdd = false;
				ArrayList<ConversationListActivity.ConversationOrderBean> mArrayList = conversationBean.getConversationOrderBeans();
				ConversationListActivity.ConversationOrderBean tmpBean;
				for (int j = 0; j < mArrayList.size(); j++) {
					tmpBean = mArrayList.get(j);
					if (tmpBean.getOrderID().equals(OrderID)) {
						isAdd = true;
						break;
					}
				}
				if (!isAdd) {
					ConversationListActivity.ConversationOrderBean mBean = new ConversationListActivity.ConversationOrderBean(SendType, State, OrderID, OrderCode,
							MultOrderNum, subSendName);
					conversationBean.getConversationOrderBeans().add(mBean);
				}
			}
		}
	}

	public int getTotalSize() {
		return TotalSize;
	}

	public List<ConversationListActivity.ConversationBean> getParentChatList() {
		return ParentChatList;
	}
	
	public List<ConversationListActivity.ConversationBean> getChatList() {
		return chatList;
	}

	public int getPageIndex() {
		return PageIndex;
	}
	
}
