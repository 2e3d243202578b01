/*
 * Checks the courier chat screens against a ServerStandIn server. ConversationListActivity lists
 * the couriers of the user's orders and opens FinalsChatActivity for the tapped row, and that chat
 * shows the messages received and sent. setUp opens a server session directly and writes its user
 * id, token and key into the app's user config, which the list request reads. The last test swaps
 * this for an OrderFlow, which logs in and places a real order. Every wait goes through
 * LoginFlow.until or OrderFlow.until, which run the main looper while the background requests
 * complete.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.uuchat.view.ChatListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.standin.Orders;
import com.milanix.paotui.standin.ServerStandIn;

import cn.jpush.im.android.api.JMessageClient;
import finals.head.AppBar;
import finals.view.FPullToRefreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The chats with couriers: the couriers of the user's orders, one row a courier, and the chat
 * with the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

    LoginFlow flow;
    ServerStandIn.Session session;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // The session is opened on the server directly, without going through the login screen.
        session = flow.server.openSession(flow.server.newUserId(), "");
        BaseUserConfig user = flow.app.getBaseUserConfig();
        // All three values are set so that the app's requests carry this session.
        user.setUUserId(session.userId);
        user.setToken(session.token);
        user.setNewKey(session.newKey);
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    @Test
    public void theCouriersOfTheOrdersAreListedAndOneOpensItsChat() throws Exception {
        // Orders 101 and 102 share courier 8001 and order 103 has courier 8002, so the user's
        // three orders give two rows. Order 104 belongs to another user and must not be listed.
        flow.server.orderChats.add(session.userId, "101", "U101", 3, 0, "张三", "8001", "", "jim8001");
        flow.server.orderChats.add(session.userId, "102", "U102", 10, 0, "张三", "8001", "", "jim8001");
        flow.server.orderChats.add(session.userId, "103", "U103", 3, 0, "李四", "8002", "", "jim8002");
        flow.server.orderChats.add("another", "104", "U104", 3, 0, "王五", "8003", "", "jim8003");
        ConversationListActivity page = Robolectric.buildActivity(ConversationListActivity.class)
                .setup().get();
        FPullToRefreListView list = page.findViewById(R.id.listview_conversation);
        ListView rows = list.getRefreshableView();
        // one row a courier of the user's orders, the latest first
        LoginFlow.until(() -> rows.getCount() - rows.getHeaderViewsCount() == 2);
        // The position counts the header rows first, so getHeaderViewsCount() + 1 is the second
        // courier row. The asserts below expect that row to be courier 8001.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, 1);

        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(FinalsChatActivity.class.getName(), chat.getComponent().getClassName());
        // UserName carries the chat id, and Title joins the courier's name and number with a
        // space.
        assertEquals("jim8001", chat.getStringExtra("UserName"));
        assertEquals("张三 8001", chat.getStringExtra("Title"));
    }

    @Test
    public void twoMessagesOfTheCourierBothShow() throws Exception {
        // a phone's screen is in touch mode
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // Opens the chat directly with the extras that the list sets, without any order on the
        // server.
        Intent intent = new Intent(flow.app, FinalsChatActivity.class).putExtra("UserName", "jim8001")
                .putExtra("Title", "张三 8001");
        FinalsChatActivity chat = Robolectric.buildActivity(FinalsChatActivity.class, intent).setup().get();
        ChatListView list = chat.findViewById(com.alvirel.chat.R.id.chat_list);
        // each message reloads the list, which lays itself out on the next frames
        JMessageClient.deliverIncomingTextMessage("jim8001", "", "好的，马上到");
        LoginFlow.until(() -> list.getChatDataCount() == 1);
        // Moves the clock 500 ms so the list finishes laying out before the next message reloads
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        JMessageClient.deliverIncomingTextMessage("jim8001", "", "我到楼下了");
        LoginFlow.until(() -> list.getChatDataCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the list scrolls to the last message, which follows the list's own header row
        int last = list.getCount() - 1;
        // getView with a null convert view builds the row fresh, so the text read is what the
        // adapter gives for that position.
        assertEquals("我到楼下了", ((TextView) list.getAdapter().getView(last, null, list)).getText().toString());
        assertEquals("好的，马上到", ((TextView) list.getAdapter().getView(last - 1, null, list)).getText().toString());
    }

    @Test
    public void aTextToTheCourierWhoTookAnOrderIsSentAndShown() throws Exception {
        // This test needs the orders of OrderFlow, which starts and logs in on its own server, so
        // the server from setUp is stopped here.
        flow.server.stop();
        OrderFlow orders = new OrderFlow().start();
        try {
            // Paid from the balance, the order waits at state 1.
            Orders.Order order = orders.place(true);
            // Taking the order gives it a courier, and that gives the user one conversation.
            orders.login.server.orderTracking.take(order.id);
            ConversationListActivity page = Robolectric.buildActivity(ConversationListActivity.class)
                    .setup().get();
            AppBar bar = page.findViewById(R.id.app_bar);
            // The title counts the conversations, so this text means the list has loaded its
            // single row.
            OrderFlow.until(() -> "消息列表 (1)".equals(bar.getTitle()));
            ListView rows = ((FPullToRefreListView) page.findViewById(R.id.listview_conversation))
                    .getRefreshableView();
            // The first row comes right after the header rows.
            rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
            Intent intent = shadowOf(page).getNextStartedActivity();
            // Robolectric only records the started intent, so the test builds the chat activity
            // from it.
            FinalsChatActivity chat = Robolectric.buildActivity(FinalsChatActivity.class, intent).setup().get();
            ((EditText) chat.findViewById(com.alvirel.chat.R.id.edit_text)).setText("请放在门卫室");
            chat.findViewById(com.alvirel.chat.R.id.submit).performClick();
            ChatListView messages = chat.findViewById(com.alvirel.chat.R.id.chat_list);
            OrderFlow.until(() -> messages.getChatDataCount() == 1);
            // The sent text is stored in JMessageClient's conversation for the intent's UserName.
            // The empty second argument matches the one used by the deliver calls above. Exactly
            // one message means it was stored once.
            assertEquals(1, JMessageClient.getSingleConversation(intent.getStringExtra("UserName"), "")
                    .getAllMessage().size());
        } finally {
            // Stops the OrderFlow server even when an assert fails.
            orders.stop();
        }
    }
}
