/*
 * Loads an enterprise's feature settings, a time interval and a set of day-of-week start and end
 * time entries. PostData encrypts a comma-joined request with the user key and posts it as the
 * "Data" field. ParseData turns each EnterpriseSetListRes entry into a RuleFunction and each
 * PublishOrderTime entry into a PublishOrderTime, both nested types of BussinessUseRuleActivity,
 * and then calls the base parse. Results stay in fields that are read through the getters.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.business.BussinessUseRuleActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConGetEnterpriseConfig  extends  NetConnectionThread{

	/**
	 * Starts at 30 and keeps that value only when the reply has no Body. A Body without
	 * TimeInterval sets it to 20.
	 */
	int TimeInterval = 30;
	/**
	 * Both lists are filled by appending and ParseData never clears them, so a second reply on the
	 * same object adds to the entries of the first.
	 */
	List<BussinessUseRuleActivity.RuleFunction> lists = new ArrayList<BussinessUseRuleActivity.RuleFunction>();
	List<BussinessUseRuleActivity.PublishOrderTime> times = new ArrayList<BussinessUseRuleActivity.PublishOrderTime>();
	public NetConGetEnterpriseConfig(Context mContext, FRequestCallBack mCallback) {
		super(mContext, true, false, "请稍候...", mCallback);
	}
	 public void PostData(int EnterpriseID){
		 
		 String param = "";
			try {
				//9009、获取功能设置
				param = QQCrypterAll.encrypt(  "9009" + ","
						+ EnterpriseID , mApplication
						.getBaseUserConfig().getNewKey());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty param means encryption failed; nothing is sent and the callback gets the
			// encryption error instead.
			if (!TextUtils.isEmpty(param)) {
				List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
				params.add(new BaseNetConnection.NameValue("Data", param));
				
				super.PostData(mApplication.getBaseAppConfig()
						.getEnterpriseUrl(), 1, params);
			} else {
				if (mCallback != null)
					mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError());
			}
	 }
	 @Override
	protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
		 final JSONObject j = mCode.getJsonObject();
			if (!j.isNull("Body")) {
				final JSONObject b = j.optJSONObject("Body");
				TimeInterval = b.optInt("TimeInterval",20);
				JSONArray arr = b.optJSONArray("EnterpriseSetListRes");
	            if(arr != null){
	            	for (int i = 0; i < arr.length(); i++) {
	            		// Each entry keeps the server's values as given: ChoiceOptions and
	            		// SettingValue stay raw strings, missing numbers become 0 and missing text
	            		// becomes an empty string.
	            		JSONObject cur = arr.optJSONObject(i);
	            		BussinessUseRuleActivity.RuleFunction ruleFunction = new BussinessUseRuleActivity.RuleFunction();
	            		int ID = cur.optInt("ID");
	            		ruleFunction.setID(ID);
	            		String settingName = cur.optString("SettingName");
	            		ruleFunction.setSettingName(settingName);
	            		int choiceType = cur.optInt("ChoiceType");
	            		ruleFunction.setChoiceType(choiceType);
	            		String choiceOptions = cur.optString("ChoiceOptions");
	            		ruleFunction.setChoiceOptions(choiceOptions);
	            		String settingValue = cur.optString("SettingValue");
	            		ruleFunction.setSettingValue(settingValue);
	            		lists.add(ruleFunction);
					}
	            }
	            JSONArray PublishOrderTimes = b.optJSONArray("PublishOrderTime");
	            if(PublishOrderTimes != null){
	            	for (int i = 0; i < PublishOrderTimes.length(); i++) {
	            		JSONObject cur = PublishOrderTimes.optJSONObject(i);
	            		BussinessUseRuleActivity.PublishOrderTime time = new BussinessUseRuleActivity.PublishOrderTime();
	            		// DayOfWeek is stored as the number that was sent, and StartTime and
	            		// EndTime are stored as unparsed strings.
	            		int DayOfWeek = cur.optInt("DayOfWeek");
	            		time.setDayOfWeek(DayOfWeek);
	            		String StartTime = cur.optString("StartTime");
	            		time.setStartTime(StartTime);
	            		String EndTime = cur.optString("EndTime");
	            		time.setEndTime(EndTime);
	            		times.add(time);
					}
	            }
			}
		return super.ParseData(mCode);
	 }
	public List<BussinessUseRuleActivity.RuleFunction> getLists() {
		return lists;
	}
	public List<BussinessUseRuleActivity.PublishOrderTime> getTimes() {
		return times;
	}
	public int getTimeInterval() {
		return TimeInterval;
	}
	 
}
