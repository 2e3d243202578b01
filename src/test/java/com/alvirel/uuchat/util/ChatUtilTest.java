/*
 * Checks that incoming single-chat messages raise the unread count stored for their sender. The
 * test runs on the BaseApplication that Robolectric creates for the app, set up as at launch.
 */
package com.alvirel.uuchat.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milanix.paotui.customer.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;

/**
 * The chat wrapper, as BaseApplication sets it up at launch, brings each new single-chat message's
 * unread count to the app, which shows it where the city's config opens chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilTest {

	@Test
	public void newMessageReachesUnreadCount() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// Unread chat counts show only where the city's config opens user-courier chat; here the
		// server's default city config does.
		app.getBaseAppConfig().setDefaultPriceRuleItem("{\"IsOpenUserDriverChat\":1}");
		// Two texts from the same sender must add up to a count of 2 for that sender.
		JMessageClient.deliverIncomingTextMessage("driver7", "", "到楼下了");
		JMessageClient.deliverIncomingTextMessage("driver7", "", "请下楼取件");
		// Delivery goes through the main looper, so it is idled before the count is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, app.getBaseUserConfig().getUnReadSingleChatMessageCount("driver7"));
	}
}
