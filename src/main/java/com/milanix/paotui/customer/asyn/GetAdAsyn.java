/*
 * Fetches advertising data in the background with command 1009, adding the user ID when a token is
 * present. Items from Body's ActivityList, each with its clickable button areas, are collected
 * into datas. The same reply sets the start-up image URL, jump URL and end date on the application
 * config. The start-up image is downloaded into the download folder under the MD5 of its URL,
 * unless that file already exists. On state 1 a MainSlidingMenuActivity host receives datas and
 * the isFrom flag through InitAdDialog; any other state produces no UI.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alvirel.network.http.NetUtil;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.model.AdDialogBtnInfo;
import com.milanix.paotui.customer.model.AdDialogItemInfo;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetAdAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	private BaseApplication app;
	boolean isFrom;
	/**
	 * Cleared at the start of each background run and read on the UI thread after it finishes.
	 */
	List<AdDialogItemInfo> datas;

	public GetAdAsyn(Context context, boolean isFrom) {
		mContext = context;
		this.isFrom = isFrom;
		this.app = (BaseApplication) context.getApplicationContext();
		datas = new ArrayList<AdDialogItemInfo>();
	}

	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode result = new ResultCode();
		try {
			datas.clear();
			// 1009
			String json = "1009";
			// Without a token the plain text is just "1009"; with one it becomes "1009," followed
			// by the user ID.
			if (!TextUtils.isEmpty(app.getToken())) {
				json += "," + app.getUUserId();
			}

			String data1 = QQCrypterAll.encrypt(json, "CRYPT_KEY_PLACEHOLDER");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("Data", data1));

			String data = HttpUtil.getResult(nameValuePairs, app.getBaseUrl(),
					mContext, null);
			if (data.equals("2")) {
				result.setState(2);
			} else {
				JSONObject job = new JSONObject(data);
				if (!job.isNull("State")) {
					if ("1".equals(job.getString("State"))) {
						// When State is 1 but Body is null, this branch sets no state on the
						// result.
						if (!job.isNull("Body")) {
							JSONObject body = job.optJSONObject("Body");
							if (body.has("ActivityList")) {
								// 广告赠送
								JSONArray array = body
										.optJSONArray("ActivityList");
								for (int i = 0; i < array.length(); i++) {
									JSONObject itemJsonObject = array
											.optJSONObject(i);
									AdDialogItemInfo item = new AdDialogItemInfo();
									item.setTitlePic(itemJsonObject
											.optString("TitlePic"));
									item.setActivityUrl(itemJsonObject
											.optString("ActivityUrl"));
									item.setActivityID(itemJsonObject
											.optString("ActivityID"));
									// ButtionInfo holds a JSON array encoded as a string; a parse
									// failure is swallowed, and the item is still added, without a
									// button list.
									String ButtionInfo = itemJsonObject
											.optString("ButtionInfo");
									if (!TextUtils.isEmpty(ButtionInfo)) {
										try {
											JSONArray btnArray = new JSONArray(
													ButtionInfo);
											List<AdDialogBtnInfo> btnLists = new ArrayList<AdDialogBtnInfo>();
											for (int j = 0; j < btnArray
													.length(); j++) {
												JSONObject btnJsonObject = btnArray
														.optJSONObject(j);
												AdDialogBtnInfo info = new AdDialogBtnInfo();
												// optDouble yields NaN for a missing key, so an
												// absent coordinate or size becomes Float.NaN.
												info.setX((float) btnJsonObject
														.optDouble("X"));
												info.setY((float) btnJsonObject
														.optDouble("Y"));
												info.setWidth((float) btnJsonObject
														.optDouble("Width"));
												info.setHeight((float) btnJsonObject
														.optDouble("Height"));
												info.setActivityUrl(btnJsonObject
														.optString("ActivityUrl"));
												info.setButtonPic(btnJsonObject
														.optString("ButtonPic"));
												btnLists.add(info);
											}
											item.setBtnLists(btnLists);
										} catch (Exception e) {
										}
									}
									datas.add(item);
								}
							}
							// 开屏广告
							app.getBaseAppConfig().setStartUpPhotoUrl(
									body.optString("StartUpPhotoUrl"));
							app.getBaseAppConfig().setStartUpJumpUrl(
									body.optString("StartUpJumpUrl"));
							app.getBaseAppConfig().setStartUpEndDate(
									body.optString("StartUpEndDate"));
							if (!TextUtils.isEmpty(app.getBaseAppConfig()
									.getStartUpPhotoUrl())) {
								// The file name is the MD5 of the image URL, so a new URL gets a
								// new file while an unchanged URL reuses the cached one.
								String picName = MD5Utils
										.string2MD5(app.getBaseAppConfig()
												.getStartUpPhotoUrl());
								if (TextUtils.isEmpty(getAdPicPath(picName,
										mContext))) {
									// The download runs on this background thread, so the task
									// does not finish until it completes or fails.
									DownloadFlashScreenPic(
											app.getBaseAppConfig()
													.getStartUpPhotoUrl(),
											mContext, picName);
								}
							} else {
								// With no start-up image, the jump URL and end date are blanked
								// too.
								app.getBaseAppConfig().setStartUpJumpUrl("");
								app.getBaseAppConfig().setStartUpEndDate("");
							}
							result.setState(1);
						}
					} else {
						result.setState(0);
						result.setMsg(job.getString("Msg"));
					}
				} else {
					result.setState(0);
					result.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		return result;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {
			if (mContext instanceof MainSlidingMenuActivity) {
				((MainSlidingMenuActivity) mContext).InitAdDialog(datas, isFrom, null);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 获取启动页地址（如果存在）
	 */
	private String getAdPicPath(String picName, Context context) {
		String result = "";
		if (TextUtils.isEmpty(picName))
			return result;

		File rootFIle = FileUtils.getDownloadFile(context);
		if (!rootFIle.exists()) {
			rootFIle.mkdir();
		}

		File pFIle = new File(rootFIle.getAbsolutePath() + File.separator
				+ picName + ".jpg");
		if (pFIle.exists()) {
			result = pFIle.getAbsolutePath();

		}
		return result;
	}

	/**
	 * 下载开屏图片
	 */
	private void DownloadFlashScreenPic(String url, Context context,
			String picName) {
		// Streams the image into a ".tmp" file beside the target and renames it only after a 200
		// or 206 response has been read to the end. A partial download therefore never appears
		// under the final name that getAdPicPath checks. On any exception the stream is closed and
		// the method returns quietly, so the next run tries again because the final file is still
		// absent.
		HttpURLConnection connection = NetUtil.GetHttpURLConnection(url, "GET");
		FileOutputStream fos = null;

		File rootFIle = FileUtils.getDownloadFile(context);
		if (!rootFIle.exists()) {
			rootFIle.mkdir();
		}

		String path = rootFIle.getAbsolutePath() + File.separator + picName
				+ ".jpg";
		File pFIle = new File(path);
		File tFIle = new File(path + ".tmp");
		try {
			fos = new FileOutputStream(tFIle);
			int statusCode = connection.getResponseCode();
			if ((statusCode == HttpURLConnection.HTTP_OK)
					|| (statusCode == HttpURLConnection.HTTP_PARTIAL)) {
				InputStream is = null;
				byte[] buffer = null;
				is = connection.getInputStream();// 获得输入流
				buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
				fos.close();
				is.close();
				connection.disconnect();
				// Setting fos to null stops the finally block from closing it a second time.
				fos = null;
				tFIle.renameTo(pFIle);
			}
		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.close();
					fos = null;
				} catch (IOException e1) {

				}
			}
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {

				}
			}
		}
	}
}
