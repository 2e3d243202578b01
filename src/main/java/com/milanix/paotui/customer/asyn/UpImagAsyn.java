/*
 * Uploads one image file as a multipart POST to the application's upload URL and reports the
 * outcome on the UI thread. onPreExecute builds a non-cancelable progress dialog. doInBackground
 * may compress the image, encrypts a comma-separated Data payload chosen by type, and sends it
 * together with the file. During the upload, onProgressChage relays progress through
 * publishProgress to onProgressUpdate, which rewrites the dialog text. The resulting ResultCode
 * state drives onPostExecute: 1 reloads an open FeedbackChatActivity, 0 shows the message, and any
 * other state only dismisses the dialog.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvirel.feedback.FeedbackChatActivity;
import com.alvirel.network.http.NameFilePair;
import com.alvirel.network.http.NameValuePair;
import com.alvirel.network.http.NetConnection;
import com.alvirel.network.http.ResultData;
import com.alvirel.network.http.onProgressStateChage;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.BitmapUtil;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图片上传
 *
 */
public class UpImagAsyn extends AsyncTask<String, Integer, ResultCode>
		implements onProgressStateChage {
	/**
	 * Inserted into the payload for types 5 and 6 only; the other types ignore it.
	 */
	private String OrderCode;

	private ProgressDialog progressDialog;
	private Context mContext;

	/**
	 * Starts as args[0] and is replaced by the compressed copy's path for types 2, 5 and 6; this
	 * is the file that is sent and, on success, deleted.
	 */
	private String filePath;
	private String webUrl;
	// 上传类型，决定请求编号和参数
	private int type;
	private BaseApplication app;

	public UpImagAsyn(Context mContext, int type,String OrderCode) {
		this.mContext = mContext;
		this.type = type;
		this.OrderCode = OrderCode;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... args) {
		ResultCode result = new ResultCode();
		// args[0] is read before the try block, so calling execute with no arguments throws
		// instead of producing state 0.
		filePath = args[0];

		OutLog.e("filePath=" + filePath);

		try {


			if (type == 2 || type ==5||type==6) {
				BitmapUtil bitmapUtil = new BitmapUtil();

				// 这些类型需要先压缩图片
				filePath = bitmapUtil.getThumbUploadPath(mContext, args[0], 75);

				// An empty path from the compressor ends the task early with state 0, and no
				// network request is made.
				if (TextUtils.isEmpty(filePath)) {
					result.setState(0);
					result.setMsg("压缩图片失败");
					return result;
				}
			}
			OutLog.e("上传后=" + filePath);

			File mFile = new File(filePath);
			String ContentData = "";

			// Each branch puts a fixed code, the token and the user id first; types 5 and 6 add
			// more fields, including the order code, e.g. type 5 with user 42 and order A1 gives
			// "5005,<token>,42,1,A1,1,1" before encryption.
			if (type == 1) {
				ContentData = QQCrypterAll
						.encrypt(
								"5001"
										+ ","
										+ "CUSTOMER_TOKEN_PLACEHOLDER"
										+ "," + app.getUUserId(),
								"ENCRYPTION_KEY_PLACEHOLDER");
			} else if (type == 2) {
				ContentData = QQCrypterAll
						.encrypt(
								"5002"
										+ ","
										+ "CUSTOMER_TOKEN_PLACEHOLDER"
										+ "," + app.getUUserId(),
								"ENCRYPTION_KEY_PLACEHOLDER");
			} else if (type == 3) {
				ContentData = QQCrypterAll
						.encrypt(
								"5003"
										+ ","
										+ "CUSTOMER_TOKEN_PLACEHOLDER"
										+ "," + app.getUUserId(),
								"ENCRYPTION_KEY_PLACEHOLDER");
			} else if (type == 4) {
				ContentData = QQCrypterAll
						.encrypt(
								"5004"
										+ ","
										+ "CUSTOMER_TOKEN_PLACEHOLDER"
										+ "," + app.getUUserId(),
								"ENCRYPTION_KEY_PLACEHOLDER");
			} else if (type == 5) {
				ContentData = QQCrypterAll
						.encrypt(
								"5005"
										+ ","
										+ "CUSTOMER_TOKEN_PLACEHOLDER"
										+ "," + app.getUUserId()+ ","
										+ "1"+ ","
										+ OrderCode+ ","
										+ "1"+ ","
										+ "1",
								"ENCRYPTION_KEY_PLACEHOLDER");
			} else if (type == 6) {
				ContentData = QQCrypterAll
						.encrypt(
								"5011"
										+ ","
										+ "CUSTOMER_TOKEN_PLACEHOLDER"
										+ "," + app.getUUserId()+ ","
								+ "1"+ ","
								+ "1"+ ","
								+ OrderCode+ ","
								+ "",
								"ENCRYPTION_KEY_PLACEHOLDER");
			}

			NetConnection mConnection = new NetConnection(
					app.getUploadUrl(),
					"POST");
			// Registering this task as the listener is what feeds onProgressChage while uploadFile
			// runs.
			mConnection.setOnProgressStateChage(this);
			
			// The did header is sent only when the application holds a non-empty value.
			if (!TextUtils.isEmpty(app.getDid())) {
				mConnection.setHeader("did", app.getDid());
              }
			
			List<NameFilePair> mpairs = new ArrayList<NameFilePair>();
			mpairs.add(new NameFilePair("Image", mFile));

			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new NameValuePair("Data", ContentData));

			ResultData rData = mConnection.uploadFile(pairs, mpairs);

			String webResult = rData.result;

			OutLog.e(webResult);

			if (!TextUtils.isEmpty(webResult)) {
				// A bare "2" reply yields state 2, for which onPostExecute only dismisses the
				// dialog.
				if (webResult.equals("2")) {
					result.setState(2);
					return result;
				}

				// getString throws when FileUrl or Error is absent, and the catch below turns that
				// into state 0 with the generic failure message.
				JSONObject mJsonObject = new JSONObject(webResult);

				if (!TextUtils.isEmpty(mJsonObject.getString("FileUrl"))) {
					result.setState(1);
					// For types other than 2, 5 and 6 this deletes the caller's own file, since no
					// compressed copy was made.
					FileUtils.delFile(filePath);
					webUrl = mJsonObject.getString("FileUrl");
				} else {
					result.setState(0);
					result.setMsg(mJsonObject.getString("Error"));
				}
			} else {
				// An empty reply takes its message from the connection's errorMsg rather than from
				// a JSON body.
				result.setState(0);
				result.setMsg(rData.errorMsg);
			}

			OutLog.d(webResult);

		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg("上传失败");

		}

		return result;

	}

	@Override
	protected void onPostExecute(ResultCode result) {
		if (result.getState() == 1) {
			// The reload callback runs only for a FeedbackChatActivity that is not finishing.
			if (mContext instanceof Activity
					&& !((Activity) mContext).isFinishing()) {
				if (mContext instanceof FeedbackChatActivity) {
					((FeedbackChatActivity) mContext).OnCallbakReloadData();
				}
			}
			Utility.dismissDialog(progressDialog);

		} else if (result.getState() == 0) {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		} else {
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		progressDialog = new ProgressDialog(mContext);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// The dialog is shown only for an Activity that is not finishing, so a plain application
		// context uploads with no visible progress.
		if (mContext instanceof Activity
				&& !((Activity) mContext).isFinishing()
				&& !progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setContentView(Utility.getView(mContext,
					"正在上传图片，请稍候..."));
		}

	}

	@Override
	public void onProgressChage(int progress) {
		// Called on the upload thread; publishProgress hands the value to onProgressUpdate on the
		// UI thread, e.g. 40 becomes the text 图片已经上传40%.
		publishProgress(progress);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (progressDialog != null) {
			progressDialog.setContentView(Utility.getView(mContext,
					"图片已经上传" + values[0] + "%，请稍候..."));
		}
	}
}
