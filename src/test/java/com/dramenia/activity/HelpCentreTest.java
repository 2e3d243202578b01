/*
 * Walks the help centre against a ServerStandIn with a logged-in new user. setUp runs the
 * user-info and city-config requests as the app's start does, so the user's city and its config
 * are stored first. FeedbackPageNewActivity lists categories under one header of common problems;
 * a category opens FeedbackClassifyNewActivity and a problem opens FeedbackDetailNewActivity.
 * feedback_btn opens a new chat when the user has no thread and the thread list once one exists,
 * and order extras given to the help centre travel on to the chat and into the thread the server
 * stores. The helper next consumes the screen that the previous one started and checks its class
 * before building it; onlyThread reads the server's threads under its monitor.
 */
package com.dramenia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.feedback.FeedBackMoreProModel;
import com.dramenia.view.FeedBackClassifyView;
import com.dramenia.view.FeedBackPageListView;
import com.dramenia.view.FeedbackChatListView;
import com.dramenia.view.FeedbackLineListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.acom.BaseUserConfig;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.standin.Feedback;
import com.milanix.paotui.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The help centre (common problems, a category, an answer), the user's feedback threads and the
 * chat with customer service, and the help centre opened from an order.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCentreTest {

    LoginFlow flow;
    ServerStandIn.Session session;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        session = flow.server.openSession(flow.server.newUserId(), "");
        BaseUserConfig user = flow.app.getBaseUserConfig();
        user.setUUserId(session.userId);
        user.setToken(session.token);
        user.setNewKey(session.newKey);
        // The user info (2024) gives the user's city, a served one whose config the app fetches
        // (1026), as after the start; the server runs none of its cities directly, so the help
        // centre offers the in-app feedback rather than the customer service of directly run cities.
        LoginFlow.Result info = new LoginFlow.Result();
        // PostData answers asynchronously; the result's code is set once the reply is handled,
        // which until waits for.
        new NetConnectionGetUserInfo(flow.app, info).PostData();
        LoginFlow.until(() -> info.code != null);
        // The city name stored from the user info is what the city-config request below is built
        // from.
        assertEquals("郑州市", user.getCityName());
        LoginFlow.Result city = new LoginFlow.Result();
        new NetConGetCityConfig(flow.app, city).PostData(
                new NetConGetCityConfig.CityConfigReq(0, user.getCityName(), "", -1), -1);
        LoginFlow.until(() -> city.code != null);
        // The code's message becomes the failure text when the request did not succeed.
        assertTrue(city.code.getMessage(), city.success);
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup creates, starts, resumes and shows the activity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Consumes the started intent, so each started screen can be opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** The help centre of the side menu, as MainSlidMenu opens it. */
    private FeedbackPageNewActivity helpCentre(Intent intent) throws Exception {
        // The category list becomes visible only after its data has loaded, so callers can click
        // it at once.
        FeedbackPageNewActivity page = open(FeedbackPageNewActivity.class, intent);
        FeedBackPageListView list = page.findViewById(R.id.list);
        LoginFlow.until(() -> list.getVisibility() == View.VISIBLE);
        return page;
    }

    private Feedback.Thread onlyThread() {
        // Holds the server's monitor while reading its feedback threads, the same lock the order
        // test polls under; asserts there is exactly one thread and returns it.
        synchronized (flow.server) {
            assertEquals(1, flow.server.feedback.threads.size());
            return flow.server.feedback.threads.values().iterator().next();
        }
    }

    @Test
    public void aCategoryListsItsProblemsAndAProblemShowsItsAnswer() throws Exception {
        FeedbackPageNewActivity page = helpCentre(new Intent(flow.app, FeedbackPageNewActivity.class)
                .putExtra("ProblemScore", "2"));
        FeedBackPageListView list = page.findViewById(R.id.list);
        // the common problems stand above the categories
        assertEquals(1, list.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first category, just past the common-problems
        // header; no view is needed for the click.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        // peek leaves the intent in place so that next() can still open the category screen.
        Intent intent = shadowOf(page).peekNextStartedActivity();
        ArrayList<FeedBackMoreProModel> children = intent.getParcelableArrayListExtra("childList");
        // "订单问题" holds one problem for the menu's score; the other is for orders only
        assertEquals(1, children.size());
        FeedbackClassifyNewActivity category = next(page, FeedbackClassifyNewActivity.class);
        FeedBackClassifyView problems = category.findViewById(R.id.classify_view);
        problems.performItemClick(null, problems.getHeaderViewsCount(), 0);

        FeedbackDetailNewActivity answer = next(category, FeedbackDetailNewActivity.class);
        TextView name = answer.findViewById(R.id.feedback_detail_name);
        TextView content = answer.findViewById(R.id.feedback_detail_content);
        LoginFlow.until(() -> content.getText().length() > 0);
        assertEquals("跑男迟迟未接单怎么办？", name.getText().toString());
        assertTrue(content.getText().toString().startsWith("高峰时段"));
    }

    @Test
    public void aMessageOpensAThreadThatTheUsersFeedbackLists() throws Exception {
        Intent menu = new Intent(flow.app, FeedbackPageNewActivity.class).putExtra("ProblemScore", "2");
        FeedbackPageNewActivity page = helpCentre(menu);
        // without a thread, contacting service opens a new chat
        page.findViewById(R.id.feedback_btn).performClick();
        // Whether to open a chat or the thread list can depend on a request, so it waits until
        // some screen is started.
        LoginFlow.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        FeedbackChatNewActivity chat = next(page, FeedbackChatNewActivity.class);
        ((EditText) chat.findViewById(R.id.comment_edit)).setText("跑男还没到");
        chat.findViewById(R.id.recommend).performClick();
        FeedbackChatListView messages = chat.findViewById(R.id.chat_list);
        // The message shows in the chat only after the server has stored it as a new thread.
        LoginFlow.until(() -> messages.getChatData() != null && messages.getChatData().size() == 1);
        assertEquals("跑男还没到", messages.getChatData().get(0).Opinion);
        assertEquals("跑男还没到", onlyThread().opinion);

        // with a thread, it opens the list of the user's threads, and a thread its chat
        FeedbackPageNewActivity again = helpCentre(menu);
        again.findViewById(R.id.feedback_btn).performClick();
        LoginFlow.until(() -> shadowOf(again).peekNextStartedActivity() != null);
        FeedbackOnLineNewActivity threads = next(again, FeedbackOnLineNewActivity.class);
        FeedbackLineListView list = threads.findViewById(R.id.feedback_order_list);
        LoginFlow.until(() -> list.getFeedList().size() == 1);
        // The first thread sits after the list's header views.
        list.getRefreshableView().performItemClick(null,
                list.getRefreshableView().getHeaderViewsCount(), 0);
        Intent intent = shadowOf(threads).getNextStartedActivity();
        // ChatId is the server's thread id as a string.
        assertEquals("" + onlyThread().id, intent.getStringExtra("ChatId"));
    }

    @Test
    public void theHelpCentreOfAnOrderHandsTheOrderOnToTheChat() throws Exception {
        // as OrderDetailActivity opens it for a complaint
        FeedbackPageNewActivity page = helpCentre(new Intent(flow.app, FeedbackPageNewActivity.class)
                .putExtra("OrderId", "501").putExtra("OrderCode", "U2024001")
                .putExtra("ProblemScore", "1"));
        FeedBackPageListView list = page.findViewById(R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        FeedbackClassifyNewActivity category = next(page, FeedbackClassifyNewActivity.class);
        // The category's own button goes straight to the chat, carrying the order on.
        category.findViewById(R.id.feedback_btn).performClick();

        FeedbackChatNewActivity chat = next(category, FeedbackChatNewActivity.class);
        TextView order = chat.findViewById(R.id.feedback_orderid);
        // The chat shows the order code, not the order id.
        assertEquals("订单编号：U2024001", order.getText().toString());
        ((EditText) chat.findViewById(R.id.comment_edit)).setText("物品损坏了");
        chat.findViewById(R.id.recommend).performClick();
        // Polls under the server's monitor until the message has created a thread.
        LoginFlow.until(() -> {
            synchronized (flow.server) {
                return !flow.server.feedback.threads.isEmpty();
            }
        });
        // The thread stores the order id "501" from the help centre's intent.
        assertEquals("501", onlyThread().orderId);
    }
}
