package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.activity.SendRedPacketActivity;
import com.alvirel.bean.PayMoneyReq;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.standin.Orders;
import com.milanix.paotui.standin.ServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order jobs beside list and detail: cancel with a reason (2004), an unpaid order (2034,
 * 2028, 2047), rating and tip (2017, 2018, 2049), ordering again and the receiver's SMS (2045,
 * 2043), extra fees and queue time (2047, 2048), each opened as its callers open it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    OrderFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new OrderFlow().start();
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    @Test
    public void cancelWithAReasonRefundsThePaidOrder() throws Exception {
        Orders.Order o = flow.place(true);
        double paid = o.needPayMoney;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "取消订单");
        bundle.putParcelable("cancelOrderReq", new CancelOrderReq(o.id, "", 1));
        bundle.putBoolean("HasDriver", false);
        intent.putExtras(bundle);
        CancelOrderActivity page = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        OrderFlow.until(() -> page.mCancelReason.getChildCount() == 4);

        page.mCancelReason.getChildAt(1).performClick();
        page.cancelView.performClick();
        OrderFlow.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(-1, o.state);
        assertEquals("信息填写错误", flow.login.server.orderTracking.track(o.id).cancelNote);
        assertEquals(paid, flow.login.server.wallets.wallet(flow.userId).money, 0.001);
    }

    @Test
    public void unpaidOrderIsPricedAgainAndGoesToPay() throws Exception {
        Orders.Order o = flow.place(false);
        String token = o.priceToken;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnPayActivity.class);
        intent.putExtra("order_id", o.id);
        UnPayActivity page = Robolectric.buildActivity(UnPayActivity.class, intent).setup().get();
        OrderFlow.until(() -> page.mCostResult != null);
        assertTrue(!token.equals(o.priceToken));
        assertEquals(o.needPayMoney, Double.parseDouble(page.mCostResult.getNeedPayMoney()), 0.001);
        assertTrue(page.set_send_addr.getText().toString(),
                page.set_send_addr.getText().toString().contains("二七"));
        assertTrue(page.cost_txt.getText().toString(), page.cost_txt.getText().toString()
                .contains("费用￥" + page.mCostResult.getNeedPayMoney()));

        page.submit_order.performClick();
        OrderFlow.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        PayMoneyReq req = pay.getParcelableExtra("PayMoneyReq");
        assertTrue(req != null);
    }

    /** An order that a courier took, picked up and delivered, as the detail screen holds it. */
    private com.milanix.paotui.customer.model.OrderModel delivered() throws Exception {
        Orders.Order o = flow.place(true);
        flow.login.server.orderTracking.take(o.id);
        flow.login.server.orderTracking.pickUp(o.id);
        flow.login.server.orderTracking.deliver(o.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", o.id);
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrderFlow.until(() -> "配送完成".equals(page.mPageTitle));
        return page.orderModel;
    }

    private CommentRewardActivity openComment(com.milanix.paotui.customer.model.OrderModel order,
            int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentRewardActivity.class);
        intent.putExtra("orderNo", order);
        intent.putExtra("Type", type);
        return Robolectric.buildActivity(CommentRewardActivity.class, intent).setup().get();
    }

    @Test
    public void rateTheCourierThenTip() throws Exception {
        com.milanix.paotui.customer.model.OrderModel order = delivered();
        CommentRewardActivity page = openComment(order, 0);
        android.view.ViewGroup tags = page.findViewById(R.id.comment_infos);
        OrderFlow.until(() -> tags.getChildCount() == 2);
        tags.getChildAt(1).performClick();
        android.widget.EditText note = page.findViewById(R.id.comment_infos_add);
        note.setText("很快");
        page.findViewById(R.id.comment_submit).performClick();
        com.milanix.paotui.standin.OrderTracking.Track track =
                flow.login.server.orderTracking.track(order.getOrderID());
        OrderFlow.until(() -> track.praise == 5);
        assertEquals("很快", track.comment);
        assertEquals("2", track.reasons);
        // the stand-in has the rating before the app has handled its reply: wait for the screen
        OrderFlow.until(() -> page.findViewById(R.id.comment_result).getVisibility() == android.view.View.VISIBLE);
        assertTrue(((android.widget.TextView) page.findViewById(R.id.comment_result_tip)).getText()
                .toString().contains("感谢您的评价"));

        CommentRewardActivity reward = openComment(order, 1);
        android.view.ViewGroup amounts = reward.findViewById(R.id.reward_list);
        OrderFlow.until(() -> amounts.getChildCount() > 0);
        android.view.ViewGroup row = (android.view.ViewGroup) amounts.getChildAt(0);
        row.getChildAt(1).performClick();
        android.widget.TextView submit = reward.findViewById(R.id.submit);
        assertEquals("打赏TA(5元红包)", submit.getText().toString());
        submit.performClick();
        OrderFlow.until(() -> shadowOf(reward).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(reward).getNextStartedActivityForResult().intent;
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getParcelableExtra("PayMoneyReq") != null);
    }

    @Test
    public void receiverSmsAndOrderAgainFromTheTakenOrder() throws Exception {
        Orders.Order o = flow.place(true);
        flow.login.server.orderTracking.take(o.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", o.id);
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrderFlow.until(() -> page.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof com.milanix.paotui.customer.fragment.FragmentOrderTrace);
        com.milanix.paotui.customer.fragment.OrderFunctionView functions =
                ((com.milanix.paotui.customer.fragment.FragmentOrderTrace) page
                        .getSupportFragmentManager().findFragmentById(R.id.content)).functionView;
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.clearNextStartedActivities();

        functions.findViewById(R.id.item0_1).performClick();
        OrderFlow.until(() -> app.peekNextStartedActivity() != null);
        Intent sms = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains(o.id));

        functions.findViewById(R.id.item0_2).performClick();
        OrderFlow.until(() -> app.peekNextStartedActivity() != null);
        Intent again = app.getNextStartedActivity();
        com.milanix.paotui.customer.bean.NewOrderBean bean = again.getParcelableExtra("NewOrderBean");
        assertEquals(o.startAddress, bean.getStartAddress());
        assertEquals("13900000009", bean.getReceiverPhone());
    }

    @Test
    public void orderingAgainAnOrderTheServerDoesNotKnowSaysWhy() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        com.milanix.paotui.customer.asyn.WantNewOrderAsyn again =
                new com.milanix.paotui.customer.asyn.WantNewOrderAsyn(page);
        again.execute("0");
        OrderFlow.until(() -> again.getStatus() == android.os.AsyncTask.Status.FINISHED);
        assertEquals("订单不存在", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAFeeWhileWaitingGoesToPay() throws Exception {
        Orders.Order o = flow.place(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", o.id);
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrderFlow.until(() -> page.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof com.milanix.paotui.customer.fragment.FragmentWaiting);
        ((com.milanix.paotui.customer.fragment.FragmentWaiting) page.getSupportFragmentManager()
                .findFragmentById(R.id.content)).functionView.findViewById(R.id.item0_1).performClick();
        OrderFlow.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.milanix.paotui.customer.view.DialogAddTips);
        android.app.Dialog tips = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("追加费用", ((android.widget.TextView) tips.findViewById(R.id.title)).getText().toString());

        tips.findViewById(R.id.sure).performClick();
        OrderFlow.until(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getParcelableExtra("PayMoneyReq") != null);
    }

    @Test
    public void aRedPacketForTheCourierOffersTheThemesOfTheOrder() throws Exception {
        SendRedPacketActivity page = redPacketPageOfTheDeliveredOrder();
        OrderFlow.until(() -> page.findViewById(R.id.red_packet_themes) != null);
        // the two themes of the stand-in, one card each
        ViewGroup themes = page.findViewById(R.id.red_packet_themes);
        assertEquals(2, ((ViewGroup) themes.getChildAt(0)).getChildCount());
    }

    @Test
    public void aClosedRedPacketKindLeavesTheFirstTabToTheOpenOne() throws Exception {
        JSONArray themes = new JSONArray().put(new JSONObject().put("ID", 1).put("Name", "辛苦了").put("Money", "6.66"));
        JSONArray kinds = new JSONArray()
                .put(new JSONObject().put("TypeId", 2).put("Name", "节日红包").put("OpenRedPacket", 0).put("ThemeList", themes))
                .put(new JSONObject().put("TypeId", 1).put("Name", "感谢红包").put("OpenRedPacket", 1).put("ThemeList", themes));
        flow.login.server.register(2063, call -> ServerStandIn.Reply.ok(new JSONObject().put("RedPacketList", kinds)));
        redPacketPageOfTheDeliveredOrder();
    }

    /** Opens the red packet page of the delivered order, whose first tab shows 感谢红包, selected. */
    private SendRedPacketActivity redPacketPageOfTheDeliveredOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendRedPacketActivity.class);
        intent.putExtra("OrderModel", delivered());
        SendRedPacketActivity page = Robolectric.buildActivity(SendRedPacketActivity.class, intent).setup().get();
        TextView tab = page.findViewById(R.id.title_item0);
        OrderFlow.until(() -> "感谢红包".contentEquals(tab.getText()));
        assertTrue(tab.isShown() && tab.isSelected());
        return page;
    }

    /** The detail's page of the order once a courier took it. */
    private com.milanix.paotui.customer.fragment.FragmentOrderTrace taken(Orders.Order o) throws Exception {
        flow.login.server.orderTracking.take(o.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", o.id);
        OrderDetailActivity page = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        OrderFlow.until(() -> page.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof com.milanix.paotui.customer.fragment.FragmentOrderTrace);
        return (com.milanix.paotui.customer.fragment.FragmentOrderTrace) page
                .getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void aTakenQueueOrderOffersMoreQueueTime() throws Exception {
        android.widget.TextView item = taken(flow.place(true, 4, "60")).functionView.findViewById(R.id.item0_3);
        assertEquals(android.view.View.VISIBLE, item.getVisibility());
        assertEquals("排队加时", item.getText().toString());
        item.performClick();
        OrderFlow.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.milanix.paotui.customer.view.QueueAddTimeLengthDialog);
    }

    @Test
    public void aTakenBuyOrderOffersToPayTheGoods() throws Exception {
        android.widget.TextView item = taken(flow.place(true, 1, "0")).functionView.findViewById(R.id.item0_0);
        assertEquals(android.view.View.VISIBLE, item.getVisibility());
        assertEquals("支付商品费", item.getText().toString());
        item.performClick();
        OrderFlow.until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.milanix.paotui.customer.view.ImportGoodsMoneyDialog);
    }

    @Test
    public void theDetailShowsTheDistanceInKilometres() throws Exception {
        Orders.Order o = flow.place(true);
        android.widget.TextView distance = taken(o).getView().findViewById(R.id.order_distance_content);
        assertEquals(String.format(java.util.Locale.US, "约%.2f千米", o.distance / 1000),
                distance.getText().toString());
    }
}
