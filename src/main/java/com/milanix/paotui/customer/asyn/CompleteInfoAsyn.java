/*
 * Runs an order-information request in the background. If the request names a voice note file,
 * that file is uploaded first and the returned file ID is stored on the request. The request is
 * then serialised, encrypted and posted, and the reply is reduced to a ResultCode. Both steps
 * write the shared resultCode field, and a non-null value after the upload ends the task early, so
 * the main request runs only when the upload succeeded or was skipped. PayType and RechargeMoney
 * from the reply are kept in fields for the host screen's callbacks.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.req.CompleteInfoReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CompleteInfoAsyn extends
		AsyncTask<CompleteInfoReq, Integer, ResultCode> {
	Activity mContext;
	ProgressDialog mDialog;
	BaseApplication app;
	AddInfoFragment addInfoFragment;
	ResultCode resultCode;
	/**
	 * Filled from the reply Body on state 1 and read on the UI thread in onPostExecute; they stay
	 * null when the reply has no Body.
	 */
	String PayTypes;
	String RechargeMoney;
	public CompleteInfoAsyn(Activity context) {
		mContext = context;
		app = (BaseApplication) context.getApplication();
	}

	public AddInfoFragment getAddInfoFragment() {
		return addInfoFragment;
	}

	public void setAddInfoFragment(AddInfoFragment addInfoFragment) {
		this.addInfoFragment = addInfoFragment;
	}

	@Override
	protected ResultCode doInBackground(CompleteInfoReq... params) {
		// Only the first request is used; the upload step may set its voice note file ID before it
		// is serialised below.
		CompleteInfoReq req = params[0];
		// 先上传录音
		UploadAudioFile(req);
		// The upload step leaves resultCode null on success or when there is no voice note, so any
		// value here is an upload failure with state 2, returned without sending the main request.
		if (resultCode != null) {
			return resultCode;
		}
		CompleteInfoReq(req);
		if (resultCode == null) {
			resultCode = new ResultCode();
			resultCode.setState(1);
		}
		publishProgress(100);
		return resultCode;
	}

	/**
	 * Sends the request's toString text, encrypted with the application's current key, in a single
	 * "Data" form field to the user-search URL. A literal reply of "2" becomes state 0 with no
	 * message. Otherwise the server's State maps to ResultCode state 1, -12 or 0, and any
	 * exception, including unparsable JSON, becomes state 0 with the generic error string.
	 */
	private void CompleteInfoReq(CompleteInfoReq req) {
		try {
			String json = req.toString();
			String data1 = QQCrypterAll.encrypt(json, app.getNewKey());

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Data", data1));


			String result = HttpUtil.getResult(nameValuePairs,
					app.getUserSearchUrl(), mContext, null);
			if (result.equals("2")) {
				resultCode = new ResultCode();
				resultCode.setState(0);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))){
						JSONObject jo1=null;
						// Body is itself a JSON string parsed separately; optString gives an empty
						// string for an absent key, so the two fields stay null only when Body is
						// missing.
						if (!jo.isNull("Body")) {
							jo1=new JSONObject(jo.getString("Body"));
							PayTypes=jo1.optString("PayType");
							RechargeMoney=jo1.optString("RechargeMoney");
						}
						resultCode = new ResultCode();
						resultCode.setState(1);
						// getString throws when Msg is missing, which lands in the catch and turns
						// this success into state 0.
						resultCode.setMsg(jo.getString("Msg"));
					}else if ("-12".equals(jo.getString("State"))){
						resultCode = new ResultCode();
						resultCode.setState(-12);
						resultCode.setMsg(jo.getString("Msg"));
					}else {
						resultCode = new ResultCode();
						resultCode.setState(0);
						resultCode.setMsg(jo.getString("Msg"));
					}
				} else {
					resultCode = new ResultCode();
					resultCode.setState(0);
					resultCode.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultCode = new ResultCode();
			resultCode.setState(0);
			resultCode.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDialog = new ProgressDialog(mContext);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// The custom progress view replaces the dialog's content only after show() has been
		// called.
		mDialog.setContentView(Utility.getView(mContext, "正在计算，请稍候..."));
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		// State 1 submits the order with the values parsed from Body. State -12 passes the message
		// as the second argument of OnPreCalcComplete with the other arguments null. All other
		// states, including upload failures with state 2, toast the message.
		if (result.getState() == 1) {
			if (mContext instanceof AddInfoFragment) {
				((AddInfoFragment) mContext).SubmitOrder(PayTypes,RechargeMoney);
			}else if (mContext instanceof FgbQueueAddInfoActivity){
				((FgbQueueAddInfoActivity)mContext).SubmitOrder(PayTypes,RechargeMoney);
			}
		}else if (result.getState() == -12){
			if (mContext instanceof AddInfoFragment) {
				((AddInfoFragment) mContext).OnPreCalcComplete(null, result.getMsg(), null, null);
			}else if (mContext instanceof FgbQueueAddInfoActivity){
				((FgbQueueAddInfoActivity)mContext).OnPreCalcComplete(null, result.getMsg(), null, null);

			}
		}else {
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}
		
		// The dialog is dismissed after the host callback has run, whatever the state.
		Utility.dismissDialog(mDialog);
	}

	/**
	 * 先上传语音文件
	 */
	private void UploadAudioFile(CompleteInfoReq req) {
		// Skipped when there is no voice note path, leaving resultCode null so the main request
		// goes ahead.
		if (!TextUtils.isEmpty(req.getVoiceNote())) {
			// Builds the comma-separated upload parameter list, which is encrypted below with a
			// constant key string rather than the application's session key.
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append("5005,");
			sBuffer.append("UPLOAD_SECRET_PLACEHOLDER,");
			sBuffer.append(app.getUUserId() + ",");
			sBuffer.append("2,");
			sBuffer.append("0,");
			sBuffer.append("1,");
			sBuffer.append("2");
			try {
				File data = new File(req.getVoiceNote());

				Map<String, Object> file = new HashMap<String, Object>();
				String param = QQCrypterAll.encrypt(sBuffer.toString(),
						"CRYPT_KEY_PLACEHOLDER");

				file.put("Data", param);
				// The voice note is sent as a File under the "Image" part, alongside the encrypted
				// "Data" field.
				file.put("Image", data);

				String json = HttpUtil.postString(app.getUploadUrl(), file, mContext, mDialog, null);

				if (json.equals("2")) {
					resultCode = new ResultCode();
					resultCode.setState(2);
					resultCode.setMsg("服务器数据异常");
				} else if (!TextUtils.isEmpty(json)) {
					JSONObject jo = new JSONObject(json);
					// getString throws when FileID is absent, and the catch turns that into state
					// 2 with the exception text; optLong stores 0 when the value is not numeric.
					if (!TextUtils.isEmpty(jo.getString("FileID"))) {
						req.setVoiceNoteFileID(jo.optLong("FileID", 0));
					} else {
						resultCode = new ResultCode();
						resultCode.setState(2);
						resultCode.setMsg(jo.getString("Error"));
					}
				} else {
					resultCode = new ResultCode();
					resultCode.setState(2);
					resultCode.setMsg("上传失败");
				}
			} catch (Exception e) {
				resultCode = new ResultCode();
				resultCode.setState(2);
				resultCode.setMsg(e.toString());
			}
		}
	}

}
