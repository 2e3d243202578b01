/*
 * Search screen for choosing an address, working in two modes set by the text in the search box.
 * With an empty box it requests the user's saved address history over the network and shows it,
 * followed by the nearby places that a reverse geocode around the map center produced after
 * onCreate. With a keyword it runs a paged POI search in the activity's city and, on the first
 * page, puts history entries containing the keyword ahead of the results. Text changes and pull
 * gestures reset or advance the page counters and all route through getMorePage; results land in
 * onGetPoiResult or UpdateResult and fill the adapter's searchHistory list. InitView must run
 * before InitData, because clearing the box in InitData fires afterTextChanged, which already uses
 * the adapter and list views; tapping an entry hands it to the owning SelectAddressActivity.
 */
package com.alvirel.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.CommonDialog.onCommonDialogClickListener;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.poi.DistanceCompartor;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.SearchHistoryAdapter;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import com.milanix.paotui.customer.asyn.net.NetConnectionDeleteHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 描述： 搜索Fragment<br/>
 */
public class SelectAddressFragmentSearch extends FragmentBase implements TextWatcher
        , OnGetFPoiSearchResultListener, OnItemClickListener, OnRefreshListener2<ListView>, OnClickListener {

    /**
     * Spinner view shown while a search runs; searchAnimation is a 500 ms full turn around the
     * view's own center, repeating until stopAnimation clears it.
     */
    private View searchAnimView;
    private Animation searchAnimation = null;

    /**
     * Read when the adapter is built in InitView, on each keyword search and by the reverse
     * geocode; when true, keyword results are sorted by distance from the activity's last point.
     */
    public boolean isNeedShop = false;
    private SelectAddressActivity mActivity;

    /**
     * Latest history list from the server, kept so that page 0 of a keyword search can be prefixed
     * with history entries containing the keyword.
     */
    List<SearchResultItem> mListData = new ArrayList<SearchResultItem>();
    /**
     * Nearby places from the reverse geocode, sorted with DistanceCompartor and appended after the
     * history entries when the box is empty.
     */
    List<SearchResultItem> mSurroundListData = new ArrayList<SearchResultItem>();
    String searchString = "";
    private FPullToRefreListView mListView;
    private EditText mEditText;
    private FPoiSearch mFPoiSearch;

    private SearchHistoryAdapter mAdapter;
    private TextView list_type_txt;

    /**
     * Zero-based POI page; reset to 0 on every text change and pull-down, incremented on pull-up.
     */
    private int mSearchCurrentPage = 0;

    private View view_no_search;
    private View view_no_search_history;
    private TextView not_address;
    private TextView txt_search_no_result;

    private CommonDialog mCommonSureTipDialog;// 清除历史地址提示框
    private View clean_history_view;

    SearchSurround mGeoSearch;
    /**
     * 当前请求的页数
     */
    private int mHistoryCurrentPage = 1;
    /**
     * Most recent history request; success callbacks are handled only when they come from the
     * instance this field holds.
     */
    NetConnectionGetHistory netConnectionGetHistory = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SelectAddressActivity) getActivity();
        mFPoiSearch = FPoiSearch.newInstance(mActivity);
        mFPoiSearch.setOnGetPoiSearchResultListener(this);
        searchAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        searchAnimation.setDuration(500);
        searchAnimation.setRepeatCount(Animation.INFINITE);
        mGeoSearch = new SearchSurround(mActivity);
        mGeoSearch.setOnGetGeoCodeResultListener(new OnGetFGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(List<FPoiResult> fResults,
                                                  int errorCode) {
                // Entry 0 only supplies the reference point for distances, and entries from index
                // 1 on become list items; an empty result keeps the previous nearby list.
                if(fResults.size()> 0){
                    mSurroundListData.clear();
                    LatLng staLatLng = fResults.get(0).location;
                    for(int i=1;i<fResults.size();i++){
                        FPoiResult result = fResults.get(i);
                        String cityString = result.city;
                        String countyString = result.country;
                        String addressTitle = result.name;
                        String adressNote = result.address;
                        String addressLoc = result.location.longitude + ","
                                + result.location.latitude;
                        double distance = Utility.getDistance(staLatLng, result.location);
                        SearchResultItem mResultItem = new SearchResultItem(1,
                                addressTitle, adressNote, "", addressLoc, 0,
                                cityString, countyString,false,0,"",2,"");
                        mResultItem.setDistance(distance);
                        mResultItem.hasCaterDetails = result.hasCaterDetails;
                        mSurroundListData.add(mResultItem);
                    }
                    Collections.sort(mSurroundListData, new DistanceCompartor());
                }
            }

            @Override
            public void onGetGeoCodeResult(FPoiDetailResult arg0, int arg1) {}
        });

    }

    @Override
    public int getRootViewID() {
        return R.layout.activity_select_address_search;
    }

    @Override
    public void InitView() {
        mEditText = (EditText) rootView.findViewById(com.alvirel.chat.R.id.f_search);
        mEditText.addTextChangedListener(this);

        searchAnimView = rootView.findViewById(R.id.repeat);
        mListView = (FPullToRefreListView) rootView.findViewById(R.id.search_result);
        mListView.setMode(Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setPullToRefreshOverScrollEnabled(false);

        mListView.setShowIndicator(false);
        mAdapter = new SearchHistoryAdapter(mActivity, mListView,
                isNeedShop);
        mAdapter.setStyle(0);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        view_no_search = rootView.findViewById(R.id.view_no_search);
        view_no_search_history = rootView.findViewById(R.id.view_no_search_history);
        not_address = (TextView) rootView.findViewById(R.id.not_address);
        txt_search_no_result = (TextView) rootView.findViewById(R.id.txt_search_no_result);
        list_type_txt = (TextView) rootView.findViewById(R.id.list_type_txt);
        clean_history_view = rootView.findViewById(R.id.clean_history_view);
        clean_history_view.setOnClickListener(this);

    }

    @Override
    public void InitData() {
        // setText fires afterTextChanged with an empty string, which routes through getMorePage to
        // the history request.
        mEditText.requestFocus();
        mEditText.setText("");
        hideKeyboard();
        // The activity's map center is preferred; the application's last located position is the
        // fallback.
        final LatLng mLatLng;
        LatLng mTempLatLng = null;
        if (mActivity != null)
            mTempLatLng = mActivity.centerLatLng;
        if (mTempLatLng != null) {
            mLatLng = mTempLatLng;
        } else {
            mLatLng = new LatLng(mApplication.getLocationBean()
                    .getLatitude(), mApplication.getLocationBean()
                    .getLongitude());
        }

        if (mLatLng != null && mGeoSearch != null) {
            mGeoSearch.reverseGeoCode(mLatLng, isNeedShop);
        } else {
            Log.e("Finals", "没有坐标");
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onDestroy() {
        // Pending network requests are stopped and the searches, animation, dialog and adapter
        // released before the base fragment is destroyed.
        StopGetHistoryPage();
        StopDeleteHistory();
        if (mFPoiSearch != null)
            mFPoiSearch.destroy();
        mFPoiSearch = null;
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
        }
        mGeoSearch = null;
        stopAnimation();
        if (mCommonSureTipDialog != null) {
            mCommonSureTipDialog.dismiss();
        }
        mCommonSureTipDialog = null;

        if (mAdapter != null) {
            mAdapter.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable mEditable) {
        // Any edit restarts paging; the spinner starts only for text with non-space characters, so
        // clearing the box goes straight to history without it.
        searchString = mEditable.toString();
        mSearchCurrentPage = 0;
        mHistoryCurrentPage = 1;
        if (searchString.replace(" ", "").length() > 0) {
            startAnimation();
        }
        getMorePage();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Same call as the non-shop branch of getMorePage; results arrive in onGetPoiResult because
     * this fragment is registered as the search listener.
     */
    public void SearchNearby(String keyword) {
        if (mFPoiSearch != null)
            mFPoiSearch.searchInCity(keyword, getCity(), mSearchCurrentPage);
    }

    @Override
    public void onGetPoiDetailResult(FPoiDetailResult arg0, int arg1) {

    }

    @Override
    public void onGetPoiResult(List<FPoiResult> fResults, int errorCode) {
        // A result arriving after the box was cleared only stops the spinner and leaves the
        // history list on screen.
        if (TextUtils.isEmpty(searchString)) {
            stopAnimation();
        } else {
            list_type_txt.setText("从下方列表中选择");
            if (mListView != null)
                mListView.onRefreshComplete();
            List<SearchResultItem> tmpItems = new ArrayList<SearchResultItem>();
            // On the first page, history entries whose title, note and user note joined together
            // contain the keyword are collected; e.g. title "Station", note "North Rd" and keyword
            // "Rd" match through "StationNorth Rd".
            if (mSearchCurrentPage == 0) {
                for (int i = 0; i < mListData.size(); i++) {
                    SearchResultItem mItem = mListData.get(i);
                    String totalString = mItem.getAddressTitle()
                            + mItem.getAdressNote() + mItem.getUserNote();
                    if (totalString.contains(searchString)) {
                        tmpItems.add(mItem);
                    }
                }
            }
            if (errorCode == 0 && fResults.size() > 0) {
                List<SearchResultItem> searchResultItems = new ArrayList<SearchResultItem>();
                for (FPoiResult mPoiInfo : fResults) {
                    // Results without a location or a city are skipped.
                    if (mPoiInfo.location == null
                            || TextUtils.isEmpty(mPoiInfo.city)) {
                        continue;
                    }
                    String cityString = mPoiInfo.city;
                    String countyString = mPoiInfo.country;
                    String addressTitle = mPoiInfo.name;
                    String adressNote = mPoiInfo.address;
                    String addressLoc = mPoiInfo.location.longitude + ","
                            + mPoiInfo.location.latitude;
                    // Places outside the current city get their city appended, e.g. "Park" in city
                    // B while searching city A becomes "Park(B)".
                    if (!mPoiInfo.getCity().equals(getCity())) {
                        addressTitle = mPoiInfo.name + "("
                                + mPoiInfo.getCity() + ")";
                    }
                    LatLng startLatLng = null;
                    if (mActivity != null && mActivity.mLastPoint != null) {
                        startLatLng = new LatLng(mActivity.mLastPoint.latitude, mActivity.mLastPoint.longitude);
                    }
                    double distance = 0;
                    // Without the activity's last point the distance stays 0.
                    if (startLatLng != null)
                        distance = Utility.getDistance(startLatLng,
                                mPoiInfo.location);
                    SearchResultItem item = new SearchResultItem(1,
                            addressTitle, adressNote, "", addressLoc, 0,
                            cityString, countyString,false,0,"",2,"");
                    item.setDistance(distance);
                    // Only items for which Utility.isMatch returns false are added.
                    if (!Utility.isMatch(item.getAddressTitle(), item.getAdressNote(), mApplication)) {
                        searchResultItems.add(item);
                    }
                }
                // Sorting happens only when shops are wanted and a reference point exists, since
                // without the point every distance is 0.
                if (isNeedShop) {
                    if (mActivity != null && mActivity.mLastPoint != null) {
                        Collections.sort(searchResultItems,
                                new DistanceCompartor());
                    }
                }
                // A first page replaces the list with matched history followed by POI results;
                // later pages only append.
                if (mSearchCurrentPage == 0) {
                    mAdapter.CleanData();
                    if (mListView != null) {
                        mListView.setMode(Mode.BOTH);
                    }
                }
                if (mSearchCurrentPage == 0) {
                    mAdapter.searchHistory.addAll(tmpItems);
                }
                mAdapter.searchHistory.addAll(searchResultItems);
                mAdapter.notifyDataSetChanged();
                HideNoResult();

            } else {
                // With no usable results, page 0 shows the empty view with the keyword, while a
                // later page keeps the list and allows only pull-down, so no further page is
                // requested.
                if (mSearchCurrentPage == 0) {
                    mAdapter.searchHistory.clear();
                    mAdapter.notifyDataSetChanged();
                    ShowNoResult();
                    mListView.setMode(Mode.PULL_FROM_START);
                } else {
                    HideNoResult();
                    if (mListView != null) {
                        mListView.setMode(Mode.PULL_FROM_START);
                    }
                }
            }
            stopAnimation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is shifted down by one before indexing searchHistory, so list row 1 maps to
        // index 0; an out-of-range index or a failure in the activity calls is caught and printed.
        if (mAdapter.searchHistory.size() == 0) {
            return;
        }
        position--;

        try {
            SearchResultItem mResultItem = mAdapter.searchHistory
                    .get(position);
            if (mActivity != null) {
                if (mResultItem != null) {
                    mActivity.setSearchResultItem(mResultItem);

                    // In step 1 the choice is submitted with the entry's user note; in other steps
                    // backToTop is called instead.
                    mActivity.UpdatePosition(true);
                    if (mActivity.mStep == 1) {
                        mActivity.SubmitInfo(mResultItem.getUserNote(), 0);
                    } else {
                        mActivity.backToTop();
                    }
                } else {
                    Utility.toastGolbalMsg(mActivity, "地址信息错误");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when there is no activity; getCounty follows the same pattern.
     */
    private String getCity() {
        String cityString = "";
        if (mActivity instanceof SelectAddressActivity) {
            cityString = mActivity.getCity();
        }
        return cityString;
    }

    private String getCounty() {
        String countyString = "";
        if (mActivity instanceof SelectAddressActivity) {
            countyString = mActivity.getCounty();
        }
        return countyString;
    }

    private void startAnimation() {
        if (searchAnimView != null) {
            searchAnimView.setVisibility(View.VISIBLE);
            // Skips restarting when this animation is already attached, so typing does not reset
            // the spin on every key.
            if (searchAnimView.getAnimation() != searchAnimation)
                searchAnimView.startAnimation(searchAnimation);
        }
    }

    private void stopAnimation() {
        if (searchAnimView != null) {
            searchAnimView.setVisibility(View.INVISIBLE);
            searchAnimView.clearAnimation();
        }
    }


    /**
     * -1 makes the list fill its parent; any other value is treated as a bottom edge in screen
     * pixels, e.g. displayHeight 1200 with the list's top at y 300 gives a height of 900.
     */
    public void UpdateListView(int displayHeight) {
        ViewGroup.LayoutParams params = null;
        if (mListView != null) {
            params = mListView.getLayoutParams();
        }
        if (params != null) {
            if (displayHeight == -1) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mListView.setLayoutParams(params);
            } else {
                int[] location = new int[2];
                mListView.getLocationOnScreen(location);
                params.height = displayHeight - location[1];
                mListView.setLayoutParams(params);
            }

        }
    }

    /**
     * 无匹配结果时显示的view
     */
    private void ShowNoResult() {
        view_no_search.setVisibility(View.VISIBLE);
        view_no_search_history.setVisibility(View.GONE);
        // Turns a null keyword into "" so the quoted text never reads "null".
        if (TextUtils.isEmpty(searchString)) {
            searchString = "";
        }
        txt_search_no_result.setText("\"" + searchString + "\"");
    }


    private void HideNoResult() {
        view_no_search.setVisibility(View.GONE);
        view_no_search_history.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads from page 0 and re-enables pull-up; pull-up advances the POI page and
        // reloads through getMorePage.
        mSearchCurrentPage = 0;
        if (mListView != null) {
            mListView.setMode(Mode.BOTH);
        }
        getMorePage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mSearchCurrentPage++;
        getMorePage();
    }

    /**
     * 获取下一页
     */
    private void getMorePage() {
        // An empty box switches the adapter to history display and loads history; a box of only
        // spaces shows a toast and searches nothing; other text hides the clear button and runs
        // the city search at the current page.
        if (TextUtils.isEmpty(searchString)) {
            mAdapter.isNeedShop(false);
            mAdapter.isHistoryAddr(true);
            stopAnimation();
            GetHistoryPage();
        } else {
            mAdapter.isHistoryAddr(false);
            clean_history_view.setVisibility(View.GONE);

            if (TextUtils.isEmpty(searchString.replace(" ", ""))) {
                Utility.toastGolbalMsg(mActivity, "搜索的关键字为空，请重新输入");
            } else {
                mAdapter.isNeedShop(isNeedShop);
                if (isNeedShop) {
                    SearchNearby(searchString);
                } else {
                    if (mFPoiSearch != null)
                        mFPoiSearch.searchInCity(searchString, getCity(),
                                mSearchCurrentPage);
                }
            }
        }
    }

    /**
     * 获取历史地址
     */
    private void GetHistoryPage() {
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object o, ResponseCode mCode) {
                // Responses from an older request are dropped because netConnectionGetHistory then
                // points to a newer one.
                if (o == netConnectionGetHistory) {
                    onRefreshComplete();
                    List<SearchResultItem> historyLists = netConnectionGetHistory
                            .getHistoryLists();
                    removeSpecialAddr(historyLists);
                    // While a keyword is entered, only keep the history for local filtering and
                    // leave the search results on screen.
                    if (TextUtils.isEmpty(searchString)) {
                        UpdateResult(historyLists);
                    } else {
                        mListData.clear();
                        mListData.addAll(historyLists);
                    }
                }
            }

            @Override
            public void onFailure(Object o, ResponseCode mCode) {
                // Failures are not checked against the current request, so any failing history
                // request ends the refresh and shows its message.
                onRefreshComplete();
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object o) {

            }
        };
        netConnectionGetHistory = new NetConnectionGetHistory(mActivity,
                requestCallBack);
        netConnectionGetHistory.setMiniWaitTime(500);
        // Each request carries the activity's current city and county together with fixed numeric
        // arguments.
        netConnectionGetHistory.PostData(new HistoryReq(9, 1, 30, getCity(),
                getCounty()));
    }

    /**
     * Removes entries in place that have address type 3 or subtype 1 or 2; i is stepped back after
     * each removal so the element shifted into slot i is still checked, e.g. type-3 entries at 0
     * and 1 are both removed.
     */
    private void removeSpecialAddr(List<SearchResultItem> historyLists) {
        for (int i = 0; i < historyLists.size(); i++) {
            SearchResultItem item = historyLists.get(i);
            if (item != null && (item.getAddressType() == 3 || item.getAddressSubType() == 1 || item.getAddressSubType() == 2)) {
                historyLists.remove(i);
                i--;
            }
        }

    }

    /**
     * 中断获取历史地址
     */
    private void StopGetHistoryPage() {
        if (netConnectionGetHistory != null) {
            netConnectionGetHistory.StopThread();
            netConnectionGetHistory = null;
        }
    }

    /**
     * Also refreshes mListData, so the keyword filter works on the same entries shown here.
     */
    public void UpdateResult(List<SearchResultItem> historyLists) {

        if (mListData != null) {
            mListData.clear();
            mListData.addAll(historyLists);
        }

        list_type_txt.setText("请从下方列表中选择");
        if (historyLists != null && historyLists.size() > 0) {
            // On page 1 the list is rebuilt; fewer than 20 entries allows only pull-down. History
            // is followed by the nearby list, which is still empty if the reverse geocode has not
            // answered yet.
            if (mHistoryCurrentPage == 1) {
                mAdapter.CleanData();

                if (mListView != null) {
                    mListView.setMode(Mode.PULL_FROM_START);
                }
            }

            if ((historyLists.size()) < 20) {
                if (mListView != null) {
                    mListView.setMode(Mode.PULL_FROM_START);
                }
            }
            mAdapter.searchHistory.addAll(historyLists);
            mAdapter.searchHistory.addAll(mSurroundListData);
            mAdapter.notifyDataSetChanged();
            HideNoResult();
        } else {
            // Empty history on page 1 shows the no-address view; on a later page the empty views
            // are hidden and only pull-down is allowed.
            if (mHistoryCurrentPage == 1) {
                mAdapter.searchHistory.clear();
                mAdapter.notifyDataSetChanged();
                mListView.setMode(Mode.PULL_FROM_START);
                showHistoryNoResult();
            } else {
                if (mListView != null) {
                    HideNoResult();
                    mListView.setMode(Mode.PULL_FROM_START);
                }
            }
        }
        changeViewVisible();

    }

    private void showHistoryNoResult() {
        view_no_search_history.setVisibility(View.VISIBLE);
        if (not_address != null) {
            not_address.setText("暂无地址");
        }
        view_no_search.setVisibility(View.GONE);
    }

    /**
     * Call this when your refresh is done.
     */
    public void onRefreshComplete() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    private void changeViewVisible() {
        // The clear button appears only when the list has entries and the activity's mSourceType
        // is 1.
        if (mAdapter.searchHistory.size() > 0) {
            if (mActivity.mSourceType == 1) {
                clean_history_view.setVisibility(View.VISIBLE);
            } else {
                clean_history_view.setVisibility(View.GONE);
            }
        } else {
            clean_history_view.setVisibility(View.GONE);
        }
    }

    public void showTipDialog() {
        // The dialog is built once and reused, but its listener is set on every show; button 1
        // starts the delete and leaves the dialog open until UpdateResultClear dismisses it, and
        // any other button just dismisses it.
        if (mCommonSureTipDialog == null) {
            mCommonSureTipDialog = new CommonDialog(mActivity, 0);
            mCommonSureTipDialog.setCommonContent("你确定要清空常用地址吗？");
            mCommonSureTipDialog.setSureButtonText("确定");
            mCommonSureTipDialog.setCancelButtonText("取消");
        }
        mCommonSureTipDialog.setOnCommonDialogClickListener(new onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int which) {
                if (which == 1) {
                    DeleteHistory();
                } else {
                    mDialog.dismiss();
                }

            }
        });
        mCommonSureTipDialog.show();
    }

    NetConnectionDeleteHistory netConnectionDeleteHistory;

    private void DeleteHistory() {
        // An earlier delete request is stopped first so only one runs; success counts only from
        // the current request and is handed to the activity's UpdateResultClear.
        StopDeleteHistory();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object o, ResponseCode mCode) {
                if (o == netConnectionDeleteHistory) {
                    Utility.toastGolbalMsg(mActivity, R.string.delete_history_success);
                    if (mActivity != null) {
                        mActivity.UpdateResultClear();
                    }
                }
            }

            @Override
            public void onFailure(Object o, ResponseCode mCode) {
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object o) {

            }
        };
        netConnectionDeleteHistory = new NetConnectionDeleteHistory(mActivity,
                requestCallBack);
        netConnectionDeleteHistory.PostData(1);
    }

    private void StopDeleteHistory() {
        if (netConnectionDeleteHistory != null) {
            netConnectionDeleteHistory.StopThread();
            netConnectionDeleteHistory = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(clean_history_view)) {
            showTipDialog();
        }
    }

    /**
     * Empties the shown list and closes the confirmation dialog if one was created.
     */
    public void UpdateResultClear() {
        if (mAdapter != null) {
            mAdapter.searchHistory.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (mCommonSureTipDialog != null) {
            mCommonSureTipDialog.dismiss();
        }
    }
}
