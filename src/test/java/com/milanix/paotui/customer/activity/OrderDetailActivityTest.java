package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.view.WaitingAnimView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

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
    @Config(qualifiers = "w360dp-h640dp")
    public void aWaitingOrdersStateAndButtonsLieInThePhonesWindowBelowTheTitleBar() throws Exception {
        Orders.Order o = flow.place(true);
        OrderDetailActivity page = open(o.id);
        OrderFlow.until(() -> shown(page) instanceof FragmentWaiting
                && readable(page, "等待抢单") && readable(page, "追加费用") && readable(page, "再来一单"));
    }

    /** On the phone's screen, the text shows between the title bar and the window's bottom. */
    private static boolean readable(OrderDetailActivity page, String text) {
        int height = page.getResources().getDisplayMetrics().heightPixels;
        View decor = page.getWindow().getDecorView();
        Rect bar = new Rect();
        Rect shown = new Rect();
        TextView view = find(decor, text);
        return page.findViewById(R.id.finals_head_back).getGlobalVisibleRect(bar)
                && view != null && view.getGlobalVisibleRect(shown)
                && shown.top >= bar.bottom && shown.bottom <= height && shown.height() > 0;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
            return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWaitingStrokeShowsAndAPauseAndResumeStartsItsCycleAfresh() throws Exception {
        Orders.Order o = flow.place(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("order_id", o.id);
        ActivityController<OrderDetailActivity> controller =
                Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        OrderDetailActivity page = controller.get();
        OrderFlow.until(() -> shown(page) instanceof FragmentWaiting);
        WaitingAnimView stroke = page.findViewById(R.id.view_anmination);
        // room for the stroke, which the layout leaves to its drawing
        stroke.getLayoutParams().height = 200;
        stroke.requestLayout();

        controller.pause().resume();
        play(700);
        assertTrue(strokeShown(stroke));

        // Paused and resumed while it runs, the stroke runs its new cycle alone: the cycle
        // before does not end it halfway.
        controller.pause().resume();
        play(800);
        assertTrue(strokeShown(stroke));
    }

    /** Lets the given time pass one frame (16 ms) at a time. */
    private static void play(int ms) {
        for (int t = 0; t < ms; t += 16)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Whether the page, as its waiting panel draws, shows the stroke's colour inside the view. */
    private static boolean strokeShown(WaitingAnimView stroke) {
        View panel = (View) stroke.getParent();
        Bitmap shown = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(shown));
        for (int x = stroke.getLeft(); x < stroke.getRight(); x++)
            for (int y = stroke.getTop(); y < stroke.getBottom(); y++)
                if ((shown.getPixel(x, y) & 0xFFF0F0) == 0xFF8000) // the stroke's orange, #FF8B03
                    return true;
        return false;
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
