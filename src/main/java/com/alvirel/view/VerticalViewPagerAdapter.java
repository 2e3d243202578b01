/*
 * Supplies scrolling-notice rows to a wheel widget. getItem reuses a tagged recycled view or
 * inflates a new one, then InitRootView fills in the photo, the highlighted subtitle, the time and
 * the content. The image loader is built once in the constructor. onDestory releases it but keeps
 * the field. Observer registration is ignored, so list changes are not pushed to the wheel.
 */
package com.alvirel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.NewArroundMessage;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 滚动消息Item适配器
 */
public class VerticalViewPagerAdapter implements WheelViewAdapter{

	/**
	 * 上下文
	 */
	Context context;
	
	/**
	 * Kept by reference to the caller's list.
	 */
	List<NewArroundMessage> mDatas;


	FImageLoader fImageLoader;
	
	
	/**
	 * 构造方法
	 * @param context
	 * 
	 */
	public VerticalViewPagerAdapter(Context context , List<NewArroundMessage> mDatas){
		this.context = context;
		this.mDatas = mDatas;
		// Created up front and shared by every row.
		fImageLoader = new FImageLoader(context);
	}
	
	@Override
	public int getItemsCount() {
		return mDatas.size();
		
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
	
		View rootView = null;
		if(convertView != null && convertView.getTag() != null) {
			rootView = convertView;
		}else {
			rootView = LayoutInflater.from(context).inflate(R.layout.view_scroll_notice_item,null);
		}
		NewArroundMessage currentMessage = mDatas.get(index);
		
		InitRootView(rootView,currentMessage);
		return rootView;
	}
	
	
	/**
	 * 初始化现实内容实体对象并显示数据
	 */
	private void InitRootView(View rootView,NewArroundMessage data){
		if (data == null) {
			// A null entry is replaced by a placeholder bean of nine strings, so the code below
			// needs no null checks.
			data = new NewArroundMessage("0", "",
					"", "", "", "", "", "", "");
		}
		View tv = DeviceUtils.getHolderView(rootView, R.id.title);
		String UserPhoto = data.getUserPhoto();
		// An empty photo URL skips loading and shows the fixed head icon as the background
		// instead.
		if(!TextUtils.isEmpty(UserPhoto)){
			if (fImageLoader != null) {
				fImageLoader.display(tv, UserPhoto);
			}
		}else{
			tv.setBackgroundResource(R.drawable.icon_arround_head);
		}
		
		TextView tv2 = (TextView) DeviceUtils.getHolderView(rootView, R.id.title2);
		int size = (int) context.getResources().getDimension(R.dimen.content_txt_small);
		int color = Color.parseColor("#ff8b03");
		int start=0,end=0;
		 // Only the first "{" and the first "}" are used. Example: "ab{cd}e" gives start 2 and end
		 // 5. With the braces removed the text is "abcde", and end-1 = 4 points just past "cd".
		 start = data.getMessageSubtitleNew().indexOf("{");
		 end = data.getMessageSubtitleNew().indexOf("}");
		 Utility.setText( tv2, data.getMessageSubtitleNew().replace("{", "").replace("}", ""), start, end-1, size,color); 	
		 
		TextView timeTextView = (TextView) DeviceUtils.getHolderView(rootView, R.id.time);
		 // Unlike the sound adapter, the time is always written, so an empty time clears the old
		 // text.
		 timeTextView.setText(data.getAddTime());
		
		 TextView contentTextView = (TextView) DeviceUtils.getHolderView(rootView, com.alvirel.chat.R.id.content);
		 contentTextView.setText(data.getMessageContentNew());
	}
	
	

	
	
	/**
	 * 轮播中获取当前页面存在Item的个数
	 */
	public int getCount(){
		return mDatas.size();
	}

	
	public void  StartShow(){//如果有轮播图的控件，可以添加滚动的广播事件
	}


	/**
	 * Releases the loader but leaves the field set.
	 */
	public void onDestory() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Empty slots get a new blank view each time.
		View emptyView = new View(context);
		
		return emptyView;
	}

	/**
	 * Does nothing, so the wheel must be refreshed by hand after the list changes.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
		
	}

	
}
