/*
 * Shows advertising items as pages of an FViewPager in a dialog, with the pager sized from the
 * screen width. The constructor sets the layout, then InitWindow computes the page size that
 * InitView applies to the pager. InitData must then supply the items and the click callback. Taps
 * on a page and on the close view go to onAdbarViewClicked, which reports the tapped item through
 * DoActions and dismisses the dialog. onDestory releases the shared FImageLoader.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.AdDialogItemInfo;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FViewPager;

import java.util.ArrayList;
import java.util.List;

public class DialogADbar extends Dialog{

	FViewPager mViewPager;
	View closeView ;
	onDialogAdbarItemClick onDialogAdbarItemClick;
	/**
	 * These defaults stay only if InitWindow gets no window; otherwise they are replaced by the
	 * screen-based size.
	 */
	int height = 800;
	int width = 600;
	View.OnClickListener mClickListener = null;
	Activity mActivity ;
	public List<AdDialogItemInfo> mDataList;
	BaseApplication mApp;
	FImageLoader fImageLoader;
	
	public DialogADbar(Activity context) {
		super(context, R.style.FDialog);
		setContentView(R.layout.dialog_adbar);
		mActivity = context;
		mApp = Utility.getBaseApplication(mActivity);
		fImageLoader = new FImageLoader(mActivity);
		mDataList = new ArrayList<AdDialogItemInfo>();
		mClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAdbarViewClicked(v);
			}
		};
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {  
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;	
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;	
			WindowManager winManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);  
		   final int windowWidth = winManager.getDefaultDisplay().getWidth(); 
		   // Width is 80% of the display width and height is 4/3 of that, so a 1080 px display
		   // gives 864 by 1152.
		   width  = (int) (windowWidth * 0.8);
		   height  = (int) (width * 4/3.0f);			
		}
	}

	private void InitView() {
		closeView =findViewById(R.id.close);
		closeView.setOnClickListener(mClickListener);
		mViewPager = (FViewPager) findViewById(R.id.viewpager);
		mViewPager.setShowPoint(true);
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		if(params != null){
			params.width = width;
			params.height = height ;
			mViewPager.setLayoutParams(params);
		}
	}

	public void InitData(List<AdDialogItemInfo> list,onDialogAdbarItemClick itemClick){
		onDialogAdbarItemClick = itemClick;
		mDataList.clear();
		mDataList.addAll(list);
		// Old pages are removed and a new adapter is set, so the page cache starts empty for the
		// new items.
		mViewPager.removeAllViews();
		mViewPager.setAdapter(new MyPagerAdapter());
	}

	private class MyPagerAdapter extends PagerAdapter {
		
        /**
         * Caches one page view per position; a page instantiated again reuses its view and only
         * refreshes its data with updateView.
         */
        SparseArrayCompat<AdDialogSpecialItemView> imageList = new SparseArrayCompat<AdDialogSpecialItemView>();
		@Override  
	    public int getCount() {  
	        return mDataList.size();  
	    }  
		
	    @Override  
	    public boolean isViewFromObject(View view, Object o) {  
	        return view == o;  
	    }  
        
	    @Override  
	    public void destroyItem(ViewGroup container, int position, Object object) {  
	    	container.removeView((View)object);  
	    }

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			AdDialogSpecialItemView currentImageView = imageList.get(position);
			if(currentImageView == null){
				currentImageView = new AdDialogSpecialItemView(mActivity);
				// onAdbarViewClicked uses this position tag to find the tapped item in mDataList.
				currentImageView.setTag(position);
				currentImageView.setSelfFImageLoader(fImageLoader);
				currentImageView.setDialogWidth(width);
				currentImageView.setDialogHeight(height);
				currentImageView.setOnClickListener(mClickListener);
				currentImageView.setOnDialogAdbarItemClick(onDialogAdbarItemClick);
				imageList.put(position, currentImageView);
			}
			currentImageView.updateView(mDataList.get(position));
			container.addView(currentImageView);
			return currentImageView;
		}
		
	}
	
	public interface onDialogAdbarItemClick{
		public void DoActions(String activityUrl,String activityID ,String time);
	}
	
	private void onAdbarViewClicked(View v){
		if(v.equals(closeView)){
			dismiss();
		}else {
			int index = 0;
        	try{
        		// A missing or non-Integer tag leaves index at 0, and a negative index is clamped
        		// to 0, so such taps report the first item; an index past the end of the list
        		// reports nothing.
        		index = (Integer)v.getTag();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	if(index<0){
        		index = 0;
        	}
 			if(mDataList.size()>index){
 				AdDialogItemInfo item = mDataList.get(index);
 				if(onDialogAdbarItemClick != null){
 					// The time argument is passed as an empty string.
 					onDialogAdbarItemClick.DoActions(item.getActivityUrl(),item.getActivityID(),"");
 				}
 			}
		}
		dismiss();
	}

	public void onDestory() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}
}
