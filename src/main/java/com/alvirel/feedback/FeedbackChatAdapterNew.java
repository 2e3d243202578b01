/*
 * Shows a feedback conversation as a chat-style list, with each entry drawn as a left-hand reply
 * bubble or a right-hand user bubble. getView picks the row layout from getItemViewType and
 * decides whether to show a timestamp by comparing the entry's day with the previous entry's day.
 * It then hands the row to InitLeftItem or InitRightItem. Image rows register this adapter as the
 * click listener, and onClick opens the image's URL full screen. Callers fill the public lists
 * field directly and must call onDestory to release the shared image loader.
 */
package com.alvirel.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramenia.activity.SubscaleImageActivity;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedbackChatAdapterNew extends BaseAdapter implements View.OnClickListener{
	public Context context;
	/**
	 * Callers fill and replace this list themselves; the adapter never changes it or calls
	 * notifyDataSetChanged, so callers must do that after editing it.
	 */
	public List<FeedbackListItem> lists;
	FImageLoader fImageLoader;
	
	public FeedbackChatAdapterNew(Context context) {
		this.context = context;
		lists = new ArrayList<FeedbackListItem>();
		fImageLoader = new FImageLoader(context);
	}
	
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (lists.size() != 0) {
			FeedbackListItem listItem = lists.get(position);
			if (listItem.CType == 3 || listItem.CType == 4) {
				type = 1;
			} else {
				type = 2;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Three types (placeholder, left, right) keep the ListView from handing a left-layout view
		// to a right row when it recycles.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedbackListItem listItem = lists.get(position);
		int view_Type = getItemViewType(position);
		boolean isShowTime = true;
		// The first row always shows its time; a later row shows it only if its day differs from
		// the row above, so each day's messages sit under a single timestamp.
		if (position == 0) {
			isShowTime = true;
		} else if (isInSameDay(listItem.AddTime, lists.get(position - 1).AddTime)) {
			isShowTime = false;
		} else {
			isShowTime = true;
		}
		switch (view_Type) {
		case 0:
			if (convertView == null) {
				convertView = new View(context);
			}
			break;
		case 1:
			// A recycled view is reused only if it has a tag; otherwise the matching layout is
			// inflated fresh.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_left_new, null);
			}
			InitLeftItem(convertView, listItem, isShowTime);
			break;
		case 2:
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_right_new, null);
			}
			InitRightItem(convertView, listItem, isShowTime);
			break;
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void InitLeftItem(View convertView, FeedbackListItem listItem, boolean isShowTime) {
		TextView content = (TextView) DeviceUtils.getHolderView(convertView, com.alvirel.chat.R.id.content);
		content.setText(listItem.Opinion);
		TextView time = (TextView) DeviceUtils.getHolderView(convertView, R.id.time);
		time.setText(getAddTimeFormat(listItem.AddTime));
		View fChatIcon =  DeviceUtils.getHolderView(convertView, R.id.feedback_chat_icon);
		// CType 3 and 4 each get their own icon; any other CType leaves whatever background the
		// recycled view already had.
		if (listItem.CType == 3) {
			fChatIcon.setBackgroundResource(R.drawable.icon_feedback_chat_service);
		} else if (listItem.CType == 4) {
			fChatIcon.setBackgroundResource(R.drawable.icon_feedback_chat_auto);
		}
		if (isShowTime) {
			time.setVisibility(View.VISIBLE);
		} else {
			time.setVisibility(View.GONE);
		}
		View content_pic_fl = DeviceUtils.getHolderView(convertView, R.id.content_pic_fl);
        ImageView img = (ImageView) DeviceUtils.getHolderView(convertView, R.id.content_pic);
        // Image messages hide the text and show the picture frame; the URL is stored as the view's
        // tag so onClick can read it back.
        if (listItem.MessageType == 2) {// 2 图片
            content_pic_fl.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            img.setOnClickListener(this);
            if (!TextUtils.isEmpty(listItem.FeedbackImg) && fImageLoader != null) {
                fImageLoader.display(img, listItem.FeedbackImg);
                img.setTag(listItem.FeedbackImg);
            }
        } else {
			content_pic_fl.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			
		}
		
	}

	@SuppressWarnings("deprecation")
	private void InitRightItem(View convertView, FeedbackListItem listItem, boolean isShowTime) {
		TextView content = (TextView) DeviceUtils.getHolderView(convertView, com.alvirel.chat.R.id.content);
		content.setText(listItem.Opinion);
		TextView time = (TextView) DeviceUtils.getHolderView(convertView, R.id.time);
		time.setText(getAddTimeFormat(listItem.AddTime));
		if (isShowTime) {
			time.setVisibility(View.VISIBLE);
		} else {
			time.setVisibility(View.GONE);
		}
		View fChatIcon =  DeviceUtils.getHolderView(convertView, R.id.feedback_chat_icon);
		// The right-hand icon always shows the current user's photo from the application's user
		// config, not anything from the list entry.
		if (fImageLoader != null) {
			fImageLoader.display(fChatIcon, ((BaseApplication) context.getApplicationContext()).getBaseUserConfig().getPhoto());
		}
		
		View content_pic_fl =  DeviceUtils.getHolderView(convertView, R.id.content_pic_fl);
        ImageView img = (ImageView) DeviceUtils.getHolderView(convertView, R.id.content_pic);
        if (listItem.MessageType == 2) {// 2 图片
            content_pic_fl.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            img.setOnClickListener(this);
			if (!TextUtils.isEmpty(listItem.FeedbackImg) && fImageLoader != null) {
				fImageLoader.display(img, listItem.FeedbackImg);
				img.setTag(listItem.FeedbackImg);
			}
		} else {
			content_pic_fl.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the image URL set in InitLeftItem or InitRightItem, and it is passed on to
		// the full-screen image activity.
		String Tag = String.valueOf(v.getTag());
		switch (v.getId()) {
		case R.id.content_pic:
			Intent intent = new Intent(context, SubscaleImageActivity.class);
			intent.putExtra("ImageUrl", Tag);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	private String getAddTimeFormat(String addtime) {
		// Parses a "yyyy-MM-dd HH:mm:ss" timestamp and re-renders it with a year/month/day label,
		// an AM/PM marker and hour "K" (0–11), so 14:05 shows as PM 2:05 and noon shows as hour 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime = null;
		try {
			Date date = sdf.parse(addtime);
			sdf = new SimpleDateFormat("yyyy年MM月dd日  aK:mm ");
			strTime = sdf.format(date);
		} catch (ParseException e) {
			// If the text does not match the input pattern, it is shown as-is.
			strTime = addtime;
			e.printStackTrace();
		}
		return strTime;
	}
	
	private boolean isInSameDay(String mostDate, String theOldestDate) {
		boolean isInsameDay = false;
		// DateFormat.parse reads only the leading "yyyy-MM-dd" part and ignores the rest, so both
		// times become midnight of their day and the hours drop out.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar mostCale = Calendar.getInstance();
			Date date=sdf.parse(mostDate);
			mostCale.setTime(date);
			
			Calendar oldestCale = Calendar.getInstance();
			Date oldDate=sdf.parse(theOldestDate);
			oldestCale.setTime(oldDate);
			
			// The gap is counted in whole days. If it is under one day and the day-of-month also
			// matches, the two entries are on the same day: two times on one day both map to the
			// same midnight, so days is 0 and the days match.
			long days = (mostCale.getTimeInMillis() - oldestCale.getTimeInMillis()) / (1000 * 3600 * 24);
			if (days <1) {
				int day1 = mostCale.get(Calendar.DAY_OF_MONTH);
				int day2 = oldestCale.get(Calendar.DAY_OF_MONTH);
				if (day1 == day2) {
					isInsameDay = true;
				} else {
					isInsameDay = false;
				}
			} else {
				isInsameDay = false;
			}
		} catch (ParseException e) {
			// A parse failure leaves the result false, so the row shows its time.
			e.printStackTrace();
		}
		return isInsameDay;
	}
	
	/**
	 * Releases the image loader created in the constructor; the owning screen must call this when
	 * it is torn down.
	 */
	public void onDestory() {
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}
	
	
}
