/*
 * Supplies nearby-sound message rows to a wheel widget. getItem reuses a recycled view if it
 * carries a tag, inflates one otherwise, and fills it in initRootView. The image loader is created
 * lazily on the first row, with a default head image for loading and for failure; onDestroy
 * releases it and clears the field. Observer registration is ignored, so the wheel is not told
 * when the list changes.
 */
package com.alvirel.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.bean.SoundMessageBean;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 附近声音Item适配器
 */
public class VerticalSoundPagerAdapter implements WheelViewAdapter {

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * The caller's list is kept by reference, and its changes show when rows are next drawn.
	 */
	List<SoundMessageBean> mDatas;

	/**
	 * Stays null until getImageLoader first runs, and again after onDestroy.
	 */
	FImageLoader fImageLoader;

	/**
	 * 构造方法
	 * @param context
	 * @param mDatas
	 */
	public VerticalSoundPagerAdapter(Context context,
									 List<SoundMessageBean> mDatas){
		this.context = context;
		this.mDatas = mDatas;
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
			rootView = LayoutInflater.from(context).inflate(R.layout.view_arround_item,null);
		}
		SoundMessageBean currentMessage = mDatas.get(index);
		initRootView(rootView,currentMessage);
		return rootView;
	}
	
	
	/**
	 * 初始化现实内容实体对象并显示数据
	 */
	private void initRootView(View rootView,SoundMessageBean data){
		if (data == null) {
			// A null entry becomes a placeholder bean with empty texts, so the code below needs no
			// null checks.
			data = new SoundMessageBean("0", "",
					"", "", "");
		}

		//获取公用数据
		String showContent;
		int contentLen;
		// The same pixel size is used for both text lines.
		int sp_14 = context.getResources().getDimensionPixelSize(R.dimen.content_10sp);

		TextView arround_content = (TextView) DeviceUtils.getHolderView(rootView, R.id.arround_content);
		showContent = data.getMessageContentNew();//处理换色的文字
		// Braces mark parts of the text drawn in another color; the count taken from the "{" and
		// "}" markers goes with the text to Utility.setNewText.
		contentLen = Utility.getCount(showContent, "{", "}");
		Utility.setNewText(context,arround_content,showContent, contentLen, sp_14, com.alvirel.chat.R.color.color_999999,0);

		TextView arround_title = (TextView) DeviceUtils.getHolderView(rootView, R.id.arround_title);
		showContent = data.getMessageSubtitleNew();//处理换色的文字
		contentLen = Utility.getCount(showContent, "{", "}");
		Utility.setNewText(context,arround_title,showContent, contentLen, sp_14, com.alvirel.chat.R.color.color_333333,1);

		TextView arround_time = (TextView) DeviceUtils.getHolderView(rootView, R.id.arround_time);
		String time = data.getAddTime();
		// The time is written only when it is non-empty, so a reused row keeps its old time text
		// when the new item has none.
		if(!TextUtils.isEmpty(time)) {
			arround_time.setText(time);
		}

		View arround_head = DeviceUtils.getHolderView(rootView, R.id.arround_head);
		// The photo goes through the lazily built loader, whose default head image covers both
		// loading and failure.
		getImageLoader().display(
				arround_head, data.getUserPhoto(),
				null, null);

	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// An empty slot gets a new blank view on every call.
		View emptyView = new View(context);
		
		return emptyView;
	}

	/**
	 * Does nothing, so the wheel must be redrawn by hand after mDatas changes.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
		
	}

	/**
	 * Returns the same value as getItemsCount.
	 */
	public int getCount(){
		return mDatas.size();
	}
	
	
	public void  StartShow(){//如果有轮播图的控件，可以添加滚动的广播事件
		
		
	}

	private FImageLoader getImageLoader(){
		if(fImageLoader == null && context != null){
			fImageLoader = new FImageLoader(context);
			fImageLoader.configDefaultLoadingImage(R.drawable.man_default_head_icon);
			fImageLoader.configDefaultLoadFailedImage(R.drawable.man_default_head_icon);
		}
		return fImageLoader;
	}

	public void onDestroy() {
		if(fImageLoader != null){
			fImageLoader.onDestroy();
			// Cleared so that a later row builds a new loader rather than reusing the released
			// one.
			fImageLoader = null;
		}
	}
}
