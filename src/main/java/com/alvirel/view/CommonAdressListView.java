/*
 * Lists the user's saved and history addresses in the address picker while leaving out some
 * address categories. getData cancels any request in flight and posts a request for page 1 of
 * AddressType addresses in mCityName. The success callback discards responses from superseded
 * requests, filters the list and then hands it to UpdateResult, and also to the page adapter when
 * AddressType is 9. StopGetData and onDestroy end the current request and drop its reference.
 */
package com.alvirel.view;

import com.alvirel.activity.SelectAdressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class CommonAdressListView extends FAddressListView {

    /**
     * The field initializer for mCityName runs after super() and before this body, so ReloadData
     * already sees an empty city name.
     */
    public CommonAdressListView(SelectAdressActivity mActivity, HistoryNewPageAdapter mPageAdapter) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mPageAdapter = mPageAdapter;
        ReloadData();
    }

    String mCityName = "";

    @Override
    public void getData() {
        StopGetData();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object mContact, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(getContext(), mCode.getMessage());
                onRefreshComplete();
                setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }

            @Override
            public void onSuccess(Object mContact, BaseNetConnection.ResponseCode mCode) {
                // Only the current connection is accepted, because getData replaces the field. A
                // late reply from a stopped request therefore fails this identity check and is
                // ignored.
                if (mContact == netConnectionGetHistory) {
                    onRefreshComplete();
                    setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    List<SearchResultItem> mLists = netConnectionGetHistory.getHistoryLists();
                    // The list is filtered in place. Removing index i shifts the next item down
                    // into i, so i is decremented to check it. For example, with [a, b(type 3),
                    // c], b is removed at i=1, i goes back to 0, and the loop then examines c at
                    // 1.
                    for (int i = 0; i < mLists.size(); i++) {
                        SearchResultItem item = mLists.get(i);
                        if (item != null && (item.getAddressType() == 3
                                || (item.getAddressSubType() == 1) || (item.getAddressSubType() == 2))) {
                            mLists.remove(i);
                            i = i - 1;
                        }
                    }

                    // An empty result only counts as the end of the list when the page index is
                    // not 1. An empty first page still goes to UpdateResult, so old rows get
                    // replaced.
                    if (mLists.size() == 0 && netConnectionGetHistory.getPageIndex() != 1) {
                        Utility.toastGolbalMsg(getContext(), "已经没有更多内容了");
                    } else {
                        CurrentPage = 1;
                        UpdateResult(mLists);
                    }

                    if (AddressType == 9
                            && mPageAdapter != null) {
                        mPageAdapter.UpdateLocalList(mLists);
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {
            }
        };
        netConnectionGetHistory = new NetConnectionGetHistory(getContext(), callBack);
        // The minimum wait time of 500 is handed to the connection, and its exact effect is
        // defined in NetConnectionGetHistory.
        netConnectionGetHistory.setMiniWaitTime(500);
        netConnectionGetHistory.PostData(new HistoryReq(AddressType, 1, pageSize,
                mCityName, ""));
    }

    NetConnectionGetHistory netConnectionGetHistory;

    public void StopGetData() {
        if (netConnectionGetHistory != null) {
            netConnectionGetHistory.StopThread();
            netConnectionGetHistory = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StopGetData();
    }
}
