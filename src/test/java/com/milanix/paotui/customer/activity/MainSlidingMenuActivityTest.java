package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.milanix.paotui.customer.AppRun;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older main screen, which the coupon list, the web pages, the order list and notifications
 * still open: it shows the order panel and its side menu, and its IntentWeb opens a page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSlidingMenuActivityTest {

    AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theOlderMainScreenShowsItsPanelAndOpensPages() throws Exception {
        MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class,
                new Intent(run.app, MainSlidingMenuActivity.class)).setup().get();
        run.settle();
        assertNotNull(main.findViewById(R.id.map_view));
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.order_panel));
        assertEquals(FragmentSendAddr.class,
                main.getSupportFragmentManager().findFragmentById(R.id.order_panel).getClass());

        MainSlidingMenuActivity.IntentWeb(main, run.app, "消息通知", "4001", 0, 0, 0, "", "0");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), page.getComponent().getClassName());
    }
}
