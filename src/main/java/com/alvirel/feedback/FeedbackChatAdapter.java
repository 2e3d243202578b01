/*
 * Renders a feedback conversation as left-aligned and right-aligned message rows and handles taps
 * on them. getItemViewType sends items with CType 3 or 4 to the left layout and all other items to
 * the right layout. getView inflates or reuses a row and fills it through InitLeftItem or
 * InitRightItem. The adapter is also the click listener for picture and solved/unsolved views.
 * Those views keep their data in view tags, which onClick reads back to open a full-screen image
 * or start a resolve request. Callers fill the public lists field directly.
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

import com.lidroid.xutils.BitmapUtils;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedbackChatAdapter extends BaseAdapter implements
		View.OnClickListener {
	public List<FeedbackListItem> lists = null;
	public Context context = null;
	BitmapUtils mBitmapUtils;

	public FeedbackChatAdapter(Context context) {
		this.context = context;
		lists = new ArrayList<FeedbackListItem>();
		mBitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; code that needs the data reads lists directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 only occurs when the list is empty. ListView does not call getView when getCount
		// is 0, so the placeholder branch in getView is only a fallback.
		if (lists.size() == 0) {
			return 0;
		}

		FeedbackListItem currentItem = lists.get(position);

		int itemCType = currentItem.CType;
		if (itemCType == 3 || itemCType == 4) {
			return 1;
		} else
			return 2;
	}

	@Override
	public int getViewTypeCount() {
		// The count covers types 0, 1 and 2. It must be at least one more than the highest value
		// getItemViewType returns, or view recycling fails.
		return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		FeedbackListItem currentItem = lists.get(position);
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			view = new View(context);
			break;
		case 1: // 左边
			// A recycled view without a tag is replaced by a new inflation. Because left and right
			// rows are separate types, a left row is never given a right row as convertView.
			if (view == null || view.getTag() == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_feedback_left, null);
			}

			InitLeftItem(view, currentItem);

			break;
		case 2: // 右边
			if (view == null || view.getTag() == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_feedback_right, null);
			}

			InitRightItem(view, currentItem);
			break;
		default:
			break;
		}
		return view;
	}

	private void InitLeftItem(View view, FeedbackListItem currentItem) {
		// 回复内容
		TextView contentTv = (TextView) DeviceUtils.getHolderView(view,
				com.milanix.paotui.worker.R.id.content);
		contentTv.setText(currentItem.Opinion);

		// 意见添加时间
		TextView opinionAddTime = (TextView) DeviceUtils.getHolderView(view,
				R.id.time);
		opinionAddTime.setText(currentItem.AddTime);

		// 回复者
		TextView answererTv = (TextView) DeviceUtils
				.getHolderView(view, R.id.answerer);

		// 是否已解决
		View solveIv = DeviceUtils.getHolderView(view, R.id.solve_ll);

		View solvedView = DeviceUtils.getHolderView(solveIv, R.id.solved);
		View unsolvedView = DeviceUtils.getHolderView(solveIv, R.id.unsolved);
		// Both buttons store the feedback ID as a Long. onClick turns it into its decimal string
		// (ID 42 becomes "42") before passing it to UpFeedbackResolveAsyn.
		solvedView.setTag(Long.valueOf(currentItem.ID));
		unsolvedView.setTag(Long.valueOf(currentItem.ID));

		solvedView.setOnClickListener(this);
		unsolvedView.setOnClickListener(this);

		// The solve bar is hidden first so a recycled row never keeps it visible. It is shown
		// again only for CType 4 with StateSolve 0.
		solveIv.setVisibility(View.GONE);
		if (currentItem.CType == 3) {
			answererTv.setText("客服回复");
		} else if (currentItem.CType == 4) {
			answererTv.setText("小U回复");
			if (currentItem.StateSolve == 0) {
				solveIv.setVisibility(View.VISIBLE);
			}
		}
		// 图片
		View frameLayout = DeviceUtils.getHolderView(view, R.id.content_pic_fl);

		ImageView pictureIv = (ImageView) DeviceUtils.getHolderView(view,
				R.id.content_pic);

		// For MessageType 2 the image frame replaces the text. The image URL is stored as the tag
		// so a tap can open it.
		if (currentItem.MessageType == 2) {
			frameLayout.setVisibility(View.VISIBLE);
			contentTv.setVisibility(View.GONE);
			pictureIv.setOnClickListener(this);
			if (!TextUtils.isEmpty(currentItem.FeedbackImg)) {
				mBitmapUtils.display(pictureIv, currentItem.FeedbackImg);
				pictureIv.setTag(currentItem.FeedbackImg);
			}
		} else {
			frameLayout.setVisibility(View.GONE);
			contentTv.setVisibility(View.VISIBLE);
		}
	}

	private void InitRightItem(View view, FeedbackListItem currentItem) {
		// 回复内容
		TextView contentTv = (TextView) DeviceUtils.getHolderView(view,
				com.milanix.paotui.worker.R.id.content);
		contentTv.setText(currentItem.Opinion);

		// 意见添加时间
		TextView answererTv = (TextView) DeviceUtils
				.getHolderView(view, R.id.time);
		answererTv.setText(currentItem.AddTime);

		// 图片
		View frameLayout = DeviceUtils.getHolderView(view, R.id.content_pic_fl);

		ImageView pictureIv = (ImageView) DeviceUtils.getHolderView(view,
				R.id.content_pic);

		if (currentItem.MessageType == 2) {
			frameLayout.setVisibility(View.VISIBLE);
			contentTv.setVisibility(View.GONE);
			pictureIv.setOnClickListener(this);
			if (!TextUtils.isEmpty(currentItem.FeedbackImg)) {
				mBitmapUtils.display(pictureIv, currentItem.FeedbackImg);
				pictureIv.setTag(currentItem.FeedbackImg);
			}
		} else {
			frameLayout.setVisibility(View.GONE);
			contentTv.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void onClick(View v) {
		String tag = String.valueOf(v.getTag());
		switch (v.getId()) {
		case R.id.content_pic:
			Intent intent = new Intent(context, SubscaleImageActivity.class);
			intent.putExtra("FeedbackImg", tag);
			context.startActivity(intent);
			break;
		case R.id.solved:
			UpFeedbackResolveAsyn asyn = new UpFeedbackResolveAsyn(context);
			// The solved button sends the item ID with "2", and the unsolved button sends it with
			// "1".
			asyn.execute(tag, "2");
			break;
		case R.id.unsolved:
			UpFeedbackResolveAsyn asyn2 = new UpFeedbackResolveAsyn(context);
			asyn2.execute(tag, "1");
			break;
		}
	}
}
