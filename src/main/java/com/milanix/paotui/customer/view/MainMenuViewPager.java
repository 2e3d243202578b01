/*
 * Builds one page view per model up front in setData and serves those cached views through an
 * inner PagerAdapter. A type 0 model shows an image with a description, and any other type shows a
 * single full image. A tapped page is matched back to its model by position, and a hosting
 * MainSlidingMenuActivity is asked to run that model's action. The model list and view list are
 * parallel by index, and touches pause or restart the owning MainMenuAdView's auto-scroll.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainMenuViewPager extends ViewPager implements android.view.View.OnClickListener{

	private List<MainMenuPagerModel> mList = new ArrayList<MainMenuPagerModel>();
	
	private List<View> mListViews = new ArrayList<View>();
	
	private Context mContext;
	
	private MainMenuViewPagerAdapter mAdapter;

	private FImageLoader fImageLoader;
	
	MainMenuAdView mainMenuAdView;
	
	/**
	 * Only the attribute constructor sets up the context, image loader and adapter; setData
	 * creates the adapter later if it is missing.
	 */
	public MainMenuViewPager(Context context) {
		super(context);
	}
	
	public MainMenuViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		if(!isInEditMode()){
			fImageLoader = new FImageLoader(context);
			mAdapter = new MainMenuViewPagerAdapter();
			setAdapter(mAdapter);
		}
	}
	
	public int getTotalCount(){
		// Used by MainMenuAdView to know when to wrap its page index back to 0.
		return mList!=null?mList.size():0;
	}

	public void setData(List<MainMenuPagerModel> mList){
		// Stores the caller's list itself, and the adapter's count and click lookups read it from
		// then on.
		this.mList = mList;
		mListViews.clear();
		if(mList != null && mList.size() > 0){
			// The offscreen limit equals the page count, so every page stays attached instead of
			// being destroyed while it is off screen.
			this.setOffscreenPageLimit(mList.size());
			for(int i = 0 ; i < mList.size() ; ++ i){
				MainMenuPagerModel model = mList.get(i);
				View view = LayoutInflater.from(mContext).inflate(R.layout.fgb_main_menu_pager_item, null);
				view.setOnClickListener(this);
				View type0 = view.findViewById(R.id.type0);
				View type1 = view.findViewById(R.id.type1);
				if(model.getType() == 0){
					type0.setVisibility(View.VISIBLE);
					type1.setVisibility(View.GONE);
					ImageView charge_image = (ImageView) view.findViewById(R.id.charge_image);
					TextView charge_text = (TextView) view.findViewById(R.id.charge_text);
					if (!TextUtils.isEmpty(model.getTitlePic())&&fImageLoader!=null) {
						fImageLoader.display(charge_image, model.getTitlePic());
					}
					charge_text.setText(model.getDescription());
				}else{
					type0.setVisibility(View.GONE);
					type1.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(model.getTitlePic())&&fImageLoader!=null) {
						fImageLoader.display(type1, model.getTitlePic());
					}
				}
				mListViews.add(view);
			}
		}
		if(mAdapter == null){
			mAdapter = new MainMenuViewPagerAdapter();
			setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Down and move pause auto-scroll so the timer cannot change the page during a drag; up and
	 * cancel start a fresh 4-second wait.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (this.mainMenuAdView != null) {
				mainMenuAdView.PauseScroll();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (this.mainMenuAdView != null) {
				mainMenuAdView.StartScroll();
			}
			break;
		default:
			break;
		}
		// The event still goes to ViewPager so swiping keeps working.
		return super.onTouchEvent(ev);
	}

	
	class MainMenuViewPagerAdapter extends PagerAdapter implements IconPagerAdapter{

		@Override
		public int getCount() {
			return mList==null?0:mList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager drop and re-create every page on
			// notifyDataSetChanged, which is how the views rebuilt in setData replace the old
			// ones.
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mListViews.get(position);
			// A cached view can still be attached to a container after a rebuild, and adding a
			// view that already has a parent throws, so it is detached first.
			if(view.getParent()!=null){
				((ViewGroup)view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null)
				container.removeView((View) object);
		}

		@Override
		public int getIconResId(int index) {
			// Every page uses the same dot selector drawable in the indicator.
			return R.drawable.fgb_dot_selector;
		}

	}

	@Override
	public void onClick(View v) {
		// Finds the tapped view by scanning the cached views, and the matching index picks its
		// model, which relies on both lists having the same length.
		if(mListViews==null||mList==null)return;
		for(int i = 0;i < mListViews.size();i++){
			View view = mListViews.get(i);
			MainMenuPagerModel model = mList.get(i);
			if(view.equals(v)){
				// Taps do nothing unless the pager sits in a MainSlidingMenuActivity; the model's
				// URL and ID are passed with an empty third argument.
				if(mContext instanceof MainSlidingMenuActivity){
					((MainSlidingMenuActivity)mContext).DoActions(model.getActivityUrl(),model.getActivityID(),"");
				}
			}
		}
	}

	public void setMainMenuAdView(final MainMenuAdView mainMenuAdView) {
		this.mainMenuAdView = mainMenuAdView;
	}

	/**
	 * Releases the image loader; MainMenuAdView.onDestory calls this.
	 */
	public void onDestory() {
		if(fImageLoader!=null){
			fImageLoader.onDestroy();
		}
	}
	
}
