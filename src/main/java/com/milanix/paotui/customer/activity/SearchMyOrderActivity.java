/*
 * Shows orders for a phone number and type taken from the launching Intent's extras, running the
 * search once when the activity is created. Pulling stays disabled until the search starts, and
 * the back view closes the screen.
 */
package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.view.OrderListView;

public class SearchMyOrderActivity extends BaseActivity implements View.OnClickListener {

    OrderListView mOrders;
    View backView;
    /**
     * Stays 0 when the Intent has no extras; startSearch receives SelectType + 1, so 0 is sent as
     * 1.
     */
    int SelectType = 0;
    String phoneString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_myorder);
        IntView();
        InitData();
    }

    private void InitData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            SelectType = bundle.getInt("Type");
            phoneString = bundle.getString("Phone");
        }
        StartSearchPhone();
    }

    private void IntView() {
        mOrders = (OrderListView) findViewById(R.id.orders);
        // Pulling is disabled while the screen is set up; StartSearchPhone enables both directions
        // when the search begins.
        mOrders.setMode(PullToRefreshBase.Mode.DISABLED);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backView)) {
            finish();
        }
    }

    private void StartSearchPhone() {
        mOrders.setMode(PullToRefreshBase.Mode.BOTH);
        // phoneString is null when the Intent carried no extras.
        mOrders.startSearch(phoneString, SelectType + 1, "-1", "-1");
    }
}
