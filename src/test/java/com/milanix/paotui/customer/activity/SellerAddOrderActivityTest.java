/*
 * Builds a merchant's batch of delivery orders against the test server. A session is opened
 * directly, the city price rule is loaded, a default shop address is stored and the wallet is
 * funded. Each drop point is added on its own item screen. Its location comes back from the
 * address picker as a result fed in by hand, and the priced item then returns to the batch screen.
 * The batch goes on to the confirm screen and is paid from the balance, and the server's merchant
 * orders and wallet are checked afterwards.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.NetConGetCityConfig;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.SellerPaySuccess;
import com.milanix.paotui.standin.ServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A batch of orders from the merchant's shop: each drop point priced by its distance from the
 * shop, the batch paid from the balance.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerAddOrderActivityTest {

    LoginFlow flow;
    String userId;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // A session is opened on the server instead of logging in, and its token, key and user id
        // are written into the config the app's requests read.
        ServerStandIn.Session session = flow.server.openSession(flow.server.newUserId(),
                flow.app.getBaseSystemConfig().getDid());
        flow.app.getBaseUserConfig().setToken(session.token);
        flow.app.getBaseUserConfig().setNewKey(session.newKey);
        flow.app.getBaseUserConfig().setUUserId(session.userId);
        userId = session.userId;
        // the price rule of the shop's city, as the app loads it
        LoginFlow.Result rule = new LoginFlow.Result();
        // The price rule must be loaded before a batch is built, because the item screen prices
        // each drop point with it.
        new NetConGetCityConfig(flow.app, rule).PostData(
                new NetConGetCityConfig.CityConfigReq(1, "郑州市", "", 0), 0);
        until(() -> rule.code != null);
        // Address type 3 marked as default is what the batch screen shows as the shop in the tests
        // below.
        flow.server.addresses.add(userId, 3, new JSONObject().put("AddressTitle", "老王水果店")
                .put("AdressNote", "郑州市二七区").put("UserNote", "1号门面")
                .put("AddressLoc", "113.665412,34.757975").put("CityName", "郑州市")
                .put("LinkMan", "老王").put("LinkManMobile", "13800000000").put("IsDefault", 1));
        // 100 in the balance leaves room for the 16-yuan order, with 84 expected afterwards.
        flow.server.wallets.wallet(userId).money = 100;
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * Polls for up to 20 seconds and fails with "timed out" once the deadline passes.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The main looper is advanced 50 ms of virtual time so posted callbacks run. The real
            // sleep lets work on other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void aBatchIsPricedPerDropPointAndPaidFromTheBalance() throws Exception {
        SellerAddOrderActivity batch = Robolectric.buildActivity(SellerAddOrderActivity.class)
                .setup().get();
        TextView shopTitle = (TextView) batch.findViewById(R.id.address_title);
        // The shop title appears only after the address reply, and the batch cannot be built
        // before then.
        until(() -> "老王水果店".equals(shopTitle.getText().toString()));

        // one drop point about 5.6 km away: 10 yuan up to 3 km, then 2 yuan a started km
        batch.findViewById(R.id.add_order).performClick();
        // getNextStartedActivityForResult removes the Intent from the queue. It is kept because
        // the result must later be delivered against this same Intent.
        Intent itemIntent = shadowOf(batch).getNextStartedActivityForResult().intent;
        SellerAddOrderItemActivity item = Robolectric.buildActivity(SellerAddOrderItemActivity.class,
                itemIntent).setup().get();
        item.findViewById(R.id.select_addr).performClick();
        Intent picker = shadowOf(item).getNextStartedActivityForResult().intent;
        SearchResultItem drop = new SearchResultItem();
        drop.setAddressTitle("紫荆山公园");
        drop.setAdressNote("郑州市金水区");
        // Only the latitude differs from the shop, by 0.050025 degrees, which is about 5.56 km.
        drop.setAddressLoc("113.665412,34.808");
        drop.setCity("郑州市");
        shadowOf(item).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SearchResultItem", drop));
        ((EditText) item.findViewById(R.id.phone)).setText("13912345678");
        // This saves the item. It finishes only after the price is known, so the result is read
        // after the wait.
        item.findViewById(R.id.finals_head_more).performClick();
        until(item::isFinishing);
        Intent priced = shadowOf(item).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        shadowOf(batch).receiveResult(itemIntent, Activity.RESULT_OK, priced);
        assertEquals(1, batch.mListView.getAllOrder().size());
        // 5.56 km costs 10 yuan for the first 3 km. The remaining 2.56 km start 3 kilometres at 2
        // yuan each, which is 6, so the price is 16.
        assertEquals(16.0, batch.mListView.getAllOrder().get(0).getPrice(), 0.001);

        batch.findViewById(R.id.submit_order).performClick();
        Intent sureIntent = shadowOf(batch).getNextStartedActivityForResult().intent;
        OrderSureActivity sure = Robolectric.buildActivity(OrderSureActivity.class, sureIntent)
                .setup().get();
        assertEquals("1单", ((TextView) sure.findViewById(R.id.order_count)).getText().toString());
        // The balance option gets selected once the confirm screen has loaded the wallet. Paying
        // before then could choose another method.
        until(() -> sure.findViewById(R.id.li_money).isSelected());
        sure.findViewById(R.id.pay).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SellerPaySuccess);

        List<JSONObject> orders = flow.server.merchants.orders(userId);
        assertEquals(1, orders.size());
        assertEquals("13912345678", orders.get(0).getString("ReceiverPhone"));
        // 100 minus the 16-yuan order leaves 84.
        assertEquals(84.0, flow.server.wallets.wallet(userId).money, 0.001);
    }

    @Test
    public void aPhoneAndNoteTypedBeforeTheDropPointIsPickedStay() throws Exception {
        SellerAddOrderActivity batch = Robolectric.buildActivity(SellerAddOrderActivity.class)
                .setup().get();
        TextView shopTitle = (TextView) batch.findViewById(R.id.address_title);
        until(() -> "老王水果店".equals(shopTitle.getText().toString()));
        batch.findViewById(R.id.add_order).performClick();
        SellerAddOrderItemActivity item = Robolectric.buildActivity(SellerAddOrderItemActivity.class,
                shadowOf(batch).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) item.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) item.findViewById(R.id.content)).setText("放门卫");
        item.findViewById(R.id.select_addr).performClick();
        SearchResultItem drop = new SearchResultItem();
        drop.setAddressTitle("紫荆山公园");
        drop.setAddressLoc("113.665412,34.808");
        // A result is delivered after typing, because the screen must keep the phone and note
        // typed before the address arrives.
        shadowOf(item).receiveResult(shadowOf(item).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("SearchResultItem", drop));
        assertEquals("13912345678", ((EditText) item.findViewById(R.id.phone)).getText().toString());
        assertEquals("放门卫", ((EditText) item.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theMerchantAddsAShopAddressPickedOnTheMap() throws Exception {
        NewAddrActivity add = Robolectric.buildActivity(NewAddrActivity.class,
                new Intent(flow.app, NewAddrActivity.class)).setup().get();
        add.findViewById(R.id.select_from_loc).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        SearchResultItem place = new SearchResultItem(1, "商城遗址", "商城路", "", "113.68,34.75", 0,
                "郑州市", "管城区", true, 0, "", 1, "");
        // The picked place must appear at once as the title of the new address.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SearchResultItem", place));
        assertEquals("商城遗址", ((TextView) add.findViewById(R.id.address_title)).getText().toString());
        ((EditText) add.findViewById(R.id.linkman)).setText("李店长");
        ((EditText) add.findViewById(R.id.linkman_mobile)).setText("13900000789");
        add.findViewById(R.id.finals_head_more).performClick();
        until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The saved address must be a type 3 shop address with the picked title and the typed
        // mobile.
        assertTrue(flow.server.addresses.addresses(userId).stream().anyMatch(a ->
                a.optInt("AddressType") == 3 && "商城遗址".equals(a.optString("AddressTitle"))
                        && "13900000789".equals(a.optString("LinkManMobile"))));
    }
}
