/*
 * Runs the app from launch through AppRun to check that a queue order from the home screen opens
 * the queue screen and gets a price from the server. The test skips first launch, logs in by
 * copying a server session into BaseUserConfig and sets the start point on the shared order bean.
 * It then calls NextStep and follows the activity that starts. The form fragment asks for the cost
 * on its own, so the test polls until that result arrives.
 */
package com.milanix.paotui.customer.activity.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.alvirel.activity.MainSlidMenuActivity;
import com.milanix.paotui.customer.AppRun;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.standin.ServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order kinds that the home screen hands to their own screens (queue, help, buy, repair). */
@RunWith(RobolectricTestRunner.class)
public class OrderKindsJobsTest {

    AppRun run;

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void aQueueOrderFromTheHomeScreenIsPricedOnTheQueueScreen() throws Exception {
        run = new AppRun();
        // Marks the first launch as done, so that the activity after launch is the main screen the
        // cast expects.
        run.app.getBaseSystemConfig().setFirstLaunch(false);
        MainSlidMenuActivity main = (MainSlidMenuActivity) run.next(run.launch());
        ServerStandIn.Session session = run.server.openSession(run.server.newUserId(),
                run.app.getBaseSystemConfig().getDid());
        run.app.getBaseUserConfig().setToken(session.token);
        run.app.getBaseUserConfig().setNewKey(session.newKey);
        run.app.getBaseUserConfig().setUUserId(session.userId);
        run.settle();

        main.getMainSlidOrderBean().setStartResultItem(new SearchResultItem(1, "市医院", "市医院路", "1号",
                "113.665412,34.757975", 0, "郑州市", "金水区", true, 0, "张三", 1, "13800000001"));
        // the city queues at once (the server's IsImmediatelylineUpOpen), so no appointment is needed
        run.app.getBaseAppConfig().setIsImmediatelylineUpOpen(1);
        // NextStep with kind 4 starts FgbQueueAddInfoActivity, as the assertion below checks.
        main.NextStep(4, 0, false, null);
        Activity screen = run.next(main);
        assertTrue(screen instanceof FgbQueueAddInfoActivity);
        // Idling lets the new activity add its form fragment before the fragment is looked up.
        run.idle();
        QueueAddInfoFragment form = (QueueAddInfoFragment) ((FragmentActivity) screen)
                .getSupportFragmentManager().findFragmentById(R.id.frameLayout_addInfo_container);
        assertNotNull(form);
        LoginFlow.until(() -> form.mAddOrderHelper.mCostResult != null);
        // A positive NeedPayMoney shows that the server priced the order.
        assertTrue(Double.parseDouble(form.mAddOrderHelper.mCostResult.getNeedPayMoney()) > 0);
    }
}
