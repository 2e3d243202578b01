/*
 * Robolectric tests that drive the address screens against the server that LoginFlow starts: the
 * two map pickers, the address book, the phone lookup, the shop addresses and the store search.
 * setUp opens a session for a fresh user and copies it into the app's user config. It also sets
 * the app's location to ERQI, so every test starts in that user's session at the same point, and
 * tearDown stops the server. Each test builds its activity, moves the map or clicks views, waits
 * on conditions through LoginFlow.until while the replies arrive, then checks the result intent,
 * the bound list rows or the addresses the server stored.
 */
package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.finalsmaplibs.FinalsMapView;
import com.baidu.mapapi.model.LatLng;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.LocationBean;
import com.milanix.paotui.customer.activity.CommonAddressActivity;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.MyAddressActivity;
import com.milanix.paotui.customer.activity.PhoneRelationAddrActivity;
import com.milanix.paotui.customer.activity.SearchStoresActivity;
import com.milanix.paotui.customer.activity.ShopActivity;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.MyAddressListView;
import com.milanix.paotui.standin.ServerStandIn;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import finals.view.FPullToRefreListView;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Picking and saving addresses on the map screens, keeping them in the address book and searching
 * stores near a point, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPickTest {

    /** Near the Erqi square of Zhengzhou and the Zijingshan park, in Baidu coordinates. */
    static final LatLng ERQI = new LatLng(34.763583, 113.680712), ZIJINGSHAN = new LatLng(34.770620, 113.687037);

    LoginFlow flow;
    String userId;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // Opens a session for a new user id on this device's id. Copying its token, key and user
        // id into the user config puts the app in this user's session for all later requests.
        ServerStandIn.Session session = flow.server.openSession(flow.server.newUserId(),
                flow.app.getBaseSystemConfig().getDid());
        flow.app.getBaseUserConfig().setToken(session.token);
        flow.app.getBaseUserConfig().setNewKey(session.newKey);
        flow.app.getBaseUserConfig().setUUserId(session.userId);
        // Kept so tests can seed and read back this user's addresses on the server.
        userId = session.userId;
        // Changes the bean that getLocationBean returns rather than setting a new one, so screens
        // opened later start from ERQI with the city and county set below.
        LocationBean here = flow.app.getLocationBean();
        here.setLatitude(ERQI.latitude);
        here.setLongitude(ERQI.longitude);
        here.setCity("郑州市");
        here.setCounty("二七区");
    }

    @After
    public void tearDown() {
        // Each test gets a server through its own LoginFlow; this stops it after the test.
        flow.server.stop();
    }

    @Test
    public void theAddressPickedOnTheMapGoesBackToTheCaller() throws Exception {
        // The picker reads addressType and SendType; addressType comes back as the AddressType
        // extra of the result, which the test checks at the end.
        Intent intent = new Intent(flow.app, SelectAdressActivity.class).putExtra("addressType", 2)
                .putExtra("SendType", 0);
        SelectAdressActivity page = Robolectric.buildActivity(SelectAdressActivity.class, intent).setup().get();
        // Each picker test waits for this flag before moving the map.
        LoginFlow.until(() -> page.selectAdressFragmentMap.isNeedUpdateTitle);
        // The user drags the map to the park.
        page.mapView.setLocation(ZIJINGSHAN, false);
        // The move is not turned into an address synchronously, so the test waits until the
        // picker's current item has the park's title.
        LoginFlow.until(() -> page.getSearchResultItem() != null
                && "紫荆山公园".equals(page.getSearchResultItem().getAddressTitle()));
        ((EditText) page.findViewById(R.id.contacts_num)).setText("13800000009");
        // The header's right button confirms. With a place and a phone set, the picker finishes
        // with RESULT_OK and the item as the SearchResultItem extra.
        page.findViewById(R.id.finals_head_more).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        SearchResultItem picked = result.getParcelableExtra("SearchResultItem");
        assertEquals("紫荆山公园", picked.getAddressTitle());
        assertEquals("郑州市", picked.getCity());
        assertEquals("13800000009", picked.getLinkManMobile());
        // The addressType of 2 from the intent is echoed back; the default of 0 would show that it
        // was missing.
        assertEquals(2, result.getIntExtra("AddressType", 0));
    }

    @Test
    public void anAddressIsRefusedWhereTheCityHasNotTheOrderType() throws Exception {
        // A queue order (SendType 4): the served city's rule names no such service.
        Intent intent = new Intent(flow.app, SelectAdressActivity.class).putExtra("addressType", 1)
                .putExtra("SendType", 4);
        SelectAdressActivity page = Robolectric.buildActivity(SelectAdressActivity.class, intent).setup().get();
        LoginFlow.until(() -> page.selectAdressFragmentMap.isNeedUpdateTitle);
        page.mapView.setLocation(ZIJINGSHAN, false);
        // The city's rule (1026) comes first; the address is then checked against it.
        LoginFlow.until(() -> !page.isOpenCurrentOrder);
        ((EditText) page.findViewById(R.id.contacts_num)).setText("13800000009");
        // The same confirm as in the first test, but here the city's rule refuses this order type.
        page.findViewById(R.id.finals_head_more).performClick();
        // ShadowToast gives only the latest toast, so this text must be the last toast shown; the
        // screen must stay open.
        assertEquals("该城市未开通此服务", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void theMapOfAQueueOrderIsTurnedBeforeAnAddressIsPicked() throws Exception {
        // Far from any named place, so no address is picked when the phone is turned.
        flow.app.getLocationBean().setLatitude(40.0);
        flow.app.getLocationBean().setLongitude(90.0);
        Intent intent = new Intent(flow.app, SelectAdressActivity.class).putExtra("addressType", 1)
                .putExtra("SendType", 4);
        // setup() runs create through resume, and recreate() then destroys and rebuilds the
        // activity as a rotation does, before any address has been picked.
        ActivityController<SelectAdressActivity> controller = Robolectric.buildActivity(SelectAdressActivity.class, intent).setup();
        controller.recreate();
        // The map fragment must be attached again in the new instance, and the screen must not
        // close itself.
        assertTrue(controller.get().selectAdressFragmentMap.isAdded());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void aHomeAddressSetOnTheMapIsSavedAndListedAsHome() throws Exception {
        // As the common addresses screen opens it when no home is saved yet.
        Intent intent = new Intent(flow.app, SelectAddressActivity.class).putExtra("SourceType", 1)
                .putExtra("AddressSubType", 1).putExtra("NoData", true);
        // SelectAddressActivity is a different class from SelectAdressActivity above, with its own
        // fragment and extras.
        SelectAddressActivity page = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        LoginFlow.until(() -> page.mSelectFragment.isNeedUpdateTitle);
        page.mapView.setLocation(ZIJINGSHAN, false);
        LoginFlow.until(() -> page.getSearchResultItem() != null
                && "紫荆山公园".equals(page.getSearchResultItem().getAddressTitle()));
        ((EditText) page.findViewById(R.id.contacts_num)).setText("13800000009");
        page.findViewById(R.id.finals_head_more).performClick();
        // Unlike the order picker, this screen finishes only after the save comes back, so the
        // test waits for it.
        LoginFlow.until(page::isFinishing);
        SearchResultItem saved = shadowOf(page).getResultIntent().getParcelableExtra("SearchResultItem");
        assertEquals(1, saved.getAddressSubType());
        // The result carries the ID the server gave to this user's first stored address.
        assertEquals(flow.server.addresses.addresses(userId).get(0).getLong("ID"), saved.getID());

        // A new CommonAddressActivity fills its home row asynchronously, so the row is polled
        // rather than read at once.
        CommonAddressActivity common = Robolectric.buildActivity(CommonAddressActivity.class).setup().get();
        TextView home = (TextView) common.findViewById(R.id.home_address);
        LoginFlow.until(() -> "紫荆山公园".equals(home.getText().toString()));
    }

    @Test
    public void aKeywordTypedBeforeTheHistoryArrivesKeepsItsResults() throws Exception {
        // A saved address near ERQI that must not show up among the results for the typed keyword.
        flow.server.addresses.add(userId, 1, place("二七广场", "二七区", ERQI));
        // Only create and start run here, so the keyword is typed before resume starts loading the
        // history; this order is what the test is about.
        ActivityController<SelectAddressActivity> controller = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent(flow.app, SelectAddressActivity.class).putExtra("SourceType", 1).putExtra("Step", 1)).create().start();
        SelectAddressActivity page = controller.get();
        ((EditText) page.findViewById(com.alvirel.chat.R.id.f_search)).setText("紫荆山");
        // From resume on, the history load and the keyword search both run, and the history must
        // not replace the keyword's places.
        controller.resume().visible();
        // the saved address comes back as history while the keyword's places are shown
        LoginFlow.until(() -> !page.mSearchFragment.mListData.isEmpty());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.search_result)).getRefreshableView();
        List<String> titles = new ArrayList<>();
        // Data rows start after the header views, and each row is bound through the adapter's
        // getView to read its title.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++)
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        // The collected titles are the failure message, so a failing run shows what was listed.
        assertTrue(titles.toString(), titles.contains("紫荆山公园") && !titles.contains("二七广场"));
    }

    @Test
    public void bothPickersGiveTheDraggedAddressOnTheAMapMap() throws Exception {
        // The map type that the user's city rule names: 0 is the AMap map.
        FinalsMapView.MapType = 0;
        Intent intent = new Intent(flow.app, SelectAdressActivity.class).putExtra("addressType", 2)
                .putExtra("SendType", 0);
        SelectAdressActivity order = Robolectric.buildActivity(SelectAdressActivity.class, intent).setup().get();
        LoginFlow.until(() -> order.selectAdressFragmentMap.isNeedUpdateTitle);
        order.mapView.setLocation(ZIJINGSHAN, true); // animated, as a drag reports
        LoginFlow.until(() -> order.getSearchResultItem() != null
                && "紫荆山公园".equals(order.getSearchResultItem().getAddressTitle()));

        SelectAddressActivity home = Robolectric.buildActivity(SelectAddressActivity.class,
                new Intent(flow.app, SelectAddressActivity.class).putExtra("SourceType", 1)
                        .putExtra("AddressSubType", 1).putExtra("NoData", true)).setup().get();
        LoginFlow.until(() -> home.mSelectFragment.isNeedUpdateTitle);
        home.mapView.setLocation(ZIJINGSHAN, true);
        LoginFlow.until(() -> home.getSearchResultItem() != null
                && "紫荆山公园".equals(home.getSearchResultItem().getAddressTitle()));
        ((EditText) home.findViewById(R.id.contacts_num)).setText("13800000009");
        home.findViewById(R.id.finals_head_more).performClick();
        LoginFlow.until(home::isFinishing);
        assertEquals("紫荆山公园", flow.server.addresses.addresses(userId).get(0).getString("AddressTitle"));
    }

    /**
     * Builds an address in the JSON shape that the server's address store takes, with AddressLoc
     * as "longitude,latitude"; for ERQI this is "113.680712,34.763583".
     */
    static JSONObject place(String title, String county, LatLng at) throws Exception {
        return new JSONObject().put("AddressTitle", title).put("AdressNote", "郑州市" + county + title)
                .put("AddressLoc", at.longitude + "," + at.latitude).put("CityName", "郑州市").put("County", county);
    }

    /** The row of the list's adapter item i, bound as the list shows it. */
    static View row(ListView rows, int i) {
        // Offsets by the header views, so i = 0 is the first data row, not a header.
        return rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
    }

    @Test
    public void theAddressBookMakesAUsedAddressAFavouriteAndDeletesAnother() throws Exception {
        // Two used addresses of type 1; the park, added last, is listed first.
        flow.server.addresses.add(userId, 1, place("二七广场", "二七区", ERQI));
        flow.server.addresses.add(userId, 1, place("紫荆山公园", "金水区", ZIJINGSHAN));
        MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        MyAddressListView list = (MyAddressListView) book.findViewById(R.id.myAddressListView);
        ListView rows = list.getRefreshableView();
        // home, company, the common addresses' heading, then the used addresses, newest first
        LoginFlow.until(() -> list.mList.size() == 5);
        // Index 3 is the newest used address, the park added second.
        assertEquals("紫荆山公园", list.mList.get(3).getAddressTitle());

        // Index 3 in mList and row 3 are the same entry because row() skips the headers.
        View park = row(rows, 3);
        assertFalse(park.findViewById(R.id.collect_layout).isSelected());
        // Marking it as a favourite goes to the server; the list reloads with the park at index 3
        // now of type 4.
        park.findViewById(R.id.collect_layout).performClick();
        LoginFlow.until(() -> list.mList.size() == 5 && list.mList.get(3).getAddressType() == 4);
        // A freshly bound row shows the new type as a selected favourite toggle.
        assertTrue(row(rows, 3).findViewById(R.id.collect_layout).isSelected());

        // Row 4 is now the other address; its delete button opens a confirm dialog, and that
        // dialog's sure button carries out the delete.
        row(rows, 4).findViewById(R.id.right_delete_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.alvirel.chat.R.id.sure).performClick();
        LoginFlow.untilToast("删除成功");
        // One fewer entry on screen. On the server only the park's records remain, and at least
        // one of them is of type 4.
        assertEquals(4, list.mList.size());
        List<JSONObject> kept = flow.server.addresses.addresses(userId);
        for (JSONObject a : kept)
            assertEquals("紫荆山公园", a.getString("AddressTitle"));
        assertTrue(kept.stream().anyMatch(a -> a.optInt("AddressType") == 4));
    }

    @Test
    public void aPhoneListsTheSavedAddressesThatHoldIt() throws Exception {
        // Two addresses with different contact phones; only the first matches the phone the lookup
        // page is opened with.
        flow.server.addresses.add(userId, 1, place("紫荆山公园", "金水区", ZIJINGSHAN).put("LinkManMobile", "13900000789"));
        flow.server.addresses.add(userId, 1, place("二七广场", "二七区", ERQI).put("LinkManMobile", "13900000001"));
        // The address book lists them first, from the server.
        MyAddressActivity book = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        MyAddressListView list = (MyAddressListView) book.findViewById(R.id.myAddressListView);
        // The same five entries as in the address book test: three fixed plus the two addresses.
        LoginFlow.until(() -> list.mList.size() == 5);

        Intent intent = new Intent(flow.app, PhoneRelationAddrActivity.class).putExtra("phone", "13900000789")
                .putExtra("type", 1);
        PhoneRelationAddrActivity page = Robolectric.buildActivity(PhoneRelationAddrActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.lv_phone_relation)).getRefreshableView();
        TextView count = (TextView) page.findViewById(R.id.tv_relation_addr_num);
        // The count text fills in asynchronously and must reach one match; that one row must be
        // the park.
        LoginFlow.until(() -> count.getText().toString().contains("有1项"));
        assertEquals("紫荆山公园", ((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void anotherShopAddressIsMadeTheDefault() throws Exception {
        // Two shop addresses of type 3, with the park stored as the default.
        flow.server.addresses.add(userId, 3, place("紫荆山公园", "金水区", ZIJINGSHAN).put("IsDefault", 1));
        flow.server.addresses.add(userId, 3, place("二七广场", "二七区", ERQI));
        ShopActivity shops = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) shops.findViewById(R.id.shop_addr_list)).getRefreshableView();
        // Waits until both data rows are listed, headers excluded.
        LoginFlow.until(() -> rows.getCount() - rows.getHeaderViewsCount() == 2);
        // Row 0 is the square, added second, and row 1 is the park, the only one selected.
        assertEquals("二七广场", ((TextView) row(rows, 0).findViewById(R.id.addr_detail)).getText().toString());
        assertFalse(row(rows, 0).findViewById(R.id.addr_Selected).isSelected());
        assertTrue(row(rows, 1).findViewById(R.id.addr_Selected).isSelected());

        // Clicking row 0's selector makes it the default. After the update toast, the rows are
        // polled until the selection has moved from row 1 to row 0.
        row(rows, 0).findViewById(R.id.addr_Selected).performClick();
        LoginFlow.untilToast("更新成功");
        LoginFlow.until(() -> row(rows, 0).findViewById(R.id.addr_Selected).isSelected()
                && !row(rows, 1).findViewById(R.id.addr_Selected).isSelected());
    }

    @Test
    public void storesAreSearchedAroundThePointAndByAHotLabel() throws Exception {
        // The centre of the search is ERQI, written as "longitude,latitude" like place() writes
        // it.
        SearchResultItem here = new SearchResultItem(1, "二七广场", "郑州市二七区二七广场", "",
                ERQI.longitude + "," + ERQI.latitude, 0, "郑州市", "二七区", false, 0, "", 2, "");
        // The hot-label string given here fills the hot_label row whose first child is clicked
        // further on.
        Intent intent = new Intent(flow.app, SearchStoresActivity.class).putExtra("SearchContent", "公园")
                .putExtra("SearchResultItem", here).putExtra("SendType", 1).putExtra("hotLabel", "(广场)$(遗址)");
        SearchStoresActivity page = Robolectric.buildActivity(SearchStoresActivity.class, intent).setup().get();
        // The first search starts 400 ms after the screen opens.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ListView rows = ((FPullToRefreListView) page.findViewById(R.id.search_result_list)).getRefreshableView();
        // One result for the keyword around ERQI.
        LoginFlow.until(() -> rows.getCount() - rows.getHeaderViewsCount() == 1);
        View park = row(rows, 0);
        assertEquals("紫荆山公园", ((TextView) park.findViewById(R.id.title)).getText().toString());
        String metres = ((TextView) park.findViewById(R.id.distance)).getText().toString();
        // The distance must be a three-digit figure starting with 9 plus the unit. The two points
        // are about 970 m apart (roughly 780 m north and 580 m east).
        assertTrue(metres, metres.matches("9\\d\\d米"));

        ((ViewGroup) page.findViewById(R.id.hot_label)).getChildAt(0).performClick();
        // After the label click, the list must hold a single match, the square.
        LoginFlow.until(() -> rows.getCount() - rows.getHeaderViewsCount() == 1
                && "二七广场".equals(((TextView) row(rows, 0).findViewById(R.id.title)).getText().toString()));
        // Position headerCount is the first data row; clicking it picks that row, and the page
        // finishes at once with it as the result.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        assertTrue(page.isFinishing());
        SearchResultItem picked = shadowOf(page).getResultIntent().getParcelableExtra("SearchResultItem");
        assertEquals("二七广场", picked.getAddressTitle());
        assertEquals("郑州市", picked.getCity());
    }
}
