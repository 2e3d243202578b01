/*
 * Builds a JSON array of the black-listed apps that are installed and sends it, encrypted with the
 * user's key, to the user server. The black list comes from the price rule for the current city
 * and county, and each package name is probed through PackageManager. The encrypted line is posted
 * as the Data field. When encryption fails, the callback gets the encrypt error instead.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.content.pm.PackageManager;

import com.milanix.paotui.customer.bean.BlackListItem;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Reports which apps of the city's black list (PriceRuleItem.BlackListApp) are installed on the
 * phone: "2062,enc(JSON array of package names)", with the user's key, to the user server.
 */
public class NetConUploadBlackList extends NetConnectionThread {

	public NetConUploadBlackList(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	public void PostData() {
		JSONArray installed = new JSONArray();
		PriceRuleItem rule = mApplication.getBaseAppConfig().getPriceRuleItem(
				mApplication.getLocationBean().getCity(), mApplication.getLocationBean().getCounty());
		// With no rule for the current place, installed stays empty and "[]" is still sent.
		if (rule != null) {
			PackageManager pm = mContext.getPackageManager();
			for (BlackListItem item : BlackListItem.JsonToBlackListApp(rule.getBlackListApp())) {
				try {
					// getPackageInfo throws NameNotFoundException for a package that is absent, so
					// only names that get past this line are added.
					pm.getPackageInfo(item.getPackageName(), 0);
					installed.put(item.getPackageName());
				} catch (PackageManager.NameNotFoundException e) {
					// not installed
				}
			}
		}
		String param = null;
		try {
			param = QQCrypterAll.encrypt("2062," + Utility.URLEncoder(installed.toString()),
					mApplication.getBaseUserConfig().getNewKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no callback set, an encryption failure ends here with nothing reported.
		if (param != null) {
			List<NameValue> params = new ArrayList<NameValue>();
			params.add(new NameValue("Data", param));
			super.PostData(mApplication.getBaseAppConfig().getUserUrl(), 1, params);
		} else if (mCallback != null) {
			mCallback.onFailure(this, ResponseCode.getEncryptError());
		}
	}
}
