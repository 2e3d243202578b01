/*
 * Tests the goods dialog of CaldeBexShoppingActivity against a ServerStandIn. setUp seeds a tea
 * shop with a carry price of 20, one activity, and one product with two specifications and one
 * attribute group, then opens the shop and waits until the product is listed. One test picks a
 * specification and a tag in SelectGoodsDialog and checks the cart row, the missing-amount text
 * and a refused add when stock runs out. The other fills the cart and follows the pay button to
 * the order page that the server renders. until advances the paused main looper while it waits for
 * the server's replies.
 */
package com.caldebex.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.standin.ServerStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Goods with specifications and attributes go through the goods dialog: the chosen specification
 * sets the price and the cart row, and a change the shop refuses leaves the cart as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class CaldeBexShoppingActivityTest {

    LoginFlow flow;
    CaldeBexShoppingActivity shop;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        ServerStandIn.Session session = flow.server.openSession(flow.server.newUserId(),
                flow.app.getBaseSystemConfig().getDid());
        flow.app.getBaseUserConfig().setToken(session.token);
        flow.app.getBaseUserConfig().setNewKey(session.newKey);
        flow.app.getBaseUserInfoConfig().setCaldeBexOnLineUrl(flow.server.url() + "shop/");
        // CarryPrice 20 drives the pay button text: a 13.00 cart shows "差¥7.00元起送" (20 − 13), and
        // two 10.00 cups meet it.
        long merchantId = flow.server.saleShop.addMerchant(2000, 379,
                new JSONObject().put("Name", "茶饮店").put("CarryPrice", 20));
        // One activity, so the header reads its text followed by "1个活动".
        flow.server.saleShop.addActivity(merchantId, 2, "满30减5");
        // 中杯 at 10 is the preselected specification, matching the ¥10.00 first shown; 大杯 has Stock
        // 1, so a second large cup is refused. The tag string "热;冰" splits at the semicolon into
        // two choices, 热 at index 0 and 冰 at index 1.
        flow.server.saleShop.addProduct(merchantId, new JSONObject().put("PName", "奶茶")
                .put("Price", 10).put("Type", 0)
                .put("Specifications", new JSONArray()
                        .put(new JSONObject().put("Specification", "中杯").put("Price", 10)
                                .put("OriginalPrice", 12).put("Stock", 5))
                        .put(new JSONObject().put("Specification", "大杯").put("Price", 13)
                                .put("OriginalPrice", 15).put("Stock", 1)))
                .put("AttributeTags", new JSONArray()
                        .put(new JSONObject().put("Name", "温度").put("Tag", "热;冰"))));
        Intent open = new Intent(flow.app, CaldeBexShoppingActivity.class)
                .putExtra("busiID", "" + merchantId);
        shop = Robolectric.buildActivity(CaldeBexShoppingActivity.class, open).setup().get();
        // Both tests start only after the product list has loaded.
        until(() -> shop.products.size() == 1);
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void theChosenSpecificationAndTagMakeTheCartRow() throws Exception {
        assertEquals("满30减5  1个活动", ((TextView) shop.findViewById(R.id.tv_activitys)).getText().toString());
        ListView goods = (ListView) shop.findViewById(R.id.lv_goods);
        View row = goods.getAdapter().getView(0, null, goods);
        // A product with specifications shows no stepper in its row; add_btn opens the dialog
        // instead of adding.
        assertEquals(View.GONE, row.findViewById(R.id.add_del_btn).getVisibility());
        row.findViewById(R.id.add_btn).performClick();

        SelectGoodsDialog dialog = shop.mSelectGoodsDialog;
        assertTrue(dialog.isShowing());
        TextView price = (TextView) dialog.findViewById(R.id.tv_buy_price);
        assertEquals("¥10.00", price.getText().toString());
        CaldeBexFlowView specs = dialog.specifiView.flow_view;
        // Child 1 of the specification flow is 大杯, and choosing it moves the shown price from
        // ¥10.00 to ¥13.00.
        specs.getChildAt(1).performClick();
        assertEquals("¥13.00", price.getText().toString());
        CaldeBexFlowView tags = dialog.attributeViews.get(0).flow_view;
        tags.getChildAt(1).performClick();

        dialog.findViewById(R.id.add_btn).performClick();
        // Adding goes through the server, so the cart row appears only after its reply.
        until(() -> shop.shopCarBeans.size() == 1);
        ShopCarBottomView.ShopCarBean bean = shop.shopCarBeans.get(0);
        assertEquals("大杯", bean.getSpecificationName());
        assertEquals("冰", bean.getAttributeTags().get(0).getTag());
        // One large cup: 1 × 13 = 13.0.
        assertEquals(13.0, bean.getTotalMoney(), 0.001);
        // the row now in the cart shows the stepper with its count
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.add_del_btn).getVisibility());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.uu_temai_shopping_num)).getText().toString());
        // below the least amount the pay button tells what is missing
        assertEquals("差¥7.00元起送", ((TextView) shop.findViewById(R.id.tv_go_pay)).getText().toString());

        // one more of the last large cup: the shop refuses, the cart stays
        dialog.findViewById(R.id.uu_temai_shopping_plus).performClick();
        // The refusal shows as a toast; waiting on isAddDel as well means the cart is read only
        // after the refused request has been handled.
        until(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> shop.isAddDel);
        assertEquals(1, shop.shopCarBeans.size());
        // The refused add left the count at 1 and the row unchanged.
        assertEquals(1, shop.shopCarBeans.get(0).getBuyNum());
    }

    @Test
    public void payOpensTheShopsPageOfTheCartsOrder() throws Exception {
        ListView goods = (ListView) shop.findViewById(R.id.lv_goods);
        goods.getAdapter().getView(0, null, goods).findViewById(R.id.add_btn).performClick();
        SelectGoodsDialog dialog = shop.mSelectGoodsDialog;
        // Only the tag is chosen; the specification stays at the preselected 中杯.
        dialog.attributeViews.get(0).flow_view.getChildAt(0).performClick();
        dialog.findViewById(R.id.add_btn).performClick();
        // The plus is tapped only once isAddDel is set again, so it does not overlap the pending
        // add.
        until(() -> shop.shopCarBeans.size() == 1 && shop.isAddDel);
        dialog.findViewById(R.id.uu_temai_shopping_plus).performClick();
        // Two medium cups: 2 × 10 = 20.00, exactly the carry price, so pay is allowed.
        until(() -> shop.shopCarBeans.get(0).getBuyNum() == 2 && shop.isAddDel);
        shop.findViewById(R.id.tv_go_pay).performClick();
        // Pay starts a screen with the order page's url; the page is fetched straight from the
        // server instead of building that screen.
        String url = shadowOf(shop).getNextStartedActivity().getStringExtra("url");
        // The \A delimiter makes the whole stream a single token, so next() returns the full page.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page text is the failure message, so a mismatch shows what the server rendered.
        assertTrue(page, page.contains("<h1>茶饮店</h1>") && page.contains("奶茶（中杯）</td><td>×2</td>")
                && page.contains("应付 20.00元"));
    }
}
