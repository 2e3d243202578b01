/*
 * Asks the server for running men near a point, keeps each one's location text for display, and
 * estimates an arrival time in minutes from their distances. doInBackground fills datas, manCount
 * and timeLng as side effects and returns only a status code. onPostExecute then hands those three
 * fields to whichever of two activities the context is. State 1 means success; 2 comes from a "2"
 * or empty response; 0 comes from a server refusal or any exception.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取周围的跑男和距离
 */
public class GetSurroundingRuningMen extends AsyncTask<String, Integer, ResultCode> {
	Context mContext;
	BaseApplication app;
	/**
	 * One map per running man, each holding only the key "POINT" with the text found inside the
	 * parentheses of its Location value.
	 */
	List<Map<String, String>>datas;
	/**
	 * Estimated minutes; stays 0 unless the success path reaches the time calculation.
	 */
	int timeLng = 0;
	 /**
	  * Running-man count as sent in DriverNum, kept as text and "0" when absent.
	  */
	 String manCount = "0";
	public GetSurroundingRuningMen(Context mContext) {
		this.mContext = mContext;
		app= (BaseApplication) mContext.getApplicationContext();
		datas = new ArrayList<Map<String,String>>();
	}

	@Override
	protected ResultCode doInBackground(String... reqs) {
		timeLng = 0;
		ResultCode code = new ResultCode();
		try {
			datas.clear();
			String country = "";
			// A fifth argument is optional; without it the country field is sent empty.
			if(reqs.length==5){
				country=reqs[4];
			}
			String requestString = "1011," + reqs[0] + "," + reqs[1] + ","+ reqs[2]+","+URLEncoder.encode(reqs[3])+","+URLEncoder.encode(country);
			String data = QQCrypterAll.encrypt(requestString, "YOUR_REQUEST_KEY");
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Data", data));
			String result = HttpUtil.getResult(pairs, app.getBaseUrl(),mContext,null);
			if (result.equals("2")) {
				code.setState(2);
			} else {
				if (TextUtils.isEmpty(result)) {
					code.setState(2);
					code.setMsg("服务器返回数据为空");
					return code;
				}
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						JSONObject job = jo.optJSONObject("Body");
						//跑男数量
						manCount = job.optString("DriverNum", "0");
						JSONArray jsonArray = job.optJSONArray("DriverList");
						for (int i = 0; i < jsonArray.length(); i++) {
							
							JSONObject itemJsonObject = jsonArray.optJSONObject(i);
							Map<String, String> iteMap = new HashMap<String, String>();
							String point = itemJsonObject.optString("Location");
							// Keeps the text between the first "(" and the first ")", so "(113.2
							// 34.7)" becomes "113.2 34.7", with longitude first.
							point = point.substring(point.indexOf("(")+1,point.indexOf(")"));
							iteMap.put("POINT",point );
							datas.add(iteMap);
						}
						////////////////////计算出距离
						final double la = Double.parseDouble(reqs[2]);
						final double lg = Double.parseDouble(reqs[1]);
						//跑男当前点距离
						final  List<Double> mDistances = new ArrayList<Double>();
						for (Map<String, String> map : datas) {
							String value = map.get("POINT");
							// A malformed point is skipped here, so mDistances can be shorter than
							// datas.
							try {
								String[]values = value.split(" ");
								final double latitude = Double.parseDouble(values[1]);
								final double longitude = Double.parseDouble(values[0]);
								LatLng mLatLng = new LatLng(latitude, longitude);
								mDistances.add(DistanceUtil.getDistance(mLatLng, new LatLng(la, lg)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						Collections.sort(mDistances, new Comparator<Double>() {

							@Override
							public int compare(Double lhs, Double rhs) {
								return lhs>rhs?1:(lhs==rhs?0:-1);
							}
						});
						// With two or more men the second-smallest distance is used, with one the
						// only distance, and with none 0 metres, which still yields the two
						// reserved minutes.
						double disT = 0d;
						if (mDistances.size()>1) {
							disT =  mDistances.get(1);
						}else if (mDistances.size()==1) {
							disT =  mDistances.get(0);
						}
						//预计时间 = 距离/配送速度/60 + 预留时间
						double speed = 4.167;
						double stayTime = 2;
						try {
							String speedString = app.getBaseAppConfig().getPriceRuleItem(reqs[3],country).getDriverSpeed();
							// Only the part before the first "|" is read, so "5|6" gives 5; any
							// failure, including a missing price rule, leaves 4.167.
							speed = Double.parseDouble(speedString.split("\\|")[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Distance over speed gives seconds, /60 gives minutes, then stayTime
							// is added and the sum rounded up: 1000 m at 4.167 gives about 4.0 + 2
							// = 6 minutes.
							timeLng = (int)Math.ceil((disT/speed/60+stayTime));
						} catch (Exception e) {
							e.printStackTrace();
						}
						//////////////计算结束
						code.setState(1);
						return code;
					} else {
						code.setState(0);
						code.setMsg(jo.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// Only MainSlidingMenuActivity is told when there are no results; an OrderDetailActivity
		// context gets no call on failure.
		if (result.getState() == 1) {
			if (mContext instanceof MainSlidingMenuActivity) {
				((MainSlidingMenuActivity) mContext).showRunningMenLocation(manCount,datas,timeLng);
			}else if (mContext instanceof OrderDetailActivity) {
				((OrderDetailActivity) mContext).showRunningMenLocation(manCount,datas,timeLng);
			}
		} else {
			// 无附近跑男
			if (mContext instanceof MainSlidingMenuActivity) {
				((MainSlidingMenuActivity) mContext).ShowNoRuningMen();
			}
		}

	}
}
