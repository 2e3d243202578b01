/*
 * Drives the app's push receiver end to end. Each test builds a msginfo JSON with info, wraps it
 * as a notification's extras in push, and lets the push SDK deliver it. It then drains the main
 * looper so every handler and local broadcast has run. Results are read from three places: the
 * notification posted under the id each InfoType uses and the intent that notification opens, the
 * local broadcasts gathered in localBroadcasts, and the user config stores on the application.
 * Every test starts from the receiver registered in setUp.
 */
package com.milanix.paotui.customer.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.SplashActivity;
import com.alvirel.service.DaemonService;
import com.dramenia.activity.FeedbackChatNewActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.AccountDetialActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.lib.util.Utility;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes that the push service delivers to the manifest's PushMessageReciver: the notification
 * that each kind shows and the screen it opens, the local broadcast for the open screens and the
 * store that it updates.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReciverTest {

    BaseApplication app;
    /**
     * Every local broadcast that reached the test receiver, in arrival order. Tests look one up by
     * action with broadcast, or take the last entry as the newest.
     */
    final List<Intent> localBroadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        // The runner's application is the app's own BaseApplication, so its user config and
        // functions are the ones the receiver writes to.
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localBroadcasts.add(intent);
            }
        };
        // Only these four actions are collected, so a local broadcast with any other action never
        // lands in localBroadcasts. The empty check in pushWithoutExtrasDoesNothing therefore
        // covers just these four.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"push_order_state_change_action", "push_msg_center_action",
                "push_ad_action", "push_server_msg"})
            filter.addAction(action);
        // Registered through the app's own helper, so the receiver listens on the same local
        // channel that the push handling broadcasts on.
        Utility.RegisterLocalReceiver(app, receiver, filter);
    }

    /** The push service delivers a notification whose extras carry msginfo. */
    private void push(JSONObject msginfo) throws Exception {
        // msginfo goes into the extras as a JSON string rather than as a nested object, so the
        // receiver has to parse it a second time.
        String extras = new JSONObject().put("msginfo", msginfo.toString()).toString();
        // A null result from deliverNotification fails the test before any state is checked.
        assertNotNull(JPushInterface.deliverNotification(app, "title", "text", extras));
        // Runs everything posted to the main looper, including the local broadcasts. Without this,
        // the assertions could run while localBroadcasts is still empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject info(int type, String title, String content) throws Exception {
        return new JSONObject().put("InfoType", type).put("MsgTitle", title).put("MsgContent", content);
    }

    /**
     * Returns null when nothing was posted under this id, which tests use to prove that a push
     * showed no notification.
     */
    private Notification notification(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private Intent opens(int id) {
        Notification notification = notification(id);
        assertNotNull("no notification " + id, notification);
        // Unwraps the notification's content PendingIntent to the Intent it would start, so tests
        // can check which screen a tap opens and with which extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private boolean broadcast(String action) {
        for (Intent intent : localBroadcasts) {
            if (action.equals(intent.getAction()))
                return true;
        }
        return false;
    }

    @Test
    public void orderStatePushOpensTheOrderAndStoresTheGoingOrderCount() throws Exception {
        // InfoType 0 with OrderID U1001 and NotifyBody 2 posts under id 4. The notification opens
        // the order detail with that order id, and the stored order total becomes "2".
        push(info(0, "订单已接单", "跑男已接单").put("OrderID", "U1001").put("NotifyBody", "2"));

        Intent intent = opens(4);
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("U1001", intent.getStringExtra("order_id"));
        assertEquals("2", app.getBaseUserConfig().getOrderTotalNum());
        assertTrue(broadcast("push_order_state_change_action"));
    }

    @Test
    public void messageCentrePushesCountUnreadMessages() throws Exception {
        // Two InfoType 1 pushes raise the msg_num unread count from 0 to 2, one per push, and post
        // nothing under the order id 4.
        push(info(1, "消息", "新消息"));
        push(info(1, "消息", "又一条消息"));

        assertEquals(2, app.getBaseUserConfig().getUnReadMessageCount("msg_num", 0));
        assertTrue(broadcast("push_msg_center_action"));
        assertNull(notification(4));
    }

    @Test
    public void adPushHandsItsContentToTheOpenScreens() throws Exception {
        push(info(7, "活动", "ad-content"));

        // The newest broadcast must be the ad one, carrying MsgContent unchanged as its message
        // extra.
        Intent ad = localBroadcasts.get(localBroadcasts.size() - 1);
        assertEquals("push_ad_action", ad.getAction());
        assertEquals("ad-content", ad.getStringExtra("message"));
    }

    @Test
    public void feedbackReplyOpensTheChatAndCountsUnreadPerFeedback() throws Exception {
        // For InfoType 9, NotifyID 77 becomes the chat id that the notification under 11 opens,
        // and the unread count kept for id 77 goes to 1.
        push(info(9, "客服回复", "您好").put("NotifyID", "77").put("OrderID", "U1002"));

        Intent intent = opens(11);
        assertEquals(FeedbackChatNewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("77", intent.getStringExtra("ChatId"));
        assertEquals(1, app.getBaseUserConfig().getPidUnReadCount("77"));
        assertTrue(broadcast("push_server_msg"));
    }

    @Test
    public void taskCentrePushOpensTheTaskPage() throws Exception {
        // A null MsgTitle still posts under id 5, and the url of the opened web screen must
        // contain action=4021.
        push(info(12, null, "新任务"));

        Intent intent = opens(5);
        assertEquals(WebViewtActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("url").contains("action=4021"));
    }

    @Test
    public void couponPushOpensTheMainScreenUnderItsOwnNotification() throws Exception {
        // InfoType 18 picks its notification id by SendType: 1 goes under 7 and 2 under 8. Both
        // stay posted side by side, each opening with its own CounponType.
        push(info(18, "优惠券", "即将过期").put("SendType", 1));
        push(info(18, "优惠券", "新优惠券").put("SendType", 2));

        assertEquals(1, opens(7).getIntExtra("CounponType", 0));
        Intent intent = opens(8);
        assertEquals(MainSlidMenuActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("CounponType", 0));
    }

    @Test
    public void customerServicePushOpensTheServiceChat() throws Exception {
        push(info(27, "客服", "您有新消息"));

        assertEquals(FeedbackChatNewActivity.class.getName(), opens(10).getComponent().getClassName());
    }

    @Test
    public void redPacketPushKeepsEachPacketOnce() throws Exception {
        // The same red-packet id RP9 is pushed twice. The notification under 9 opens the splash
        // screen, and the stored list must hold RP9 exactly once.
        push(info(22, "红包", "送您一个红包").put("OrderID", "RP9").put("SendType", 1));
        push(info(22, "红包", "送您一个红包").put("OrderID", "RP9").put("SendType", 1));

        assertEquals(SplashActivity.class.getName(), opens(9).getComponent().getClassName());
        int found = 0;
        for (RedPacketItem item : app.getBaseUserInfoConfig().getRedPacketItems()) {
            if ("RP9".equals(item.getRedPacketId()))
                found++;
        }
        assertEquals(1, found);
    }

    @Test
    public void soundPushPlaysThePromptOnlyForNoticeTypeThree() throws Exception {
        // InfoType 20 reads the notice type from the parenthesised prefix before $. Type 1 starts
        // no service.
        push(info(20, "", "(1)$不响"));
        assertNull(shadowOf(app).getNextStartedService());

        // Type 3 starts DaemonService with PLAY_AUDIO and passes the type "3" as its state extra.
        push(info(20, "", "(3)$叮"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), service.getComponent().getClassName());
        assertEquals(DaemonService.PLAY_AUDIO, service.getIntExtra("Type", 0));
        assertEquals("3", service.getStringExtra("state"));
    }

    @Test
    public void deepLinkPushOpensTheNamedScreenAndIgnoresUnknownOnes() throws Exception {
        // InfoType 26 takes the screen name after ## in NotifyID. A name that matches no screen
        // posts nothing under id 25.
        push(info(26, "充值", "充值有礼").put("NotifyID", "##Nowhere"));
        assertNull(notification(25));

        push(info(26, "充值", "充值有礼").put("NotifyID", "##Recharge"));
        assertEquals(RechargeActivity.class.getName(), opens(25).getComponent().getClassName());
    }

    @Test
    public void accountPushOpensTheAccountOnlyForALoggedInUser() throws Exception {
        // With the user info cleared, an InfoType 31 push posts nothing under 31.
        app.getBaseAppFunction().clearUsreInfo();
        push(info(31, "账户变动", "2($)余额增加10元"));
        assertNull(notification(31));

        // Once a user id is stored, the same push opens the account details. The shown text is
        // MsgContent with its 2($) prefix removed.
        app.getBaseUserConfig().setUUserId("10001");
        push(info(31, "账户变动", "2($)余额增加10元"));
        assertEquals(AccountDetialActivity.class.getName(), opens(31).getComponent().getClassName());
        assertEquals("余额增加10元", shadowOf(notification(31)).getContentText().toString());
    }

    @Test
    public void pushWithoutExtrasDoesNothing() throws Exception {
        // A notification with null extras carries no msginfo, so no local broadcast and no
        // notification may follow it.
        JPushInterface.deliverNotification(app, "title", "text", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(localBroadcasts.isEmpty());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
