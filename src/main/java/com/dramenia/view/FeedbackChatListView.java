/*
 * A pull-to-refresh chat list that builds its adapter on the first data update and afterwards
 * passes new lists to that adapter. Pulling from the start asks the registered
 * RefreshChatDataCallBack to load data, and clicks on image views inside rows pass the view's tag,
 * as a string, to the ImageScaleCallback. appType comes from the FeedbackChatType styled attribute
 * and is handed to the adapter only when the adapter is created, so it takes effect only if set
 * before the first updateChatData call.
 */
package com.dramenia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dramenia.adapter.FeedbackChatAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FPullToRefreListView;

import java.util.List;

public class FeedbackChatListView extends
		FPullToRefreListView implements PullToRefreshBase.OnRefreshListener{
	
	public interface ImageScaleCallback {

		void onScaleImage(String url);

	}

	public interface RefreshChatDataCallBack {

		void getChatData();
	}

	ImageScaleCallback mImageScaleCallback;

	Context mContext;
	
	
	FeedbackChatAdapter mChatAdapter;
	
	RefreshChatDataCallBack mChatDataCallback;
	BaseApplication mApplication;
	
	int appType;
	public FeedbackChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context,attrs);
	}
	
	public FeedbackChatListView(Context context) {
		super(context);
		initView(context,null);
	}
	
	private void initView(Context context,AttributeSet attrs){
		mContext = context;
		
		if (attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.FeedbackChatType);
			// Reads index 0 of the FeedbackChatType styleable, defaulting to 1; the code-only
			// constructor passes null attrs, so appType stays 0 there.
			this.appType = a.getInteger(0, 1);
			a.recycle();
		}
		this.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.setPullToRefreshOverScrollEnabled(false);
		this.setShowIndicator(false);
		setOnRefreshListener(this);
		// The application object is fetched only at runtime, and updateChatData reads the user
		// photo from it when creating the adapter.
		if (!isInEditMode()){
		  mApplication = Utility.getBaseApplication(mContext);
		}
	}
	
	public void updateChatData(List<FeedbackListItem> chatList){
		// The first call creates and attaches the adapter with the photo and the click listener;
		// later calls only hand the new list to the existing adapter.
		if (mChatAdapter == null){
			mChatAdapter = new FeedbackChatAdapter(chatList, mContext);
			mChatAdapter.setAppType(appType);
			mChatAdapter.setUserPhoto(mApplication.getBaseUserConfig().getPhoto());
			mChatAdapter.setImageClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mImageScaleCallback != null && v instanceof ImageView){
						String Tag = String.valueOf(v.getTag());
						mImageScaleCallback.onScaleImage(Tag);
					}
				}
			});
			setAdapter(mChatAdapter);
		}else{
			mChatAdapter.updateChatData(chatList);
		}
	}
	
	public int getChatCount(){
		// Returns -1 when no data has ever been set, which is distinct from 0 for an empty list.
		return mChatAdapter!=null?mChatAdapter.getCount():-1;
	}
	
	public void clearChatData(){
		if (mChatAdapter != null){
			// Empties the adapter's list in place; before the first updateChatData this does
			// nothing.
			mChatAdapter.getLists().clear();
		}
	}
	
	public List<FeedbackListItem> getChatData(){
		return mChatAdapter!=null?mChatAdapter.getLists():null;
	}
	
	public void setChatDataCallback(RefreshChatDataCallBack callBack){
		this.mChatDataCallback = callBack;
	}
	
	public void setImageScaleCallback(ImageScaleCallback imageScaleCallback){
		this.mImageScaleCallback = imageScaleCallback;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (mChatDataCallback != null) {
			mChatDataCallback.getChatData();
		}
	}
	
	/**
	 * Releases only the adapter's resources; does nothing if no data was ever set.
	 */
	public void onDestory(){
		if (mChatAdapter != null){
			mChatAdapter.onDestory();
		}
	}
}
