package com.alvirel.net;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploads one image to the upload server. The type picks the request: 1 to 4 send 5001 to 5004,
 * 5 an order image (5005), 6 a feedback chat image (5011), 7 the user's photo (5010). The server
 * answers {FileUrl} or {Error}; the local file is deleted once it is stored.
 */
public class NetConnectionUploadImage extends NetConnectionThread {

    String FileUrl = "";
    String FilePath;

    public NetConnectionUploadImage(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, false, "正在上传，请稍候...", mCallback);
    }

    /**
     * @param OrderCode the order (type 5) or the chat (type 6) that the image belongs to
     */
    public void PostData(int type, String OrderCode, String FilePath) {
        this.FilePath = FilePath;
        String UserId = mApplication.getBaseUserConfig().getUUserId();
        String text;
        String key = "ENCRYPTION_KEY_PLACEHOLDER";
        if (type == 5) {
            text = "5005,CUSTOMER_TOKEN_PLACEHOLDER," + UserId + ",1," + OrderCode + ",1,1";
        } else if (type == 6) {
            text = "5011,CUSTOMER_TOKEN_PLACEHOLDER," + UserId + ",1,1," + OrderCode + ",";
        } else if (type == 7) {
            text = "5010,UPLOAD_KEY_PLACEHOLDER," + UserId + ",1";
            key = "IMG_ENCRYPT_KEY_PLACEHOLDER";
        } else {
            text = (5000 + type) + ",CUSTOMER_TOKEN_PLACEHOLDER," + UserId;
        }
        String param = null;
        try {
            param = QQCrypterAll.encrypt(text, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (param != null && !TextUtils.isEmpty(FilePath)) {
            List<NameValue> params = new ArrayList<NameValue>();
            params.add(new NameValue("Data", param));
            List<File> files = new ArrayList<File>();
            files.add(new File(FilePath));
            // ParseType 1: the upload reply has no State, ParseData reads it.
            super.PostData(mApplication.getBaseAppConfig().getUploadUrl(), 1, params, 1, files);
        } else if (mCallback != null) {
            mCallback.onFailure(this, param == null ? ResponseCode.getEncryptError()
                    : new ResponseCode(0, "没有选择图片"));
        }
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode)
            throws Exception {
        JSONObject jo = new JSONObject(mCode.getMessage());
        FileUrl = jo.optString("FileUrl");
        if (!TextUtils.isEmpty(FileUrl)) {
            FileUtils.delFile(FilePath);
            mCode.setMessage("");
        } else {
            mCode.setCode(0);
            mCode.setMessage(jo.optString("Error", "上传失败"));
        }
        return super.ParseData(mCode);
    }

    public String getFileUrl() {
        return FileUrl;
    }
}
