/*
 * Requests an account summary page by encrypting a comma-separated command string with the
 * per-user key and posting it to the user-search URL. The result is turned into an AccountBean.
 * postData either sends the request or reports an encryption error to the callback. The overridden
 * ParseData parses the response Body before deferring to the base class. Callers read the result
 * through getAccountBean, which stays null until a response with a non-null Body has been parsed.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import android.content.Context;

import com.alvirel.account.JourneyManager;
import com.milanix.paotui.customer.model.AccountBean;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetAccountDetail extends NetConnectionThread {

    /**
     * Replaced by a new bean on each parseJSON call; null until a response with a non-null Body
     * has been handled.
     */
    private AccountBean mAccountBean;

    public NetConnectionGetAccountDetail(Context mContext, FRequestCallBack mCallback) {
        super(mContext, false, false, "", mCallback);
    }

    public void postData(int pageIndex, int pageSize) {

        String param = null;

        try {
            // The plain text is the command number followed by the paging values; pageIndex 1 and
            // pageSize 20 give "2055,1,20".
            String data = "2055," + pageIndex + "," + pageSize;
            // Encrypts with the per-user key from the user config. Any exception leaves param
            // null, which routes to the failure branch below.
            param = QQCrypterAll.encrypt(data, mApplication
                    .getBaseUserConfig().getNewKey()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (param != null) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
                    1, params);
        } else {
            // An encryption failure is reported through the callback instead of sending a request;
            // with no callback it goes unreported.
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode.getEncryptError());
            }
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(
            BaseNetConnection.ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        if (!object.isNull("Body")) {
            // Body is read with getString and parsed a second time as its own JSON object, rather
            // than used as a nested object.
            JSONObject jo = new JSONObject(object.getString("Body"));
            parseJSON(jo);
        }
        // The bean is filled before delegating to the base ParseData, so it holds this response's
        // values by the time the base code runs.
        return super.ParseData(mCode);
    }

    private void parseJSON(JSONObject jsonObject) {
        // A fresh bean each call, so entries added to its detail list below come only from this
        // response.
        mAccountBean = new AccountBean();
        // optString yields an empty string for absent keys, so missing amounts and URLs become ""
        // rather than null.
        String AccountMoney = jsonObject.optString("AccountMoney");
        String LockedMoney = jsonObject.optString("LockedMoney");
        String AvailableMoney = jsonObject.optString("AvailableMoney");
        String CurrentMonthIncomeMoney = jsonObject
                .optString("CurrentMonthIncomeMoney");
        String CurrentMonthPayMoney = jsonObject
                .optString("CurrentMonthPayMoney");
        String CurrentDatetime = jsonObject.optString("CurrentDatetime");
        String MonthBillUrl = jsonObject.optString("MonthBillUrl");
        String LockedMoneyClickJumpUrl = jsonObject.optString("LockedMoneyClickJumpUrl");
        String DetialClickJumpUrl = jsonObject.optString("DetialClickJumpUrl");
        String IconPrefixUrl = jsonObject.optString("IconPrefixUrl");

        mAccountBean.setAccountMoney(AccountMoney);
        mAccountBean.setLockedMoney(LockedMoney);
        mAccountBean.setAvailableMoney(AvailableMoney);
        mAccountBean.setCurrentMonthIncomeMoney(CurrentMonthIncomeMoney);
        mAccountBean.setCurrentMonthPayMoney(CurrentMonthPayMoney);
        mAccountBean.setCurrentDatetime(CurrentDatetime);
        mAccountBean.setMonthBillUrl(MonthBillUrl);
        mAccountBean.setLockedMoneyClickJumpUrl(LockedMoneyClickJumpUrl);
        mAccountBean.setDetialClickJumpUrl(DetialClickJumpUrl);
        mAccountBean.setIconPrefixUrl(IconPrefixUrl);

        JSONArray mJsonArray = jsonObject.optJSONArray("DetailItem");

        // DetailItem is optional; without it, the bean's detail list gets no entries from this
        // response.
        if (mJsonArray != null) {
            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mJsonObject = mJsonArray.optJSONObject(i);
                String Id = mJsonObject.optString("Id");
                String IconName = mJsonObject.optString("IconName");
                String Note = mJsonObject.optString("Note");
                String ChannelName = mJsonObject.optString("ChannelName");
                String Money = mJsonObject.optString("Money");
                String AddTime = mJsonObject.optString("AddTime");

                // Each array element becomes one JourneyManager, appended in the order the server
                // sent them.
                JourneyManager mJourneyManager = new JourneyManager(Id,
                        IconName, Note, ChannelName, Money, AddTime);
                mAccountBean.getDetailItem().add(mJourneyManager);
            }
        }

    }

    public AccountBean getAccountBean() {
        return mAccountBean;
    }

}
