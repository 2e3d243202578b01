/*
 * Pull-to-refresh address list that pages in both directions, backed by an AddressListAdapter it
 * creates itself. A pull down resets to page 1 and a pull up advances the page, and both call
 * getData, which is a no-op here, so subclasses supply the loading. Results return through
 * UpdateResult(List). It clears the adapter on page 1, appends the rest, notifies mPageAdapter and
 * ends the refresh animation. mPageAdapter is not assigned in this class, so it must be set before
 * results or refreshCollectList arrive.
 */
package com.alvirel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alvirel.activity.SelectAdressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.model.SearchResultItem;

import java.util.List;

public class AddressBaseListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView> {

    protected int pageSize = 30;

    /**
     * Page numbers start at 1. Page 1 replaces the list in UpdateResult, and later pages append to
     * it.
     */
    protected int CurrentPage = 1;

    public AddressListAdapter mAdapter;

    SelectAdressActivity mActivity;
    HistoryNewPageAdapter mPageAdapter;
    public int AddressType;

    public AddressBaseListView(Context context) {
        super(context);
        InitAdapter();

    }

    public AddressBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitAdapter();
    }

    private void InitAdapter() {
        mAdapter = new AddressListAdapter(getContext(), this);
        setAdapter(mAdapter);
        // Mode.BOTH enables both pull directions, and through the listener set below they reach
        // onPullDownToRefresh and onPullUpToRefresh.
        setMode(Mode.BOTH);
        setOnRefreshListener(this);
        setPullToRefreshOverScrollEnabled(false);
        setShowIndicator(false);


    }

    public void InitView(int AddressType, int type) {
        this.AddressType = AddressType;
        mAdapter.setType(type);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        CurrentPage = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With an empty adapter, a pull up restarts at page 1, so the result replaces rather than
        // appends. After page 3 has loaded, a pull up requests page 4.
        if (mAdapter.getDataSize() == 0) {
            CurrentPage = 1;
        } else {
            CurrentPage++;
        }
        getData();
    }


    public void getData() {
    }


    public void OnCallbackStopRefresh() {

        onRefreshComplete();
    }


    public void refreshCollectList() {
        mPageAdapter.refreshCollectList();


    }

    public void UpdateResult(List<SearchResultItem> lists) {

        if (CurrentPage == 1) {
            mAdapter.CleanData();
        }

        mAdapter.addAll(lists);
        mAdapter.notifyDataSetChanged();

        mPageAdapter.UpdateLocalList(null);
        // The refresh indicator stops only here, so a getData that never calls UpdateResult or
        // OnCallbackStopRefresh leaves it spinning.
        OnCallbackStopRefresh();


    }

    public void UpdateResult() {
        mAdapter.notifyDataSetChanged();

    }
    public List<SearchResultItem> getDataList(){
        return mAdapter.getLists();
    }

    public void setEmptyDescribe(String describe) {
        if (mAdapter != null) {
            mAdapter.setEmptyDescribe(describe);
        }
    }

    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

}
