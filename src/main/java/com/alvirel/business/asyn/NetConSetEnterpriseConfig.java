/*
 * Encrypts a comma-joined "9010" request carrying an enterprise id, a rule function's id and an
 * integer value with the user's key, and posts it as the single "Data" field to the enterprise URL
 * through the inherited PostData. The value and rule function are stored first, so code holding
 * this object can read back what was sent. When encryption throws or yields empty text, nothing is
 * posted and the callback, if set, receives the encrypt-error code.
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

public class NetConSetEnterpriseConfig extends NetConnectionThread
{
    public NetConSetEnterpriseConfig(Context mContext,
                                FRequestCallBack mCallback)
    {
        super(mContext, true, false, "请稍候...",
                mCallback);
    }
    private int valueInteger;
    private BussinessUseRuleActivity.RuleFunction   mRuleFunction;
    public void PostData(int EnterpriseID, int valueInteger,BussinessUseRuleActivity.RuleFunction function)
    {
        this.valueInteger = valueInteger;
        this.mRuleFunction  = function;
        String param = "";
        try
        {
            // For enterprise 12, a function whose id is 3 and a value of 1, the plain text before
            // encryption is "9010,12,3,1".
            param = QQCrypterAll.encrypt("9010," + EnterpriseID + "," + function.getID() + "," + valueInteger, mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(param))
        {
            List<BaseNetConnection.NameValue> params = new ArrayList<>();
            params.add(new BaseNetConnection.NameValue("Data",
                    param));
            super.PostData(mApplication.getBaseAppConfig().getEnterpriseUrl(),
                    1, params);
        } else
        {
            if (mCallback != null)
            {
                mCallback.onFailure(this, BaseNetConnection.ResponseCode.getEncryptError ());
            }
        }
    }

    public int getValueInteger() {
        return valueInteger;
    }

    public BussinessUseRuleActivity.RuleFunction getRuleFunction() {
        return mRuleFunction;
    }
}
