package com.dramenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alvirel.feedback.FeedBackMoreProModel;
import com.alvirel.util.FUnicornInfo;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;

/**
 * Base of the help centre and feedback screens: reads the order, city and problem score that
 * each of them is opened with, hands them on to the next screen, and opens customer service.
 */
public class FeedbackBaseActivity extends BaseActivity {

	/**
	 * "2" (the default) is the help centre of the side menu, "1" the one opened from an order.
	 */
	String ProblemScore = "2";
	String OrderId;
	String OrderCode;
	String OpinionSubject;
	String CityName;
	int umeng_statistics = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitData();
	}

	protected void InitData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ProblemScore = bundle.getString("ProblemScore", ProblemScore);
			OrderId = bundle.getString("OrderId");
			OrderCode = bundle.getString("OrderCode");
			OpinionSubject = bundle.getString("OpinionSubject");
			CityName = bundle.getString("CityName");
			umeng_statistics = bundle.getInt("umeng_statistics", 0);
		}
	}

	boolean isDirectlyCity() {
		return Utility.isDirectlyCity(mApplication, CityName);
	}

	private Intent getFeedbackIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("ProblemScore", ProblemScore);
		intent.putExtra("OrderId", OrderId);
		intent.putExtra("OrderCode", OrderCode);
		intent.putExtra("OpinionSubject", OpinionSubject);
		intent.putExtra("CityName", CityName);
		return intent;
	}

	void gotoFeedBackClassify(FeedBackMoreProModel parentModel,
			ArrayList<FeedBackMoreProModel> childList) {
		Intent intent = getFeedbackIntent(FeedbackClassifyNewActivity.class);
		intent.putExtra("parent", parentModel);
		intent.putParcelableArrayListExtra("childList", childList);
		startActivity(intent);
	}

	void gotoFeedBackDetail(int problemId, String problem) {
		Intent intent = getFeedbackIntent(FeedbackDetailNewActivity.class);
		intent.putExtra("problemId", "" + problemId);
		intent.putExtra("problem", problem);
		startActivity(intent);
	}

	void gotoFeedbackChat() {
		Utility.gotoFeedbackChat(this, OrderId, OrderCode, OpinionSubject);
	}

	/**
	 * Directly run cities open customer service. Elsewhere the side menu's help centre (score
	 * "2") shows the user's feedback threads when there are any, and every other case opens a
	 * new feedback chat.
	 */
	void gotoService() {
		if (isDirectlyCity()) {
			OpenQiYu();
		} else if (TextUtils.equals("2", ProblemScore)) {
			GetFeedbackList();
		} else {
			gotoFeedbackChat();
		}
	}

	FUnicornInfo fUnicornInfo;

	private void OpenQiYu() {
		mApplication.getBaseAppFunction().ReInitQiYu();
		BaseProgressDialog progressDialog = new BaseProgressDialog(this,
				"正在交互，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		StopGetUnicornInfo();
		fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				startActivity(Utility.getQiYuIntent(FeedbackBaseActivity.this, OrderId));
			}

			@Override
			public void onFailure(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				Utility.toastGolbalMsg(FeedbackBaseActivity.this, responseCode.getMessage());
			}

			@Override
			public void onCanceled(Object mThread) {
			}
		});
		fUnicornInfo.OpenFeedback(progressDialog, OrderId);
	}

	private void StopGetUnicornInfo() {
		if (fUnicornInfo != null) {
			fUnicornInfo.onDestroy();
			fUnicornInfo = null;
		}
	}

	NetConGetFeedbackList netConGetFeedbackList;

	private void GetFeedbackList() {
		StopGetFeedbackList();
		netConGetFeedbackList = new NetConGetFeedbackList(this, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				if (mThread == netConGetFeedbackList) {
					if (netConGetFeedbackList.getDatas().size() == 0) {
						Utility.gotoFeedbackChat(FeedbackBaseActivity.this, OrderId, OrderCode, null);
					} else {
						Utility.gotoFeedbackOnLine(FeedbackBaseActivity.this, OrderId, OrderCode, ProblemScore);
					}
				}
			}

			@Override
			public void onFailure(Object mThread, BaseNetConnection.ResponseCode responseCode) {
				Utility.toastGolbalMsg(FeedbackBaseActivity.this, responseCode.getMessage());
			}

			@Override
			public void onCanceled(Object mThread) {
			}
		});
		netConGetFeedbackList.PostData("1");
	}

	private void StopGetFeedbackList() {
		if (netConGetFeedbackList != null) {
			netConGetFeedbackList.StopThread();
			netConGetFeedbackList = null;
		}
	}

	@Override
	protected void onDestroy() {
		StopGetFeedbackList();
		StopGetUnicornInfo();
		super.onDestroy();
	}
}
