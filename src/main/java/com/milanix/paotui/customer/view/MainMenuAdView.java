/*
 * Hosts the banner pager and its dot indicator and advances the pager one page every 4 seconds
 * using a main-thread handler. The pager pauses this timer on touch down and move and restarts it
 * on release through PauseScroll and StartScroll. The owner is expected to forward its onResume,
 * onPause and onDestory calls so the timer and image loader stop with it.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.viewpagerindicator.IconPageIndicator;

import java.util.List;

public class MainMenuAdView extends LinearLayout{

	private Context mContext;
	
	private MainMenuViewPager mViewPager;
	private IconPageIndicator mIndicator;
	
	private View mRootView;

	private Handler mHandler;
	
	public MainMenuAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Posting to the main looper keeps the page changes on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		// In the layout editor nothing is inflated, so the pager and indicator stay null.
		if(!isInEditMode()){
			initView();
		}
	}
	
	private void initView() {
		mRootView = LayoutInflater.from(getContext()).inflate(R.layout.fgb_main_pager_layout, null);
		mViewPager = (MainMenuViewPager) mRootView.findViewById(R.id.order_view_pager);
		mViewPager.setMainMenuAdView(this);
		mIndicator = (IconPageIndicator) mRootView.findViewById(R.id.indicator);
		mIndicator.setIsCustomImage(true);
		mIndicator.setViewPager(mViewPager);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mRootView, params);
	}
	
	public void setData(List<MainMenuPagerModel> mList){
		if(mViewPager!=null){
			mViewPager.setData(mList);
		}
		// Restarting the timer makes the first automatic move come 4 seconds after new data
		// arrives.
		StartScroll();
		if (mIndicator != null) {
			mIndicator.notifyDataSetChanged();
		}
	}
	
	public void onResume(){
		StartScroll();
	}
	
	public void onPause(){
		PauseScroll();
	}
	
	public void onDestory(){
		if(mViewPager!=null){
			mViewPager.onDestory();
		}
		PauseScroll();
	}
	
	public void PauseScroll() {
		if(mHandler!=null){
			// A null token removes every pending callback and message, which cancels the scheduled
			// advance.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Next page to show; it survives pause, resume and setData, and is wrapped only when it
	 * reaches the page count.
	 */
	int index = 0;

	public void StartScroll() {
		if(mHandler!=null){
			// Removing before posting keeps at most one advance pending however often this is
			// called.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(mRunnable, 4000);
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// With 3 pages the index runs 0, 1, 2 and then resets to 0, so the pager cycles back
			// to the first page.
			if(index >= mViewPager.getTotalCount()){
				index = 0;
			}
			mViewPager.setCurrentItem(index,true);
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(MainMenuAdView.this.mRunnable , 4000);
			index++;
		}
	};
}
