package com.alvirel.net;

import android.content.Context;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads files that the user picked to the address a web page gives, as one multipart POST.
 * The reply text is handed on as the message, for the page to read.
 */
public class NetConnectionUploadFile extends NetConnectionThread {

    public NetConnectionUploadFile(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, true, "正在上传，请稍候...", mCallback);
    }

    public void PostData(String url, String[] paths) {
        List<File> files = new ArrayList<File>();
        for (String path : paths) {
            File file = new File(path);
            if (file.exists())
                files.add(file);
        }
        if (files.isEmpty()) {
            if (mCallback != null)
                mCallback.onFailure(this, new ResponseCode(0, "文件不存在"));
            return;
        }
        super.PostData(url, 1, null, 1, files);
    }
}
