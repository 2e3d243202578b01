/*
 * Encrypts a seller-info request with the user's current key and posts it as a single Data
 * parameter to the user URL through the NetConnectionThread request flow. When the response
 * parses, it keeps the Body's AdPic value for getAdUrl.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.req.SellerInfoReq;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NetConnectionSubmitSellerInfo extends NetConnectionThread {
  private String AdUrl;

  public NetConnectionSubmitSellerInfo(Context mContext,
      FRequestCallBack mFRequestCallBack) {
    super(mContext, true, false, "正在提交，请稍候...", mFRequestCallBack);
  }

  /**
   * If encryption throws, no request is started and the callback gets an encrypt-error failure at
   * once, on the calling thread.
   */
  public void PostData(SellerInfoReq mSellerInfoReq) {
    String param = null;
    try {
      param = QQCrypterAll.encrypt(mSellerInfoReq.toString(), mApplication
          .getBaseUserConfig().getNewKey());
    } catch (Exception e) {
      param = null;
      e.printStackTrace();
    }
    if (param != null) {
      List<NameValue> params = new ArrayList<NameValue>();
      params.add(new NameValue("Data", param));
      super.PostData(mApplication.getBaseAppConfig().getUserUrl(),
          1, params);
    } else {
      if (mCallback != null)
        mCallback.onFailure(this, ResponseCode.getEncryptError());
    }

  }

  @Override
  protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
    JSONObject mJsonObject = mCode.getJsonObject();
    JSONObject Body = mJsonObject.optJSONObject("Body");
    if (Body != null) {
      // AdUrl stays null when the response has no Body object, and becomes an empty string when
      // Body has no AdPic.
      AdUrl = Body.optString("AdPic", "");
    }
    return super.ParseData(mCode);
  }

  public String getAdUrl() {
    return AdUrl;
  }
}
