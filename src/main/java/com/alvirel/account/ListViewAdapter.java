/*
 * Feeds a pinned-section list view with rows built from Item wrappers around JourneyManager
 * records. getView picks between a full-height empty-state view and a shared row layout.
 * updateItemInfo fills that row by toggling its item and section parts, a bottom divider, the date
 * labels, an icon loaded through FImageLoader and three text fields. The count, view type and item
 * methods all switch on an empty list, so one placeholder row is shown instead of none. The owner
 * must call onDestory to release the image loader.
 */
package com.alvirel.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ListViewAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	Context context; 
	List<Item<Object, JourneyManager>> mItems;
	FImageLoader fImageLoader;
	/**
	 * Prepended to each icon name to form the load URL; it stays empty until setItems is called,
	 * because the constructor does not set it.
	 */
	String PrefixUrl = "";
 

	public ListViewAdapter(Context context,
			List<Item<Object, JourneyManager>> objects) { 
		this.context = context;
		mItems = objects; 
		fImageLoader = new FImageLoader(context);
	}
	

	/**
	 * No refresh is triggered here, so the caller has to notify the list after swapping the items.
	 */
	public void setItems(List<Item<Object, JourneyManager>> mItems,String PrefixUrl) {
		this.mItems = mItems;
		this.PrefixUrl = PrefixUrl;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Type 2 only occurs when the list is empty, at position 0. The placeholder is stretched
		// to the parent's height so it fills the whole list area.
		if (getItemViewType(position) == 2) {
			if (convertView == null) 
				convertView = LayoutInflater.from(context).inflate(R.layout.item_no_order_list, null);
			if(parent!=null){
				if(convertView.getHeight()!=parent.getHeight()){
					AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,parent.getHeight());
					convertView.setLayoutParams(mLayoutParams);
				} 
			} 
			return convertView;
		}

		// A recycled row view is reused unless it carries no tag, in which case the row layout is
		// inflated again.
		if (convertView == null || convertView.getTag() == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_listview, null);

		updateItemInfo(position, convertView);
		return convertView;


	} 


	/**
	 * Item and section rows share one layout, and the unused half is hidden. Section rows also
	 * read AddTime from their payload, so every Item, sections included, must carry a non-null
	 * JourneyManager.
	 */
	private void updateItemInfo(int position, View convertView) {
		Item<Object, JourneyManager> item = mItems.get(position);
		JourneyManager journeyManager = item.getObjectItem();
		
		View item_listview_item=DeviceUtils.getHolderView(convertView,R.id.item_listview_item); 
		View item_listview_section=DeviceUtils.getHolderView(convertView,R.id.item_listview_section); 
		View view_item_bottom_section = DeviceUtils.getHolderView(convertView,R.id.view_item_bottom_section);

		if (item.getTypeItem() == Item.ITEM) {
			item_listview_item.setVisibility(View.VISIBLE);
			item_listview_section.setVisibility(View.GONE); 

		} else {
			item_listview_item.setVisibility(View.GONE);
			item_listview_section.setVisibility(View.VISIBLE); 
		}
		
		// The divider shows under the last row and under any row directly followed by a section
		// header, so each group ends with a line.
		boolean isShowBottomLine = false;
		Item<Object, JourneyManager> nextItem = null;
		if ((position + 1) < mItems.size()) { 
			nextItem = mItems.get(position + 1);
		}
		if (nextItem == null) {
			isShowBottomLine = true;
		} else {
			if (nextItem.getTypeItem() == Item.SECTION) {
				isShowBottomLine = true;
			}
		}
		if (isShowBottomLine) {
			view_item_bottom_section.setVisibility(View.VISIBLE);
		} else {
			view_item_bottom_section.setVisibility(View.GONE);
		}
		TextView tv_item_day_title_section = (TextView)DeviceUtils.getHolderView(convertView,R.id.tv_item_day_title_section); 
		TextView tv_item_month_title_section = (TextView)DeviceUtils.getHolderView(convertView,R.id.tv_item_month_title_section); 
		UpdateData( tv_item_day_title_section,tv_item_month_title_section,item.getObjectItem().AddTime);
		ImageView iv_item_account_userhead_title = (ImageView)DeviceUtils.getHolderView(convertView,R.id.iv_item_account_userhead_title); 
		// An empty or null icon name, a missing loader and a failed load all fall back to the same
		// bundled drawable.
		if(TextUtils.isEmpty(journeyManager.getIconName())){
			iv_item_account_userhead_title.setImageResource(R.drawable.iv_account_details_buy_big);
		}else{
			if(fImageLoader!=null){
				fImageLoader.display(iv_item_account_userhead_title,PrefixUrl+journeyManager.getIconName(), new FImageLoader.BitmapLoadCallBack<View>() {

					@Override
					public void onLoadStarted(View container, String uri) {

					}

					@Override
					public void onLoadCompleted(View view, String uri,
							Bitmap bitmap) {
						if (view instanceof ImageView) {
							ImageView new_name = (ImageView) view;
							new_name.setImageBitmap(bitmap);
						}
					}

					@Override
					public void onLoadFailed(View view, String uri,
							Drawable drawable) {
						if (view instanceof ImageView) {
							ImageView new_name = (ImageView) view;
							new_name.setImageResource(R.drawable.iv_account_details_buy_big);
						}
					}
				} );
			}else{
				iv_item_account_userhead_title.setImageResource(R.drawable.iv_account_details_buy_big);
			}

		}   
		
		// Note fills the account title, ChannelName fills the money field and Money fills the
		// details field.
		TextView tv_item_title_account_item = (TextView)DeviceUtils.getHolderView(convertView,R.id.tv_item_title_account_item); 
		  tv_item_title_account_item.setText(journeyManager.getNote());
		  TextView tv_item_title_money_item = (TextView)DeviceUtils.getHolderView(convertView,R.id.tv_item_title_money_item); 
		  tv_item_title_money_item.setText(journeyManager.getChannelName());
		  TextView tv_item_title_account_details_item = (TextView)DeviceUtils.getHolderView(convertView,R.id.tv_item_title_account_details_item); 
		  tv_item_title_account_details_item.setText(journeyManager.getMoney());


	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == Item.SECTION;
	}

	@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
	private void UpdateData(TextView title,TextView content,String time) {

		// If parsing fails, the Calendar keeps the current time, so today's date is shown.
		SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");

		Calendar c = Calendar.getInstance();

		try {
			c.setTime(format.parse(time));

		} catch (ParseException e) {

			e.printStackTrace();

		}

		// The year is cut to two digits and padded to width 2 with a space, and the month is
		// padded to two digits with a zero. For example, year digits 5 and month index 2 give "
		// 5/03". The day is not padded.
		int yearInt = c.get(Calendar.YEAR) % 100;
		int monthInt = (c.get(Calendar.MONTH) + 1);
		String yearMonth = String.format("%2d/%02d", yearInt, monthInt);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

		title.setText(day);
		content.setText(yearMonth);

	}


	@Override
	public int getCount() {
		//是否有订单 如果没有订单显示空视图
		return mItems.size()==0?1:mItems.size();
	}


	@Override
	public int getItemViewType(int position) {

		// Returns Item.ITEM (0) or Item.SECTION (1) from the row, or 2 for the placeholder. A
		// getViewTypeCount of 3 covers all three types, so recycled views match their type.
		return mItems.size()==0?2:mItems.get(position).getTypeItem();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// For the placeholder row this returns the boxed position rather than an Item.
		return mItems.size()==0?position:mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void onDestory() {
		if(fImageLoader!=null)fImageLoader.onDestroy();
	}

}
