/*
 * Tests MyOrderActivity's order list, and SearchHistoryActivity's phone history, against an
 * OrderFlow that logs a user in and places paid orders on its server. The order tests wait until
 * the pager has made the tab page tagged 0 and its OrderListView holds data, then read the orders
 * from getDatas(). The detail test runs OrderDetailAsyn by hand against that list's adapter and
 * checks the activity it starts.
 */
package com.milanix.paotui.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.OrderDetailAsyn;
import com.milanix.paotui.customer.view.OrderListView;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.standin.Orders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My orders: the list of the user's orders (2032), one page a tab. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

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
    public void listShowsTheOrdersWithTheirStates() throws Exception {
        // Both orders are paid from the balance and wait at state 1. Taking the second one moves
        // it to state 3, which the asserts read.
        Orders.Order waiting = flow.place(true);
        Orders.Order taken = flow.place(true);
        flow.login.server.orderTracking.take(taken.id);

        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // the pager makes its pages on a layout pass: look the list up once it is there
        OrderFlow.until(() -> {
            // findViewWithTag(0) finds the page of the first tab. It is null until the pager has
            // laid that page out.
            OrderListView list = (OrderListView) page.findViewById(R.id.my_order_view).findViewWithTag(0);
            // getDatas() stays null until the list's request returns, so the wait checks for null
            // before the size.
            return list != null && list.getDatas() != null && list.getDatas().size() == 2;
        });
        OrderListView all = (OrderListView) page.findViewById(R.id.my_order_view).findViewWithTag(0);
        // The order placed second is listed first.
        assertEquals(taken.id, all.getDatas().get(0).getOrderID());
        assertEquals(3, all.getDatas().get(0).getState());
        assertEquals(waiting.id, all.getDatas().get(1).getOrderID());
        assertEquals(1, all.getDatas().get(1).getState());
    }

    @Test
    public void theListsDetailCallOpensTheOrdersDetail() throws Exception {
        Orders.Order order = flow.place(true);
        MyOrderActivity page = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        OrderFlow.until(() -> page.findViewById(R.id.my_order_view).findViewWithTag(0) != null);
        OrderListView all = (OrderListView) page.findViewById(R.id.my_order_view).findViewWithTag(0);
        // The task gets the activity as its first argument, and the detail activity it starts is
        // then recorded on page's shadow.
        OrderDetailAsyn load = new OrderDetailAsyn(page, null, order.id, null, order.id, true);
        // The list's header rows wrap its adapter in a HeaderViewListAdapter, and the task needs
        // the OrderListViewAdapter inside it.
        load.setOrderListViewAdapter((OrderListViewAdapter) ((HeaderViewListAdapter)
                all.getRefreshableView().getAdapter()).getWrappedAdapter());
        load.execute("");
        // The wait polls the task's status while the main looper delivers its result.
        OrderFlow.until(() -> load.getStatus() == AsyncTask.Status.FINISHED);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the order through the order_id extra.
        assertEquals(order.id, detail.getStringExtra("order_id"));
    }

    @Test
    public void aClearedSearchHistoryStaysCleared() throws Exception {
        SearchHistoryActivity search = Robolectric.buildActivity(SearchHistoryActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        // Typing a number and tapping cancel stores the number in the history. Clearing the field
        // then shows the history, which now holds one entry.
        keyword.setText("13800000000");
        search.findViewById(R.id.cancel).performClick();
        keyword.setText("");
        assertEquals(1, search.phoneList.size());
        search.findViewById(R.id.del_phone_history).performClick();
        // The latest dialog is the confirmation of the delete, and sure confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // a new keyword typed and cleared again shows the history as it is stored
        keyword.setText("1");
        keyword.setText("");
        assertEquals(0, search.phoneList.size());
        // With no history left, the panel stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_panel).getVisibility());
    }
}
