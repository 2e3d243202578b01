package com.alvirel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/**
 * Placing an order from the main screen: the form of the kind, its price rules and cost from the
 * server stand-in, the checks that refuse an incomplete order, and the way to the pay sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOrderJobsTest {

    AppRun run;
    MainSlidMenuActivity main;
    String userId;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        run.app.getBaseSystemConfig().setFirstLaunch(false);
        Activity splash = run.launch();
        main = (MainSlidMenuActivity) run.next(splash);
        ServerStandIn.Session session = run.server.openSession(run.server.newUserId(),
                run.app.getBaseSystemConfig().getDid());
        run.app.getBaseUserConfig().setToken(session.token);
        run.app.getBaseUserConfig().setNewKey(session.newKey);
        run.app.getBaseUserConfig().setUUserId(session.userId);
        userId = session.userId;
        run.settle();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** A place in the served city, with its contact. */
    static SearchResultItem place(String title, double lng, double lat, String phone) {
        SearchResultItem item = new SearchResultItem(1, title, title + "路", "1号", lng + "," + lat, 0,
                "郑州市", "金水区", true, 0, "张三", 1, phone);
        return item;
    }

    private AddOrderBaseFragment open(int sendType, SearchResultItem start, SearchResultItem end)
            throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("SendType", sendType);
        if (start != null)
            bundle.putParcelable("StartResultItem", start);
        if (end != null)
            bundle.putParcelable("EndResultItem", end);
        main.SetStep(sendType, bundle);
        run.idle();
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
        LoginFlow.until(() -> form.mCostResult != null);
        return form;
    }

    /** Submits a complete send order and returns the intent of the pay sheet. */
    private Intent placeSendOrder(AddOrderBaseFragment form) throws Exception {
        form.mCompleteInfoReq.setGoodsType("文件");
        submit();
        Intent pay = null;
        for (int i = 0; i < 100 && pay == null; i++) {
            run.idle();
            pay = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(pay);
        return pay;
    }

    @Test
    public void aSendOrderIsPricedByDistanceAndGoesToThePaySheet() throws Exception {
        AddOrderBaseFragment form = pricedSendOrder();
        assertEquals("14.00", form.mCostResult.getNeedPayMoney());
        Intent pay = placeSendOrder(form);
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        // the server keeps the order, unpaid, with its addresses in the user's history
        Orders.Order order = run.server.orders.orders(userId).get(0);
        assertEquals(0, order.state);
        assertEquals("13800000002", order.receiverPhone);
        assertTrue(run.server.addresses.addresses(userId).size() >= 2);
    }

    @Test
    public void theFormRefusesAnOrderWithoutAddressPhoneOrGoodsType() throws Exception {
        AddOrderBaseFragment form = pricedSendOrder();
        com.milanix.paotui.customer.model.SearchResultItem end = form.mEndSearchResultItem;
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
        assertTrue(run.server.orders.orders(userId).isEmpty());
    }

    @Test
    public void thePriceDetailShowsTheCostOfTheForm() throws Exception {
        pricedSendOrder();
        main.findViewById(com.milanix.paotui.customer.R.id.open_price_detail_view).performClick();
        Activity detail = run.next(main);
        assertTrue(detail instanceof NewPriceDetailActivity);
        run.idle();
        String total = ((TextView) detail.findViewById(com.milanix.paotui.customer.R.id.tv_total_price))
                .getText().toString();
        assertTrue(total, total.contains("14"));
    }

    /** Picks the pay method of the given title on the pay sheet and pays. */
    private void pay(Activity sheet, String method) throws Exception {
        ViewGroup methods = (ViewGroup) sheet.findViewById(com.milanix.paotui.customer.R.id.PayMethodsView);
        LoginFlow.until(() -> methods.getChildCount() > 0);
        View row = null;
        for (int i = 0; i < methods.getChildCount(); i++) {
            TextView title = (TextView) methods.getChildAt(i).findViewById(com.milanix.paotui.customer.R.id.pay_title_tv);
            if (method.equals(title.getText().toString()))
                row = methods.getChildAt(i);
        }
        assertNotNull(method, row);
        row.performClick();
        sheet.findViewById(com.milanix.paotui.customer.R.id.order_pay).performClick();
        for (int i = 0; i < 30; i++)
            run.idle();
    }

    @Test
    public void balancePaysTheOrderAndBillingServicesLeaveItUnpaid() throws Exception {
        run.server.wallets.wallet(userId).money = 100;
        Intent intent = placeSendOrder(pricedSendOrder());
        Orders.Order order = run.server.orders.orders(userId).get(0);
        Activity sheet = Robolectric.buildActivity(FgbOrderConfirmActivity.class, intent).setup().get();
        run.idle();
        pay(sheet, "支付宝支付");
        assertEquals(0, order.state);
        assertTrue(!order.paid);
        pay(sheet, "微信支付");
        assertEquals(0, order.state);
        assertTrue(!order.paid);
        pay(sheet, "账户支付");
        LoginFlow.until(() -> order.paid);
        assertEquals(1, order.state);
        assertEquals(86.0, run.server.wallets.wallet(userId).money, 0.001);
    }

    @Test
    public void anEnterpriseMemberPaysFromTheEnterpriseAccount() throws Exception {
        Enterprises.Enterprise company = run.server.enterprises.create("豫商公司", "13800000009", "张三", "行政部");
        company.accountMoney = 50;
        run.server.users.add("13800000009", "abc123");
        LoginFlow.Result login = new LoginFlow.Result();
        new NetconnectionLogin(run.app, login).PostData("13800000009", "abc123");
        LoginFlow.until(() -> login.code != null);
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
