package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.alvirel.net.NetConnectionBlink;
import com.milanix.paotui.customer.AppRun;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.AddInfoFragment;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;
import com.milanix.paotui.customer.view.CouponDialog;
import com.milanix.paotui.customer.view.DialogADbar;
import com.milanix.paotui.customer.view.MyCouponListView;
import com.milanix.paotui.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

    @Test
    public void aCouponTappedInItsListReachesTheRunningScreenAndOpensTheOrderForm() throws Exception {
        logIn();
        // Coupon starts this screen again; only a singleTask screen gets that intent in onNewIntent.
        ActivityInfo info = run.app.getPackageManager().getActivityInfo(
                new ComponentName(run.app, MainSlidingMenuActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        ActivityController<MainSlidingMenuActivity> screen = Robolectric.buildActivity(
                MainSlidingMenuActivity.class, new Intent(run.app, MainSlidingMenuActivity.class)).setup();
        run.settle();
        screen.newIntent(new Intent(run.app, MainSlidingMenuActivity.class)
                .putExtra("SendType", 0).putExtra("SubSendType", 0));
        LoginFlow.until(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        Intent form = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(AddInfoFragment.class.getName(), form.getComponent().getClassName());
        assertEquals(0, form.getIntExtra("SendType", -1));
    }

    private ServerStandIn.Session logIn() throws Exception {
        LoginFlow.Result blink = new LoginFlow.Result();
        new NetConnectionBlink(run.app, blink).PostData();
        LoginFlow.until(() -> blink.code != null);
        ServerStandIn.Session session = run.server.openSession(run.server.newUserId(),
                run.app.getBaseSystemConfig().getDid());
        run.app.getBaseUserConfig().setToken(session.token);
        run.app.getBaseUserConfig().setNewKey(session.newKey);
        run.app.getBaseUserConfig().setUUserId(session.userId);
        return session;
    }

    @Test
    public void anAdPageTappedAfterTheAdsAreFetchedAgainOpensItsAction() throws Exception {
        logIn();
        run.server.ads.operations.put(new org.json.JSONObject().put("TitlePic", "")
                .put("ActivityUrl", "##gotoRecharge").put("ActivityID", "1").put("Description", "充值"));
        MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class,
                new Intent(run.app, MainSlidingMenuActivity.class)).setup().get();
        run.settle();
        android.support.v4.content.LocalBroadcastManager.getInstance(run.app)
                .sendBroadcast(new Intent("push_ad_action"));
        run.settle();
        android.view.ViewGroup pager = main.findViewById(R.id.order_view_pager);
        pager.getChildAt(0).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAdOfASharedOrderTappedInItsPopUpOpensThatOrder() throws Exception {
        logIn();
        run.app.getBaseSystemConfig().setFoundState(1);
        run.server.ads.addActivity("U1001", "", "##gotoShareOrder");
        MainSlidingMenuActivity main = Robolectric.buildActivity(MainSlidingMenuActivity.class,
                new Intent(run.app, MainSlidingMenuActivity.class)).setup().get();
        LoginFlow.until(() -> ShadowDialog.getLatestDialog() instanceof DialogADbar
                && ShadowDialog.getLatestDialog().isShowing());
        android.view.ViewGroup pages = ShadowDialog.getLatestDialog().findViewById(R.id.viewpager);
        pages.getChildAt(0).performClick();
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("U1001", order.getStringExtra("order_id"));
    }

    @Test
    public void newCouponsShowInItsCouponDialog() throws Exception {
        ServerStandIn.Session session = logIn();
        run.server.wallets.issueCoupon(session.userId, 0, "满20减5", 5, 20, 10);
        Robolectric.buildActivity(MainSlidingMenuActivity.class,
                new Intent(run.app, MainSlidingMenuActivity.class)).setup();
        LoginFlow.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CouponDialog));
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CouponDialog)
                .findFirst().get();
        assertTrue(dialog.isShowing());
        MyCouponListView list = dialog.findViewById(R.id.my_coupon_listview);
        assertEquals(1, list.getCouponList().size());
        // one coupon: the short list
        assertEquals(run.app.getResources().getDimensionPixelSize(R.dimen.coupon_list_height_type_short),
                list.getLayoutParams().height);
    }
}
