/*
 * Runs the search panel of an address picker. With an empty query it lists saved history addresses
 * from a network request, followed by points of interest near the current location found by
 * reverse geocoding. With a query it runs a paged in-city POI keyword search and mixes in matching
 * history entries. Text edits reset the page counter held by the refresh listener and call
 * getMorePage, which starts either the history request or the POI search; each async callback ends
 * in UpdateHistoryResult or UpdateSearchResult, and those first check that the query mode still
 * matches before refilling the adapter's shared list. Tapping a row hands the item to the host
 * activity and closes the screen.
 */
package com.alvirel.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.anno.FCallback;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.DistanceCompartor;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.SearchHistoryAdapter;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment whose list shows either history-plus-nearby entries or keyword results, depending on
 * whether searchString is empty.
 */
public class SelectAdressFragmentSearch extends FragmentBase
{

    // 输入搜索
    EditText search_edit;

    // 搜索提示
    TextView list_type_txt;

    // 搜索结果
    FPullToRefreListView mListView;

    // 更新动画
    View searchAnimView;

    // 动态显示空结果
    View view_no_search;
    /**
     * Empty-state view for history mode; HideNoResult, ShowNoResult and showHistoryNoResult keep
     * it, view_no_search and history_list_panel in mutually exclusive visibility states.
     */
    View view_no_search_history;

    // 无收获地址
    TextView not_address;
    // 搜索无结果提示
    TextView txt_search_no_result;

    // 搜索面板
    View search_result_panel;

    /**
     * Container of the result list, hidden whenever one of the two empty-state views is shown.
     */
    View history_list_panel;

    /**
     * Trimmed current query; empty selects history mode, non-empty selects keyword search, and
     * both result callbacks re-check it so late responses for the other mode are dropped.
     */
    String searchString = "";

    /**
     * Passed to the adapter, the reverse geocoder and the keyword path, where it enables sorting
     * by distance from the current location.
     */
    boolean isNeedShop = false;

    // 是否需要更新数据
    public boolean isNeeUpdateData = true;

    // 是否计算购买距离
    private boolean isShowBuyDistance = false;

    /**
     * Created once on first use and reused, so repeated starts do not allocate new animations.
     */
    private Animation searchAnimation = null;

    // 搜索
    FPoiSearch mFPoiSearch;

    // 附近检索
    SearchSurround mSearchSurround;

    /**
     * Its searchHistory list is the single backing list for every mode; the update methods clear,
     * append to and sort it directly, then notify.
     */
    SearchHistoryAdapter mAdapter;

    /**
     * Nearby places from the last reverse geocode, appended after history entries when the query
     * is empty; it stays empty until that callback has run.
     */
    List<SearchResultItem> mSurroundListData = new ArrayList<SearchResultItem>();

    /**
     * Host activity, set only when the host is a SelectAdressActivity; supplies location, city,
     * end item and receives the chosen address.
     */
    SelectAdressActivity mActivity;

    /**
     * Owns the current page number shared by text edits, pull gestures and the result callbacks.
     */
    SelectOnRefreshListener onRefreshListener;

    /**
     * The in-flight history request; the success callback compares its argument against this field
     * so that a response from a replaced request is ignored.
     */
    NetConnectionGetHistory netConnectionGetHistory = null;

    /**
     * Last successful history list; reused on request failure and searched by substring on the
     * first keyword page.
     */
    List<SearchResultItem> mHistoryDatas = new ArrayList<SearchResultItem>();

    /**
     * The host is captured before super.onCreate, so mActivity is available by the time the base
     * class drives InitView and InitData.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        if (getActivity() instanceof SelectAdressActivity)
        {
            mActivity = (SelectAdressActivity) getActivity();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getRootViewID()
    {
        return R.layout.fragment_select_search;
    }

    /**
     * Builds listeners, binds views and configures the pull-to-refresh list; mActivity must
     * already be set because its SendType and AddressType are read here.
     */
    @Override
    public void InitView()
    {
        onRefreshListener = new SelectOnRefreshListener();

        // Every edit restarts at page 0 and refetches, so typing one character after another
        // issues a new request per change.
        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                searchString = s.toString().trim();
                onRefreshListener.Reset();
                getMorePage();
            }

        };

        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                onListItemClick(position);
            }

            // Maps a tapped row to an adapter item and returns it to the activity; nothing happens
            // when the list is empty.
            private void onListItemClick(int position)
            {
                if (mAdapter.searchHistory.size() != 0)
                {

                    // 刷新head，index要减一
                    position--;

                    // A tap on the header row gives position 0, which becomes -1; the resulting
                    // index exception is caught and only printed. Tapping the first data row gives
                    // 1, which maps to index 0.
                    try
                    {
                        SearchResultItem mResultItem = mAdapter.searchHistory
                                .get(position);

                        if (mActivity != null)
                        {
                            if (mResultItem != null)
                            {
                                // The item is stored and the position updated before
                                // onBackPressed, so the activity has the selection when the
                                // fragment is popped.
                                mActivity.setSearchResultItem(mResultItem);

                                mActivity.UpdatePosition(true);
                                mActivity.onBackPressed();
                            }
                            else
                            {
                                Utility.toastGolbalMsg(mActivity, "地址信息错误");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        };

        search_edit = (EditText) rootView.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(textWatcher);

        mListView = (FPullToRefreListView) rootView.findViewById(R.id.search_result);
        // BOTH lets a pull down reload page 0 and a pull up request the next keyword page; history
        // mode later narrows this to pull-down only.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(onRefreshListener);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setShowIndicator(false);
        mAdapter = new SearchHistoryAdapter(mActivity, mListView, isNeedShop);

        // Buy-distance display is enabled only for this combination of activity send type and
        // address type; the flag later also switches sorting to BuyDistanceCompartor.
        if (mActivity.SendType == 5 || mActivity.SendType == 1)
        {
            if (mActivity.AddressType == 1)
            {
                // 购买地址，需要显示到下单地址的距离
                mAdapter.setShowBuyDistance(true);
                isShowBuyDistance = true;
            }
        }

        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setAdapter(mAdapter);

        searchAnimView = rootView.findViewById(R.id.repeat);
        list_type_txt = (TextView) rootView.findViewById(R.id.list_type_txt);
        view_no_search = rootView.findViewById(R.id.view_no_search);
        view_no_search_history = rootView.findViewById(R.id.view_no_search_history);
        not_address = (TextView) rootView.findViewById(R.id.not_address);
        txt_search_no_result = (TextView) rootView.findViewById(R.id.txt_search_no_result);
        search_result_panel = rootView.findViewById(R.id.search_result_panel);
        history_list_panel = rootView.findViewById(R.id.history_list_panel);

    }

    /**
     * Requests focus and the keyboard, starts the nearby reverse geocode, and loads the first list
     * only while isNeeUpdateData is true, clearing it so later calls through RefreshData skip the
     * reload unless the flag is set again from outside.
     */
    @Override
    public void InitData()
    {
        Runnable action = new Runnable()
        {

            @Override
            public void run()
            {
                search_edit.requestFocus();
                mActivity.ShowKeyboard(search_edit);
            }
        };

        // Posting defers the focus and keyboard request until the edit text is attached and laid
        // out.
        search_edit.post(action);

        LatLng mLatLng = null;
        if (mActivity != null)
        {
            mLatLng = mActivity.CurrentLatlng;
        }
        // Falls back to the application's last known location when the activity has no current
        // coordinate.
        if (mLatLng == null)
        {
            mLatLng = new LatLng(mApplication.getLocationBean().getLatitude(),
                    mApplication.getLocationBean().getLongitude());
        }

        if (mLatLng != null)
        {
            // Results arrive asynchronously into mSurroundListData and are shown the next time
            // UpdateHistoryResult runs.
            getSearchSurround().reverseGeoCode(mLatLng, isNeedShop);
        }
        else
        {
            Log.e("Finals", "没有坐标");
        }

        if (isNeeUpdateData)
        {
            getMorePage();

            isNeeUpdateData = false;
        }
    }

    /**
     * Releases both lazily created search objects before the fragment is torn down.
     */
    @Override
    public void onDestroy()
    {
        StopPoiSearch();

        StopSearchSound();

        super.onDestroy();
    }

    /**
     * Resizes the result panel for the space reported by the activity; -1 means fill the parent.
     */
    @FCallback(SelectAdressActivity.class)
    public void UpdateListView(int displayHeight)
    {
        ViewGroup.LayoutParams params = null;
        if (search_result_panel != null)
        {
            params = search_result_panel.getLayoutParams();
        }
        if (params != null)
        {
            if (displayHeight == -1)
            {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                search_result_panel.setLayoutParams(params);
            }
            else
            {
                int[] location = new int[2];
                search_result_panel.getLocationOnScreen(location);
                // Height is the visible bottom minus the panel's top on screen; e.g. displayHeight
                // 1200 with the panel top at 300 gives a height of 900.
                params.height = displayHeight - location[1];
                search_result_panel.setLayoutParams(params);
            }
        }
    }

    /**
     * Shows history entries followed by nearby places, but only while the query is still empty, so
     * a history response arriving after the user started typing changes nothing.
     */
    private void UpdateHistoryResult(List<SearchResultItem> historyLists)
    {
        if (TextUtils.isEmpty(searchString))
        {
            list_type_txt.setText("请从下方列表中选择");

            if (mListView != null)
            {
                // Pull-from-start only, because the history list is not paged and a pull up would
                // have nothing to load.
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            mAdapter.CleanData();
            mAdapter.searchHistory.addAll(historyLists);
            mAdapter.searchHistory.addAll(mSurroundListData);

            if (mAdapter.searchHistory.size() > 0)
            {
                if (isShowBuyDistance)
                {
                    // Sorting by buy distance mixes history and nearby items; without the flag,
                    // history keeps server order and the nearby part keeps the distance order set
                    // in the geocode callback.
                    Collections.sort(mAdapter.searchHistory, new BuyDistanceCompartor());
                }

                mAdapter.notifyDataSetChanged();
                HideNoResult();
            }
            else
            {
                mAdapter.searchHistory.clear();
                mAdapter.notifyDataSetChanged();
                showHistoryNoResult();
            }
        }
    }

    /**
     * Applies one page of keyword results, ignored if the query was cleared before the response
     * arrived; page 0 replaces the list and later pages append to it.
     */
    private void UpdateSearchResult(List<SearchResultItem> searchResultItems)
    {
        stopAnimation();

        if (!TextUtils.isEmpty(searchString))
        {
            list_type_txt.setText("从下方列表中选择");

            if (searchResultItems.size() > 0)
            {
                // 搜索关键字返回的历史
                if (onRefreshListener.getSearchCurrentPage() == 0)
                {
                    for (int i = 0; i < mHistoryDatas.size(); i++)
                    {
                        SearchResultItem mItem = mHistoryDatas.get(i);
                        String totalString = mItem.getAddressTitle()
                                + mItem.getAdressNote() + mItem.getUserNote();
                        if (totalString.contains(searchString))
                        {
                            searchResultItems.add(mItem);
                        }
                    }
                }

                if (isShowBuyDistance)
                {
                    Collections.sort(searchResultItems, new BuyDistanceCompartor());
                }

                if (isNeedShop)
                {
                    // 按距离进行排序
                    if (mActivity != null
                            && mActivity.CurrentLatlng != null)
                    {
                        // Collections.sort is stable, so this second sort by current-location
                        // distance becomes the primary order and any earlier buy-distance order
                        // only breaks ties.
                        Collections.sort(searchResultItems, new DistanceCompartor());
                    }
                }

                // A new first page restores pull-up paging and clears the old results before
                // appending.
                if (onRefreshListener.getSearchCurrentPage() == 0)
                {
                    if (mListView != null)
                    {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    mAdapter.CleanData();
                }

                mAdapter.searchHistory.addAll(searchResultItems);
                mAdapter.notifyDataSetChanged();

                HideNoResult();
            }
            else
            {
                // An empty first page shows the no-result view; an empty later page means no more
                // results, so the existing rows stay and pull-up paging is turned off.
                if (onRefreshListener.getSearchCurrentPage() == 0)
                {
                    ShowNoResult();
                    mAdapter.searchHistory.clear();
                    mAdapter.notifyDataSetChanged();

                    if (mListView != null)
                    {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
                else
                {
                    HideNoResult();
                    if (mListView != null)
                    {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                }
            }
        }
    }

    /**
     * Routes to the history request when the query is empty, otherwise to the POI search for the
     * current page; all refreshes go through here.
     */
    private void getMorePage()
    {
        startAnimation();

        if (TextUtils.isEmpty(searchString))
        {
            mAdapter.isNeedShop(false);
            mAdapter.isHistoryAddr(true);

            // The spinner is stopped immediately on the history path, so it only spins while a
            // keyword search is pending and is stopped in UpdateSearchResult.
            stopAnimation();

            GetHistoryPage();
        }
        else
        {
            mAdapter.isHistoryAddr(false);
            mAdapter.isNeedShop(isNeedShop);

            SearchNearby(searchString, onRefreshListener.getSearchCurrentPage());
        }
    }

    private void startAnimation()
    {
        if (searchAnimation == null)
        {
            // One full turn around the view's centre every 500 ms; a repeat count of -1 is
            // Animation.INFINITE.
            searchAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            searchAnimation.setDuration(500);
            searchAnimation.setRepeatCount(-1);
        }
        if (searchAnimView != null)
        {
            searchAnimView.setVisibility(View.VISIBLE);
            // Skips restarting when this animation is already attached, so repeated calls do not
            // make the spinner jump back to 0 degrees.
            if (searchAnimView.getAnimation() != searchAnimation)
            {
                searchAnimView.startAnimation(searchAnimation);
            }
        }
    }

    private void stopAnimation()
    {
        if (searchAnimView != null)
        {
            // INVISIBLE rather than GONE keeps the spinner's layout space, so surrounding views do
            // not shift.
            searchAnimView.setVisibility(View.INVISIBLE);
            searchAnimView.clearAnimation();
        }
    }

    private void HideNoResult()
    {
        view_no_search.setVisibility(View.GONE);
        view_no_search_history.setVisibility(View.GONE);
        history_list_panel.setVisibility(View.VISIBLE);

    }

    private void ShowNoResult()
    {
        history_list_panel.setVisibility(View.GONE);
        view_no_search.setVisibility(View.VISIBLE);
        view_no_search_history.setVisibility(View.GONE);
    }

    /**
     * History-mode empty state: hides the list, shows the history placeholder with its text set,
     * and hides the keyword no-result view.
     */
    private void showHistoryNoResult()
    {
        history_list_panel.setVisibility(View.GONE);
        view_no_search_history.setVisibility(View.VISIBLE);

        if (not_address != null)
        {
            not_address.setText("暂无地址");
        }
        view_no_search.setVisibility(View.GONE);
    }

    /**
     * Lazily creates the reverse geocoder and its listener; the listener only refills
     * mSurroundListData and does not refresh the list by itself.
     */
    private SearchSurround getSearchSurround()
    {
        if (mSearchSurround == null)
        {
            mSearchSurround = new SearchSurround(mActivity);
            OnGetFGeoCoderResultListener onGetGeoCodeResultListener = new OnGetFGeoCoderResultListener()
            {
                @Override
                public void onGetGeoCodeResult(FPoiDetailResult result, int errorcode)
                {
                }

                @Override
                public void onGetReverseGeoCodeResult(List<FPoiResult> fResults,
                        int errorcode)
                {
                    // An empty or null result leaves the previous nearby list untouched.
                    if (fResults == null || fResults.size() <= 0)
                    {
                        return;
                    }

                    SearchResultItem endResultItem = mActivity.getEndResultItem();

                    mSurroundListData.clear();

                    // The first result's location is the origin for every distance, and the loop
                    // starts at index 1, so that first entry never becomes a list item.
                    LatLng staLatLng = fResults.get(0).location;

                    for (int i = 1; i < fResults.size(); i++)
                    {
                        FPoiResult result = fResults.get(i);

                        String cityString = result.city;
                        String countyString = result.country;
                        String addressTitle = result.name;
                        String adressNote = result.address;
                        String addressLoc = result.location.longitude + ","
                                + result.location.latitude;

                        double distance = Utility.getDistance(staLatLng, result.location);

                        SearchResultItem mResultItem = new SearchResultItem(1,
                                addressTitle, adressNote, "", addressLoc,
                                0, cityString, countyString, false, 0, "", 2, "");
                        mResultItem.setDistance(distance);
                        mResultItem.hasCaterDetails = result.hasCaterDetails;

                        // Buy distance is measured from the activity's end item to each place,
                        // only when that item and its coordinate exist.
                        if (isShowBuyDistance && endResultItem != null
                                && endResultItem.getLatLng() != null)
                        {
                            double buyDistance = Utility.getDistance(
                                    mActivity.getEndResultItem()
                                            .getLatLng(),
                                    result.location);
                            mResultItem.setBuyDistance(buyDistance);
                        }

                        mSurroundListData.add(mResultItem);

                    }

                    // With buy distance enabled, ordering is left to UpdateHistoryResult, which
                    // sorts the combined list by buy distance.
                    if (!isShowBuyDistance)
                    {
                        Collections.sort(mSurroundListData, new DistanceCompartor());
                    }
                }
            };

            mSearchSurround.setOnGetGeoCodeResultListener(onGetGeoCodeResultListener);
        }
        return mSearchSurround;
    }

    /**
     * Destroys the geocoder and clears the field so getSearchSurround builds a fresh one next
     * time.
     */
    private void StopSearchSound()
    {
        if (mSearchSurround != null)
        {
            mSearchSurround.destroy();
            mSearchSurround = null;
        }
    }

    /**
     * Lazily creates the POI searcher; its result callback converts POIs to list items, completes
     * the refresh gesture and hands the list to UpdateSearchResult.
     */
    private FPoiSearch getFPoiSearch()
    {
        if (mFPoiSearch == null)
        {
            mFPoiSearch = FPoiSearch.newInstance(mActivity);
            OnGetFPoiSearchResultListener onGetPoiSearchResultListener = new OnGetFPoiSearchResultListener()
            {
                @Override
                public void onGetPoiResult(List<FPoiResult> fResults, int errorcode)
                {
                    List<SearchResultItem> searchResultItems = new ArrayList<SearchResultItem>();

                    SearchResultItem endResultItem = mActivity.getEndResultItem();

                    // On an error code or an empty response the list stays empty, which
                    // UpdateSearchResult shows as no results on page 0 or as end of paging on
                    // later pages.
                    if (errorcode == 0 && fResults != null && fResults.size() > 0)
                    {
                        String currentCity = mActivity.getCurrentCity();
                        LatLng startLatLng = mActivity.CurrentLatlng;

                        // Declared outside the loop and only assigned when a start coordinate
                        // exists, so without one every item gets distance 0.
                        double distance = 0;

                        for (FPoiResult poi : fResults)
                        {
                            // 返回字段为null
                            if (poi.location != null
                                    && !TextUtils.isEmpty(poi.city))
                            {
                                String cityString = poi.city;
                                String countyString = poi.country;
                                String addressTitle = poi.name;
                                String adressNote = poi.address;
                                String addressLoc = poi.location.longitude + ","
                                        + poi.location.latitude;

                                // Places outside the current city get their city appended, e.g.
                                // name "Station" in another city becomes "Station(thatCity)".
                                if (!poi.getCity().equals(currentCity))
                                {
                                    addressTitle = poi.name + "(" + poi.getCity() + ")";
                                }

                                if (startLatLng != null)
                                {
                                    distance = Utility.getDistance(startLatLng, poi.location);
                                }

                                SearchResultItem item = new SearchResultItem(1,
                                        addressTitle, adressNote, "", addressLoc,
                                        0, cityString, countyString, false, 0, "", 2, "");
                                item.setDistance(distance);

                                if (Utility.isMatch(item.getAddressTitle(), item.getAdressNote(), mApplication))
                                {
                                    // 匹配的地址不加入结果
                                    continue;
                                }

                                if (isShowBuyDistance && endResultItem != null
                                        && endResultItem.getLatLng() != null)
                                {
                                    double buyDistance = Utility.getDistance(
                                            endResultItem.getLatLng(),
                                            poi.location);
                                    item.setBuyDistance(buyDistance);
                                }

                                searchResultItems.add(item);
                            }
                        }
                    }

                    // The refresh gesture is completed on every response, including errors, so the
                    // pull indicator never stays stuck.
                    if (mListView != null)
                    {
                        mListView.onRefreshComplete();
                    }

                    UpdateSearchResult(searchResultItems);

                }

                @Override
                public void onGetPoiDetailResult(FPoiDetailResult result, int errorcode)
                {
                }
            };
            mFPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
        }
        return mFPoiSearch;
    }

    /**
     * Searches the key within the activity's current city at the given page number.
     */
    private void SearchNearby(String key, int Page)
    {
        getFPoiSearch().searchInCity(key, mActivity.getCurrentCity(), Page);
    }

    /**
     * Destroys the searcher and clears the field so a later getFPoiSearch creates and wires a new
     * one.
     */
    private void StopPoiSearch()
    {
        if (mFPoiSearch != null)
        {
            mFPoiSearch.destroy();
            mFPoiSearch = null;
        }
    }

    /**
     * Holds the keyword page counter; a pull down restarts at 0 and a pull up advances it, both
     * then calling getMorePage.
     */
    class SelectOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
    {
        // 当前查询搜索为第几页
        private int mSearchCurrentPage = 0;

        public int getSearchCurrentPage()
        {
            return mSearchCurrentPage;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // Resetting to 0 and restoring BOTH undoes the pull-from-start mode set when an
            // earlier page came back empty.
            mSearchCurrentPage = 0;
            if (mListView != null)
            {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            getMorePage();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
        {
            // The counter is advanced before fetching, so the request asks for the next page; the
            // history path ignores the counter.
            mSearchCurrentPage++;
            getMorePage();
        }

        public void Reset()
        {
            mSearchCurrentPage = 0;
        }
    }

    /**
     * Cancels any pending history request, then posts a new one whose callbacks feed
     * UpdateHistoryResult.
     */
    private void GetHistoryPage()
    {
        StopGetHistoryPage();

        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack()
        {
            @Override
            public void onSuccess(Object object, BaseNetConnection.ResponseCode mCode)
            {
                if (mListView != null)
                {
                    mListView.onRefreshComplete();
                }

                // The identity check drops responses from a request that StopGetHistoryPage has
                // since replaced.
                if (object == netConnectionGetHistory)
                {
                    List<SearchResultItem> historyLists = netConnectionGetHistory
                            .getHistoryLists();

                    // Filtering happens before caching, so mHistoryDatas and the later keyword
                    // matching never contain the removed entries.
                    removeSpecialAddr(historyLists);

                    mHistoryDatas.clear();
                    mHistoryDatas.addAll(historyLists);

                    UpdateHistoryResult(mHistoryDatas);
                }

            }

            @Override
            public void onFailure(Object object, BaseNetConnection.ResponseCode mCode)
            {
                if (mListView != null)
                {
                    mListView.onRefreshComplete();
                }

                // On failure the last cached history is shown again, which is empty before any
                // success.
                UpdateHistoryResult(mHistoryDatas);
            }

            @Override
            public void onCanceled(Object object)
            {

            }

        };

        netConnectionGetHistory = new NetConnectionGetHistory(
                mActivity, requestCallBack);

        // Buy-distance data is only attached to the request when the list will show it.
        if (isShowBuyDistance)
        {
            netConnectionGetHistory.setEndResultItem(mActivity.getEndResultItem());
            netConnectionGetHistory.setShowBuyDistance(true);
        }

        netConnectionGetHistory.setMiniWaitTime(500);
        // The request uses the activity's current city and county; the three numeric arguments are
        // passed unchanged to HistoryReq.
        netConnectionGetHistory.PostData(new HistoryReq(9, 1, 30, mActivity
                .getCurrentCity(), mActivity
                .getCurrentCounty()));

    }

    /**
     * 去除特殊地址
     */
    private void removeSpecialAddr(List<SearchResultItem> searchResultItems)
    {
        // Removes in place; after a removal i is decremented so the element shifted into that slot
        // is checked too. E.g. [A(type 3), B, C(subtype 2)]: A is removed, B is checked at index 0
        // and kept, then C is removed, leaving [B]. Null entries are kept.
        for (int i = 0; i < searchResultItems.size(); i++)
        {
            SearchResultItem item = searchResultItems.get(i);
            if (item != null && (item.getAddressType() == 3
                    || item.getAddressSubType() == 1))
            {
                searchResultItems.remove(i);
                i--;
            }
            else if (item != null && item.getAddressSubType() == 2)
            {
                searchResultItems.remove(i);
                i--;
            }
        }
    }

    /**
     * Stops the running request thread and clears the field so its late callbacks fail the
     * identity check.
     */
    private void StopGetHistoryPage()
    {
        if (netConnectionGetHistory != null)
        {
            netConnectionGetHistory.StopThread();
            netConnectionGetHistory = null;
        }
    }

    /**
     * 通过mapview移动后地址更新
     */
    public void onMapStatusChangeFinish(LatLng mLatLng)
    {
        getMorePage();
    }

    /**
     * Runs InitData again, which refocuses the input and re-runs the reverse geocode; the list
     * reloads only if isNeeUpdateData was set back to true.
     */
    public void RefreshData()
    {
        InitData();
    }

    /**
     * 距离比较
     */
    private class BuyDistanceCompartor implements Comparator<SearchResultItem>
    {

        @Override
        public int compare(SearchResultItem lhs, SearchResultItem rhs)
        {
            return sort(lhs, rhs);
        }

        /**
         * Ascending buy distance: 1.2 against 3.5 gives -1, equal distances give 0, so a stable
         * sort keeps their prior order.
         */
        private int sort(SearchResultItem searchResultItem1,
                SearchResultItem searchResultItem2)
        {
            int result = 0;

            double distance1 = searchResultItem1.getBuyDistance();
            double distance2 = searchResultItem2.getBuyDistance();

            if (distance1 > distance2)
            {
                result = 1;
            }
            else if (distance1 < distance2)
            {
                result = -1;
            }

            return result;
        }

    }

}
