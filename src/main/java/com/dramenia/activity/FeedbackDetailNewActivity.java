/*
 * Shows the detail of one feedback problem, fetched over the network by the ID passed in the
 * intent extras, with a bottom bar that opens customer service. onCreate builds the views,
 * registers a local receiver for "finish_feedback" and then starts the request. A successful
 * result fills and shows the detail view; a failure shows a toast and hides the view. onDestroy
 * stops the request and unregisters the receiver.
 */
package com.dramenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dramenia.view.FeedBackDetailView;
import com.dramenia.view.FeedbackBottomView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackDetail;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

/**
 * 
 * 问题详情界面
 *
 */
public class FeedbackDetailNewActivity extends FeedbackBaseActivity {
	FeedBackDetailView feedback_detail;//问题详情
	FeedbackBottomView feedback_bottom;//底部信息展示
	AppBar app_bar;
	String problemID;
	String problemHead;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedbck_detail_new);
		InitView();
		InitReceiver();
		getData();
	};
	
	@Override
	protected void InitData() {
		super.InitData();
		Bundle bundle =getIntent().getExtras();
		if(bundle!=null){
			// The "problemId" extra is what getData posts. Without extras, problemID stays null
			// and is posted as null.
			problemID = bundle.getString("problemId");
			problemHead = bundle.getString("problem");
		}
	};
	
	private void InitView() {
		app_bar = (AppBar) findViewById(R.id.app_bar);
		app_bar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			
			@Override
			public void onHeadViewClicked(int type, View v) {
				// Only head-view type 0 is handled, and it closes the screen; other types are
				// ignored.
				if(type==0){
					finish();
				}
			}
		});
		app_bar.setBigTitle("客服");
		feedback_detail = (FeedBackDetailView) findViewById(R.id.feedback_detail);
		feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
		feedback_bottom.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {
			
			@Override
			public void onContactService() {
				gotoService();
			}
		});
		// The bottom bar's content depends on isDirectlyCity from the base class.
		feedback_bottom.updateBottomInfo(isDirectlyCity());
	}
	
	private void getData() {
		// Any request still running is stopped first, so only the newest request is held in
		// feedbackDetail.
		StopGetData();
		feedbackDetail = new NetConGetFeedbackDetail(this, new NetConnectionThread.FRequestCallBack() {
			
			@Override
			public void onFailure(Object mQuest, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(FeedbackDetailNewActivity.this, mCode.getMessage());
				if(feedback_detail!=null){
					feedback_detail.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onSuccess(Object mQuest, BaseNetConnection.ResponseCode mCode) {
				// Results from a request other than the current feedbackDetail are ignored, for
				// example one replaced by a later getData call.
				if(mQuest==feedbackDetail){
					if(feedback_detail!=null){
						feedback_detail.setVisibility(View.VISIBLE);
						feedback_detail.updateDetail(feedbackDetail.getProblemName(), feedbackDetail.getProblemDetail());
					}
				}
			}
			
			@Override
			public void onCanceled(Object mQuest) {
			}
		});
		feedbackDetail.PostData(problemID);
	}
	
	NetConGetFeedbackDetail feedbackDetail;
	/**
	 * 停止获取问题详情
	 */
	private void StopGetData() {
		// Nulling the field after StopThread makes repeat calls do nothing, and a late callback
		// then fails the identity check in onSuccess.
		if (feedbackDetail != null) {
			feedbackDetail.StopThread();
			feedbackDetail = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The request and the receiver are detached before super.onDestroy, so neither a callback
		// nor the broadcast acts on a destroyed screen.
		StopGetData();
		UnRegiserReceiver();
		super.onDestroy();
	}	
	
	
	private void InitReceiver() {
		callbackReceiver = new CallbackReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("finish_feedback");
		Utility.RegisterLocalReceiver(this, callbackReceiver, mFilter);
	}

	private void UnRegiserReceiver() {
		Utility.UnRegisterLocalReceiver(this, callbackReceiver);
	}
	
	CallbackReceiver callbackReceiver;

	class CallbackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any screen that sends "finish_feedback" as a local broadcast also closes this detail
			// page.
			if (intent.getAction().equals("finish_feedback")) {
				finish();
			}
		}
	}
}
