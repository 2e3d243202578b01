/*
 * execute takes the offset as its first parameter; a missing or null parameter means 0.
 * doInBackground reads the page off the main thread and sets hasNext. onPostExecute then hands the
 * list, hasNext and the unchanged type and offset to the ChatListView on the main thread.
 */
package com.alvirel.uuchat.util;

import android.os.AsyncTask;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.uuchat.view.ChatListView;

import java.util.List;

/**
 * Loads one page of a conversation, TotalCount messages before the given offset from the newest,
 * oldest first, and hands it to the chat list.
 */
public class GetChatMessageAsyn extends AsyncTask<Integer, Integer, List<Message>> {

	public static final int TotalCount = 20;

	ChatListView mListView;
	Conversation mConversation;
	int type;
	int offset;
	boolean hasNext;

	public GetChatMessageAsyn(ChatListView listView, Conversation conversation, int type) {
		mListView = listView;
		mConversation = conversation;
		this.type = type;
	}

	@Override
	protected List<Message> doInBackground(Integer... params) {
		offset = params.length > 0 && params[0] != null ? params[0] : 0;
		// One more than a page tells whether older messages remain.
		List<Message> list = mConversation.getMessagesFromNewest(offset, TotalCount + 1);
		// Example with 20 per page: 21 returned means more remain, and the surplus message at
		// index 0 is dropped. 12 returned means this is the last page.
		hasNext = list.size() > TotalCount;
		if (hasNext) {
			list.remove(0);
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<Message> result) {
		mListView.StopLoading();
		mListView.onMessageResult(result, hasNext, type, offset);
	}
}
