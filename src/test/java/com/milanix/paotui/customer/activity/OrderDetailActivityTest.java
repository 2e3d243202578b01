package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.FragmentNetError;
import com.milanix.paotui.customer.fragment.FragmentOrderTrace;
import com.milanix.paotui.customer.fragment.FragmentWaiting;
import com.milanix.paotui.customer.fragment.OrderCancelFragment;
import com.milanix.paotui.standin.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Order detail and tracking: the detail (2003) with its courier (2011), shown by the state the
 * order is in, and followed while the courier takes, picks up and delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    OrderFlow flow;

    @Before
    public void setUp() throws Exception {
        flow = new OrderFlow().start();
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    private OrderDetailActivity open(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
    }

    private static Fragment shown(OrderDetailActivity page) {
        return page.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void detailFollowsTheCourier() throws Exception {
        Orders.Order o = flow.place(true);
        OrderDetailActivity page = open(o.id);
        OrderFlow.until(() -> shown(page) instanceof FragmentWaiting);
        assertEquals("等待抢单", page.mPageTitle);

        flow.login.server.orderTracking.take(o.id);
        OrderFlow.until(() -> shown(page) instanceof FragmentOrderTrace);
        assertEquals("等待取货", page.mPageTitle);
        assertEquals(flow.login.server.orderTracking.track(o.id).courierName,
                page.orderModel.getDriverShortName());

        flow.login.server.orderTracking.pickUp(o.id);
        OrderFlow.until(() -> "配送中".equals(page.mPageTitle));
        flow.login.server.orderTracking.deliver(o.id);
        OrderFlow.until(() -> "配送完成".equals(page.mPageTitle));
        assertTrue(shown(page) instanceof FragmentOrderTrace);
    }

    @Test
    public void cancelledAndUnknownOrdersShowTheirPages() throws Exception {
        Orders.Order o = flow.place(true);
        flow.post("2004," + o.id + ",,0");
        OrderDetailActivity page = open(o.id);
        OrderFlow.until(() -> shown(page) instanceof OrderCancelFragment);
        assertEquals("订单取消", page.mPageTitle);

        OrderDetailActivity missing = open("404");
        OrderFlow.until(() -> shown(missing) instanceof FragmentNetError);
    }
}
