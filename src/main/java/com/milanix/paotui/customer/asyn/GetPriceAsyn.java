/*
 * Fetches pricing and order-form options for a location and hands them, parsed into a PriceBean,
 * to the order-entry screen that started the task. execute takes latitude, longitude, city and two
 * further strings. Zero or empty location values are replaced from the application's current
 * location before request code 2042 is encrypted and posted. On State 1, doInBackground fills
 * pBean with fees, insurance options, quick operations, advert entries, transport types matched
 * against the application's configuration, and goods weight classes. onPostExecute routes pBean,
 * or on failure the message, by the type of the context; no progress dialog is shown.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.OrderPageAdvertModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetPriceAsyn extends AsyncTask<String, Integer, ResultCode> {

	private Context mContext;
	/**
	 * Filled on the worker thread by doInBackground and the two parse helpers, then read by
	 * onPostExecute; it stays null if the request fails before State 1.
	 */
	private PriceBean pBean;
	private BaseApplication app;
	AddInfoFragment addInfoFragment;

	public GetPriceAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... arg0) {
		ResultCode result = new ResultCode();
		try {
			// arg0：纬度 经度 城市；为空时取当前定位
			if (Double.parseDouble(arg0[0]) == 0) {
				arg0[0] = app.getLocationBean().getLatitude() + "";
			}
			if (Double.parseDouble(arg0[1]) == 0) {
				arg0[1] = app.getLocationBean().getLongitude() + "";
			}
			if (TextUtils.isEmpty(arg0[2])) {
				arg0[2] = app.getLocationBean().getCity();
			}
			// An empty fourth value is sent as "0"; the fifth is sent unchanged.
			if (TextUtils.isEmpty(arg0[3])) {
				arg0[3] = "0";
			}

			OutLog.write("request=", arg0[0] + arg0[1]);
			// Longitude goes before latitude in the payload. Example: inputs "0", "0", "", "", "x"
			// with a current location of latitude 30.5, longitude 114.3 and city Wuhan give
			// "2042,114.3,30.5,Wuhan,0,x".
			String jsonCode = QQCrypterAll.encrypt("2042," + arg0[1] + ","
					+ arg0[0] + "," + arg0[2] + "," + arg0[3] + "," + arg0[4],
					app.getNewKey());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("Data", jsonCode));
			String json = HttpUtil.getResult(params, app.getUserSearchUrl(),
					mContext, null);
			if (json.equals("2")) {
				result.setState(2);
				return result;
			}

			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("State")) {
				if ("1".equals(obj
						.getString("State"))) {

					// Body, InsuranceList, QuickOperations and SendOrderPageAdvert are required:
					// if one is missing its opt call returns null, the next dereference throws,
					// and the result becomes state 0 with the generic message.
					JSONObject AbearPriceObj = obj.optJSONObject("Body");
					pBean = new PriceBean();

					// Stores the city actually sent, so a city filled in from the current location
					// appears here.
					pBean.setCity(arg0[2]);
					pBean.setAddFeeReason(AbearPriceObj
							.optString("AddFeeReason"));
					pBean.setRechageNote(AbearPriceObj.optString("RechageNote"));
					pBean.setStartFee(AbearPriceObj.optString("StartFee", ""));

					JSONArray InsuranceListObj = AbearPriceObj
							.optJSONArray("InsuranceList");
					JSONObject currentJsonObject;
					for (int i = 0; i < InsuranceListObj.length(); i++) {
						currentJsonObject = InsuranceListObj.getJSONObject(i);
						InsuranceModel TMP = new InsuranceModel();
						// Index records the position in the server's list, starting at 0.
						TMP.setIndex(i);
						TMP.setInsuranceID(
								currentJsonObject.optInt("InsuranceID"));
						TMP.setTouBaoMoney(
								currentJsonObject.optString("TouBaoMoney"));
						TMP.setBaoJiaMoney(
								currentJsonObject.optString("BaoJiaMoney"));
						TMP.setName(currentJsonObject.optString("Name"));
						TMP.setNote(currentJsonObject.optString("Note"));
						pBean.InsuranceList.add(TMP);
					}
					JSONArray QuickOperationsObj = AbearPriceObj
							.optJSONArray("QuickOperations");
					for (int i = 0; i < QuickOperationsObj.length(); i++) {
						currentJsonObject = QuickOperationsObj.getJSONObject(i);
						QuickOperationModel item = new QuickOperationModel();
						item.setQuickOperationsID(currentJsonObject
								.optString("OperationsID"));
						item.setTitle(currentJsonObject.optString("Title"));
						item.setDescribe(currentJsonObject
								.optString("Describe"));
						item.setIcon(currentJsonObject.optString("Icon"));
						item.setSonKeyword(currentJsonObject
								.optString("SonKeyword"));
						pBean.QuickOperations.add(item);
					}
					JSONArray photoArray = AbearPriceObj
							.optJSONArray("SendOrderPageAdvert");
					for (int i = 0; i < photoArray.length(); i++) {
						JSONObject item = photoArray.getJSONObject(i);
						OrderPageAdvertModel photo = new OrderPageAdvertModel();
						photo.setActivityUrl(item.optString("ActivityUrl", ""));
						photo.setActivityPhotoUrl(item.optString(
								"ActivityPhotoUrl", ""));
						if (downloadFile(photo.getActivityPhotoUrl(),
								photo.getFileName())) {
							pBean.SendOrderPageAdvert.add(photo);
						}

					}
					pBean.setHelpMoneyHint(AbearPriceObj
							.optString("HelpMoneyHint"));

					// Unlike the arrays above, these two lists are optional: both helpers return
					// quietly on null.
					parseTransportList(AbearPriceObj
							.optJSONArray("CityTransportList"));
					// 获取重量
					parseGoodsWeightAddFeeList(AbearPriceObj
							.optJSONArray("GoodsWeightAddFeeList"));

					// Success is set only after every list has been parsed, so a throw anywhere
					// above reports failure even though pBean was partly filled.
					result.setState(1);

				} else {
					result.setState(0);
					result.setMsg(obj.getString("Msg"));
				}
			} else {
				result.setState(0);
				result.setMsg(mContext.getResources().getString(
						R.string.req_msg_erro));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setState(0);
			result.setMsg(mContext.getResources().getString(
					R.string.req_msg_erro));
		}
		return result;
	}

	// 获取配送方式列表
	private void parseTransportList(JSONArray transportArray) {
		// For each server entry, every configured TransportModel with the same TransportType gets
		// the server's TransportID and is added; the configured objects themselves are changed and
		// added. Example: entry type 1 with ID 7 against configured types 1 and 2 adds only the
		// type-1 model, now with ID 7, and a repeated type adds that model twice. A throw stops
		// the loop but keeps what was already added.
		if (transportArray != null) {
			try {
				for (int i = 0; i < transportArray.length(); i++) {
					JSONObject item = transportArray.getJSONObject(i);
					int transportType = item.optInt("TransportType");
					int transportID = item.optInt("TransportID");
					List<TransportModel> list = app.getBaseSystemConfig()
							.getTransportModel();
					for (TransportModel model : list) {
						if (model.getTransportType() == transportType) {
							model.setTransportID(transportID);
							pBean.TransportList.add(model);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 获取重量
	private void parseGoodsWeightAddFeeList(JSONArray goodsWeightArray) {
		// Each entry becomes a new GoodsWeightModel in server order; a missing GoodsWeightId gives
		// 0 and a missing Name an empty string. A throw partway keeps the entries already added.
		if (goodsWeightArray != null) {
			GoodsWeightModel model = null;
			try {
				for (int i = 0; i < goodsWeightArray.length(); i++) {
					JSONObject item = goodsWeightArray.getJSONObject(i);
					int goodsWeightId = item.optInt("GoodsWeightId");
					String name = item.optString("Name");
					model = new GoodsWeightModel();
					model.setGoodsWeightId(goodsWeightId);
					model.setName(name);
					pBean.GoodsWeightAddFeeList.add(model);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean downloadFile(String activityUrl, String fileName) {
		return true;
	}

	private boolean SavePictures(String url, String fileName) {
		InputStream is = null;
		FileOutputStream fos = null;
		boolean isSave = false;
		try {
			is = getImageStream(url);
			fos = new FileOutputStream(new File(app.getCacheDir(),fileName));
			byte[] buf = new byte[40 * 1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			is.close();
			fos.close();
			isSave = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (!isSave) {
			Log.e("Funs", "保存图片失败");
			return false;
		}
		return true;
	}

	 private InputStream getImageStream(String path) throws Exception {
	 URL url = new URL(path);
	 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	 conn.setConnectTimeout(5000);
	 conn.setRequestMethod("GET");
	 if (conn.getResponseCode() == 200) {
	 return conn.getInputStream();
	 }
	 return null;
	 }

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		if (result.getState() == 1) {

			// On success only the two known screens receive pBean; a context of any other type
			// gets nothing, not even a toast.
			if (mContext instanceof AddInfoFragment) {
				((AddInfoFragment) mContext).showPriceInfo(pBean, "");
			} else if (mContext instanceof FgbQueueAddInfoActivity) {
				((FgbQueueAddInfoActivity) mContext).showPriceInfo(pBean, "");
			}

		} else {
			// On failure, FgbQueueAddInfoActivity receives a null bean with the message, and every
			// context also gets a toast.
			if (mContext instanceof FgbQueueAddInfoActivity) {
				((FgbQueueAddInfoActivity) mContext).showPriceInfo(null, result.getMsg());
			}
			Utility.toastGolbalMsg(mContext, result.getMsg());
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Stored for retrieval through getAddInfoFragment; onPostExecute routes by mContext, not by
	 * this field.
	 */
	public void setAddInfoFragment(AddInfoFragment addInfoFragment) {
		this.addInfoFragment = addInfoFragment;
	}

	public AddInfoFragment getAddInfoFragment() {
		return addInfoFragment;
	}

}
