/*
 * Shows the child problems under one parent feedback category in a FeedBackClassifyView, with a
 * header built from the parent's icon and problem text and a bottom bar for contacting service.
 * Parent and children come from the intent extras in InitData. Choosing a child goes through
 * gotoFeedBackDetail. A local receiver for "finish_feedback", registered in onCreate and
 * unregistered in onDestroy, finishes this screen when FeedbackChatNewActivity closes.
 */
package com.dramenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dramenia.callback.GoProblemDetailCallback;
import com.dramenia.view.FeedBackClassifyView;
import com.dramenia.view.FeedbackBottomView;
import com.dramenia.view.FeedbackMoreView;
import com.alvirel.feedback.FeedBackMoreProModel;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

public class FeedbackClassifyNewActivity extends FeedbackBaseActivity{
	
	FeedBackClassifyView classify_view;
	FeedbackMoreView moreView ;
	FeedbackBottomView  feedback_bottom;
	
	List<FeedBackMoreProModel> childList;
	FeedBackMoreProModel parent;
	
	//通知监听
	CallbackReceiver callbackReceiver ;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_classify_new);
		InitView();
		InitReceiver();
		updateProblem();
	}
	
	@Override
	protected void InitData() {
		super.InitData();
		Bundle bundle = getIntent().getExtras();
		
		// With no extras, parent and childList stay null.
		if(bundle != null){
			parent = bundle.getParcelable("parent");
			childList = bundle.getParcelableArrayList("childList");
		}
	}
	
	AppBar mAppBar;
	private void InitView(){
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener=new AppBar.onHeadViewClickListener() {
			
			@Override
			public void onHeadViewClicked(int tag, View view) {
				if(tag==0)
					finish();
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setBigTitle("客服");
		
		classify_view = (FeedBackClassifyView) findViewById(R.id.classify_view);
		classify_view.setProblemDetailCallback(new GoProblemDetailCallback() {
			
			@Override
			public void goProblemDetail(int pId,String problem) {
				gotoFeedBackDetail(pId,problem);
			}
		});
		
		feedback_bottom = (FeedbackBottomView) findViewById(R.id.feedback_bottom);
		feedback_bottom.updateBottomInfo(isDirectlyCity());
		feedback_bottom.setOnContactClickListener(new FeedbackBottomView.OnContactClickListener() {
			
			@Override
			public void onContactService() {
				gotoService();
				
			}
		});
	}
	
	private void initHeadView(){
		// The header is built only when a parent was passed. It shows the parent's icon, the
		// problem text and a dividing line.
		if(parent != null){
			moreView = new FeedbackMoreView(this);
			moreView.isShowMoreIcon(true);
			moreView.isShowMoreInfo(true);
			moreView.IsShowLine(true);
			moreView.setMoreIcon(parent.getIcon());
			moreView.updateMoreInfo(parent.getProblem());
		}
	}
	
	private void  updateProblem(){
		
		// The header and the list are added only when there is at least one child. The header is
		// created once and added before the data.
		if(childList.size() >0 ){
			if(moreView == null){
				initHeadView();
			}
			
			classify_view.addHeaderView(moreView, null, false);
			classify_view.updateView(childList);
			
		}
		
	}
	
	/**
	 * 接收关闭反馈的通知
	 */
	private void InitReceiver() {
		 // Lets the chat screen close this category screen through the "finish_feedback" action.
		 callbackReceiver = new CallbackReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("finish_feedback"); 
		Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
	}
	
	private void UnRegiserReceiver(){
		Utility.UnRegisterLocalReceiver(this, callbackReceiver);
	}
	
	
	@Override
	protected void onDestroy() {
		UnRegiserReceiver();
		if(moreView != null){
			moreView.onDestroy();
		}
		super.onDestroy();
	}

	
	class CallbackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes this screen as soon as the chat screen broadcasts that it is closing.
			if(intent.getAction().equals("finish_feedback")){
				
				FeedbackClassifyNewActivity.this.finish();
			}
		}
	}
}
