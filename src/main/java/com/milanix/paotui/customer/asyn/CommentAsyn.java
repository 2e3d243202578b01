/*
 * Submits a review request in the background and tells the calling review screen when it succeeds.
 * The caller builds the whole plain request and passes it as the first argument; it is encrypted
 * with the app's current key and posted as Data. setRatingPrise must be called before the task
 * finishes for CancelCommentActivity to receive a rating other than 0.
 */
package com.milanix.paotui.customer.asyn;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CancelCommentActivity;
import com.milanix.paotui.customer.activity.CommentActivity;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CommentAsyn extends AsyncTask<String, Integer, ResultCode> {
	private String req;
	private ProgressDialog progressDialog;
	 /**
	  * Passed unchanged to CancelCommentActivity.mSuccess; stays 0 unless setRatingPrise is
	  * called.
	  */
	 int RatingPrise=0;
	private Context mContext;
	private BaseApplication app;
	public CommentAsyn(Context mContext) {
		this.mContext = mContext;
		app = (BaseApplication) mContext.getApplicationContext();
	}

	@Override
	protected ResultCode doInBackground(String... params) {
		ResultCode code = new ResultCode();
		try {
			// Only the first argument is used, as the complete plain request; it is logged before
			// encryption.
			req = params[0];
			OutLog.write("request=", req);
			String paramjson = QQCrypterAll.encrypt(req,
					app.getNewKey());
			List<NameValuePair> paramsValue = new ArrayList<NameValuePair>();
			paramsValue.add(new BasicNameValuePair("Data", paramjson));
			String result = HttpUtil.getResult(paramsValue, app.getUserUrl(),
					mContext, progressDialog);
			// A raw "2" reply becomes state 2 without JSON parsing; any other reply must be a JSON
			// object with a State field.
			if (result.equals("2")) {
				code.setState(2);
			} else {
				JSONObject jo = new JSONObject(result);
				if (!jo.isNull("State")) {
					if ("1".equals(jo.getString("State"))) {
						code.setState(1);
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
			// Any exception, including a missing Msg, ends as state 0 with the generic error text.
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
		// Only states 1 and 0 have branches here; on success the toast shows before mSuccess, and
		// only CancelCommentActivity receives RatingPrise.
		if (result.getState() == 1) {
			Utility.dismissDialog(progressDialog);
			Toast.makeText(mContext, "评价成功，谢谢评价", Toast.LENGTH_SHORT).show();
			if(mContext instanceof CommentActivity)
			{
			 ((CommentActivity)mContext).mSuccess();
			}
			else if(mContext instanceof CancelCommentActivity)
			{
				 ((CancelCommentActivity)mContext).mSuccess(RatingPrise);
			}
		} else if (result.getState() == 0) {
			Utility.toastGolbalMsg(mContext,result.getMsg());
			Utility.dismissDialog(progressDialog);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created only if absent and shown only if not already showing; unlike the
		// cancel and phone tasks, back cannot dismiss it.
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

	public void setRatingPrise(int ratingPrise) {
		RatingPrise = ratingPrise;
	}
}
