/*
 * Reuses the parent chat screen unchanged except for the talk type it reports.
 */
package com.alvirel.push.chat;

import com.alvirel.uuchat.FinalsChatGroupChatActivity;

/**
 * The single chat with one user (a courier): extras "UserName", "AppKey" and "Title".
 */
public class FinalsChatActivity extends FinalsChatGroupChatActivity {

	/**
	 * Returning 1 picks the parent's single-user branch, whatever the TalkType extra says.
	 */
	@Override
	protected int getTalkType() {
		return 1;
	}
}
