/*
 * onCreate reads the extras, clears the conversation's unread count and wires up the list, input
 * panel, recorder and sender. It then registers for JMessage events and loads the list. Text goes
 * out from the submit button and voice notes from holding the panel, with the recorder calling
 * back OnStopRecord. Places come back from MapLocationActivity through onActivityResult. Incoming
 * messages for this chat reload the list on the UI thread, and onDestroy unregisters and releases
 * the recorder and list.
 */
package com.alvirel.uuchat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.chat.R;
import com.alvirel.record.FRecorderPlayer;
import com.alvirel.record.OnCompleteRecord;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.uuchat.util.SendGroupMessageUtil;
import com.alvirel.uuchat.view.ChatListView;
import com.alvirel.uuchat.view.InputEditPanel;

/**
 * The chat screen of one group (TalkType 0, extra "GroupID") or one user (TalkType 1, extras
 * "UserName" and "AppKey"): the messages, and a panel that sends text, held-down voice notes and,
 * from the more button, a place picked on the map. Extra "Title" is its title.
 */
public class FinalsChatGroupChatActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		OnCompleteRecord {

	/**
	 * Request code for the map picker; onActivityResult accepts only this code together with
	 * RESULT_OK and non-null data.
	 */
	static final int RC_LOCATION = 1;

	public InputEditPanel mEditPanel;
	public FRecorderPlayer mFRecorderPlayer;
	ChatListView mChatListView;
	View mServerProblemView;
	SendGroupMessageUtil mSendUtil;

	/**
	 * 0 means a group; every other value takes the single-chat branch in onCreate and onEvent.
	 */
	protected int TalkType;
	protected long GroupID;
	protected String userName;
	protected String appKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalschat_group_chat);
		Intent intent = getIntent();
		// Read through getTalkType so a subclass can fix the type; FinalsChatActivity returns 1.
		TalkType = getTalkType();
		// A missing GroupID gives 0 and a missing AppKey gives an empty string, while a missing
		// UserName stays null.
		GroupID = intent.getLongExtra("GroupID", 0);
		userName = intent.getStringExtra("UserName");
		appKey = intent.hasExtra("AppKey") ? intent.getStringExtra("AppKey") : "";

		TextView titleView = (TextView) findViewById(R.id.title);
		titleView.setText(intent.getStringExtra("Title"));
		findViewById(R.id.back).setOnClickListener(this);
		mServerProblemView = findViewById(R.id.chat_server_pro);

		Conversation conversation = TalkType == 0 ? Conversation.createGroupConversation(GroupID)
				: Conversation.createSingleConversation(userName, appKey);
		conversation.setUnReadMessageCnt(0);

		mChatListView = (ChatListView) findViewById(R.id.chat_list);
		mChatListView.IniData(this, 0);
		mChatListView.setConversation(TalkType, GroupID, userName, appKey, "");
		mChatListView.setOnCallReceiverMember(ChatUtil.getOnCallReceiverMember());
		mChatListView.setChatListDataCallback(new ChatListView.ChatListDataCallBack() {
			@Override
			public void isGetServerProblem() {
				isShowServerProblem(true);
			}
		});

		mEditPanel = (InputEditPanel) findViewById(R.id.input_edit_panel);
		mEditPanel.setClickListener(this);
		mEditPanel.setTouchListener(this);

		// The activity serves as both context and completion listener, so stopRecord lands in
		// OnStopRecord below.
		mFRecorderPlayer = new FRecorderPlayer(this, this);
		mSendUtil = new SendGroupMessageUtil(this, this, TalkType, GroupID, userName, appKey);
		// Registering makes JMessage call onEvent for incoming messages; onDestroy removes the
		// registration.
		JMessageClient.registerEventReceiver(this);
		RefreshChatList();
	}

	protected int getTalkType() {
		return getIntent().getIntExtra("TalkType", 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.submit) {
			String text = mEditPanel.getEnterText();
			// Whitespace-only input is not sent; SubmitMessage receives the untrimmed text.
			if (!TextUtils.isEmpty(text.trim())) {
				mSendUtil.SubmitMessage(text);
			}
		} else if (v.getId() == R.id.more_panel) {
			startActivityForResult(new Intent(this, MapLocationActivity.class), RC_LOCATION);
		}
	}

	/**
	 * The hold-to-talk panel: pressing starts a voice note, letting go sends it.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press starts recording; a release or cancel stops it and triggers OnStopRecord.
		// Returning true keeps the rest of the gesture coming here.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mFRecorderPlayer.startRecord();
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mFRecorderPlayer.stopRecord();
		}
		return true;
	}

	@Override
	public void OnStopRecord(float totalTime) {
		// Notes shorter than a second are dropped.
		if (totalTime >= 1) {
			// Example: 2.7 seconds is sent as 2, since the cast truncates.
			mSendUtil.SubmitVoice((int) totalTime);
		} else {
			// Failed recordings, which are reported as 0, also end here and have their file
			// deleted.
			mFRecorderPlayer.DelFile();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_LOCATION && resultCode == RESULT_OK && data != null) {
			mSendUtil.SubmitLocation(data);
		}
	}

	/**
	 * A message of this chat arrived: it is read here, so the list reloads and nothing stays
	 * unread.
	 */
	public void onEvent(MessageEvent event) {
		Message message = event.getMessage();
		// Group events match on the group ID as text and single events on the user name; all
		// others are ignored. Example: GroupID 42 matches target ID "42".
		boolean mine = TalkType == 0 ? String.valueOf(GroupID).equals(message.getTargetID())
				: TextUtils.equals(userName, message.getTargetID());
		if (mine) {
			// The count reset and list reload are posted to the UI thread, since they touch views.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Conversation conversation = TalkType == 0 ? JMessageClient.getGroupConversation(GroupID)
							: JMessageClient.getSingleConversation(userName, appKey);
					// When no conversation is found, only the list reloads.
					if (conversation != null) {
						conversation.setUnReadMessageCnt(0);
					}
					RefreshChatList();
				}
			});
		}
	}

	public void isShowServerProblem(boolean isShow) {
		if (mServerProblemView != null) {
			mServerProblemView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	public void RefreshChatList() {
		if (mChatListView != null) {
			mChatListView.RestListView();
		}
	}

	/**
	 * Told of the text being typed; this chat has no password entry to hide.
	 */
	public void hidePassword(String text) {
	}

	@Override
	protected void onDestroy() {
		// Unregisters first so that no event arrives while the recorder and list are being
		// released.
		JMessageClient.unRegisterEventReceiver(this);
		if (mFRecorderPlayer != null) {
			mFRecorderPlayer.onDestory();
		}
		if (mChatListView != null) {
			mChatListView.onDestroy();
		}
		super.onDestroy();
	}
}
