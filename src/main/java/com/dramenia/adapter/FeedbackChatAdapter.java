/*
 * Feeds a ListView with feedback chat messages. Each message is drawn as a left-hand bubble with a
 * service or auto icon (CType 3 or 4) or as a right-hand bubble with the user's avatar (any other
 * CType). getView picks the row layout from getItemViewType and decides whether the timestamp
 * shows by comparing the row's day with the row above through isInSameDay. It then fills the row
 * in InitLeftItem or InitRightItem. Pictures and avatars go through one FImageLoader that is
 * created on first use and released by onDestory. The setters do not notify the list, so a new
 * avatar, click listener or appType only appears on rows drawn afterwards.
 */
package com.dramenia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedbackChatAdapter extends BaseAdapter {
    public Context context;

    public List<FeedbackListItem> lists;

    private View.OnClickListener imageClickListener;//图片点击

    String userPhoto;//用户头像

    FImageLoader fImageLoader;

    /**
     * Only the value 1 has an effect: it gives right-hand rows a default avatar background before
     * any user photo loads.
     */
    int appType = 1;

    public FeedbackChatAdapter(List<FeedbackListItem> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void updateChatData(List<FeedbackListItem> chatData) {
        // Keeps the caller's list reference rather than copying into it, so later edits the caller
        // makes to chatData show up on the next redraw.
        this.lists = chatData;
        notifyDataSetChanged();
    }

    public List<FeedbackListItem> getLists() {
        return lists;
    }

    /**
     * 设置头像
     */
    public void setUserPhoto(String userPhoto){
        this.userPhoto = userPhoto;
    }

    /**
     * 图片点击
     */
    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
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

    // 0-空列表 1-左侧(CType 3/4) 2-右侧(其余)
    @Override
    public int getItemViewType(int position) {
        if (lists.size() == 0) {
            return 0;
        } else {
            FeedbackListItem item = lists.get(position);
            if (item.CType == 3 || item.CType == 4) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    /**
     * The count of 3 must cover every value getItemViewType returns, since ListView keeps one
     * recycle pool per type and requires types below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackListItem viewItem = lists.get(position);
        int view_Type = getItemViewType(position);
        // A row shows its time when it is the first row or when its AddTime falls on a different
        // calendar day from the row above, so the times act as day separators.
        boolean isShowTime = false;
        if (position == 0) {
            isShowTime = true;
        } else {
            String nowTime = viewItem.AddTime;
            String preTime = lists.get(position - 1).AddTime;
            boolean isInToday = isInSameDay(nowTime, preTime);
            if (!isInToday) {
                isShowTime = true;
            }
        }
        switch (view_Type) {
            // Type 0 comes only from an empty list and yields a bare View with nothing bound.
            case 0:
                convertView = new View(context);
                break;
            case 1:
                // A recycled row is reused only when its root carries a tag; otherwise the layout
                // is inflated again.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_left_new, null);
                }
                InitLeftItem(convertView, viewItem, isShowTime);
                break;
            case 2:
                if (convertView == null || convertView.getTag() == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_feedback_right_new, null);
                }
                InitRightItem(convertView, viewItem, isShowTime);
                break;
        }
        return convertView;
    }

    private void InitLeftItem(View convertView, FeedbackListItem currentItem, boolean isShowTime) {
        TextView txt_content = (TextView) convertView
                .findViewById(com.alvirel.chat.R.id.content);

        txt_content.setText(currentItem.Opinion);


        TextView createTextView = (TextView) convertView.findViewById(R.id.time);
        createTextView.setText(getAddTimeFormat(currentItem.AddTime));

        View iconView = convertView.findViewById(R.id.feedback_chat_icon);
        // Picks the icon by sender type; other CType values never reach here because
        // getItemViewType routes only 3 and 4 to the left layout.
        if (currentItem.CType == 3) {
            iconView.setBackgroundResource(R.drawable.icon_feedback_chat_service);
        } else if (currentItem.CType == 4) {
            iconView.setBackgroundResource(R.drawable.icon_feedback_chat_auto);
        }
        if (isShowTime) {
            createTextView.setVisibility(View.VISIBLE);
        } else {
            createTextView.setVisibility(View.GONE);
        }

        View contentPicView = convertView.findViewById(R.id.content_pic_fl);
        ImageView contentImageView = (ImageView) convertView.findViewById(R.id.content_pic);
        // MessageType 2 is an image message, so the picture frame replaces the text. Both
        // visibilities are set in each branch so a recycled row never keeps the other kind's
        // state.
        if (currentItem.MessageType == 2) {
            contentPicView.setVisibility(View.VISIBLE);
            txt_content.setVisibility(View.GONE);
            if (imageClickListener != null) {
                contentImageView.setOnClickListener(imageClickListener);
            }
            if (!TextUtils.isEmpty(currentItem.FeedbackImg)) {
                getImageLoader().display(contentImageView, currentItem.FeedbackImg);
                // The image address goes on the view's tag, where the shared click listener, which
                // receives the tapped view, can read it.
                contentImageView.setTag(currentItem.FeedbackImg);
            }
        } else {
            contentPicView.setVisibility(View.GONE);
            txt_content.setVisibility(View.VISIBLE);
        }
    }

    private void InitRightItem(View convertView, FeedbackListItem currentItem, boolean isShowTime) {
        TextView txt_content = (TextView) convertView
                .findViewById(com.alvirel.chat.R.id.content);

        txt_content.setText(currentItem.Opinion);
        TextView createTextView2 = (TextView) convertView.findViewById(R.id.time);
        createTextView2.setText(getAddTimeFormat(currentItem.AddTime));

        if (isShowTime) {
            createTextView2.setVisibility(View.VISIBLE);
        } else {
            createTextView2.setVisibility(View.GONE);
        }

        View iconView = convertView.findViewById(R.id.feedback_chat_icon);
        // With appType 1 a default head image is set as the background first; if userPhoto is set,
        // the loader then displays it on the same view.
        if (appType == 1)
            iconView.setBackgroundResource(R.drawable.slid_head_none_new);
        if (!TextUtils.isEmpty(userPhoto)) {
            getImageLoader().display(iconView, userPhoto);
        }


        View contentPicView = convertView.findViewById(R.id.content_pic_fl);
        ImageView contentImageView = (ImageView) convertView.findViewById(R.id.content_pic);
        if (currentItem.MessageType == 2) {
            contentPicView.setVisibility(View.VISIBLE);
            txt_content.setVisibility(View.GONE);
            if (imageClickListener != null) {
                contentImageView.setOnClickListener(imageClickListener);
            }
            if (!TextUtils.isEmpty(currentItem.FeedbackImg)) {
                getImageLoader().display(contentImageView, currentItem.FeedbackImg);
                contentImageView.setTag(currentItem.FeedbackImg);
            }
        } else {
            contentPicView.setVisibility(View.GONE);
            txt_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将时间字符串转换为常用的显示时间，解析失败时原样返回
     */
    private String getAddTimeFormat(String addTime) {
        SimpleDateFormat fmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = fmt2.parse(addTime);
            // K gives hours 0 to 11 next to the locale's am/pm marker, so a stored 13:05:00 shows
            // as 1:05 with the afternoon marker and 12:30:00 as 0:30.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  aK:mm ");
            String time = format.format(date);
            return time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return addTime;
    }

    //是否为同一天
    public static boolean isInSameDay(String nowTime, String preTime) {
        boolean isInSame = false;
        // Only the date part is parsed; parsing stops after the day, so any trailing time text is
        // ignored and both calendars sit at midnight.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar now = Calendar.getInstance();
            now.setTime(fmt.parse(nowTime));
            Calendar pre = Calendar.getInstance();
            pre.setTime(fmt.parse(preTime));
            // Whole days between the two midnights: the same date gives 0, the next day gives 1
            // and returns false, and an earlier nowTime gives a negative count that still passes
            // the under-one test.
            long time = (now.getTimeInMillis() - pre.getTimeInMillis()) / 1000 / 60 / 60 / 24;
            if (time < 1) {
                // For gaps under one day, including negative ones, the result rests on the
                // day-of-month values matching.
                if (now.get(Calendar.DAY_OF_MONTH) == pre.get(Calendar.DAY_OF_MONTH)) {
                    isInSame = true;
                } else {
                    isInSame = false;
                }
            } else {
                isInSame = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isInSame;
    }

    /**
     * Created on first use with the adapter's context and then shared by all rows.
     */
    private FImageLoader getImageLoader() {
        if (fImageLoader == null) {
            fImageLoader = new FImageLoader(context);
        }
        return fImageLoader;
    }

    /**
     * Releases the loader and drops the reference; a later row fill would create a new one through
     * getImageLoader.
     */
    public void onDestory() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
    }
}
