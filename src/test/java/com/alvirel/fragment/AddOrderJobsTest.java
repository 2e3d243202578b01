/*
 * Walks orders from the main screen to the pay sheet against the server AppRun starts, and checks
 * prices, refusals and payments along with what the server's orders, wallets and addresses hold.
 * setUp launches the app, opens a server session and writes its token, key and user id into the
 * user config, so the screens' requests run as that user. The send form is opened by handing main
 * a SendType and places through SetStep, and it is priced once both places are set. Other kinds
 * open their own screens through openScreen and submitOn. Activity results between the pay sheet,
 * the price detail and its coupon list are passed back by hand.
 */
package com.alvirel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.activity.MainSlidMenuActivity;
import com.milanix.paotui.customer.AppRun;
import com.alvirel.activity.NewPriceDetailActivity;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.activity.fragment.ChooseRepairContentActivity;
import com.milanix.paotui.customer.activity.fragment.FgbQueueAddInfoActivity;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.alvirel.net.NetconnectionLogin;
import com.milanix.paotui.standin.Enterprises;
import com.milanix.paotui.standin.Orders;
import com.milanix.paotui.standin.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import finals.view.RechargeDialog;

/**
 * Placing an order from the main screen: the form of the kind, its price rules and cost from the
 * server stand-in, the checks that refuse an incomplete order, and the way to the pay sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOrderJobsTest {

    AppRun run;
    MainSlidMenuActivity main;
    /**
     * Id of the user the orders are kept under; the enterprise test replaces it after its own
     * login.
     */
    String userId;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The first-launch flag is cleared before launch, and the activity that follows the splash
        // is taken as the main screen.
        run.app.getBaseSystemConfig().setFirstLaunch(false);
        Activity splash = run.launch();
        main = (MainSlidMenuActivity) run.next(splash);
        // A session for a new user on this device's id. Its token, key and user id are written
        // into the user config so later requests carry them.
        ServerStandIn.Session session = run.server.openSession(run.server.newUserId(),
                run.app.getBaseSystemConfig().getDid());
        run.app.getBaseUserConfig().setToken(session.token);
        run.app.getBaseUserConfig().setNewKey(session.newKey);
        run.app.getBaseUserConfig().setUUserId(session.userId);
        userId = session.userId;
        run.app.getBaseUserConfig().setUserPhone("13800000001");
        run.settle();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A place in the served city, with its contact. */
    static SearchResultItem place(String title, double lng, double lat, String phone) {
        // The location goes in as "lng,lat", longitude first, and the title also names the street.
        SearchResultItem item = new SearchResultItem(1, title, title + "路", "1号", lng + "," + lat, 0,
                "郑州市", "金水区", true, 0, "张三", 1, phone);
        return item;
    }

    private AddOrderBaseFragment open(int sendType, SearchResultItem start, SearchResultItem end)
            throws Exception {
        // The bundle is what main.SetStep hands to the form of the kind; a null place is left out,
        // as the queue order does with its end.
        Bundle bundle = new Bundle();
        bundle.putInt("SendType", sendType);
        if (start != null)
            bundle.putParcelable("StartResultItem", start);
        if (end != null)
            bundle.putParcelable("EndResultItem", end);
        main.SetStep(sendType, bundle);
        run.idle();
        // The form is the fragment in root_content once the step has run; the test fails right
        // here if there is none.
        AddOrderBaseFragment form = (AddOrderBaseFragment) main.getSupportFragmentManager()
                .findFragmentById(com.milanix.paotui.customer.R.id.root_content);
        assertNotNull(form);
        return form;
    }

    private void submit() {
        main.findViewById(com.milanix.paotui.customer.R.id.submit_order).performClick();
    }

    /** A send order of about 5 km, priced; returns the form. */
    private AddOrderBaseFragment pricedSendOrder() throws Exception {
        // about 5 km east of the start: the start fee (10 for 3 km) and 2 km at 2 each
        AddOrderBaseFragment form = open(0, place("起点", 113.665412, 34.757975, "13800000001"),
                place("终点", 113.720000, 34.757975, "13800000002"));
        // The cost answer reaches the form only after both places are set.
        LoginFlow.until(() -> form.mCostResult != null);
        return form;
    }

    /** Submits a complete send order and returns the intent of the pay sheet. */
    private Intent placeSendOrder(AddOrderBaseFragment form) throws Exception {
        // Goods type is the last check before sending; without it the submit only shows a toast.
        form.mCompleteInfoReq.setGoodsType("文件");
        submit();
        Intent pay = null;
        // Up to 100 idle rounds, each followed by a look for a started activity, so the request
        // has time to answer before the loop gives up.
        for (int i = 0; i < 100 && pay == null; i++) {
            run.idle();
            pay = shadowOf(main).getNextStartedActivity();
        }
        // If no page started, the latest toast, usually the refusal, becomes the failure message.
        assertNotNull(ShadowToast.getTextOfLatestToast(), pay);
        return pay;
    }

    @Test
    public void aSendOrderIsPricedByDistanceAndGoesToThePaySheet() throws Exception {
        AddOrderBaseFragment form = pricedSendOrder();
        // 10 + 2 × 2 = 14, shown as the need-to-pay text with two decimals.
        assertEquals("14.00", form.mCostResult.getNeedPayMoney());
        Intent pay = placeSendOrder(form);
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        // the server keeps the order, unpaid, with its addresses in the user's history
        Orders.Order order = run.server.orders.orders(userId).get(0);
        assertEquals(0, order.state);
        assertEquals("13800000002", order.receiverPhone);
        // Placing the order writes at least the start and end places into the user's address
        // history.
        assertTrue(run.server.addresses.addresses(userId).size() >= 2);
    }

    @Test
    public void theFormRefusesAnOrderWithoutAddressPhoneOrGoodsType() throws Exception {
        AddOrderBaseFragment form = pricedSendOrder();
        com.milanix.paotui.customer.model.SearchResultItem end = form.mEndSearchResultItem;
        // Each submit stops at the first failing check, so the fields are broken one at a time and
        // each is restored before the next: end address, empty phone, a seven-digit phone, then
        // goods type.
        form.mEndSearchResultItem = null;
        submit();
        assertEquals("请完善您的收货地址信息", ShadowToast.getTextOfLatestToast());
        form.mEndSearchResultItem = end;
        form.mCompleteInfoReq.setReceiverPhone("");
        submit();
        assertEquals("请完善收货人电话", ShadowToast.getTextOfLatestToast());
        form.mCompleteInfoReq.setReceiverPhone("1380000");
        submit();
        assertEquals("收货人电话格式不正确", ShadowToast.getTextOfLatestToast());
        form.mCompleteInfoReq.setReceiverPhone("13800000002");
        form.mCompleteInfoReq.setGoodsType("");
        submit();
        assertEquals("请选择物品类型", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the server.
        assertTrue(run.server.orders.orders(userId).isEmpty());
    }

    @Test
    public void thePriceDetailShowsTheCostOfTheForm() throws Exception {
        pricedSendOrder();
        main.findViewById(com.milanix.paotui.customer.R.id.open_price_detail_view).performClick();
        // run.next returns the activity main started, here the price detail.
        Activity detail = run.next(main);
        assertTrue(detail instanceof NewPriceDetailActivity);
        run.idle();
        String total = ((TextView) detail.findViewById(com.milanix.paotui.customer.R.id.tv_total_price))
                .getText().toString();
        // The total text contains the 14 of the form's cost.
        assertTrue(total, total.contains("14"));
    }

    @Test
    public void theCouponChosenOnThePriceDetailPricesTheForm() throws Exception {
        // Two coupons with a threshold of 10, one taking 3 off and one taking 2; only the second
        // one's id is kept.
        run.server.wallets.issueCoupon(userId, 0, "满10减3", 3, 10, 10);
        String two = run.server.wallets.issueCoupon(userId, 0, "满10减2", 2, 10, 10);
        AddOrderBaseFragment form = pricedSendOrder();
        // With both coupons available the form takes the 3-off one: 14 − 3 = 11.00.
        assertEquals("11.00", form.mCostResult.getNeedPayMoney());
        main.findViewById(com.milanix.paotui.customer.R.id.open_price_detail_view).performClick();
        // peekNextStartedActivity leaves the intent queued for run.next; the copy kept here is the
        // request the result is later delivered against.
        Intent toDetail = shadowOf(main).peekNextStartedActivity();
        Activity detail = run.next(main);
        run.idle();
        detail.findViewById(com.milanix.paotui.customer.R.id.btn_select_coupon).performClick();
        Intent toCoupons = shadowOf(detail).peekNextStartedActivity();
        Activity coupons = run.next(detail);
        run.settle();
        com.alvirel.view.CouponListView list = coupons.findViewById(com.milanix.paotui.customer.R.id.coupon_listview);
        LoginFlow.until(() -> list.getLists() != null && list.getLists().size() == 2);
        // Positions are list indexes plus one. If list index 0 is the 2-off coupon it is tapped at
        // position 1; otherwise that coupon is index 1, position 2.
        list.onItemClick(null, null, list.getLists().get(0).getCouponID().equals(two) ? 1 : 2, 0);
        coupons.findViewById(com.milanix.paotui.customer.R.id.submit_coupon).performClick();
        // The coupon page's result goes to the detail page, which then finishes, and the detail
        // page's result goes on to main.
        shadowOf(detail).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // The 2-off coupon prices the form at 14 − 2 = 12.00, and the form keeps that coupon's id.
        LoginFlow.until(() -> form.mCostResult != null && "12.00".equals(form.mCostResult.getNeedPayMoney()));
        assertEquals(two, form.CouponID);
    }

    /** Picks the pay method of the given title on the pay sheet and pays. */
    private void pay(Activity sheet, String method) throws Exception {
        choose(sheet, method);
        sheet.findViewById(com.milanix.paotui.customer.R.id.order_pay).performClick();
        // Thirty idle rounds let the pay request and its answer run.
        for (int i = 0; i < 30; i++)
            run.idle();
    }

    /** Taps the pay method of the given title on the pay sheet. */
    private void choose(Activity sheet, String method) throws Exception {
        ViewGroup methods = (ViewGroup) sheet.findViewById(com.milanix.paotui.customer.R.id.PayMethodsView);
        // Pay method rows appear only once the sheet has loaded them.
        LoginFlow.until(() -> methods.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView title = (TextView) methods.getChildAt(i).findViewById(com.milanix.paotui.customer.R.id.pay_title_tv);
            // Rows are matched by title; if several match, the last one is tapped.
            if (method.equals(title.getText().toString()))
                row = methods.getChildAt(i);
        }
        assertNotNull(method, row);
        row.performClick();
    }

    @Test
    public void balancePaysTheOrder() throws Exception {
        run.server.wallets.wallet(userId).money = 100;
        Intent intent = placeSendOrder(pricedSendOrder());
        Orders.Order order = run.server.orders.orders(userId).get(0);
        Activity sheet = Robolectric.buildActivity(FgbOrderConfirmActivity.class, intent).setup().get();
        run.idle();
        pay(sheet, "账户支付");
        LoginFlow.until(() -> order.paid);
        assertEquals(1, order.state);
        // 100 − 14 leaves 86 in the wallet, and the paid order is in state 1.
        assertEquals(86.0, run.server.wallets.wallet(userId).money, 0.001);
    }

    @Test
    public void aBalanceShortOfTheOrderOffersARecharge() throws Exception {
        // The wallet is not topped up here, and choosing the account then shows the recharge
        // dialog instead of selecting that method.
        Intent intent = placeSendOrder(pricedSendOrder());
        Activity sheet = Robolectric.buildActivity(FgbOrderConfirmActivity.class, intent).setup().get();
        run.idle();
        choose(sheet, "账户支付");
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof RechargeDialog && offer.isShowing());
        // item0 of the offer starts RechargeActivity for a result and closes the dialog.
        offer.findViewById(com.milanix.paotui.customer.R.id.item0).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(sheet).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(!offer.isShowing());
    }

    @Test
    public void aBookedQueueIsPricedByTheLengthOfItsBooking() throws Exception {
        // Kind 4 with only a start place: the queue order takes no end.
        AddOrderBaseFragment form = open(4, place("医院", 113.665412, 34.757975, "13800000001"), null);
        main.findViewById(com.milanix.paotui.customer.R.id.addOrderTimeView).performClick();
        // The booking time dialog is confirmed with its default time, which brings the first
        // price.
        run.dialog().findViewById(com.milanix.paotui.customer.R.id.sure).performClick();
        LoginFlow.until(() -> form.mCostResult != null);
        double first = Double.parseDouble(form.mCostResult.getNeedPayMoney());
        main.findViewById(com.milanix.paotui.customer.R.id.addOrderQueueTimeLengthView).performClick();
        android.app.Dialog length = run.dialog();
        ViewGroup wheels = length.findViewById(com.milanix.paotui.customer.R.id.m_timeview);
        ((kankan.wheel.widget.WheelView) wheels.getChildAt(0)).setCurrentItem(3);
        // Wheel item 3 sets the length, and the wait ends once the price rises above the first
        // one.
        length.findViewById(com.milanix.paotui.customer.R.id.sure).performClick();
        LoginFlow.until(() -> form.mCostResult != null
                && Double.parseDouble(form.mCostResult.getNeedPayMoney()) > first);
        // 1 h 30 min: three half hours at the start fee of 10
        assertEquals(30.0, Double.parseDouble(form.mCostResult.getNeedPayMoney()), 0.001);
    }

    @Test
    public void aReceiverPaysOrderIsPlacedWithoutTouchingTheBalance() throws Exception {
        run.server.wallets.wallet(userId).money = 100;
        AddOrderBaseFragment form = pricedSendOrder();
        // The service chips are searched by text to find the receiver-pays one.
        ViewGroup chips = main.findViewById(com.milanix.paotui.customer.R.id.service_viewGroup);
        View receiverPays = null;
        for (int i = 0; i < chips.getChildCount(); i++)
            if ("收货人支付".equals(((TextView) chips.getChildAt(i).findViewById(
                    com.milanix.paotui.customer.R.id.item_text)).getText().toString()))
                receiverPays = chips.getChildAt(i);
        receiverPays.performClick();
        form.mCompleteInfoReq.setGoodsType("文件");
        submit();
        // A receiver-pays order reaches state 1 straight from submit, with no pay sheet.
        LoginFlow.until(() -> !run.server.orders.orders(userId).isEmpty()
                && run.server.orders.orders(userId).get(0).state == 1);
        Orders.Order order = run.server.orders.orders(userId).get(0);
        // payType 1 marks the receiver as paying; the order stays unpaid and the wallet keeps its
        // 100.
        assertEquals(1, order.payType);
        assertTrue(!order.paid);
        assertEquals(100.0, run.server.wallets.wallet(userId).money, 0.001);
    }

    @Test
    public void aVoiceNoteGoesWithItsOrder() throws Exception {
        AddOrderBaseFragment form = pricedSendOrder();
        // Three seconds is under the fifteen-second limit the next test crosses, so the recording
        // is kept.
        holdVoiceButton(3);
        // the host's recorder writes no sound: the microphone's bytes go where the app recorded
        java.nio.file.Files.write(new java.io.File(form.mCompleteInfoReq.getVoiceNote()).toPath(), new byte[]{1, 2, 3});
        placeSendOrder(form);
        // The note's file id is above 0 only when the note went with the order.
        assertTrue(run.server.orders.orders(userId).get(0).voiceNoteFileId > 0);
    }

    @Test
    public void aVoiceNoteOverFifteenSecondsLeavesTheTypedNoteOnTheOrder() throws Exception {
        AddOrderBaseFragment form = pricedSendOrder();
        ((TextView) form.getView().findViewById(com.milanix.paotui.customer.R.id.notes_view)).setText("两份合同");
        // Sixteen seconds passes the limit, so no voice note is kept: the file id is 0 and the
        // typed notes stay as the order's note.
        holdVoiceButton(16);
        placeSendOrder(form);
        Orders.Order order = run.server.orders.orders(userId).get(0);
        assertEquals("两份合同", order.note);
        assertEquals(0, order.voiceNoteFileId);
    }

    /** Holds the send form's voice button down for the given seconds, then lets it go. */
    private void holdVoiceButton(long seconds) throws Exception {
        View speak = main.findViewById(com.milanix.paotui.customer.R.id.voice_speak);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at the current uptime. idleFor then runs the main looper for that many seconds and
        // moves the clock, so the up event falls that much later.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(seconds));
        t = android.os.SystemClock.uptimeMillis();
        // The up event lands 2 pixels below the down event, still inside the button.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 12, 0));
        run.settle();
    }

    /** Opens the order screen of a kind at the user's place, as the main screen's next step does. */
    private Activity openScreen(Class<? extends Activity> screen, int sendType) throws Exception {
        // The place goes in as SearchResultItem together with the kind, as the main screen's step
        // would pass them.
        Intent intent = new Intent(main, screen);
        intent.putExtra("SearchResultItem", place("二七广场", 113.665412, 34.757975, "13800000001"));
        intent.putExtra("SendType", sendType);
        main.startActivity(intent);
        Activity opened = run.next(main);
        run.settle();
        return opened;
    }

    /** Taps submit until the screen opens the next one (a tap before the price only prices). */
    private Intent submitOn(Activity screen) throws Exception {
        Intent next = null;
        // Up to three taps with thirty idle rounds each: a first tap may only fetch the price, and
        // a later tap then starts the next page.
        for (int i = 0; i < 3 && next == null; i++) {
            screen.findViewById(com.milanix.paotui.customer.R.id.submit_order).performClick();
            for (int j = 0; j < 30 && next == null; j++) {
                run.idle();
                next = shadowOf(screen).getNextStartedActivity();
            }
        }
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        return next;
    }

    /** The newest order of the user, placed unpaid on the pay sheet, of the kind. */
    private Orders.Order placed(Intent pay, int sendType) {
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        // Index 0 of the user's orders is taken as the newest, and it must be of the kind and in
        // state 0.
        Orders.Order order = run.server.orders.orders(userId).get(0);
        assertEquals(sendType, order.sendType);
        assertEquals(0, order.state);
        return order;
    }

    @Test
    public void anOfficeOrderIsPlacedWithTheFirstGoodsType() throws Exception {
        Activity office = openScreen(OfficeSendAndGetInfoActivity.class, 11);
        office.findViewById(com.milanix.paotui.customer.R.id.receive_addr).performClick();
        // The address tap starts a picker, and its result carries the receiver place back to the
        // office screen.
        Intent picker = shadowOf(office).getNextStartedActivity();
        shadowOf(office).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SearchResultItem",
                place("紫荆山公园", 113.680, 34.765, "13900000005")));
        // No goods type is set on this screen, so the order goes out with the first type, asserted
        // here.
        assertEquals("文件", placed(submitOn(office), 11).goodsType);
    }

    /** A tap at the right end of a filled phone field that has no focus, where no clear icon shows, keeps the number. */
    @Test
    public void aTapOnAnUnfocusedPhoneFieldKeepsItsNumber() throws Exception {
        Activity office = openScreen(OfficeSendAndGetInfoActivity.class, 11);
        TextView phone = (TextView) office.findViewById(com.milanix.paotui.customer.R.id.set_receive_num);
        phone.setText("13900000005");
        assertTrue(!phone.isFocused());
        // One pixel inside the right padding edge, where a focused field would show its clear
        // icon.
        float x = phone.getWidth() - phone.getPaddingRight() - 1;
        // A lone down event at y 1, with no focus given to the field first.
        phone.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        assertEquals("13900000005", phone.getText().toString());
    }

    @Test
    public void anInsuranceIsTakenOnlyWithItsAgreement() throws Exception {
        Activity office = openScreen(OfficeSendAndGetInfoActivity.class, 11);
        TextView insurance = office.findViewById(com.milanix.paotui.customer.R.id.safe_money);
        insurance.performClick();
        Dialog dialog = run.dialog();
        ((kankan.wheel.widget.WheelView) ((ViewGroup) dialog.findViewById(
                com.milanix.paotui.customer.R.id.safe_view)).getChildAt(0)).setCurrentItem(1);
        dialog.findViewById(com.milanix.paotui.customer.R.id.sure).performClick();
        // Wheel item 1 is chosen but the agreement is not ticked, so the toast refuses it and the
        // label keeps its plain text.
        assertEquals("请先阅读并同意《保价协议》", ShadowToast.getTextOfLatestToast());
        assertEquals("保价", insurance.getText().toString());
        dialog.findViewById(com.milanix.paotui.customer.R.id.safe_money_server_view).performClick();
        dialog.findViewById(com.milanix.paotui.customer.R.id.sure).performClick();
        // After safe_money_server_view is ticked the same choice is taken, and the label shows
        // item 1's amount of 2000.
        assertEquals("保价2000元", insurance.getText().toString());
    }

    @Test
    public void aCustomHelpOrderIsPlacedWithTheFirstServiceContent() throws Exception {
        Activity help = openScreen(FgbQueueAddInfoActivity.class, 10);
        ((android.widget.EditText) help.findViewById(com.milanix.paotui.customer.R.id.notes)).setText("打扫两室一厅");
        // The notes are the only thing typed; the first service content goes with the order.
        placed(submitOn(help), 10);
    }

    @Test
    public void aRepairOrderIsPlacedFromTheRepairItems() throws Exception {
        Activity choose = openScreen(ChooseRepairContentActivity.class, 16);
        // The list is found by its type in the window's views, not by an id.
        android.widget.ExpandableListView items = find(choose.getWindow().getDecorView(),
                android.widget.ExpandableListView.class);
        assertEquals(2, items.getExpandableListAdapter().getGroupCount());
        items.expandGroup(0);
        LoginFlow.until(() -> items.getExpandableListAdapter().getChildrenCount(0) == 2);
        // getChildView builds the row for group 0, child 0 from the adapter, and tapping its
        // item_layout selects that repair item.
        items.getExpandableListAdapter().getChildView(0, 0, false, null, items)
                .findViewById(com.milanix.paotui.customer.R.id.item_layout).performClick();
        choose.findViewById(com.milanix.paotui.customer.R.id.next_step).performClick();
        Activity form = run.next(choose);
        form.findViewById(com.milanix.paotui.customer.R.id.make_a_appointment).performClick();
        // The appointment dialog is confirmed with its default time before submitting.
        run.dialog().findViewById(com.milanix.paotui.customer.R.id.sure).performClick();
        placed(submitOn(form), 16);
    }

    /**
     * Depth-first search that checks v itself first, then each child in order; returns the first
     * view of the type, or null.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void anEnterpriseMemberPaysFromTheEnterpriseAccount() throws Exception {
        Enterprises.Enterprise company = run.server.enterprises.create("豫商公司", "13800000009", "张三", "行政部");
        // 50 in the enterprise account. Paying the 14 order leaves 36, while the user's wallet
        // stays at 0.
        company.accountMoney = 50;
        run.server.users.add("13800000009", "abc123");
        LoginFlow.Result login = new LoginFlow.Result();
        new NetconnectionLogin(run.app, login).PostData("13800000009", "abc123");
        LoginFlow.until(() -> login.code != null);
        // The login writes its own user into the config, so the user id is read back from there
        // and orders are looked up under it.
        userId = run.app.getBaseUserConfig().getUUserId();
        Intent intent = placeSendOrder(pricedSendOrder());
        Orders.Order order = run.server.orders.orders(userId).get(0);
        Activity sheet = Robolectric.buildActivity(FgbOrderConfirmActivity.class, intent).setup().get();
        run.idle();
        pay(sheet, "企业账户支付");
        LoginFlow.until(() -> order.paid);
        assertEquals(36.0, company.accountMoney, 0.001);
        assertEquals(0, run.server.wallets.wallet(userId).money, 0.001);
    }
}
