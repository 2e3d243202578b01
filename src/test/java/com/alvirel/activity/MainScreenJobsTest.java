package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.dialog.MainCouponDialog;
import com.alvirel.dialog.NoGPSDialog;
import com.alvirel.dialog.SelectServiceTypeDialog;
import com.alvirel.bean.HomeQuickBean;
import com.alvirel.net.NetconnectionLogin;
import com.alvirel.view.BigTitleText;
import com.alvirel.view.RedBagCountView;
import com.alvirel.view.HomeSendAndGetView;
import com.alvirel.view.NewSoundMessage;
import com.alvirel.view.OrderNoteView;
import com.alvirel.view.OrderQuickOperationView;
import com.alvirel.view.OrderQuiresView;
import com.baidu.mapapi.model.LatLng;
import com.milanix.paotui.customer.AppRun;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.OrderFlow;
import com.milanix.paotui.customer.view.OrderTraceView;
import com.milanix.paotui.standin.Orders;
import com.milanix.paotui.customer.dialog.DialogRedBag;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.DialogADbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import java.util.concurrent.Callable;

/**
 * The jobs of the main screen, each from the launcher activity with the server stand-in: the map
 * centre as the pickup address, the couriers around it, the service strip, the top messages, the
 * pop-ups, the red packets and the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    static final String PHONE = "13800000011";
    AppRun run;
    String userId;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        run.app.getBaseSystemConfig().setFirstLaunch(false);
        // The device has a position fix, as the push thread asks for one after a login.
        run.app.RequestPostion();
        until(() -> run.app.getLocationBean().getLatitude() != 0);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Logs the user in through the app's own requests, as the login screen does. */
    private void login() throws Exception {
        userId = run.server.users.add(PHONE, "abc123").userId;
        LoginFlow.Result blink = new LoginFlow.Result();
        new com.alvirel.net.NetConnectionBlink(run.app, blink).PostData();
        until(() -> blink.code != null);
        LoginFlow.Result result = new LoginFlow.Result();
        new NetconnectionLogin(run.app, result).PostData(PHONE, "abc123");
        until(() -> result.code != null);
        assertTrue(result.code.getMessage(), result.success);
    }

    /** From the launcher to the main screen, with what it asks the server at start done. */
    private MainSlidMenuActivity open() throws Exception {
        Activity main = run.next(run.launch());
        assertTrue(main instanceof MainSlidMenuActivity);
        run.settle();
        return (MainSlidMenuActivity) main;
    }

    private void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run.idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void theMapCentreIsThePickupAddressAndLocateMeReturnsToTheDevice() throws Exception {
        login();
        MainSlidMenuActivity main = open();
        SearchResultItem start = main.getMainSlidOrderBean().getStartResultItem();
        assertNotNull(start);
        assertEquals("郑州市", start.getCity());
        assertEquals("郑州市", text(main, R.id.city_title));

        // Dragging the map makes the place at its new centre the pickup address.
        main.setLocation(new LatLng(39.915119, 116.403963));
        until(() -> "北京市".equals(main.getMainSlidOrderBean().getStartResultItem().getCity()));
        assertEquals("北京市", text(main, R.id.city_title));

        main.findViewById(R.id.request_position).performClick();
        until(() -> "郑州市".equals(main.getMainSlidOrderBean().getStartResultItem().getCity()));
        assertEquals(34.757975, main.mapView.getCenterLatLng().latitude, 1e-4);
        assertEquals(113.665412, main.mapView.getCenterLatLng().longitude, 1e-4);
    }

    @Test
    public void theCouriersNearbyAndTheWaitShowOnTheMap() throws Exception {
        login();
        MainSlidMenuActivity main = open();
        // The stand-in placed three couriers around the centre, the nearest 400 m away.
        until(() -> text(main, R.id.surround_running).contains("3位跑男"));
        assertEquals(3, run.server.couriers.couriers.size());
        assertTrue(Integer.parseInt(text(main, R.id.wait_minute)) > 0);
    }

    @Test
    public void theServiceStripSwitchesThePanelAndItsNextStepOpensTheOrderForm() throws Exception {
        run.server.cities.offer(run.server.cities.find(1, null), 1, 0, 3, 4, 7);
        login();
        MainSlidMenuActivity main = open();
        ViewGroup strip = main.findViewById(R.id.home_order_view);
        ViewGroup panel = main.findViewById(R.id.home_order_content);
        // The strip shows the five services of the city's rule, buy first and chosen.
        until(() -> strip.getChildCount() == 5);
        assertEquals("帮我送", ((TextView) strip.getChildAt(1).findViewById(R.id.item_home_order_title))
                .getText().toString());
        assertTrue(panel.getChildAt(0) instanceof OrderQuickOperationView);
        strip.getChildAt(1).performClick();
        run.settle();
        assertTrue(panel.getChildAt(0) instanceof HomeSendAndGetView);
        assertEquals(0, main.getMainSlidOrderBean().getOrderEnterBean().getSendType());

        // "More" lists the same services; choosing the queue switches the panel to it.
        main.findViewById(R.id.home_bottom_menu_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof SelectServiceTypeDialog);
        ListView list = more.findViewById(R.id.list_view);
        list.performItemClick(null, list.getHeaderViewsCount() + 3, 0);
        run.settle();
        assertTrue(panel.getChildAt(0) instanceof OrderQuickOperationView);
        assertEquals(4, main.getMainSlidOrderBean().getOrderEnterBean().getSendType());
        // The next step opens the quick panel, then the queue order form.
        main.findViewById(R.id.quick_order_next).performClick();
        run.settle();
        main.findViewById(R.id.quick_order_next).performClick();
        run.settle();
        assertEquals(4, main.mPresenter.mStep);
    }

    @Test
    public void theMoreListEmptiedWithNoServicesKeepsOnlyItsTitle() throws Exception {
        login();
        MainSlidMenuActivity main = open();
        main.findViewById(R.id.home_bottom_menu_more).performClick();
        SelectServiceTypeDialog more = (SelectServiceTypeDialog) ShadowDialog.getLatestDialog();
        ListView list = more.findViewById(R.id.list_view);
        until(() -> list.getChildCount() > 1);
        // The rows of the services go at once: only the title is left.
        more.UpdateDataList(null);
        run.settle();
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void theRequirementsOfAGoodsTypeShowInRowsOfTheirOwnHeight() throws Exception {
        MainSlidMenuActivity main = open();
        ViewGroup panel = main.findViewById(R.id.home_order_content);
        until(() -> panel.getChildAt(0) instanceof OrderQuickOperationView);
        // A goods type whose label lists two requirements ("轻拿轻放($)尽快送达"), picked as the
        // type view picks it.
        HomeQuickBean type = new HomeQuickBean();
        type.setNoteLists(Arrays.asList("轻拿轻放", "尽快送达"));
        OrderNoteView note = panel.getChildAt(0).findViewById(R.id.home_note_view);
        note.updateNoteView(type, "");
        OrderQuiresView requires = (OrderQuiresView) note.getRequire_scroll().getChildAt(0);
        requires.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int row = main.getResources().getDimensionPixelSize(R.dimen.content_30dp);
        assertEquals(row, requires.getChildAt(0).getMeasuredHeight());
        assertEquals(row, requires.getMeasuredHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTitleOfTheMoreServicesListIsUnderlinedWhileSelected() throws Exception {
        run.server.cities.offer(run.server.cities.find(1, null), 1, 0, 3, 4, 7);
        login();
        MainSlidMenuActivity main = open();
        ViewGroup strip = main.findViewById(R.id.home_order_view);
        until(() -> strip.getChildCount() == 5);
        main.findViewById(R.id.home_bottom_menu_more).performClick();
        run.settle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        BigTitleText title = (BigTitleText) list.getChildAt(0);
        title.setSelected(true);
        Bitmap shown = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(shown));
        assertEquals(main.getResources().getColor(com.alvirel.chat.R.color.color_e6e6e6),
                shown.getPixel(list.getWidth() / 2, title.getBottom() - 1));
    }

    @Test
    public void theTopShowsRollingMessagesNearby() throws Exception {
        run.server.cities.find(1, null).rule.put("IsOpenRollingMessage", 1);
        login();
        MainSlidMenuActivity main = open();
        ViewGroup top = main.findViewById(R.id.home_top_view);
        until(() -> top.getChildCount() > 0);
        // One message for each of the three couriers that the stand-in placed around the centre.
        NewSoundMessage messages = (NewSoundMessage) top.getChildAt(0);
        assertEquals(3, messages.getDatas().size());
        // drawn as the screen draws them, one row each
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 150);
        messages.draw(new Canvas(Bitmap.createBitmap(1080, 150, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void anOngoingOrderShowsAtTheTopAndOpensItsDetail() throws Exception {
        // A user with an order waiting for a courier; the app now talks to that server.
        OrderFlow flow = new OrderFlow().start();
        try {
            Orders.Order order = flow.place(true);
            // The device has been up for a while: the list is due for a refresh.
            ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
            MainSlidMenuActivity main = open();
            ViewGroup top = main.findViewById(R.id.home_top_view);
            until(() -> top.getChildCount() > 0 && top.getChildAt(0) instanceof OrderTraceView
                    && ((ViewGroup) top.getChildAt(0)).getChildCount() == 1);
            ((ViewGroup) top.getChildAt(0)).getChildAt(0).performClick();
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(order.id, detail.getStringExtra("order_id"));
        } finally {
            flow.stop();
        }
    }

    @Test
    public void anAdShowsInItsPopUpAndWithoutGpsTheGpsDialogShows() throws Exception {
        run.server.sysConfig.values.put("FoundState", 1);
        run.server.ads.addActivity("1", "", "http://127.0.0.1/ad");
        MainSlidMenuActivity main = open();
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogADbar
                && ShadowDialog.getLatestDialog().isShowing());
        main.finish();

        LocationManager lm = (LocationManager) run.app.getSystemService(android.content.Context.LOCATION_SERVICE);
        for (String p : lm.getAllProviders())
            shadowOf(lm).setProviderEnabled(p, false);
        open();
        Dialog gps = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof NoGPSDialog)
                gps = d;
        assertNotNull(gps);
        assertTrue(gps.isShowing());
    }

    @Test
    public void newCouponsShowInTheCouponPopUpAndTheNextDayThoseRunningOut() throws Exception {
        login();
        run.server.wallets.issueCoupon(userId, 0, "满20减5", 5, 20, 10);
        run.server.wallets.issueCoupon(userId, 0, "满30减8", 8, 30, 2);
        MainSlidMenuActivity main = open();
        until(() -> ShadowDialog.getLatestDialog() instanceof MainCouponDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恭喜您获得 2 张优惠券", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
        ShadowDialog.getLatestDialog().dismiss();
        main.finish();

        // The next day (the pop-up shows once a day) the coupons are no longer new: the one that
        // ends within days is shown.
        run.app.getBaseAppConfig().setCouponDialogShowDate(
                System.currentTimeMillis() - Duration.ofDays(1).toMillis());
        open();
        until(() -> ShadowDialog.getLatestDialog() instanceof MainCouponDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您有1张优惠券", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
    }

    @Test
    public void theCampaignOfTheLoginOpensItsPageWhichLeadsToTheCampaign() throws Exception {
        run.server.users.campaignUrl = run.server.url() + "/campaign";
        run.server.users.campaignImg = run.server.url() + "/campaign.png";
        login();
        Activity page = run.next(open());
        assertTrue(page instanceof HangZhouActivity);
        page.findViewById(com.alvirel.chat.R.id.content).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").startsWith(run.server.url() + "/campaign"));
    }

    @Test
    public void aRedPacketOfTheUserIsOpenedAndClaimedFromTheHomeScreen() throws Exception {
        login();
        run.server.wallets.awardRedPacket(userId, "1", 5);
        MainSlidMenuActivity main = open();
        until(() -> "1".equals(text(main, R.id.appheader_count_point)));
        main.findViewById(R.id.get_red_bag).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogRedBag);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.grab_red_bag).performClick();
        until(() -> run.server.wallets.wallet(userId).money == 5);
    }

    @Test
    public void theDrawerItemsOpenTheirScreens() throws Exception {
        MainSlidMenuActivity main = open();
        // Logged out, an item asks for the login first.
        main.findViewById(R.id.btn_order_manager).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.milanix.paotui.customer.activity.ZVerifiphoneActivity",
                next.getComponent().getClassName());
        main.finish();

        login();
        main = open();
        main.isOpenSlidDrawer(true);
        main.findViewById(R.id.btn_order_manager).performClick();
        assertEquals(MyOrderActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btn_more_service).performClick();
        assertTrue(run.next(main) instanceof MoreServiceActivity);
        main.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivityNew.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawerShowsTheBalanceAndTheHomeCountsDownToTheNextRedPacketRound() throws Exception {
        login();
        run.server.wallets.wallet(userId).money = 12.5;
        MainSlidMenuActivity main = open();
        main.isOpenSlidDrawer(true);
        until(() -> "12.50".equals(text(main, R.id.tv_account_num)));
        // With no red packet to open, the home screen counts down to the next round.
        RedBagCountView bag = main.findViewById(R.id.get_red_bag);
        assertNotNull(bag.mThread);
    }

    @Test
    public void aPushOfCouponsRunningOutShowsThoseAloneInThePopUp() throws Exception {
        login();
        MainSlidMenuActivity main = open();
        run.server.wallets.issueCoupon(userId, 0, "满20减5", 5, 20, 10);
        run.server.wallets.issueCoupon(userId, 0, "满30减8", 8, 30, 2);
        // The coupon push (type 1) opens the home screen, which asks for that list.
        main.onNewIntent(new Intent().putExtra("CounponType", 1));
        until(() -> ShadowDialog.getLatestDialog() instanceof MainCouponDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您有1张优惠券", text(ShadowDialog.getLatestDialog(), R.id.tv_title));
    }
}
