/*
 * Drives the merchant sign-up screen end to end against ServerStandIn. setUp logs the app in by
 * opening a server session and copying its token, NewKey and user id into BaseUserConfig, then
 * builds SellerRegisterActivity and waits for its register fragment. Each test fills the form
 * through the real views and answers the address picker by hand with receiveResult. The category
 * comes from a dialog that the server's reply fills, and until polls because those replies arrive
 * on other threads while Robolectric's main looper moves only when told.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.fragment.FragmentAuditted;
import com.milanix.paotui.customer.fragment.FragmentRegister;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.ConditionView;
import com.milanix.paotui.standin.ServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Merchant sign-up: the shop's name, its address from the address picker and its category from
 * the server's list; the user becomes a merchant and the screen moves to the audit step.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerRegisterActivityTest {

    LoginFlow flow;
    String userId;
    SellerRegisterActivity activity;

    @Before
    public void setUp() throws Exception {
        flow = new LoginFlow().start();
        // Opens a session for a fresh user id under the app's Did and stores all three of token,
        // NewKey and user id, so the screen's requests go out as that user.
        ServerStandIn.Session session = flow.server.openSession(flow.server.newUserId(),
                flow.app.getBaseSystemConfig().getDid());
        flow.app.getBaseUserConfig().setToken(session.token);
        flow.app.getBaseUserConfig().setNewKey(session.newKey);
        flow.app.getBaseUserConfig().setUUserId(session.userId);
        userId = session.userId;
        activity = Robolectric.buildActivity(SellerRegisterActivity.class).setup().get();
        // The fragment is added asynchronously, and the tests look up its views through the
        // activity, so without this wait those lookups could come back null.
        until(() -> activity.fragmentRegister != null && activity.fragmentRegister.isAdded());
    }

    @After
    public void tearDown() {
        flow.server.stop();
    }

    /**
     * Checks the condition before the deadline, so a condition that is already true costs no time.
     * Each round moves the main looper 50 ms of virtual time to run posted work, then sleeps 10 ms
     * of real time so server threads can answer. It fails with "timed out" after 10 s of wall
     * time, and an exception thrown by the condition ends the wait at once.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Picks the shop's address as the address picker answers it. */
    void pickAddress() {
        activity.findViewById(R.id.select_shop).performClick();
        // This consumes the started-for-result entry, and receiveResult needs that same intent so
        // the activity gets the request code it used.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        SearchResultItem item = new SearchResultItem();
        item.setAddressTitle("金水路88号");
        item.setAdressNote("郑州市");
        item.setUserNote("2楼");
        // The item goes back under the extra key the screen reads. The stored Address checked
        // later is the note, then the title, then the user note, joined without spaces.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("SearchResultItem", item));
    }

    @Test
    public void aUserSignsUpAsMerchant() throws Exception {
        ((EditText) activity.findViewById(R.id.companyname)).setText("老王水果店");
        pickAddress();
        assertEquals("金水路88号", ((TextView) activity.findViewById(R.id.shop_address)).getText().toString());

        activity.findViewById(R.id.rl_shop_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ConditionView categories = (ConditionView) dialog.findViewById(R.id.infos);
        // The dialog's category list is filled from the server's reply, so it stays empty until
        // that reply has been handled.
        until(() -> categories.getChildCount() > 0);
        // Child 1 of the first row is the second category, and the merchant stored later is
        // expected to carry CategoryID 2 for it.
        TextView second = (TextView) ((android.view.ViewGroup) categories.getChildAt(0)).getChildAt(1);
        assertEquals("超市便利", second.getText().toString());
        second.performClick();
        // Clicking the entry only marks the choice; the screen's category field is filled once
        // sure is clicked.
        dialog.findViewById(R.id.sure).performClick();
        assertEquals("超市便利", ((TextView) activity.findViewById(R.id.category)).getText().toString());

        activity.findViewById(R.id.submit_apply).performClick();
        // step becomes 1 before the fragment swap is done, so the two are waited for in turn.
        until(() -> activity.step == 1);
        until(() -> activity.currentFragment instanceof FragmentAuditted && activity.currentFragment.isAdded());
        assertEquals(1, flow.app.getBaseUserConfig().getUserType());
        JSONObject merchant = flow.server.merchants.merchant(userId);
        assertEquals("老王水果店", merchant.getString("CompanyName"));
        assertEquals("郑州市金水路88号2楼", merchant.getString("Address"));
        assertEquals("2", merchant.getString("CategoryID"));
    }

    @Test
    public void noCategoryNoSignUp() throws Exception {
        ((EditText) activity.findViewById(R.id.companyname)).setText("老王水果店");
        pickAddress();
        activity.findViewById(R.id.submit_apply).performClick();
        // The toast is read right after the click with no wait: a missing category is caught
        // before any request, as the null merchant on the server confirms.
        assertEquals("请选择经营类别", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.step);
        assertNull(flow.server.merchants.merchant(userId));
        assertTrue(activity.currentFragment instanceof FragmentRegister);
    }
}
