/*
 * Saves one user-profile field on the server and copies it into the local user config. PostData
 * records the type and value. Type 1 first uploads the image at infoValue through an inner
 * uploader, whose success callback swaps the value for the uploaded file URL and then sends the
 * field. Other types are sent straight away. Upload failures and cancels are forwarded to this
 * object's own callback, so the caller sees one request.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;

import com.alvirel.net.NetConnectionUploadImage;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class NetConnectionSubmitUserInfo extends NetConnectionThread {

  NetConnectionUploadImage netConnectionUploadImage;

  public NetConnectionSubmitUserInfo(Context mContext,
      FRequestCallBack mFRequestCallBack) {
    super(mContext, true, false, "正在保存，请稍候...", mFRequestCallBack);
    // This callback serves only the image upload and reads InfoType and InfoValue, so PostData
    // must set them before the upload can finish.
    FRequestCallBack mCallBack = new FRequestCallBack() {

      @Override
      public void onSuccess(Object request,
          com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode mCode) {
        // The identity check ties this success to the inner uploader before the stored value is
        // replaced.
        if (request == netConnectionUploadImage) {
          // The stored value becomes the uploaded file URL, which ParseData later saves as the
          // photo.
          InfoValue = netConnectionUploadImage.getFileUrl();
          UploadContactsInfo(InfoType, InfoValue);
        }

      }

      @Override
      public void onFailure(Object request,
          com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode mCode) {
        if (NetConnectionSubmitUserInfo.this.mCallback != null)
          NetConnectionSubmitUserInfo.this.mCallback.onFailure(
              NetConnectionSubmitUserInfo.this, mCode);
      }

      @Override
      public void onCanceled(Object request) {
        if (NetConnectionSubmitUserInfo.this.mCallback != null)
          NetConnectionSubmitUserInfo.this.mCallback
              .onCanceled(NetConnectionSubmitUserInfo.this);

      }
    };
    netConnectionUploadImage = new NetConnectionUploadImage(mContext, mCallBack);
  }

  int InfoType;
  String InfoValue;

  public void PostData(int infoType, String infoValue) {
    this.InfoType = infoType;
    this.InfoValue = infoValue;
    if (infoType == 1) {
      netConnectionUploadImage.PostData(7, "", infoValue);
    } else {
      UploadContactsInfo(infoType, infoValue);
    }

  }

  /**
   * Builds the plain text "2044,<type>,<URL-encoded value>", so type 2 with value Tom gives
   * "2044,2,Tom". It encrypts that with the user's new key and posts it as Data. If encryption
   * fails, the callback gets an encrypt error and nothing is sent.
   */
  private void UploadContactsInfo(int InfoType, String InfoValue) {
    String param = null;
    try {
      StringBuffer mBuilder = new StringBuffer();
      mBuilder.append("2044");
      mBuilder.append(",");
      mBuilder.append(InfoType);
      mBuilder.append(",");
      mBuilder.append(Utility.URLEncoder(InfoValue));

      param = QQCrypterAll.encrypt(mBuilder.toString(), mApplication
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
    // Runs on the background thread only after the server code is RETURN_OK, so the local config
    // changes only for values the server accepted.
    switch (InfoType) {
    case 1:
      mApplication.getBaseUserConfig().setPhoto(InfoValue);
      break;
    case 2:
      mApplication.getBaseUserConfig().setNickName(InfoValue);
      break;
    case 3:
      int Sex = 0;
      try {
        // A non-numeric value such as "abc" leaves Sex at 0, and that 0 is still saved.
        Sex = Integer.parseInt(InfoValue);
      } catch (Exception e) {
        e.printStackTrace();
      }
      mApplication.getBaseUserConfig().setSex(Sex);
      break;
    case 4:
      mApplication.getBaseUserConfig().setBirthDay(InfoValue);
      mApplication.getBaseUserConfig().setIsUpdateBirthday(1);
      break;
    default:
      break;

    }
    return super.ParseData(mCode);
  }

  public int getInfoType() {
    return InfoType;
  }

  public String getInfoValue() {
    return InfoValue;
  }

  /**
   * Stops the inner uploader too, so stopping during the image step also ends that upload.
   */
  @Override
  public void StopThread() {
    if (netConnectionUploadImage != null) netConnectionUploadImage.StopThread();
    super.StopThread();
  }

}
