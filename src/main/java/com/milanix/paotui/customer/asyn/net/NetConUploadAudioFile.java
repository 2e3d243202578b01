/*
 * Uploads an order's voice-note file and records the server's file id on the order request.
 * postAsync keeps the request, encrypts the fixed request line with the user id and a fixed key,
 * and posts it with the file through PostDataSyn. It returns that call's ResponseCode directly.
 * ParseData reads FileID from the reply and writes it into the same request, so mReq must be set
 * before the post starts.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.req.CompleteInfoReq;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploads the voice note of an order (request code 5005, "5005,UPLOAD_SECRET_PLACEHOLDER,UserId,
 * 2,0,1,2" with the file) on the caller's thread. The upload server answers {FileID} or {Error};
 * the FileID goes into the request's VoiceNoteFileID.
 */
public class NetConUploadAudioFile extends NetConnectionThread {

	/**
	 * Set by postAsync before the upload. ParseData writes the returned file id into it.
	 */
	CompleteInfoReq mReq;

	public NetConUploadAudioFile(Context mContext, FRequestCallBack mCallback) {
		super(mContext, false, false, "", mCallback);
	}

	/**
	 * When encryption fails, the encrypt error code is returned without any network call.
	 */
	public ResponseCode postAsync(CompleteInfoReq req) {
		this.mReq = req;
		String param = null;
		try {
			// The user's id is placed between the fixed fields of the request line.
			param = QQCrypterAll.encrypt("5005,UPLOAD_SECRET_PLACEHOLDER,"
					+ mApplication.getBaseUserConfig().getUUserId() + ",2,0,1,2",
					"CRYPT_KEY_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (param == null) {
			return ResponseCode.getEncryptError();
		}
		List<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("Data", param));
		List<File> files = new ArrayList<File>();
		// The voice-note path is used as given; nothing here checks that the file exists.
		files.add(new File(req.getVoiceNote()));
		// ParseType 1: the upload reply has no State, ParseData reads it.
		return super.PostDataSyn(mApplication.getBaseAppConfig().getUploadUrl(), 1, params, 1,
				files);
	}

	@Override
	protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
		JSONObject jo = new JSONObject(mCode.getMessage());
		String fileId = jo.optString("FileID");
		// FileID is tested as text and then read as a long, so "123" stores 123 and a non-numeric
		// id stores 0.
		if (!TextUtils.isEmpty(fileId)) {
			mReq.setVoiceNoteFileID(jo.optLong("FileID", 0));
			// The message is cleared on success, so callers see no text.
			mCode.setMessage("");
		} else {
			// Code 0 marks the failure. The message is the server's Error text, or "上传失败" when
			// Error is absent.
			mCode.setCode(0);
			mCode.setMessage(jo.optString("Error", "上传失败"));
		}
		return super.ParseData(mCode);
	}
}
