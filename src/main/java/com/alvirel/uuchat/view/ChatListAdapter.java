/*
 * Owns its own list of Message objects, which the ChatListView fills through addAll and empties
 * through clearMsg or onDestroy. The adapter never calls notifyDataSetChanged itself. Each row is
 * a plain TextView built in code; its text comes from getText and its alignment from the message
 * direction. Clicks route back to the ChatListView, and the sender is resolved only for a red
 * packet.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first: received ones on the left, sent ones on the right. A
 * picture opens through the list's picture listener, a custom message (red packet) through its
 * custom listener.
 */
public class ChatListAdapter extends BaseAdapter {
	Context mContext;
	ChatListView mListView;
	int mTheme;
	final List<Message> mMessages = new ArrayList<Message>();
	ChatUtil.onCallReceiverMember mCallReceiverMember;

	public ChatListAdapter(Context context, ChatListView listView, int theme) {
		mContext = context;
		mListView = listView;
		mTheme = theme;
	}

	public void clearMsg() {
		mMessages.clear();
	}

	public void addAll(int index, List<Message> messages) {
		if (messages != null) {
			// The index is clamped to 0..size, so an older page goes in at 0 and a newer one at
			// size without an IndexOutOfBoundsException. For example, with size 5, index 9 inserts
			// at 5. A null list is ignored.
			mMessages.addAll(Math.max(0, Math.min(index, mMessages.size())), messages);
		}
	}

	public void setOnCallReceiverMember(ChatUtil.onCallReceiverMember callReceiverMember) {
		mCallReceiverMember = callReceiverMember;
	}

	@Override
	public int getCount() {
		return mMessages.size();
	}

	@Override
	public Message getItem(int position) {
		return mMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The message's own id is used, not its position, so the id does not shift when a page is
		// inserted in front.
		return mMessages.get(position).getId();
	}

	/**
	 * The callback may be unset or may return null. In either case a model with only the user name
	 * set is built, and that name is "" when there is no sender.
	 */
	private FinalsChatMemberModel getMember(Message message) {
		String userName = message.getFromUser() != null ? message.getFromUser().getUserName() : "";
		FinalsChatMemberModel member = null;
		if (mCallReceiverMember != null) {
			member = mCallReceiverMember.getFinalsChatMemberModel(userName);
		}
		if (member == null) {
			member = new FinalsChatMemberModel();
			member.setUserName(userName);
		}
		return member;
	}

	/**
	 * Voice shows its duration followed by a double-quote mark. Any content kind not listed gives
	 * "".
	 */
	static String getText(MessageContent content) {
		if (content instanceof TextContent) {
			return ((TextContent) content).getText();
		} else if (content instanceof VoiceContent) {
			return "[语音] " + ((VoiceContent) content).getDuration() + "\"";
		} else if (content instanceof ImageContent) {
			return "[图片]";
		} else if (content instanceof LocationContent) {
			return "[位置] " + ((LocationContent) content).getAddress();
		} else if (content instanceof CustomContent) {
			return "[红包]";
		}
		return "";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Only a TextView is reused. Any other recycled view is replaced by a new full-width row
		// with 10dp padding, converted to pixels by screen density.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
		}
		final Message message = mMessages.get(position);
		final MessageContent content = message.getContent();
		boolean sent = message.getDirect() == MessageDirect.send;
		textView.setGravity(sent ? Gravity.END : Gravity.START);
		textView.setText(getText(content));
		// The listener is set on every bind so that a recycled row does not keep the previous
		// message's target. Text, voice and location rows do nothing on click.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (content instanceof ImageContent) {
					mListView.onPictureClicked(((ImageContent) content).getLocalPath());
				} else if (content instanceof CustomContent) {
					mListView.onCustomItemClicked((CustomContent) content, getMember(message), 0);
				}
			}
		});
		return textView;
	}

	public void onDestroy() {
		mMessages.clear();
	}
}
