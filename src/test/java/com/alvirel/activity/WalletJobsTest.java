/*
 * Exercises the wallet screens and requests against a local test server, using a session opened
 * directly on the server instead of through the login screens. setUp copies the session's token,
 * key and user id into the user config, and every request in these tests reads them from there.
 * Tests seed server state through its wallets, invites, payCollections and keptCouriers helpers,
 * then build screens with Robolectric. They wait with LoginFlow.until until asynchronous answers
 * reach the views. The helpers text, shows and rows read views and list contents the same way in
 * every test.
 */
package com.alvirel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.account.AccountRefreshListView;
import com.alvirel.view.CouponListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.BaseUserInfoConfig;
import com.milanix.paotui.customer.activity.AccountDetialActivity;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.InviteShareActivity;
import com.milanix.paotui.customer.activity.LoginFlow;
import com.milanix.paotui.customer.activity.MyDriverActivity;
import com.milanix.paotui.customer.activity.PayMentCollections;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.asyn.net.NetBindDriverOpera;
import com.milanix.paotui.customer.asyn.net.NetConnectionGrabRedBag;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.dialog.DialogRedBag;
import com.milanix.paotui.customer.dialog.InviteShareQRDialog;
import com.milanix.paotui.customer.model.RedPacketStateModel;
import com.milanix.paotui.standin.PayCollections;
import com.milanix.paotui.standin.ServerStandIn;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The wallet jobs against the server stand-in: coupons, recharge, red packets and the statement,
 * the red packets the user config keeps, and the couriers the user keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    LoginFlow flow;
    String userId;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // The session is tied to a new user id and to the device id the app's system config
        // reports.
        ServerStandIn.Session session = flow.server.openSession(flow.server.newUserId(),
                flow.app.getBaseSystemConfig().getDid());
        // Writing the session into the user config replaces a login, so later requests run as this
        // user.
        flow.app.getBaseUserConfig().setToken(session.token);
        flow.app.getBaseUserConfig().setNewKey(session.newKey);
        flow.app.getBaseUserConfig().setUUserId(session.userId);
        userId = session.userId;
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * Reads a TextView's text from an activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView's text from a row or cell view, such as an adapter row or a share-panel
     * cell.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aCouponIsChosenForAnOrderWithinItsLimit() throws Exception {
        // Two coupons are issued; with the order limit of 30.0 on the intent, only the first, kept
        // as small, may be chosen, as the asserts below require.
        String small = flow.server.wallets.issueCoupon(userId, 0, "满20减5", 5, 20, 10);
        flow.server.wallets.issueCoupon(userId, 0, "满100减20", 20, 100, 10);
        Intent intent = new Intent(flow.app, CouponActivity.class).putExtra("CouponLimit", 30.0)
                .putExtra("Token", "pt");
        CouponActivity page = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        CouponListView list = page.findViewById(R.id.coupon_listview);
        // Runs main-looper tasks posted up to 300 ms ahead, so a delayed load can start before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        LoginFlow.until(() -> list.getLists().size() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_submit_coupon).getVisibility());
        // The coupon over the order's limit is refused; the other one is chosen.
        int big = list.getLists().get(0).getCouponID().equals(small) ? 2 : 1;
        list.onItemClick(null, null, big, 0);
        // A refused click leaves nothing selected.
        assertNull(list.getSelectItem());
        list.onItemClick(null, null, 3 - big, 0);
        page.findViewById(R.id.submit_coupon).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result returns the chosen coupon's id under "CouponID".
        assertEquals(small, shadowOf(page).getResultIntent().getStringExtra("CouponID"));
    }

    @Test
    public void aClaimedRedPacketIsCreditedAndShownInTheStatement() throws Exception {
        // The packet is awarded on the server, and the dialog's model is filled by hand with the
        // same id, type and amount.
        String id = flow.server.wallets.awardRedPacket(userId, "1", 8.8);
        // A plain Activity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogRedBag dialog = new DialogRedBag(host, null);
        RedPacketStateModel model = new RedPacketStateModel();
        model.setRedPacketID(id);
        model.setRedPacketType("1");
        model.setRedPacketState(0);
        model.setRedPacketMoney(8.8);
        dialog.initData(model);
        dialog.show();
        dialog.findViewById(R.id.grab_red_bag).performClick();
        // The share line shows only after a successful claim, so waiting on it means the claim has
        // been answered.
        LoginFlow.until(() -> dialog.findViewById(R.id.txt_share).getVisibility() == View.VISIBLE);
        assertEquals(8.8, flow.server.wallets.wallet(userId).money, 0.001);
        // A second claim of the same packet is refused.
        dialog.grabSuccess(0);
        dialog.findViewById(R.id.grab_red_bag).performClick();
        LoginFlow.untilToast("红包已领取");
        // The balance staying at 8.8 shows that the server refused the second claim of the same
        // id.
        assertEquals(8.8, flow.server.wallets.wallet(userId).money, 0.001);

        AccountDetialActivity statement = Robolectric.buildActivity(AccountDetialActivity.class).setup().get();
        // The statement shows the balance with two decimals, so 8.8 appears as "8.80".
        LoginFlow.until(() -> "8.80".equals(text(statement, R.id.tv_balance)));
        assertEquals("收：8.80", text(statement, R.id.tv_account_income));
    }

    /** Whether the view and its parents up to the row show. */
    private static boolean shows(View view, View row) {
        // Walks the parent chain from view up to row and returns false at the first level that is
        // not VISIBLE; row's own visibility is not checked. row must be an ancestor of view.
        for (; view != row; view = (View) view.getParent())
            if (view.getVisibility() != View.VISIBLE)
                return false;
        return true;
    }

    @Test
    public void aDayOfThreeEntriesShowsThreeRowsUnderItsDate() throws Exception {
        // Claims packets of 1, 2 and 3 through the grab request, waiting for each, so the balance
        // reaches 1 + 2 + 3 = 6, shown as "6.00", with three entries on one day.
        for (int i = 1; i <= 3; i++) {
            LoginFlow.Result claimed = new LoginFlow.Result();
            new NetConnectionGrabRedBag(flow.app, claimed).postData(
                    flow.server.wallets.awardRedPacket(userId, "1", i), "1");
            LoginFlow.until(() -> claimed.code != null);
        }
        AccountDetialActivity statement = Robolectric.buildActivity(AccountDetialActivity.class).setup().get();
        ListView list = ((AccountRefreshListView) statement.findViewById(R.id.list)).getRefreshableView();
        LoginFlow.until(() -> "6.00".equals(text(statement, R.id.tv_balance)) && list.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            // A null convertView makes the adapter build a fresh row for each position.
            View row = list.getAdapter().getView(i, null, list);
            View note = row.findViewById(R.id.tv_item_title_account_item);
            assertEquals("领取红包", ((TextView) note).getText().toString());
            assertTrue(shows(note, row));
            // the day's date heads its first row only
            assertEquals(i == 0, shows(row.findViewById(R.id.tv_item_day_title_section), row));
        }
    }

    @Test
    public void aRechargeGoesToThePaySheetAndCreditsNothing() throws Exception {
        RechargeActivity page = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Waits for the balance to load as "0.00" so the page has its data before the button is
        // pressed.
        LoginFlow.until(() -> "0.00".equals(text(page, R.id.account_money)));
        page.findViewById(R.id.btn_sure).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(FgbOrderConfirmActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.hasExtra("PayMoneyReq"));
        // The wallet stays at 0 because the recharge only hands off to the payment confirmation
        // screen.
        assertEquals(0, flow.server.wallets.wallet(userId).money, 0.001);
    }

    @Test
    public void theRedPacketsTheUserConfigSavesAreReadBack() {
        BaseUserInfoConfig config = flow.app.getBaseUserInfoConfig();
        // A two-item JSON array is stored; removing id "1" and reading through a new
        // BaseUserInfoConfig proves the change was persisted, not only kept in memory.
        config.setRedPacketItems("[{\"RedPacketId\":\"1\",\"RedPacketType\":\"1\"},"
                + "{\"RedPacketId\":\"2\",\"RedPacketType\":\"3\"}]");
        assertEquals(2, config.getRedPacketItems().size());
        config.removeOpenedRedPacketItem("1");
        BaseUserInfoConfig again = new BaseUserInfoConfig(flow.app);
        assertEquals(1, again.getRedPacketItems().size());
        assertEquals("2", again.getRedPacketItems().get(0).getRedPacketId());
        assertEquals("3", again.getRedPacketItems().get(0).getRedPacketType());
    }

    @Test
    public void aKeptCourierIsListedAndLetGo() throws Exception {
        LoginFlow.Result kept = new LoginFlow.Result();
        // Binds courier "7" through the request; the server relation is later expected to drop to
        // 0.
        new NetBindDriverOpera(flow.app, kept).PostData("7", "1", "1");
        LoginFlow.until(() -> kept.code != null);
        assertTrue(kept.success);
        MyDriverActivity page = Robolectric.buildActivity(MyDriverActivity.class).setup().get();
        // The pager's first child is the pull-to-refresh list holding the couriers.
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                ((android.view.ViewGroup) page.findViewById(R.id.mydriver_pager)).getChildAt(0))
                .getRefreshableView();
        // The pull-to-refresh list's own loading header stands first.
        LoginFlow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                && list.getAdapter().getItem(list.getHeaderViewsCount()) instanceof com.milanix.paotui.customer.req.MyRunningManItem);
        // The first row after the list's headers is the courier that was just bound.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("王师傅", ((TextView) row.findViewById(R.id.driver_name)).getText().toString());
        row.findViewById(R.id.cancle_collect).performClick();
        // Letting the courier go must clear the relation on the server.
        LoginFlow.until(() -> flow.server.keptCouriers.relation(userId, "7") == 0);
    }

    @Test
    public void theInvitePageSharesTheUsersLinkAsAQrCode() throws Exception {
        InviteShareActivity page = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
        ViewGroup panel = page.findViewById(R.id.invite_share_panel);
        // Six share channels, three a row.
        LoginFlow.until(() -> panel.getChildCount() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.btn_invite_rule).getVisibility());
        // The second cell of the second row is the QR-code channel.
        View qrCell = ((ViewGroup) panel.getChildAt(1)).getChildAt(1);
        assertEquals("二维码", text(qrCell, R.id.content));
        qrCell.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InviteShareQRDialog && dialog.isShowing());
        // Decodes the dialog's QR image with ZXing. getPixels fills ARGB ints row by row,
        // RGBLuminanceSource turns them into luminance, HybridBinarizer thresholds the image, and
        // QRCodeReader returns the encoded text.
        Bitmap qr = ((BitmapDrawable) dialog.findViewById(R.id.qr).getBackground()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The link is the server's pages address with the invite action and the user's invite
        // code.
        assertEquals(flow.server.url() + "pages/?action=invite&pcode=" + flow.server.invites.code(userId), link);
    }

    @Test
    public void theInvitePageListsTheFriendsWhoRegistered() throws Exception {
        // One invited phone is registered on the server for this user.
        flow.server.invites.invited(userId, "13912345678");
        InviteShareActivity page = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
        ListView list = page.findViewById(R.id.invite_list);
        // first the reward for the friend, then the friend
        LoginFlow.until(() -> list.getAdapter().getCount() == 1);
        // Switches the list from rewards to the invited friends.
        page.findViewById(R.id.btn_my_invite).performClick();
        LoginFlow.until(() -> "已注册".equals(text(list.getAdapter().getView(0, null, list), R.id.tv_invite_type)));
        View row = list.getAdapter().getView(0, null, list);
        // The friend's phone is masked: the first three and last four digits are kept and the
        // middle four become '*'.
        assertEquals("139****5678", text(row, R.id.tv_reware_reason));
        assertEquals(View.VISIBLE, row.findViewById(R.id.register_date).getVisibility());
    }

    @Test
    public void aShareFromTheInvitePageToldItsOutcome() throws Exception {
        InviteShareActivity page = Robolectric.buildActivity(InviteShareActivity.class).setup().get();
        ViewGroup panel = page.findViewById(R.id.invite_share_panel);
        LoginFlow.until(() -> panel.getChildCount() == 2);
        // The first cell of the first row is the friends share channel.
        View weixin = ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        assertEquals("微信好友", text(weixin, R.id.content));
        weixin.performClick();
        // no share service is there: the share fails
        LoginFlow.untilToast("分享失败");
    }

    @Test
    public void theCollectionAccountIsBoundAndItsRecordsListed() throws Exception {
        // One collected record of 35.5 is seeded before the page opens.
        flow.server.payCollections.collected(userId, "501", "UU501", 35.5);
        PayMentCollections page = Robolectric.buildActivity(PayMentCollections.class).setup().get();
        // Without an account the product page opens over the binding form.
        Intent intro = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewtActivity.class.getName(), intro.getComponent().getClassName());
        ((EditText) page.findViewById(R.id.edit_account_num)).setText("zs@example.com");
        ((EditText) page.findViewById(R.id.edit_account_name)).setText("张三");
        page.findViewById(R.id.btn_sure).performClick();
        // Confirms the binding in the dialog the submit button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The account line appears only once the binding has succeeded.
        LoginFlow.until(() -> page.findViewById(R.id.tv_payment_account) != null);
        PayCollections.Account account = flow.server.payCollections.accounts.get(userId);
        // The server stores type 1 with the typed number and name, and the page shows the number
        // after its type prefix.
        assertEquals(1, account.type);
        assertEquals("zs@example.com", account.number);
        assertEquals("张三", account.name);
        assertEquals("支付宝账号：zs@example.com", text(page, R.id.tv_payment_account));

        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                page.findViewById(R.id.list_collections_record)).getRefreshableView();
        LoginFlow.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && list.getAdapter().getItem(list.getHeaderViewsCount())
                instanceof com.milanix.paotui.customer.model.PayCollectionRecorder);
        // The first row after the headers is the seeded record.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("UU501", text(row, R.id.OrderID));
        // 35.5 is shown with two decimals and the currency suffix.
        assertEquals("35.50元", text(row, R.id.CollectMoney));
        assertEquals("代收中", text(row, R.id.tv_payCollection_state));
    }

    @Test
    public void aRecreatedRecordListStartsAgainFromTheFirstPage() throws Exception {
        // Seeds 25 records. The first page shows 20, and one pull-up loads the remaining 5.
        for (int i = 1; i <= 25; i++)
            flow.server.payCollections.collected(userId, "" + i, "UU" + i, 1);
        // With the account already set in the app config, the page opens on the record list rather
        // than the binding form.
        flow.app.getBaseAppConfig().setCollectAccountType(1);
        flow.app.getBaseAppConfig().setCollectAccount("zs@example.com");
        flow.app.getBaseAppConfig().setCollectAccountName("张三");
        PayMentCollections page = Robolectric.buildActivity(PayMentCollections.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                page.findViewById(R.id.list_collections_record)).getRefreshableView();
        LoginFlow.until(() -> rows(list) == 20);
        ((com.milanix.paotui.customer.fragment.FragmentBinded) page.getSupportFragmentManager()
                .findFragmentById(R.id.collections_panel)).onPullUpToRefresh(null);
        LoginFlow.until(() -> rows(list) == 25);
        // The user changes the account and binds it again: the list is built anew.
        android.widget.ListAdapter before = list.getAdapter();
        page.findViewById(R.id.tv_modify_account).performClick();
        LoginFlow.until(() -> page.findViewById(R.id.btn_sure) != null);
        page.findViewById(R.id.btn_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        LoginFlow.until(() -> list.getAdapter() != before && rows(list) > 0);
        // Only 20 rows again means loading restarted from page one, with the newest record, UU25,
        // first.
        assertEquals(20, rows(list));
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("UU25", text(first, R.id.OrderID));
    }

    private static int rows(ListView list) {
        // Returns 0 when there is no adapter or the first item after the headers is not a record.
        // Otherwise it counts the items minus headers and footers: with 1 header, 20 records and 1
        // footer, 22 - 1 - 1 = 20.
        return list.getAdapter() == null || !(list.getAdapter().getItem(list.getHeaderViewsCount())
                instanceof com.milanix.paotui.customer.model.PayCollectionRecorder) ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
