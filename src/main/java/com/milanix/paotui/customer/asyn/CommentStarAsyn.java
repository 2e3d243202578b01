/*
 * Fetches the rating reasons for one type and sorts them into two caller-owned maps, then asks the
 * review screen to redraw. doInBackground sends "2018," plus the type, encrypted with the app's
 * current key, and parses the reply's ReasonList into starMap and titleMap. onPostExecute stops
 * the swipe refresh, dismisses the dialog and calls UpdateCommentView. The maps are the same
 * objects the caller passed in, so the activity sees the new entries without any return value.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CancelCommentActivity;
import com.milanix.paotui.customer.activity.CommentActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommentStarAsyn extends AsyncTask<String, Integer, ResultCode> {
	private Context mContext;
	/**
	 * Keyed by ReasonStart; each value lists {Title, ReasonID} maps for reasons of ReasonType 1.
	 * Entries are only appended, so a second run on the same maps adds duplicates.
	 */
	private Map<String, List<Map<String, String>>> starMap;
	/**
	 * Keyed by ReasonStart and holding the ReasonTitle of reasons whose ReasonType is not 1; a
	 * later reason with the same key overwrites the earlier title.
	 */
	private Map<String, String> titleMap;
	private ProgressDialog progressDialog;
	private BaseApplication app;
	FSwipeRefreshLayout swipeLayout;
	/**
	 * Sent as the second request field: for type 1 the plain request is "2018,1".
	 */
	int Type = 1;
	int mRating;
	/**
	 * swipeRefreshLayout may be null; onPostExecute checks for null before stopping it.
	 */
	public CommentStarAsyn(Context mContext, Map<String, List<Map<String, String>>> reasons, Map<String,String> reasonTitle, FSwipeRefreshLayout swipeRefreshLayout, int type, int rating) {
		this.mContext = mContext;
		this.starMap = reasons;
		this.titleMap = reasonTitle;
		app = (BaseApplication) mContext.getApplicationContext();
		this.swipeLayout = swipeRefreshLayout;
		this.Type = type;
		this.mRating = rating;
	}

	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode code = new ResultCode();
		try {
			// The params arguments are ignored; the request depends only on Type from the
			// constructor.
			String req = "2018," + Type;
			OutLog.write("request=", req);
			String paramjson = QQCrypterAll.encrypt(req,
					app.getNewKey());
			List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
			paramsValue.add(new BasicNameValuePair("Data", paramjson));
			String result = HttpUtil.getResult(paramsValue, app.getUserUrl(),
					mContext, progressDialog);
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						code.setState(1);
						if (!jo.isNull("Body")) {
							JSONObject joBody = new JSONObject(
									jo.getString("Body"));
							// getJSONArray throws if ReasonList is missing, and the catch resets
							// the state to 0; entries added before a failing item stay in the
							// maps.
							JSONArray list= joBody.getJSONArray("ReasonList");
							String ReasonID = "";
							String ReasonTitle="";
							String ReasonStart="";
							int ReasonType;
							JSONObject object;
							for(int i=0;i<list.length();i++){
								object=list.getJSONObject(i);
								ReasonID=object.optString("ReasonID","");
								ReasonTitle=object.optString("ReasonTitle","");
								ReasonStart=object.optString("ReasonStart","");
								// A missing ReasonType counts as 1. Example: two type-1 items with
								// ReasonStart "1" and titles "Late" and "Rude" give starMap["1"]
								// two entries, while a type-2 item with ReasonStart "1" and title
								// "Bad" sets titleMap["1"] to "Bad".
								ReasonType=object.optInt("ReasonType", 1);
								if(ReasonType ==1){
									// A new list is created the first time a ReasonStart appears;
									// the put after the add stores it, and repeating it for an
									// existing list changes nothing.
									List<Map<String,String>>itemMap=starMap.get(ReasonStart);
									if(itemMap==null){
										itemMap= new ArrayList<Map<String,String>>();
									}
									Map Datas =new HashMap<String,String>();
									Datas.put("Title", ReasonTitle);
									Datas.put("ReasonID", ReasonID);
									itemMap.add(Datas);
									starMap.put(ReasonStart, itemMap);
								}else{
									titleMap.put(ReasonStart, ReasonTitle);
								}

							}
						}
					} else {
						code.setState(0);
						code.setMsg(jo.getString("Msg"));
					}
				} else {
					code.setState(0);
					code.setMsg(mContext.getResources().getString(
							R.string.req_msg_erro));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code.setState(0);
			code.setMsg(mContext.getResources()
					.getString(R.string.req_msg_erro));
		}
		return code;
	}

	@Override
	protected void onPostExecute(ResultCode result) {
		super.onPostExecute(result);
		// The swipe indicator is stopped whatever the state, including state 2, which gets no
		// other handling here.
		if (swipeLayout != null){
			swipeLayout.setRefreshing(false);
		}
		if (result.getState() == 1) {
			// Each screen's view is updated twice: first with a fixed value (5 for
			// CommentActivity, 0 for CancelCommentActivity), then with mRating.
			if (mContext instanceof CommentActivity) {
				((CommentActivity)mContext).UpdateCommentView(5.0F);
				((CommentActivity)mContext).UpdateCommentView(mRating);
			} else if (mContext instanceof CancelCommentActivity) {
				((CancelCommentActivity)mContext).UpdateCommentView(0.0F);
				((CancelCommentActivity)mContext).UpdateCommentView(mRating);
			}
			Utility.dismissDialog(progressDialog);
		} else if (result.getState() == 0) {
			Utility.toastGolbalMsg(mContext, result.getMsg());
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created only if absent and shown only if not already showing; setCancelable(false) keeps
		// back from dismissing it.
		if(progressDialog == null)
		{
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setIndeterminate(true);
			progressDialog
					.setCancelable(false);
		}
		if(!progressDialog.isShowing())
		{
			progressDialog.show();
			progressDialog
					.setContentView(Utility.getView(mContext, "正在提交信息，请稍候..."));
		}
	}


}
