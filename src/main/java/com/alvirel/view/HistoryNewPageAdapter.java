/*
 * Feeds a two-page pager of address lists and caches each page once it is built. Page 0 is a
 * GenGodeNewListListView that loads more by pulling from the end. Page 1 is a CommonAdressListView
 * that refreshes by pulling from the start. instantiateItem builds a page on first request and
 * keeps it in a SparseArray, and destroyItem only detaches it, so later calls reattach the same
 * view with its data. Item clicks on both pages go to the HistoryNewList's listener. Location
 * results that arrive before page 0 exists are buffered and handed over when it is built.
 */
package com.alvirel.view;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvirel.activity.SelectAdressActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class HistoryNewPageAdapter extends PagerAdapter implements
        AdapterView.OnItemClickListener {
    SelectAdressActivity mActivity;
    /**
     * Keys 0 and 1 are filled with null in the constructor, and a null value means that page has
     * not been built yet.
     */
    SparseArray<FAddressListView> lists;
    HistoryNewList mHistoryNewList;
    List<SearchResultItem> locaList;
    BaseApplication mApp;

    public HistoryNewPageAdapter(SelectAdressActivity activity,
                                 HistoryNewList historyNewList) {
        mActivity = activity;
        mApp = Utility.getBaseApplication(mActivity);
        mHistoryNewList = historyNewList;
        lists = new SparseArray<FAddressListView>();
        locaList = new ArrayList<SearchResultItem>();
        // Putting null values creates both keys, so lists.size() is 2 before any page exists;
        // without this, getCount would return 0 and the pager would show no pages.
        for (int i = 0; i < 2; i++) {
            lists.put(i, null);
        }
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FAddressListView root = null;
        // A cached page is only reattached; its mode, listener and data were set when it was first
        // built.
        if (lists.get(position) != null) {
            root = lists.get(position);
        } else {
            {
                if (position == 0) {
                    root = new GenGodeNewListListView(mActivity, this);
                    root.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    root.InitView(0, 0);
                    root.UpdateResult(locaList);
                    // The empty text is "暂未找到" followed by the nearby title from the
                    // HistoryNewList.
                    root.setEmptyDescribe("暂未找到"
                            + mHistoryNewList.getNearbyTitle());
                } else {
                    root = new CommonAdressListView(mActivity, this);
                    root.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    root.InitView(9, 1);
                }
            }
            root.historyNewList = mHistoryNewList;
            ListView listView = root.getRefreshableView();
            if (listView != null) {
                listView.setVerticalScrollBarEnabled(false);
                listView.setDividerHeight(0);
            }
            root.setOnItemClickListener(this);
            lists.put(position, root);
        }
        // Inserted at child index 0 of the container.
        container.addView(root, 0);
        return root;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is removed from the container but stays in lists, so the next instantiateItem
        // for this position reuses it.
        if (lists.get(position) != null) {
            container.removeView(lists.get(position));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mHistoryNewList != null
                && mHistoryNewList.mItemClickListener != null) {
            mHistoryNewList.mItemClickListener.onItemClick(parent, view,
                    position, id);
        }
    }

    /**
     * If page 0 exists, the results go straight to it; otherwise they replace the buffer that page
     * 0 reads when it is built.
     */
    public void UpdateLocation(List<SearchResultItem> mData) {
        AddressBaseListView listview = lists.get(0);
        if (listview != null) {
            listview.UpdateResult(mData);
        } else {
            locaList.clear();
            locaList.addAll(mData);
        }
    }

    /**
     * Reloads page 1 through getData; does nothing if that page has not been built.
     */
    public void refreshCollectList() {
        AddressBaseListView listView = lists.get(1);
        if (listView != null) {
            listView.getData();
        }
    }

    public void refreshCollectList(String cityName, String countyName) {
        // The instanceof check is also false while page 1 is still null, so nothing runs before
        // the page exists.
        if (lists.get(1) instanceof CommonAdressListView) {
            CommonAdressListView listView =( CommonAdressListView) lists.get(1);
            String name = mApp.getBaseCityConfig().getCityName(cityName,
                    countyName);
            // A blank name from the city config falls back to the raw cityName. The list reloads
            // only when that name differs from its stored mCityName, and it then stores cityName.
            if (TextUtils.isEmpty(name)) {
                name = cityName;
            }
            if (!TextUtils.isEmpty(name) && !name.equals(listView.mCityName)) {
                listView.mCityName =cityName;
                listView.getData();
            }
        }
    }

    public void UpdateLocalList(List<SearchResultItem> mData) {
        // With no argument, page 1's current data list is used as the source of type-4 entries.
        if (mData == null) {
            AddressBaseListView collectListView = lists.get(1);
            if (collectListView != null) {
                mData = collectListView.getDataList();
            }
        }
        AddressBaseListView listview = lists.get(0);
        // Skipped when page 0 itself has AddressType 4, or when either list is null.
        if (listview != null && listview.AddressType != 4) {
            List<SearchResultItem> mLoaclDatas = listview.getDataList();
            if (mData != null && mLoaclDatas != null) {
                // Every page-0 entry is reset to type 1 first, so marks left from an earlier call
                // are cleared.
                for (int i = 0; i < mLoaclDatas.size(); i++) {
                    mLoaclDatas.get(i).setAddressType(1);
                }
                // Each incoming entry of type 4 marks every page-0 entry with an equal title and
                // note. For example, incoming {title "A", note "B", type 4, label "Home"} turns
                // page-0 {A, B, type 1} into type 4 with label "Home"; an empty label leaves the
                // old one.
                for (int i = 0; i < mData.size(); i++) {
                    SearchResultItem temp = mData.get(i);
                    if (temp.getAddressType() == 4) {
                        for (int j = 0; j < mLoaclDatas.size(); j++) {
                            SearchResultItem temp1 = mLoaclDatas.get(j);
                            if (temp.getAddressTitle().equals(
                                    temp1.getAddressTitle())
                                    && temp.getAdressNote().equals(
                                    temp1.getAdressNote())) {
                                temp1.setAddressType(4);
                                if (!TextUtils.isEmpty(temp.getAddressLabel())) {
                                    temp1.setAddressLabel(temp.getAddressLabel());
                                }
                            }
                        }
                    }
                }
                // Redraws page 0 from its list that was just changed in place.
                listview.UpdateResult();
            }
        }
    }

    public void onDestroy() {
        if (lists != null) {
            // Pages that were never built are null and skipped.
            for (int i = 0; i < lists.size(); i++) {
                AddressBaseListView list = lists.get(i);
                if (list != null) {
                    list.onDestroy();
                }
            }
        }
    }

    /**
     * Returns the scroll offset of the page whose key matches the pager's current item, or 0 if
     * that page has not been built.
     */
    public int getCurrentScrollY() {
        FAddressListView addressBaseListview = null;
        for (int i = 0; i < lists.size(); i++) {
            FAddressListView temp = lists.get(i);
            if (temp != null
                    && mHistoryNewList.mViewPager.getCurrentItem() == i) {
                addressBaseListview = temp;
                break;
            }
        }
        if (addressBaseListview != null) {
            return addressBaseListview.getCurrentScrollY();
        }
        return 0;
    }
}
