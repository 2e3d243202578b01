/*
 * Drives the sale shop end to end under Robolectric against a ServerStandIn. setUp logs a new
 * session in and seeds two merchants and one product. The test opens the shop list for category
 * 2000 in city 379, taps the one shop it shows, buys in the opened CaldeBexShoppingActivity and
 * empties the cart. Server replies arrive on other threads and reach the UI only through the
 * paused main looper, so every check after a request goes through until. tearDown stops the server
 * that each test's LoginFlow started.
 */
package com.caldebex.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldebex.shopping.CaldeBexShoppingActivity;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.standin.ServerStandIn;

import finals.view.FPullToRefreListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The sale shop as the web pages open it (WebViewFunction.gotoShopList): the shops of a category
 * in a city, one of them opened, its goods put in the cart and the cart emptied.
 */
@RunWith(RobolectricTestRunner.class)
public class CaldeBexBusinessActivityTest {

    LoginFlow flow;
    long merchantId;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // A new user's session on this device's did; its token, key and user id go into the user
        // config so the shop's requests are sent as a logged-in user.
        ServerStandIn.Session session = flow.server.openSession(flow.server.newUserId(),
                flow.app.getBaseSystemConfig().getDid());
        flow.app.getBaseUserConfig().setToken(session.token);
        flow.app.getBaseUserConfig().setNewKey(session.newKey);
        flow.app.getBaseUserConfig().setUUserId(session.userId);
        // The sale shop's address is read from this setting, so it must point at the server's
        // shop/ path before any shop activity is built.
        flow.app.getBaseUserInfoConfig().setCaldeBexOnLineUrl(flow.server.url() + "shop/");
        // The "($)" in the address is not shown: the list row must read "二七路8号". CarryPrice 5 is
        // met exactly by two waters at 2.5, which is why the pay button is enabled after two taps.
        merchantId = flow.server.saleShop.addMerchant(2000, 379, new JSONObject()
                .put("Name", "小王超市").put("Tel", "0371-1234").put("Address", "二七路($)8号")
                .put("Notice", "满5元起送").put("CarryPrice", 5).put("DeliveryPrice", 3));
        // Same city, category 2001: the list opened for category 2000 must leave it out, so
        // exactly one shop shows.
        flow.server.saleShop.addMerchant(2001, 379, new JSONObject().put("Name", "花店"));
        // Type 0 with no specifications, so the row's plus button adds the goods directly without
        // a dialog.
        flow.server.saleShop.addProduct(merchantId, new JSONObject().put("PName", "矿泉水")
                .put("Price", 2.5).put("Type", 0));
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * Polls the condition, failing with "timed out" after 10 s of wall time; each round runs the
     * main-looper tasks due in the next 50 ms, then sleeps 10 ms to let network threads finish.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void aShopOfTheListSellsIntoTheCart() throws Exception {
        Intent open = new Intent(flow.app, CaldeBexBusinessActivity.class)
                .putExtra("CategoryId", 2000L).putExtra("CityId", 379).putExtra("Title", "超市");
        CaldeBexBusinessActivity list = Robolectric.buildActivity(CaldeBexBusinessActivity.class, open)
                .setup().get();
        // The list fills asynchronously: wait for the first shop, then assert there is exactly
        // one.
        until(() -> list.maiShopItems.size() > 0);
        assertEquals(1, list.maiShopItems.size());
        ListView lv = ((FPullToRefreListView) list.findViewById(R.id.uu_temai_listview))
                .getRefreshableView();
        // The row is built from the adapter with no convertView rather than read from laid-out
        // children, which Robolectric may not have created.
        View row = list.mShopAdapter.getView(0, null, lv);
        assertEquals("小王超市", ((TextView) row.findViewById(R.id.uu_temai_title)).getText().toString());
        assertEquals("二七路8号", ((TextView) row.findViewById(R.id.uu_temai_deailes_address)).getText().toString());

        // the list's refresh header stands at position 0
        lv.performItemClick(row, 1, 1);
        // getNextStartedActivity consumes the intent, so it is read once and reused to build the
        // shop.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(CaldeBexShoppingActivity.class.getName(), started.getComponent().getClassName());
        // busiID carries the merchant id as a string, not a long.
        assertEquals("" + merchantId, started.getStringExtra("busiID"));

        Activity shop = Robolectric.buildActivity(CaldeBexShoppingActivity.class, started).setup().get();
        ListView goods = (ListView) shop.findViewById(R.id.lv_goods);
        // Goods load asynchronously; the one seeded product gives a count of 1.
        until(() -> goods.getAdapter().getCount() == 1);
        View goodsRow = goods.getAdapter().getView(0, null, goods);
        assertEquals("矿泉水", ((TextView) goodsRow.findViewById(R.id.tv_name)).getText().toString());
        goodsRow.findViewById(R.id.uu_temai_shopping_plus).performClick();
        goodsRow.findViewById(R.id.uu_temai_shopping_plus).performClick();

        // The badge count and total are updated after the server answers, so both are read only
        // after the badge becomes visible.
        TextView count = (TextView) shop.findViewById(R.id.bv_unm);
        TextView money = (TextView) shop.findViewById(R.id.tv_total_num);
        until(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("2", count.getText().toString());
        // 2 × 2.5 = 5.00, shown with two decimals and 元.
        assertEquals("5.00元", money.getText().toString());
        assertTrue(shop.findViewById(R.id.tv_go_pay).isEnabled());

        shop.findViewById(R.id.shop_info_view).performClick();
        shop.findViewById(R.id.ll_delete_all).performClick();
        // An emptied cart hides the badge again; waiting on GONE covers the round trip of the
        // delete.
        until(() -> count.getVisibility() == View.GONE);
        assertEquals("购物车为空", ((TextView) shop.findViewById(R.id.tv_totle_money)).getText().toString());

        // Leaving with the back key sets the result for the caller; isTeMaiChange 1 reports that
        // the cart changed.
        shop.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(shop).getResultIntent().getIntExtra("isTeMaiChange", 0));
    }
}
