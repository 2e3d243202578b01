/*
 * A list page that delays loading: getData schedules run on the main thread after 200 ms, and a
 * newer call replaces any pending one. run updates the page adapter's local list and stops the
 * refresh.
 */
package com.alvirel.view;

import android.os.Handler;
import android.os.Looper;

import com.alvirel.activity.SelectAdressActivity;
import com.milanix.paotui.customer.model.SearchResultItem;

import java.util.List;

public class GenGodeNewListListView extends FAddressListView implements
        Runnable {
    Handler mHandler;

    public GenGodeNewListListView(SelectAdressActivity context,
                                  HistoryNewPageAdapter adapter) {
        super(context);
        mActivity = context;
        mPageAdapter = adapter;

        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void getData() {
        // Removing the pending run first means several calls within 200 ms produce a single run.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, 200);

    }

    @Override
    public void run() {

        mPageAdapter.UpdateLocalList(null);
        OnCallbackStopRefresh();
    }

    @Override
    public void UpdateResult(List<SearchResultItem> lists) {
        // The page number is reset to 1 before the parent handles the new results.
        CurrentPage = 1;
        super.UpdateResult(lists);

    }

    @Override
    public void onDestroy() {
        // Dropping every pending callback keeps run from firing after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
