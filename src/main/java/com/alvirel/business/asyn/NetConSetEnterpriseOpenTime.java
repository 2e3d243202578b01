/*
 * Sends an enterprise's open-time setting. The JSON array is serialized, passed through
 * Utility.URLEncoder and joined as "9011,<enterprise id>,<encoded array>". That text is encrypted
 * with the user's key and posted as the "Data" field to the enterprise URL. An encryption failure
 * skips the post and reports the encrypt-error code to the callback when one is set. On a
 * successful result with no server message, the response gets a default success text before the
 * base parser runs.
 */
package com.alvirel.business.asyn;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NetConSetEnterpriseOpenTime extends NetConnectionThread
{
    public NetConSetEnterpriseOpenTime(Context mContext,
                                FRequestCallBack mCallback)
    {
        super(mContext, true, false, "请稍候...",
                mCallback);
    }

    public void PostData(JSONArray array, int EnterpriseID)
    {
        String param = "";
        try
        {
            // param stays empty if encrypt throws, and the check below turns that empty value into
            // the encrypt-error callback instead of a post.
            param = QQCrypterAll.encrypt("9011," + EnterpriseID + "," + Utility.URLEncoder(array.toString()),
                    mApplication.getBaseUserConfig().getNewKey());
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

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
        if (IsResultSuccess(mCode)) {
            // Only an empty message is replaced; a message supplied by the server is kept as it
            // is.
            if (TextUtils.isEmpty(mCode.getMessage()))
            mCode.setMessage("提交成功");
        }
        return super.ParseData(mCode);
    }
}
