/*
 * Keeps one receiver instance registered with JMessageClient and two static listener slots that
 * the rest of the app fills. init must run before login, because it both starts the client and
 * registers the receiver. onEvent reads the message and its conversation's unread count where the
 * SDK delivers the event, and posts only the final listener call to the main looper. The file also
 * holds two UI helpers: a toast that ignores a null context, and a view lookup cached in the
 * view's tag.
 */
package com.alvirel.uuchat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.alvirel.uuchat.model.FinalsChatMemberModel;

/**
 * The app's chat core over JMessage: init at launch, login and logout of the chat user, and the
 * two app-wide callbacks, one that names the members of a chat and one that hears of new messages
 * (chat type 0 group, 1 single) and login state changes.
 */
public class ChatUtil {

	public interface onCallReceiverMember {
		FinalsChatMemberModel getFinalsChatMemberModel(String userName);
	}

	public interface onReceiveNewMessage {
		void onReceiveNewMessageCount(int chatType, long groupId, String userName, String appKey, int Count);

		void onLoginStateChange(int State);
	}

	/**
	 * The SDK delivers events by calling public onEvent on a registered object, so this one
	 * instance exists even though everything else is static.
	 */
	private static final ChatUtil receiver = new ChatUtil();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Each setter replaces the earlier listener, so only one of each kind is held at a time.
	 */
	static onCallReceiverMember mCallReceiverMember;
	static onReceiveNewMessage mReceiveNewMessage;

	public static void init(Context context) {
		JMessageClient.init(context);
		JMessageClient.registerEventReceiver(receiver);
	}

	/**
	 * Logs the chat user in; a failure is only logged, since the app runs on without chat.
	 */
	public static void login(String userName, String password) {
		JMessageClient.login(userName, password, new BasicCallback() {
			@Override
			public void gotResult(int code, String desc) {
				if (code != 0) {
					android.util.Log.e("Finals", "聊天登录失败 " + code + " " + desc);
				}
			}
		});
	}

	public static void logout() {
		JMessageClient.logout();
	}

	public static void setOnCallReceiverMember(onCallReceiverMember callReceiverMember) {
		mCallReceiverMember = callReceiverMember;
	}

	public static onCallReceiverMember getOnCallReceiverMember() {
		return mCallReceiverMember;
	}

	public static void setonReceiveNewMessage(onReceiveNewMessage receiveNewMessage) {
		mReceiveNewMessage = receiveNewMessage;
	}

	/**
	 * A message reached this device: the unread count of its conversation goes to the app on the
	 * main thread.
	 */
	public void onEvent(MessageEvent event) {
		Message message = event.getMessage();
		if (message == null) {
			return;
		}
		final int chatType;
		final long groupId;
		final String userName;
		final String appKey;
		Conversation conversation;
		// A group message's target id is parsed as the numeric group id. A single chat is keyed by
		// user name plus app key. The pair that does not apply is left as 0 or "", and chatType
		// tells the listener which pair to read.
		if (message.getTargetType() == ConversationType.group) {
			chatType = 0;
			groupId = Long.parseLong(message.getTargetID());
			userName = "";
			appKey = "";
			conversation = JMessageClient.getGroupConversation(groupId);
		} else {
			chatType = 1;
			groupId = 0;
			userName = message.getTargetID();
			appKey = message.getTargetAppKey();
			conversation = JMessageClient.getSingleConversation(userName, appKey);
		}
		// With no local conversation the count sent is 0.
		final int count = conversation != null ? conversation.getUnReadMsgCnt() : 0;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is read when the runnable runs, so one cleared after the event
				// arrived gets nothing.
				if (mReceiveNewMessage != null) {
					mReceiveNewMessage.onReceiveNewMessageCount(chatType, groupId, userName, appKey, count);
				}
			}
		});
	}

	public static void Toast(Context context, String message) {
		if (context != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * View holder kept in the item view's tag: finds each child once.
	 */
	@SuppressWarnings("unchecked")
	public static View getHolderView(View convertView, int id) {
		// The tag must hold this SparseArray, keyed by view id; any other tag type makes the cast
		// throw. An id that findViewById does not find is stored as null and is searched again on
		// the next call.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}
}
